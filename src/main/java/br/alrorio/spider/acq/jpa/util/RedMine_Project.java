/*
 * Carries one project's name, description and identifier as plain mutable strings; nothing in this
 * class derives the identifier from the name.
 */
package br.alrorio.spider.acq.jpa.util;

/**
 * Projeto a cadastrar no Redmine; o identificador é SupportFunctions.urlString do nome.
 */
public class RedMine_Project {

    private String name;
    private String description;
    /**
     * Set on its own: a later setName does not refresh it, so both must be kept in step by whoever
     * fills the object.
     */
    private String identifier;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
