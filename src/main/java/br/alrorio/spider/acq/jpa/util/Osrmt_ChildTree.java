/*
 * Holds one component as three plain mutable fields (name, position in the ordering and type),
 * each set and read through its own setter and getter with no checks; since orderBy is a primitive
 * int, an unset order reads as 0, never null.
 */
package br.alrorio.spider.acq.jpa.util;

/**
 * Componente (fluxo ou detalhe) de um requisito do OSRMT, lido por Osrmt_DatabaseConnection.readRequirementsTree.
 */
public class Osrmt_ChildTree {

    private String componentName;
    private int orderBy;
    private String componentType;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
}
