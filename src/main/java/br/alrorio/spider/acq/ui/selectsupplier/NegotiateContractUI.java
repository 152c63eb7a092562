/*
 * Lets the project prepare the contract terms and each side's expectations with the winning
 * supplier, in two tabs that share one button row. The constructor finds the winner, fills both
 * reviewer combos with the project's users, installs the table models and loads existing records.
 * A row click loads a record into the shared terms or expectation field and enables update. Save,
 * update and the delete column act on the tab or table in use. Each successful write is logged and
 * followed by a reload and a form clear. Switching tabs clears the form and disables update.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.ExpectationAndResponsibility;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.UserByProject;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.ExpectationsAndResponsibilityPdf;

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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for preparing and negotiating the contract with the winning supplier: the contract terms
 * (draft PDF, deadline and the users who issue the technical and legal considerations on them,
 * read by DoTechAssessmentUI and DoLawAssessmentUI) and, in a second tab, the expectations and
 * responsibilities of each side (the pre-agreement).
 */
public class NegotiateContractUI extends JPanel {

	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	private FunctionByProject function;
	/**
	 * The winner found in the constructor; every new terms and expectation is linked to it. It
	 * stays null if no supplier in the list is marked as winner.
	 */
	private IdentifiedSupplier identifiedSupplier;
	/**
	 * The terms loaded by the last click in the terms table; update on tab 0 writes to this
	 * object.
	 */
	private ContractTerms terms;
	/**
	 * The expectation loaded by the last click in the expectations table; update on tab 1 writes
	 * to this object.
	 */
	private ExpectationAndResponsibility expectation;
	/**
	 * The draft to store. It is set by the file chooser, or by a terms row click through a file
	 * made from the stored bytes. Clearing the form sets it to null, and save on tab 0 then
	 * refuses to proceed.
	 */
	private File file;
	private Vector termsColumns;
	private Vector termsData;
	private Vector expectationsColumns;
	private Vector expectationsData;
	private DefaultTableModel termsTableModel;
	private DefaultTableModel expectationsTableModel;
	private DefaultComboBoxModel techUsersComboModel;
	private DefaultComboBoxModel lawUsersComboModel;
	/**
	 * A single icon instance shared by the delete cell of every row in both tables.
	 */
	private ImageIcon garbageCan;
	private User user;
	private DateField dFDate;
	private DateField dFDeadline;
	private JButton jBClearFields;
	private JButton jBExportPdf;
	private JToggleButton jBFile;
	private JButton jBSave;
	private JButton jBUpdate;
	private JCheckBox jCBFinished_;
	private JComboBox jCBLawUser;
	private JComboBox jCBTechUser;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPExpectations;
	private JPanel jPTerms;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JTextArea jTAExpectation;
	private JTextArea jTAObservations;
	private JTextArea jTAResponsibility;
	private JTextArea jTARights;
	private JTextField jTFSide;
	private JTabbedPane jTPane;
	private JTable jTExpectations;
	private JTable jTTerms;

