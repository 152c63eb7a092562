package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Entidade que representa um projeto de aquisição. As demais entidades
 * se ligam a ele pelo campo project.
 */
@Entity
@Table(name = "project", uniqueConstraints = @UniqueConstraint(name = "name", columnNames = "name")) // a chave leva o nome da coluna, que a mensagem de entrada duplicada mostra
public class Project implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id project. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_project")
    private Integer idProject;

    /**
     * The name. Unique: the combo of MainUI and getProjectByName find a project by its name.
     */
    @Column(name = "name")
    private String name;

    /** The description. */
    @Column(name = "description", columnDefinition = "LONGTEXT")
    private String description;

    /**
     * The status, e.g. "Seleção do Fornecedor" or "Em Execução".
     */
    @Column(name = "status")
    private String status;

    /** The plan completed. */
    @Column(name = "is_plan_completed")
    private boolean planCompleted;

    /** The select completed. */
    @Column(name = "is_select_completed")
    private boolean selectCompleted;

    /**
     * The rows of every entity that points at this project (mappedBy "project"). They
     * exist only so that removing the project removes them first: CascadeType.REMOVE, no orphan
     * removal, no accessors. Adding to these lists stores nothing; the child's project field holds
     * the link.
     */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Assessment> assessments;

    /** The attendants. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Attendant> attendants;

    /** The checklists. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Checklist> checklists;

    /** The com channels. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<ComChannel> comChannels;

    /** The contract finals. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<ContractFinal> contractFinals;

    /** The contract terms. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<ContractTerms> contractTerms;

    /** The decision makings. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<DecisionMaking> decisionMakings;

    /** The deliverable accepteds. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<DeliverableAccepted> deliverableAccepteds;

    /** The deliverables. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Deliverable> deliverables;

    /** The end projects. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<EndProject> endProjects;

    /** The expectation and responsibilities. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<ExpectationAndResponsibility> expectationAndResponsibilities;

    /** The factors. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Factor> factors;

    /** The function by projects. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<FunctionByProject> functionByProjects;

    /** The identified suppliers. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<IdentifiedSupplier> identifiedSuppliers;

    /** The insertion plans. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<InsertionPlan> insertionPlans;

    /** The interfaces. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Interface> interfaces;

    /** The invoices. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Invoice> invoices;

    /** The iterations. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Iteration> iterations;

    /** The kick offs. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<KickOff> kickOffs;

    /** The needs. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Need> needs;

    /** The requirements. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Requirement> requirements;

    /** The responsibilities. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Responsibility> responsibilities;

    /** The risks. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Risk> risks;

    /** The selected artifacts. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<SelectedArtifact> selectedArtifacts;

    /** The selected processes. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<SelectedProcess> selectedProcesses;

    /** The skills. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Skill> skills;

    /** The solicitation package appends. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<SolicitationPackageAppend> solicitationPackageAppends;

    /** The solicitation packages. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<SolicitationPackage> solicitationPackages;

    /** The stakeholders. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Stakeholder> stakeholders;

    /** The strategies. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Strategy> strategies;

    /** The technical viabilities. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<TechnicalViability> technicalViabilities;

    /** The techniques. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<Technique> techniques;

    /** The terms understandments. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<TermsUnderstandment> termsUnderstandments;

    /** The test cases. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<TestCase> testCases;

    /** The user by projects. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<UserByProject> userByProjects;

    /** The val products. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<ValProduct> valProducts;

    /** The ver products. */
    @OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
    private List<VerProduct> verProducts;

    /**
     * Gets the id project.
     *
     * @return the id project
     */
    public Integer getIdProject() {
        return idProject;
    }

    /**
     * Sets the id project.
     *
     * @param idProject the new id project
     */
    public void setIdProject(Integer idProject) {
        this.idProject = idProject;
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
     * Gets the status.
     *
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status the new status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Checks if is plan completed.
     *
     * @return true, if is plan completed
     */
    public boolean isPlanCompleted() {
        return planCompleted;
    }

    /**
     * Sets the plan completed.
     *
     * @param planCompleted the new plan completed
     */
    public void setPlanCompleted(boolean planCompleted) {
        this.planCompleted = planCompleted;
    }

    /**
     * Checks if is select completed.
     *
     * @return true, if is select completed
     */
    public boolean isSelectCompleted() {
        return selectCompleted;
    }

    /**
     * Sets the select completed.
     *
     * @param selectCompleted the new select completed
     */
    public void setSelectCompleted(boolean selectCompleted) {
        this.selectCompleted = selectCompleted;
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
