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
 * Entidade que representa um processo do fornecedor selecionado para
 * monitoramento em uma iteração.
 */
@Entity
@Table(name = "selected_process")
public class SelectedProcess implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id process. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_process")
    private Integer idProcess;

    /** The name. */
    @Column(name = "name")
    private String name;

    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;

    /** The checklist. */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "checklist", columnDefinition = "LONGBLOB")
    private byte[] checklist;

    /**
     * The report: the measure analysis report. Null until one is uploaded.
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "report", columnDefinition = "LONGBLOB")
    private byte[] report;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * The iteration. Iteration.selectedProcesses is mapped by this field.
     */
    @ManyToOne
    @JoinColumn(name = "iteration")
    private Iteration iteration;

    /**
     * Gets the id process.
     *
     * @return the id process
     */
    public Integer getIdProcess() {
        return idProcess;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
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
     * Gets the checklist.
     *
     * @return the checklist
     */
    public byte[] getChecklist() {
        return checklist;
    }

    /**
     * Sets the checklist.
     *
     * @param checklist the new checklist
     */
    public void setChecklist(byte[] checklist) {
        this.checklist = checklist;
    }

    /**
     * Gets the report.
     *
     * @return the report
     */
    public byte[] getReport() {
        return report;
    }

    /**
     * Sets the report.
     *
     * @param report the new report
     */
    public void setReport(byte[] report) {
        this.report = report;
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
     * Sets the iteration.
     *
     * @param iteration the new iteration
     */
    public void setIteration(Iteration iteration) {
        this.iteration = iteration;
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
