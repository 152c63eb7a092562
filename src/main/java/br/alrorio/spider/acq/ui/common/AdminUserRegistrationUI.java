/*
 * Shows an undecorated modal dialog that asks for an email and a password typed twice, and on save
 * creates the administrator account. The save handler requires SupportFunctions.isFormFilled to
 * accept the panel and requires the two passwords to be equal. It then numbers one Function per
 * entry of the MenuTree option arrays, attaches the list to a new Profile, hands that Profile to
 * DatabaseGeneration.silentInsert, and hands a User pointing to it to DatabaseGeneration.insert.
 * The dialog closes only when that second insert returns true, while the exit button ends the
 * whole JVM.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.Function;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that implements the visual component of administrator's user register
 */
public class AdminUserRegistrationUI extends javax.swing.JDialog {

	// Declare instance variables
	Profile profile;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPasswordField jPFConfirmedPassword;
	private javax.swing.JPasswordField jPFPassword;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTFEmail;

	/**
	 * initComponents sets the bounds to 456 by 220, centred on screen. The pack call afterwards
	 * resizes the window to the layout's preferred size but keeps that top-left corner, so the
	 * final size comes from the GroupLayout. Because the dialog is modal, setVisible(true) blocks
	 * the caller until dispose or exit.
	 */
	public AdminUserRegistrationUI(java.awt.Frame parent, boolean modal) {
		initComponents();
		setModal(true);
		pack();
	}

