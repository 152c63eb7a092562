/*
 * Swing panel for building a project's acquisition plan, with three tabs for risks, deliverables
 * and responsibilities. The constructor finds the project named by the caller's combo selection,
 * builds the widgets, fills each tab's table from DatabaseGeneration and hides the editing
 * controls once the plan is completed. The bottom buttons act on the selected tab index (0 risks,
 * 1 deliverables, 2 responsibilities): save inserts a new entity, update writes back the entity
 * loaded by the last row click, and export writes that tab's PDF. Each insert, update or delete is
 * logged through RegisterLog, then the table is reloaded and the form cleared.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Deliverable;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Responsibility;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.DeliverableListPdf;
import br.alrorio.spider.acq.util.pdfs.ResponsibilityPdf;
import br.alrorio.spider.acq.util.pdfs.RisksPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that handles the generation of data to Acquisition Planning.
 */
public class DevelopAcqPlanUI extends JPanel {

	/**
	 * Set once in the constructor from the combo selection; every query, insert, completion check
	 * and PDF export in this panel uses it.
	 */
	private Project project;
	/**
	 * Holds the rows of the risk table; loadRiskTableData empties it and refills it from the
	 * database after every change.
	 */
	private DefaultTableModel riskTableModel;
	/**
	 * Column names for the risk table, handed to TableModels with riskData; the first column
	 * carries the id that the click handler parses back.
	 */
	private Vector riskColumns;
	private Vector riskData;
	/**
	 * Model of the deliverables table, rebuilt row by row in loadDeliverableTableData.
	 */
	private DefaultTableModel deliverableTableModel;
	private Vector deliverableColumns;
	private Vector deliverableData;
	/**
	 * Model of the responsibilities table, whose second column shows the profile name stored as
	 * the responsibility's name.
	 */
	private DefaultTableModel responsibilityTableModel;
	private Vector responsibilityColumns;
	private Vector responsibilityData;
	/**
	 * Icon placed in the last column of every row; a click on that column starts the delete path
	 * in the table's click handler.
	 */
	private ImageIcon garbageCan;
	/**
	 * Deliverable loaded by the last click in its table; jBUpdateActionPerformed edits and writes
	 * this same instance.
	 */
	private Deliverable deliverable;
	/**
	 * Risk loaded by the last click in the risk table, later edited and written by
	 * jBUpdateActionPerformed.
	 */
	private Risk risk;
	/**
	 * Responsibility loaded by the last click in its table, later edited and written by
	 * jBUpdateActionPerformed.
	 */
	private Responsibility responsibility;
	/**
	 * Completion record for this tree node; null until a matching record is found, and replaced by
	 * whatever saveFunctionStatusAction returns.
	 */
	private FunctionByProject function;
	private DefaultComboBoxModel comboModel;
	/**
	 * Its text, without the " (Concluído)" suffix, names the task both in log entries and in the
	 * completion-record lookup.
	 */
	private DefaultMutableTreeNode node;
	private JTree tree;
	/**
	 * Supplies the email written to every log entry.
	 */
	private User user;
	private javax.swing.ButtonGroup buttonGroup1;
	/**
	 * Button labelled "Exportar PDF"; its handler exports the report of the selected tab.
	 */
	private javax.swing.JButton jBClear;
	private javax.swing.JButton jBClear1;
	/**
	 * Inserts a new entity from the form of the selected tab.
	 */
	private javax.swing.JButton jBSave;
	/**
	 * Disabled until a table row is clicked, and disabled again by every clear.
	 */
	private javax.swing.JButton jBUpdate;
	/**
	 * Marks this task as finished; hidden when the plan is completed.
	 */
	private javax.swing.JCheckBox jCBFinished;
	/**
	 * Filled with every profile name in the constructor; its selected text becomes a
	 * responsibility's name.
	 */
	private javax.swing.JComboBox jCBProfiles;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPDelivery;
	private javax.swing.JPanel jPResponsibility;
	private javax.swing.JPanel jPRisk;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JScrollPane jScrollPane5;
	private javax.swing.JScrollPane jScrollPane6;
	private javax.swing.JScrollPane jScrollPane7;
	private javax.swing.JScrollPane jScrollPane8;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextArea jTAContingence;
	private javax.swing.JTextArea jTADescriptionDeliverable;
	private javax.swing.JTextArea jTAMitigation;
	private javax.swing.JTextArea jTAResponsibility;
	private javax.swing.JTextArea jTARiskDescription;
	private javax.swing.JTable jTDeliverable;
	private javax.swing.JTextField jTFDeliverable;
	private javax.swing.JTextField jTFRisk;
	private javax.swing.JTextField jTFRiskImpact;
	private javax.swing.JTextField jTFRiskProbability;
	private javax.swing.JTextField jTFRiskResponsibility;
	private javax.swing.JTextField jTFRiskType;
	private javax.swing.JTextField jTFSeverity;
	/**
	 * Tab order fixes the indices 0, 1 and 2 that save, update and export test.
	 */
	private javax.swing.JTabbedPane jTPane;
	private javax.swing.JTable jTResponsibility;
	private javax.swing.JTable jTRisks;

