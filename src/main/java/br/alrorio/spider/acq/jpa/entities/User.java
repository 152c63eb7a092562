package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Entidade que representa um usuário do sistema. O e-mail é o login.
 */
@Entity
@Table(name = "user", uniqueConstraints = @UniqueConstraint(name = "email", columnNames = "email")) // a chave leva o nome da coluna, que a mensagem de entrada duplicada mostra
public class User implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id user. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_user")
    private Integer idUser;

    /** The name. */
    @Column(name = "name")
    private String name;

    /**
     * The email. Unique: it is the login.
     */
    @Column(name = "email")
    private String email;

    /**
     * The password's salted digest (see SupportFunctions.hashKey), never the password as typed.
     * Written through setKey and checked through isKey.
     */
    @Column(name = "password")
    private String password;

    /** The job. */
    @Column(name = "job")
    private String job;

    /** The profile. */
    @ManyToOne
    @JoinColumn(name = "profile")
    private Profile profile;

    /**
     * The project allocations of this user, removed with the user. No accessors.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private List<UserByProject> userByProjects;

    /**
     * The e-mail configurations of this user, removed with the user. No accessors.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private List<Email> emails;

    /**
     * Gets the id user.
     *
     * @return the id user
     */
    public Integer getIdUser() {
        return idUser;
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
     * Gets the password's digest.
     *
     * @return the digest
     */
    public String getKey() {
        return password;
    }

    /**
     * Sets the password, stored as a digest with a new salt.
     *
     * @param password the new password, as typed
     */
    public void setKey(String password) {
        this.password = SupportFunctions.hashKey(password, null);
    }

    /**
     * Tells whether the typed password is this user's.
     *
     * @param password the password, as typed
     * @return true if it matches the stored digest
     */
    public boolean isKey(String password) {
        return this.password != null && MessageDigest.isEqual(this.password.getBytes(),
                SupportFunctions.hashKey(password, this.password).getBytes());
    }

    /**
     * Gets the job.
     *
     * @return the job
     */
    public String getJob() {
        return job;
    }

    /**
     * Sets the job.
     *
     * @param job the new job
     */
    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Gets the profile.
     *
     * @return the profile
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * Sets the profile.
     *
     * @param profile the new profile
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (getIdUser() != null ? getIdUser().hashCode() : 0);
        return hash;
    }

    /**
     * Equality is by id alone. Two unsaved instances with null ids compare equal, and a null
     * argument returns false through instanceof.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        if ((this.getIdUser() == null && other.getIdUser() != null) || (this.getIdUser() != null && !this.getIdUser().equals(other.getIdUser()))) {
            return false;
        }
        return true;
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
