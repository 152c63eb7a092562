/*
 * Maps a row of the contract_terms table: a contract file plus tech and law review files as lazily
 * fetched LONGBLOBs, and LONGTEXT observations. It also holds two parallel sets of limitations,
 * scope, weakestPoints, strongestPoints and considerations, with the second set in columns ending
 * in 2. Separate law and tech status strings, a date-only term date and deadline, and many-to-one
 * links to a tech User, a law User, a Project and the selected IdentifiedSupplier complete the
 * row. getSupplier and setSupplier alias select_proposal, and equality and hashing rest on the
 * generated id only.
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
@Table(name="contract_terms")
public class ContractTerms implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * This uses the same column name as ContractFinal's id, but in the contract_terms table; AUTO
	 * generation leaves it null until the entity is persisted.
	 */
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_contract")
	private Integer idContract;
	/**
	 * LAZY on a basic byte[] is a JPA hint that the provider may ignore, so these blobs may load
	 * with the row.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Column (name = "contract",columnDefinition="LONGBLOB")
	private byte[] contract;
    @Column (name = "observations",columnDefinition="LONGTEXT")
    private String observations;
    @Column (name = "limitations",columnDefinition="LONGTEXT")
    private String limitations;
    @Column (name = "scope",columnDefinition="LONGTEXT")
	private String scope;
    @Column (name = "weakest_points",columnDefinition="LONGTEXT")
	private String weakestPoints;
    @Column (name = "strongest_points",columnDefinition="LONGTEXT")
	private String strongestPoints;
    @Column (name = "considerations",columnDefinition="LONGTEXT")
	private String considerations;
    /**
     * This is the second set of the same five text fields; each getter and setter pair touches
     * only its own column, so nothing is copied between the two sets.
     */
    @Column (name = "limitations2",columnDefinition="LONGTEXT")
    private String limitations2;
    @Column (name = "scope2",columnDefinition="LONGTEXT")
    private String scope2;
    @Column (name = "weakest_points2",columnDefinition="LONGTEXT")
    private String weakestPoints2;
    @Column (name = "strongest_points2",columnDefinition="LONGTEXT")
    private String strongestPoints2;
    @Column (name = "considerations2",columnDefinition="LONGTEXT")
    private String considerations2;
    /**
     * These are two independent free-form statuses; nothing here restricts their values or ties
     * one to the other.
     */
    @Column (name = "law_status")
    private String lawStatus;
    @Column (name = "tech_status")
	private String techStatus;
    /**
     * Both dates use TemporalType.DATE, so only the calendar day is stored and the time of day is
     * lost.
     */
    @Column(name = "term_date")
    @Temporal(TemporalType.DATE)
    private Date termDate;

	/**
	 * There are two links to the same User entity through different join columns, user_tech and
	 * user_law, so the same User row may be referenced by both.
	 */
	@ManyToOne
	@JoinColumn (name = "user_tech")
	private User usertech;
    @ManyToOne
    @JoinColumn (name = "user_law")
    private User userlaw;
    /**
     * The deadline is kept apart from termDate; no code here orders the two or checks one against
     * the other.
     */
    @Column (name = "deadline")
    @Temporal(TemporalType.DATE)
    private Date deadline;

    /**
     * Each review file sits in its own LONGBLOB column, separate from the contract bytes above.
     */
    @Basic(fetch = FetchType.LAZY)
    @Column (name = "tech_review",columnDefinition="LONGBLOB")
    private byte[] techReview;
    @Basic(fetch = FetchType.LAZY)
    @Column (name = "law_review",columnDefinition="LONGBLOB")
    private byte[] lawReview;


	/**
	 * This link is eager by JPA default, like the other three many-to-one links here, so loading
	 * terms fetches two Users, a Project and a supplier.
	 */
	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;
    /**
     * The underscore in the field name gives the getter pair getSelect_proposal; getSupplier and
     * setSupplier below reach the same field.
     */
    @ManyToOne
	@JoinColumn (name = "select_proposal")
	private IdentifiedSupplier select_proposal;

	public Integer getIdContract() {
		return idContract;
	}

	public void setIdContract(Integer idContract) {
		this.idContract = idContract;
	}
    
    public IdentifiedSupplier getSelect_proposal() {
		return select_proposal;
	}

	public void setSelect_proposal(IdentifiedSupplier select_proposal) {
		this.select_proposal = select_proposal;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Project getProject() {
		return project;
	}

    /**
     * This is an alias for select_proposal, not a separate column.
     */
    public IdentifiedSupplier getSupplier() { return getSelect_proposal();}

    public byte[] getContract() {
		return contract;
	}

	public void setContract(byte[] contract) {
		this.contract = contract;
	}

    /**
     * This routes through setSelect_proposal, so a subclass overriding that setter affects both
     * entry points.
     */
    public void setSupplier(IdentifiedSupplier supplier) {
        setSelect_proposal(supplier);
    }

	@Override
	public int hashCode() {
		int hash = 0;
		// Id 5 hashes to 5 and null hashes to 0, consistent with the id-only equals.
		hash += (getIdContract() != null ? getIdContract().hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof ContractTerms))
		{
			return false;
		}
		ContractTerms other = (ContractTerms) object;
		// The result is false only when this id is null and the other is set, or when this id is
		// set and unequal; two null ids compare equal.
		if ((this.getIdContract() == null && other.getIdContract() != null)
				|| (this.getIdContract() != null && !idContract.equals(other.idContract)))
		{
			return false;
		}
		return true;
	}

	/**
	 * This is an overload of Object.toString() rather than an override; this runtime class and obj
	 * go to SupportFunctions.genericToString.
	 */
	public String toString(Object obj) {
		return SupportFunctions.genericToString(this.getClass(),obj);
	}
    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public Date getTermDate() {
        return termDate;
    }

    public void setTermDate(Date termDate) {
        this.termDate = termDate;
    }

    public User getUsertech() {
        return usertech;
    }

    public void setUsertech(User usertech) {
        this.usertech = usertech;
    }

    public User getUserlaw() {
        return userlaw;
    }

    public void setUserlaw(User userlaw) {
        this.userlaw = userlaw;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public byte[] getTechReview() {
        return techReview;
    }

    public void setTechReview(byte[] techReview) {
        this.techReview = techReview;
    }

    public byte[] getLawReview() {
        return lawReview;
    }

    public void setLawReview(byte[] lawReview) {
        this.lawReview = lawReview;
    }

    public String getLimitations() {
        return limitations;
    }

    public void setLimitations(String limitations) {
        this.limitations = limitations;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getWeakestPoints() {
        return weakestPoints;
    }

    public void setWeakestPoints(String weakestPoints) {
        this.weakestPoints = weakestPoints;
    }

    public String getStrongestPoints() {
        return strongestPoints;
    }

    public void setStrongestPoints(String strongestPoints) {
        this.strongestPoints = strongestPoints;
    }

    public String getConsiderations() {
        return considerations;
    }

    public void setConsiderations(String considerations) {
        this.considerations = considerations;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    public String getTechStatus() {
        return techStatus;
    }

    public void setTechStatus(String techStatus) {
        this.techStatus = techStatus;
    }

    public String getLimitations2() {
        return limitations2;
    }

    public void setLimitations2(String limitations2) {
        this.limitations2 = limitations2;
    }

    public String getScope2() {
        return scope2;
    }

    public void setScope2(String scope2) {
        this.scope2 = scope2;
    }

    public String getWeakestPoints2() {
        return weakestPoints2;
    }

    public void setWeakestPoints2(String weakestPoints2) {
        this.weakestPoints2 = weakestPoints2;
    }

    public String getStrongestPoints2() {
        return strongestPoints2;
    }

    public void setStrongestPoints2(String strongestPoints2) {
        this.strongestPoints2 = strongestPoints2;
    }

    public String getConsiderations2() {
        return considerations2;
    }

    public void setConsiderations2(String considerations2) {
        this.considerations2 = considerations2;
    }
}
