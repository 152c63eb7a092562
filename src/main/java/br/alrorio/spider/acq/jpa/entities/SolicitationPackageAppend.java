package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Holds several file contents for one project, each in its own LONGBLOB column with LAZY fetch. No
 * equals or hashCode is defined, so equality is object identity.
 */
@Entity
@Table(name = "solicitation_package_append")
public class SolicitationPackageAppend implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** The id solicitation package append. */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_solicitation_package")
	private Integer idSolicitationPackage;
	
	/** The solicitation package. */
	@Lob
	@Basic(fetch = FetchType.LAZY)	
	@Column(name = "solicitation_package_zip", columnDefinition = "LONGBLOB")
	private byte[] solicitationPackage;
	
	/** The supplier criteria. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "supplier_criteria", columnDefinition = "LONGBLOB")
	private byte[] supplierCriteria;
	
	/** The assessment method. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "assessment_method", columnDefinition = "LONGBLOB")
	private byte[] assessmentMethod;
	
	/** The risks. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "risks", columnDefinition = "LONGBLOB")
	private byte[] risks;

	/** The deliverable. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "deliverable", columnDefinition = "LONGBLOB")
	private byte[] deliverable;
	
	/** The responsibilities. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "responsiblities", columnDefinition = "LONGBLOB")
	private byte[] responsibilities;

	/** The project. */
	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	/**
	 * To string.
	 *
	 * @param obj the obj
	 * @return the string
	 */
	public String toString(Object obj) {
		// This is an overload, not an override of Object.toString(); it formats obj.
		return SupportFunctions.genericToString(this.getClass(), obj);
	}

	/**
	 * Gets the id solicitation package.
	 *
	 * @return the id solicitation package
	 */
	public Integer getIdSolicitationPackage() {
		// Generated for this table. Although the name matches, nothing in this mapping ties it to
		// a SolicitationPackage row.
		return idSolicitationPackage;
	}

	/**
	 * Sets the id solicitation package.
	 *
	 * @param idSolicitationPackage the new id solicitation package
	 */
	public void setIdSolicitationPackage(Integer idSolicitationPackage) {
		this.idSolicitationPackage = idSolicitationPackage;
	}

	/**
	 * Gets the solicitation package.
	 *
	 * @return the solicitation package
	 */
	public byte[] getSolicitationPackage() {
		// Maps to the column solicitation_package_zip. Returns the stored array itself, not a
		// copy.
		return solicitationPackage;
	}

	/**
	 * Sets the solicitation package.
	 *
	 * @param solicitationPackage the new solicitation package
	 */
	public void setSolicitationPackage(byte[] solicitationPackage) {
		this.solicitationPackage = solicitationPackage;
	}

	/**
	 * Gets the project.
	 *
	 * @return the project
	 */
	public Project getProject() {
		return project;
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
	 * Gets the supplier criteria.
	 *
	 * @return the supplier criteria
	 */
	public byte[] getSupplierCriteria() {
		return supplierCriteria;
	}

	/**
	 * Sets the supplier criteria.
	 *
	 * @param supplierCriteria the new supplier criteria
	 */
	public void setSupplierCriteria(byte[] supplierCriteria) {
		this.supplierCriteria = supplierCriteria;
	}

	/**
	 * Gets the assessment method.
	 *
	 * @return the assessment method
	 */
	public byte[] getAssessmentMethod() {
		return assessmentMethod;
	}

	/**
	 * Sets the assessment method.
	 *
	 * @param assessmentMethod the new assessment method
	 */
	public void setAssessmentMethod(byte[] assessmentMethod) {
		this.assessmentMethod = assessmentMethod;
	}

	/**
	 * Gets the risks.
	 *
	 * @return the risks
	 */
	public byte[] getRisks() {
		return risks;
	}

	/**
	 * Sets the risks.
	 *
	 * @param risks the new risks
	 */
	public void setRisks(byte[] risks) {
		this.risks = risks;
	}

	/**
	 * Gets the deliverable.
	 *
	 * @return the deliverable
	 */
	public byte[] getDeliverable() {
		return deliverable;
	}

	/**
	 * Sets the deliverable.
	 *
	 * @param deliverable the new deliverable
	 */
	public void setDeliverable(byte[] deliverable) {
		this.deliverable = deliverable;
	}

	/**
	 * Gets the responsibilities.
	 *
	 * @return the responsibilities
	 */
	public byte[] getResponsibilities() {
		// Maps to the column spelled responsiblities; native SQL against this table must use that
		// spelling.
		return responsibilities;
	}

	/**
	 * Sets the responsibilities.
	 *
	 * @param responsibilities the new responsibilities
	 */
	public void setResponsibilities(byte[] responsibilities) {
		this.responsibilities = responsibilities;
	}
	
}
