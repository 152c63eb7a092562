/*
 * Maps a row of the assessment table: long text fields for execution and analysis procedures and
 * evidences, a responsibility string and a many-to-one Project link in the project column.
 * Equality and hashing rest on the generated id only, and toString(Object) delegates to
 * SupportFunctions.
 */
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
 * JPA Entity Bean
 * 
 */
@Entity
@Table(name="assessment")
public class Assessment implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * AUTO lets the provider pick the generation strategy, and the id stays null until the entity
	 * is persisted.
	 */
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_assessment")
	private Integer idAssessment;
	/**
	 * LONGTEXT is given verbatim to schema generation and replaces the default string column type.
	 */
	@Column (name = "exec_procedures",columnDefinition="LONGTEXT")
	private String execProcedures;
	@Column (name = "analyze_procedures",columnDefinition="LONGTEXT")
	private String analyzeProcedures;
	@Column (name = "responsibility")
	private String responsibility;
    @Column (name = "evidences",columnDefinition="LONGTEXT")
    private String evidences;
	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;

	public Integer getIdAssessment() {
		return idAssessment;
	}

	public void setIdAssessment(Integer idAssessment) {
		this.idAssessment = idAssessment;
	}

	public String getExecProcedures() {
		return execProcedures;
	}

	public void setExecProcedures(String execProcedures) {
		this.execProcedures = execProcedures;
	}

	public String getAnalyzeProcedures() {
		return analyzeProcedures;
	}

	public void setAnalyzeProcedures(String analyzeProcedures) {
		this.analyzeProcedures = analyzeProcedures;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}
	public String getEvidences() {
		return evidences;
	}

	public void setEvidences(String evidences) {
		this.evidences = evidences;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
    
	@Override
	public int hashCode() {
		int hash = 0;
		// Only the id counts: id 42 hashes to 42, and a null id hashes to 0.
		hash += (getIdAssessment() != null ? getIdAssessment().hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Assessment))
		{
			return false;
		}
		Assessment other = (Assessment) object;
		// The result is false when only the other id is set or when both ids are set and differ;
		// any other case, including both ids null, is equal.
		if ((this.getIdAssessment() == null && other.getIdAssessment() != null)
				|| (this.getIdAssessment() != null && !idAssessment.equals(other.idAssessment)))
		{
			return false;
		}
		return true;
	}

	/**
	 * This overloads Object.toString() rather than overriding it, so string concatenation still
	 * uses the default form; it passes this runtime class and obj to SupportFunctions.
	 */
	public String toString(Object obj) {
		return SupportFunctions.genericToString(this.getClass(),obj);
	}
}
