/*
 * Maps a row of the contract_final table: the contract file as a lazily fetched LONGBLOB, LONGTEXT
 * observations, a date-only term date, a Project link and a link to the selected
 * IdentifiedSupplier. getSupplier and setSupplier are aliases over select_proposal, so both name
 * pairs read and write the same select_proposal column. Equality and hashing rest on the generated
 * id only.
 */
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
 * JPA Entity Bean
 * 
 */
@Entity
@Table(name="contract_final")
public class ContractFinal implements Serializable {


	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue (strategy = GenerationType.AUTO)
	@Column (name = "id_contract")
	private Integer idContract;
	/**
	 * LAZY on a basic field is only a hint in JPA, so the bytes may still be read with the rest of
	 * the row.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Column (name = "contract",columnDefinition="LONGBLOB")
	private byte[] contract;
    @Column (name = "observations",columnDefinition="LONGTEXT")
    private String observations;
    /**
     * TemporalType.DATE keeps only the calendar date; any time of day in the Date is dropped when
     * stored.
     */
    @Column(name = "term_date")
    @Temporal(TemporalType.DATE)
    private Date termDate;

	@ManyToOne
	@JoinColumn (name = "project")
	private Project project;
    @ManyToOne
	@JoinColumn (name = "select_proposal")
	private IdentifiedSupplier select_proposal;

	public Integer getIdContract() {
		return idContract;
	}

	public void setIdContract(Integer idContract) {
		this.idContract = idContract;
	}
    
    public IdentifiedSupplier getSelect_proposal() {
		return select_proposal;
	}

	public void setSelect_proposal(IdentifiedSupplier select_proposal) {
		this.select_proposal = select_proposal;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Project getProject() {
		return project;
	}

    /**
     * This is an alias for getSelect_proposal and adds no column of its own.
     */
    public IdentifiedSupplier getSupplier() { return getSelect_proposal();}

    public byte[] getContract() {
		return contract;
	}

	public void setContract(byte[] contract) {
		this.contract = contract;
	}

    public void setSupplier(IdentifiedSupplier supplier) {
        setSelect_proposal(supplier);
    }

	@Override
	public int hashCode() {
		int hash = 0;
		// Id 7 hashes to 7 and a null id hashes to 0, which matches the id-only equals.
		hash += (getIdContract() != null ? getIdContract().hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof ContractFinal))
		{
			return false;
		}
		ContractFinal other = (ContractFinal) object;
		// Only a differing id, or a null id facing a set one, gives false; two null ids count as
		// equal.
		if ((this.getIdContract() == null && other.getIdContract() != null)
				|| (this.getIdContract() != null && !idContract.equals(other.idContract)))
		{
			return false;
		}
		return true;
	}

	/**
	 * This overloads Object.toString() and passes this runtime class and obj to SupportFunctions.
	 */
	public String toString(Object obj) {
		return SupportFunctions.genericToString(this.getClass(),obj);
	}
    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public Date getTermDate() {
        return termDate;
    }

    public void setTermDate(Date termDate) {
        this.termDate = termDate;
    }
}
