/*
 * Maps a row of the com_channel table: a channel type, two channel value strings in channel_value
 * and channel_value_supplier, acquirer and supplier strings, and many-to-one links to a Project
 * and an Iteration. The getters and setters only copy fields, with no checks, and the
 * identity-based equals from Object is kept. toString(Object) hands rendering to SupportFunctions.
 */
package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * JPA Entity Bean
 * 
 */
@Entity
@Table(name = "com_channel")
public class ComChannel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This maps to column id_channel and is generated by AUTO; it is null on new instances until
	 * they are persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_channel")
	private Integer idChannel;
	@Column(name = "channel_type")
	private String channelType;
	@Column(name = "channel_value")
	private String channelValue;
    /**
     * This is a separate column from channelValue, and setting one never changes the other.
     */
    @Column(name = "channel_value_supplier")
    private String channelValueSupplier;
	/**
	 * These are plain strings, not associations, so no foreign key ties them to other tables.
	 */
	@Column(name = "acquirer")
	private String acquirer;
	@Column(name = "supplier")
	private String supplier;
	/**
	 * The link is eager by JPA default; the join columns hold the keys of the referenced Project
	 * and Iteration.
	 */
	@ManyToOne
	@JoinColumn(name = "project")
	private Project project;
    @ManyToOne
    @JoinColumn(name = "iteration")
    private Iteration iteration;

	public Integer getIdChannel() {
		return idChannel;
	}

	public void setIdChannel(Integer idChannel) {
		this.idChannel = idChannel;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getChannelValue() {
		return channelValue;
	}

	public void setChannelValue(String channelValue) {
		this.channelValue = channelValue;
	}

	public String getAcquirer() {
		return acquirer;
	}

	public void setAcquirer(String acquirer) {
		this.acquirer = acquirer;
	}
	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

    /**
     * This is an overload, not an override, of Object.toString(); this runtime class and obj are
     * passed to SupportFunctions.
     */
    public String toString(Object obj) {
        return SupportFunctions.genericToString(this.getClass(),obj);
    }

    public String getChannelValueSupplier() {
        return channelValueSupplier;
    }

    public void setChannelValueSupplier(String channelValueSupplier) {
        this.channelValueSupplier = channelValueSupplier;
    }

    public Iteration getIteration() {
        return iteration;
    }

    public void setIteration(Iteration iteration) {
        this.iteration = iteration;
    }
}
