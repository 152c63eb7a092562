package br.alrorio.spider.acq.ui.common;

import java.awt.Color;

import javax.swing.JDialog;

/**
 * Camada translúcida, sem moldura e não modal, que cobre a janela principal enquanto um diálogo
 * modal aberto sobre ela é exibido.
 */
public class FadedPaneUI extends JDialog {

	private static final long serialVersionUID = 1L;

	public FadedPaneUI(MainUI parent) {
		super(parent, false);
		setUndecorated(true);
		setFocusableWindowState(false);
		setBackground(new Color(0, 0, 0, 90));
		setBounds(parent.getBounds());
	}
}
