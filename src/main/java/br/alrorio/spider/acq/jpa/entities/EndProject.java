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
 * Entidade que representa um termo de encerramento. É um documento acordado
 * entre a equipe e a organização do projeto que garante que ele está concluído
 * e as pendências restantes foram solucionadas.
 */

@Entity
@Table(name = "end_project")
public class EndProject implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes; change it
	 * only when the serialized form can no longer be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * AUTO leaves key generation to the provider, so a new instance has a null id until it is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_end_project")
	private Integer idEndProject;

	/**
	 * LAZY is only a hint to the provider, so the document bytes may still be read with every load
	 * of the row.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "term", columnDefinition = "LONGBLOB")
	private byte[] term;

	@Column(name = "description", columnDefinition = "LONGTEXT")
	private String description;

	/**
	 * DATE storage keeps only the calendar day, so any time of day set here is lost on save.
	 */
	@Column(name = "term_date")
	@Temporal(TemporalType.DATE)
	private Date termDate;

	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	/**
	 * This overloads toString() rather than overriding it, so logging and string concatenation
	 * still use Object.toString().
	 */
	public String toString(Object objeto) {

		return SupportFunctions.genericToString(this.getClass(), objeto);
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the termDate
	 */
	public Date getTermDate() {
		return termDate;
	}

	/**
	 * @param termDate
	 *            the termDate to set
	 */
	public void setTermDate(Date termDate) {
		this.termDate = termDate;
	}

	/**
	 * @return the term
	 */
	public byte[] getTerm() {
		return term;
	}

	/**
	 * @param term
	 *            the term to set
	 */
	public void setTerm(byte[] term) {
		this.term = term;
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
	 * @return the idEndProject
	 */
	public Integer getIdEndProject() {
		return idEndProject;
	}

	/**
	 * @param idEndProject
	 *            the idEndProject to set
	 */
	public void setIdEndProject(Integer idEndProject) {
		this.idEndProject = idEndProject;
	}
}
