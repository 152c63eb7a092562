/*
 * Shows the technical-assessment form for the newest contract terms of the selected project, but
 * only to that terms' technical user. The constructor resolves the project, installs a
 * three-column table model, loads at most one row, and ticks the finished box from the function
 * record that matches the tree node. A click on that row fetches the terms by the id in column 0
 * into the shared terms field, fills the text areas and status, and enables save and export, which
 * both act on that field. A click on the last column also opens the stored draft. Save copies the
 * form into the technical fields, updates the record and logs only when the update succeeds.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.TermsTechAssessmentPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * UI (User Interface) responsible for doing the technical assessment on the
 * contract terms. It mirrors DoLawAssessmentUI on the technical fields (the ones
 * ending in 2, and techStatus).
 */
public class DoTechAssessmentUI extends JPanel {

	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * The function record whose name matches the tree node, or null when none is found; the
	 * checkbox handler passes it to CommonActions and keeps whatever record comes back.
	 */
	private FunctionByProject function;
	private User sessionUser;
	/**
	 * Filled only by a row click; save writes to this object and export reads it.
	 */
	private ContractTerms terms;
	private JButton jBExportPdf;
	private JButton jBSave;
	private JCheckBox jCBFinished_;
	private JComboBox jCBStatus;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JTextArea jTAConsiderations;
	private JTextArea jTALimitations;
	private JTextArea jTAScope;
	private JTextArea jTAStrongestPoints;
	private JTextArea jTAWeakestPoints;
	private JTable jTTerms;

