package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.Config;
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
 * Class that implements the visual component of the Redmine configuration: the web address
 * (issues pages) and the database that RedMine_DatabaseConnection writes
 */
public class RedmineConfigurationUI extends javax.swing.JDialog {

	// Declare instance variables
	private Config config;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPasswordField jPFPasswordDatabase;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTFUrl;
	private javax.swing.JTextField jTFUrlDatabase;
	private javax.swing.JTextField jTFUserDatabase;

	public RedmineConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal);
		initComponents();
		pack();

		// The readers keep the last row of the tool, so that is the one edited here.
		for (Config stored : DatabaseGeneration.getInstance().getAllObject(Config.class)) {
			if (stored.getTool().equals("redmine")) {
				config = stored;
			}
		}
		if (config != null) {
			jTFUrl.setText(config.getUrl());
			jTFUrlDatabase.setText(config.getUrlDatabe());
			jTFUserDatabase.setText(config.getUserDatabase());
			jPFPasswordDatabase.setText(config.getPasswordDatabe());
		}
	}

	/**
	 * This method initiate the visual components
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jTFUrl = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jTFUrlDatabase = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jTFUserDatabase = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		jPFPasswordDatabase = new javax.swing.JPasswordField();
		jSeparator1 = new javax.swing.JSeparator();
		jBSave = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();

		setResizable(false);
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jLabel1.setText("URL do Redmine:");
		jTFUrl.setPreferredSize(new Dimension(14, 30));

		// A full JDBC URL, such as jdbc:mysql://127.0.0.1:3306/redmine.
		jLabel2.setText("URL do Banco de Dados (jdbc:mysql://servidor:porta/banco):");
		jTFUrlDatabase.setPreferredSize(new Dimension(14, 30));

		jLabel3.setText("Usuário do Banco de Dados:");
		jTFUserDatabase.setPreferredSize(new Dimension(14, 30));

		jLabel4.setText("Senha do Banco de Dados:");
		jPFPasswordDatabase.setEchoChar('\u2022');
		jPFPasswordDatabase.setPreferredSize(new Dimension(14, 30));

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
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel1)
								.add(jTFUrl, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.add(jLabel2)
								.add(jTFUrlDatabase, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.add(jPanel1Layout.createSequentialGroup()
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel3)
												.add(jTFUserDatabase, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel4)
												.add(jPFPasswordDatabase, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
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
						.add(jTFUrl, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFUrlDatabase, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel3)
								.add(jLabel4))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jTFUserDatabase, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jPFPasswordDatabase, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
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

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 456) / 2,
				(screenSize.height - 260) / 2, 456, 260);
	}

	private void jBBackActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Edits the tool's row, or inserts it when there is none. Paths are appended to the web URL,
	 * so it is stored without a trailing slash.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		if (!SupportFunctions.isFormFilled(jPanel1)) {
			JOptionPane.showMessageDialog(null, "Preencha todas as informações!",
					"Aviso", JOptionPane.WARNING_MESSAGE);
			return;
		}
		boolean isNew = config == null;
		if (isNew) {
			config = new Config();
			config.setTool("redmine");
		}
		config.setUrl(jTFUrl.getText().trim().replaceAll("/+$", ""));
		config.setUrlDatabe(jTFUrlDatabase.getText().trim());
		config.setUserDatabase(jTFUserDatabase.getText().trim());
		config.setPasswordDatabe(new String(jPFPasswordDatabase.getPassword()));

		if (isNew ? DatabaseGeneration.getInstance().insert(config)
				: DatabaseGeneration.getInstance().update(config)) {
			this.dispose();
		}
	}
}
