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
 * Entidade que representa uma função (opção do menu) liberada por um perfil.
 */
@Entity
@Table(name = "function")
public class Function implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id function. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_function")
    private Integer idFunction;

    /**
     * The name, the menu label the function stands for.
     */
    @Column(name = "name")
    private String name;

    /**
     * The index: the row of the function in the menu tree (index is a reserved word).
     */
    @Column(name = "tree_index")
    private int index;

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
    public void setNome(String name) {
        this.name = name;
    }

    /**
     * Gets the index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     *
     * @param index the new index
     */
    public void setIndex(int index) {
        this.index = index;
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
