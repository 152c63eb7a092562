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
 * The Class KickOff.
 */
@Entity
@Table(name = "kickoff")
public class KickOff implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The id understandment. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_kickoff")
    private Integer idUnderstandment;
    
    /** The meeting. */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "meeting", columnDefinition = "LONGBLOB")
    private byte[] meeting;
    
    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;
    
    /** The term date. */
    @Column(name = "term_date")
    @Temporal(TemporalType.DATE)
    private Date termDate;
    
    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;
    
    /** The iteration. */
    @ManyToOne
    @JoinColumn(name = "iteration")
    private Iteration iteration;


    /**
     * Gets the id understandment.
     *
     * @return the id understandment
     */
    public Integer getIdUnderstandment() {
        // Null until persisted; equals and hashCode depend only on this value.
        return idUnderstandment;
    }

    /**
     * Sets the id understandment.
     *
     * @param idContract the new id understandment
     */
    public void setIdUnderstandment(Integer idContract) {
        this.idUnderstandment = idContract;
    }

    /**
     * Gets the meeting.
     *
     * @return the meeting
     */
    public byte[] getMeeting() {
        // Returns the stored array itself, so changing its bytes changes this entity's state.
        return meeting;
    }

    /**
     * Sets the meeting.
     *
     * @param meeting the new meeting
     */
    public void setMeeting(byte[] meeting) {
        this.meeting = meeting;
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
        // Every unsaved KickOff hashes to 0, and the hash changes once the id is assigned. A
        // KickOff added to a HashSet or used as a map key before it is persisted cannot be found
        // there afterwards.
        int hash = 0;
        hash += (getIdUnderstandment() != null ? getIdUnderstandment().hashCode() : 0);
        return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof KickOff)) {
            // Also returns false for a null argument, because instanceof is false for null.
            return false;
        }
        KickOff other = (KickOff) object;
        // Two KickOffs that both have a null id count as equal; a null id and a set id never do.
        // Otherwise equality depends on the id value alone, and every other field is ignored.
        if ((this.getIdUnderstandment() == null && other.getIdUnderstandment() != null) || (this.getIdUnderstandment() != null && !this.idUnderstandment.equals(other.idUnderstandment))) {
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
        // This is an overload, not an override of Object.toString(). It formats obj, not this
        // instance.
        return SupportFunctions.genericToString(this.getClass(), obj);
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the term date.
     *
     * @return the term date
     */
    public Date getTermDate() {
        return termDate;
    }

    /**
     * Sets the term date.
     *
     * @param termDate the new term date
     */
    public void setTermDate(Date termDate) {
        // The column is DATE, so any time-of-day part is dropped when saved.
        this.termDate = termDate;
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
        // This field writes the iteration column that Iteration.kickOffs reads through mappedBy.
        // Calling this setter, not adding to that list, is what stores the link.
        this.iteration = iteration;
    }
}
