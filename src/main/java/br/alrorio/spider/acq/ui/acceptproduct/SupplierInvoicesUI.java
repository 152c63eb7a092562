/*
 * A Swing panel that keeps a project's invoices: a table lists them, and a form takes a date,
 * observations and an attached PDF so the user can save a new invoice, update one, delete one,
 * open one, export a report or email one. The constructor resolves the project and its "accept"
 * and "monitor" iterations through the DatabaseGeneration singleton, then builds and fills the
 * table and syncs the finished checkbox. A row click loads that invoice into the form and writes
 * its stored PDF to a temp file. The update and email handlers then work on that invoice and the
 * save and update handlers read that file, so a click must come first. Each successful insert,
 * update or delete writes a RegisterLog entry and reloads the table, and the editing controls are
 * hidden once the accept iteration is completed.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Invoice;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.SupplierInvoicesPdf;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The fields invoice and checklistFile are shared between handlers: the row click, the file
 * chooser and the save, update and email actions read or overwrite them, so each action sees
 * whatever the last of these left behind.
 */
public class SupplierInvoicesUI extends javax.swing.JPanel {

	/**
	 * The node's label, with the " (Concluído)" suffix removed, is used to look up the function
	 * record and is written as the context of every log entry.
	 */
	private DefaultMutableTreeNode node;

	/**
	 * Column 0 holds the invoice id, which the click handler parses to fetch the entity. The last
	 * two columns hold icons that act as the open and delete buttons.
	 */
	private DefaultTableModel modelo;

	/**
	 * The same icon instance is placed in the delete column of every row.
	 */
	private ImageIcon lixo;

	private User usuario;

	private JTree arvore;

	private Vector columns;

	private Vector data;

	private Project project;

	private Invoice invoice;

	private FunctionByProject funcao;

	/**
	 * This is the "accept" iteration. Its completion flag hides the editing controls and blocks
	 * deletion.
	 */
	private Iteration iteration;

	/**
	 * This is the "monitor" iteration, used here only to look up communication channels for the
	 * email action.
	 */
	private Iteration iterationTemp;

	/**
	 * This is the PDF currently attached to the form. The file chooser sets it, and so does a row
	 * click, which writes the stored bytes to temp.pdf. It stays null until one of these happens,
	 * and save refuses to run while it is null.
	 */
	private File checklistFile;

	/**
	 * This window is handed to FadedPaneUI when the email dialog is opened.
	 */
	private MainUI parent;

	/**
	 * The combo model must have a selected item, because its toString() is called right away and a
	 * null selection would throw a NullPointerException.
	 */
	public SupplierInvoicesUI(DefaultComboBoxModel cModel, JTree arvore,
			DefaultMutableTreeNode node, User usuario, String abr, MainUI block) {
		this.project = DatabaseGeneration.getInstance()
				.getProjectByName(cModel.getSelectedItem().toString());
		this.iteration = DatabaseGeneration.getInstance()
				.getIterationByProject(project, abr, "accept");
		this.iterationTemp = DatabaseGeneration
				.getInstance().getIterationByProject(project, abr,
						"monitor");
		this.parent = block;
		this.usuario = usuario;
		this.node = node;
		this.arvore = arvore;
		// This must run before isEditable and setModel, since both touch widgets that are only
		// created inside initComponents.
		initComponents();
		// Controls are editable only while the accept iteration is open. For example,
		// isCompleted() == true gives isEditable(false), which hides the five editing controls.
		isEditable(!this.iteration.isCompleted());

		lixo = new IconsCollection().garbageCanIcon();

		columns = new Vector<>();
		data = new Vector<>();

		// The click handler depends on this column order: column 0 is read as the id, index
		// getColumnCount()-2 (2, "Fatura") opens the PDF, and index getColumnCount()-1 (3,
		// "Excluir") deletes the invoice.
		columns.add("id");
		columns.add("Data");
		columns.add("Fatura");
		columns.add("Excluir");

		modelo = TableModels.modelFourColumnsWithTwoImages(columns, data);

		jTCases.setModel(modelo);

		// Rows are loaded only when the project already has at least one invoice. Otherwise the
		// table starts empty.
		if (!DatabaseGeneration.getInstance()
				.getObjectByProject(Invoice.class, project)
				.isEmpty()) {
			loadTableData();
		}

		// The checkbox is synced only when a function record matches this node, project and
		// iteration. If none matches, funcao stays null until the checkbox handler replaces it.
		if (!DatabaseGeneration.getInstance()
				.getFunctionByNameAndProjectAndIteration(
						this.node.toString().replace(" (Concluído)", ""),
						this.project,
						this.iteration).isEmpty()) {
			// If several records match, the first one in the returned list is used.
			this.funcao = (FunctionByProject) DatabaseGeneration
					.getInstance()
					.getFunctionByNameAndProjectAndIteration(
							this.node.toString().replace(" (Concluído)",
									""), this.project,
							this.iteration).get(0);
			this.jCBFinished
					.setSelected(this.funcao.isFinished());
		}

		// These restrictions are applied after setModel, because JTable rebuilds its columns when
		// its model changes and earlier settings would be lost.
		jTCases = TableModels.setColumnsRestrictionsTwoImages(jTCases);
	}

