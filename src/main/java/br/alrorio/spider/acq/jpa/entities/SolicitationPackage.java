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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The Class SolicitationPackage.
 *
 */
@Entity
@Table(name = "solicitation_package")
public class SolicitationPackage implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The id solicitation package. */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_solicitation_package")
	private Integer idSolicitationPackage;
	
	/** The requirements. */
	@Lob
	@Basic(fetch = FetchType.LAZY)	
	@Column(name = "requirements", columnDefinition = "LONGBLOB")
	private byte[] requirements;
	
	/** The schedule. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "schedule", columnDefinition = "LONGBLOB")
	private byte[] schedule;
	
	/** The measure. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "measure", columnDefinition = "LONGBLOB")
	private byte[] measure;
	
	/** The product criteria. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "product_criteria", columnDefinition = "LONGBLOB")
	private byte[] productCriteria;

	/** The test techniquies. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "test_techniquies", columnDefinition = "LONGBLOB")
	private byte[] testTechniquies;
	
	/** The test cases. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "test_cases", columnDefinition = "LONGBLOB")
	private byte[] testCases;
	
	/** The deadline. */
	@Column(name = "deadline_date")
	@Temporal(TemporalType.DATE)
	private Date deadline;
	
	/** The email. */
	@Column(name = "email", columnDefinition = "TEXT")
	private String email;

	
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
		// This is an overload, not an override of Object.toString(); it formats obj, not this
		// instance.
		return SupportFunctions.genericToString(this.getClass(), obj);
	}

	/**
	 * Gets the id solicitation package.
	 *
	 * @return the id solicitation package
	 */
	public Integer getIdSolicitationPackage() {
		// Null until persisted. This class defines no equals or hashCode, so two loaded copies of
		// the same row are different objects to Java equality.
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
	 * Gets the requirements.
	 *
	 * @return the requirements
	 */
	public byte[] getRequirements() {
		// Returns the stored array itself, not a copy. The same holds for every byte[] getter in
		// this class.
		return requirements;
	}

	/**
	 * Sets the requirements.
	 *
	 * @param requirements the new requirements
	 */
	public void setRequirements(byte[] requirements) {
		// Keeps the caller's array, so later changes the caller makes to it change what gets
		// saved. The column is LONGBLOB with LAZY fetch, and JPA treats LAZY as a hint, so the
		// bytes may still load with the row.
		this.requirements = requirements;
	}

	/**
	 * Gets the schedule.
	 *
	 * @return the schedule
	 */
	public byte[] getSchedule() {
		return schedule;
	}

	/**
	 * Sets the schedule.
	 *
	 * @param schedule the new schedule
	 */
	public void setSchedule(byte[] schedule) {
		this.schedule = schedule;
	}

	/**
	 * Gets the measure.
	 *
	 * @return the measure
	 */
	public byte[] getMeasure() {
		return measure;
	}

	/**
	 * Sets the measure.
	 *
	 * @param measure the new measure
	 */
	public void setMeasure(byte[] measure) {
		this.measure = measure;
	}

	/**
	 * Gets the product criteria.
	 *
	 * @return the product criteria
	 */
	public byte[] getProductCriteria() {
		return productCriteria;
	}

	/**
	 * Sets the product criteria.
	 *
	 * @param productCriteria the new product criteria
	 */
	public void setProductCriteria(byte[] productCriteria) {
		this.productCriteria = productCriteria;
	}

	/**
	 * Gets the test techniquies.
	 *
	 * @return the test techniquies
	 */
	public byte[] getTestTechniquies() {
		return testTechniquies;
	}

	/**
	 * Sets the test techniquies.
	 *
	 * @param testTechniquies the new test techniquies
	 */
	public void setTestTechniquies(byte[] testTechniquies) {
		this.testTechniquies = testTechniquies;
	}

	/**
	 * Gets the test cases.
	 *
	 * @return the test cases
	 */
	public byte[] getTestCases() {
		return testCases;
	}

	/**
	 * Sets the test cases.
	 *
	 * @param testCases the new test cases
	 */
	public void setTestCases(byte[] testCases) {
		this.testCases = testCases;
	}

	/**
	 * Gets the deadline.
	 *
	 * @return the deadline
	 */
	public Date getDeadline() {
		return deadline;
	}

	/**
	 * Sets the deadline.
	 *
	 * @param deadline the new deadline
	 */
	public void setDeadline(Date deadline) {
		// The column is DATE, so any time-of-day part is dropped when saved.
		this.deadline = deadline;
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
		// Stored as TEXT with no format check in this class.
		this.email = email;
	}
	
	
	
}
