package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.User;

/**
 * Class that implements the visual component of the Spider-MPlan configuration: the web address
 * (measurement plan pages) and the database that MPlan_DatabaseConnection writes
 */
public class SpiderMpConfigurationUI extends ToolConfigurationUI {

	public SpiderMpConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal, "spider_mp", "URL da Spider-MPlan:", true);
	}
}
