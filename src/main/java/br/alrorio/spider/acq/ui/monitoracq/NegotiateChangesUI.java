/*
 * Shows a project's RedMine issues for a monitoring iteration and records, for the clicked issue,
 * a feasibility assessment whose answers are spread over four text tabs, storing it as an
 * IssueAssessment keyed by the issue id. A fifth tab keeps the project's ContractFinal records,
 * each holding a PDF's bytes, a date and observations, which can be listed, added, changed, opened
 * or deleted. Clicks on either table load the shared fields (redMine_Issue and issue, or contract
 * and file) that the Save and Update handlers later read. Which record Save writes depends on the
 * selected tab. Each stored change is logged through RegisterLog with the user's email and the
 * task name, and a completed iteration hides the editing controls.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IssueAssessment;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.jpa.util.RedMine_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.RedMine_Issue;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.NegotiateChangesPdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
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
 * The Class NegotiateChangesUI.
 */
public class NegotiateChangesUI extends javax.swing.JPanel {

    /** The function. */
    private FunctionByProject function;
    
    /** The tree. */
    private JTree tree;
    
    /**
     * Resolved by name from the item selected in the combo model. Its name, passed through
     * SupportFunctions.urlString, keys the RedMine issue query and the issue editor. The project
     * also scopes the contract list, new contracts and the PDF export.
     */
    private Project project;
    /**
     * Tree node of the task this panel edits. Its label, with " (Concluído)" removed, is the
     * function name looked up in the constructor and the task name written in every log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Only its email is read, as the author of each RegisterLog entry.
     */
    private User user;
    /**
     * The "monitor" iteration for the given number. When it is completed, the constructor hides
     * the editing controls and the contract table refuses deletes. It is also part of the function
     * lookup and of the status save.
     */
    private Iteration iteration;

    // Monitoramento
    private DefaultTableModel tableModel;
    /**
     * Row store handed with columns to TableModels.modelSixColumns. Rows are added through
     * tableModel, never through this vector directly.
     */
    private Vector data;
    private Vector columns;
    /**
     * Issue of the last clicked row in the issues table, fetched again by id. It is null until the
     * first click, and while it is null, leaving the contract tab turns Save off. Its id becomes
     * the id of a newly inserted IssueAssessment.
     */
    private RedMine_Issue redMine_Issue;

    // Atualizar Contrato
    private File file;
    /**
     * Contract loaded by the last click on the contracts table. Update writes into it and a delete
     * click removes it. It is null until such a click, which is also the only thing that enables
     * Update.
     */
    private ContractFinal contract;
    /**
     * Four headers, in order: id, date, view icon, delete icon. The order matters because
     * jTTermsMouseClicked picks the view and delete actions by counting columns from the right.
     */
    private Vector contractColumns;
    private Vector contractData;
    /**
     * Model behind jTTerms. loadContractTableData empties and refills it, and the click handler
     * reads the contract id back from its column 0.
     */
    private DefaultTableModel contractTableModel;
    /**
     * Stored assessment for redMine_Issue, or null when the issue has none yet. Save inserts a new
     * assessment when this is null and updates this entity otherwise.
     */
    private IssueAssessment issue;

