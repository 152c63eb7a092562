/*
 * Lets the logged user replace their password in an undecorated dialog with three masked fields.
 * Salvar reads the fields and runs its checks in a fixed order: every field filled, the current
 * password accepted by user.isKey, and the new password equal to its confirmation. The first check
 * that fails shows its message and stops. Only when all pass is the new key set on the held User
 * and persisted through DatabaseGeneration, and the dialog closes only if that update reports
 * success. Sair disposes the dialog with nothing changed.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that implements the visual component where the logged user changes his access password
 */
public class PasswordUpdateUI extends javax.swing.JDialog {

	// Declare instance variables
	private User user;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPasswordField jPFConfirmedPassword;
	private javax.swing.JPasswordField jPFCurrentPassword;
	private javax.swing.JPasswordField jPFNewPassword;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;

	/**
	 * pack runs after initComponents, which ends with setBounds. The final size therefore comes
	 * from the layout's preferred sizes, while the position set there stays.
	 */
	public PasswordUpdateUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal);
		this.user = user;
		initComponents();
		pack();
	}

	/**
	 * This method initiate the visual components
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jPFCurrentPassword = new javax.swing.JPasswordField();
		jLabel2 = new javax.swing.JLabel();
		jPFNewPassword = new javax.swing.JPasswordField();
		jLabel3 = new javax.swing.JLabel();
		jPFConfirmedPassword = new javax.swing.JPasswordField();
		jSeparator1 = new javax.swing.JSeparator();
		jBSave = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();

		setResizable(false);
		// Without decoration the dialog has no title bar, so it closes through Sair or a
		// successful save.
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jLabel1.setText("Senha Atual:");
		jPFCurrentPassword.setEchoChar('\u2022');
		// Only the 30 px height matters here, because the horizontal group gives each field 415 px
		// and lets it stretch.
		jPFCurrentPassword.setPreferredSize(new Dimension(14, 30));

		jLabel2.setText("Nova Senha:");
		jPFNewPassword.setEchoChar('\u2022');
		jPFNewPassword.setPreferredSize(new Dimension(14, 30));

		jLabel3.setText("Confirmar Nova Senha:");
		jPFConfirmedPassword.setEchoChar('\u2022');
		jPFConfirmedPassword.setPreferredSize(new Dimension(14, 30));

		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setBackground(new java.awt.Color(255, 255, 255));
		jBSave.setText("Salvar");
		jBSave.setPreferredSize(new Dimension(100, 29));
		jBSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBBack.setIcon(new IconsCollection().offIcon());
		jBBack.setBackground(new java.awt.Color(255, 255, 255));
		jBBack.setText("Sair");
		jBBack.setPreferredSize(new Dimension(100, 29));
		jBBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBBackActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The fields share one column with a 15 px right margin. The buttons sit right-aligned
		// below the separator, with Sair before Salvar.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel1)
								.add(jPFCurrentPassword, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.add(jLabel2)
								.add(jPFNewPassword, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.add(jLabel3)
								.add(jPFConfirmedPassword, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE))
						.add(15, 15, 15))
				.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.add(15, 15, 15)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLabel1)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPFCurrentPassword, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPFNewPassword, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPFConfirmedPassword, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.add(20, 20, 20)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		// Centres a 456 x 260 box on the screen. On a 1366 x 768 screen the corner is ((1366 -
		// 456) / 2, (768 - 260) / 2) = (455, 254).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 456) / 2,
				(screenSize.height - 260) / 2, 456, 260);
	}

	/**
	 * Closes without touching the User, so any typed text is discarded.
	 */
	private void jBBackActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Checks the form, the current password and the repetition, then stores the new password
	 * (as its digest, through setKey).
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		// JPasswordField only hands out char arrays, so they become Strings for isKey, equals and
		// setKey.
		String currentPassword = new String(jPFCurrentPassword.getPassword());
		String password = new String(jPFNewPassword.getPassword());
		String confirmedPassword = new String(jPFConfirmedPassword.getPassword());

		// Checked first, so a blank field gets the fill-in warning even when the current password
		// is also wrong.
		if (!SupportFunctions.isFormFilled(jPanel1)) {
			JOptionPane.showMessageDialog(null, "Preencha todas as informações!",
					"Aviso", JOptionPane.WARNING_MESSAGE);
		} else if (!user.isKey(currentPassword)) {
			JOptionPane.showMessageDialog(null,
					"A senha atual informada não confere com a senha cadastrada!",
					"Erro", JOptionPane.ERROR_MESSAGE);
		} else if (!password.equals(confirmedPassword)) {
			JOptionPane.showMessageDialog(null,
					"A repetição da senha não confere com a nova senha informada!",
					"Erro", JOptionPane.ERROR_MESSAGE);
		} else {
			// The held User changes here, before the update. When update returns false, the dialog
			// stays open and this method shows no message of its own.
			user.setKey(password);
			// Only a true result closes the dialog, so a failed save can be retried with the
			// fields as they are.
			if (DatabaseGeneration.getInstance().update(user)) {
				this.dispose();
			}
		}
	}
}
