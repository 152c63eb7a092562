package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that implements the visual component of an outside tool's configuration: the one Config
 * row of the tool, with its web address (pages opened in the browser) and/or the database that
 * the program reads and writes over JDBC
 */
public class ToolConfigurationUI extends javax.swing.JDialog {

	// Declare instance variables
	private Config config;
	private String tool;
	private boolean web;
	private boolean database;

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

	/**
	 * @param tool the Config row's tool, as its readers look it up ("redmine", "spider_mp", ...)
	 * @param urlLabel the label of the web address; null when the tool has no web address
	 * @param database whether the tool has a database
	 */
	public ToolConfigurationUI(java.awt.Frame parent, boolean modal, String tool, String urlLabel,
			boolean database) {
		super(parent, modal);
		this.tool = tool;
		this.web = urlLabel != null;
		this.database = database;
		initComponents();
		jLabel1.setText(urlLabel);
		// The dialog takes the height of the tool's rows and is centred on the screen.
		pack();
		setLocationRelativeTo(null);

		// The readers keep the last row of the tool, so that is the one edited here.
		for (Config stored : DatabaseGeneration.getInstance().getAllObject(Config.class)) {
			if (stored.getTool().equals(tool)) {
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

		// Only the fields of the tool are laid out, and so only they are in the panel and checked.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		GroupLayout.ParallelGroup fields = jPanel1Layout.createParallelGroup(GroupLayout.LEADING);
		GroupLayout.SequentialGroup rows = jPanel1Layout.createSequentialGroup().addContainerGap();
		if (web) {
			fields.add(jLabel1).add(jTFUrl, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE);
			rows.add(jLabel1)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(jTFUrl, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED);
		}
		if (database) {
			fields.add(jLabel2)
					.add(jTFUrlDatabase, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
					.add(jPanel1Layout.createSequentialGroup()
							.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
									.add(jLabel3)
									.add(jTFUserDatabase, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))
							.addPreferredGap(LayoutStyle.RELATED)
							.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
									.add(jLabel4)
									.add(jPFPasswordDatabase, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)));
			rows.add(jLabel2)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(jTFUrlDatabase, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
							.add(jLabel3)
							.add(jLabel4))
					.addPreferredGap(LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
							.add(jTFUserDatabase, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
							.add(jPFPasswordDatabase, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE));
		}
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(fields)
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
				.add(rows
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
			config.setTool(tool);
		}
		if (web) {
			config.setUrl(jTFUrl.getText().trim().replaceAll("/+$", ""));
		}
		if (database) {
			config.setUrlDatabe(jTFUrlDatabase.getText().trim());
			config.setUserDatabase(jTFUserDatabase.getText().trim());
			config.setPasswordDatabe(new String(jPFPasswordDatabase.getPassword()));
		}

		if (isNew ? DatabaseGeneration.getInstance().insert(config)
				: DatabaseGeneration.getInstance().update(config)) {
			this.dispose();
		}
	}
}
