package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Entidade que representa um perfil de acesso e as funções do menu que ele
 * libera.
 */
@Entity
@Table(name = "profile", uniqueConstraints = @UniqueConstraint(name = "name", columnNames = "name")) // a chave leva o nome da coluna, que a mensagem de entrada duplicada mostra
public class Profile implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id profile. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_profile")
    private Integer idProfile;

    /**
     * The name. Unique: getProfileByName finds a profile by it.
     */
    @Column(name = "name")
    private String name;

    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;

    /**
     * The login flag. True means the profile can not start the system.
     */
    @Column(name = "is_login")
    private boolean login;

    /**
     * The menu functions of the profile. Unidirectional: the profile column of the function
     * table holds the link. No orphan removal, so the list may be replaced by a new one on a
     * managed profile; the rows of the old list then keep a null profile.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "profile")
    private List<Function> functions;

    /**
     * Gets the id profile.
     *
     * @return the id profile
     */
    public Integer getIdProfile() {
        return idProfile;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Checks if is login.
     *
     * @return true, if is login
     */
    public boolean isLogin() {
        return login;
    }

    /**
     * Sets the login.
     *
     * @param login the new login
     */
    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Gets the functions.
     *
     * @return the functions
     */
    public List<Function> getFunctions() {
        return functions;
    }

    /**
     * Sets the functions.
     *
     * @param functions the new functions
     */
    public void setFuntions(List<Function> functions) {
        this.functions = functions;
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
