package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidade que representa uma fatura apresentada pelo fornecedor.
 */
@Entity
@Table(name = "invoice")
public class Invoice implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id invoice. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_invoice")
    private Integer idInvoice;

    /** The term date. */
    @Column(name = "term_date")
    @Temporal(TemporalType.DATE)
    private Date termDate;

    /** The observations. */
    @Column(name = "observations", columnDefinition = "LONGTEXT")
    private String observations;

    /**
     * The invoice file (PDF).
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "invoice", columnDefinition = "LONGBLOB")
    private byte[] invoice;

    /** The project. */
    @ManyToOne
    @JoinColumn(name = "project")
    private Project project;

    /**
     * The iteration. Iteration.invoices is mapped by this field; no caller sets it.
     */
    @ManyToOne
    @JoinColumn(name = "iteration")
    private Iteration iteration;

    /**
     * Gets the id invoice.
     *
     * @return the id invoice
     */
    public Integer getIdInvoice() {
        return idInvoice;
    }

    /**
     * Gets the term date.
     *
     * @return the term date
     */
    public Date getTermDate() {
        return termDate;
    }

    /**
     * Sets the term date.
     *
     * @param termDate the new term date
     */
    public void setTermDate(Date termDate) {
        this.termDate = termDate;
    }

    /**
     * Gets the observations.
     *
     * @return the observations
     */
    public String getObservations() {
        return observations;
    }

    /**
     * Sets the observations.
     *
     * @param observations the new observations
     */
    public void setObservations(String observations) {
        this.observations = observations;
    }

    /**
     * Gets the invoice.
     *
     * @return the invoice
     */
    public byte[] getInvoice() {
        return invoice;
    }

    /**
     * Sets the invoice.
     *
     * @param invoice the new invoice
     */
    public void setInvoice(byte[] invoice) {
        this.invoice = invoice;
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
