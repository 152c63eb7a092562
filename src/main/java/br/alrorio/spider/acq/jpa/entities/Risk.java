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
 * Entidade que representa um risco identificado para o projeto.
 */
@Entity
@Table(name = "risk")
public class Risk implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id risk. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_risk")
    private Integer idRisk;

    /**
     * The risk statement.
     */
    @Column(name = "risk")
    private String risk;

    /** The type. */
    @Column(name = "type")
    private String type;

    /** The probability. */
    @Column(name = "probability")
    private String probability;

    /** The impact. */
    @Column(name = "impact")
    private String impact;

    /** The severity. */
    @Column(name = "severity")
    private String severity;

    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;

    /** The mitigation. */
    @Column(name = "mitigation", columnDefinition = "LONGTEXT")
    private String mitigation;

    /** The contingence. */
    @Column(name = "contingence", columnDefinition = "LONGTEXT")
    private String contingence;

    /** The responsibility. */
    @Column(name = "responsibility")
    private String responsibility;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * Gets the id risk.
     *
     * @return the id risk
     */
    public Integer getIdRisk() {
        return idRisk;
    }

    /**
     * Gets the risk.
     *
     * @return the risk
     */
    public String getRisk() {
        return risk;
    }

    /**
     * Sets the risk.
     *
     * @param risk the new risk
     */
    public void setRisk(String risk) {
        this.risk = risk;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the new type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets the probability.
     *
     * @return the probability
     */
    public String getProbability() {
        return probability;
    }

    /**
     * Sets the probability.
     *
     * @param probability the new probability
     */
    public void setProbability(String probability) {
        this.probability = probability;
    }

    /**
     * Gets the impact.
     *
     * @return the impact
     */
    public String getImpact() {
        return impact;
    }

    /**
     * Sets the impact.
     *
     * @param impact the new impact
     */
    public void setImpact(String impact) {
        this.impact = impact;
    }

    /**
     * Gets the severity.
     *
     * @return the severity
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * Sets the severity.
     *
     * @param severity the new severity
     */
    public void setSeverity(String severity) {
        this.severity = severity;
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
     * Gets the mitigation.
     *
     * @return the mitigation
     */
    public String getMitigation() {
        return mitigation;
    }

    /**
     * Sets the mitigation.
     *
     * @param mitigation the new mitigation
     */
    public void setMitigation(String mitigation) {
        this.mitigation = mitigation;
    }

    /**
     * Gets the contingence.
     *
     * @return the contingence
     */
    public String getContingence() {
        return contingence;
    }

    /**
     * Sets the contingence.
     *
     * @param contingence the new contingence
     */
    public void setContingence(String contingence) {
        this.contingence = contingence;
    }

    /**
     * Gets the responsibility.
     *
     * @return the responsibility
     */
    public String getResponsibility() {
        return responsibility;
    }

    /**
     * Sets the responsibility.
     *
     * @param responsibility the new responsibility
     */
    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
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
