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
 * The Class TechnicalViability.
 *
 */
@Entity
@Table(name = "technical_viability")
public class TechnicalViability implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The id tech viability. */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_tech_viability")
	private Integer idTechViability;
	
	/** The checklist file. */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "checklist_file", columnDefinition = "LONGBLOB")
	private byte[] checklistFile;
	
	/** The project. */
	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	/**
	 * Gets the id requirement.
	 *
	 * @return the id requirement
	 */
	public Integer getIdRequirement() {
		// Reads idTechViability. The mapping annotations sit on fields, so JPA uses field access,
		// and these accessor names play no part in the mapping. Queries must name idTechViability.
		return idTechViability;
	}

	/**
	 * Sets the id requirement.
	 *
	 * @param idRequirement the new id requirement
	 */
	public void setIdRequirement(Integer idRequirement) {
		this.idTechViability = idRequirement;
	}

	/**
	 * Gets the checklist file.
	 *
	 * @return the checklist file
	 */
	public byte[] getChecklistFile() {
		// Returns the stored array itself, not a copy.
		return checklistFile;
	}

	/**
	 * Sets the checklist file.
	 *
	 * @param checklistFile the new checklist file
	 */
	public void setChecklistFile(byte[] checklistFile) {
		this.checklistFile = checklistFile;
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

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		// Every unsaved instance hashes to 0, and the hash changes once the id is set. Add to
		// hash-based collections only after persisting.
		hash += (idTechViability != null ? idTechViability.hashCode() : 0);
		return hash;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof TechnicalViability)) {
			return false;
		}
		TechnicalViability other = (TechnicalViability) object;
		// Instances are equal when both ids are null or the ids match. checklistFile and project
		// are ignored.
		if ((idTechViability == null && other.idTechViability != null) || (idTechViability != null && !idTechViability.equals(other.idTechViability))) {
			return false;
		}
		return true;
	}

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

}
