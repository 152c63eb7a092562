/*
 * Shows a dialog where one user edits the SMTP settings stored for them. The constructor builds
 * the form and then fills it from the first stored Email row of that user, if there is one. Saving
 * checks the three required fields, then writes into that same first row (or a new Email when none
 * exists) through the DatabaseGeneration singleton, so the user keeps a single configuration. The
 * dialog closes when the save call reports success or when Sair is pressed; after a failed save it
 * stays open with the typed values.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that implements the visual component of the user's e-mail (SMTP) configuration, used by
 * SendingEmailUI to send the e-mails of the acquisition
 */
public class EmailConfigurationUI extends javax.swing.JDialog {

	// Declare instance variables
	private User user;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPasswordField jPFPassword;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTFEmail;
	private javax.swing.JTextField jTFHost;
	private javax.swing.JTextField jTFLogin;
	private javax.swing.JTextField jTFPort;

	/**
	 * initComponents must run before the fields are filled below, because the text fields are
	 * created there.
	 */
	public EmailConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal);
		this.user = user;
		initComponents();
		pack();

		// One configuration per user: the stored one, if any, is shown for editing.
		ArrayList<Email> emails = DatabaseGeneration.getInstance().getEmailConfByUser(user);
		// An empty list leaves every field blank; when several rows exist only index 0 is shown,
		// the same row jBSaveActionPerformed later updates.
		if (!emails.isEmpty()) {
			Email email = emails.get(0);
			jTFHost.setText(email.getHost());
			jTFPort.setText(email.getPort());
			jTFEmail.setText(email.getEmail());
			jTFLogin.setText(email.getLogin());
			// The stored password is put back as it was saved, so pressing Salvar without retyping
			// it keeps it unchanged.
			jPFPassword.setText(email.getPassword());
		}
	}

	/**
	 * This method initiate the visual components
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jTFHost = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jTFPort = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jTFEmail = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		jTFLogin = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		jPFPassword = new javax.swing.JPasswordField();
		jSeparator1 = new javax.swing.JSeparator();
		jBSave = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();

		setResizable(false);
		// With no title bar or close box, the Sair button is the visible way out of the dialog.
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jLabel1.setText("Servidor SMTP:");
		// Only the 30-pixel height counts here; the group layout below sets the widths, for
		// example a preferred width of 300 for the host field.
		jTFHost.setPreferredSize(new Dimension(14, 30));

		jLabel2.setText("Porta:");
		jTFPort.setPreferredSize(new Dimension(14, 30));

		jLabel3.setText("Email de Envio:");
		jTFEmail.setPreferredSize(new Dimension(14, 30));

		// Login and password stay empty for a server that sends without authentication.
		jLabel4.setText("Login (opcional):");
		jTFLogin.setPreferredSize(new Dimension(14, 30));

		jLabel5.setText("Senha (opcional):");
		// Masks each typed character with a bullet.
		jPFPassword.setEchoChar('\u2022');
		jPFPassword.setPreferredSize(new Dimension(14, 30));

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
		// Host and port share a row, as do login and password, while the sender e-mail spans the
		// full width; the buttons are right-aligned with Sair before Salvar, followed by a
		// 15-pixel right margin.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup()
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel1)
												.add(jTFHost, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel2)
												.add(jTFPort, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
								.add(jLabel3)
								.add(jTFEmail, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.add(jPanel1Layout.createSequentialGroup()
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel4)
												.add(jTFLogin, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel5)
												.add(jPFPassword, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
						.add(15, 15, 15))
				.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.add(15, 15, 15)));
		// Each pair of labels sits on its own row above its fields, aligned by baseline; a
		// 20-pixel gap comes before the separator and the button row.
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel1)
								.add(jLabel2))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jTFHost, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jTFPort, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFEmail, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel4)
								.add(jLabel5))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jTFLogin, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jPFPassword, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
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

		// Centres the fixed 456 x 280 dialog: on a 1920 x 1080 screen, x = (1920 - 456) / 2 = 732
		// and y = (1080 - 280) / 2 = 400.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 456) / 2,
				(screenSize.height - 280) / 2, 456, 280);
	}

	/**
	 * Closes without saving, so any typed changes are discarded.
	 */
	private void jBBackActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Server, port and sender are required; the user's row is inserted the first time and
	 * updated afterwards.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		// trim makes a field holding only spaces count as empty; login and password are not
		// checked, since they may stay blank.
		if (jTFHost.getText().trim().isEmpty() || jTFPort.getText().trim().isEmpty()
				|| jTFEmail.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(null, "Preencha todas as informações!",
					"Aviso", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Queried again at save time, so the choice between insert and update follows the rows
		// stored now, not those seen when the dialog opened.
		ArrayList<Email> emails = DatabaseGeneration.getInstance().getEmailConfByUser(user);
		Email email = emails.isEmpty() ? new Email() : emails.get(0);
		// The user is set again even on an existing row, which ties the saved row to this dialog's
		// user.
		email.setUser(user);
		email.setHost(jTFHost.getText().trim());
		email.setPort(jTFPort.getText().trim());
		email.setEmail(jTFEmail.getText().trim());
		email.setLogin(jTFLogin.getText().trim());
		// Unlike the other fields, the password is not trimmed, so leading or trailing spaces are
		// kept; an empty field stores an empty string.
		email.setPassword(new String(jPFPassword.getPassword()));

		// Not logged: the row's dump would show the password in the system log.
		boolean saved = emails.isEmpty() ? DatabaseGeneration.getInstance().insert(email)
				: DatabaseGeneration.getInstance().update(email);
		// On false the dialog stays open with the entered values, so the user can correct them and
		// press Salvar again.
		if (saved) {
			this.dispose();
		}
	}
}
