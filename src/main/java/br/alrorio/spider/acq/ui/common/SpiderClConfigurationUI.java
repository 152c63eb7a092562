package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.User;

/**
 * Class that implements the visual component of the Spider-CL configuration: only the web
 * address, where the checklists are created and applied
 */
public class SpiderClConfigurationUI extends ToolConfigurationUI {

	public SpiderClConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal, "spider_cl", "URL da Spider-CL:", false);
	}
}
