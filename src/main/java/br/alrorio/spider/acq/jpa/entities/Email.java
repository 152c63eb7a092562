package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entidade que representa a configuração de envio de e-mail (SMTP) de um
 * usuário.
 */
@Entity
@Table(name = "email")
public class Email implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id email. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_email")
    private Integer idEmail;

    /**
     * The user this configuration belongs to.
     */
    @ManyToOne
    @JoinColumn(name = "user")
    private User user;

    /**
     * The host of the SMTP server.
     */
    @Column(name = "host")
    private String host;

    /**
     * The port of the SMTP server.
     */
    @Column(name = "port")
    private String port;

    /**
     * The login on the SMTP server.
     */
    @Column(name = "login")
    private String login;

    /**
     * The password on the SMTP server.
     */
    @Column(name = "password")
    private String password;

    /**
     * The sender address.
     */
    @Column(name = "email")
    private String email;

    /**
     * Gets the id email.
     *
     * @return the id email
     */
    public Integer getIdEmail() {
        return idEmail;
    }

    /**
     * Sets the id email.
     *
     * @param idEmail the new id email
     */
    public void setIdEmail(Integer idEmail) {
        this.idEmail = idEmail;
    }

    /**
     * Gets the user.
     *
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * Sets the user.
     *
     * @param user the new user
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Gets the host.
     *
     * @return the host
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the host.
     *
     * @param host the new host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Gets the port.
     *
     * @return the port
     */
    public String getPort() {
        return port;
    }

    /**
     * Sets the port.
     *
     * @param port the new port
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Gets the login.
     *
     * @return the login
     */
    public String getLogin() {
        return login;
    }

    /**
     * Sets the login.
     *
     * @param login the new login
     */
    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password.
     *
     * @param password the new password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Gets the email.
     *
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the email.
     *
     * @param email the new email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * To string.
     *
     * @param obj the obj
     * @return the string
     */
    public String toString(Object obj) {
        // This is an overload, not an override of Object.toString(); it formats obj, not this
        // instance.
        return SupportFunctions.genericToString(this.getClass(), obj);
    }
}
