/*
 * Shows an undecorated modal dialog where the database URL, port, user and password are entered
 * and, on save, handed to SupportFunctions.initConfs. The save handler reads the four fields and
 * calls initConfs, then shows a success message and disposes the dialog. Those last two steps are
 * skipped only if initConfs throws. The exit button ends the whole JVM instead. initComponents
 * builds a two-row form of paired fields with GroupLayout and centres the window at 456 by 275
 * before the constructor packs it.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that implements the visual component of database registration
 */
public class DatabaseConfigUI extends javax.swing.JDialog {

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSave;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPasswordField jPFPassword;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTFUrlBase;
	private javax.swing.JTextField jTFUserBase;
	/**
	 * Holds the port as plain text; nothing in this class parses it.
	 */
	private javax.swing.JTextField jTFport;

	/**
	 * The pack call after initComponents replaces the 456 by 275 size with the layout's preferred
	 * size but keeps the centred top-left corner. The panel's preferred height is set to 275
	 * below, matching the height used for centring.
	 */
	public DatabaseConfigUI(java.awt.Frame parent, boolean modal) {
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
		jSeparator1 = new javax.swing.JSeparator();
		jBSave = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();
		jLabel2 = new javax.swing.JLabel();
		jTFUrlBase = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jTFUserBase = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		jPFPassword = new javax.swing.JPasswordField();
		jLabel5 = new javax.swing.JLabel();
		jTFport = new javax.swing.JTextField();

		setResizable(false);
		// With no title bar there is no window close button, so Salvar and Sair are the dialog's
		// own ways out.
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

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

		jLabel2.setText("URL do Banco de Dados:");

		// The width of 14 given here and for the user and password fields is replaced by the
		// horizontal layout. That layout gives the URL field a fixed 300 and the user and password
		// fields preferred widths of 206 and 207; only the height of 30 is used.
		jTFUrlBase.setPreferredSize(new java.awt.Dimension(14, 30));

		jLabel3.setText("Usuário do Banco de Dados:");

		jTFUserBase.setPreferredSize(new java.awt.Dimension(14, 30));

		jLabel4.setText("Senha do Banco de Dados:");

		jPFPassword.setEchoChar('\u2022');
		jPFPassword.setPreferredSize(new java.awt.Dimension(14, 30));

		jLabel5.setText("Porta:");

		// The layout pins the port field's width to 106, while its height of 30 comes from here.
		jTFport.setPreferredSize(new java.awt.Dimension(14, 30));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Two overlapping column groups share the panel's width. The first is indented 28 pixels.
		// It puts the URL field at a fixed 300 with a stretchable gap that pushes the port column
		// to the right edge. Below that, the user and password columns sit side by side with 3
		// pixels between them. The URL label shares the same indent. The second group spans the
		// panel with 5 pixel margins and holds the full-width separator and, right-aligned, Sair
		// then Salvar.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.add(28, 28, 28)
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																GroupLayout.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.add(1,
																				1,
																				1)
																		.add(
																				jPanel1Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jPanel1Layout
																										.createSequentialGroup()
																										.add(
																												jPanel1Layout
																														.createParallelGroup(
																																GroupLayout.LEADING)
																														.add(
																																jLabel3)
																														.add(
																																jTFUserBase,
																																GroupLayout.DEFAULT_SIZE,
																																206,
																																Short.MAX_VALUE))
																										.add(
																												3,
																												3,
																												3)
																										.add(
																												jPanel1Layout
																														.createParallelGroup(
																																GroupLayout.LEADING)
																														.add(
																																jPFPassword,
																																GroupLayout.DEFAULT_SIZE,
																																207,
																																Short.MAX_VALUE)
																														.add(
																																jLabel4)))
																						.add(
																								GroupLayout.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.add(
																												jTFUrlBase,
																												GroupLayout.PREFERRED_SIZE,
																												300,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.RELATED,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)
																										.add(
																												jPanel1Layout
																														.createParallelGroup(
																																GroupLayout.LEADING)
																														.add(
																																jLabel5)
																														.add(
																																jTFport,
																																GroupLayout.PREFERRED_SIZE,
																																106,
																																GroupLayout.PREFERRED_SIZE))))
																		.addContainerGap())
														.add(jLabel2)))
						.add(
								jPanel1Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												jPanel1Layout
														.createSequentialGroup()
														.add(5, 5, 5)
														.add(
																jPanel1Layout
																		.createParallelGroup(
																				GroupLayout.LEADING)
																		.add(
																				GroupLayout.TRAILING,
																				jPanel1Layout
																						.createSequentialGroup()
																						.add(
																								jBBack,
																								GroupLayout.PREFERRED_SIZE,
																								-1,
																								GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.UNRELATED)
																						.add(
																								jBSave,
																								GroupLayout.PREFERRED_SIZE,
																								-1,
																								GroupLayout.PREFERRED_SIZE))
																		.add(
																				GroupLayout.TRAILING,
																				jSeparator1,
																				GroupLayout.DEFAULT_SIZE,
																				455,
																				Short.MAX_VALUE))
														.add(5, 5, 5))));
		// Vertically the field block and the separator-plus-buttons block are also parallel groups
		// laid over each other. The fields run from the top in baseline-aligned pairs, URL with
		// port and user with password, and end with a stretchable gap of at least 133. The
		// separator block is placed at a fixed 228 pixels from the top rather than after the
		// fields.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(jLabel2)
														.add(jLabel5))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																jTFUrlBase,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.add(
																jTFport,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(jLabel3)
														.add(jLabel4))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																jTFUserBase,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.add(
																jPFPassword,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(133, Short.MAX_VALUE))
						.add(
								jPanel1Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												jPanel1Layout
														.createSequentialGroup()
														.add(228, 228, 228)
														.add(
																jSeparator1,
																GroupLayout.DEFAULT_SIZE,
																1, Short.MAX_VALUE)
														.addPreferredGap(
																LayoutStyle.RELATED)
														.add(
																jPanel1Layout
																		.createParallelGroup(
																				GroupLayout.BASELINE)
																		.add(
																				jBSave,
																				GroupLayout.PREFERRED_SIZE,
																				-1,
																				GroupLayout.PREFERRED_SIZE)
																		.add(
																				jBBack,
																				GroupLayout.PREFERRED_SIZE,
																				-1,
																				GroupLayout.PREFERRED_SIZE))
														.addContainerGap())));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(jPanel1,
						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).add(0, 0, 0)));
		// The panel's preferred height of 275 sets the content height that pack keeps.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE));

		// Centres a 456 by 275 window. For a 1366 by 768 screen, x is (1366 - 456) / 2 = 455 and y
		// is (768 - 275) / 2 = 246, because integer division drops the half.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 456) / 2,
				(screenSize.height - 275) / 2, 456, 275);
	}

	private void jBBackActionPerformed(java.awt.event.ActionEvent evt) {
		// Ends the whole application, not just this dialog, so leaving here without saving stops
		// the program.
		System.exit(0);
	}

	private void jBSaveActionPerformed(ActionEvent evt) {
		// Builds the password as a String, one char at a time, from the array returned by
		// getPassword; an empty field adds no characters.
		String password = "";
		for (int i = 0; i < jPFPassword.getPassword().length; i++) {
			password += jPFPassword.getPassword()[i];
		}
		// Passes the four values exactly as typed, in the order URL, port, user, password, which
		// is the same order the fields are read on screen.
		SupportFunctions.initConfs(jTFUrlBase.getText(), jTFport.getText(),
				jTFUserBase.getText(), password);
		// A null parent makes JOptionPane centre the message on screen rather than over this
		// dialog.
		JOptionPane.showMessageDialog(null, "Operação realizada com sucesso!",
				"Informe", JOptionPane.INFORMATION_MESSAGE);
		// Closing this modal dialog lets the setVisible(true) call that opened it return to its
		// caller.
		this.dispose();
	}
}
