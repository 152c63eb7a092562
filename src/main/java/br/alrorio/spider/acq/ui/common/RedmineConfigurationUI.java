package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.User;

/**
 * Class that implements the visual component of the Redmine configuration: the web address
 * (issues pages) and the database that RedMine_DatabaseConnection writes
 */
public class RedmineConfigurationUI extends ToolConfigurationUI {

	public RedmineConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal, "redmine", "URL do Redmine:", true);
	}
}