	/**
	 * Builds the panel for the project currently selected in the combo model, looked up by its
	 * display name.
	 */
	public DoTechAssessmentUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User sessionUser) {
		this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		this.sessionUser = sessionUser;
		initComponents();
		// Once supplier selection is completed the assessment can be viewed and exported, not
		// changed.
		isEditable(!project.isSelectCompleted());
		this.node = node;
		this.tree = tree;

		// Column 0 holds the id as text, and the click handler parses it back with
		// Integer.parseInt to fetch the terms again; for example, id 7 is stored as "7" and read
		// back as 7.
		this.columns = new Vector();
		this.data = new Vector();
		this.columns.add("id");
		this.columns.add("Deadline");
		this.columns.add("Ver Minuta");
		this.tableModel = TableModels.modelThreeColumns(this.columns, this.data);
		this.jTTerms.setModel(this.tableModel);

		// This emptiness check guards loadTableData, which reads the last element of the list;
		// with no terms the call is skipped and the table stays empty.
		if (!DatabaseGeneration.getInstance().getObjectByProject(ContractTerms.class, project).isEmpty())
			loadTableData();

		// The node label loses the " (Concluído)" suffix, so a node shown as "X (Concluído)" is
		// looked up as "X". The same query runs twice: once to test for a result and once to take
		// its first element.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
			this.function = (FunctionByProject) DatabaseGeneration
					.getInstance().getFunctionByNameAndProject(
							node.toString().replace(" (Concluído)", ""), project).get(0);
			this.jCBFinished_.setSelected(this.function.isFinished());
		}

		// Runs after setModel because a JTable rebuilds its columns when the model changes, and
		// column settings made before that would be lost.
		this.jTTerms = TableModels.setColumnsRestrictionsProposals(this.jTTerms);
	}

	/**
	 * Shows or hides only the controls that change data. Exporting stays available either way.
	 */
	private void isEditable(boolean isEditable) {
		this.jBSave.setVisible(isEditable);
		this.jCBFinished_.setVisible(isEditable);
	}

	/**
	 * Creates every component before wiring any of them. It then lays out one column of labelled
	 * text areas above a bottom row with the finished box, export and save.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jScrollPane1 = new JScrollPane();
		jTTerms = new JTable();
		jLabel1 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTALimitations = new JTextArea();
		jLabel2 = new JLabel();
		jScrollPane3 = new JScrollPane();
		jTAScope = new JTextArea();
		jLabel3 = new JLabel();
		jScrollPane4 = new JScrollPane();
		jTAWeakestPoints = new JTextArea();
		jLabel4 = new JLabel();
		jScrollPane5 = new JScrollPane();
		jTAStrongestPoints = new JTextArea();
		jScrollPane6 = new JScrollPane();
		jTAConsiderations = new JTextArea();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jCBStatus = new JComboBox();
		jBSave = new JButton();
		jBExportPdf = new JButton();

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		// Placeholder model, replaced in the constructor.
		jTTerms.setModel(new DefaultTableModel(
				new Object[][] {
					{ null, null, null, null },
					{ null, null, null, null },
					{ null, null, null, null },
					{ null, null, null, null }
				},
				new String[] {
					"Title 1", "Title 2", "Title 3", "Title 4"
				}));
		// With single selection the clicked row is the only selected one, which the click handler
		// checks with isRowSelected.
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
		jScrollPane1.setViewportView(jTTerms);

		jLabel1.setText("Limitações:");

		jTALimitations.setColumns(20);
		jTALimitations.setLineWrap(true);
		jTALimitations.setRows(3);
		jScrollPane2.setViewportView(jTALimitations);

		jLabel2.setText("Abrangência:");

		jTAScope.setColumns(20);
		jTAScope.setLineWrap(true);
		jTAScope.setRows(3);
		jScrollPane3.setViewportView(jTAScope);

		jLabel3.setText("Pontos Fracos:");

		jTAWeakestPoints.setColumns(20);
		jTAWeakestPoints.setLineWrap(true);
		jTAWeakestPoints.setRows(3);
		jScrollPane4.setViewportView(jTAWeakestPoints);

		jLabel4.setText("Pontos Fortes:");

		jTAStrongestPoints.setColumns(20);
		jTAStrongestPoints.setLineWrap(true);
		jTAStrongestPoints.setRows(3);
		jScrollPane5.setViewportView(jTAStrongestPoints);

		jTAConsiderations.setColumns(20);
		jTAConsiderations.setLineWrap(true);
		jTAConsiderations.setRows(3);
		jScrollPane6.setViewportView(jTAConsiderations);

		jLabel5.setText("Considerações Adicionais:");

		jLabel6.setText("Status:");

		// The same statuses as the legal assessment; the text is what gets stored.
		jCBStatus.setModel(new DefaultComboBoxModel(new String[] { "Em Avaliação", "Aprovado", "Aprovado com Considerações", "Rejeitado" }));
		jCBStatus.setPreferredSize(new Dimension(96, 30));

		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar");
		jBSave.setIcon(new IconsCollection().saveIcon());
		// Saving and exporting act on the terms loaded by a row click, so both wait for one.
		jBSave.setEnabled(false);
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBExportPdf.setBackground(new Color(255, 255, 255));
		jBExportPdf.setIcon(new IconsCollection().pdfSmallIcon());
		jBExportPdf.setText("Exportar PDF");
		jBExportPdf.setEnabled(false);
		jBExportPdf.setPreferredSize(new Dimension(137, 29));
		jBExportPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBExportPdfActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Every wide control shares one leading column that starts at 655 and grows with the
		// panel; in the bottom row a stretchable gap after the checkbox pushes export and save to
		// the right.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
					.add(jLabel1)
					.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
					.add(jLabel2)
					.add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
					.add(jLabel3)
					.add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
					.add(jLabel4)
					.add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
					.add(jLabel5)
					.add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
					.add(jLabel6)
					.add(jCBStatus, 0, 655, Short.MAX_VALUE))
				.addContainerGap())
			.add(layout.createSequentialGroup()
				.add(jCBFinished_)
				.addPreferredGap(LayoutStyle.RELATED, 277, Short.MAX_VALUE)
				.add(jBExportPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
		);
		// The text areas have a fixed height of 74, and the stretchable gap before the separator
		// takes up any extra height, so the button row stays at the bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.add(12, 12, 12)
				.add(jLabel2)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel3)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel4)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel5)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane6, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel6)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jCBStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED, 13, Short.MAX_VALUE)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jCBFinished_)
					.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jBExportPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}

	/**
	 * Shows at most one row: the last contract terms of the project, and only if the session user
	 * is that terms' technical user.
	 */
	private void loadTableData() {
		// Rows are removed from the last index down, so each removal leaves the lower indexes
		// still valid.
		if (this.jTTerms.getRowCount() > 0) {
			for (int i = this.jTTerms.getRowCount() - 1; i >= 0; i--) {
				tableModel.removeRow(i);
			}
		}

		// Fetched again, this time ordered by "id_contract", unlike the constructor's plain
		// emptiness check.
		ArrayList<ContractTerms> termsList = DatabaseGeneration.getInstance()
				.getObjectByProject(ContractTerms.class, project, "id_contract");

		// Ordered by "id_contract", the last element is the newest terms.
		ContractTerms lastTerms = termsList.get(termsList.size() - 1);

		// The null check comes first because terms may have no technical user. Any other user gets
		// an empty table and so has nothing to click, save or export. For example, with terms 4, 5
		// and 9, only 9 is considered, and it shows only to its own technical user.
		if (lastTerms.getUsertech() != null && lastTerms.getUsertech().equals(sessionUser)) {
			// The id is stored as a String and the third cell holds an icon, which fits the click
			// handler's parse of column 0 and its check for the last column.
			tableModel.addRow(new Object[] { lastTerms.getIdContract() + "",
					SupportFunctions.dateFormat(lastTerms.getDeadline()),
					new IconsCollection().pdfSmallIcon() });
		}
	}

	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		// The returned record replaces the field, so the next toggle acts on what CommonActions
		// saved.
		this.function = CommonActions.saveFunctionStatusAction(project, node,
				this.jCBFinished_.isSelected(), this.function, this.tree);
	}

	/**
	 * Copies the form onto the technical fields of the loaded terms; the legal ones are left as
	 * they are.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		// The text areas are copied exactly as typed, including empty text.
		terms.setConsiderations2(jTAConsiderations.getText());
		terms.setLimitations2(jTALimitations.getText());
		terms.setScope2(jTAScope.getText());
		terms.setStrongestPoints2(jTAStrongestPoints.getText());
		terms.setWeakestPoints2(jTAWeakestPoints.getText());
		terms.setTechStatus(jCBStatus.getSelectedItem().toString());

		// The log entry is written only when the update reports success. After a failed update the
		// edited values remain in the form and in the terms object.
		if (DatabaseGeneration.getInstance().update(terms))
			RegisterLog.registerLog(sessionUser.getEmail(), node.toString()
					.replace(" (Concluído)", ""), "Alterou", terms.toString(terms));
	}

	private void jBExportPdfActionPerformed(ActionEvent evt) {
		// Reads only the terms object, so form text that has not been saved appears in the export
		// only after save has run.
		new TermsTechAssessmentPdf().exportTermsTechAssessment(terms, true);
	}

	private void jTTermsMouseClicked(MouseEvent evt) {
		// Below the last row rowAtPoint gives -1, and isRowSelected(-1) is false, so such clicks
		// do nothing.
		int line = jTTerms.rowAtPoint(evt.getPoint());
		int column = jTTerms.columnAtPoint(evt.getPoint());

		if ((jTTerms.getRowCount() > 0) && (jTTerms.isRowSelected(line))) {
			// Reloads the terms by the id in column 0; unsaved edits are replaced by the stored
			// values.
			terms = DatabaseGeneration.getInstance().findById(
					ContractTerms.class, Integer.parseInt(
							tableModel.getValueAt(line, 0).toString()));

			jTAConsiderations.setText(terms.getConsiderations2());
			jTALimitations.setText(terms.getLimitations2());
			jTAScope.setText(terms.getScope2());
			jTAStrongestPoints.setText(terms.getStrongestPoints2());
			jTAWeakestPoints.setText(terms.getWeakestPoints2());
			// Terms with no status yet show the first entry, "Em Avaliação".
			if (terms.getTechStatus() != null)
				jCBStatus.setSelectedItem(terms.getTechStatus());
			else
				jCBStatus.setSelectedIndex(0);

			// Both buttons are enabled here, after terms has been set. For this three-column table
			// the draft check below fires on column index 2.
			jBSave.setEnabled(true);
			jBExportPdf.setEnabled(true);

			// The last column ("Ver Minuta") opens the contract draft.
			if (column == (jTTerms.getColumnCount() - 1))
				SupportFunctions.createAndOpenTempFile(terms.getContract(), "reviewTerms.pdf");
		}
	}

	private void jTTermsMouseMoved(MouseEvent evt) {
		// The hovered position is handed to CommonActions, and the table it returns replaces the
		// field.
		jTTerms = CommonActions.setMouseCursorAction(jTTerms, evt);
	}

}