	/**
	 * The caller's combo must have a selected item, since its toString is called; a null selection
	 * throws a NullPointerException before any widget exists.
	 */
	public DevelopAcqPlanUI(DefaultComboBoxModel cBModel, JTree tree, DefaultMutableTreeNode treeNode, User user) {

		//Obtém o projeto que possui o nome selecionado no combo
		project = DatabaseGeneration.getInstance().getProjectByName(cBModel.getSelectedItem().toString());

		// Widgets must exist before isEditable and the model setup below touch them, so this call
		// comes first after the project lookup.
		initComponents();
		this.user = user;
		this.node = treeNode;
		this.tree = tree;

		// A completed plan hides save, clear, update and the finished checkbox; the export button
		// stays visible so the plan can still be printed.
		isEditable(!project.isPlanCompleted());

		//Carregamento dos dados nos campos
		cBModel = new DefaultComboBoxModel();

		//Carrega ícones
		garbageCan = new IconsCollection().garbageCanIcon();

		// Empty data vectors: rows are added later through the table models, not through these
		// vectors directly.
		riskColumns = new Vector();
		riskData = new Vector();
		deliverableColumns = new Vector();
		deliverableData = new Vector();
		responsibilityColumns = new Vector();
		responsibilityData = new Vector();

		//Risk
		riskColumns.add("id");
		// Seven names in total, matching modelSevenColumns; "id" is column 0 and "Excluir" is
		// column 6, the delete column.
		riskColumns.add("Risco");
		riskColumns.add("Tipo");
		riskColumns.add("Probabilidade");
		riskColumns.add("Impacto");
		riskColumns.add("Severidade");
		riskColumns.add("Excluir");

		//Deliverable
		deliverableColumns.add("id");
		// Three names, matching modelThreeColumns: id, name, and the delete column at index 2.
		deliverableColumns.add("Entregável");
		deliverableColumns.add("Excluir");

		//Responsibility
		responsibilityColumns.add("id");
		responsibilityColumns.add("Perfil");
		responsibilityColumns.add("Excluir");

		//Inicializa as tabelas
		riskTableModel = TableModels.modelSevenColumns(riskColumns, riskData);

		// Replaces the four-column placeholder model that initComponents installed.
		jTRisks.setModel(riskTableModel);

		// Same three-column layout as the responsibility table built just below.
		deliverableTableModel = TableModels.modelThreeColumns(deliverableColumns, deliverableData);
		jTDeliverable.setModel(deliverableTableModel);

		responsibilityTableModel = TableModels.modelThreeColumns(responsibilityColumns, responsibilityData);
		jTResponsibility.setModel(responsibilityTableModel);

		//Inicializa o combo
		jCBProfiles.setModel(cBModel);

		//Busca do BD os perfis e os insere no combo
		ArrayList<Profile> db = DatabaseGeneration.getInstance().getAllObject(Profile.class);
		// Fills the combo with every profile's name; because cBModel was reassigned to a fresh
		// model above, the caller's project combo is not changed.
		Iterator it = db.iterator();
		while (it.hasNext()) {
			Profile profile = (Profile) it.next();
			cBModel.addElement(profile.getName());
		}

		//Busca os dados da tabela de riscos do BD
		if (!DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project).isEmpty()) {
			// The loader runs the same query again; on an empty result this branch is skipped and
			// the table stays empty.
			loadRiskTableData();
		}

		//Busca os dados da tabela de entregáveis do BD
		if (!DatabaseGeneration.getInstance().getObjectByProject(Deliverable.class, project).isEmpty()) {
			loadDeliverableTableData();
		}

		//Busca os dados da tabela de responsabilidades do BD
		if (!DatabaseGeneration.getInstance().getObjectByProject(Responsibility.class, project).isEmpty()) {
			loadResponsibilityTableData();
		}

		// The node text with its " (Concluído)" suffix removed, e.g. "X (Concluído)" becomes "X",
		// is looked up with the project; if nothing matches, function stays null and the checkbox
		// stays unchecked.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(treeNode.toString().replace(" (Concluído)", ""), project).isEmpty()) {
			// The same lookup runs a second time and only the first match is kept.
			function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(treeNode.toString().replace(" (Concluído)", ""), project).get(0);

