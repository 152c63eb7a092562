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
 * Entidade que representa uma parte interessada do projeto.
 */
@Entity
@Table(name = "stakeholder")
public class Stakeholder implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id stakeholder. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_stakeholder")
    private Integer idStakeholder;

    /** The name. */
    @Column(name = "name")
    private String name;

    /** The email. */
    @Column(name = "email")
    private String email;

    /** The skill. */
    @ManyToOne
    @JoinColumn(name = "skill")
    private Skill skill;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * Gets the id stakeholder.
     *
     * @return the id stakeholder
     */
    public Integer getIdStakeholder() {
        return idStakeholder;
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
     * Gets the skill.
     *
     * @return the skill
     */
    public Skill getSkill() {
        return skill;
    }

    /**
     * Sets the skill.
     *
     * @param skill the new skill
     */
    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    /**
     * Sets the project.
     *
     * @param project the new project
     */
    public void setProject(Project project) {
        this.project = project;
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
