/*
 * Maps one row of table insertion_plan: free-text details about the organization and the team's
 * policies, a start/finish date range, and links to one Project and one Iteration. The persistence
 * provider assigns the id on persist and reads and writes each field through its column mapping.
 * Callers use the plain getters and setters, which store and return references as given, with no
 * checks. The class overrides neither equals nor hashCode, so two separately loaded instances of
 * the same row compare by object identity.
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
 * Entidade que representa um plano de inserção. Nele, o acquisitor descreve a
 * estrutura da organização e o modo como o projeto ocorrerá dentro dela.
 */

@Entity
@Table(name = "insertion_plan")
public class InsertionPlan implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * GenerationType.AUTO lets the persistence provider pick the key strategy, so the id stays
	 * null on a new instance until the plan is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_insertion")
	private Integer idInsertion;

	// organization perspective

	@Column(name = "content", columnDefinition = "LONGTEXT")
	private String content;

	/**
	 * Like the other text fields, this is declared LONGTEXT so long entries are not limited to the
	 * default string column length of 255.
	 */
	@Column(name = "attendants", columnDefinition = "LONGTEXT")
	private String attendants;

	@Column(name = "format")
	private String format;

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set on start or finish is
	 * not stored, and nothing here requires start to come before finish.
	 */
	@Column(name = "start")
	@Temporal(TemporalType.DATE)
	private Date start;

	@Column(name = "finish")
	@Temporal(TemporalType.DATE)
	private Date finish;

	/**
	 * Hours is kept as free text rather than a number, so no arithmetic or range check applies to
	 * it.
	 */
	@Column(name = "hours")
	private String hours;

	@Column(name = "physical_space", columnDefinition = "LONGTEXT")
	private String physicalSpace;

	@Column(name = "hardware_need", columnDefinition = "LONGTEXT")
	private String hardwareNeed;

	@Column(name = "software_need", columnDefinition = "LONGTEXT")
	private String softwareNeed;

	// policity of equipe perspective

	@Column(name = "backup_politics", columnDefinition = "LONGTEXT")
	private String backupPolitics;

	@Column(name = "antivirus_politics", columnDefinition = "LONGTEXT")
	private String antiVirusPolitics;

	@Column(name = "attack_politics", columnDefinition = "LONGTEXT")
	private String attackPolitics;

	@Column(name = "information_politics", columnDefinition = "LONGTEXT")
	private String informationPolitics;

	/**
	 * This is the owning side of a many-to-one: the foreign key lives in this table's project
	 * column, so several plans can point at the same Project.
	 */
	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	/**
	 * The foreign key is in column iteration, so a plan belongs to at most one Iteration, while
	 * one Iteration can have many plans.
	 */
	@ManyToOne
	@JoinColumn(name = "iteration")
	private Iteration iteration;

	/**
	 * @return the idInsertion
	 */
	public Integer getIdInsertion() {
		return idInsertion;
	}

	/**
	 * @param idInsertion
	 *            the idInsertion to set
	 */
	public void setIdInsertion(Integer idInsertion) {
		this.idInsertion = idInsertion;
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
	 * This is an overload that takes an argument, not an override of Object.toString(). It passes
	 * this class and the given object to SupportFunctions.genericToString, so the no-argument
	 * toString() still returns Object's default text.
	 */
	public String toString(Object objeto) {

		return SupportFunctions.genericToString(this.getClass(), objeto);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttendants() {
		return attendants;
	}

	public void setAttendants(String attendants) {
		this.attendants = attendants;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getFinish() {
		return finish;
	}

	public void setFinish(Date finish) {
		this.finish = finish;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getPhysicalSpace() {
		return physicalSpace;
	}

	public void setPhysicalSpace(String physicalSpace) {
		this.physicalSpace = physicalSpace;
	}

	public String getHardwareNeed() {
		return hardwareNeed;
	}

	public void setHardwareNeed(String hardwareNeed) {
		this.hardwareNeed = hardwareNeed;
	}

	public String getSoftwareNeed() {
		return softwareNeed;
	}

	public void setSoftwareNeed(String softwareNeed) {
		this.softwareNeed = softwareNeed;
	}

	public String getBackupPolitics() {
		return backupPolitics;
	}

	public void setBackupPolitics(String backupPolitics) {
		this.backupPolitics = backupPolitics;
	}

	public String getAntiVirusPolitics() {
		return antiVirusPolitics;
	}

	public void setAntiVirusPolitics(String antiVirusPolitics) {
		this.antiVirusPolitics = antiVirusPolitics;
	}

	public String getAttackPolitics() {
		return attackPolitics;
	}

	public void setAttackPolitics(String attackPolitics) {
		this.attackPolitics = attackPolitics;
	}

	public String getInformationPolitics() {
		return informationPolitics;
	}

	public void setInformationPolitics(String informationPolitics) {
		this.informationPolitics = informationPolitics;
	}

	/**
	 * @return the iteration
	 */
	public Iteration getIteration() {
		return iteration;
	}

	/**
	 * @param iteration
	 *            the iteration to set
	 */
	public void setIteration(Iteration iteration) {
		this.iteration = iteration;
	}

}
