/*
 * Lets the user record the strongest and weakest points and a justification for each identified
 * supplier of the project and mark one as the winner, beside the technical and operational
 * verdicts shown in the table. The constructor resolves the project, builds the table through
 * loadTableData and restores the task checkbox from the matching FunctionByProject. A row click
 * loads the chosen IdentifiedSupplier into the form and the field identifiedSupplier, and only
 * that click enables Save. Save first clears the winner flag on any other winner in the same list,
 * then writes this row, reloads the table and clears the form. Export to PDF works independently
 * of the form.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.SelectedSupplierPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for choosing the winning supplier among the selected proposals, beside the verdicts of
 * the technical and operational reviews. Each proposal gets its strongest and weakest points and
 * a justification; exactly one is the winner, which the contract screens take.
 */
public class SelectSupplierUI extends JPanel {

	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	private FunctionByProject function;
	/**
	 * Row last clicked, set by jTProposalsMouseClicked and written by jBSaveActionPerformed;
	 * clearing does not reset it, but Save stays disabled until the next click.
	 */
	private IdentifiedSupplier identifiedSupplier;
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	private User user;
	private JButton jBClearFields;
	private JButton jBExportPdf;
	private JButton jBSave;
	private JCheckBox jCBFinished_;
	private JCheckBox jCBWinner;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JSeparator jSeparator1;
	private JTextArea jTAJustify;
	private JTextArea jTAStrongestPoints;
	private JTextArea jTAWeakestPoints;
	private JTextField jTFSupplier;
	private JTable jTProposals;

