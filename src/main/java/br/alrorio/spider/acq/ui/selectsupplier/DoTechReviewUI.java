/*
 * Builds a Swing panel for a technical review of the suppliers in the project picked in a combo
 * box, listing only suppliers whose technical assessor is the session user. The constructor loads
 * the project, the "tecnica" checklist and the function status, then fills a seven-column table.
 * Mouse clicks are sent to handlers by column: attach a review PDF, apply the checklist, view the
 * proposal, or set approval. Edits are blocked once the project's selection is completed. The
 * completion checkbox saves the task status through CommonActions and keeps the returned function
 * in the field.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Shows the session user's technical reviews for one project, with the proposal, checklist and
 * upload actions as image columns.
 */
public class DoTechReviewUI extends JPanel {

	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	/**
	 * Column headers passed to the table model factory; their order fixes the column positions
	 * that the click handler counts from the right.
	 */
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * Stays null when no function matches the node's name, and is replaced by whatever the save
	 * action returns.
	 */
	private FunctionByProject function;
	private User sessionUser;
	private IdentifiedSupplier identifiedSupplier;
	/**
	 * Stays null if no checklist with option "tecnica" exists, and the checklist click then shows
	 * a warning.
	 */
	private Checklist checklist;

	public DoTechReviewUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User sessionUser) {

		// The combo box must have a selected item, or toString fails before anything is built.
		this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		this.sessionUser = sessionUser;

		// Must run before isEditable and setModel, because it creates the checkbox and the table
		// that they use.
		initComponents();

		// A project whose selection is completed hides the completion checkbox.
		isEditable(!project.isSelectCompleted());

		this.node = node;
		this.tree = tree;

		columns = new Vector();
		data = new Vector();

		columns.add("id");
		columns.add("Aprovada");
		columns.add("Fornecedor");
		columns.add("Deadline");
		columns.add("Ver Proposta");
		columns.add("Aplicar Checklist");
		columns.add("Carregar Parecer");

		// Replaces the placeholder model from initComponents with the seven-column model: id,
		// approved, supplier, deadline and three icon columns.
		tableModel = TableModels.modelSevenColumnsThreeImages(columns, data);
		jTProposals.setModel(tableModel);

		if (!DatabaseGeneration.getInstance().getChecklistFunctionAndProject(
				"Definir Critérios para Seleção do Fornecedor", project).isEmpty()) {

			ArrayList<Checklist> tempChecklist = DatabaseGeneration
					.getInstance().getChecklistFunctionAndProject(
							"Definir Critérios para Seleção do Fornecedor",
							project);

			// If several checklists have the option "tecnica", the last one in the list is kept.
			for (Iterator it = tempChecklist.iterator(); it.hasNext();) {
				Checklist checklist = (Checklist) it.next();
				if (checklist.getOptions().equals("tecnica")) {
					this.checklist = checklist;

				}
			}
		}

		if (!DatabaseGeneration.getInstance().getIdentifiedSuppliersByProject(
				project, true).isEmpty()) {
			loadTableData();
		}

		// The node text may end in " (Concluído)", so that suffix is removed before looking up the
		// function by name; only the first match is used.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
			function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(
					node.toString().replace(" (Concluído)", ""), project).get(0);
					jCBFinished_.setSelected(function.isFinished());
		}

		// Column restrictions are applied after the data is loaded, on the table whose model was
		// just set.
		jTProposals = TableModels.setColumnsRestrictionsThreeImages(jTProposals);

	}

	/**
	 * Only the checkbox visibility changes; the table's own edit rules sit in the click handler's
	 * checks on isSelectCompleted.
	 */
	private void isEditable(boolean isEditable) {

		jCBFinished_.setVisible(isEditable);

	}

	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jScrollPane1 = new JScrollPane();
		jTProposals = new JTable();

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);

			}
		});

		// Four-column model that the constructor later replaces with the real seven-column model.
		jTProposals
				.setModel(new DefaultTableModel(new Object[][] {
						{ null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4" }));
		jTProposals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTProposals.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTProposalsMouseClicked(evt);
			}
		});
		jTProposals
				.addMouseMotionListener(new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent evt) {
						jTProposalsMouseMoved(evt);
					}
				});
		jScrollPane1.setViewportView(jTProposals);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1,
				GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE).add(
				layout.createSequentialGroup().add(8, 8, 8).add(jCBFinished_)
						.addContainerGap(472, Short.MAX_VALUE)).add(
				layout.createSequentialGroup().addContainerGap().add(
						jScrollPane1, GroupLayout.DEFAULT_SIZE, 578,
						Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				layout.createSequentialGroup().addContainerGap().add(
						jScrollPane1, GroupLayout.DEFAULT_SIZE, 434,
						Short.MAX_VALUE).addPreferredGap(
						LayoutStyle.UNRELATED).add(jSeparator1,
						GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.RELATED).add(jCBFinished_).add(22, 22, 22)));

	}

	/**
	 * Clears and refills the table with the suppliers that the session user must assess; suppliers
	 * with no assessor are skipped.
	 */
	private void loadTableData() {

		if (jTProposals.getRowCount() > 0) {
			// Rows are removed from the last to the first, so the remaining indices stay valid
			// while deleting.
			for (int i = jTProposals.getRowCount() - 1; i >= 0; i--) {
				tableModel.removeRow(i);
			}
		}

		ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration
		.getInstance().getIdentifiedSuppliersByProject(project, true);

		for (Iterator it = suppliers.iterator(); it.hasNext();) {
			IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();

			if (supplier.getAssessedTechBy() != null
					&& supplier.getAssessedTechBy().equals(sessionUser)) {

				// The id is stored as a String in column 0; the click handler parses it back to
				// find the entity.
				tableModel.addRow(new Object[] {
						supplier.getIdIdentifiedSupplier() + "",
						supplier.isApproved(),
						supplier.getSupplier().getName(),
						SupportFunctions.dateFormat(supplier.getDeadline()),
						new IconsCollection().pdfSmallIcon(),
						new IconsCollection().checkIcon(),
						new IconsCollection().uploadIcon() });
			}
		}

	}

	/**
	 * The task status is saved with the tree so the node can be updated, and the result is kept
	 * for the next toggle.
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {

		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree);

	}

	/**
	 * Resolves the clicked cell to a supplier and acts by column, counting from the right; with
	 * all seven columns shown, the last is 6 (upload), then 5 (checklist), 4 (proposal) and 1
	 * (approval).
	 */
	private void jTProposalsMouseClicked(MouseEvent evt) {

		int line = jTProposals.rowAtPoint(evt.getPoint());
		int column = jTProposals.columnAtPoint(evt.getPoint());

		// Acts only when the clicked row is the selected one, so clicks outside any row do
		// nothing.
		if (jTProposals.getRowCount() > 0 && jTProposals.isRowSelected(line)) {

			// Reloads the supplier from the database by the id in column 0 on every click, so the
			// handlers below work on fresh data.
			identifiedSupplier = DatabaseGeneration.getInstance().findById(IdentifiedSupplier.class, Integer.parseInt(tableModel.getValueAt(line, 0).toString()));

			if (column == (jTProposals.getColumnCount() - 1)
					&& !project.isSelectCompleted()) {

				JFileChooser jFCChecklist = new JFileChooser();
				jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());

				// The review is saved only when the user confirms a file; a cancel leaves the
				// supplier unchanged.
				int status = jFCChecklist.showOpenDialog(null);

				if (status == JFileChooser.APPROVE_OPTION) {

					identifiedSupplier.setTechReview(SupportFunctions
							.getBytesFromFile(jFCChecklist.getSelectedFile()));

					// The change is logged only when the update reports success.
					if (DatabaseGeneration.getInstance().update(identifiedSupplier)) {

						RegisterLog.registerLog(sessionUser.getEmail(), node
								.toString().replace(" (Concluído)", ""), "Alterou",
								identifiedSupplier.toString(identifiedSupplier));
					}

				}

			}

			if (column == jTProposals.getColumnCount() - 2
					&& !project.isSelectCompleted()) {

				if (checklist == null) {

					JOptionPane.showMessageDialog(null,
							"O checklist ainda não foi criado!");

				} else {

					// Tells the user the checklist name to look for, then starts the checklist
					// tool.
					JOptionPane
							.showMessageDialog(
									null,
									"Na ferramenta Spider-CL você deve procurar pelo checklist: "
											+ checklist.getChecklist());
					SetParametersTool.initApplyChecklist("admin", "");

				}

			}

			// Viewing the proposal has no isSelectCompleted check, so it works on completed
			// projects too.
			if (column == jTProposals.getColumnCount() - 3) {

				SupportFunctions.createAndOpenTempFile(identifiedSupplier
						.getProposalFile(), "identifiedSupplierTemp.pdf");

			}

			if (column == jTProposals.getColumnCount() - 6
					&& !project.isSelectCompleted()) {

				// Approval can only change after a technical review file is attached; otherwise
				// the cell is reset and the user is warned.
				if (identifiedSupplier.getTechReview() != null) {

					identifiedSupplier.setApproved((Boolean) jTProposals
							.getValueAt(line, 0));

					DatabaseGeneration.getInstance().update(identifiedSupplier);

					RegisterLog.registerLog(sessionUser.getEmail(), node
							.toString().replace(" (Concluído)", ""), "Alterou",
							identifiedSupplier.toString(identifiedSupplier));

				} else {

					jTProposals.setValueAt(false, line, 0);

					JOptionPane
					.showMessageDialog(null,
					"O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");

				}

			}

		}

	}

	/**
	 * Updates the mouse cursor while it passes over the three icon columns.
	 */
	private void jTProposalsMouseMoved(MouseEvent evt) {

		jTProposals = CommonActions.setMouseCursorThreeColumnsAction(
				jTProposals, evt);

	}

	// Variables declaration - do not modify
	private JCheckBox jCBFinished_;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JTable jTProposals;

	// End of variables declaration

}
