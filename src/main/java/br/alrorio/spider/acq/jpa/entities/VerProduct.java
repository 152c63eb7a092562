/*
 * JPA entity for the ver_product table: a named product record holding three lazily loaded binary
 * documents (checklist, review and conform report), the short text columns conform and assessment,
 * and several long text columns, linked to a Project and an Iteration. Every method is a plain
 * getter or setter over a mapped field, apart from a toString overload. equals and hashCode are
 * not overridden, so two instances are equal only when they are the same object, even if they
 * share an id.
 */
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="ver_product")
public class VerProduct implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * GenerationType.AUTO leaves the key strategy to the provider; a new instance carries a null
	 * id until the provider assigns one.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name="id_product")
	private Integer idProduct;

	/**
	 * FetchType.LAZY on a basic field is only a hint, so the provider may still read these blobs
	 * with the rest of the row.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Column(name="checklist", columnDefinition="LONGBLOB")
	private byte[] checklist;

	@Basic(fetch = FetchType.LAZY)
	@Column(name="review", columnDefinition="LONGBLOB")
	private byte[] review;
	
	@Basic(fetch = FetchType.LAZY)
	@Column(name="conform_report", columnDefinition="LONGBLOB")
	private byte[] conformReport;
	
	/**
	 * With no length set, name, conform and assessment use the provider's default string column
	 * size, not the LONGTEXT used for the long fields.
	 */
	@Column(name="name")
	private String name;
	
	@Column(name="conform")
	private String conform;
	
	@Column(name="assessment")
	private String assessment;
	
	@Column(name="description", columnDefinition="LONGTEXT")
	private String description;
	
	@Column(name="observations", columnDefinition="LONGTEXT")
	private String observations;
	
	@Column(name="limitations", columnDefinition="LONGTEXT")
	private String limitations;
	
	@Column(name="scope", columnDefinition="LONGTEXT")
	private String scope;
	
	@Column(name="weakest_points", columnDefinition="LONGTEXT")
	private String weakestPoints;
	
	@Column(name="strongest_points", columnDefinition="LONGTEXT")
	private String strongestPoints;
	
	
	/**
	 * ManyToOne fetches eagerly by default, so loading a product also loads its project and its
	 * iteration.
	 */
	@ManyToOne
	@JoinColumn(name="project")
	private Project project;
	
	@ManyToOne
	@JoinColumn(name="iteration")
	private Iteration iteration;

	public Integer getIdProduct() {
		return idProduct;
	}

	public void setIdProduct(Integer idProduct) {
		this.idProduct = idProduct;
	}

	/**
	 * Returns the stored array, not a copy, so edits to its bytes change the entity; the review
	 * and conform report getters work the same way.
	 */
	public byte[] getChecklist() {
		return checklist;
	}

	public void setChecklist(byte[] checklist) {
		this.checklist = checklist;
	}

	public byte[] getReview() {
		return review;
	}

	public void setReview(byte[] review) {
		this.review = review;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	/**
	 * Having a parameter, this overloads rather than overrides Object.toString(); it hands this
	 * entity's class and the given object to SupportFunctions.genericToString.
	 */
	public String toString(Object obj) {
		return SupportFunctions.genericToString(getClass(), obj);
	}

	public Iteration getIteration() {
		return iteration;
	}

	public void setIteration(Iteration iteration) {
		this.iteration = iteration;
	}

	public String getConform() {
		return conform;
	}

	public void setConform(String conform) {
		this.conform = conform;
	}

	public byte[] getConformReport() {
		return conformReport;
	}

	/**
	 * Stores the caller's array reference directly, so later changes to that array are seen by the
	 * entity.
	 */
	public void setConformReport(byte[] conformReport) {
		this.conformReport = conformReport;
	}

	public String getObservations() {
		return observations;
	}

	public void setObservations(String observations) {
		this.observations = observations;
	}

	public String getLimitations() {
		return limitations;
	}

	public void setLimitations(String limitations) {
		this.limitations = limitations;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getWeakestPoints() {
		return weakestPoints;
	}

	public void setWeakestPoints(String weakestPoints) {
		this.weakestPoints = weakestPoints;
	}

	public String getStrongestPoints() {
		return strongestPoints;
	}

	public void setStrongestPoints(String strongestPoints) {
		this.strongestPoints = strongestPoints;
	}

	/**
	 * assessment maps to a short string column, unlike the LONGTEXT fields such as observations
	 * and scope.
	 */
	public String getAssessment() {
		return assessment;
	}

	public void setAssessment(String assessment) {
		this.assessment = assessment;
	}

	
		
	
}
