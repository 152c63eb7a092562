/*
 * JPA entity for the terms_understandment table: one record with a lazily loaded binary meeting
 * document, a status string, a long description and a date, tied to a Project and an
 * IdentifiedSupplier. Equality and hashing depend only on the generated id, so the two stay
 * consistent with each other.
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

@Entity
@Table(name="terms_understandment")
public class TermsUnderstandment implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * GenerationType.AUTO lets the JPA provider choose how keys are made; a new instance holds
	 * null here until the provider assigns one.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name="id_understandment")
	private Integer idUnderstandment;

	/**
	 * Lazy fetch on a basic field is only a hint, so the provider may still read the blob along
	 * with the row.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Column(name="meeting", columnDefinition="LONGBLOB")
	private byte[] meeting;

	
	@Column(name="status_terms")
	private String statusTerms;
	
	@Column(name="description", columnDefinition="LONGTEXT")
	private String description;

	/**
	 * TemporalType.DATE stores only the calendar date; any time of day carried by the Date is
	 * dropped.
	 */
	@Column(name="term_date")
	@Temporal(TemporalType.DATE)
	private Date termDate;
	

	/**
	 * ManyToOne fetches eagerly by default, so loading this entity also loads the linked project;
	 * the same holds for the supplier below.
	 */
	@ManyToOne
	@JoinColumn(name="project")
	private Project project;
	
	
	@ManyToOne
	@JoinColumn(name="select_proposal")
	private IdentifiedSupplier select_proposal;


	public Integer getIdUnderstandment() {
		return idUnderstandment;
	}

	public void setIdUnderstandment(Integer idContract) {
		this.idUnderstandment = idContract;
	}

	public byte[] getMeeting() {
		return meeting;
	}

	public void setMeeting(byte[] meeting) {
		this.meeting = meeting;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public IdentifiedSupplier getSelect_proposal() {
		return select_proposal;
	}

	public void setSelect_proposal(IdentifiedSupplier select_proposal) {
		this.select_proposal = select_proposal;
	}
	
	

	@Override
	public int hashCode() {
		int hash = 0;
		// A null id adds 0, so every unsaved instance hashes to 0; with id 7 the result is 7,
		// since an Integer hashes to its own value.
		hash += (getIdUnderstandment() != null ? getIdUnderstandment()
				.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TermsUnderstandment)) {
			return false;
		}
		TermsUnderstandment other = ((TermsUnderstandment) object);
		// Two ids that are both null, or both set and equal, fall through to true; all other
		// fields are ignored.
		if ((this.getIdUnderstandment() == null && other.getIdUnderstandment() != null)
				|| (this.getIdUnderstandment() != null && !idUnderstandment
						.equals(other.idUnderstandment))) {
			return false;
		}

		return true;
	}

	/**
	 * This overload takes a parameter and so does not override Object.toString(); it passes this
	 * entity's class and the given object to SupportFunctions.genericToString.
	 */
	public String toString(Object obj) {
		return SupportFunctions.genericToString(getClass(), obj);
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



}
