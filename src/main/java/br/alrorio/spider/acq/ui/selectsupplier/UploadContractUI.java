/*
 * A Swing panel that records final contracts for the project chosen in a combo box. The
 * constructor resolves the project and its winning supplier, builds the form, and fills a
 * four-column table from the stored ContractFinal rows. Clicking a row loads it into the date
 * field and text area and makes it the current contract; clicking the last column deletes it after
 * confirmation, and clicking the second-to-last opens its PDF. Save creates a new contract from
 * the form and the attached file, and Update rewrites the selected one; after a successful write,
 * both reload the table and clear the form. The fields contract and file are shared by the click,
 * attach, save, update and clear handlers.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for listing, adding, changing and deleting the final contracts of one project, and for
 * marking the matching tree task as finished.
 */
public class UploadContractUI extends JPanel {

	/**
	 * Tree that is handed to CommonActions whenever the completion checkbox changes.
	 */
	private JTree tree;
	private Project project;
	/**
	 * Tree node whose label, with " (Concluído)" removed, names both the function lookup and the
	 * RegisterLog entries.
	 */
	private DefaultMutableTreeNode node;
	/**
	 * Function record found by the node's name; it stays null when none matches and is replaced by
	 * whatever saveFunctionStatusAction returns.
	 */
	private FunctionByProject function;
	/**
	 * Last supplier flagged as winner for the project, or null if none; it is attached to every
	 * newly saved contract.
	 */
	private IdentifiedSupplier identifiedSupplier;
	/**
	 * Contract loaded by the most recent table click; Update and delete act on it.
	 */
	private ContractFinal contract;
	/**
	 * PDF source for Save and Update; it is set by the file chooser or by a row click and cleared
	 * by Clear.
	 */
	private File file;
	/**
	 * Header and row vectors that back tableModel.
	 */
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * Logged-in user whose email is written to every RegisterLog entry.
	 */
	private User user;
	private DateField dFDate;
	private JButton jBClearFields;
	private JToggleButton jBFile;
	private JButton jBSave;
	private JButton jBUpdate;
	private JCheckBox jCBFinished_;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JPanel jPanel3;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JTextArea jTAObservations;
	private JTable jTTerms;

