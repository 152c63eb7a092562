/*
 * Builds a panel with two tabs and a completion checkbox for one task of the project chosen in a
 * combo box. The constructor resolves the project by its selected name and the iteration by its
 * number, then looks up the task's FunctionByProject to preset the checkbox. The Revisar Contrato
 * button opens the project's newest stored contract as a temporary PDF, the Solicitar Mudanças
 * button hands the project name, in URL form, to SetParametersTool.creatIssue, and toggling the
 * checkbox saves the task's status through CommonActions. The checkbox is hidden once the
 * iteration is completed.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.DeliverableAccepted;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * UI de consulta ao contrato e de solicitação de mudanças (cadastro de issue
 * no Redmine).
 * 
 */
public class ReviseContratualTermsUI extends JPanel {

	/**
	 * Project and iteration are looked up before the form is built, and isEditable and the
	 * checkbox preset come after initComponents because they touch the checkbox created there;
	 * comboModel must have a selected item, since its toString supplies the project name.
	 */
	public ReviseContratualTermsUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node,
			User user, String iterationNumber) {
		project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		iteration = DatabaseGeneration.getInstance().getIterationByProject(project, iterationNumber, "monitor");
		initComponents();
		// The checkbox is visible only while the iteration is not completed, so a completed
		// iteration's status cannot be changed here.
		isEditable(!iteration.isCompleted());
		this.user = user;
		this.node = node;
		this.tree = tree;
		// The task is matched by the node label without " (Concluído)", plus project and
		// iteration; with no match function stays null and the checkbox starts unchecked, and with
		// several the first is used.
		if (!(DatabaseGeneration.getInstance()
				.getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Conclu\u00eddo)", ""), project,
						iteration).isEmpty())) {
			function = (FunctionByProject) DatabaseGeneration
					.getInstance()
					.getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Conclu\u00eddo)", ""),
							project, iteration).get(0);
			jCBFinished_.setSelected(function.isFinished());
		}
	}

	/**
	 * Despite its name this returns nothing and only shows or hides the checkbox.
	 */
	private void isEditable(boolean isEditable) {
		jCBFinished_.setVisible(isEditable);
	}

	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jPanel3 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		jPanel1 = new JPanel();
		jButton3 = new JButton();
		jPanel2 = new JPanel();
		jButton5 = new JButton();

		jCBFinished_.setText("Tarefa Conclu\u00edda");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		jButton3.setIcon(new IconsCollection().pdfLargeIcon());
		jButton3.setBackground(new Color(255, 255, 255));
		jButton3.setText("Consultar Contrato");
		jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton3.setPreferredSize(new Dimension(137, 29));
		jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
		jButton3.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jButton3MouseExited(evt);
			}

			public void mouseEntered(MouseEvent evt) {
				jButton3MouseEntered(evt);
			}
		});
		jButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jButton3,
						GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jButton3,
						GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE));

		jTabbedPane1.addTab("Revisar Contrato", jPanel1);

		// The Redmine image is loaded from the classpath and passed with 150 to
		// SupportFunctions.resizeImage before becoming the button icon.
		jButton5.setIcon(SupportFunctions.resizeImage(
				new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/redmine.png")), 150));
		jButton5.setBackground(new Color(255, 255, 255));
		jButton5.setText("Cadastrar Issue no Redmine");
		jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
		jButton5.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jButton5MouseExited(evt);
			}

			public void mouseEntered(MouseEvent evt) {
				jButton5MouseEntered(evt);
			}
		});
		jButton5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton5ActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jButton5,
						GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jButton5,
						GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE));

		jTabbedPane1.addTab("Solicitar Mudan\u00E7as", jPanel2);

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jTabbedPane1,
						GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE));
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jTabbedPane1,
						GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// The tabbed panel fills the top; the checkbox sits 8 px from the left under a full-width
		// separator, with a flexible gap of at least 478 px above the separator and 87 px kept
		// below the tabs for that strip.
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)
						.add(
								layout.createSequentialGroup().add(8, 8, 8).add(jCBFinished_)
										.addContainerGap(520, Short.MAX_VALUE))
						.add(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								2,
								layout
										.createSequentialGroup()
										.addContainerGap(478, Short.MAX_VALUE)
										.add(jSeparator1, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED).add(jCBFinished_).add(22, 22,
												22))
						.add(
								layout.createParallelGroup(GroupLayout.LEADING).add(
										layout.createSequentialGroup().add(jPanel3,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).add(87, 87, 87))));
	}

	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		// The object returned by CommonActions replaces the field, so each toggle passes on what
		// the previous save produced, including when function started as null.
		function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished_.isSelected(), function,
				tree, iteration);
	}

	private void jButton3ActionPerformed(ActionEvent evt) {
		ArrayList<ContractFinal> contracts = DatabaseGeneration.getInstance()
				.getObjectByProject(ContractFinal.class, project, "term_date");
		// no contract registered yet: nothing to open
		if (contracts == null || contracts.isEmpty()) {
			return;
		}
		// Opens the project's newest contract: the last entry of its list ordered by term_date.
		ContractFinal contract = contracts.get(contracts.size() - 1);
		// The stored contract content goes to SupportFunctions.createAndOpenTempFile under the
		// fixed name temp.pdf.
		SupportFunctions.createAndOpenTempFile(contract.getContract(), "temp.pdf");
	}

	private void jButton5ActionPerformed(ActionEvent evt) {
		// The project name is converted by SupportFunctions.urlString before it reaches the issue
		// tool.
		SetParametersTool.creatIssue(SupportFunctions.urlString(project.getName()));
	}

	private void jButton3MouseEntered(MouseEvent evt) {
		// Hover feedback: hand cursor while the pointer is over the contract button, default once
		// it leaves; the Redmine button does the same.
		jButton3.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void jButton3MouseExited(MouseEvent evt) {
		jButton3.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	private void jButton5MouseEntered(MouseEvent evt) {
		jButton5.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void jButton5MouseExited(MouseEvent evt) {
		jButton5.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	private JButton jButton3;

	private JButton jButton5;

	private JCheckBox jCBFinished_;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JSeparator jSeparator1;

	private JTabbedPane jTabbedPane1;

	/**
	 * Resolved in the constructor and used by every action: contract lookup, issue creation and
	 * status saving.
	 */
	private Project project;

	private DefaultMutableTreeNode node;

	/**
	 * Null until a matching task is found or a status save returns one.
	 */
	private FunctionByProject function;

	@SuppressWarnings("unused")
	private DeliverableAccepted deliverable;

	@SuppressWarnings("unused")
	private File file;

	private User user;

	/**
	 * Decides whether the checkbox is visible and scopes both the task lookup and the status save.
	 */
	private Iteration iteration;

	/**
	 * Passed to the status save together with node.
	 */
	private JTree tree;
}