    /**
     * Builds the widgets, resolves project and iteration, fills the issues table from RedMine,
     * loads any contracts and restores the task's finished flag. The combo must have a selected
     * item, since its toString names the project, and the iteration lookup must find a record,
     * because its completed flag is read right away.
     */
    public NegotiateChangesUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber) {
        // Must run first: every later line sets models, visibility or selection on components that
        // initComponents creates.
        initComponents();

        // Looks up the stored project by the display text of the selected combo item.
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(project, iterationNumber, "monitor");
        this.node = node;
        this.tree = tree;
        this.user = user;
        // Hides Save, Clear, Update, the finished checkbox and the attach button for a completed
        // iteration. The tables and the PDF export button stay usable.
        isEditable(!iteration.isCompleted());
        data = new Vector();
        columns = new Vector();
        contractColumns = new Vector();
        contractData = new Vector();

        // These names, together with the two image columns, shape the contract model that replaces
        // the placeholder set in initComponents.
        contractColumns.add("id");
        contractColumns.add("Data do Contrato");
        contractColumns.add("Consutar");
        contractColumns.add("Excluir");
        // Gives the contract table four columns, the last two showing images (a PDF icon and a bin
        // icon per row).
        contractTableModel = TableModels.modelFourColumnsWithTwoImages(contractColumns, contractData);
        jTTerms.setModel(contractTableModel);

        // Six columns for the issues table. Only column 0, the issue id, is read back by the click
        // handler, and the last one holds the check icon that opens the issue editor.
        columns.add("id");
        columns.add("Data");
        columns.add("Issue");
        columns.add("Tracker");
        columns.add("Status");
        columns.add("Aprovar?");
        // Installs the real issues model in place of the four-column placeholder from
        // initComponents.
        tableModel = TableModels.modelSixColumns(columns, data);
        jTIssues.setModel(tableModel);

        // Issues come from RedMine, queried with the URL form of the project name, and are not
        // stored locally. Each becomes one row, so the table shows the issue list as it stood when
        // the panel was built.
        ArrayList<RedMine_Issue> redMine_Issues = RedMine_DatabaseConnection.getIssues(SupportFunctions.urlString(project.getName()));

        for (Iterator<RedMine_Issue> it = redMine_Issues.iterator(); it.hasNext();) {
            RedMine_Issue redMine_Issue = it.next();
            // Row layout: id, formatted date, subject, tracker, status, check icon. The id written
            // here as column 0 is what jTIssuesMouseClicked passes back to getIssueById.
            tableModel.addRow(new Object[]{redMine_Issue.getId(), SupportFunctions.dateFormat(redMine_Issue.getDate()), redMine_Issue.getSubject(), redMine_Issue.getTracker(), redMine_Issue.getStatus(), new IconsCollection().checkIcon()});
        }

        // Loads contracts only when the project has at least one. The list is queried here and
        // again inside loadContractTableData.
        if (!DatabaseGeneration.getInstance().getObjectByProject(ContractFinal.class, project).isEmpty()) {
            loadContractTableData();
        }

        // The tree may show a finished task with the suffix " (Concluído)", so it is removed
        // before the lookup. For example, a node labelled "X (Concluído)" is searched as "X"
        // within this project and iteration.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), project, iteration).isEmpty()) {
            // Takes the first match. When the lookup is empty, function stays null and the
            // checkbox keeps its default unchecked state.
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), project, iteration).get(0);
            // The checkbox mirrors the stored finished flag of the task.
            this.jCBFinished.setSelected(function.isFinished());
        }

        // Applied after setModel, because JTable.setModel rebuilds the column set from the new
        // model when columns are auto-created, which would drop restrictions set earlier.
        jTIssues = TableModels.setColumnsRestrictionsProposals(jTIssues);
        jTTerms = TableModels.setColumnsRestrictionsTwoImages(jTTerms);
    }

    /**
     * Sets, rather than queries, the visibility of the five editing controls. Called once from the
     * constructor with the inverse of the iteration's completed flag.
     */
    private void isEditable(boolean isEditable) {
        jBSave.setVisible(isEditable);
        jBClear.setVisible(isEditable);
        jBUpdate.setVisible(isEditable);
        jCBFinished.setVisible(isEditable);
        jBFile.setVisible(isEditable);

    }

    /**
     * Load contract table_ data.
     */
    private void loadContractTableData() {

        // Removes rows from the bottom up so that the indices still to be removed stay valid. With
        // three rows it removes 2, then 1, then 0.
        if (jTTerms.getRowCount() > 0) {
            for (int i = jTTerms.getRowCount() - 1; i >= 0; i--) {
                contractTableModel.removeRow(i);
            }
        }

        // Re-reads every contract of the project from the database, so rows added, changed or
        // deleted elsewhere in this panel show up.
        ArrayList<ContractFinal> contractFinals = DatabaseGeneration.getInstance().getObjectByProject(ContractFinal.class, project);
        for (Iterator it = contractFinals.iterator(); it.hasNext();) {
            ContractFinal contractFinal = (ContractFinal) it.next();
            // The id is stored as a String and parsed back with Integer.parseInt on click. Column
            // 2 gets the PDF icon (view) and column 3 the bin icon (delete).
            contractTableModel.addRow(new Object[]{contractFinal.getIdContract() + "", SupportFunctions.dateFormat(contractFinal.getTermDate()), new IconsCollection().pdfSmallIcon(), new IconsCollection().garbageCanIcon()});
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates all widgets, wires each listener to its handler, and lays out five tabs plus the
        // issues table and the button row with the org.jdesktop GroupLayout. Tab order fixes the
        // indices the handlers test: 0 operational, 1 technical, 2 business, 3 agreement, 4
        // contract.
        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jCBFinished = new JCheckBox();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTAOperational1 = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTAOperational2 = new JTextArea();
        jScrollPane34 = new JScrollPane();
        jTAOperational3 = new JTextArea();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane7 = new JScrollPane();
        jTAOperational4 = new JTextArea();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        jScrollPane8 = new JScrollPane();
        jTATechnical1 = new JTextArea();
        jLabel6 = new JLabel();
        jScrollPane9 = new JScrollPane();
        jTATechnical2 = new JTextArea();
        jScrollPane10 = new JScrollPane();
        jTATechnical3 = new JTextArea();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jScrollPane11 = new JScrollPane();
        jTATechnical4 = new JTextArea();
        jPanel2 = new JPanel();
        jLabel7 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTAProject1 = new JTextArea();
        jLabel8 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTAProject2 = new JTextArea();
        jLabel9 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jTAProject3 = new JTextArea();
        jLabel12 = new JLabel();
        jScrollPane12 = new JScrollPane();
        jTAProject4 = new JTextArea();
        jPanel3 = new JPanel();
        jLabel15 = new JLabel();
        jScrollPane6 = new JScrollPane();
        jTANegotiation = new JTextArea();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jScrollPane14 = new JScrollPane();
        jTTerms = new JTable();
        jLabel13 = new JLabel();
        dFDate = new DateField();
        jLabel14 = new JLabel();
        jScrollPane15 = new JScrollPane();
        jTAObservations = new JTextArea();
        jBFile = new JToggleButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jScrollPane13 = new JScrollPane();
        jTIssues = new JTable();
        jBpdf = new JButton();

        jBSave.setBackground(new java.awt.Color(255, 255, 255));
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setText("Salvar");
        // Save starts disabled. A click on an issue row or a switch to the contract tab turns it
        // on.
        jBSave.setEnabled(false);
        jBSave.setPreferredSize(new java.awt.Dimension(137, 29));
        // Save writes either a contract or an issue assessment, depending on the tab selected when
        // it is pressed.
        jBSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jCBFinished.setText("Tarefa Concluída");
        // Toggling the checkbox stores the task's finished status at once, without Save.
        jCBFinished.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        // Tab changes switch the issues table's visibility and the Save and PDF buttons' enabled
        // state, see jTabbedPane1StateChanged.
        jTabbedPane1.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        jLabel1.setText("O problema vale a pena ser resolvido ou a solução proposta para o problema funcionará? \0");

        // Each answer area wraps lines and asks for 5 rows of 20 columns as its preferred size.
        // The same settings repeat for the other answer areas.
        jTAOperational1.setColumns(20);
        jTAOperational1.setLineWrap(true);
        jTAOperational1.setRows(5);
        jScrollPane1.setViewportView(jTAOperational1);

        jLabel2.setText("Como o usuário final e gerentes sentem sobre o problema (solução)? \0");

        jTAOperational2.setColumns(20);
        jTAOperational2.setLineWrap(true);
        jTAOperational2.setRows(5);
        jScrollPane2.setViewportView(jTAOperational2);

        jTAOperational3.setColumns(20);
        jTAOperational3.setLineWrap(true);
        jTAOperational3.setRows(5);
        jScrollPane34.setViewportView(jTAOperational3);

        jLabel3.setText("Os objetivos e resultados pretendidos com a realização do projeto podem ser atendidos?");

        jLabel4.setText("As restrições impostas pelo cliente impedem a realização do projeto?");

        jTAOperational4.setColumns(20);
        jTAOperational4.setLineWrap(true);
        jTAOperational4.setRows(5);
        jScrollPane7.setViewportView(jTAOperational4);

        // Operational tab layout. Horizontally each answer area stretches from a preferred 729
        // pixels and each label is followed by a stretchable gap. Vertically the four label and
        // area pairs are stacked in order.
        final GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane7,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jLabel4)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        294, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane1,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jLabel1)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        167, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane2,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jLabel2)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        294, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane34,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jLabel3)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        171, Short.MAX_VALUE)))
                                .addContainerGap()));
        // Stacks question 1, its area, question 2, its area, question 3, its area, a fixed
        // 18-pixel gap, then question 4 and its area. Extra height goes into the final container
        // gap.
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING,
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .add(jLabel1)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane1,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(
                                                LayoutStyle.UNRELATED)
                                        .add(jLabel2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane2,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(
                                                LayoutStyle.UNRELATED)
                                        .add(jLabel3)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane34,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(jLabel4)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane7,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));

        // First tab, index 0. Its four areas fill operational1 to operational4 of the assessment.
        jTabbedPane1.addTab("Viabilidade Operacional", jPanel1);

        jLabel5.setText("A tecnologia é madura suficiente para ser facilmente aplicada à solução proposta? \0");

        jTATechnical1.setColumns(20);
        jTATechnical1.setLineWrap(true);
        jTATechnical1.setRows(5);
        jScrollPane8.setViewportView(jTATechnical1);

        jLabel6.setText("A tecnologia está disponível nas lojas? Ela pode ser adquirida? \0");

        jTATechnical2.setColumns(20);
        jTATechnical2.setLineWrap(true);
        jTATechnical2.setRows(5);
        jScrollPane9.setViewportView(jTATechnical2);

        jTATechnical3.setColumns(20);
        jTATechnical3.setLineWrap(true);
        jTATechnical3.setRows(5);
        jScrollPane10.setViewportView(jTATechnical3);

        jLabel10.setText("Temos habilidades para aplicar a tecnologia? Se não temos, o treinamento impactará o cronograma proposto? \0");

        jLabel11.setText("A organização está preparada tecnologicamente para desenvolver o projeto solicitado?");

        jTATechnical4.setColumns(20);
        jTATechnical4.setLineWrap(true);
        jTATechnical4.setRows(5);
        jScrollPane11.setViewportView(jTATechnical4);

        // Technical tab layout follows the operational one. Only the label gaps differ, sized to
        // each question's length.
        final GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout
                .setHorizontalGroup(jPanel4Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel4Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane8,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(jLabel5)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        209, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane9,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(jLabel6)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        334, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane10,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(jLabel10)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        37, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING,
                                                jScrollPane11,
                                                GroupLayout.DEFAULT_SIZE, 729,
                                                Short.MAX_VALUE)
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(jLabel11)
                                                .addPreferredGap(
                                                        LayoutStyle.RELATED,
                                                        186, Short.MAX_VALUE)))
                                .addContainerGap()));
        jPanel4Layout
                .setVerticalGroup(jPanel4Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane8,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.UNRELATED)
                                .add(jLabel6)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane9,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel10)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane10,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel11)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane11,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        // Index 1. Its areas fill technical1 to technical4.
        jTabbedPane1.addTab("Viabilidade Técnica", jPanel4);

        jLabel7.setText("Os custos estimados para o projeto estão acessíveis?");

        jTAProject1.setColumns(20);
        jTAProject1.setLineWrap(true);
        jTAProject1.setRows(5);
        jScrollPane3.setViewportView(jTAProject1);

        jLabel8.setText("O prazo estimado para o projeto é viável?");

        jTAProject2.setColumns(20);
        jTAProject2.setLineWrap(true);
        jTAProject2.setRows(5);
        jScrollPane4.setViewportView(jTAProject2);

        jLabel9.setText("Benefícios Tangíveis\0:");

        jTAProject3.setColumns(20);
        jTAProject3.setLineWrap(true);
        jTAProject3.setRows(5);
        jScrollPane5.setViewportView(jTAProject3);

        jLabel12.setText("Benefícios Intagíveis\0:");

        jTAProject4.setColumns(20);
        jTAProject4.setLineWrap(true);
        jTAProject4.setRows(5);
        jScrollPane12.setViewportView(jTAProject4);

        // Business tab stacks four label and area pairs, with 709-pixel preferred area widths.
        final GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout
                .setHorizontalGroup(jPanel2Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel2Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(jScrollPane4,
                                                GroupLayout.DEFAULT_SIZE, 709,
                                                Short.MAX_VALUE)
                                        .add(jLabel8)
                                        .add(jScrollPane3,
                                                GroupLayout.DEFAULT_SIZE, 709,
                                                Short.MAX_VALUE).add(jLabel7)
                                        .add(jScrollPane5,
                                                GroupLayout.DEFAULT_SIZE, 709,
                                                Short.MAX_VALUE).add(jLabel9)
                                        .add(jScrollPane12,
                                                GroupLayout.DEFAULT_SIZE, 709,
                                                Short.MAX_VALUE).add(jLabel12))
                                .addContainerGap()));
        jPanel2Layout
                .setVerticalGroup(jPanel2Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel7)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane3,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.UNRELATED)
                                .add(jLabel8)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane4,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel9)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane5,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel12)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane12,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        // Index 2. Its areas fill project1 to project4.
        jTabbedPane1.addTab("Viabilidade de Negócio", jPanel2);

        jLabel15.setText("Acordos definidos:");

        jTANegotiation.setColumns(20);
        jTANegotiation.setLineWrap(true);
        jTANegotiation.setRows(5);
        jScrollPane6.setViewportView(jTANegotiation);

        final GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout
                .setHorizontalGroup(jPanel3Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel3Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(jScrollPane6,
                                                GroupLayout.DEFAULT_SIZE, 709,
                                                Short.MAX_VALUE).add(jLabel15))
                                .addContainerGap()));
        // The agreement area has a fixed height of 165 pixels, and a gap of at least 209 pixels
        // absorbs the rest of the tab.
        jPanel3Layout
                .setVerticalGroup(jPanel3Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel15)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane6,
                                        GroupLayout.PREFERRED_SIZE, 165,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(209, Short.MAX_VALUE)));

        // Index 3. Its single area is stored as the assessment's observation.
        jTabbedPane1.addTab("Acordo Entre as Partes Envolvidas", jPanel3);

        // Placeholder model, replaced by the contract model in the constructor right after
        // initComponents returns.
        jTTerms.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        // Single selection keeps getSelectedRow equal to the one row the click handler tests.
        jTTerms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTTerms.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jTTermsMouseClicked(evt);
            }
        });
        // Mouse movement lets CommonActions change the cursor over the table.
        jTTerms.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                jTTermsMouseMoved(evt);
            }
        });
        jScrollPane14.setViewportView(jTTerms);

        jLabel13.setText("Data:");

        jLabel14.setText("Considerações:");

        jTAObservations.setColumns(20);
        jTAObservations.setRows(5);
        jScrollPane15.setViewportView(jTAObservations);

        // A toggle button used as a plain trigger. Each press opens the chooser, and its pressed
        // state is never read.
        jBFile.setIcon(new IconsCollection().uploadIcon());
        jBFile.setBackground(new java.awt.Color(255, 255, 255));
        jBFile.setText("Anexar Arquivo");
        jBFile.setPreferredSize(new java.awt.Dimension(141, 30));
        jBFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBFileActionPerformed(evt);
            }
        });

        // Contract tab inner layout: contracts table 129 pixels tall, then the date label and a
        // 30-pixel date field, the observations area, an 18-pixel gap and the 42-pixel attach
        // button across the full width.
        final GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout
                .setHorizontalGroup(jPanel6Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel6Layout
                                .createSequentialGroup()
                                .add(9, 9, 9)
                                .add(jPanel6Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel6Layout
                                                .createSequentialGroup()
                                                .add(jLabel14)
                                                .addContainerGap())
                                        .add(jPanel6Layout
                                                .createSequentialGroup()
                                                .add(jPanel6Layout
                                                        .createParallelGroup(
                                                                GroupLayout.LEADING)
                                                        .add(jLabel13)
                                                        .add(dFDate,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                373,
                                                                Short.MAX_VALUE))
                                                .add(367, 367, 367))
                                        .add(GroupLayout.TRAILING,
                                                jPanel6Layout.createSequentialGroup()
                                                        .add(jPanel6Layout.createParallelGroup(GroupLayout.TRAILING)
                                                                .add(GroupLayout.LEADING,
                                                                        jScrollPane15,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        720,
                                                                        Short.MAX_VALUE)
                                                                .add(jScrollPane14,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        720,
                                                                        Short.MAX_VALUE))
                                                        .addContainerGap())))
                        .add(jBFile, GroupLayout.DEFAULT_SIZE, 749,
                                Short.MAX_VALUE));
        jPanel6Layout
                .setVerticalGroup(jPanel6Layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel6Layout
                                .createSequentialGroup()
                                .add(8, 8, 8)
                                .add(jScrollPane14,
                                        GroupLayout.PREFERRED_SIZE, 129,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.UNRELATED)
                                .add(jLabel13)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(dFDate,
                                        GroupLayout.PREFERRED_SIZE, 30,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.UNRELATED)
                                .add(jLabel14)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane15,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jBFile,
                                        GroupLayout.PREFERRED_SIZE, 42,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        // jPanel5 only wraps jPanel6 and reserves a fixed 133-pixel strip below it.
        final GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(133, 133, 133)));

        // Index 4, the value that jBSaveActionPerformed, jBUpdateActionPerformed and
        // jTabbedPane1StateChanged compare against.
        jTabbedPane1.addTab("Atualizar Contrato", jPanel5);

        jBUpdate.setBackground(new java.awt.Color(255, 255, 255));
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        jBUpdate.setText("Alterar");
        // Update starts disabled. Only a click on a contract row enables it, so contract is set
        // whenever Update runs.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new java.awt.Dimension(137, 29));
        jBUpdate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new java.awt.Color(255, 255, 255));
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setText("Limpar");
        jBClear.setPreferredSize(new java.awt.Dimension(137, 29));
        // Clear empties the text areas and disables Save and Update.
        jBClear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Placeholder model, replaced by the six-column issues model in the constructor.
        jTIssues.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        // A click on a row loads that issue's assessment. A click on its last column also opens
        // the issue editor.
        jTIssues.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jTIssuesMouseClicked(evt);
            }
        });
        jTIssues.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                jTIssuesMouseMoved(evt);
            }
        });
        jScrollPane13.setViewportView(jTIssues);

        // The PDF button is not among the controls that isEditable hides, so export stays
        // available for completed iterations.
        jBpdf.setBackground(new java.awt.Color(255, 255, 255));
        jBpdf.setIcon(new IconsCollection().pdfSmallIcon());
        jBpdf.setText("Exportar Pdf");
        jBpdf.setPreferredSize(new java.awt.Dimension(137, 29));
        jBpdf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBpdfActionPerformed(evt);
            }
        });

        // Top-level layout: the 136-pixel issues table, the tab pane that takes extra height, a
        // 12-pixel separator, then a baseline-aligned row with the checkbox on the left and PDF,
        // Clear, Update and Save on the right.
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 770, Short.MAX_VALUE).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(jCBFinished).addPreferredGap(LayoutStyle.RELATED, 67, Short.MAX_VALUE).add(jBpdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addContainerGap().add(jScrollPane13, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE).addContainerGap()).add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 770, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(jScrollPane13, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE).add(8, 8, 8).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jCBFinished).add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jBpdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
    }

    /**
     * Jb save_ action performed.
     *
     * @param evt the evt
     */
    private void jBSaveActionPerformed(ActionEvent evt) {

        // Tab 4 stores a new contract. Any other tab stores the assessment of the clicked issue.
        if (this.jTabbedPane1.getSelectedIndex() == 4) {
            // file is set by the chooser or by a contract row click, which writes that contract's
            // bytes to "file.pdf". Either satisfies this check.
            if (this.file == null) {
                JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente ao contrato.", "Aviso", JOptionPane.WARNING_MESSAGE);
            } else {
                ContractFinal contract = new ContractFinal();
                // The date field's value is cast to java.util.Date and stored as the contract's
                // term date.
                contract.setTermDate((java.util.Date) this.dFDate.getValue());
                // The attached PDF is read fully into bytes and stored inside the contract record.
                contract.setContract(SupportFunctions.getBytesFromFile(file));
                contract.setObservations(this.jTAObservations.getText());
                contract.setProject(project);

                // The log, the table reload and the clearing happen only when the insert reports
                // success. On failure the form keeps its contents.
                if (DatabaseGeneration.getInstance().insert(contract)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", contract.toString(contract));
                    this.loadContractTableData();
                    jBClearActionPerformed(null);
                }
            }
        } else {

            // No stored assessment for the clicked issue, so a new one is built with the RedMine
            // issue id as its key. Save is enabled outside tab 4 only after a row click, so
            // redMine_Issue is set here.
            if (issue == null) {
                issue = new IssueAssessment();
                issue.setIdIssue(redMine_Issue.getId());
                issue.setObservation(this.jTANegotiation.getText());
                issue.setOperational1(this.jTAOperational1.getText());
                issue.setOperational2(this.jTAOperational2.getText());
                issue.setOperational3(this.jTAOperational3.getText());
                issue.setOperational4(this.jTAOperational4.getText());
                issue.setTechnical1(this.jTATechnical1.getText());
                issue.setTechnical2(this.jTATechnical2.getText());
                issue.setTechnical3(this.jTATechnical3.getText());
                issue.setTechnical4(this.jTATechnical4.getText());
                issue.setProject1(this.jTAProject1.getText());
                issue.setProject2(this.jTAProject2.getText());
                issue.setProject3(this.jTAProject3.getText());
                issue.setProject4(this.jTAProject4.getText());

                // After a successful insert, issue keeps pointing at the inserted entity. A later
                // Save before another row click therefore takes the update branch.
                if (DatabaseGeneration.getInstance().insert(issue)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", issue.toString(issue));
                    jBClearActionPerformed(null);
                    
                }

            } else {
                // Writes the same thirteen text fields onto the loaded entity, replacing every
                // stored answer with the current contents of the areas.
                issue.setObservation(this.jTANegotiation.getText());
                issue.setOperational1(this.jTAOperational1.getText());
                issue.setOperational2(this.jTAOperational2.getText());
                issue.setOperational3(this.jTAOperational3.getText());
                issue.setOperational4(this.jTAOperational4.getText());
                issue.setTechnical1(this.jTATechnical1.getText());
                issue.setTechnical2(this.jTATechnical2.getText());
                issue.setTechnical3(this.jTATechnical3.getText());
                issue.setTechnical4(this.jTATechnical4.getText());
                issue.setProject1(this.jTAProject1.getText());
                issue.setProject2(this.jTAProject2.getText());
                issue.setProject3(this.jTAProject3.getText());
                issue.setProject4(this.jTAProject4.getText());

                // As with insert, the areas are cleared only when the update succeeds.
                if (DatabaseGeneration.getInstance().update(issue)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", issue.toString(issue));
                    jBClearActionPerformed(null);
                }
            }
        }
    }

    /**
     * Jcb finished_ action performed.
     *
     * @param evt the evt
     */
    private void jCBFinishedActionPerformed(ActionEvent evt) {
        // CommonActions receives the current function record, which may be null when none was
        // found, and its result is kept so the next toggle works on the same record.
        this.function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree, iteration);
    }

    /**
     * Jb update_ action performed.
     *
     * @param evt the evt
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {
        // Acts only on the contract tab. Pressing Update on another tab does nothing.
        if (this.jTabbedPane1.getSelectedIndex() == 4) {
            // Overwrites the loaded contract's date, PDF bytes and observations. file is either a
            // newly chosen PDF or the copy written when the row was clicked, so an unchanged
            // attachment is stored again as it was.
            contract.setTermDate((java.util.Date) this.dFDate.getValue());
            contract.setContract(SupportFunctions.getBytesFromFile(file));
            contract.setObservations(this.jTAObservations.getText());
            contract.setContract(SupportFunctions.getBytesFromFile(file));

            // On success the change is logged, the table reloaded and the form cleared. Otherwise
            // the edited entity stays in contract.
            if (DatabaseGeneration.getInstance().update(contract)) {
                RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", contract.toString(contract));
                this.loadContractTableData();
                jBClearActionPerformed(null);

            }
        }
    }

    /**
     * Jb clear_ action performed.
     *
     * @param evt the evt
     */
    private void jBClearActionPerformed(ActionEvent evt) {
        // Disables both action buttons, so after any successful Save, Update or delete a new row
        // click, or a switch into tab 4, is needed before Save works again.
        this.jBUpdate.setEnabled(false);
        this.jBSave.setEnabled(false);

        // Empties every text area. The date field, file, the table selections and the issue and
        // contract fields keep their values.
        this.jTAObservations.setText("");
        this.jTAOperational1.setText("");
        this.jTAOperational2.setText("");
        this.jTAOperational3.setText("");
        this.jTAOperational4.setText("");

        this.jTATechnical1.setText("");
        this.jTATechnical2.setText("");
        this.jTATechnical3.setText("");
        this.jTATechnical4.setText("");

        this.jTAProject1.setText("");
        this.jTAProject2.setText("");
        this.jTAProject3.setText("");
        this.jTANegotiation.setText("");
        this.jTAProject4.setText("");
    }

    /**
     * J tabbed pane1_ state changed.
     *
     * @param evt the evt
     */
    private void jTabbedPane1StateChanged(ChangeEvent evt) {
        // On the contract tab the issues table is hidden, Save is enabled without a row selection,
        // and PDF export is turned off. Leaving the tab shows the table again, turns PDF export
        // back on, and turns Save off while no issue has been clicked.
        if (this.jTabbedPane1.getSelectedIndex() == 4) {
            this.jScrollPane13.setVisible(false);
            this.jBSave.setEnabled(true);
            this.jBpdf.setEnabled(false);
        } else {
            this.jScrollPane13.setVisible(true);
            this.jBpdf.setEnabled(true);
            if (redMine_Issue == null) {
                this.jBSave.setEnabled(false);
            }
        }
    }

    /**
     * Jt issues_ mouse clicked.
     *
     * @param evt the evt
     */
    private void jTIssuesMouseClicked(MouseEvent evt) {
        // rowAtPoint returns -1 for a point below the last row, and isRowSelected(-1) is false, so
        // such clicks do nothing.
        int line = jTIssues.rowAtPoint(evt.getPoint());
        int column = jTIssues.columnAtPoint(evt.getPoint());
        if (jTIssues.getRowCount() > 0 && jTIssues.isRowSelected(line)) {
            // Fetches the issue again from RedMine using the id in column 0 of the selected row,
            // so the fields come from RedMine rather than from the row's text.
            redMine_Issue = RedMine_DatabaseConnection.getIssueById(tableModel.getValueAt(jTIssues.getSelectedRow(), 0).toString());
            // From here Save can store an assessment for this issue on any of tabs 0 to 3.
            jBSave.setEnabled(true);

            // The text areas show the stored assessment. For an issue without one, they show an
            // empty assessment, so they are emptied; issue stays null until Save.
            issue = DatabaseGeneration.getInstance().findById(IssueAssessment.class, redMine_Issue.getId());

            IssueAssessment shown = issue != null ? issue : new IssueAssessment();
            this.jTAOperational1.setText(shown.getOperational1());
            this.jTAOperational2.setText(shown.getOperational2());
            this.jTAOperational3.setText(shown.getOperational3());
            this.jTAOperational4.setText(shown.getOperational4());

            this.jTATechnical1.setText(shown.getTechnical1());
            this.jTATechnical2.setText(shown.getTechnical2());
            this.jTATechnical3.setText(shown.getTechnical3());
            this.jTATechnical4.setText(shown.getTechnical4());

            this.jTAProject1.setText(shown.getProject1());
            this.jTAProject2.setText(shown.getProject2());
            this.jTAProject3.setText(shown.getProject3());
            this.jTAProject4.setText(shown.getProject4());
            this.jTANegotiation.setText(shown.getObservation());

            // With the six model columns, the last one (index 5, the check icon) opens the issue
            // editor for the project's URL name and the issue id. The assessment is loaded first
            // either way.
            if (column == (jTIssues.getColumnCount() - 1)) {
                SetParametersTool.editIssues(SupportFunctions.urlString(project.getName()), redMine_Issue.getId());
            }
        }
    }

    /**
     * Jt issues_ mouse moved.
     *
     * @param evt the evt
     */
    private void jTIssuesMouseMoved(MouseEvent evt) {
        // CommonActions changes the cursor for the hovered cell and returns the table, which is
        // stored back in the field.
        jTIssues = CommonActions.setGarbageMouseCursorAction(jTIssues, evt);
    }

    /**
     * Jt terms_ mouse clicked.
     *
     * @param evt the evt
     */
    private void jTTermsMouseClicked(MouseEvent evt) {
        // Row and column come from the click point. The column decides whether the click also
        // views or deletes the contract.
        int line = this.jTTerms.rowAtPoint(evt.getPoint());
        int column = this.jTTerms.columnAtPoint(evt.getPoint());
        // Clicks outside any row give -1, which is never selected, so the contract fields stay
        // unchanged.
        if (this.jTTerms.getRowCount() > 0 && this.jTTerms.isRowSelected(line)) {
            // Any contract row click enables Update, even if the same click goes on to delete the
            // row.
            this.jBUpdate.setEnabled(true);
            // The id written as a String in column 0 by loadContractTableData is parsed back to
            // load the full entity.
            contract = DatabaseGeneration.getInstance().findById(ContractFinal.class, Integer.parseInt(contractTableModel.getValueAt(this.jTTerms.getSelectedRow(), 0).toString()));
            this.dFDate.setValue(contract.getTermDate());
            this.jTAObservations.setText(contract.getObservations());
            // The stored PDF bytes are written to a file named "file.pdf" and kept in file, so
            // Save and Update work without choosing a new file.
            this.file = SupportFunctions.createFile(contract.getContract(), "file.pdf");

            // With four columns, index 3 is the bin icon. Deleting is refused for a completed
            // iteration, but the click has still loaded the contract into the form.
            if (column == (this.jTTerms.getColumnCount() - 1) && !iteration.isCompleted()) {
                // Asks for confirmation before removing. Answering no leaves the record and the
                // table as they are.
                if (SupportFunctions.question("Deseja excluir o contrato selecionado?")) {
                    if (DatabaseGeneration.getInstance().remove(contract)) {
                        RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", contract.toString(contract));
                        // Clears the form, then reloads so the removed row disappears from the
                        // table.
                        jBClearActionPerformed(null);
                        loadContractTableData();
                    }
                }
            }

            // Index 2, the PDF icon, opens the stored contract through a temporary file named
            // "contractTemp.pdf".
            if (column == (this.jTTerms.getColumnCount() - 2)) {
                SupportFunctions.createAndOpenTempFile(contract.getContract(), "contractTemp.pdf");
            }
        }
    }

    /**
     * Jt terms_ mouse moved.
     *
     * @param evt the evt
     */
    private void jTTermsMouseMoved(MouseEvent evt) {
        // Same cursor handling as the issues table, through CommonActions.setMouseCursorAction.
        jTTerms = CommonActions.setMouseCursorAction(jTTerms, evt);
    }

    /**
     * Jb file_ action performed.
     *
     * @param evt the evt
     */
    private void jBFileActionPerformed(ActionEvent evt) {
        // The chooser shows only PDFs, through FileChooseFilters.filterPdf, and is created anew on
        // each press.
        JFileChooser jFCChecklist = new JFileChooser();
        jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
        int status = jFCChecklist.showOpenDialog(null);
        // Only an approved choice replaces file. Cancelling keeps any earlier choice or the copy
        // from a row click.
        if (status == JFileChooser.APPROVE_OPTION) {
            this.file = jFCChecklist.getSelectedFile();
        }
    }

    /**
     * Jpdf actionPerformed.
     *
     * @param evt action
     */
    private void jBpdfActionPerformed(ActionEvent evt) {
        // Exports the project's issues through NegotiateChangesPdf, passing true as the second
        // argument. Enabled on every tab except the contract tab.
        NegotiateChangesPdf negotiateChangesPdf = new NegotiateChangesPdf();
        negotiateChangesPdf.exportIssues(project, true);

    }
    // Variables declaration - do not modify
    /** The d f date. */
    private DateField dFDate;

    /** The j b clear. */
    private JButton jBClear;

    /** The j b file. */
    private JToggleButton jBFile;

    /** The j b save. */
    private JButton jBSave;

    /** The j b update. */
    private JButton jBUpdate;

    /** The j b pdf. */
    private JButton jBpdf;

    /** The j cb finished. */
    private JCheckBox jCBFinished;

    /** The j label1. */
    private JLabel jLabel1;

    /** The j label10. */
    private JLabel jLabel10;

    /** The j label11. */
    private JLabel jLabel11;

    /** The j label12. */
    private JLabel jLabel12;

    /** The j label13. */
    private JLabel jLabel13;

    /** The j label14. */
    private JLabel jLabel14;

    /** The j label15. */
    private JLabel jLabel15;

    /** The j label2. */
    private JLabel jLabel2;

    /** The j label3. */
    private JLabel jLabel3;

    /** The j label4. */
    private JLabel jLabel4;

    /** The j label5. */
    private JLabel jLabel5;

    /** The j label6. */
    private JLabel jLabel6;

    /** The j label7. */
    private JLabel jLabel7;

    /** The j label8. */
    private JLabel jLabel8;

    /** The j label9. */
    private JLabel jLabel9;

    /** The j panel1. */
    private JPanel jPanel1;

    /** The j panel2. */
    private JPanel jPanel2;

    /** The j panel3. */
    private JPanel jPanel3;

    /** The j panel4. */
    private JPanel jPanel4;

    /** The j panel5. */
    private JPanel jPanel5;

    /** The j panel6. */
    private JPanel jPanel6;

    /** The j scroll pane1. */
    private JScrollPane jScrollPane1;

    /** The j scroll pane10. */
    private JScrollPane jScrollPane10;

    /** The j scroll pane11. */
    private JScrollPane jScrollPane11;

    /** The j scroll pane12. */
    private JScrollPane jScrollPane12;

    /** The j scroll pane13. */
    private JScrollPane jScrollPane13;

    /** The j scroll pane14. */
    private JScrollPane jScrollPane14;

    /** The j scroll pane15. */
    private JScrollPane jScrollPane15;

    /** The j scroll pane2. */
    private JScrollPane jScrollPane2;

    /** The j scroll pane3. */
    private JScrollPane jScrollPane3;

    /** The j scroll pane34. */
    private JScrollPane jScrollPane34;

    /** The j scroll pane4. */
    private JScrollPane jScrollPane4;

    /** The j scroll pane5. */
    private JScrollPane jScrollPane5;

    /** The j scroll pane6. */
    private JScrollPane jScrollPane6;

    /** The j scroll pane7. */
    private JScrollPane jScrollPane7;

    /** The j scroll pane8. */
    private JScrollPane jScrollPane8;

    /** The j scroll pane9. */
    private JScrollPane jScrollPane9;

    /** The j separator1. */
    private JSeparator jSeparator1;

    /** The j ta negotiation. */
    private JTextArea jTANegotiation;

    /** The j ta observations. */
    private JTextArea jTAObservations;

    /** The j ta operational1. */
    private JTextArea jTAOperational1;

    /** The j ta operational2. */
    private JTextArea jTAOperational2;

    /** The j ta operational3. */
    private JTextArea jTAOperational3;

    /** The j ta operational4. */
    private JTextArea jTAOperational4;

    /** The j ta project1. */
    private JTextArea jTAProject1;

    /** The j ta project2. */
    private JTextArea jTAProject2;

    /** The j ta project3. */
    private JTextArea jTAProject3;

    /** The j ta project4. */
    private JTextArea jTAProject4;

    /** The j ta technical1. */
    private JTextArea jTATechnical1;

    /** The j ta technical2. */
    private JTextArea jTATechnical2;

    /** The j ta technical3. */
    private JTextArea jTATechnical3;

    /** The j ta technical4. */
    private JTextArea jTATechnical4;

    /** The j t issues. */
    private JTable jTIssues;

    /** The j t terms. */
    private JTable jTTerms;

    /** The j tabbed pane1. */
    private JTabbedPane jTabbedPane1;
    // End of variables declaration
}
