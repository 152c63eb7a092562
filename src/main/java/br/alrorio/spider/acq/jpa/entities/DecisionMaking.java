/*
 * Maps a row of the decision_making table: a status string, LONGTEXT observations, disallowances
 * and sanctions, a date-only term date, and many-to-one links to a Project and an Iteration.
 * Equality is object identity because equals and hashCode are not overridden, and toString(Object)
 * hands rendering to SupportFunctions.
 */
package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * JPA Entity Bean
 * 
 */
@Entity
@Table(name="decision_making")
public class DecisionMaking implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * AUTO generation applies here, and id_decision stays null until the entity is persisted.
	 */
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_decision")
	private Integer idDecision;
	/**
	 * The field is status but the column is status_decision, so JPQL queries use status while
	 * native SQL uses status_decision.
	 */
	@Column (name = "status_decision")
	private String status;
    @Column (name = "observations",columnDefinition="LONGTEXT")
    private String observations;
    @Column (name = "disallowances",columnDefinition="LONGTEXT")
    private String disallowances;
    @Column (name = "sanctions",columnDefinition="LONGTEXT")
    private String sanctions;
    /**
     * TemporalType.DATE keeps just the day; any time part of the Date is not stored.
     */
    @Column(name = "term_date")
    @Temporal(TemporalType.DATE)
    private Date termDate;
	/**
	 * This link is eager by JPA default, so reading a decision also reads its Project and its
	 * Iteration.
	 */
	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;
    @ManyToOne
    @JoinColumn (name = "iteration")
    private Iteration iteration;


    /**
     * This overloads Object.toString() rather than overriding it, and passes this runtime class
     * and obj to SupportFunctions.
     */
    public String toString(Object obj) {
        return SupportFunctions.genericToString(this.getClass(),obj);
    }

    public Integer getIdDecision() {
		return idDecision;
	}

	public void setIdDecision(Integer idDecision) {
		this.idDecision = idDecision;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getDisallowances() {
        return disallowances;
    }

    public void setDisallowances(String disallowances) {
        this.disallowances = disallowances;
    }

    public String getSanctions() {
        return sanctions;
    }

    public void setSanctions(String sanctions) {
        this.sanctions = sanctions;
    }

	public Date getTermDate() {
		return termDate;
	}

	public void setTermDate(Date termDate) {
		this.termDate = termDate;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

    public Iteration getIteration() {
        return iteration;
    }

    public void setIteration(Iteration iteration) {
        this.iteration = iteration;
    }
}
