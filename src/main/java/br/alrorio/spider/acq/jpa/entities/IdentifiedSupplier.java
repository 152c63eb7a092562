package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;

/**
 * A entidade Identified Supplier representa uma ligação entre um fornecedor e
 * um pedido de proposta. Qualquer processo que envolve proposta, revisões,
 * mensagens e conversas ao longo das fases de Avaliação Técnica, Avaliação OP,
 * Plano de Alinhamento, Pré-acordo, Diligência, Proposta, Revisão Final,
 * Seleção e Aprovação está modelado e persistido por meio dessa ligação.
 */

@Entity
@Table(name = "identified_supplier")
public class IdentifiedSupplier implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The annotations are on fields, so access is field-based, and accessor names like
	 * getAssessedTechBy need not match field names.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_identified_supplier")
	private Integer idIdentifiedSupplier;

	// field that represents a supplier selected by team
	@Column(name = "is_selected")
	private boolean selected;

	/**
	 * The workflow flags are primitives, so a new instance starts with all of them false, and a
	 * NULL column value cannot be loaded into them.
	 */
	@Column(name = "is_approved")
	private boolean approved;

	@Column(name = "is_winner")
	private boolean winner;

	@Column(name = "is_op_approved")
	private boolean opApproved;

	@Column(name = "is_plan_align")
	private boolean planAlign;

	// field that represents a supplier strongest points
	@Column(name = "strongest_points", columnDefinition = "LONGTEXT")
	private String strongestPoints;

	// field that represents a supplier weakest points
	@Column(name = "weakest_points", columnDefinition = "LONGTEXT")
	private String weakestPoints;

	@Column(name = "justify", columnDefinition = "LONGTEXT")
	private String justify;

	/**
	 * DATE storage keeps only the day, so a time of day set here is lost on save.
	 */
	@Column(name = "deadline")
	@Temporal(TemporalType.DATE)
	private Date deadline;

	/**
	 * The byte columns below are fetched lazily, but LAZY is only a provider hint, so the bytes
	 * may still load with the row.
	 */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "checklist_file", columnDefinition = "LONGBLOB")
	private byte[] checklistFile;

	// field that represents a propostal file
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "proposal_file", columnDefinition = "LONGBLOB")
	private byte[] proposalFile;

	// field that represents a tech review
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "tech_review", columnDefinition = "LONGBLOB")
	private byte[] techReview;

	// field that represents a op reviwes
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "op_review", columnDefinition = "LONGBLOB")
	private byte[] opReview;

	// association to user who assessed the technicals
	@ManyToOne
	@JoinColumn(name = "user_tech")
	private User usertech;

	// association to user who assessed the law
	@ManyToOne
	@JoinColumn(name = "user_law")
	private User userlaw;

	// association to supplier
	@ManyToOne
	@JoinColumn(name = "supplier")
	private Supplier supplier;

	// association to project
	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	// association to pre-agreement
	@OneToMany(mappedBy = "select_proposal", cascade = CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	private List<ExpectationAndResponsibility> expectationResponsibility;

	// association to contract
	@OneToMany(mappedBy = "select_proposal", cascade = CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	private List<ContractTerms> contract;
	
	// association to termsUnderstandments
	@OneToMany(mappedBy = "select_proposal", cascade = CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	private List<TermsUnderstandment> termsUnderstandments;
	
	// association to contractFinal
	@OneToMany(mappedBy = "select_proposal", cascade = CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	private List<ContractFinal> contractFinals;

	// getters and setters of fields and associates.

	public Integer getIdIdentifiedSupplier() {
		return this.idIdentifiedSupplier;
	}

	public void setIdIdentifiedSupplier(Integer idIdentifiedSupplier) {
		this.idIdentifiedSupplier = idIdentifiedSupplier;
	}

	public String getStrongestPoints() {
		return this.strongestPoints;
	}

	public void setStrongestPoints(String strongestPoints) {
		this.strongestPoints = strongestPoints;
	}

	public String getWeakestPoints() {
		return this.weakestPoints;
	}

	public void setWeakestPoints(String weakestPoints) {
		this.weakestPoints = weakestPoints;
	}

	public String getJustify() {
		return this.justify;
	}

	public void setJustify(String justify) {
		this.justify = justify;
	}

	public byte[] getChecklistFile() {
		return checklistFile;
	}

	public void setChecklistFile(byte[] checklistFile) {
		this.checklistFile = checklistFile;
	}

	public byte[] getTechReview() {
		return this.techReview;
	}

	public void setTechReview(byte[] techReview) {
		this.techReview = techReview;
	}

	/**
	 * @return the planAlign
	 */
	public boolean isPlanAlign() {
		return planAlign;
	}

	/**
	 * @param planAlign
	 *            the planAlign to set
	 */
	public void setPlanAlign(boolean planAlign) {
		this.planAlign = planAlign;
	}

	/**
	 * @return the opReview
	 */
	public byte[] getOpReview() {
		return opReview;
	}

	/**
	 * @param opReview
	 *            the opReview to set
	 */
	public void setOpReview(byte[] opReview) {
		this.opReview = opReview;
	}

	public Date getDeadline() {
		return this.deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public User getAssessedTechBy() {
		// The mapped property is the field usertech, so JPQL queries must name usertech, not
		// assessedTechBy.
		return this.usertech;
	}

	public void setAssessedTechBy(User assessedTechBy) {
		this.usertech = assessedTechBy;
	}

	public byte[] getProposalFile() {
		return this.proposalFile;
	}

	public void setProposalFile(byte[] proposalFile) {
		this.proposalFile = proposalFile;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the supplier
	 */
	public Supplier getSupplier() {
		return supplier;
	}

	/**
	 * @param supplier
	 *            the supplier to set
	 */
	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	/**
	 * @return the userlaw
	 */
	public User getUserlaw() {
		return userlaw;
	}

	/**
	 * @param userlaw
	 *            the userlaw to set
	 */
	public void setUserlaw(User userlaw) {
		this.userlaw = userlaw;
	}

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @param project
	 *            the project to set
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * @return the approved
	 */
	public boolean isApproved() {
		return approved;
	}

	/**
	 * @param approved
	 *            the approved to set
	 */
	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// An Integer hashes to its own value, and the hash is 0 before an id exists. The hash
		// therefore changes on first persist, so an unsaved instance in a HashSet may not be found
		// afterwards.
		hash += (getIdIdentifiedSupplier() != null ? getIdIdentifiedSupplier().hashCode() : 0);
		return hash;
	}

	/**
	 * Equality is by id alone. Two unsaved instances with null ids compare equal, and a null
	 * argument returns false through instanceof.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof IdentifiedSupplier)) {
			return false;
		}
		IdentifiedSupplier other = (IdentifiedSupplier) object;
		if ((this.getIdIdentifiedSupplier() == null && other.getIdIdentifiedSupplier() != null) || (this.getIdIdentifiedSupplier() != null && !this.idIdentifiedSupplier.equals(other.idIdentifiedSupplier))) {
			return false;
		}
		return true;
	}

	public String toString(Object objeto) {

		return SupportFunctions.genericToString(this.getClass(), objeto);
	}

	/**
	 * @return the opApproved
	 */
	public boolean isOpApproved() {
		return opApproved;
	}

	/**
	 * @param opApproved
	 *            the opApproved to set
	 */
	public void setOpApproved(boolean opApproved) {
		this.opApproved = opApproved;
	}

	/**
	 * @return the winner
	 */
	public boolean isWinner() {
		return winner;
	}

	/**
	 * @param winner
	 *            the winner to set
	 */
	public void setWinner(boolean winner) {
		this.winner = winner;
	}

	/**
	 * @return the expectationResponsibility
	 */
	public List<ExpectationAndResponsibility> getExpectationResponsibility() {
		// The list is null on a new instance until it is set, and once loaded it is lazy (the
		// OneToMany default), so reading it needs an open persistence context. Each child's
		// select_proposal field owns the foreign key, so adding to this list does not link a row
		// unless the child's supplier is set too.
		return expectationResponsibility;
	}

	/**
	 * @param expectationResponsibility
	 *            the expectationResponsibility to set
	 */
	public void setExpectationResponsibility(List<ExpectationAndResponsibility> expectationResponsibility) {
		// With DELETE_ORPHAN, Hibernate tracks the collection instance it loaded. On a managed
		// entity, passing in a new list instead of changing the returned one makes the flush fail.
		this.expectationResponsibility = expectationResponsibility;
	}

	/**
	 * @return the contract
	 */
	public List<ContractTerms> getContract() {
		// All four lists cascade ALL. Persisting, merging or removing this supplier does the same
		// to their entries, and an entry dropped from a list is deleted as an orphan.
		return contract;
	}

	/**
	 * @param contract
	 *            the contract to set
	 */
	public void setContract(List<ContractTerms> contract) {
		// The same collection-replacement rule as setExpectationResponsibility applies here.
		this.contract = contract;
	}

	/**
	 * @return the termsUnderstandments
	 */
	public List<TermsUnderstandment> getTermsUnderstandments() {
		return termsUnderstandments;
	}

	/**
	 * @param termsUnderstandments
	 *            the termsUnderstandments to set
	 */
	public void setTermsUnderstandments(List<TermsUnderstandment> termsUnderstandments) {
		// The same collection-replacement rule as setExpectationResponsibility applies here.
		this.termsUnderstandments = termsUnderstandments;
	}
	
	/**
	 * @return the contractFinals
	 */
	public List<ContractFinal> getContractFinals() {
		return contractFinals;
	}

	/**
	 * @param contractFinals
	 *            the contractFinals to set
	 */
	public void setContractFinals(List<ContractFinal> contractFinals) {
		// The same collection-replacement rule as setExpectationResponsibility applies here.
		this.contractFinals = contractFinals;
	}
}
