/*
 * Shows one task of the selected project. The constructor finds the Project named in the combo box
 * and the FunctionByProject stored for the tree node, then restores the finished checkbox from
 * that function. Toggling the checkbox saves through CommonActions and keeps the returned function
 * for the next toggle. The two tool buttons start SetParametersTool on detached threads, while the
 * export button writes the PDF on the event thread. All handlers share the project that is set
 * once in the constructor.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.pdfs.Osrmt_RequirementsPdf;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel where the requirements of the project are defined and prioritised in the requirements
 * tool (OSRMT), which keeps them in its own database under the project's name. The buttons start
 * the tool for the selected project; the PDF is read back from the tool's database.
 */
public class DefineRequirementsUI extends JPanel {

	/**
	 * Stays null when no stored function matches the node. Each checkbox save replaces it with the
	 * function that saveFunctionStatusAction returns, so the next save passes the latest instance.
	 */
	private FunctionByProject function;
	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	private JButton jBExport;
	private JButton jBMatrix;
	private JButton jBRequirements;
	private JCheckBox jCBFinished_;
	private JPanel jPanel1;
	private JSeparator jSeparator1;

	/**
	 * The combo box must have a selected item naming an existing project. The node label, minus
	 * any " (Concluído)" suffix, is the stored function name.
	 */
	public DefineRequirementsUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node) {
		// initComponents must run first, because isEditable and the restore below both use
		// jCBFinished_, which it creates.
		initComponents();
		// The project is looked up before isEditable and the function query, since both read it.
		this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		this.node = node;
		this.tree = tree;
		// Once the plan is completed only the finished checkbox is hidden: the tool and the PDF
		// stay available for consultation.
		this.isEditable(!this.project.isPlanCompleted());

		// The query runs twice: once to test for a match and once to read it. When several
		// functions match, the first one in the returned list is used. With no match, the checkbox
		// stays unselected and function stays null.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
			function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
			// setSelected fires no ActionEvent, so restoring the stored state here does not start
			// a save.
			jCBFinished_.setSelected(function.isFinished());
		}
	}

	/**
	 * true shows the checkbox and false hides it; the buttons and their handlers are not touched.
	 */
	public void isEditable(boolean isEditable) {
		jCBFinished_.setVisible(isEditable);
	}

	private void initComponents() {

		jSeparator1 = new JSeparator();
		jCBFinished_ = new JCheckBox();
		jPanel1 = new JPanel();
		jBRequirements = new JButton();
		jBMatrix = new JButton();
		jBExport = new JButton();

		setAutoscrolls(true);

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		jBRequirements.setBackground(new Color(255, 255, 255));
		// The image is loaded from the classpath and resized by SupportFunctions before it is set
		// as the icon.
		jBRequirements.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/osrmt.png")), 151));
		jBRequirements.setText("Definir e Priorizar os Requisitos");
		jBRequirements.setHorizontalTextPosition(SwingConstants.CENTER);
		jBRequirements.setIconTextGap(35);
		jBRequirements.setVerticalTextPosition(SwingConstants.TOP);
		jBRequirements.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jBRequirementsMouseExited(evt);
			}

			public void mouseEntered(MouseEvent evt) {
				jBRequirementsMouseEntered(evt);
			}
		});
		jBRequirements.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBRequirementsActionPerformed(evt);
			}
		});

		jBMatrix.setBackground(new Color(255, 255, 255));
		// Both tool buttons use the same image, so only their texts tell them apart.
		jBMatrix.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/osrmt.png")), 151));
		jBMatrix.setText("Matriz de Rastreabilidade");
		jBMatrix.setHorizontalTextPosition(SwingConstants.CENTER);
		jBMatrix.setIconTextGap(35);
		jBMatrix.setVerticalTextPosition(SwingConstants.TOP);
		jBMatrix.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jBMatrixMouseExited(evt);
			}

			public void mouseEntered(MouseEvent evt) {
				jBMatrixMouseEntered(evt);
			}
		});
		jBMatrix.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBMatrixActionPerformed(evt);
			}
		});

		jBExport.setBackground(new Color(255, 255, 255));
		jBExport.setIcon(new IconsCollection().pdfSmallIcon());
		jBExport.setText("Exportar PDF");
		// The main layout adds this button at its preferred size, so these 137 by 29 pixels fix
		// its size.
		jBExport.setPreferredSize(new Dimension(137, 29));
		jBExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBExportActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The two tool buttons share one row and grow together.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.add(jBRequirements, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jBMatrix, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE))
		);
		// Both buttons fill the panel's full height, preferring 389 pixels with no upper limit.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jBRequirements, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
			.add(jBMatrix, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
		);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The separator and the button panel span the full width. In the bottom row the checkbox
		// sits at the left, and a gap of at least 363 pixels that can grow pushes the export
		// button to the right edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jCBFinished_)
				.addPreferredGap(LayoutStyle.RELATED, 363, Short.MAX_VALUE)
				.add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
			.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The button panel takes any spare height. Below it come a fixed 18 pixel gap, the
		// separator, and a row where the checkbox and export button share a baseline.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(18, 18, 18)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jCBFinished_)
					.add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}

	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		// The node and the tree are passed along with the checkbox state, and the returned
		// function is stored for the next toggle.
		function = CommonActions.saveFunctionStatusAction(this.project, node, jCBFinished_.isSelected(), function, tree);
	}

	/**
	 * The tool starts on its own thread, so the handler returns at once and the Swing event thread
	 * stays free while the tool runs.
	 */
	private void jBRequirementsActionPerformed(ActionEvent evt) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// project is read from the field when the thread runs, not when the button is
				// pressed. It is set only in the constructor, so both moments give the same value.
				SetParametersTool.initRequirements(project);
			}
		});
		t.start();
	}

	private void jBMatrixActionPerformed(ActionEvent evt) {
		// Nothing joins or tracks this thread, so each click starts another run of the tool.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				SetParametersTool.initMatrix(project);
			}
		});
		t.start();
	}

	/**
	 * The requirements are read from the tool's database; when the project has none there, no
	 * file is written.
	 */
	private void jBExportActionPerformed(ActionEvent evt) {
		// Unlike the tool buttons, this runs on the event thread, so the panel stays blocked until
		// the export returns.
		new Osrmt_RequirementsPdf().exportRequirements(this.project, true);
	}

	/**
	 * Each enter and exit pair swaps the cursor, so the hand shows only while the pointer is over
	 * a tool button.
	 */
	private void jBRequirementsMouseEntered(MouseEvent evt) {
		jBRequirements.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void jBRequirementsMouseExited(MouseEvent evt) {
		jBRequirements.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void jBMatrixMouseEntered(MouseEvent evt) {
		jBMatrix.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void jBMatrixMouseExited(MouseEvent evt) {
		jBMatrix.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
