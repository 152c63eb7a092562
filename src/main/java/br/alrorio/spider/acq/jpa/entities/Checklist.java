/*
 * Maps a row of the checklist table: function, options and checklist strings with many-to-one
 * links to a Project and an Iteration. Equality falls back to object identity because equals and
 * hashCode are not overridden, and toString(Object) delegates to SupportFunctions.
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
@Table(name="checklist")
public class Checklist implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * AUTO leaves the generation strategy to the provider, and the id is null until persisted.
	 */
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_checklist")
	private Integer idChecklist;
	/**
	 * These three columns use the provider's default string column type, unlike the LONGTEXT
	 * fields in the sibling entities.
	 */
	@Column (name = "function")
	private String function;
	@Column (name = "options")
	private String options;
	@Column (name = "checklist")
	private String checklist;
	/**
	 * Both links default to eager fetching, so a loaded checklist brings its Project and its
	 * Iteration with it.
	 */
	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;
    @ManyToOne
	@JoinColumn (name = "iteration")
	private Iteration iteration;

    /**
     * <p>Returns a String that represents the value of this object.</p>
     *
     * @return a String representation of the value of this object in a format
     * convenient for a human to read.
     */
    public String toString(Object obj) {
        // This overloads Object.toString() instead of overriding it; obj is the value rendered,
        // together with this runtime class.
        return SupportFunctions.genericToString(this.getClass(),obj);
    }

    public Iteration getIteration() {
        return iteration;
    }

    public void setIteration(Iteration iteration) {
        this.iteration = iteration;
    }

    public Integer getIdChecklist() {
		return idChecklist;
	}

	public void setIdChecklist(Integer idChecklist) {
		this.idChecklist = idChecklist;
	}

	public String getChecklist() {
		return checklist;
	}

	public void setChecklist(String checklist) {
		this.checklist = checklist;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
    
	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

}
