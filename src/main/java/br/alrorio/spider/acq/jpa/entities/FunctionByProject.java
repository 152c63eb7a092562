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
 * Entidade que representa uma função definida para uma iteração de determinado
 * projeto.
 */

@Entity
@Table(name = "function_project")
public class FunctionByProject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The mapping annotations sit on fields, so the provider reads fields directly. Accessor names
	 * such as getIdFuntionByProject do not affect the mapping.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_function_project")
	private Integer idFunctionByProject;

	private String function;

	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;

	@ManyToOne
	@JoinColumn(name = "iteration")
	private Iteration iteration;

	/**
	 * This is a primitive, so a new instance starts unfinished (false), and a NULL in the column
	 * cannot be loaded into it.
	 */
	@Column(name = "finished")
	private boolean finished;

	/**
	 * @return the function
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * @param function
	 *            the function to set
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * @return the idFunctionByProject
	 */
	public Integer getIdFuntionByProject() {
		return idFunctionByProject;
	}

	/**
	 * @param idFunctionByProject
	 *            the idFunctionByProject to set
	 */
	public void setIdFuntionByProject(Integer idFunctionByProject) {
		this.idFunctionByProject = idFunctionByProject;
	}

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @param funtion
	 *            the project to set
	 */
	public void setProject(Project funtion) {
		this.project = funtion;
	}

	/**
	 * @return true if it is over or false if it is not
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * @param finished
	 *            to set
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		hash += (idFunctionByProject != null ? idFunctionByProject.hashCode() : 0);
		return hash;
	}

	/**
	 * Instances are equal exactly when their ids match, and two unsaved instances with null ids
	 * are equal. The hash (the Integer id value, or 0) changes once an id is assigned.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof FunctionByProject)) {
			return false;
		}
		FunctionByProject other = (FunctionByProject) object;
		if ((this.idFunctionByProject == null && other.idFunctionByProject != null) || (this.idFunctionByProject != null && !this.idFunctionByProject.equals(other.idFunctionByProject))) {
			return false;
		}
		return true;
	}

	public String toString(Object objeto) {

		return SupportFunctions.genericToString(this.getClass(), objeto);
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
