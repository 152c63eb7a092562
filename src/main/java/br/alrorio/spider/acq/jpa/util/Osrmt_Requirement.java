/*
 * Holds the values of one artifactdetail row as filled by
 * Osrmt_DatabaseConnection.readRequirements, through plain getters and setters with no validation.
 */
package br.alrorio.spider.acq.jpa.util;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

public class Osrmt_Requirement {

    /**
     * Filled from the artifact_id column; readRequirementsTree uses it as the parent_id when it
     * queries the requirement tree.
     */
    private int artifactId;
    private String artifactName;
    private String product;
    private String artifactStatus;
    private String artifactPriority;
    /**
     * Filled from the "description" column.
     */
    private String artifactDescription;
    private String artifactGoal;
    private String artifactContext;
    private String artifactPreCondition;
    private String artifactPostCondition;
    /**
     * Set only when the row's category code matches one of the four mapped codes; otherwise it
     * stays null.
     */
    private String artifactCategory;
    private String artifactType;

    public int getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getArtifactStatus() {
        return artifactStatus;
    }

    public void setArtifactStatus(String artifactStatus) {
        this.artifactStatus = artifactStatus;
    }

    public String getArtifactPriority() {
        return artifactPriority;
    }

    public void setArtifactPriority(String artifactPriority) {
        this.artifactPriority = artifactPriority;
    }

    public String getArtifactDescription() {
        return artifactDescription;
    }

    public void setArtifactDescription(String artifactDescription) {
        this.artifactDescription = artifactDescription;
    }

    public String getArtifactGoal() {
        return artifactGoal;
    }

    public void setArtifactGoal(String artifactGoal) {
        this.artifactGoal = artifactGoal;
    }

    public String getArtifactContext() {
        return artifactContext;
    }

    public void setArtifactContext(String artifactContext) {
        this.artifactContext = artifactContext;
    }

    public String getArtifactPreCondition() {
        return artifactPreCondition;
    }

    public void setArtifactPreCondition(String artifactPreCondition) {
        this.artifactPreCondition = artifactPreCondition;
    }

    public String getArtifactPostCondition() {
        return artifactPostCondition;
    }

    public void setArtifactPostCondition(String artifactPostCondition) {
        this.artifactPostCondition = artifactPostCondition;
    }

    /**
     * Overloads toString instead of overriding it, so printing this object does not call it. It
     * formats the object passed in, not this one, by handing that object's runtime class and the
     * object to SupportFunctions.genericToString; a null argument throws NullPointerException.
     */
    public String toString(Object obj) {
        return SupportFunctions.genericToString(obj.getClass(), obj);
    }

    public String getArtifactCategory() {
        return artifactCategory;
    }

    public void setArtifactCategory(String artifactCategory) {
        this.artifactCategory = artifactCategory;
    }

    /**
     * Filled from the ArtifactType column, separately from the category label.
     */
    public String getArtifactType() {
        return artifactType;
    }

    public void setArtifactType(String artifactType) {
        this.artifactType = artifactType;
    }
}
