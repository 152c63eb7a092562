package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Entidade que representa um fornecedor.
 */
@Entity
@Table(name = "supplier", uniqueConstraints = @UniqueConstraint(name = "cnpj", columnNames = "cnpj")) // a chave leva o nome da coluna, que a mensagem de entrada duplicada mostra
public class Supplier implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id supplier. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_supplier")
    private Integer idSupplier;

    /** The name. */
    @Column(name = "name")
    private String name;

    /**
     * The cnpj. Unique: getSupplierByCnpj finds a supplier by it.
     */
    @Column(name = "cnpj")
    private String cnpj;

    /**
     * The email the solicitation package is sent to.
     */
    @Column(name = "email")
    private String email;

    /**
     * Gets the id supplier.
     *
     * @return the id supplier
     */
    public Integer getIdSupplier() {
        return idSupplier;
    }

    /**
     * Sets the id supplier.
     *
     * @param idSupplier the new id supplier
     */
    public void setIdSupplier(Integer idSupplier) {
        this.idSupplier = idSupplier;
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
     * Gets the email.
     *
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the email.
     *
     * @param email the new email
     */
    public void setEmail(String email) {
        this.email = email;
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
