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
 * The Class Need.
 *
 */
@Entity
@Table(name = "need")
public class Need implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The id need. */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_need")
	private Integer idNeed;
	
	/** The need. */
	@Column(name = "need", columnDefinition = "LONGTEXT")
	private String need;
	
	/** The scope. */
	@Column(name = "scope", columnDefinition = "LONGTEXT")
	private String scope;
	
	/** The restrictions. */
	@Column(name = "restrictions", columnDefinition = "LONGTEXT")
	private String restrictions;
	
	/** The results. */
	@Column(name = "results", columnDefinition = "LONGTEXT")
	private String results;
	
	/** The project. */
	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	/**
	 * Gets the id need.
	 *
	 * @return the id need
	 */
	public Integer getIdNeed() {
		return idNeed;
	}

	/**
	 * Sets the id need.
	 *
	 * @param idNeed the new id need
	 */
	public void setIdNeed(Integer idNeed) {
		this.idNeed = idNeed;
	}

	/**
	 * Gets the need.
	 *
	 * @return the need
	 */
	public String getNeed() {
		// Mapped as LONGTEXT, like scope, restrictions and results.
		return need;
	}

	/**
	 * Sets the need.
	 *
	 * @param need the new need
	 */
	public void setNeed(String need) {
		this.need = need;
	}

	/**
	 * Gets the scope.
	 *
	 * @return the scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * Sets the scope.
	 *
	 * @param scope the new scope
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Gets the restrictions.
	 *
	 * @return the restrictions
	 */
	public String getRestrictions() {
		return restrictions;
	}

	/**
	 * Sets the restrictions.
	 *
	 * @param restrictions the new restrictions
	 */
	public void setRestrictions(String restrictions) {
		this.restrictions = restrictions;
	}

	/**
	 * Gets the results.
	 *
	 * @return the results
	 */
	public String getResults() {
		return results;
	}

	/**
	 * Sets the results.
	 *
	 * @param results the new results
	 */
	public void setResults(String results) {
		this.results = results;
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
		// Writes the project column; nothing on the Project side is updated.
		this.project = project;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		// Every unsaved Need hashes to 0, and the value changes once the id is assigned. Add a
		// Need to hash-based collections only after it has an id.
		hash += (getIdNeed() != null ? getIdNeed().hashCode() : 0);
		return hash;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof Need)) {
			// Also returns false for null.
			return false;
		}
		Need other = (Need) object;
		// Needs are equal when both ids are null or both ids match. All text fields are ignored.
		if ((this.getIdNeed() == null && other.getIdNeed() != null) || (this.getIdNeed() != null && !this.idNeed.equals(other.idNeed))) {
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
