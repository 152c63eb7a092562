package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.User;

/**
 * Class that implements the visual component of the OSRMT configuration: the database whose
 * requirements Osrmt_DatabaseConnection reads
 */
public class OsrmtConfigurationUI extends ToolConfigurationUI {

	public OsrmtConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal, "osrmt", null, true);
	}
}
