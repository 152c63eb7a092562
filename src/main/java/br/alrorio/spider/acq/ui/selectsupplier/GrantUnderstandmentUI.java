/*
 * Swing panel that records terms-of-understanding entries for the project picked in a combo box,
 * each linked to that project's winning identified supplier. The constructor resolves the project
 * and winner, builds the widgets, hides the editing controls once the project's selection is
 * completed, fills the table from the database and syncs the finished checkbox with the matching
 * function record. Clicking a table row loads that record into the form and can delete it or open
 * its PDF. Save inserts a new record and Update overwrites the clicked one. Every change logs the
 * user's email and the node name, reloads the table and clears the form. The handlers share the
 * terms, file and function fields.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.TermsUnderstandment;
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
import javax.swing.JComboBox;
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

public class GrantUnderstandmentUI extends JPanel {

	/**
	 * Tree and node are handed to CommonActions when the finished checkbox changes; the node's
	 * text also names the function and the log entries.
	 */
	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	/**
	 * Function record whose name matches the node; stays null when the lookup finds none, and is
	 * replaced by whatever saveFunctionStatusAction returns.
	 */
	private FunctionByProject function;
	/**
	 * Winning supplier of the project, stored on each newly saved record; null if no supplier
	 * reports isWinner.
	 */
	private IdentifiedSupplier identifiedSupplier;
	/**
	 * Record loaded by the last table click; it is what Update modifies and what the delete column
	 * removes.
	 */
	private TermsUnderstandment terms;
	/**
	 * PDF that Save and Update read bytes from: set by the file chooser, or rebuilt from the
	 * stored bytes when a row is clicked, and reset to null by Clear.
	 */
	private File file;

	/**
	 * Header names and initial rows handed to the five-column table model built in the
	 * constructor.
	 */
	private Vector columns;
	private Vector data;

	private DefaultTableModel tableModel;

	private User user;

	private DateField dFDate;
	private JButton jBClearFields;
	private JToggleButton jBFile;
	private JButton jBSave;
	private JButton jBUpdate;
	private JCheckBox jCBFinished_;
	private JComboBox jCBStatus;
	private JLabel jLabel1;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JPanel jPanel3;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JTextArea jTAObservations;
	private JTable jTTerms;

	/**
	 * With several winners the loop keeps the last one seen; with none, identifiedSupplier remains
	 * null.
	 */
	public GrantUnderstandmentUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User user) {

		this.project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());
		ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration
				.getInstance().getIdentifiedSuppliersByProject(project, true);

		for (Iterator it = suppliers.iterator(); it.hasNext();) {

			IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();

			if (supplier.isWinner()) {
				this.identifiedSupplier = supplier;
			}
		}

		// initComponents must run before isEditable, which calls setVisible on buttons that are
		// null until initComponents creates them.
		initComponents();
		isEditable(!this.project.isSelectCompleted());
		this.user = user;
		this.node = node;
		this.tree = tree;

		this.columns = new Vector();
		this.data = new Vector();

		// Five headers match the five values loadTableData adds per row: the id, which the click
		// handler parses back, then date, status and the two icon columns.
		this.columns.add("id");
		this.columns.add("Data da Ata");
		this.columns.add("Status");
		this.columns.add("Consultar");
		this.columns.add("Excluir");

		this.tableModel = TableModels.modelFiveColumnsWithTwoImages(columns,
				data);
		// Replaces the four-column placeholder model set in initComponents.
		this.jTTerms.setModel(tableModel);

		// The table is filled only when the project already has records; otherwise it starts
		// empty.
		if (!DatabaseGeneration.getInstance().getObjectByProject(
				TermsUnderstandment.class, project).isEmpty()) {

			this.loadTableData();
		}

		// The " (Concluído)" suffix is stripped so a node marked done still matches its function
		// name, e.g. "Foo (Concluído)" looks up "Foo"; only the first match is used.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				node.toString().replace(" (Concluído)", ""), project).isEmpty()) {

			function = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProject(
							node.toString().replace(" (Concluído)", ""),
							project).get(0);

			jCBFinished_.setSelected(function.isFinished());
		}

		// Column restrictions are applied after the real model is set, and jTTerms is replaced by
		// the table the helper returns.
		this.jTTerms = TableModels.setColumnsRestrictionsTwoImages(jTTerms);
	}

	/**
	 * Only hides or shows the editing controls; the table, date, status and text area stay
	 * visible. The delete click is separately blocked by the isSelectCompleted check in the click
	 * handler.
	 */
	private void isEditable(boolean isEditable) {

		this.jBClearFields.setVisible(isEditable);
		this.jBFile.setVisible(isEditable);
		this.jBSave.setVisible(isEditable);
		this.jBUpdate.setVisible(isEditable);
		this.jCBFinished_.setVisible(isEditable);

	}

	/**
	 * Rebuilds the rows from the database on each call, so it is safe to run again after every
	 * insert, update or delete.
	 */
	private void loadTableData() {

		// Rows are removed from the last index down so earlier indices stay valid while the model
		// shrinks.
		if (this.jTTerms.getRowCount() > 0) {

			for (int i = this.jTTerms.getRowCount() - 1; i >= 0; i--) {
				this.tableModel.removeRow(i);
			}
		}

		ArrayList<TermsUnderstandment> termsUnderstandments = DatabaseGeneration
				.getInstance().getObjectByProject(
						TermsUnderstandment.class, project);

		for (Iterator it = termsUnderstandments.iterator(); it.hasNext();) {

			TermsUnderstandment termsUnderstandment = (TermsUnderstandment) it
					.next();

			// Row order is id, formatted date, status, view icon, delete icon; the click handler
			// relies on the id in column 0 and on the icons sitting in the last two columns.
			this.tableModel.addRow(new Object[] {
					(termsUnderstandment.getIdUnderstandment() + ""),
					SupportFunctions.dateFormat(termsUnderstandment
							.getTermDate()),
					termsUnderstandment.getStatusTerms(),
					new IconsCollection().pdfSmallIcon(),
					new IconsCollection().garbageCanIcon() });
		}
	}

	/**
	 * Creates the widgets and routes each listener to a handler method of this class; the layout
	 * calls only place components.
	 */
	private void initComponents() {

		this.jCBFinished_ = new JCheckBox();
		this.jSeparator1 = new JSeparator();
		this.jPanel3 = new JPanel();
		this.jScrollPane5 = new JScrollPane();
		this.jTTerms = new JTable();
		this.jLabel5 = new JLabel();
		this.dFDate = new DateField();
		this.jLabel7 = new JLabel();
		this.jScrollPane6 = new JScrollPane();
		this.jTAObservations = new JTextArea();
		this.jBFile = new JToggleButton();
		this.jLabel1 = new JLabel();
		this.jCBStatus = new JComboBox();
		this.jBClearFields = new JButton();
		this.jBUpdate = new JButton();
		this.jBSave = new JButton();

		this.jCBFinished_.setText("Tarefa Concluída");
		this.jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		this.jTTerms.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// Single selection keeps getSelectedRow in the click handler pointing at the one row
		// clicked.
		this.jTTerms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jTTerms.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTTermsMouseClicked(evt);
			}
		});
		this.jTTerms.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTTermsMouseMoved(evt);
			}
		});
		this.jScrollPane5.setViewportView(this.jTTerms);

		this.jLabel5.setText("Data:");

		this.jLabel7.setText("Considerações:");

		this.jTAObservations.setColumns(20);
		this.jTAObservations.setRows(5);
		this.jScrollPane6.setViewportView(this.jTAObservations);

		this.jBFile.setIcon(new IconsCollection().uploadIcon());
		this.jBFile.setBackground(new Color(255, 255, 255));
		this.jBFile.setText("Anexar Arquivo");
		this.jBFile.setPreferredSize(new Dimension(141, 30));
		this.jBFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBFileActionPerformed(evt);
			}
		});

		this.jLabel1.setText("Status dos Termos:");

		// These strings must equal the stored statusTerms values: on a row click a non-editable
		// JComboBox ignores setSelectedItem for an item not in its list and keeps its current
		// choice.
		this.jCBStatus.setModel(new DefaultComboBoxModel(new String[] {
				"Entendidos", "Entendidos com Considerações", "Não Entendidos" }));
		this.jCBStatus.setPreferredSize(new Dimension(96, 30));

		GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		// The table and the observations area share the stretchable width; the attach button spans
		// the full panel width below them.
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(9, 9, 9)
										.add(
												jPanel3Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				this.jLabel7)
																		.addContainerGap())
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								this.jLabel5)
																						.add(
																								this.dFDate,
																								GroupLayout.DEFAULT_SIZE,
																								242,
																								Short.MAX_VALUE))
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jPanel3Layout
																										.createSequentialGroup()
																										.add(
																												23,
																												23,
																												23)
																										.add(
																												this.jLabel1))
																						.add(
																								jPanel3Layout
																										.createSequentialGroup()
																										.add(
																												18,
																												18,
																												18)
																										.add(
																												this.jCBStatus,
																												0,
																												329,
																												Short.MAX_VALUE)))
																		.add(
																				20,
																				20,
																				20))
														.add(
																2,
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.TRAILING)
																						.add(
																								1,
																								this.jScrollPane6,
																								GroupLayout.DEFAULT_SIZE,
																								589,
																								Short.MAX_VALUE)
																						.add(
																								this.jScrollPane5,
																								GroupLayout.DEFAULT_SIZE,
																								589,
																								Short.MAX_VALUE))
																		.addContainerGap())))
						.add(this.jBFile, GroupLayout.DEFAULT_SIZE, 618,
								Short.MAX_VALUE));
		// Top to bottom: table fixed at 129 pixels, date and status row, observations area, then
		// the attach button.
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(8, 8, 8)
										.add(this.jScrollPane5,
												GroupLayout.PREFERRED_SIZE,
												129, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.UNRELATED)
										.add(
												jPanel3Layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(this.jLabel5)
														.add(this.jLabel1))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel3Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				this.dFDate,
																				GroupLayout.PREFERRED_SIZE,
																				30,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.UNRELATED)
																		.add(
																				this.jLabel7))
														.add(
																this.jCBStatus,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(this.jScrollPane6,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).add(
												18, 18, 18).add(this.jBFile,
												GroupLayout.PREFERRED_SIZE, 42,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(60, Short.MAX_VALUE)));

		this.jBClearFields.setIcon(new IconsCollection().clearIcon());
		this.jBClearFields.setBackground(new Color(255, 255, 255));
		this.jBClearFields.setText("Limpar");
		this.jBClearFields.setPreferredSize(new Dimension(137, 29));
		this.jBClearFields.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBClearFieldsActionPerformed(evt);
			}
		});

		this.jBUpdate.setBackground(new Color(255, 255, 255));
		this.jBUpdate.setIcon(new IconsCollection().updateIcon());
		this.jBUpdate.setText("Alterar");
		// Update starts disabled and is only enabled by a click on a table row, which also sets
		// terms.
		this.jBUpdate.setEnabled(false);
		this.jBUpdate.setPreferredSize(new Dimension(137, 29));
		this.jBUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBUpdateActionPerformed(evt);
			}
		});

		this.jBSave.setIcon(new IconsCollection().saveIcon());
		this.jBSave.setBackground(new Color(255, 255, 255));
		this.jBSave.setText("Salvar Novo");
		this.jBSave.setPreferredSize(new Dimension(137, 29));
		this.jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		// Outer layout puts the inner panel on top and the checkbox plus the Clear, Update and
		// Save buttons in a row under the separator.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(2, this.jSeparator1, GroupLayout.DEFAULT_SIZE,
								618, Short.MAX_VALUE)
						.add(
								layout
										.createSequentialGroup()
										.add(8, 8, 8)
										.add(this.jCBFinished_)
										.addPreferredGap(LayoutStyle.RELATED,
												61, Short.MAX_VALUE).add(
												this.jBClearFields,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.UNRELATED).add(
												this.jBUpdate,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.UNRELATED).add(
												this.jBSave,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)).add(
								layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(this.jPanel3,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								2,
								layout
										.createSequentialGroup()
										.addContainerGap(464, Short.MAX_VALUE)
										.add(this.jSeparator1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												layout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(this.jCBFinished_)
														.add(
																this.jBSave,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(
																this.jBUpdate,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(
																this.jBClearFields,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).add(
												22, 22, 22)).add(
								layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												layout
														.createSequentialGroup()
														.add(this.jPanel3,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(87, 87, 87))));
	}

	/**
	 * Persists the checkbox state through CommonActions and keeps the returned function so the
	 * next toggle works on the current record.
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {

		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree);

	}

	/**
	 * rowAtPoint returns -1 outside any row; isRowSelected(-1) is false, so clicks on empty table
	 * area do nothing.
	 */
	private void jTTermsMouseClicked(MouseEvent evt) {
		int line = this.jTTerms.rowAtPoint(evt.getPoint());
		int column = this.jTTerms.columnAtPoint(evt.getPoint());

		if (this.jTTerms.getRowCount() > 0
				&& this.jTTerms.isRowSelected(line)) {

			this.jBUpdate.setEnabled(true);

			// The id is read from column 0 of the selected row as text and parsed back to an int
			// to fetch the full record.
			terms = DatabaseGeneration.getInstance().findById(
					TermsUnderstandment.class,
					Integer.parseInt(this.tableModel.getValueAt(
							this.jTTerms.getSelectedRow(), 0).toString()));

			this.dFDate.setValue(terms.getTermDate());
			this.jCBStatus.setSelectedItem(terms.getStatusTerms());
			this.jTAObservations.setText(terms.getDescription());
			// Rebuilding file from the stored bytes lets Update keep the existing PDF when no new
			// file is attached.
			this.file = SupportFunctions.createFile(terms.getMeeting(),
					"file.pdf");

			// The last column is the delete icon and is only acted on while the project's
			// selection is not completed; the form is already loaded by this point.
			if (column == this.jTTerms.getColumnCount() - 1
					&& !this.project.isSelectCompleted()) {

				if (SupportFunctions
						.question("Deseja excluir a ata de reunião selecionada?")) {

					if (DatabaseGeneration.getInstance().remove(terms)) {

						RegisterLog.registerLog(user.getEmail(),
								node.toString().replace(" (Concluído)", ""),
								"Excluiu",
								terms.toString(terms));

						// Clearing drops the file copied from the deleted record and disables
						// Update before the table is reloaded.
						this.jBClearFieldsActionPerformed(null);

						this.loadTableData();
					}
				}
			}
			// The second-to-last column is the view icon; it opens the stored PDF through a
			// temporary file, with no completion check.
			if (column == this.jTTerms.getColumnCount() - 2) {
				
				SupportFunctions.createAndOpenTempFile(terms.getMeeting(), "meetingTemp.pdf");
			}
		}
	}

	private void jTTermsMouseMoved(MouseEvent evt) {
		// Delegates cursor handling to CommonActions and keeps the table it returns.
		this.jTTerms = CommonActions.setMouseCursorAction(jTTerms, evt);
	}

	/**
	 * Cancelling the dialog leaves any previously chosen or loaded file in place.
	 */
	private void jBFileActionPerformed(ActionEvent evt) {
		JFileChooser jFCChecklist = new JFileChooser();
		jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());

		int status = jFCChecklist.showOpenDialog(null);
		if (status == JFileChooser.APPROVE_OPTION) {
			this.file = jFCChecklist.getSelectedFile();
		}
	}

	/**
	 * Only the observations text, the file and the Update button are reset; date and status keep
	 * their values and terms still refers to the last clicked record. The event is unused, so
	 * internal callers pass null.
	 */
	private void jBClearFieldsActionPerformed(ActionEvent evt) {
		this.jTAObservations.setText("");
		this.jBUpdate.setEnabled(false);
		this.file = null;

	}

	/**
	 * Writes every form value into the clicked record, including the bytes of the current file,
	 * then persists it; nothing changes in the table or form when update returns false.
	 */
	private void jBUpdateActionPerformed(ActionEvent evt) {
		terms.setDescription(this.jTAObservations.getText());
		terms.setStatusTerms(this.jCBStatus.getSelectedItem().toString());
		terms.setMeeting(SupportFunctions
				.getBytesFromFile(this.file));
		terms.setTermDate((Date) this.dFDate.getValue());

		if (DatabaseGeneration.getInstance().update(terms)) {

			RegisterLog.registerLog(user.getEmail(), node.toString().replace(
					" (Concluído)", ""), "Alterou",
					terms.toString(terms));

			this.loadTableData();
			this.jBClearFieldsActionPerformed(null);

		}

	}

	/**
	 * A file is required; without one only a warning is shown and nothing is stored.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		if (this.file == null) {
			JOptionPane
					.showMessageDialog(null,
							"Você deve anexar o arquivo referente à ata da reunião.",
							"Aviso", JOptionPane.WARNING_MESSAGE);
		} else {

			// A new local object shadows the terms field, so saving never alters the record loaded
			// by a table click.
			TermsUnderstandment terms = new TermsUnderstandment();
			terms.setDescription(this.jTAObservations.getText());
			terms.setStatusTerms(this.jCBStatus.getSelectedItem().toString());
			terms.setTermDate((Date) this.dFDate.getValue());
			terms.setMeeting(SupportFunctions
					.getBytesFromFile(this.file));

			// The record is tied to the current project, which is how getObjectByProject finds it
			// for the table.
			terms.setProject(project);
			terms.setSelect_proposal(identifiedSupplier);

			if (DatabaseGeneration.getInstance().insert(terms)) {

				RegisterLog.registerLog(user
						.getEmail(), node.toString().replace(" (Concluído)", ""),
						"Cadastrou", terms
								.toString(terms));

				// Table is reloaded only when the insert succeeds; on failure the form keeps its
				// input so the user can retry.
				this.loadTableData();
				this.jBClearFieldsActionPerformed(null);

			}
		}
	}

}
