/*
 * Lets the user attach a PDF proposal, a deadline and a technical and an operational reviewer to
 * each identified supplier of the current project, then save them. The constructor resolves the
 * project from the combo, fills both reviewer combos from the project's users, builds the table
 * through loadTableData and restores the task checkbox from the matching FunctionByProject. A row
 * click loads the chosen IdentifiedSupplier into the form and into the field identifiedSupplier,
 * which jBSaveActionPerformed then writes. Save is enabled only by that click, so a click must
 * come before each save. The field file is shared by the click handler, the attach button, save
 * and clear.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.UserByProject;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.MainUI;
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
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for receiving the proposals of the selected suppliers: for each one it stores the
 * proposal file, its deadline and the users who issue the technical and the operational review
 * (read by DoTechReviewUI and DoOpReviewUI).
 */
public class ReceiveProposalsUI extends JPanel {

	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	private FunctionByProject function;
	/**
	 * Row last clicked, set by jTProposalsMouseClicked and written by jBSaveActionPerformed;
	 * clearing the form does not reset it, but Save stays disabled until the next click.
	 */
	private IdentifiedSupplier identifiedSupplier;
	/**
	 * Proposal bytes to store on save: the stored proposal after a row click, the chooser's pick
	 * after attaching, and null after clearing or a successful save.
	 */
	private File file;
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * Separate models for the two reviewer combos, filled with the same "id - name" items in the
	 * constructor.
	 */
	private DefaultComboBoxModel techUsersComboModel;
	private DefaultComboBoxModel opUsersComboModel;
	private User user;
	private DateField dFDeadline;
	private JButton jBClearFields;
	private JToggleButton jBFile;
	private JButton jBSave;
	private JCheckBox jCBFinished_;
	private JComboBox jCBOpUser;
	private JComboBox jCBTechUser;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JTextField jTFSupplier;
	private JTable jTProposals;

