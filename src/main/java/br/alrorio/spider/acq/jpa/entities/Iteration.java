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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;

/**
 * The Class Iteration.
 */
@Entity
@Table(name = "monitor_iterations")
public class Iteration implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The id iteration. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_iteration")
    private Integer idIteration;
    
    /** The iteration type. */
    @Column(name = "iteration_type")
    private String iterationType;
    
    /** The number. */
    @Column(name = "iteration_number")
    private String number;
    
    /** The completed. */
    @Column(name = "is_completed")
    private boolean completed;
    
    /** The project. */
    @ManyToOne
    @JoinColumn(name="project")
    private Project project;
    
    /** The com channels. */
    @OneToMany(mappedBy = "iteration" , cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<ComChannel> comChannels;

    /** The function by projects. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<FunctionByProject> functionByProjects;
    
    /** The kick offs. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<KickOff> kickOffs;
    
    /** The insertion plans. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<InsertionPlan> insertionPlans;

    /** The interfaces. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<Interface> interfaces;

    /** The selected artifacts. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<SelectedArtifact> selectedArtifacts;
    
    /** The risk per iterations. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<RiskPerIteration> riskPerIterations;
    
    /** The ver products. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<VerProduct> verProducts;

    /** The val products. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<ValProduct> valProducts;

    /** The selected processes. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<SelectedProcess> selectedProcesses;

    /** The deliverable accepteds. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<DeliverableAccepted> deliverableAccepteds;

    /** The invoices. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<Invoice> invoices;

    /** The checklists. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<Checklist> checklists;

    /** The attendants. */
    @OneToMany(mappedBy = "iteration", cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    private List<Attendant> attendants;

    
    /**
     * Gets the project.
     *
     * @return the project
     */
    public Project getProject() {
        // Only this side holds the link: the project column is written from this field alone.
        // Nothing on the Project side is updated by setProject.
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

    /**
     * To string.
     *
     * @param obj the obj
     * @return the string
     */
    public String toString(Object obj) {
        // This overloads Object.toString() rather than overriding it, so printing or concatenating
        // an Iteration never reaches it. It formats the given obj, not this instance's fields,
        // passing this entity's runtime class.
        return SupportFunctions.genericToString(getClass(), obj);
    }

    /**
     * Gets the id iteration.
     *
     * @return the id iteration
     */
    public Integer getIdIteration() {
        // Null until the entity is persisted; the value then comes from the AUTO generator.
        // Iteration defines no equals or hashCode, so two loads of the same row in different
        // sessions are different objects to Java equality.
        return idIteration;
    }

    /**
     * Sets the id iteration.
     *
     * @param idIteration the new id iteration
     */
    public void setIdIteration(Integer idIteration) {
        this.idIteration = idIteration;
    }

    /**
     * Gets the number.
     *
     * @return the number
     */
    public String getNumber() {
        // Stored as text, so sorting by this column is lexical: "10" comes before "9".
        return number;
    }

    /**
     * Sets the number.
     *
     * @param number the new number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Checks if is completed.
     *
     * @return true, if is completed
     */
    public boolean isCompleted() {
        // Primitive field, so a new Iteration starts as false and the value is never null in Java.
        return completed;
    }

    /**
     * Sets the completed.
     *
     * @param completed the new completed
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Gets the com channels.
     *
     * @return the com channels
     */
    public List<ComChannel> getComChannels() {
        // Returns the live list, not a copy. With the ALL and DELETE_ORPHAN cascades, saving or
        // deleting the Iteration saves or deletes every element, and removing an element then
        // flushing deletes that row. The list is null on a new Iteration until one is set.
        return comChannels;
    }

    /**
     * Sets the com channels.
     *
     * @param comChannels the new com channels
     */
    public void setComChannels(List<ComChannel> comChannels) {
        // The foreign key lives on the child side (mappedBy "iteration"), so each ComChannel must
        // have its iteration set to this object. Adding it to this list alone stores no link. On a
        // managed Iteration, Hibernate fails at flush when a delete-orphan collection is replaced
        // by a new list instance, so change the existing list instead.
        this.comChannels = comChannels;
    }

    /**
     * Gets the function by projects.
     *
     * @return the function by projects
     */
    public List<FunctionByProject> getFunctionByProjects() {
        return functionByProjects;
    }

    /**
     * Sets the function by projects.
     *
     * @param functionByProjects the new function by projects
     */
    public void setFunctionByProjects(List<FunctionByProject> functionByProjects) {
        // The same rules apply as for com channels: set each child's iteration, and on a managed
        // Iteration change the existing list rather than replacing it. The remaining collection
        // setters follow these rules too.
        this.functionByProjects = functionByProjects;
    }

    /**
     * Gets the kick offs.
     *
     * @return the kick offs
     */
    public List<KickOff> getKickOffs() {
        return kickOffs;
    }

    /**
     * Sets the kick offs.
     *
     * @param kickOffs the new kick offs
     */
    public void setKickOffs(List<KickOff> kickOffs) {
        this.kickOffs = kickOffs;
    }

    /**
     * Gets the insertion plans.
     *
     * @return the insertion plans
     */
    public List<InsertionPlan> getInsertionPlans() {
        return insertionPlans;
    }

    /**
     * Sets the insertion plans.
     *
     * @param insertionPlans the new insertion plans
     */
    public void setInsertionPlans(List<InsertionPlan> insertionPlans) {
        this.insertionPlans = insertionPlans;
    }

    /**
     * Gets the interfaces.
     *
     * @return the interfaces
     */
    public List<Interface> getInterfaces() {
        return interfaces;
    }

    /**
     * Sets the interfaces.
     *
     * @param interfaces the new interfaces
     */
    public void setInterfaces(List<Interface> interfaces) {
        this.interfaces = interfaces;
    }

    /**
     * Gets the selected artifacts.
     *
     * @return the selected artifacts
     */
    public List<SelectedArtifact> getSelectedArtifacts() {
        return selectedArtifacts;
    }

    /**
     * Sets the selected artifacts.
     *
     * @param selectedArtifacts the new selected artifacts
     */
    public void setSelectedArtifacts(List<SelectedArtifact> selectedArtifacts) {
        this.selectedArtifacts = selectedArtifacts;
    }

    /**
     * Gets the risk per iterations.
     *
     * @return the risk per iterations
     */
    public List<RiskPerIteration> getRiskPerIterations() {
        // Removing a RiskPerIteration from this list deletes that row when the session flushes.
        // The Risk it points to is not deleted.
        return riskPerIterations;
    }

    /**
     * Sets the risk per iterations.
     *
     * @param riskPerIterations the new risk per iterations
     */
    public void setRiskPerIterations(List<RiskPerIteration> riskPerIterations) {
        this.riskPerIterations = riskPerIterations;
    }

    /**
     * Gets the ver products.
     *
     * @return the ver products
     */
    public List<VerProduct> getVerProducts() {
        return verProducts;
    }

    /**
     * Sets the ver products.
     *
     * @param verProducts the new ver products
     */
    public void setVerProducts(List<VerProduct> verProducts) {
        this.verProducts = verProducts;
    }

    /**
     * Gets the val products.
     *
     * @return the val products
     */
    public List<ValProduct> getValProducts() {
        return valProducts;
    }

    /**
     * Sets the val products.
     *
     * @param valProducts the new val products
     */
    public void setValProducts(List<ValProduct> valProducts) {
        this.valProducts = valProducts;
    }

    /**
     * Gets the selected processes.
     *
     * @return the selected processes
     */
    public List<SelectedProcess> getSelectedProcesses() {
        return selectedProcesses;
    }

    /**
     * Sets the selected processes.
     *
     * @param selectedProcesses the new selected processes
     */
    public void setSelectedProcesses(List<SelectedProcess> selectedProcesses) {
        this.selectedProcesses = selectedProcesses;
    }

    /**
     * Gets the iteration type.
     *
     * @return the iteration type
     */
    public String getIterationType() {
        // Free text with no check in this class; any value, including null, is stored as given.
        return iterationType;
    }

    /**
     * Sets the iteration type.
     *
     * @param iterationType the new iteration type
     */
    public void setIterationType(String iterationType) {
        this.iterationType = iterationType;
    }

    /**
     * Gets the deliverable accepteds.
     *
     * @return the deliverable accepteds
     */
    public List<DeliverableAccepted> getDeliverableAccepteds() {
        return deliverableAccepteds;
    }

    /**
     * Sets the deliverable accepteds.
     *
     * @param deliverableAccepteds the new deliverable accepteds
     */
    public void setDeliverableAccepteds(List<DeliverableAccepted> deliverableAccepteds) {
        this.deliverableAccepteds = deliverableAccepteds;
    }

    /**
     * Gets the invoices.
     *
     * @return the invoices
     */
    public List<Invoice> getInvoices() {
        return invoices;
    }

    /**
     * Sets the invoices.
     *
     * @param invoices the new invoices
     */
    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    /**
     * Gets the checklists.
     *
     * @return the checklists
     */
    public List<Checklist> getChecklists() {
        return checklists;
    }

    /**
     * Sets the checklists.
     *
     * @param checklists the new checklists
     */
    public void setChecklists(List<Checklist> checklists) {
        this.checklists = checklists;
    }

    /**
     * Gets the attendants.
     *
     * @return the attendants
     */
    public List<Attendant> getAttendants() {
        return attendants;
    }

    /**
     * Sets the attendants.
     *
     * @param attendants the new attendants
     */
    public void setAttendants(List<Attendant> attendants) {
        this.attendants = attendants;
    }

}