	public UploadContractUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User user) {

		// A null combo selection throws NullPointerException here, because toString is called on
		// it.
		project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());
		ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration
				.getInstance().getIdentifiedSuppliersByProject(project, true);

		// Every winner overwrites the previous one, so with several winners the last one listed is
		// kept.
		for (Iterator it = suppliers.iterator(); it.hasNext();) {

			IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();
			if (supplier.isWinner())
				this.identifiedSupplier = supplier;

		}
		// Must run before isEditable and the table setup, because both use the widgets created
		// here.
		initComponents();

		// Once the project's selection is completed, the editing buttons and the checkbox are
		// hidden; rows can still be loaded and PDFs opened, and the delete branch checks the same
		// flag.
		isEditable(!project.isSelectCompleted());

		this.user = user;
		this.node = node;
		this.tree = tree;

		columns = new Vector();
		data = new Vector();

		// Column 0 holds the ContractFinal id that row clicks parse back to an Integer; columns 2
		// and 3 are the open and delete icons.
		columns.add("id");
		columns.add("Data do Contrato");
		columns.add("Consutar");
		columns.add("Excluir");

		// Replaces the four-row placeholder model set in initComponents.
		tableModel = TableModels.modelFourColumnsWithTwoImages(columns, data);
		jTTerms.setModel(tableModel);

		// Skips loading when the project has no contracts; loadTableData runs the same query
		// again.
		if (!DatabaseGeneration.getInstance().getObjectByProject(
				ContractFinal.class, project).isEmpty()) {

			loadTableData();
		}

		// The first function whose name matches the stripped node label supplies the checkbox's
		// initial state.
		if (!DatabaseGeneration
				.getInstance()
				.getFunctionByNameAndProject(
						node.toString().replace(" (Concluído)", ""),

						project).isEmpty()) {
			function = (FunctionByProject) DatabaseGeneration
					.getInstance()
					.getFunctionByNameAndProject(
							node.toString()
									.replace(" (Concluído)", ""),
							project).get(0);
			jCBFinished_.setSelected(function.isFinished());
		}

		// The table returned by TableModels is stored back into jTTerms.
		this.jTTerms = TableModels.setColumnsRestrictionsTwoImages(jTTerms);

	}

	/**
	 * Shows or hides the editing controls together; jBUpdate is additionally kept disabled until a
	 * row is clicked.
	 */
	private void isEditable(boolean isEditable) {

		jBClearFields.setVisible(isEditable);
		jBFile.setVisible(isEditable);
		jBSave.setVisible(isEditable);
		jBUpdate.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);

	}

	/**
	 * Rebuilds the table from the database so it reflects the latest insert, update or delete,
	 * giving one row per stored contract.
	 */
	private void loadTableData() {

		// Rows are removed from the last index down so that indices not yet removed stay valid;
		// with 3 rows, indices 2, 1 and 0 are removed in that order.
		if (jTTerms.getRowCount() > 0)
			for (int i = jTTerms.getRowCount() - 1; i >= 0; i--)
				tableModel.removeRow(i);

		ArrayList<ContractFinal> contractFinals = DatabaseGeneration
				.getInstance().getObjectByProject(ContractFinal.class, project);
		for (Iterator it = contractFinals.iterator(); it.hasNext();) {

			ContractFinal contractFinal = (ContractFinal) it.next();
			// The id is stored as text, for example 42 becomes "42"; clicks turn it back with
			// Integer.parseInt.
			tableModel.addRow(new Object[] {
					contractFinal.getIdContract() + "",
					SupportFunctions.dateFormat(contractFinal.getTermDate()),
					new IconsCollection().pdfSmallIcon(),
					new IconsCollection().garbageCanIcon() });
		}

	}

	/**
	 * Creates the widgets, wires their listeners to the handler methods below, and lays them out
	 * with two GroupLayouts, one for the inner panel and one for this panel.
	 */
	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jPanel3 = new JPanel();
		jScrollPane5 = new JScrollPane();
		jTTerms = new JTable();
		jLabel5 = new JLabel();
		dFDate = new DateField();
		jLabel7 = new JLabel();
		jScrollPane6 = new JScrollPane();
		jTAObservations = new JTextArea();
		jBFile = new JToggleButton();
		jBSave = new JButton();
		jBClearFields = new JButton();
		jBUpdate = new JButton();

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		// Placeholder model, replaced in the constructor by tableModel.
		jTTerms.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// Single selection keeps getSelectedRow equal to the row just clicked.
		jTTerms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTTerms.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTTermsMouseClicked(evt);
			}
		});
		jTTerms.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTTermsMouseMoved(evt);
			}
		});
		jScrollPane5.setViewportView(jTTerms);

		jLabel5.setText("Data:");

		jLabel7.setText("Considerações:");

		jTAObservations.setColumns(20);
		jTAObservations.setRows(5);
		jScrollPane6.setViewportView(jTAObservations);

		jBFile.setIcon(new IconsCollection().uploadIcon());
		jBFile.setBackground(new Color(255, 255, 255));
		jBFile.setText("Anexar Arquivo");
		jBFile.setPreferredSize(new Dimension(141, 30));
		jBFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBFileActionPerformed(evt);
			}
		});

		// Inner panel layout: table at the top, then date, observations and the attach button
		// stacked vertically.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel3Layout.createSequentialGroup().add(9, 9, 9)
						.add(jPanel3Layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel3Layout.createSequentialGroup().add(
										jLabel7).addContainerGap())
								.add(jPanel3Layout.createSequentialGroup()
										.add(jPanel3Layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(jLabel5).add(dFDate,
														GroupLayout.DEFAULT_SIZE,
														381, Short.MAX_VALUE))
										.add(367, 367, 367))
								.add(
										GroupLayout.TRAILING,
										jPanel3Layout
												.createSequentialGroup()
												.add(
														jPanel3Layout
																.createParallelGroup(
																		GroupLayout.TRAILING)
																.add(
																		GroupLayout.LEADING,
																		jScrollPane6,
																		GroupLayout.DEFAULT_SIZE,
																		728,
																		Short.MAX_VALUE)
																.add(
																		jScrollPane5,
																		GroupLayout.DEFAULT_SIZE,
																		728,
																		Short.MAX_VALUE))
												.addContainerGap()))).add(
						jBFile, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE));
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(8, 8, 8)
										.add(jScrollPane5,
												GroupLayout.PREFERRED_SIZE,
												129, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.UNRELATED)
										.add(jLabel5)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(dFDate,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.UNRELATED)
										.add(jLabel7)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jScrollPane6,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.add(18, 18, 18)
										.add(jBFile,
												GroupLayout.PREFERRED_SIZE, 42,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(108, Short.MAX_VALUE)));

		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar Novo");
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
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

		jBUpdate.setBackground(new Color(255, 255, 255));
		jBUpdate.setIcon(new IconsCollection().updateIcon());
		jBUpdate.setText("Alterar");
		// Starts disabled because Update needs a contract chosen by a row click.
		jBUpdate.setEnabled(false);
		jBUpdate.setPreferredSize(new Dimension(137, 29));
		jBUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBUpdateActionPerformed(evt);
			}
		});

		// Outer layout: inner panel above a separator, with the checkbox and the three buttons
		// aligned on one baseline row at the bottom.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jSeparator1,
				GroupLayout.DEFAULT_SIZE,
				757,
				Short.MAX_VALUE).add(
				layout.createSequentialGroup().add(8, 8, 8).add(jCBFinished_)
						.addPreferredGap(LayoutStyle.RELATED, 183,
								Short.MAX_VALUE).add(jBClearFields,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.UNRELATED).add(jBUpdate,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.UNRELATED).add(jBSave,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addContainerGap())
				.add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								layout.createSequentialGroup()
										.add(jPanel3,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(jSeparator1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(jCBFinished_)
														.add(
																jBSave,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(
																jBUpdate,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(
																jBClearFields,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.add(22, 22, 22)));
	}

	/**
	 * The returned function is kept so that later toggles update the same record.
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {

		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree);

	}

	private void jTTermsMouseClicked(MouseEvent evt) {

		// A click outside any row gives -1, and isRowSelected(-1) is false, so such clicks do
		// nothing.
		int line = jTTerms.rowAtPoint(evt.getPoint());
		int column = jTTerms.columnAtPoint(evt.getPoint());
		if (jTTerms.getRowCount() > 0 && jTTerms.isRowSelected(line)) {

			jBUpdate.setEnabled(true);

			// Reloads the full entity by the id in column 0 of the selected row.
			contract = DatabaseGeneration.getInstance()
					.findById(
							ContractFinal.class,
							Integer.parseInt(tableModel.getValueAt(
									jTTerms.getSelectedRow(), 0).toString()));
			dFDate.setValue(contract.getTermDate());
			jTAObservations.setText(contract.getObservations());

			// The stored PDF bytes become the current file, so a later Update or Save without a
			// new attachment writes them again.
			file = SupportFunctions
					.createFile(contract.getContract(), "file.pdf");

			// The conditions short-circuit in order: last column, selection not completed, user
			// confirms, then remove; the log and refresh run only when remove returns true. With 4
			// columns, column 3 deletes and column 2 opens.
			if (column == jTTerms.getColumnCount() - 1
					&& !project.isSelectCompleted()
					&& SupportFunctions
							.question("Deseja excluir o contrato selecionado?")
					&& DatabaseGeneration.getInstance().remove(contract)) {

				RegisterLog.registerLog(user.getEmail(), node.toString()
						.replace(" (Concluído)", ""), "Excluiu", contract
						.toString(contract));

				// The form is cleared first, so no stale file or enabled Update button remains for
				// the deleted contract.
				jBClearFieldsActionPerformed(null);
				loadTableData();
			}
			// Checked separately from the delete branch and independent of the completed flag, so
			// opening a PDF works even in read-only mode.
			if (column == jTTerms.getColumnCount() - 2)
				SupportFunctions.createAndOpenTempFile(contract.getContract(),
						"contractTemp.pdf");

		}

	}

	private void jTTermsMouseMoved(MouseEvent evt) {
		// The table returned by setMouseCursorAction is stored back into jTTerms.
		jTTerms = CommonActions.setMouseCursorAction(jTTerms, evt);
	}

	private void jBFileActionPerformed(ActionEvent evt) {

		// The chooser is filtered to PDF; cancelling leaves the previous file unchanged.
		JFileChooser jFCChecklist = new JFileChooser();
		jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
		int status = jFCChecklist.showOpenDialog(null);

		if (status == JFileChooser.APPROVE_OPTION)
			file = jFCChecklist.getSelectedFile();

	}

	private void jBSaveActionPerformed(ActionEvent evt) {

		// A contract cannot be saved without a file, whether it came from the chooser or from a
		// clicked row.
		if (file == null)
			JOptionPane.showMessageDialog(null,
					"Você deve anexar o arquivo referente ao contrato.",
					"Aviso", JOptionPane.WARNING_MESSAGE);
		else {

			// This local variable shadows the field, so the row last clicked stays the target of
			// Update.
			ContractFinal contract = new ContractFinal();

			// The DateField value is cast to Date.
			contract.setTermDate((Date) dFDate.getValue());
			contract.setContract(SupportFunctions.getBytesFromFile(file));
			contract.setObservations(jTAObservations.getText());
			contract.setProject(project);
			contract.setSupplier(identifiedSupplier);

			// Only a successful insert is logged as "Cadastrou" and followed by a table reload and
			// a form reset.
			if (DatabaseGeneration.getInstance().insert(contract)) {

				RegisterLog.registerLog(user.getEmail(), node.toString()
						.replace(" (Concluído)", ""), "Cadastrou", contract
						.toString(contract));

				loadTableData();
				jBClearFieldsActionPerformed(null);
			}

		}

	}

	/**
	 * Clears the observations, disables Update and drops the file; the date field and the selected
	 * contract keep their values.
	 */
	private void jBClearFieldsActionPerformed(ActionEvent evt) {
		jTAObservations.setText("");
		jBUpdate.setEnabled(false);
		file = null;
	}

	/**
	 * Writes the form values into the contract chosen by the last row click; Update is enabled
	 * only after such a click.
	 */
	private void jBUpdateActionPerformed(ActionEvent evt) {

		contract.setTermDate((Date) dFDate.getValue());
		contract.setContract(SupportFunctions.getBytesFromFile(file));
		contract.setObservations(jTAObservations.getText());
		contract.setContract(SupportFunctions.getBytesFromFile(file));
		// Only a successful update is logged as "Alterou" and followed by a table reload and a
		// form reset.
		if (DatabaseGeneration.getInstance().update(contract)) {

			RegisterLog.registerLog(user.getEmail(), node.toString().replace(
					" (Concluído)", ""), "Alterou", contract.toString(contract));

			loadTableData();
			jBClearFieldsActionPerformed(null);
		}

	}

}
