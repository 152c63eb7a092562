package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade que representa a configuração de acesso a uma ferramenta externa.
 */
@Entity
@Table(name = "config")
public class Config implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id config. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_config")
    private Integer idConfig;

    /**
     * The tool: "redmine", "osrmt", "spider_mp" or "spider_cl".
     */
    @Column(name = "tool")
    private String tool;

    /**
     * The base URL of the tool, opened in the browser.
     */
    @Column(name = "url")
    private String url;

    /**
     * The JDBC URL of the tool's database.
     */
    @Column(name = "url_database")
    private String urlDatabase;

    /** The user database. */
    @Column(name = "user_database")
    private String userDatabase;

    /** The password database. */
    @Column(name = "password_database")
    private String passwordDatabase;

    /**
     * Gets the tool.
     *
     * @return the tool
     */
    public String getTool() {
        return tool;
    }

    /**
     * Sets the tool.
     *
     * @param tool the new tool
     */
    public void setTool(String tool) {
        this.tool = tool;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the url.
     *
     * @param url the new url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets the url database.
     *
     * @return the url database
     */
    public String getUrlDatabe() {
        return urlDatabase;
    }

    /**
     * Sets the url database.
     *
     * @param urlDatabase the new url database
     */
    public void setUrlDatabe(String urlDatabase) {
        this.urlDatabase = urlDatabase;
    }

    /**
     * Gets the user database.
     *
     * @return the user database
     */
    public String getUserDatabase() {
        return userDatabase;
    }

    /**
     * Sets the user database.
     *
     * @param userDatabase the new user database
     */
    public void setUserDatabase(String userDatabase) {
        this.userDatabase = userDatabase;
    }

    /**
     * Gets the password database.
     *
     * @return the password database
     */
    public String getPasswordDatabe() {
        return passwordDatabase;
    }

    /**
     * Sets the password database.
     *
     * @param passwordDatabase the new password database
     */
    public void setPasswordDatabe(String passwordDatabase) {
        this.passwordDatabase = passwordDatabase;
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
