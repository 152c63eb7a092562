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
 * Entidade que representa uma estratégia (opção de compra) de aquisição.
 */
@Entity
@Table(name = "strategy")
public class Strategy implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id strategy. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_strategy")
    private Integer idStrategy;

    /** The name. */
    @Column(name = "name")
    private String name;

    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;

    /** The selected. */
    @Column(name = "is_selected")
    private boolean selected;

    /**
     * The checklist file. Null until one is uploaded.
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "checklist_file", columnDefinition = "LONGBLOB")
    private byte[] checklistFile;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * Gets the id strategy.
     *
     * @return the id strategy
     */
    public Integer getIdStrategy() {
        return idStrategy;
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
     * Checks if is selected.
     *
     * @return true, if is selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the selected.
     *
     * @param selected the new selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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
