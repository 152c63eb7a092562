package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade que representa a unidade organizacional que usa o sistema. Há uma só.
 */
@Entity
@Table(name = "organizational_unit")
public class OrganizationalUnit implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id organizational unit. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_organizational_unit")
    private Integer idOrganizationalUnit;

    /** The name. */
    @Column(name = "name")
    private String name;

    /** The owner. */
    @Column(name = "owner")
    private String owner;

    /** The cnpj. */
    @Column(name = "cnpj")
    private String cnpj;

    /** The sector. */
    @Column(name = "sector")
    private String sector;

    /**
     * The size: "Grande Porte", "Médio Porte" or "Pequeno Porte".
     */
    @Column(name = "size")
    private String size;

    /**
     * The type: "Empresa Privada" or "Empresa Pública".
     */
    @Column(name = "type")
    private String type;

    /**
     * The level: "Federal", "Estadual", "Distrital" or "Municipal".
     */
    @Column(name = "level")
    private String level;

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
     * Gets the owner.
     *
     * @return the owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the owner.
     *
     * @param owner the new owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Gets the cnpj.
     *
     * @return the cnpj
     */
    public String getCnpj() {
        return cnpj;
    }

    /**
     * Sets the cnpj.
     *
     * @param cnpj the new cnpj
     */
    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * Gets the sector.
     *
     * @return the sector
     */
    public String getSector() {
        return sector;
    }

    /**
     * Sets the sector.
     *
     * @param sector the new sector
     */
    public void setSector(String sector) {
        this.sector = sector;
    }

    /**
     * Gets the size.
     *
     * @return the size
     */
    public String getSize() {
        return size;
    }

    /**
     * Sets the size.
     *
     * @param size the new size
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the new type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets the level.
     *
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * Sets the level.
     *
     * @param level the new level
     */
    public void setLevel(String level) {
        this.level = level;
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