	public SelectSupplierUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User user) {

		// The project is found by the text of the combo's selected item, so the combo must hold a
		// selection when the panel is built.
		project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());

		// Must run before isEditable and setModel, which act on the components it creates.
		initComponents();

		isEditable(!project.isSelectCompleted());

		this.user = user;
		this.node = node;
		this.tree = tree;

		columns = new Vector();
		data = new Vector();

		columns.add("id");
		columns.add("Fornecedor");
		columns.add("Parecer Técnico");
		columns.add("Parecer Operacional");
		columns.add("Vencedor");

		tableModel = TableModels.modelFiveColumnsNoImage(columns, data);
		// Replaces the placeholder model from initComponents with the five columns above; column 0
		// holds the id the click handler parses.
		jTProposals.setModel(tableModel);

		// With no suppliers the table keeps the empty model; otherwise loadTableData fills it.
		if (!DatabaseGeneration.getInstance().getIdentifiedSuppliersByProject(
				project, true).isEmpty()) {
			loadTableData();
		}

		// The node label may end in " (Concluído)", so the suffix is cut before looking up the
		// task; with no match, function stays null and the checkbox unchecked.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
			function = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProject(
							node.toString().replace(" (Concluído)", ""), project).get(0);
			jCBFinished_.setSelected(function.isFinished());
		}

		// Runs after setModel because setting a model rebuilds the table's columns; the field
		// takes the returned table.
		jTProposals = TableModels.removeColumns(jTProposals);
	}

	/**
	 * Export to PDF is not hidden, so it stays available after supplier selection is completed;
	 * the text areas and winner checkbox stay editable, but nothing is saved without the Save
	 * button.
	 */
	private void isEditable(boolean isEditable) {
		jBClearFields.setVisible(isEditable);
		jBSave.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);
	}

	/**
	 * The verdicts are shown as text, so no cell of this table is editable.
	 */
	private void loadTableData() {

		// Rows are removed from last to first so the remaining indices stay valid, e.g. 2, 1, then
		// 0 for three rows.
		if (jTProposals.getRowCount() > 0)
			for (int i = jTProposals.getRowCount() - 1; i >= 0; i--)
				tableModel.removeRow(i);

		ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance()
				.getIdentifiedSuppliersByProject(project, true);
		for (Iterator it = suppliers.iterator(); it.hasNext();) {
			IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();
			// Each flag becomes fixed text: both verdicts read "Aprovada" or "Não Aprovada", and
			// the winner column "Sim" or "Não".
			tableModel.addRow(new Object[] {
					supplier.getIdIdentifiedSupplier() + "",
					supplier.getSupplier().getName(),
					supplier.isApproved() ? "Aprovada" : "Não Aprovada",
					supplier.isOpApproved() ? "Aprovada" : "Não Aprovada",
					supplier.isWinner() ? "Sim" : "Não" });
		}
	}

	/**
	 * Builds and lays out the widgets only; project data is supplied by the constructor
	 * afterwards.
	 */
	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTProposals = new JTable();
		jLabel1 = new JLabel();
		jTFSupplier = new JTextField();
		jLabel2 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTAStrongestPoints = new JTextArea();
		jLabel3 = new JLabel();
		jScrollPane3 = new JScrollPane();
		jTAWeakestPoints = new JTextArea();
		jLabel4 = new JLabel();
		jScrollPane4 = new JScrollPane();
		jTAJustify = new JTextArea();
		jCBWinner = new JCheckBox();
		jBExportPdf = new JButton();
		jBClearFields = new JButton();
		jBSave = new JButton();

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		// Placeholder model, replaced in the constructor.
		jTProposals.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// Single selection matches the click handler, which reads just the clicked row.
		jTProposals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTProposals.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTProposalsMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jTProposals);

		jLabel1.setText("Fornecedor:");

		// Filled by a row click only.
		jTFSupplier.setEditable(false);
		jTFSupplier.setPreferredSize(new Dimension(84, 30));

		jLabel2.setText("Pontos Fortes:");

		jTAStrongestPoints.setColumns(20);
		jTAStrongestPoints.setLineWrap(true);
		jTAStrongestPoints.setRows(3);
		jScrollPane2.setViewportView(jTAStrongestPoints);

		jLabel3.setText("Pontos Fracos:");

		jTAWeakestPoints.setColumns(20);
		jTAWeakestPoints.setLineWrap(true);
		jTAWeakestPoints.setRows(3);
		jScrollPane3.setViewportView(jTAWeakestPoints);

		jLabel4.setText("Justificativa:");

		jTAJustify.setColumns(20);
		jTAJustify.setLineWrap(true);
		jTAJustify.setRows(3);
		jScrollPane4.setViewportView(jTAJustify);

		jCBWinner.setText("Fornecedor Vencedor");

		// jPanel1 holds every form field, and it is the panel passed to
		// SupportFunctions.isFormFilled on save.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
								.add(jLabel1)
								.add(jTFSupplier, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
								.add(jLabel2)
								.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
								.add(jLabel3)
								.add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
								.add(jLabel4)
								.add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
								.add(jCBWinner))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.add(8, 8, 8)
						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel1)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFSupplier, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel4)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jCBWinner)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jBExportPdf.setBackground(new Color(255, 255, 255));
		jBExportPdf.setIcon(new IconsCollection().pdfSmallIcon());
		jBExportPdf.setText("Exportar PDF");
		jBExportPdf.setPreferredSize(new Dimension(137, 29));
		jBExportPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBExportPdfActionPerformed(evt);
			}
		});

		jBClearFields.setBackground(new Color(255, 255, 255));
		jBClearFields.setText("Limpar");
		jBClearFields.setIcon(new IconsCollection().clearIcon());
		jBClearFields.setPreferredSize(new Dimension(137, 29));
		jBClearFields.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBClearFieldsActionPerformed(evt);
			}
		});

		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar");
		// Saving writes to the proposal picked in the table, so it waits for a row click.
		jBSave.setEnabled(false);
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		// The outer layout stacks the form panel, a separator and a bottom bar with the task
		// checkbox and the three buttons.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
						.add(8, 8, 8)
						.add(jCBFinished_)
						.addPreferredGap(LayoutStyle.RELATED, 100, Short.MAX_VALUE)
						.add(jBExportPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBClearFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jCBFinished_)
								.add(jBExportPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBClearFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.add(22, 22, 22)));
	}

	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		// The returned FunctionByProject replaces the field, so later toggles use the record the
		// last call gave back, even if it started as null.
		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree);
	}

	private void jTProposalsMouseClicked(MouseEvent evt) {

		// rowAtPoint gives -1 below the last row, and isRowSelected(-1) is false, so such clicks
		// leave the form alone.
		int line = jTProposals.rowAtPoint(evt.getPoint());

		if (jTProposals.getRowCount() > 0 && jTProposals.isRowSelected(line)) {

			jBSave.setEnabled(true);

			// Reloads the entity by the id in column 0, so the form shows its stored points,
			// justification and winner flag.
			identifiedSupplier = DatabaseGeneration.getInstance().findById(
					IdentifiedSupplier.class,
					Integer.parseInt(tableModel.getValueAt(line, 0).toString()));

			jTFSupplier.setText(identifiedSupplier.getSupplier().getName());
			jTAStrongestPoints.setText(identifiedSupplier.getStrongestPoints());
			jTAWeakestPoints.setText(identifiedSupplier.getWeakestPoints());
			jTAJustify.setText(identifiedSupplier.getJustify());
			jCBWinner.setSelected(identifiedSupplier.isWinner());
		}
	}

	/**
	 * The contract screens take the winner among the selected proposals, so there is only one:
	 * marking this proposal as winner clears the previous winner first.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {

		// Nothing is written, and no other winner is cleared, unless isFormFilled accepts the form
		// panel.
		if (SupportFunctions.isFormFilled(jPanel1)) {

			identifiedSupplier.setStrongestPoints(jTAStrongestPoints.getText());
			identifiedSupplier.setWeakestPoints(jTAWeakestPoints.getText());
			identifiedSupplier.setJustify(jTAJustify.getText());
			// Unchecking just stores false here and touches no other row, so the project can end
			// up with no winner.
			identifiedSupplier.setWinner(jCBWinner.isSelected());

			// Clearing the other winners happens before this row is written, so a checked save
			// ends with this proposal as the single winner in the list.
			if (jCBWinner.isSelected()) {
				ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance()
						.getIdentifiedSuppliersByProject(project, true);
				for (Iterator it = suppliers.iterator(); it.hasNext();) {
					IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();
					// Skips the proposal being saved, so re-saving the current winner keeps it;
					// each other winner is switched off, written with silentUpdate and logged as
					// "Alterou".
					if (supplier.isWinner() && !supplier.equals(identifiedSupplier)) {
						supplier.setWinner(false);
						DatabaseGeneration.getInstance().silentUpdate(supplier);
						RegisterLog.registerLog(user.getEmail(), node.toString().replace(
								" (Concluído)", ""), "Alterou", supplier.toString(supplier));
					}
				}
			}

			// Logging, reloading and clearing follow only when update returns true; on false the
			// form keeps its values.
			if (DatabaseGeneration.getInstance().update(identifiedSupplier)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), "Alterou",
						identifiedSupplier.toString(identifiedSupplier));

				// The reload shows the new winner column, including any winner switched off above.
				loadTableData();
				jBClearFieldsActionPerformed(null);
			}
		}
	}

	/**
	 * Resets every form field and disables Save, so the next save needs a new row click;
	 * identifiedSupplier keeps the last row.
	 */
	private void jBClearFieldsActionPerformed(ActionEvent evt) {
		jTFSupplier.setText("");
		jTAStrongestPoints.setText("");
		jTAWeakestPoints.setText("");
		jTAJustify.setText("");
		jCBWinner.setSelected(false);
		jBSave.setEnabled(false);
	}

	/**
	 * Every identified supplier of the project, with its points and whether it was chosen.
	 */
	private void jBExportPdfActionPerformed(ActionEvent evt) {
		// Needs no row selection and ignores the form; it passes the project and the same true
		// flag the table query uses.
		new SelectedSupplierPdf().exportSelectedSuppliers(project, true);
	}

}