	/**
	 * This method initiate the visual components
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jPFConfirmedPassword = new javax.swing.JPasswordField();
		jSeparator1 = new javax.swing.JSeparator();
		jBSave = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jPFPassword = new javax.swing.JPasswordField();
		jLabel1 = new javax.swing.JLabel();
		jTFEmail = new javax.swing.JTextField();

		// With no title bar there is no window close button, so Sair and a successful save are the
		// dialog's own ways out.
		setResizable(false);
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jPFConfirmedPassword.setEchoChar('\u2022');
		jPFConfirmedPassword
				.setPreferredSize(new java.awt.Dimension(134, 30));

		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setBackground(new java.awt.Color(255, 255, 255));
		jBSave.setText("Salvar");
		jBSave.setPreferredSize(new java.awt.Dimension(100, 29));
		jBSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBBack.setIcon(new IconsCollection().offIcon());
		jBBack.setBackground(new java.awt.Color(255, 255, 255));
		jBBack.setText("Sair");
		jBBack.setPreferredSize(new java.awt.Dimension(100, 29));
		jBBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBBackActionPerformed(evt);
			}
		});

		jLabel5.setText("Confirmar Senha:");

		jLabel6.setText("Senha:");

		jPFPassword.setEchoChar('\u2022');
		jPFPassword.setPreferredSize(new java.awt.Dimension(134, 30));

		jLabel1.setText("Email:");

		// Only the height of 30 takes effect here and for both password fields. The vertical group
		// asks for each field's preferred height, while the horizontal group supplies its own
		// preferred width of 415.
		jTFEmail.setPreferredSize(new java.awt.Dimension(14, 30));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Each row is its own sequential group inside one leading parallel group: a container gap,
		// then the component. Labels are followed by a large stretchable gap that keeps them at
		// the left, fields get a fixed 15 pixel right margin, and the two buttons form a
		// trailing-aligned row with Sair left of Salvar.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel1)
										.addContainerGap(392, Short.MAX_VALUE))
						.add(GroupLayout.TRAILING, jSeparator1,
								GroupLayout.DEFAULT_SIZE, 450,
								Short.MAX_VALUE)
						.add(
								GroupLayout.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jBBack,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.UNRELATED)
										.add(jBSave,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE))
						.add(
								GroupLayout.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jTFEmail,
												GroupLayout.DEFAULT_SIZE, 415,
												Short.MAX_VALUE).add(15, 15, 15))
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel6)
										.addContainerGap(389, Short.MAX_VALUE))
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jPFPassword,
												GroupLayout.DEFAULT_SIZE, 415,
												Short.MAX_VALUE).add(15, 15, 15))
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel5)
										.addContainerGap(322, Short.MAX_VALUE))
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jPFConfirmedPassword,
												GroupLayout.DEFAULT_SIZE, 415,
												Short.MAX_VALUE).add(15, 15, 15)));
		// Vertically everything is one top-to-bottom sequence: email label and field, password
		// label and field, confirmation label and field, a fixed 38 pixel gap, the separator,
		// which is the only part that stretches with extra height, then both buttons on a shared
		// baseline.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel1)
										.add(4, 4, 4)
										.add(jTFEmail, GroupLayout.PREFERRED_SIZE,
												-1, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(jLabel6)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(jPFPassword,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(jLabel5)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(jPFConfirmedPassword,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.add(38, 38, 38)
										.add(jSeparator1,
												GroupLayout.DEFAULT_SIZE, 10,
												Short.MAX_VALUE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(jBSave,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.add(jBBack,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE))));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

		// Centres a 456 by 220 window. For a 1920 by 1080 screen, x is (1920 - 456) / 2 = 732 and
		// y is (1080 - 220) / 2 = 430.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 456) / 2,
				(screenSize.height - 220) / 2, 456, 220);
	}

	private void jBBackActionPerformed(java.awt.event.ActionEvent evt) {
		// Ends the whole application, not just this dialog, so leaving this screen without saving
		// stops the program.
		System.exit(0);
	}

	private void jBSaveActionPerformed(ActionEvent evt) {
		// Builds each password as a String, one char at a time, from the array returned by
		// getPassword; an empty field adds no characters.
		String password = "";
		String confirmedPassword = "";
		for (int i = 0; i < jPFPassword.getPassword().length; i++) {
			password += jPFPassword.getPassword()[i];
		}
		for (int i = 0; i < jPFConfirmedPassword.getPassword().length; i++) {
			confirmedPassword += jPFConfirmedPassword.getPassword()[i];
		}

		// The password comparison is reached only after isFormFilled accepts the panel holding all
		// three inputs; otherwise a warning asks the user to fill everything in.
		if (SupportFunctions.isFormFilled(jPanel1)) {
			// The comparison is exact and case-sensitive; a mismatch shows an error and leaves the
			// dialog open with its contents.
			if (password.equals(confirmedPassword)) {
				// Indices start at 1, rise by one per function and skip one value between menu
				// groups. With 3 system admin options and 2 planning options, the first group gets
				// 1 to 3 and leaves index at 4. The bump makes it 5, planning gets 5 and 6, and
				// the next group starts at 8.
				int index = 1;
				ArrayList<Function> functions = new ArrayList<>();
				for (int i = 0; i < MenuTree.systemAdminOptions.length; i++) {
					Function function = new Function();
					function.setIndex(index++);
					function.setNome(MenuTree.systemAdminOptions[i]);
					functions.add(function);
				}
				index++;
				for (int i = 0; i < MenuTree.planAcqOptions.length; i++) {
					Function function = new Function();
					function.setIndex(index++);
					function.setNome(MenuTree.planAcqOptions[i]);
					functions.add(function);
				}
				index++;
				for (int i = 0; i < MenuTree.slctSupOptions.length; i++) {
					Function function = new Function();
					function.setIndex(index++);
					function.setNome(MenuTree.slctSupOptions[i]);
					functions.add(function);
				}
				index++;
				for (int i = 0; i < MenuTree.monAcqOptions.length; i++) {
					Function function = new Function();
					function.setIndex(index++);
					function.setNome(MenuTree.monAcqOptions[i]);
					functions.add(function);
				}
				// The fixed entry Encerrar Projeto follows the monitoring options with no skipped
				// index, and one value is skipped again before the acceptance options.
				Function function = new Function();
				function.setIndex(index++);
				function.setNome("Encerrar Projeto");
				functions.add(function);
				index++;
				for (int i = 0; i < MenuTree.acceptOptions.length; i++) {
					function = new Function();
					function.setIndex(index++);
					function.setNome(MenuTree.acceptOptions[i]);
					functions.add(function);
				}
				profile = new Profile();
				profile.setLogin(false);
				profile.setName("Administrador");
				profile.setDescription("Adminstração do sistema");
				profile.setFuntions(functions);
				// The profile goes to silentInsert before the user that references it is sent to
				// insert. Only the boolean from insert decides whether the dialog closes; on false
				// the form stays open as typed.
				DatabaseGeneration.getInstance().silentInsert(profile);
				User admin = new User();
				admin.setEmail(jTFEmail.getText());
				admin.setName("Administrador");
				admin.setKey(password);
				admin.setProfile(profile);

				if (DatabaseGeneration.getInstance().insert(admin)) {
					this.dispose();
				}
			} else {
				JOptionPane
						.showMessageDialog(
								null,
								"A repetição da senha não confere com a nova senha informada!",
								"Erro", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"Preencha todas as informações!", "Aviso",
					JOptionPane.WARNING_MESSAGE);
		}
	}
}
