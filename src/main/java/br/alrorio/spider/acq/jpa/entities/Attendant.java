/*
 * Maps a row of the attendant table: an attendant name and an email, linked many-to-one to a
 * Project and to an Iteration through the project and iteration columns. It keeps Object's equals
 * and hashCode, so two separate instances of the same row compare unequal.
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
@Table(name="attendant")
public class Attendant implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The provider assigns this on persist, using the strategy chosen by AUTO; until then it is
	 * null.
	 */
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_attendant")
	private Integer idAttendant;
	@Column (name = "attendant")
	private String attendant;
	@Column (name = "email")
	private String email;
	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;


    /**
     * Both associations are eager by JPA default, so loading an attendant also fetches its Project
     * and its Iteration.
     */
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
        // This is an overload that takes the object to render, not an override of
        // Object.toString(); this runtime class and obj go to SupportFunctions.genericToString.
        return SupportFunctions.genericToString(this.getClass(),obj);
    }


    public Integer getIdAttendant() {
		return idAttendant;
	}

	public void setIdAttendant(Integer idAttendant) {
		this.idAttendant = idAttendant;
	}

	public String getAttendant() {
		return attendant;
	}

	public void setAttendant(String attendant) {
		this.attendant = attendant;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

    public Iteration getIteration() {
        return iteration;
    }

    public void setIteration(Iteration iteration) {
        this.iteration = iteration;
    }
}
