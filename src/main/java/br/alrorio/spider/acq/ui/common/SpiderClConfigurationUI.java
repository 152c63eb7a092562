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
 * Class that implements the visual component of the Spider-CL configuration: only the web
 * address, where the checklists are created and applied
 */
public class SpiderClConfigurationUI extends javax.swing.JDialog {

	// Declare instance variables
	private Config config;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTFUrl;

	public SpiderClConfigurationUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal);
		initComponents();
		pack();

		// The readers keep the last row of the tool, so that is the one edited here.
		for (Config stored : DatabaseGeneration.getInstance().getAllObject(Config.class)) {
			if (stored.getTool().equals("spider_cl")) {
				config = stored;
			}
		}
		if (config != null) {
			jTFUrl.setText(config.getUrl());
		}
	}

	/**
	 * This method initiate the visual components
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jTFUrl = new javax.swing.JTextField();
		jSeparator1 = new javax.swing.JSeparator();
		jBSave = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();

		setResizable(false);
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jLabel1.setText("URL da Spider-CL:");
		jTFUrl.setPreferredSize(new Dimension(14, 30));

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
								.add(jTFUrl, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE))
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
				(screenSize.height - 150) / 2, 456, 150);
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
			config.setTool("spider_cl");
		}
		config.setUrl(jTFUrl.getText().trim().replaceAll("/+$", ""));

		if (isNew ? DatabaseGeneration.getInstance().insert(config)
				: DatabaseGeneration.getInstance().update(config)) {
			this.dispose();
		}
	}
}