	/**
	 * The project is looked up by the combo's selected item. The main window is not used here:
	 * this screen opens no dialog of its own.
	 */
	public ReceiveProposalsUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User user, MainUI parent) {

		// Everything below reads this project, found by the text of the combo's selected item, so
		// the combo must hold a selection when the panel is built.
		project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());

		// Must run first: isEditable, the combo models and the table model all act on components
		// that initComponents creates.
		initComponents();

		// Once supplier selection is completed the proposals can still be viewed, not changed.
		isEditable(!project.isSelectCompleted());

		this.user = user;
		this.node = node;
		this.tree = tree;

		// Reviewers are chosen among the users allocated to the project. Each combo has a model
		// of its own, so the two selections stay apart. Items read "id - name", and the id is
		// parsed back on save.
		techUsersComboModel = new DefaultComboBoxModel();
		opUsersComboModel = new DefaultComboBoxModel();
		// Only users allocated to the project can be picked as reviewers; if there are none, both
		// combos stay empty.
		ArrayList<UserByProject> userByProjects = DatabaseGeneration.getInstance()
				.getObjectByProject(UserByProject.class, project);
		for (Iterator it = userByProjects.iterator(); it.hasNext();) {
			User projectUser = ((UserByProject) it.next()).getUser();
			// A user with id 7 gives an item starting "7 - ", the form that selectedUser parses
			// and the click handler rebuilds to select the stored reviewer.
			techUsersComboModel.addElement(projectUser.getIdUser() + " - " + projectUser.getName());
			opUsersComboModel.addElement(projectUser.getIdUser() + " - " + projectUser.getName());
		}
		jCBTechUser.setModel(techUsersComboModel);
		jCBOpUser.setModel(opUsersComboModel);

		columns = new Vector();
		data = new Vector();

		// The id stays in column 0 for the click handler, and "Ver Proposta" must stay last.
		columns.add("id");
		columns.add("Fornecedor");
		columns.add("Deadline");
		columns.add("Parecer Técnico");
		columns.add("Parecer Operacional");
		columns.add("Ver Proposta");

		tableModel = TableModels.modelSixColumns(columns, data);
		// Replaces the placeholder model from initComponents, so the table shows these six columns
		// from here on.
		jTProposals.setModel(tableModel);

		// With no suppliers the table keeps the empty model; otherwise loadTableData fills it.
		if (!DatabaseGeneration.getInstance().getIdentifiedSuppliersByProject(
				project, true).isEmpty()) {
			loadTableData();
		}

		// The tree node's label may end in " (Concluído)" once the task is finished, so the suffix
		// is cut off before the task is looked up by name; only the first match is used.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
			function = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProject(
							node.toString().replace(" (Concluído)", ""), project).get(0);
			// With no matching task, function stays null and the checkbox unchecked, and the first
			// toggle hands that null to CommonActions.
			jCBFinished_.setSelected(function.isFinished());
		}

		// Applied after setModel because setting a model rebuilds the table's columns, which would
		// drop restrictions set earlier; the field takes the returned table.
		jTProposals = TableModels.setColumnsRestrictions(jTProposals);
	}

	/**
	 * Only hides the action buttons and the task checkbox; the date field and the combos stay
	 * usable, but with Save hidden nothing reaches the database.
	 */
	private void isEditable(boolean isEditable) {
		jBClearFields.setVisible(isEditable);
		jBFile.setVisible(isEditable);
		jBSave.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);
	}

	/**
	 * One row per supplier selected in the plan phase, with its deadline and reviewers.
	 */
	private void loadTableData() {

		// Rows are removed from the last to the first so the indices still to be removed stay
		// valid; with three rows it removes 2, 1, then 0.
		if (jTProposals.getRowCount() > 0)
			for (int i = jTProposals.getRowCount() - 1; i >= 0; i--)
				tableModel.removeRow(i);

		ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance()
				.getIdentifiedSuppliersByProject(project, true);
		for (Iterator it = suppliers.iterator(); it.hasNext();) {
			// The id goes in as text in column 0, and the click handler parses it back with
			// Integer.parseInt to fetch the entity.
			IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();
			// Reviewers are empty until the proposal is received.
			tableModel.addRow(new Object[] {
					supplier.getIdIdentifiedSupplier() + "",
					supplier.getSupplier().getName(),
					SupportFunctions.dateFormat(supplier.getDeadline()),
					supplier.getAssessedTechBy() == null ? "" : supplier.getAssessedTechBy().getName(),
					supplier.getUserlaw() == null ? "" : supplier.getUserlaw().getName(),
					new IconsCollection().pdfSmallIcon() });
		}
	}

	/**
	 * Builds and lays out the widgets only; all project data is supplied by the constructor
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
		dFDeadline = new DateField();
		jLabel3 = new JLabel();
		jCBTechUser = new JComboBox();
		jLabel4 = new JLabel();
		jCBOpUser = new JComboBox();
		jBFile = new JToggleButton();
		jBSave = new JButton();
		jBClearFields = new JButton();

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
		// Every mouse move passes through CommonActions, which sets the table's cursor.
		jTProposals.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTProposalsMouseMoved(evt);
			}
		});
		jScrollPane1.setViewportView(jTProposals);

		jLabel1.setText("Fornecedor:");

		// Filled by a row click only.
		jTFSupplier.setEditable(false);
		jTFSupplier.setPreferredSize(new Dimension(84, 30));

		jLabel2.setText("Deadline:");

		jLabel3.setText("Responsável pelo Parecer Técnico:");

		jCBTechUser.setPreferredSize(new Dimension(52, 30));

		jLabel4.setText("Responsável pelo Parecer Operacional:");

		jCBOpUser.setPreferredSize(new Dimension(52, 30));

		jBFile.setIcon(new IconsCollection().uploadIcon());
		jBFile.setBackground(new Color(255, 255, 255));
		jBFile.setText("Anexar Proposta");
		jBFile.setPreferredSize(new Dimension(141, 30));
		jBFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBFileActionPerformed(evt);
			}
		});

		// jPanel1 holds every form field, and it is the panel handed to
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
								.add(dFDeadline, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
								.add(jLabel3)
								.add(jCBTechUser, 0, 655, Short.MAX_VALUE)
								.add(jLabel4)
								.add(jCBOpUser, 0, 655, Short.MAX_VALUE)
								.add(jBFile, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.add(8, 8, 8)
						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel1)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFSupplier, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(dFDeadline, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBTechUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel4)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBOpUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(18, 18, 18)
						.add(jBFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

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

		jBClearFields.setBackground(new Color(255, 255, 255));
		jBClearFields.setText("Limpar");
		jBClearFields.setIcon(new IconsCollection().clearIcon());
		jBClearFields.setPreferredSize(new Dimension(137, 29));
		jBClearFields.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBClearFieldsActionPerformed(evt);
			}
		});

		// The outer layout stacks the form panel, a separator and a bottom bar with the task
		// checkbox, Limpar and Salvar.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
						.add(8, 8, 8)
						.add(jCBFinished_)
						.addPreferredGap(LayoutStyle.RELATED, 183, Short.MAX_VALUE)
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
								.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBClearFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.add(22, 22, 22)));
	}

	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		// The returned FunctionByProject replaces the field, so later toggles work on the record
		// the previous call gave back, even if it started as null.
		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree);
	}

	/**
	 * A click loads the proposal into the form; the last column ("Ver Proposta") also opens the
	 * stored file.
	 */
	private void jTProposalsMouseClicked(MouseEvent evt) {

		// rowAtPoint gives -1 for a point below the last row, and isRowSelected(-1) is false, so
		// such clicks change nothing.
		int line = jTProposals.rowAtPoint(evt.getPoint());
		int column = jTProposals.columnAtPoint(evt.getPoint());

		if (jTProposals.getRowCount() > 0 && jTProposals.isRowSelected(line)) {

			jBSave.setEnabled(true);

			// Reloads the entity by the id in column 0, so the form shows what is stored now, not
			// what the table last displayed.
			identifiedSupplier = DatabaseGeneration.getInstance().findById(
					IdentifiedSupplier.class,
					Integer.parseInt(tableModel.getValueAt(line, 0).toString()));

			jTFSupplier.setText(identifiedSupplier.getSupplier().getName());
			dFDeadline.setValue(identifiedSupplier.getDeadline());
			// A row with no reviewer leaves the combo on its previous selection, and an item that
			// is not in the list, such as a user no longer allocated to the project, leaves it
			// unchanged too.
			if (identifiedSupplier.getAssessedTechBy() != null)
				jCBTechUser.setSelectedItem(identifiedSupplier.getAssessedTechBy().getIdUser()
						+ " - " + identifiedSupplier.getAssessedTechBy().getName());
			if (identifiedSupplier.getUserlaw() != null)
				jCBOpUser.setSelectedItem(identifiedSupplier.getUserlaw().getIdUser()
						+ " - " + identifiedSupplier.getUserlaw().getName());

			// The stored proposal becomes the current file, so saving without a new attachment
			// keeps it.
			file = SupportFunctions.createFile(identifiedSupplier.getProposalFile(), "file.pdf");

			// Only a click in the last column, "Ver Proposta", also opens the proposal; any other
			// column just loads the form.
			if (column == jTProposals.getColumnCount() - 1)
				SupportFunctions.createAndOpenTempFile(identifiedSupplier.getProposalFile(),
						"proposalTemp.pdf");
		}
	}

	private void jTProposalsMouseMoved(MouseEvent evt) {
		// The field takes the table returned by CommonActions.
		jTProposals = CommonActions.setGarbageMouseCursorAction(jTProposals, evt);
	}

	private void jBFileActionPerformed(ActionEvent evt) {

		// Only PDF files are offered. Cancelling leaves file as it was, and the toggle button's
		// pressed state is never read.
		JFileChooser jFCProposal = new JFileChooser();
		jFCProposal.setFileFilter(FileChooseFilters.filterPdf());
		int status = jFCProposal.showOpenDialog(null);

		if (status == JFileChooser.APPROVE_OPTION)
			file = jFCProposal.getSelectedFile();
	}

	/**
	 * The proposal is refused until its file is attached. The reviewers are the users chosen in
	 * the combos: the technical one goes to usertech and the operational one to userlaw, the
	 * fields DoTechReviewUI and DoOpReviewUI list by.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {

		// The attachment is checked before the form, so a missing file is reported even when other
		// fields are empty too.
		if (file == null)
			JOptionPane.showMessageDialog(null,
					"Você deve anexar o arquivo referente à proposta.",
					"Aviso", JOptionPane.WARNING_MESSAGE);
		else if (SupportFunctions.isFormFilled(jPanel1)) {

			// A proposal stored for the first time is logged as registered, a replaced one as
			// changed.
			String action = identifiedSupplier.getProposalFile() == null ? "Cadastrou" : "Alterou";

			// The log action was decided just above, before this line overwrites the stored
			// proposal; swapping the two would log every save as "Alterou".
			identifiedSupplier.setProposalFile(SupportFunctions.getBytesFromFile(file));
			// The date field's value is cast to Date and stored as the new deadline.
			identifiedSupplier.setDeadline((Date) dFDeadline.getValue());
			// Each reviewer is resolved from its own combo, so the two reviews can go to different
			// users.
			identifiedSupplier.setAssessedTechBy(selectedUser(jCBTechUser));
			identifiedSupplier.setUserlaw(selectedUser(jCBOpUser));

			// Logging, reloading and clearing happen only when update returns true; on false the
			// form keeps its values so the user can retry.
			if (DatabaseGeneration.getInstance().update(identifiedSupplier)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), action,
						identifiedSupplier.toString(identifiedSupplier));

				// The reload shows the new reviewer names, and the clear disables Save and drops
				// file until the next row click.
				loadTableData();
				jBClearFieldsActionPerformed(null);
			}
		}
	}

	/**
	 * The user of a combo item "id - name".
	 */
	private User selectedUser(JComboBox combo) {
		// Splits on the first hyphen and trims: "12 - Name" gives "12 " and then 12, and a hyphen
		// inside the name does not matter. An empty combo gives a null selection here.
		return DatabaseGeneration.getInstance().findById(User.class,
				Integer.parseInt(combo.getSelectedItem().toString().split("-")[0].trim()));
	}

	/**
	 * The deadline and the combos keep their values; saving again needs a new row click.
	 */
	private void jBClearFieldsActionPerformed(ActionEvent evt) {
		// Clears only the supplier name, Save and file.
		jTFSupplier.setText("");
		jBSave.setEnabled(false);
		file = null;
	}

}