			jCBFinished.setSelected(function.isFinished());
		}

		// The helper returns a table that is stored back in the field, because every handler reads
		// the field.
		jTDeliverable = TableModels.setColumnsRestrictions(jTDeliverable);

		jTResponsibility = TableModels.setColumnsRestrictions(jTResponsibility);
		jTRisks = TableModels.setColumnsRestrictions(jTRisks);
	}

	/**
	 * Toggles the controls that change data; export and the table clicks stay available in both
	 * states.
	 */
	private void isEditable(boolean editable) {

		jBSave.setVisible(editable);
		jBClear.setVisible(editable);
		jBUpdate.setVisible(editable);
		jCBFinished.setVisible(editable);
	}

	/**
	 * Rebuilds the risk table from the database so its rows always match the stored risks after an
	 * insert, update or delete.
	 */
	private void loadRiskTableData() {

		if (jTRisks.getRowCount() > 0) {
			// Rows are removed from the last index down so the remaining indices stay valid: with
			// 3 rows it removes 2, then 1, then 0.
			for (int i = jTRisks.getRowCount() - 1; i >= 0; i--) {
				riskTableModel.removeRow(i);
			}
		}

		ArrayList<Risk> risks = DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project);
		Iterator it = risks.iterator();

		while (it.hasNext()) {
			Risk risk = (Risk) it.next();

			// The id becomes a string by appending "", and jTRisksMouseClicked later turns it back
			// with Integer.parseInt; the icon always fills the last column.
			riskTableModel.addRow(new Object[]{risk.getIdRisk() + "", risk.getRisk(), risk.getType(), risk.getProbability(), risk.getImpact(), risk.getSeverity(), garbageCan});
		}
	}

	/**
	 * Same rebuild as the risk table, with three cells per row: id, name, icon.
	 */
	private void loadDeliverableTableData() {

		if (jTDeliverable.getRowCount() > 0) {
			for (int i = jTDeliverable.getRowCount() - 1; i >= 0; i--) {
				deliverableTableModel.removeRow(i);
			}
		}

		ArrayList<Deliverable> deliverables = DatabaseGeneration.getInstance().getObjectByProject(Deliverable.class, project);
		Iterator it = deliverables.iterator();

		while (it.hasNext()) {
			Deliverable deliverable = (Deliverable) it.next();

			// Column 0 must stay the id, because jTDeliverableMouseClicked parses it to find the
			// entity.
			deliverableTableModel.addRow(new Object[]{deliverable.getIdDeliverable() + "", deliverable.getName(), garbageCan});
		}
	}

	/**
	 * Same rebuild for responsibilities; the name shown is the profile name chosen when the entry
	 * was saved.
	 */
	private void loadResponsibilityTableData() {

		if (jTResponsibility.getRowCount() > 0) {
			for (int i = jTResponsibility.getRowCount() - 1; i >= 0; i--) {
				responsibilityTableModel.removeRow(i);
			}
		}

		ArrayList<Responsibility> responsibilities = DatabaseGeneration.getInstance().getObjectByProject(Responsibility.class, project);
		Iterator it = responsibilities.iterator();

		while (it.hasNext()) {
			Responsibility responsibility = (Responsibility) it.next();

			// Column 0 holds the id parsed by jTResponsibilityMouseClicked.
			responsibilityTableModel.addRow(new Object[]{responsibility.getIdResponsibility() + "", responsibility.getName(), garbageCan});
		}
	}

	/**
	 * Builds every widget, wires the listeners to the handler methods below and lays out the three
	 * tabs and the bottom button row. The table and combo models set here are placeholders that
	 * the constructor replaces.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		jSeparator1 = new JSeparator();
		jBSave = new JButton();
		jBUpdate = new JButton();
		jBClear = new JButton();
		jTPane = new JTabbedPane();
		jPRisk = new JPanel();
		jScrollPane4 = new JScrollPane();
		jTRisks = new JTable();
		jLabel3 = new JLabel();
		jTFRisk = new JTextField();
		jLabel6 = new JLabel();
		jScrollPane6 = new JScrollPane();
		jTARiskDescription = new JTextArea();
		jLabel7 = new JLabel();
		jTFRiskType = new JTextField();
		jLabel8 = new JLabel();
		jTFRiskProbability = new JTextField();
		jLabel9 = new JLabel();
		jTFRiskImpact = new JTextField();
		jLabel10 = new JLabel();
		jTFSeverity = new JTextField();
		jLabel11 = new JLabel();
		jScrollPane7 = new JScrollPane();
		jTAMitigation = new JTextArea();
		jLabel12 = new JLabel();
		jScrollPane8 = new JScrollPane();
		jTAContingence = new JTextArea();
		jLabel13 = new JLabel();
		jTFRiskResponsibility = new JTextField();
		jPDelivery = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTDeliverable = new JTable();
		jLabel1 = new JLabel();
		jTFDeliverable = new JTextField();
		jLabel4 = new JLabel();
		jScrollPane3 = new JScrollPane();
		jTADescriptionDeliverable = new JTextArea();
		jPResponsibility = new JPanel();
		jScrollPane2 = new JScrollPane();
		jTResponsibility = new JTable();
		jLabel2 = new JLabel();
		jCBProfiles = new JComboBox();
		jLabel5 = new JLabel();
		jScrollPane5 = new JScrollPane();
		jTAResponsibility = new JTextArea();
		jCBFinished = new JCheckBox();
		jBClear1 = new JButton();

		setAutoscrolls(true);


		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar Novo");

		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setPreferredSize(new Dimension(137, 29));
		// Every bottom button delegates to a handler that branches on the selected tab.
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBUpdate.setBackground(new Color(255, 255, 255));
		jBUpdate.setText("Alterar");

		jBUpdate.setIcon(new IconsCollection().updateIcon());
		// Starts disabled because there is no loaded entity to update until a row is clicked.
		jBUpdate.setEnabled(false);


		jBUpdate.setPreferredSize(new Dimension(137, 29));

		jBUpdate.setSize(new Dimension(137, 29));
		jBUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBUpdateActionPerformed(evt);
			}
		});

		jBClear.setBackground(new Color(255, 255, 255));
		jBClear.setText("Limpar");

		jBClear.setIcon(new IconsCollection().clearIcon());
		jBClear.setPreferredSize(new Dimension(137, 29));

		jBClear.setSize(new Dimension(137, 29));
		jBClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBClearActionPerformed(evt);
			}
		});

		jTPane.setPreferredSize(new Dimension(729, 200));
		// Any tab switch clears the form and disables update, so updating needs a fresh row click
		// on the new tab.
		jTPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				jTPaneStateChanged(evt);
			}
		});

		jPRisk.setPreferredSize(new Dimension(736, 500));

		// Placeholder model; the constructor installs the seven-column risk model in its place.
		jTRisks.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null},
					{null, null, null, null}, {null, null, null, null}
				}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));


		// Single selection lets the click handler rely on getSelectedRow naming the clicked row.
		jTRisks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Clicks load a row into the form or delete it; movement changes the cursor over the
		// delete column.
		jTRisks.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTRisksMouseClicked(evt);
			}
		});
		jTRisks.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTRisksMouseMoved(evt);
			}
		});
		// Wraps the table so its rows scroll inside the fixed 156-pixel area the vertical layout
		// gives it.
		jScrollPane4.setViewportView(jTRisks);

		jLabel3.setText("Risco:");


		jTFRisk.setPreferredSize(new Dimension(14, 30));

		jLabel6.setText("Descrição:");


		jTARiskDescription.setColumns(20);
		jTARiskDescription.setLineWrap(true);
		jTARiskDescription.setRows(1);
		jScrollPane6.setViewportView(jTARiskDescription);

		jLabel7.setText("Tipo do Risco:");


		jTFRiskType.setPreferredSize(new Dimension(14, 30));

		jLabel8.setText("Probabilidade:");


		jTFRiskProbability.setPreferredSize(new Dimension(14, 30));

		jLabel9.setText("Impacto:");


		jTFRiskImpact.setPreferredSize(new Dimension(14, 30));

		jLabel10.setText("Severidade:");


		jTFSeverity.setPreferredSize(new Dimension(14, 30));

		jLabel11.setText("Mitigação:");


		jTAMitigation.setColumns(20);
		jTAMitigation.setLineWrap(true);
		jTAMitigation.setRows(2);
		jScrollPane7.setViewportView(jTAMitigation);

		jLabel12.setText("Contingência:");


		jTAContingence.setColumns(20);
		jTAContingence.setLineWrap(true);
		jTAContingence.setRows(2);
		jScrollPane8.setViewportView(jTAContingence);

		jLabel13.setText("Responsável:");


		jTFRiskResponsibility.setPreferredSize(new Dimension(14, 30));

		// The risk tab stacks the table at the top and the form below it; the form group starts
		// with a fixed 181-pixel gap so it clears the table's 156-pixel scroll pane.
		GroupLayout jPRiskLayout = new GroupLayout(jPRisk);
		jPRisk.setLayout(jPRiskLayout);
		jPRiskLayout.setHorizontalGroup(
			jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jPRiskLayout.createSequentialGroup().addContainerGap().add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE).add(jLabel6).add(GroupLayout.TRAILING, jPRiskLayout.createSequentialGroup().add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel3).add(jTFRisk, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jPRiskLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, jLabel7).add(GroupLayout.LEADING, jTFRiskType, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE))).add(jPRiskLayout.createSequentialGroup().add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel8).add(jTFRiskProbability, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jPRiskLayout.createSequentialGroup().add(jTFRiskImpact, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED)).add(jPRiskLayout.createSequentialGroup().add(jLabel9).add(136, 136, 136))).add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel10).add(jTFSeverity, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE))).add(GroupLayout.TRAILING, jPRiskLayout.createSequentialGroup().add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jPRiskLayout.createSequentialGroup().add(jLabel11).add(274, 274, 274)).add(jScrollPane7, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)).add(18, 18, 18).add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel12).add(jScrollPane8, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE))).add(jLabel13).add(jTFRiskResponsibility, GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE)).addContainerGap()).add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPRiskLayout.createSequentialGroup().addContainerGap().add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE).addContainerGap()))
		);
		jPRiskLayout.setVerticalGroup(
			jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jPRiskLayout.createSequentialGroup().add(181, 181, 181).add(jPRiskLayout.createParallelGroup(GroupLayout.TRAILING).add(jPRiskLayout.createSequentialGroup().add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(jTFRisk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(jPRiskLayout.createSequentialGroup().add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(jTFRiskType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(jLabel6).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane6, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPRiskLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(jTFRiskProbability, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, jPRiskLayout.createSequentialGroup().add(jPRiskLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel10).add(jLabel9)).addPreferredGap(LayoutStyle.RELATED).add(jPRiskLayout.createParallelGroup(GroupLayout.TRAILING).add(jTFSeverity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jTFRiskImpact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(LayoutStyle.RELATED).add(jPRiskLayout.createParallelGroup(GroupLayout.TRAILING).add(jPRiskLayout.createSequentialGroup().add(jLabel11).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane7, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)).add(jPRiskLayout.createSequentialGroup().add(jLabel12).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(jLabel13).addPreferredGap(LayoutStyle.RELATED).add(jTFRiskResponsibility, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(37, 37, 37)).add(jPRiskLayout.createParallelGroup(GroupLayout.LEADING).add(jPRiskLayout.createSequentialGroup().addContainerGap().add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE).addContainerGap()))
		);

		// Added first, so the risk tab is index 0.
		jTPane.addTab("Definir Plano de Riscos", jPRisk);

		// Placeholder model; the constructor installs the three-column deliverable model in its
		// place.
		jTDeliverable.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null},
					{null, null, null, null}, {null, null, null, null}
				}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));


		jTDeliverable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Same click and hover wiring as the risk table, sent to the deliverable handlers.
		jTDeliverable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTDeliverableMouseClicked(evt);
			}
		});
		jTDeliverable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTDeliverableMouseMoved(evt);
			}
		});
		jScrollPane1.setViewportView(jTDeliverable);

		jLabel1.setText("Entregável:");


		jTFDeliverable.setPreferredSize(new Dimension(84, 30));

		jLabel4.setText("Descrição:");


		jTADescriptionDeliverable.setColumns(20);
		jTADescriptionDeliverable.setLineWrap(true);
		jTADescriptionDeliverable.setRows(5);
		jScrollPane3.setViewportView(jTADescriptionDeliverable);

		// Table on top, then the name field and the description area, each stretching to the panel
		// width.
		GroupLayout jPDeliveryLayout = new GroupLayout(jPDelivery);
		jPDelivery.setLayout(jPDeliveryLayout);
		jPDeliveryLayout.setHorizontalGroup(
			jPDeliveryLayout.createParallelGroup(GroupLayout.LEADING).add(jPDeliveryLayout.createSequentialGroup().add(jPDeliveryLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPDeliveryLayout.createSequentialGroup().add(11, 11, 11).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE)).add(jPDeliveryLayout.createSequentialGroup().addContainerGap().add(jLabel1)).add(jPDeliveryLayout.createSequentialGroup().addContainerGap().add(jLabel4)).add(jPDeliveryLayout.createSequentialGroup().add(11, 11, 11).add(jPDeliveryLayout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE).add(jTFDeliverable, GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE)))).addContainerGap())
		);
		jPDeliveryLayout.setVerticalGroup(
			jPDeliveryLayout.createParallelGroup(GroupLayout.LEADING).add(jPDeliveryLayout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE).add(20, 20, 20).add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jTFDeliverable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jLabel4).addPreferredGap(LayoutStyle.UNRELATED).add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(145, Short.MAX_VALUE))
		);

		// Second tab, index 1.
		jTPane.addTab("Identificar Lista de Entregáveis", jPDelivery);

		// Placeholder model, replaced by the three-column responsibility model in the constructor.
		jTResponsibility.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null},
					{null, null, null, null}, {null, null, null, null}
				}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));


		jTResponsibility.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTResponsibility.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTResponsibilityMouseClicked(evt);
			}
		});
		jTResponsibility.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTResponsibilityMouseMoved(evt);
			}
		});
		jScrollPane2.setViewportView(jTResponsibility);

		jLabel2.setText("Perfil:");


		// Placeholder items; the constructor installs a model holding the profile names.
		jCBProfiles.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
		jCBProfiles.setPreferredSize(new Dimension(96, 30));

		jLabel5.setText("Responsabilidade:");


		jTAResponsibility.setColumns(20);
		jTAResponsibility.setLineWrap(true);
		jTAResponsibility.setRows(5);
		jScrollPane5.setViewportView(jTAResponsibility);

		// Table, profile combo and responsibility text area stacked vertically at full width.
		GroupLayout jPResponsibilityLayout = new GroupLayout(jPResponsibility);
		jPResponsibility.setLayout(jPResponsibilityLayout);
		jPResponsibilityLayout.setHorizontalGroup(
			jPResponsibilityLayout.createParallelGroup(GroupLayout.LEADING).add(jPResponsibilityLayout.createSequentialGroup().addContainerGap().add(jPResponsibilityLayout.createParallelGroup(GroupLayout.LEADING).add(jCBProfiles, 0, 696, Short.MAX_VALUE).add(jLabel2).add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE).add(jLabel5).add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE)).addContainerGap()));
		jPResponsibilityLayout.setVerticalGroup(
			jPResponsibilityLayout.createParallelGroup(GroupLayout.LEADING).add(jPResponsibilityLayout.createSequentialGroup().addContainerGap().add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(jCBProfiles, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(149, Short.MAX_VALUE)));

		// Third tab, index 2.
		jTPane.addTab("Definir Responsabilidades", jPResponsibility);

		jCBFinished.setText("Tarefa Concluída");
		// Each toggle saves the finished flag through CommonActions.
		jCBFinished.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinishedActionPerformed(evt);
			}
		});

		jBClear1.setBackground(new Color(255, 255, 255));
		jBClear1.setText("Exportar PDF");

		jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
		jBClear1.setPreferredSize(new Dimension(137, 29));

		jBClear1.setSize(new Dimension(137, 29));
		// Despite its field name, this button exports the selected tab's PDF.
		jBClear1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBClear1ActionPerformed(evt);
			}
		});

		// Tabbed pane fills the top, then a separator, then a baseline-aligned row holding the
		// checkbox and the export, clear, update and save buttons.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(jCBFinished).addPreferredGap(LayoutStyle.RELATED, 28, Short.MAX_VALUE).add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(8, 8, 8)).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE).add(jTPane, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(12, 12, 12).add(jTPane, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE).add(0, 0, 0).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jCBFinished).add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);
	}

	/**
	 * Only the branch for the selected tab runs, and only when SupportFunctions.isFormFilled
	 * accepts that tab's panel. A failed insert leaves the form and table as they were, so the
	 * user can retry.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {

		//Salva o risco
		if ((jTPane.getSelectedIndex() == 0) && (SupportFunctions.isFormFilled(jPRisk))) {
			// A new instance is built each time, so saving never touches the risk field loaded by
			// a row click.
			Risk risk = new Risk();
			risk.setContingence(jTAContingence.getText());
			risk.setImpact(jTFRiskImpact.getText());
			risk.setMitigation(jTAMitigation.getText());
			risk.setProbability(jTFRiskProbability.getText());
			risk.setResponsibility(jTFRiskResponsibility.getText());
			risk.setRisk(jTFRisk.getText());
			risk.setSeverity(jTFSeverity.getText());
			risk.setType(jTFRiskType.getText());
			risk.setDescription(jTARiskDescription.getText());
			risk.setProject(project);

			// Logging, reload and clear happen only after a successful insert.
			if (DatabaseGeneration.getInstance().insert(risk)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", risk.toString(risk));
				loadRiskTableData();
				// Clearing after the reload also disables update, since no row is loaded any more.
				jBClearActionPerformed(evt);
			}
		}

		//Salva a lista de entregáveis
		if ((jTPane.getSelectedIndex() == 1) && (SupportFunctions.isFormFilled(jPDelivery))) {

			// Only name and description come from the form; the project link comes from this
			// panel's project.
			Deliverable deliverable = new Deliverable();
			deliverable.setName(jTFDeliverable.getText());
			deliverable.setDescription(jTADescriptionDeliverable.getText());
			deliverable.setProject(project);

			if (DatabaseGeneration.getInstance().insert(deliverable)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", deliverable.toString(deliverable));
				loadDeliverableTableData();
				jBClearActionPerformed(evt);
			}
		}

		//Salva responsabilidade
		if ((jTPane.getSelectedIndex() == 2) && (SupportFunctions.isFormFilled(jPResponsibility))) {

			// The responsibility's name is the selected profile name, so the table shows profile
			// names.
			Responsibility responsibility = new Responsibility();
			responsibility.setName(jCBProfiles.getSelectedItem().toString());
			responsibility.setDescription(jTAResponsibility.getText());
			responsibility.setProject(project);

			if (DatabaseGeneration.getInstance().insert(responsibility)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", responsibility.toString(responsibility));
				loadResponsibilityTableData();
				jBClearActionPerformed(evt);
			}
		}
	}

	/**
	 * Empties the text inputs on all three tabs, whichever tab is shown; the profile combo keeps
	 * its selection. The event is never read, so callers pass null.
	 */
	private void jBClearActionPerformed(ActionEvent evt) {
		jTFDeliverable.setText("");

		jTAResponsibility.setText("");

		jTADescriptionDeliverable.setText("");
		jTFRisk.setText("");
		jTFRiskType.setText("");
		jTARiskDescription.setText("");
		jTFRiskProbability.setText("");
		jTFRiskImpact.setText("");
		jTFSeverity.setText("");
		jTAMitigation.setText("");
		jTAContingence.setText("");
		jTFRiskResponsibility.setText("");

		// Disabling update here forces a new row click before the next update, so a stale entity
		// is not overwritten by a blank form.
		jBUpdate.setEnabled(false);
	}

	/**
	 * Copies the form onto the entity field loaded by the last row click on the selected tab and
	 * writes it back. The button is enabled only by such a click, and a successful write reloads
	 * the table and clears the form.
	 */
	private void jBUpdateActionPerformed(ActionEvent evt) {


		// The same isFormFilled check as save guards each update.
		if ((jTPane.getSelectedIndex() == 0) && (SupportFunctions.isFormFilled(jPRisk))) {

			//Altera o risco
			risk.setContingence(jTAContingence.getText());
			risk.setImpact(jTFRiskImpact.getText());
			risk.setMitigation(jTAMitigation.getText());
			risk.setProbability(jTFRiskProbability.getText());
			risk.setResponsibility(jTFRiskResponsibility.getText());
			risk.setRisk(jTFRisk.getText());
			risk.setSeverity(jTFSeverity.getText());
			risk.setType(jTFRiskType.getText());
			risk.setDescription(jTARiskDescription.getText());

			// update receives the instance that findById returned, with the form's values copied
			// onto it.
			if (DatabaseGeneration.getInstance().update(risk)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", risk.toString(risk));
				loadRiskTableData();
				jBClearActionPerformed(evt);
			}
		}

		//Altera lista de entregáveis
		if ((jTPane.getSelectedIndex() == 1) && (SupportFunctions.isFormFilled(jPDelivery))) {

			// Edits the deliverable loaded by jTDeliverableMouseClicked.
			deliverable.setName(jTFDeliverable.getText());
			deliverable.setDescription(jTADescriptionDeliverable.getText());

			if (DatabaseGeneration.getInstance().update(deliverable)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", deliverable.toString(deliverable));
				loadDeliverableTableData();
				jBClearActionPerformed(evt);
			}
		}

		//Altera responsabilidade
		if ((jTPane.getSelectedIndex() == 2) && (SupportFunctions.isFormFilled(jPResponsibility))) {

			// Re-reading the combo lets an update move a responsibility to another profile.
			responsibility.setName(jCBProfiles.getSelectedItem().toString());
			responsibility.setDescription(jTAResponsibility.getText());

			if (DatabaseGeneration.getInstance().update(responsibility)) {

				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", responsibility.toString(responsibility));
				loadResponsibilityTableData();
				jBClearActionPerformed(evt);
			}
		}
	}

	/**
	 * The helper may change the cursor over the delete column and returns the table, which is
	 * stored back in the field.
	 */
	private void jTDeliverableMouseMoved(MouseEvent evt) {
		jTDeliverable = CommonActions.setGarbageMouseCursorAction(jTDeliverable, evt);
	}

	/**
	 * rowAtPoint gives -1 when the click misses every row, and isRowSelected(-1) is false, so such
	 * clicks do nothing. A hit loads the entity by the id in column 0 into the form and enables
	 * update.
	 */
	private void jTDeliverableMouseClicked(MouseEvent evt) {
		int line = jTDeliverable.rowAtPoint(evt.getPoint());
		int column = jTDeliverable.columnAtPoint(evt.getPoint());

		if ((jTDeliverable.getRowCount() > 0) && (jTDeliverable.isRowSelected(line))) {
			jBUpdate.setEnabled(true);

			deliverable = (Deliverable) DatabaseGeneration.getInstance().findById(Deliverable.class, Integer.parseInt(deliverableTableModel.getValueAt(jTDeliverable.getSelectedRow(), 0).toString()));

			jTFDeliverable.setText(deliverable.getName());
			jTADescriptionDeliverable.setText(deliverable.getDescription());

			// A click in the last column (index 2, the icon) starts a delete, but only while the
			// plan is not completed.
			if ((column == jTDeliverable.getColumnCount() - 1) && (!project.isPlanCompleted())) {
				// Because of the short-circuit &&, remove runs only after the user confirms;
				// declining leaves the row loaded in the form with update still enabled.
				if (SupportFunctions.question("Deseja excluir o entregável selecionada?")
						&& DatabaseGeneration.getInstance().remove(deliverable)) {

					RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", deliverable.toString(deliverable));

					// The form is emptied before the reload, since it still shows the deleted
					// entry.
					jBClearActionPerformed(null);
					loadDeliverableTableData();
				}
			}
		}
	}

	/**
	 * Passes the current record, possibly null, with the checkbox state, and keeps the returned
	 * record for the next toggle.
	 */
	private void jCBFinishedActionPerformed(ActionEvent evt) {

		function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);


	}

	/**
	 * Clearing on every switch stops values typed on one tab from staying in the form while
	 * another tab is shown.
	 */
	private void jTPaneStateChanged(ChangeEvent evt) {
		jBClearActionPerformed(null);
	}

	private void jTResponsibilityMouseMoved(MouseEvent evt) {
		jTResponsibility = CommonActions.setGarbageMouseCursorAction(jTResponsibility, evt);
	}

	/**
	 * Same load, fill and delete flow as the deliverable table; the combo is set to the stored
	 * profile name.
	 */
	private void jTResponsibilityMouseClicked(MouseEvent evt) {
		int line = jTResponsibility.rowAtPoint(evt.getPoint());
		int column = jTResponsibility.columnAtPoint(evt.getPoint());

		if ((jTResponsibility.getRowCount() > 0) && (jTResponsibility.isRowSelected(line))) {
			jBUpdate.setEnabled(true);

			responsibility = (Responsibility) DatabaseGeneration.getInstance().findById(Responsibility.class, Integer.parseInt(responsibilityTableModel.getValueAt(jTResponsibility.getSelectedRow(), 0).toString()));

			jTAResponsibility.setText(responsibility.getDescription());
			jCBProfiles.setSelectedItem(responsibility.getName());

			// The delete column is index 2 of the three-column model.
			if ((column == jTResponsibility.getColumnCount() - 1) && (!project.isPlanCompleted())) {
				if (SupportFunctions.question("Deseja excluir a responsabilidade do perfil selecionado?")
						&& DatabaseGeneration.getInstance().remove(responsibility)) {

					RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", responsibility.toString(responsibility));

					jBClearActionPerformed(null);
					loadResponsibilityTableData();
				}
			}
		}
	}

	/**
	 * Cursor feedback over the risk table's delete column; the returned table replaces the field.
	 */
	private void jTRisksMouseMoved(MouseEvent evt) {
		jTRisks = CommonActions.setGarbageMouseCursorAction(jTRisks, evt);
	}

	/**
	 * Loads the clicked risk into all nine form fields, and deletes it when the icon column was
	 * clicked and the user confirms.
	 */
	private void jTRisksMouseClicked(MouseEvent evt) {
		int line = jTRisks.rowAtPoint(evt.getPoint());
		int column = jTRisks.columnAtPoint(evt.getPoint());

		if ((jTRisks.getRowCount() > 0) && (jTRisks.isRowSelected(line))) {
			jBUpdate.setEnabled(true);

			// The id string in column 0 of the selected row is parsed back to an int for findById.
			risk = (Risk) DatabaseGeneration.getInstance().findById(Risk.class, Integer.parseInt(riskTableModel.getValueAt(jTRisks.getSelectedRow(), 0).toString()));

			jTFRisk.setText(risk.getRisk());
			jTFRiskType.setText(risk.getType());
			jTARiskDescription.setText(risk.getDescription());
			jTFRiskProbability.setText(risk.getProbability());
			jTFRiskImpact.setText(risk.getImpact());
			jTFSeverity.setText(risk.getSeverity());
			jTAMitigation.setText(risk.getMitigation());
			jTAContingence.setText(risk.getContingence());
			jTFRiskResponsibility.setText(risk.getResponsibility());

			// The last column of the seven-column risk model is index 6, the icon column.
			if ((column == jTRisks.getColumnCount() - 1) && (!project.isPlanCompleted())) {

				if (SupportFunctions.question("Deseja excluir o risco selecionado?")
						&& DatabaseGeneration.getInstance().remove(risk)) {

					RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", risk.toString(risk));

					// Clears before the reload so the deleted risk no longer shows in the form.
					jBClearActionPerformed(null);
					loadRiskTableData();
				}
			}
		}
	}

	/**
	 * Exports only the report for the selected tab index; each exporter receives the project and
	 * true.
	 */
	private void jBClear1ActionPerformed(ActionEvent evt) {
		//Gera PDF de riscos
		if (jTPane.getSelectedIndex() == 0) {
			new RisksPdf().exportRisks(project, true);
		}

		//Gera PDF da lista de entregáveis
		if (jTPane.getSelectedIndex() == 1) {
			new DeliverableListPdf().exportDeliverableList(project, true);
		}

		//Gera PDF de responsabilidades
		if (jTPane.getSelectedIndex() == 2) {
			new ResponsibilityPdf().exportResponsibility(project, true);
		}
	}
}
