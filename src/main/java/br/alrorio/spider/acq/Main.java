package br.alrorio.spider.acq;

import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.AdminUserRegistrationUI;
import br.alrorio.spider.acq.ui.common.DatabaseConfigUI;
import br.alrorio.spider.acq.ui.common.LoginUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.misc.IconsCollection;

import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Início da aplicação: configura o banco de dados enquanto não for possível conectar, cadastra o
 * primeiro administrador quando não há usuários e abre o login sobre a tela de abertura.
 */
public class Main {

	public static void main(String[] args) {
		while (true) {
			try {
				DatabaseGeneration.getInstance();
				break;
			} catch (RuntimeException ex) {
				new DatabaseConfigUI(null, true).setVisible(true);
			}
		}
		if (DatabaseGeneration.getInstance().getAllObject(User.class).isEmpty()) {
			new AdminUserRegistrationUI(null, true).setVisible(true);
		}
		JWindow splash = new JWindow();
		splash.getContentPane().add(new JLabel(new IconsCollection().splashScreen()));
		splash.pack();
		splash.setLocationRelativeTo(null);
		splash.setVisible(true);
		new LoginUI(splash, new MainUI()).setVisible(true);
	}
}