	/**
	 * Needs a selected item in the combo model, since its text is used to look up the project.
	 */
	public NegotiateContractUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User user) {

		project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());
		ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance()
				.getIdentifiedSuppliersByProject(project, true);

		// The winner chosen in "Selecionar o Fornecedor"; SelectSupplierUI keeps only one.
		for (Iterator it = suppliers.iterator(); it.hasNext();) {
			IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();
			// The loop never stops early, so if more than one supplier were marked, the last one
			// in list order would be kept.
			if (supplier.isWinner())
				identifiedSupplier = supplier;
		}

		initComponents();

		// Runs after initComponents because it only toggles components created there.
		isEditable(!project.isSelectCompleted());

		// user, node and tree are assigned after isEditable, which does not read them.
		this.user = user;
		this.node = node;
		this.tree = tree;
		this.garbageCan = new IconsCollection().garbageCanIcon();

		// The reviewers of the terms are chosen among the users allocated to the project, as
		// "id - name" items; each combo has a model of its own.
		techUsersComboModel = new DefaultComboBoxModel();
		lawUsersComboModel = new DefaultComboBoxModel();
		ArrayList<UserByProject> userByProjects = DatabaseGeneration.getInstance()
				.getObjectByProject(UserByProject.class, project);
		// Both combos list the same users in the same order, so one person can be chosen for both
		// roles.
		for (Iterator it = userByProjects.iterator(); it.hasNext();) {
			User projectUser = ((UserByProject) it.next()).getUser();
			techUsersComboModel.addElement(projectUser.getIdUser() + " - " + projectUser.getName());
			lawUsersComboModel.addElement(projectUser.getIdUser() + " - " + projectUser.getName());
		}
		jCBTechUser.setModel(techUsersComboModel);
		jCBLawUser.setModel(lawUsersComboModel);

		// Both tables keep the id in column 0 and the delete icon last, for the click handlers.
		termsColumns = new Vector();
		termsData = new Vector();
		// For terms, indexes 0 to 4 are id, Data, Deadline, Consultar and Excluir; the click
		// handler treats 4 as delete and 3 as view.
		termsColumns.add("id");
		termsColumns.add("Data");
		termsColumns.add("Deadline");
		termsColumns.add("Consultar");
		termsColumns.add("Excluir");
		termsTableModel = TableModels.modelFiveColumnsWithTwoImages(termsColumns, termsData);
		jTTerms.setModel(termsTableModel);

		expectationsColumns = new Vector();
		expectationsData = new Vector();
		expectationsColumns.add("id");
		expectationsColumns.add("Parte Envolvida");
		expectationsColumns.add("Expectativas");
		expectationsColumns.add("Excluir");
		expectationsTableModel = TableModels.modelFourColumns(expectationsColumns, expectationsData);
		jTExpectations.setModel(expectationsTableModel);

		// Each check queries once and the loader queries again; with no records the table keeps
		// its new, empty model.
		if (!DatabaseGeneration.getInstance().getObjectByProject(
				ContractTerms.class, project).isEmpty()) {
			loadTermsTableData();
		}
		if (!DatabaseGeneration.getInstance().getObjectByProject(
				ExpectationAndResponsibility.class, project).isEmpty()) {
			loadExpectationsTableData();
		}

		// The " (Concluído)" suffix is stripped so the finished and unfinished labels of a node
		// find the same function record.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
			function = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProject(
							node.toString().replace(" (Concluído)", ""), project).get(0);
			jCBFinished_.setSelected(function.isFinished());
		}

		// Applied after setModel because a JTable rebuilds its columns when the model changes.
		jTTerms = TableModels.setColumnsRestrictionsTwoImages(jTTerms);
		jTExpectations = TableModels.setColumnsRestrictions(jTExpectations);
	}

	/**
	 * Hides the controls that write data. The table click handlers check
	 * project.isSelectCompleted() on their own, because the Excluir column can still be clicked.
	 */
	private void isEditable(boolean isEditable) {
		jBClearFields.setVisible(isEditable);
		jBFile.setVisible(isEditable);
		jBSave.setVisible(isEditable);
		jBUpdate.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);
	}

	private void loadTermsTableData() {

		// Rows are removed from the last index down, so each removal leaves the lower indexes
		// valid.
		if (jTTerms.getRowCount() > 0)
			for (int i = jTTerms.getRowCount() - 1; i >= 0; i--)
				termsTableModel.removeRow(i);

		// Ordered by "id_contract", so rows appear in that order.
		ArrayList<ContractTerms> termsList = DatabaseGeneration.getInstance()
				.getObjectByProject(ContractTerms.class, project, "id_contract");
		for (Iterator it = termsList.iterator(); it.hasNext();) {
			ContractTerms contractTerms = (ContractTerms) it.next();
			// Each row gets a new pdf icon but the shared garbage-can icon.
			termsTableModel.addRow(new Object[] {
					contractTerms.getIdContract() + "",
					SupportFunctions.dateFormat(contractTerms.getTermDate()),
					SupportFunctions.dateFormat(contractTerms.getDeadline()),
					new IconsCollection().pdfSmallIcon(),
					garbageCan });
		}
	}

	private void loadExpectationsTableData() {

		if (jTExpectations.getRowCount() > 0)
			for (int i = jTExpectations.getRowCount() - 1; i >= 0; i--)
				expectationsTableModel.removeRow(i);

		// Fetched without an ordering argument, unlike the terms.
		ArrayList<ExpectationAndResponsibility> expectations = DatabaseGeneration.getInstance()
				.getObjectByProject(ExpectationAndResponsibility.class, project);
		for (Iterator it = expectations.iterator(); it.hasNext();) {
			ExpectationAndResponsibility expectationAndResponsibility = (ExpectationAndResponsibility) it.next();
			expectationsTableModel.addRow(new Object[] {
					expectationAndResponsibility.getIdExpectationResponsibility() + "",
					expectationAndResponsibility.getSide(),
					expectationAndResponsibility.getExpectation(),
					garbageCan });
		}
	}

	/**
	 * Creates every component first, then builds the terms tab, the expectations tab, and a shared
	 * bottom row with the finished box and four buttons.
	 */
	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jTPane = new JTabbedPane();
		jPTerms = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTTerms = new JTable();
		jLabel1 = new JLabel();
		dFDate = new DateField();
		jLabel2 = new JLabel();
		dFDeadline = new DateField();
		jLabel3 = new JLabel();
		jCBTechUser = new JComboBox();
		jLabel4 = new JLabel();
		jCBLawUser = new JComboBox();
		jLabel5 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTAObservations = new JTextArea();
		jBFile = new JToggleButton();
		jPExpectations = new JPanel();
		jScrollPane3 = new JScrollPane();
		jTExpectations = new JTable();
		jLabel6 = new JLabel();
		jTFSide = new JTextField();
		jLabel7 = new JLabel();
		jScrollPane4 = new JScrollPane();
		jTAExpectation = new JTextArea();
		jLabel8 = new JLabel();
		jScrollPane5 = new JScrollPane();
		jTAResponsibility = new JTextArea();
		jLabel9 = new JLabel();
		jScrollPane6 = new JScrollPane();
		jTARights = new JTextArea();
		jBExportPdf = new JButton();
		jBClearFields = new JButton();
		jBUpdate = new JButton();
		jBSave = new JButton();

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		// The listener is added before the tabs. Adding the first tab selects it and fires this
		// listener, so every field it clears must already exist, as it does above.
		jTPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				jTPaneStateChanged(evt);
			}
		});

		// Placeholder models, replaced in the constructor.
		jTTerms.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// With single selection, each click handler can rely on isRowSelected for the clicked row.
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

		jLabel1.setText("Data:");

		jLabel2.setText("Deadline:");

		jLabel3.setText("Responsável pelas Considerações Técnicas:");

		jCBTechUser.setPreferredSize(new Dimension(52, 30));

		jLabel4.setText("Responsável pelas Considerações Jurídicas:");

		jCBLawUser.setPreferredSize(new Dimension(52, 30));

		jLabel5.setText("Observações:");

		jTAObservations.setColumns(20);
		jTAObservations.setLineWrap(true);
		jTAObservations.setRows(3);
		jScrollPane2.setViewportView(jTAObservations);

		jBFile.setIcon(new IconsCollection().uploadIcon());
		jBFile.setBackground(new Color(255, 255, 255));
		jBFile.setText("Anexar Minuta");
		jBFile.setPreferredSize(new Dimension(141, 30));
		jBFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBFileActionPerformed(evt);
			}
		});

		GroupLayout jPTermsLayout = new GroupLayout(jPTerms);
		jPTerms.setLayout(jPTermsLayout);
		jPTermsLayout.setHorizontalGroup(jPTermsLayout.createParallelGroup(GroupLayout.LEADING)
				.add(jPTermsLayout.createSequentialGroup()
						.addContainerGap()
						.add(jPTermsLayout.createParallelGroup(GroupLayout.LEADING)
								.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
								.add(jPTermsLayout.createSequentialGroup()
										.add(jPTermsLayout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel1)
												.add(dFDate, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
										.add(17, 17, 17)
										.add(jPTermsLayout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel2)
												.add(dFDeadline, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)))
								.add(jLabel3)
								.add(jCBTechUser, 0, 677, Short.MAX_VALUE)
								.add(jLabel4)
								.add(jCBLawUser, 0, 677, Short.MAX_VALUE)
								.add(jLabel5)
								.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
								.add(jBFile, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE))
						.addContainerGap()));
		jPTermsLayout.setVerticalGroup(jPTermsLayout.createParallelGroup(GroupLayout.LEADING)
				.add(jPTermsLayout.createSequentialGroup()
						.addContainerGap()
						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jPTermsLayout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel1)
								.add(jLabel2))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPTermsLayout.createParallelGroup(GroupLayout.LEADING)
								.add(dFDate, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.add(dFDeadline, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBTechUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel4)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jCBLawUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel5)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
						.add(18, 18, 18)
						.add(jBFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Tab 0 is the contract terms and tab 1 the expectations; save, update and the tab
		// listener rely on this order.
		jTPane.addTab("Minuta do Contrato", jPTerms);

		jTExpectations.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jTExpectations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTExpectations.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTExpectationsMouseClicked(evt);
			}
		});
		jTExpectations.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTExpectationsMouseMoved(evt);
			}
		});
		jScrollPane3.setViewportView(jTExpectations);

		jLabel6.setText("Parte Envolvida:");

		jTFSide.setPreferredSize(new Dimension(84, 30));

		jLabel7.setText("Expectativas:");

		jTAExpectation.setColumns(20);
		jTAExpectation.setLineWrap(true);
		jTAExpectation.setRows(3);
		jScrollPane4.setViewportView(jTAExpectation);

		jLabel8.setText("Responsabilidades:");

		jTAResponsibility.setColumns(20);
		jTAResponsibility.setLineWrap(true);
		jTAResponsibility.setRows(3);
		jScrollPane5.setViewportView(jTAResponsibility);

		jLabel9.setText("Direitos:");

		jTARights.setColumns(20);
		jTARights.setLineWrap(true);
		jTARights.setRows(3);
		jScrollPane6.setViewportView(jTARights);

		GroupLayout jPExpectationsLayout = new GroupLayout(jPExpectations);
		jPExpectations.setLayout(jPExpectationsLayout);
		jPExpectationsLayout.setHorizontalGroup(jPExpectationsLayout.createParallelGroup(GroupLayout.LEADING)
				.add(jPExpectationsLayout.createSequentialGroup()
						.addContainerGap()
						.add(jPExpectationsLayout.createParallelGroup(GroupLayout.LEADING)
								.add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
								.add(jLabel6)
								.add(jTFSide, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
								.add(jLabel7)
								.add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
								.add(jLabel8)
								.add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
								.add(jLabel9)
								.add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE))
						.addContainerGap()));
		jPExpectationsLayout.setVerticalGroup(jPExpectationsLayout.createParallelGroup(GroupLayout.LEADING)
				.add(jPExpectationsLayout.createSequentialGroup()
						.addContainerGap()
						.add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel6)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFSide, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel7)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel8)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jLabel9)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// This becomes tab index 1.
		jTPane.addTab("Expectativas e Responsabilidades", jPExpectations);

		jBExportPdf.setBackground(new Color(255, 255, 255));
		jBExportPdf.setText("Exportar PDF");
		jBExportPdf.setIcon(new IconsCollection().pdfSmallIcon());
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

		jBUpdate.setBackground(new Color(255, 255, 255));
		jBUpdate.setText("Alterar");
		jBUpdate.setIcon(new IconsCollection().updateIcon());
		// Enabled by a row click, which loads the record that update writes to.
		jBUpdate.setEnabled(false);
		jBUpdate.setPreferredSize(new Dimension(137, 29));
		jBUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBUpdateActionPerformed(evt);
			}
		});

		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar Novo");
		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// A stretchable gap after the checkbox pushes the four buttons to the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.add(jCBFinished_)
						.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jBExportPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBClearFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(8, 8, 8))
				.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE)
				.add(jTPane, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.add(jTPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jCBFinished_)
								.add(jBExportPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBClearFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.add(17, 17, 17)));
	}

	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree);
	}

	private void jBFileActionPerformed(ActionEvent evt) {

		// The filter limits the dialog to PDFs. Cancelling leaves file as it was, including a
		// draft set by an earlier row click.
		JFileChooser jFCContract = new JFileChooser();
		jFCContract.setFileFilter(FileChooseFilters.filterPdf());
		int status = jFCContract.showOpenDialog(null);

		if (status == JFileChooser.APPROVE_OPTION)
			file = jFCContract.getSelectedFile();
	}

	/**
	 * Only the branch of the visible tab runs. New terms are refused until the draft is attached,
	 * and are linked to the winning supplier.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {

		// Two separate ifs, but the selected index matches at most one of them.
		if (jTPane.getSelectedIndex() == 0) {
			if (file == null)
				JOptionPane.showMessageDialog(null,
						"Você deve anexar o arquivo referente à minuta do contrato.",
						"Aviso", JOptionPane.WARNING_MESSAGE);
			else {
				// A local that shadows the field, so a record loaded by a row click is left
				// untouched.
				ContractTerms terms = new ContractTerms();
				// The whole chosen file is read into bytes and stored on the new terms.
				terms.setContract(SupportFunctions.getBytesFromFile(file));
				terms.setTermDate((Date) dFDate.getValue());
				terms.setDeadline((Date) dFDeadline.getValue());
				// Each reviewer is resolved from the "id - name" text of its combo item.
				terms.setUsertech(selectedUser(jCBTechUser));
				terms.setUserlaw(selectedUser(jCBLawUser));
				terms.setObservations(jTAObservations.getText());
				terms.setProject(project);
				terms.setSupplier(identifiedSupplier);

				// On success the table is reloaded and the form cleared, which also drops file, so
				// the next new terms need a new attachment.
				if (DatabaseGeneration.getInstance().insert(terms)) {
					RegisterLog.registerLog(user.getEmail(), node.toString().replace(
							" (Concluído)", ""), "Cadastrou", terms.toString(terms));
					loadTermsTableData();
					jBClearFieldsActionPerformed(null);
				}
			}
		}
		// Tab 1 saves only when isFormFilled accepts the panel; otherwise nothing happens and no
		// message is shown.
		if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPExpectations)) {
			// Also a local, so the expectation loaded by a row click is left untouched.
			ExpectationAndResponsibility expectation = new ExpectationAndResponsibility();
			expectation.setSide(jTFSide.getText());
			expectation.setExpectation(jTAExpectation.getText());
			expectation.setResponsiblity(jTAResponsibility.getText());
			expectation.setRights(jTARights.getText());
			expectation.setProject(project);
			expectation.setSupplier(identifiedSupplier);

			if (DatabaseGeneration.getInstance().insert(expectation)) {
				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), "Cadastrou", expectation.toString(expectation));
				loadExpectationsTableData();
				jBClearFieldsActionPerformed(null);
			}
		}
	}

	/**
	 * Writes to the terms or expectation loaded by the last row click of the visible tab.
	 */
	private void jBUpdateActionPerformed(ActionEvent evt) {

		// The file is read into bytes again even when unchanged. After a row click it holds the
		// stored draft, so those bytes are written back as they were unless a new file was
		// attached.
		if (jTPane.getSelectedIndex() == 0) {
			terms.setContract(SupportFunctions.getBytesFromFile(file));
			terms.setTermDate((Date) dFDate.getValue());
			terms.setDeadline((Date) dFDeadline.getValue());
			terms.setUsertech(selectedUser(jCBTechUser));
			terms.setUserlaw(selectedUser(jCBLawUser));
			terms.setObservations(jTAObservations.getText());

			if (DatabaseGeneration.getInstance().update(terms)) {
				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), "Alterou", terms.toString(terms));
				loadTermsTableData();
				jBClearFieldsActionPerformed(null);
			}
		}
		// The same isFormFilled gate as save; when it refuses, nothing is written.
		if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPExpectations)) {
			expectation.setSide(jTFSide.getText());
			expectation.setExpectation(jTAExpectation.getText());
			expectation.setResponsiblity(jTAResponsibility.getText());
			expectation.setRights(jTARights.getText());

			if (DatabaseGeneration.getInstance().update(expectation)) {
				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), "Alterou", expectation.toString(expectation));
				loadExpectationsTableData();
				jBClearFieldsActionPerformed(null);
			}
		}
	}

	/**
	 * The user of a combo item "id - name".
	 */
	private User selectedUser(JComboBox combo) {
		// split("-") cuts at every hyphen, and element 0 is the id part. For example, "12 - X"
		// gives "12 ", which is trimmed and parsed to 12; hyphens later in the name fall into
		// other elements and are ignored.
		return DatabaseGeneration.getInstance().findById(User.class,
				Integer.parseInt(combo.getSelectedItem().toString().split("-")[0].trim()));
	}

	/**
	 * The dates and the combos keep their values.
	 */
	private void jBClearFieldsActionPerformed(ActionEvent evt) {
		jTAObservations.setText("");
		jTFSide.setText("");
		jTAExpectation.setText("");
		jTAResponsibility.setText("");
		jTARights.setText("");
		// No record counts as loaded after clearing, so only a new row click enables update again.
		jBUpdate.setEnabled(false);
		// With file null, save on tab 0 shows its warning until a new draft is attached.
		file = null;
	}

	/**
	 * A click loads the terms into the form; "Consultar" opens the draft and "Excluir" deletes
	 * the terms while the selection is open.
	 */
	private void jTTermsMouseClicked(MouseEvent evt) {

		int line = jTTerms.rowAtPoint(evt.getPoint());
		int column = jTTerms.columnAtPoint(evt.getPoint());

		if (jTTerms.getRowCount() > 0 && jTTerms.isRowSelected(line)) {

			// Enabled before the lookup; the terms field is then replaced by the fetched record.
			jBUpdate.setEnabled(true);

			terms = DatabaseGeneration.getInstance().findById(ContractTerms.class,
					Integer.parseInt(termsTableModel.getValueAt(line, 0).toString()));
			dFDate.setValue(terms.getTermDate());
			dFDeadline.setValue(terms.getDeadline());
			// The selection changes only if the rebuilt text equals an item built in the
			// constructor.
			jCBTechUser.setSelectedItem(terms.getUsertech().getIdUser() + " - "
					+ terms.getUsertech().getName());
			jCBLawUser.setSelectedItem(terms.getUserlaw().getIdUser() + " - "
					+ terms.getUserlaw().getName());
			jTAObservations.setText(terms.getObservations());

			// The stored draft becomes the current file, so updating without a new attachment
			// keeps it.
			file = SupportFunctions.createFile(terms.getContract(), "file.pdf");

			// Short-circuit order: the question is asked only on the Excluir column of a project
			// still open, and remove runs only after the user answers yes.
			if (column == jTTerms.getColumnCount() - 1
					&& !project.isSelectCompleted()
					&& SupportFunctions.question("Deseja excluir a minuta do contrato selecionada?")
					&& DatabaseGeneration.getInstance().remove(terms)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), "Excluiu", terms.toString(terms));

				// Clearing after a delete disables update and drops the file made from the removed
				// terms.
				jBClearFieldsActionPerformed(null);
				loadTermsTableData();
			}
			// With five columns, index 3 is Consultar and index 4 is Excluir, so one click never
			// both deletes and opens.
			if (column == jTTerms.getColumnCount() - 2)
				SupportFunctions.createAndOpenTempFile(terms.getContract(), "contractTermsTemp.pdf");
		}
	}

	private void jTTermsMouseMoved(MouseEvent evt) {
		// The hovered position is handed to CommonActions, and the table it returns replaces the
		// field.
		jTTerms = CommonActions.setMouseCursorAction(jTTerms, evt);
	}

	private void jTExpectationsMouseClicked(MouseEvent evt) {

		int line = jTExpectations.rowAtPoint(evt.getPoint());
		int column = jTExpectations.columnAtPoint(evt.getPoint());

		if (jTExpectations.getRowCount() > 0 && jTExpectations.isRowSelected(line)) {

			// Enabled before the lookup; the expectation field is then replaced by the fetched
			// record.
			jBUpdate.setEnabled(true);

			expectation = DatabaseGeneration.getInstance().findById(
					ExpectationAndResponsibility.class,
					Integer.parseInt(expectationsTableModel.getValueAt(line, 0).toString()));
			jTFSide.setText(expectation.getSide());
			jTAExpectation.setText(expectation.getExpectation());
			jTAResponsibility.setText(expectation.getResponsiblity());
			jTARights.setText(expectation.getRights());

			// Expectations have four columns, so the delete column is index 3.
			if (column == jTExpectations.getColumnCount() - 1
					&& !project.isSelectCompleted()
					&& SupportFunctions.question("Deseja excluir a expectativa selecionada?")
					&& DatabaseGeneration.getInstance().remove(expectation)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(
						" (Concluído)", ""), "Excluiu", expectation.toString(expectation));

				// Clears the form, which disables update, then reloads the table without the
				// removed row.
				jBClearFieldsActionPerformed(null);
				loadExpectationsTableData();
			}
		}
	}

	private void jTExpectationsMouseMoved(MouseEvent evt) {
		// This table uses the garbage-can variant of the cursor helper and keeps the table it
		// returns.
		jTExpectations = CommonActions.setGarbageMouseCursorAction(jTExpectations, evt);
	}

	/**
	 * Changing tabs clears the form, so "Alterar" never writes a record of the other tab.
	 */
	private void jTPaneStateChanged(ChangeEvent evt) {
		jBClearFieldsActionPerformed(null);
	}

	/**
	 * The expectations and responsibilities of the pre-agreement.
	 */
	private void jBExportPdfActionPerformed(ActionEvent evt) {
		// Takes the project rather than a selected row, so the export does not depend on the tab,
		// the selection or unsaved form text.
		new ExpectationsAndResponsibilityPdf().exportResponsibility(project, true);
	}

}
