/*
 * Stores the assessment of one project requirement in table issue_assessment: four operational,
 * four technical and four project text answers plus an observation, all mapped as LONGTEXT. The
 * entity has no relations and no generated key, so the only link to a requirement is the id the
 * caller assigns. The getters and setters pass values through unchanged.
 */
package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade que representa a avaliação de um requisito de um projeto.
 * Identificada por um inteiro que é o id do requisito.
 */

@Entity
@Table(name = "issue_assessment")
public class IssueAssessment implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id_issue")
	private Integer idIssue;

	/**
	 * Columns follow a group_n pattern (operational_1 to operational_4, and the same for technical
	 * and project), each mapped to a matching field. A fifth answer in any group would need a new
	 * column, field and getter/setter pair.
	 */
	@Column(name = "operational_1", columnDefinition = "LONGTEXT")
	private String operational1;

	@Column(name = "operational_2", columnDefinition = "LONGTEXT")
	private String operational2;

	@Column(name = "operational_3", columnDefinition = "LONGTEXT")
	private String operational3;

	@Column(name = "operational_4", columnDefinition = "LONGTEXT")
	private String operational4;

	@Column(name = "technical_1", columnDefinition = "LONGTEXT")
	private String technical1;

	@Column(name = "technical_2", columnDefinition = "LONGTEXT")
	private String technical2;

	@Column(name = "technical_3", columnDefinition = "LONGTEXT")
	private String technical3;

	@Column(name = "technical_4", columnDefinition = "LONGTEXT")
	private String technical4;

	@Column(name = "project_1", columnDefinition = "LONGTEXT")
	private String project1;

	@Column(name = "project_2", columnDefinition = "LONGTEXT")
	private String project2;

	@Column(name = "project_3", columnDefinition = "LONGTEXT")
	private String project3;

	@Column(name = "project_4", columnDefinition = "LONGTEXT")
	private String project4;

	@Column(name = "observation", columnDefinition = "LONGTEXT")
	private String observation;

	/**
	 * Like the other entities, this overload hands this class and the argument to
	 * SupportFunctions.genericToString and leaves Object.toString() untouched.
	 */
	public String toString(Object objeto) {

		return SupportFunctions.genericToString(this.getClass(), objeto);
	}

	public Integer getIdIssue() {
		return idIssue;
	}

	public void setIdIssue(Integer idIssue) {
		this.idIssue = idIssue;
	}

	public String getOperational1() {
		return operational1;
	}

	public void setOperational1(String operational1) {
		this.operational1 = operational1;
	}

	public String getOperational2() {
		return operational2;
	}

	public void setOperational2(String operational2) {
		this.operational2 = operational2;
	}

	public String getOperational3() {
		return operational3;
	}

	public void setOperational3(String operational3) {
		this.operational3 = operational3;
	}

	public String getOperational4() {
		return operational4;
	}

	public void setOperational4(String operational4) {
		this.operational4 = operational4;
	}

	public String getTechnical1() {
		return technical1;
	}

	public void setTechnical1(String technical1) {
		this.technical1 = technical1;
	}

	public String getTechnical2() {
		return technical2;
	}

	public void setTechnical2(String technical2) {
		this.technical2 = technical2;
	}

	public String getTechnical3() {
		return technical3;
	}

	public void setTechnical3(String technical3) {
		this.technical3 = technical3;
	}

	public String getTechnical4() {
		return technical4;
	}

	public void setTechnical4(String technical4) {
		this.technical4 = technical4;
	}

	public String getProject1() {
		return project1;
	}

	public void setProject1(String project1) {
		this.project1 = project1;
	}

	public String getProject2() {
		return project2;
	}

	public void setProject2(String project2) {
		this.project2 = project2;
	}

	public String getProject3() {
		return project3;
	}

	public void setProject3(String project3) {
		this.project3 = project3;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	/**
	 * The project4 accessors come after the observation accessors but map the project_4 column
	 * just like the other three project answers.
	 */
	public String getProject4() {
		return project4;
	}

	public void setProject4(String project4) {
		this.project4 = project4;
	}

}
