/*
 * Maps a row of the deliverable_accepted table: a term file as a lazily fetched LONGBLOB, a status
 * string for the terms, a LONGTEXT description, a date-only term date and many-to-one links to a
 * Project and an Iteration. It keeps identity-based equals and hashing, and toString(Object)
 * delegates to SupportFunctions.
 */
package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name="deliverable_accepted")
public class DeliverableAccepted implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * This is generated by AUTO in column id_deliverable and is null until persisted.
	 */
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_deliverable")
	private Integer idDeliverable;
    /**
     * LAZY is only a hint for basic fields, so the bytes may still load with the row; getTerm
     * returns the array itself, not a copy.
     */
    @Basic(fetch = FetchType.LAZY)
    @Column (name = "term",columnDefinition="LONGBLOB")
    private byte[] term;
    @Column (name = "status_terms")
    private String statusTerms;
	@Column (name = "description",columnDefinition="LONGTEXT")
	private String description;
	/**
	 * Only the calendar date survives storage because of TemporalType.DATE.
	 */
	@Column(name = "term_date")
	@Temporal(TemporalType.DATE)
	private Date termDate;
	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;
    /**
     * This link is eager by default, like project, so both referenced rows load with the
     * deliverable.
     */
    @ManyToOne
    @JoinColumn (name = "iteration")
    private Iteration iteration;


    /**
     * This is an overload rather than an override of Object.toString(); this runtime class and obj
     * go to SupportFunctions.
     */
    public String toString(Object obj) {
		return SupportFunctions.genericToString(this.getClass(),obj);
    }

    public String getStatusTerms() {
        return statusTerms;
    }

    public void setStatusTerms(String statusTerms) {
        this.statusTerms = statusTerms;
    }

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getTermDate() {
		return termDate;
	}

	public void setTermDate(Date termDate) {
		this.termDate = termDate;
	}

	public Integer getIdDeliverable() {
		return idDeliverable;
	}

	public void setIdDeliverable(Integer idDeliverable) {
		this.idDeliverable = idDeliverable;
	}

    public byte[] getTerm() {
        return term;
    }

    public void setTerm(byte[] term) {
        this.term = term;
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
