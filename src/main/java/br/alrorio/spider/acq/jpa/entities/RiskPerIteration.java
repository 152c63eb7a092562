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
 * Join row between a Risk and an Iteration that carries its own action text and occur flag. No
 * equals or hashCode is defined, so Java equality is object identity.
 */
@Entity
@Table(name = "risk_per_iteration")
public class RiskPerIteration implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_risk_iteration")
	private Integer idRiskIteration;
	
	@Column(name = "action", columnDefinition = "LONGTEXT")
	private String action;
	
	/**
	 * Primitive, so it defaults to false and is never null in Java.
	 */
	@Column(name = "occur")
	private boolean occur;
	
	@ManyToOne
	@JoinColumn(name="risk")
	private Risk risk;
	
	@ManyToOne
	@JoinColumn(name="iteration")
	private Iteration iteration;
	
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
	 * Gets the id risk iteration.
	 *
	 * @return the id risk iteration
	 */
	public Integer getIdRiskIteration() {
		return idRiskIteration;
	}

	/**
	 * Sets the id risk iteration.
	 *
	 * @param idRiskIteration the new id risk iteration
	 */
	public void setIdRiskIteration(Integer idRiskIteration) {
		this.idRiskIteration = idRiskIteration;
	}

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Sets the action.
	 *
	 * @param action the new action
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Gets the occur.
	 *
	 * @return the occur
	 */
	public boolean getOccur() {
		return occur;
	}

	/**
	 * Sets the occur.
	 *
	 * @param occur the new occur
	 */
	public void setOccur(boolean occur) {
		this.occur = occur;
	}

	/**
	 * Gets the risk.
	 *
	 * @return the risk
	 */
	public Risk getRisk() {
		return risk;
	}

	/**
	 * Sets the risk.
	 *
	 * @param risk the new risk
	 */
	public void setRisk(Risk risk) {
		this.risk = risk;
	}

	/**
	 * Gets the iteration.
	 *
	 * @return the iteration
	 */
	public Iteration getIteration() {
		return iteration;
	}

	/**
	 * Sets the iteration.
	 *
	 * @param iteration the new iteration
	 */
	public void setIteration(Iteration iteration) {
		// This side owns the iteration column behind Iteration.riskPerIterations. Deleting that
		// Iteration, or removing this row from its list, deletes this row.
		this.iteration = iteration;
	}
	
}
