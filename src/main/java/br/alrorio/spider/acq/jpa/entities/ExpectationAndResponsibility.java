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
 * Entidade que representa as expectativas e responsabilidades do projeto. Esse
 * pré-acordo define melhor o direitos e deveres de cada parte para um melhor
 * estabelecimento de um fornecedor.
 */

@Entity
@Table(name = "expectation_responsibility")
public class ExpectationAndResponsibility implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key lives in column id_need, not a column named after the field. AUTO leaves key
	 * generation to the provider.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_need")
	private Integer idExpectationResponsibility;

	@Column(name = "expectation", columnDefinition = "LONGTEXT")
	private String expectation;

	/**
	 * Column names must match the table exactly, so keep this one as written if the field or its
	 * accessors are renamed.
	 */
	@Column(name = "responsiblity", columnDefinition = "LONGTEXT")
	private String responsiblity;

	@Column(name = "rights", columnDefinition = "LONGTEXT")
	private String rights;

	@Column(name = "side")
	private String side;

	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	/**
	 * IdentifiedSupplier maps its list with mappedBy = "select_proposal", so this field name must
	 * stay. This side owns the foreign key: setSupplier() links the row, and adding to the
	 * supplier's list alone does not.
	 */
	@ManyToOne
	@JoinColumn(name = "select_proposal")
	private IdentifiedSupplier select_proposal;

	/**
	 * @return the idExpectationResponsibility
	 */
	public Integer getIdExpectationResponsibility() {
		return idExpectationResponsibility;
	}

	/**
	 * @param idExpectationResponsibility
	 *            the idExpectationResponsibility to set
	 */
	public void setIdExpectationResponsibility(Integer idExpectationResponsibility) {
		this.idExpectationResponsibility = idExpectationResponsibility;
	}

	/**
	 * @return the expectation
	 */
	public String getExpectation() {
		return expectation;
	}

	/**
	 * @param expectation
	 *            the expectation to set
	 */
	public void setExpectation(String expectation) {
		this.expectation = expectation;
	}

	/**
	 * @return the responsiblity
	 */
	public String getResponsiblity() {
		return responsiblity;
	}

	/**
	 * @param responsiblity
	 *            the responsiblity to set
	 */
	public void setResponsiblity(String responsiblity) {
		this.responsiblity = responsiblity;
	}

	/**
	 * @return the rights
	 */
	public String getRights() {
		return rights;
	}

	/**
	 * @param rights
	 *            the rights to set
	 */
	public void setRights(String rights) {
		this.rights = rights;
	}

	/**
	 * @return the side
	 */
	public String getSide() {
		return side;
	}

	/**
	 * @param side
	 *            the side to set
	 */
	public void setSide(String side) {
		this.side = side;
	}

	/**
	 * @param project
	 *            the project to set
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @return the supplier
	 */
	public IdentifiedSupplier getSupplier() {
		return select_proposal;
	}

	/**
	 * @param supplier
	 *            the supplier to set
	 */
	public void setSupplier(IdentifiedSupplier supplier) {
		this.select_proposal = supplier;
	}

	/**
	 * An Integer hashes to its own value (id 42 gives 42), and the hash is 0 before an id exists.
	 * An unsaved instance put in a HashSet may therefore not be found there after persisting.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (getIdExpectationResponsibility() != null ? getIdExpectationResponsibility().hashCode() : 0);
		return hash;
	}

	/**
	 * Equality is by id alone. Two unsaved instances with null ids compare equal, and a null
	 * argument fails the instanceof check and returns false.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ExpectationAndResponsibility)) {
			return false;
		}
		ExpectationAndResponsibility other = (ExpectationAndResponsibility) object;
		if ((this.getIdExpectationResponsibility() == null && other.getIdExpectationResponsibility() != null) || (this.getIdExpectationResponsibility() != null && !this.idExpectationResponsibility.equals(other.idExpectationResponsibility))) {
			return false;
		}
		return true;
	}

	public String toString(Object objeto) {

		return SupportFunctions.genericToString(this.getClass(), objeto);
	}
}
