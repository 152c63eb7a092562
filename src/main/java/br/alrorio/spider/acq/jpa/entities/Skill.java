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
 * Entidade que representa uma habilidade exigida das partes interessadas do
 * projeto.
 */
@Entity
@Table(name = "skill")
public class Skill implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id skill. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_skill")
    private Integer idSkill;

    /** The name. */
    @Column(name = "name")
    private String name;

    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * Gets the id skill.
     *
     * @return the id skill
     */
    public Integer getIdSkill() {
        return idSkill;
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
