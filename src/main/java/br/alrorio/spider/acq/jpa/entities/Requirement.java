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

/**
 * Entidade que representa a revisão dos requisitos de um projeto (o checklist
 * preenchido). Os requisitos ficam na ferramenta Osrmt.
 */
@Entity
@Table(name = "requirement")
public class Requirement implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id requirement. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_requirement")
    private Integer idRequirement;

    /** The checklist file. */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "checklist_file", columnDefinition = "LONGBLOB")
    private byte[] checklistFile;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * Gets the checklist file.
     *
     * @return the checklist file
     */
    public byte[] getChecklistFile() {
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
     * Sets the project.
     *
     * @param project the new project
     */
    public void setProject(Project project) {
        this.project = project;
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