	/**
	 * This changes visibility, not enabled state. The table and the export and email buttons are
	 * outside this list and stay visible, and deletion has its own completion check in the click
	 * handler.
	 */
	public void isEditable(boolean isEditable) {
		jBClear.setVisible(isEditable);
		jBFile.setVisible(isEditable);
		jBSave.setVisible(isEditable);
		jBUpdate.setVisible(isEditable);
		jCBFinished.setVisible(isEditable);
	}

	/**
	 * Empties the model and refills it from the database so the table mirrors the stored invoices.
	 * It is called after every successful insert, update or delete.
	 */
	private void loadTableData() {
		// Rows are removed from the last one down so the remaining indices never shift. With 3
		// rows, for example, it removes 2, then 1, then 0.
		if (jTCases.getRowCount() > 0) {
			for (int i = jTCases.getRowCount() - 1; i >= 0; i -= 1) {
				modelo.removeRow(i);
			}
		}

		ArrayList<Invoice> arrayList = DatabaseGeneration.getInstance()
				.getObjectByProject(Invoice.class, project);

		for (Iterator<Invoice> iterator = arrayList.iterator(); iterator
				.hasNext();) {
			Invoice invoice = iterator
					.next();
			// Each row gets the id, the formatted term date, a new PDF icon for the open column
			// and the shared trash icon for the delete column.
			modelo.addRow(new Object[] {
					invoice.getIdInvoice(),
					SupportFunctions.dateFormat(invoice
							.getTermDate()),
					new IconsCollection().pdfSmallIcon(),
					lixo });
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPTestCase = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		jTCases = new javax.swing.JTable();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jScrollPane4 = new javax.swing.JScrollPane();
		jTACaseDescription = new javax.swing.JTextArea();
		jCBFinished = new javax.swing.JCheckBox();
		jBClear = new javax.swing.JButton();
		jBClear1 = new javax.swing.JButton();
		jBUpdate = new javax.swing.JButton();
		jBSave = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();
		dFDate = new net.sf.nachocalendar.components.DateField();
		jBFile = new javax.swing.JToggleButton();
		jBClear2 = new javax.swing.JButton();

		// This four-row placeholder model is replaced in the constructor by modelo.
		jTCases.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] {
						{ null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null } }, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4" }));
		// Single selection guarantees that getSelectedRow() names exactly one invoice for the
		// click handler.
		jTCases.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jTCases.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTCasesMouseClicked(evt);
			}
		});
		// Mouse movement is handed to CommonActions, which returns the table with its cursor
		// adjusted for the pointer position.
		jTCases.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			@Override
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				jTCasesMouseMoved(evt);
			}
		});
		jScrollPane2.setViewportView(jTCases);

		jLabel2.setText("Data:");

		jLabel3.setText("Descrição:");

		jTACaseDescription.setColumns(20);
		jTACaseDescription.setLineWrap(true);
		jTACaseDescription.setRows(5);
		jScrollPane4.setViewportView(jTACaseDescription);

		jCBFinished.setText("Tarefa Concluída");
		jCBFinished.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCBFinishedActionPerformed(evt);
			}
		});

		jBClear.setIcon(new IconsCollection().clearIcon());
		jBClear.setBackground(new java.awt.Color(255, 255, 255));
		jBClear.setText("Limpar");
		jBClear.setPreferredSize(new java.awt.Dimension(137, 29));
		jBClear.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBClearActionPerformed(evt);
			}
		});

		jBClear1.setIcon(new IconsCollection().pdfIcon());
		jBClear1.setBackground(new java.awt.Color(255, 255, 255));
		jBClear1.setText("Exportar PDF");
		jBClear1.setPreferredSize(new java.awt.Dimension(137, 29));
		jBClear1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBClear1ActionPerformed(evt);
			}
		});

		jBUpdate.setIcon(new IconsCollection().updateIcon());
		jBUpdate.setBackground(new java.awt.Color(255, 255, 255));
		jBUpdate.setText("Alterar");
		// Update starts disabled and is enabled only by a row click, which is what sets the
		// invoice field it edits. Clearing the form disables it again.
		jBUpdate.setEnabled(false);
		jBUpdate.setPreferredSize(new java.awt.Dimension(137, 29));
		jBUpdate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBUpdateActionPerformed(evt);
			}
		});

		jBSave.setBackground(new java.awt.Color(255, 255, 255));
		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setText("Salvar Novo");
		jBSave.setPreferredSize(new java.awt.Dimension(137, 29));
		jBSave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBFile.setIcon(new IconsCollection().uploadIcon());
		jBFile.setBackground(new java.awt.Color(255, 255, 255));
		jBFile.setText("Anexar Arquivo");
		jBFile.setPreferredSize(new java.awt.Dimension(141, 30));
		jBFile.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBFileActionPerformed(evt);
			}
		});

		jBClear2.setIcon(new IconsCollection().emailIconSmall());
		jBClear2.setBackground(new java.awt.Color(255, 255, 255));
		jBClear2.setText("Enviar Email");
		// The email button follows the same rule as update, since it sends the invoice loaded by
		// the last row click.
		jBClear2.setEnabled(false);
		jBClear2.setPreferredSize(new java.awt.Dimension(137, 29));
		jBClear2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBClear2ActionPerformed(evt);
			}
		});

		// The inner panel holds every widget. Vertically it stacks the table, the date label and
		// field, the description label and area, the attach button, a separator and a single row
		// of action buttons.
		javax.swing.GroupLayout jPTestCaseLayout = new javax.swing.GroupLayout(
				jPTestCase);
		jPTestCase.setLayout(jPTestCaseLayout);
		jPTestCaseLayout
				.setHorizontalGroup(jPTestCaseLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPTestCaseLayout
										.createSequentialGroup()
										.addGroup(
												jPTestCaseLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPTestCaseLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jLabel2))
														.addGroup(
																jPTestCaseLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jLabel3))
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																jPTestCaseLayout
																		.createSequentialGroup()
																		.addGap(11,
																				11,
																				11)
																		.addComponent(
																				jScrollPane2,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				868,
																				Short.MAX_VALUE))
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																jPTestCaseLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jCBFinished)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																				21,
																				Short.MAX_VALUE)
																		.addComponent(
																				jBClear2,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				jBClear1,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jBClear,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jBUpdate,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jBSave,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
														.addGroup(
																jPTestCaseLayout
																		.createSequentialGroup()
																		.addGap(11,
																				11,
																				11)
																		.addGroup(
																				jPTestCaseLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jBFile,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								868,
																								Short.MAX_VALUE)
																						.addComponent(
																								jScrollPane4,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								868,
																								Short.MAX_VALUE))))
										.addContainerGap())
						.addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 899, Short.MAX_VALUE)
						.addGroup(
								jPTestCaseLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(dFDate, javax.swing.GroupLayout.DEFAULT_SIZE,
												409,
												Short.MAX_VALUE)
										.addGap(470, 470,
												470)));
		jPTestCaseLayout
				.setVerticalGroup(jPTestCaseLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPTestCaseLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jScrollPane2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												172,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(22, 22,
												22)
										.addComponent(jLabel2)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(dFDate, javax.swing.GroupLayout.PREFERRED_SIZE,
												30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18,
												18)
										.addComponent(jLabel3)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jScrollPane4,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												131,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18,
												18)
										.addComponent(jBFile,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												42,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												64,
												Short.MAX_VALUE)
										.addComponent(jSeparator1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												10,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPTestCaseLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jBSave,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jBUpdate,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jBClear,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jCBFinished)
														.addComponent(jBClear1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jBClear2,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// The outer layout stretches the inner panel to fill this component, with gaps giving a
		// preferred size of 899 by 628.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 899, Short.MAX_VALUE)
				.addGroup(
						layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPTestCase,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
		layout.setVerticalGroup(layout
				.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 628, Short.MAX_VALUE)
				.addGroup(
						layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPTestCase,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Loads the clicked invoice into the form, then acts on the column that was hit: the last
	 * column deletes the invoice after confirmation and the one before it opens the PDF. Any other
	 * column only loads the form.
	 */
	private void jTCasesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTCasesMouseClicked
		// rowAtPoint returns -1 when the click falls below the last row. isRowSelected(-1) is
		// false, so such clicks do nothing.
		int linha = jTCases.rowAtPoint(evt.getPoint());
		int coluna = jTCases.columnAtPoint(evt.getPoint());

		if (jTCases.getRowCount() > 0) {
			if (jTCases.isRowSelected(linha)) {
				jBUpdate.setEnabled(true);
				jBClear2.setEnabled(true);

				// The id comes from column 0 of the selected row. Integer.parseInt throws if that
				// cell is not an integer string.
				invoice = DatabaseGeneration
						.getInstance().findById(Invoice.class,
								Integer.parseInt(modelo
										.getValueAt(
												jTCases.getSelectedRow(),
												0).toString()));

				dFDate.setValue(invoice.getTermDate());
				jTACaseDescription.setText(invoice.getObservations());
				// The stored bytes become checklistFile, so an update keeps the current attachment
				// unless the user picks a new file first.
				checklistFile = SupportFunctions.createFile(
						invoice.getInvoice(),
						"temp.pdf");

				// Deletion is refused while the accept iteration is completed, even though the
				// table and its trash icons stay visible.
				if (coluna == jTCases.getColumnCount() - 1
						&& !iteration.isCompleted()) {
					if (SupportFunctions.question("Deseja excluir a fatura selecionada?")) {
						if (DatabaseGeneration
								.getInstance()
								.remove(invoice)) {
							RegisterLog
							.registerLog(
									usuario.getEmail(),
									node.toString()
									.replace(
											" (Concluído)",
											""),
											"Excluiu",
											invoice.toString(invoice));
							// The null event is harmless because the clear handler never reads its
							// argument.
							jBClearActionPerformed(null);
							loadTableData();
						}
					}
				}

				// The bytes just written to checklistFile are read back and handed to
				// createAndOpenTempFile for display.
				if (coluna == jTCases.getColumnCount() - 2) {
					SupportFunctions
					.createAndOpenTempFile(
							SupportFunctions
							.getBytesFromFile(checklistFile),
							"temp.pdf");
				}
			}
		}
	}//GEN-LAST:event_jTCasesMouseClicked

	private void jTCasesMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTCasesMouseMoved
		jTCases = CommonActions.setMouseCursorAction(jTCases, evt);
	}//GEN-LAST:event_jTCasesMouseMoved

	/**
	 * The record returned by CommonActions replaces funcao, so the next toggle passes the record
	 * produced by this one.
	 */
	private void jCBFinishedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCBFinishedActionPerformed
		funcao = CommonActions.saveFunctionStatusAction(project,
				node, jCBFinished.isSelected(), funcao, arvore,
				iteration);
	}//GEN-LAST:event_jCBFinishedActionPerformed

	/**
	 * Only the description is emptied and the update and email buttons disabled. The date field,
	 * invoice and checklistFile keep their values.
	 */
	private void jBClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClearActionPerformed
		jTACaseDescription.setText("");
		jBUpdate.setEnabled(false);
		jBClear2.setEnabled(false);
	}//GEN-LAST:event_jBClearActionPerformed

	private void jBClear1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClear1ActionPerformed
		// Builds the report from the project's data with the boolean flag set to true.
		new SupplierInvoicesPdf().exportAcceptTerm(project, true);
	}//GEN-LAST:event_jBClear1ActionPerformed

	/**
	 * Overwrites the invoice loaded by the last row click with the form's date, observations and
	 * the bytes of checklistFile, provided isFormFilled accepts the inner panel.
	 */
	private void jBUpdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBUpdateActionPerformed
		if (SupportFunctions.isFormFilled(jPTestCase)) {
			invoice.setTermDate((Date) dFDate.getValue());
			invoice.setObservations(jTACaseDescription.getText());
			invoice.setInvoice(SupportFunctions
					.getBytesFromFile(checklistFile));

			if (DatabaseGeneration.getInstance().update(
					invoice)) {
				RegisterLog.registerLog(
						usuario.getEmail(),
						node.toString().replace(
								" (Concluído)", ""), "Alterou",
								invoice.toString(invoice));
			} else {
				// When the update fails, the method returns before reload and clear, so the form
				// keeps its input for another try.
				return;
			}
			loadTableData();
			jBClearActionPerformed(evt);
		}
	}//GEN-LAST:event_jBUpdateActionPerformed

	/**
	 * Creates a new invoice for this project from the form. A file must be attached first, and the
	 * form must pass isFormFilled.
	 */
	private void jBSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBSaveActionPerformed

		if (checklistFile != null) {
			if (SupportFunctions.isFormFilled(jPTestCase)) {
				// This local variable shadows the field, so saving a new invoice does not change
				// the one that update and email act on.
				Invoice invoice = new Invoice();

				invoice.setTermDate((Date) dFDate.getValue());
				invoice.setObservations(jTACaseDescription.getText());
				invoice.setInvoice(SupportFunctions
						.getBytesFromFile(checklistFile));
				// The project link is set here. loadTableData lists invoices by project, so this
				// is what makes the new row appear.
				invoice.setProject(project);

				if (DatabaseGeneration.getInstance()
						.insert(invoice)) {
					RegisterLog.registerLog(
							usuario.getEmail(),
							node.toString().replace(
									" (Concluído)", ""),
									"Cadastrou", invoice.toString(invoice));
				} else {
					return;
				}
				loadTableData();
				jBClearActionPerformed(evt);
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"Você precisa primeiramente escolher um arquivo!");
		}
	}//GEN-LAST:event_jBSaveActionPerformed

	/**
	 * Opens a chooser limited by the PDF filter. If the dialog is cancelled or closed,
	 * checklistFile keeps its previous value.
	 */
	private void jBFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBFileActionPerformed
		JFileChooser jFCChecklist = new JFileChooser();
		jFCChecklist.setFileFilter(FileChooseFilters
				.filterPdf());
		int status = jFCChecklist.showOpenDialog(null);

		if (status == JFileChooser.APPROVE_OPTION) {
			checklistFile = jFCChecklist.getSelectedFile();
		}
	}//GEN-LAST:event_jBFileActionPerformed

	private void jBClear2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClear2ActionPerformed
		// This takes the first channel of the project in the "monitor" iteration. If there is
		// none, a warning is shown instead of the email dialog.
		ArrayList<ComChannel> channels = DatabaseGeneration.getInstance()
				.getObjectByProjectAndIteration(ComChannel.class, project, iterationTemp);
		if (channels.isEmpty()) {
			JOptionPane.showMessageDialog(null, "Nenhum canal de comunicação foi cadastrado.", "Aviso", JOptionPane.WARNING_MESSAGE);
			return;
		}
		ComChannel comChannel = channels.get(0);
		// The faded pane is made visible first and then passed to SendingEmailUI together with the
		// user, the chosen channel and the invoice from the last row click.
		FadedPaneUI fadedPaneUI = new FadedPaneUI(parent);
		fadedPaneUI.setVisible(true);

		new SendingEmailUI(fadedPaneUI, true, usuario, comChannel,
				invoice).setVisible(true);
	}//GEN-LAST:event_jBClear2ActionPerformed

	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private net.sf.nachocalendar.components.DateField dFDate;

	private javax.swing.JButton jBClear;

	private javax.swing.JButton jBClear1;

	private javax.swing.JButton jBClear2;

	private javax.swing.JToggleButton jBFile;

	private javax.swing.JButton jBSave;

	private javax.swing.JButton jBUpdate;

	private javax.swing.JCheckBox jCBFinished;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JPanel jPTestCase;

	private javax.swing.JScrollPane jScrollPane2;

	private javax.swing.JScrollPane jScrollPane4;

	private javax.swing.JSeparator jSeparator1;

	private javax.swing.JTextArea jTACaseDescription;

	/**
	 * This field is reassigned twice with values returned by TableModels and CommonActions, so
	 * code elsewhere should always read the field itself rather than keep its own reference to the
	 * table.
	 */
	private javax.swing.JTable jTCases;
	
	// End of variables declaration//GEN-END:variables

}
