/*
 * Swing panel for one planning task of a project, with three tabs whose selected index drives
 * every button: tab 0 lists factors in a table and edits them, tab 1 offers three buttons that
 * open a criterion tool and record a named checklist under the tags "fornecedor", "tecnica" and
 * "operacional", and tab 2 edits the project's single assessment record. The constructor resolves
 * the project from the combo box, builds the components, then fills the factor table, the
 * assessment fields, the checklist fields and the finished box from the database. Handlers share
 * the fields factor, assessment, function and the three checklists, which are null until loaded or
 * created. Every lookup and log entry uses the tree node's label with " (Concluído)" removed.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Assessment;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Factor;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.AssessmentMethodPdf;
import br.alrorio.spider.acq.util.pdfs.IdentifyFactorsPdf;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefineSelectSupplierCriteriaUI extends JPanel {

    /**
     * Tree holding the task node; it is only handed on, together with node, when the finished
     * status is saved.
     */
    private JTree tree;
    private Project project;
    /**
     * Task node whose label, stripped of the " (Concluído)" suffix, is the function name for
     * checklist and function lookups and the task name in every log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Column names and row data behind tableModel; each row holds the factor id as a String, the
     * factor name and the delete icon.
     */
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    /**
     * Icon placed in the last column of every factor row; a click on that column starts a delete.
     */
    private ImageIcon garbageCan;
    /**
     * Factor picked by the last click on a table row; jBUpdateActionPerformed edits it and the
     * click handler removes it, so it stays null until a row is clicked.
     */
    private Factor factor;
    /**
     * The project's assessment, taken from the database in the constructor or set by the first
     * save on tab 2; the else branch of the save handler writes to this object.
     */
    private Assessment assessment;
    /**
     * Completion record for this task; null when the lookup finds none, then replaced by whatever
     * saveFunctionStatusAction returns on each toggle.
     */
    private FunctionByProject function;
    private User user;
    /**
     * One checklist per tag: checklist for "fornecedor", checklist1 for "tecnica", checklist2 for
     * "operacional"; each is null until found at start or inserted by its button.
     */
    private Checklist checklist;
    private Checklist checklist1;
    private Checklist checklist2;

    /**
     * Precondition: the combo box must have a selected item whose text names a stored project,
     * since every later query is scoped to that project. Order matters: initComponents must run
     * before isEditable and before the table model is set, because those calls touch components it
     * creates.
     */
    public DefineSelectSupplierCriteriaUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
        project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        initComponents();
        // A completed plan hides the edit buttons and the finished box, leaving the table and the
        // PDF export in view.
        isEditable(!project.isPlanCompleted());
        this.user = user;
        this.node = node;
        this.tree = tree;
        garbageCan = new IconsCollection().garbageCanIcon();

        // The model built here replaces the four-column placeholder set in initComponents; only
        // three columns are declared, so the delete column has index 2.
        columns = new Vector();
        data = new Vector();
        columns.add("id");
        columns.add("Fator");
        columns.add("Excluir");
        tableModel = TableModels.modelThreeColumns(columns, data);
        jTFactor.setModel(tableModel);

        // The tree node's label may carry a " (Concluído)" suffix, so it is stripped to get the
        // bare function name used for lookups. Each checklist is kept in the field of its tag.
        for (Checklist checklistTemp : DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), project)) {
            // If several checklists carry the same tag, the last one in the returned order is the
            // one kept.
            if (checklistTemp.getOptions().equals("fornecedor")) {
                checklist = checklistTemp;
            }
            if (checklistTemp.getOptions().equals("tecnica")) {
                checklist1 = checklistTemp;
            }
            if (checklistTemp.getOptions().equals("operacional")) {
                checklist2 = checklistTemp;
            }
        }

        // The table is filled only when the project has at least one factor; otherwise it stays
        // empty with the three headers.
        if (!DatabaseGeneration.getInstance().getObjectByProject(Factor.class, project).isEmpty()) {
            loadTableData();
        }
        if (!DatabaseGeneration.getInstance().getObjectByProject(Assessment.class, project).isEmpty()) {
            // Only the first assessment of the project is used; its four text values fill the tab
            // 2 fields.
            assessment = (Assessment) DatabaseGeneration.getInstance().getObjectByProject(Assessment.class, project).get(0);
            jTFResponsibility.setText(assessment.getResponsibility());
            jTAAnalyzeProcedures.setText(assessment.getAnalyzeProcedures());
            jTAExecProcedures.setText(assessment.getExecProcedures());
            jTAEvidence.setText(assessment.getEvidences());

        }
        // When no completion record exists, function stays null and the finished box keeps its
        // unchecked default.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            jCBFinished.setSelected(function.isFinished());
        }

        // The table returned by setColumnsRestrictions replaces the field, so later handlers act
        // on that returned reference.
        jTFactor = TableModels.setColumnsRestrictions(jTFactor);

    }

    /**
     * Shows or hides, rather than enables, the clear, save and update buttons and the finished
     * box; a hidden button stays hidden even when the tab change listener enables it later.
     */
    public void isEditable(boolean isEditable) {
        jBClear.setVisible(isEditable);
        jBSave.setVisible(isEditable);
        jBUpdate.setVisible(isEditable);
        jCBFinished.setVisible(isEditable);
    }

    /**
     * Rebuilds the table from the database each time, so it reflects inserts, updates and deletes
     * just made.
     */
    private void loadTableData() {
        if (jTFactor.getRowCount() > 0) {
            // Rows are removed from the last index down so the remaining indices stay valid; with
            // 3 rows it removes 2, then 1, then 0.
            for (int i = jTFactor.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        }
        ArrayList<Factor> factors = DatabaseGeneration.getInstance().getObjectByProject(Factor.class, project);
        for (Iterator it = factors.iterator(); it.hasNext();) {
            Factor factor = (Factor) it.next();
            // The id goes in as a String, which the click handler parses back with
            // Integer.parseInt to find the factor.
            tableModel.addRow(new Object[]{factor.getIdFactor() + "", factor.getName(), garbageCan});
        }
    }

    /**
     * Builds all components and layouts; the tabs are added in the order factors, criteria,
     * assessment, which gives the indices 0, 1 and 2 that every handler tests.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSeparator1 = new javax.swing.JSeparator();
        jBSave = new javax.swing.JButton();
        jBUpdate = new javax.swing.JButton();
        jBClear = new javax.swing.JButton();
        jTPane = new javax.swing.JTabbedPane();
        jPFactors = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTFactor = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        jTFFactor = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTADescription = new javax.swing.JTextArea();
        jPCriteria = new javax.swing.JPanel();
        jBChecklist = new javax.swing.JButton();
        jBChecklist1 = new javax.swing.JButton();
        jBChecklist2 = new javax.swing.JButton();
        jPTestCase = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTFResponsibility = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTAExecProcedures = new javax.swing.JTextArea();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTAAnalyzeProcedures = new javax.swing.JTextArea();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane5 = new javax.swing.JScrollPane();
        jTAEvidence = new javax.swing.JTextArea();
        jCBFinished = new javax.swing.JCheckBox();
        jBClear1 = new javax.swing.JButton();

        setAutoscrolls(true);
        jBSave.setBackground(new java.awt.Color(255, 255, 255));
        jBSave.setText("Salvar Novo");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new java.awt.Dimension(137, 29));
        jBSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new java.awt.Color(255, 255, 255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled and is enabled only when a factor row is clicked, so factor is
        // set before the update handler can use it.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new java.awt.Dimension(137, 29));
        jBUpdate.setSize(new java.awt.Dimension(137, 29));
        jBUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new java.awt.Color(255, 255, 255));
        jBClear.setText("Limpar");
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear.setSize(new java.awt.Dimension(137, 29));
        jBClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Every tab change clears the factor fields and resets which buttons are enabled.
        jTPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        // Placeholder model replaced in the constructor by the three-column factor model.
        jTFactor.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Single selection keeps getSelectedRow equal to the clicked row, which the click handler
        // uses to read the factor id.
        jTFactor.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTFactor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTFactorMouseClicked(evt);
            }
        });
        jTFactor.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTFactorMouseMoved(evt);
            }
        });

        jScrollPane1.setViewportView(jTFactor);

        jLabel1.setText("Fator:");

        jTFFactor.setPreferredSize(new java.awt.Dimension(84, 30));

        jLabel4.setText("Descrição:");

        jTADescription.setColumns(20);
        jTADescription.setLineWrap(true);
        jTADescription.setRows(5);
        jScrollPane3.setViewportView(jTADescription);

        org.jdesktop.layout.GroupLayout jPFactorsLayout = new org.jdesktop.layout.GroupLayout(jPFactors);
        jPFactors.setLayout(jPFactorsLayout);
        jPFactorsLayout.setHorizontalGroup(
            jPFactorsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPFactorsLayout.createSequentialGroup()
                .add(jPFactorsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPFactorsLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE))
                    .add(jPFactorsLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(jPFactorsLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4))
                    .add(jPFactorsLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPFactorsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                            .add(jTFFactor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPFactorsLayout.setVerticalGroup(
            jPFactorsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPFactorsLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 172, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTFFactor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(66, Short.MAX_VALUE))
        );
        // Tab index 0: the factor table, with a name field and a description area below it.
        jTPane.addTab("Identificar Fatores", jPFactors);

        jBChecklist.setBackground(new java.awt.Color(255, 255, 255));
        // The same image, resized with the value 220, is used on all three checklist buttons.
        jBChecklist.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220));
        jBChecklist.setText("Criar Checklist de Seleção de Fornecedores");
        jBChecklist.setHorizontalTextPosition(SwingConstants.CENTER);
        jBChecklist.setIconTextGap(20);
        jBChecklist.setVerticalTextPosition(SwingConstants.TOP);
        jBChecklist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBChecklistMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBChecklistMouseEntered(evt);
            }
        });
        jBChecklist.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBChecklistActionPerformed(evt);
            }
        });

        jBChecklist1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220));
        jBChecklist1.setBackground(new java.awt.Color(255, 255, 255));
        jBChecklist1.setText("Criar Checklist de Parecer Técnico da Proposta");
        jBChecklist1.setHorizontalTextPosition(SwingConstants.CENTER);
        jBChecklist1.setIconTextGap(20);
        jBChecklist1.setVerticalTextPosition(SwingConstants.TOP);
        jBChecklist1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBChecklist1MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBChecklist1MouseEntered(evt);
            }
        });
        jBChecklist1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBChecklist1ActionPerformed(evt);
            }
        });

        jBChecklist2.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220));
        jBChecklist2.setBackground(new java.awt.Color(255, 255, 255));
        jBChecklist2.setText("Criar Checklist de Parecer Operacional da Proposta");
        jBChecklist2.setHorizontalTextPosition(SwingConstants.CENTER);
        jBChecklist2.setIconTextGap(20);
        jBChecklist2.setVerticalTextPosition(SwingConstants.TOP);
        jBChecklist2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBChecklist2MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBChecklist2MouseEntered(evt);
            }
        });
        jBChecklist2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBChecklist2ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPCriteriaLayout = new org.jdesktop.layout.GroupLayout(jPCriteria);
        jPCriteria.setLayout(jPCriteriaLayout);
        jPCriteriaLayout.setHorizontalGroup(
            jPCriteriaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jBChecklist, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPCriteriaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jBChecklist1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                    .add(jBChecklist2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPCriteriaLayout.setVerticalGroup(
            jPCriteriaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPCriteriaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPCriteriaLayout.createSequentialGroup()
                        .add(jBChecklist1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jBChecklist2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE))
                    .add(jBChecklist, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE))
                .add(0, 0, 0))
        );
        // Tab index 1 has no form; its three buttons act on their own, which is why the tab change
        // handler disables the bottom buttons here.
        jTPane.addTab("Definir Critérios", jPCriteria);

        jLabel3.setText("Responsável:");

        jTFResponsibility.setPreferredSize(new java.awt.Dimension(84, 30));

        jLabel2.setText("Procedimentos de Execução:");

        jTAExecProcedures.setColumns(20);
        jTAExecProcedures.setLineWrap(true);
        jTAExecProcedures.setRows(5);
        jScrollPane2.setViewportView(jTAExecProcedures);

        jLabel5.setText("Procedimentos de Análise:");

        jTAAnalyzeProcedures.setColumns(20);
        jTAAnalyzeProcedures.setLineWrap(true);
        jTAAnalyzeProcedures.setRows(5);
        jScrollPane4.setViewportView(jTAAnalyzeProcedures);

        jLabel6.setText("Indicadores:");

        jTAEvidence.setColumns(20);
        jTAEvidence.setLineWrap(true);
        jTAEvidence.setRows(5);
        jScrollPane5.setViewportView(jTAEvidence);

        org.jdesktop.layout.GroupLayout jPTestCaseLayout = new org.jdesktop.layout.GroupLayout(jPTestCase);
        jPTestCase.setLayout(jPTestCaseLayout);
        jPTestCaseLayout.setHorizontalGroup(
            jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPTestCaseLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jTFResponsibility, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE)
                    .add(jLabel3)
                    .add(jLabel2)
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE)
                    .add(jLabel5)
                    .add(jScrollPane4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE)
                    .add(jLabel6)
                    .add(jScrollPane5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPTestCaseLayout.setVerticalGroup(
            jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPTestCaseLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTFResponsibility, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Tab index 2: responsibility, execution procedures, analysis procedures and indicators
        // for the assessment.
        jTPane.addTab("Definir Forma de Avaliação", jPTestCase);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        // Button labelled for PDF export; its handler picks the report from the selected tab.
        jBClear1.setBackground(new java.awt.Color(255, 255, 255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        jBClear1.setSize(new java.awt.Dimension(137, 29));
        jBClear1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 26, Short.MAX_VALUE)
                .add(jBClear1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBClear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
            .add(jTPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jTPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jBSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jBUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jBClear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jCBFinished)
                    .add(jBClear1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(19, 19, 19))
        );
    }//GEN-END:initComponents

    /**
     * Tab 0 always inserts a new factor built from the name and description fields, and only on a
     * successful insert logs, reloads the table and clears the fields. Tab 2 inserts an assessment
     * when the project has none and otherwise overwrites the held one. Tab 1 matches neither
     * branch and does nothing.
     */
    private void jBSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBSaveActionPerformed
        if (jTPane.getSelectedIndex() == 0) {
            // isFormFilled receives the whole tab panel and must accept it before anything is
            // built or stored.
            if (SupportFunctions.isFormFilled(jPFactors)) {
                Factor factor = new Factor();
                factor.setName(jTFFactor.getText());
                factor.setDescription(jTADescription.getText());
                factor.setProject(project);
                if (DatabaseGeneration.getInstance().insert(factor)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", factor.toString(factor));
                    loadTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
        if (jTPane.getSelectedIndex() == 2) {

            if (SupportFunctions.isFormFilled(jPTestCase)) {
                // The database, not the field, decides between insert and update; a project with
                // no assessment gets a new one.
                if (DatabaseGeneration.getInstance().getObjectByProject(Assessment.class, project).isEmpty()) {
                    Assessment assessment = new Assessment();
                    assessment.setResponsibility(jTFResponsibility.getText());
                    assessment.setExecProcedures(jTAExecProcedures.getText());
                    assessment.setAnalyzeProcedures(jTAAnalyzeProcedures.getText());
                    assessment.setEvidences(jTAEvidence.getText());
                    assessment.setProject(project);
                    DatabaseGeneration.getInstance().insert(assessment);
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", assessment.toString(assessment));
                    // Keeping the new record in the field lets the next save on this tab take the
                    // update branch through this.assessment.
                    this.assessment = assessment;
                } else {
                    // This branch depends on this.assessment being set, either by the constructor
                    // or by an earlier insert in this panel.
                    this.assessment.setResponsibility(jTFResponsibility.getText());
                    this.assessment.setExecProcedures(jTAExecProcedures.getText());
                    this.assessment.setAnalyzeProcedures(jTAAnalyzeProcedures.getText());
                    this.assessment.setEvidences(jTAEvidence.getText());
                    DatabaseGeneration.getInstance().update(this.assessment);
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", this.assessment.toString(this.assessment));
                }
            }
        }
    }//GEN-LAST:event_jBSaveActionPerformed

    /**
     * Clears only the factor name and description; the assessment fields on tab 2 keep their text.
     * Disabling update forces a new row click before another update.
     */
    private void jBClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClearActionPerformed
        jTFFactor.setText("");
        jTADescription.setText("");

        jBUpdate.setEnabled(false);
    }//GEN-LAST:event_jBClearActionPerformed

    /**
     * Tab 0 writes the edited name and description into the factor chosen by the last row click
     * and, on success, logs, reloads the table and clears the fields.
     */
    private void jBUpdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBUpdateActionPerformed
        if (jTPane.getSelectedIndex() == 0) {
            if (SupportFunctions.isFormFilled(jPFactors)) {
                factor.setName(jTFFactor.getText());
                factor.setDescription(jTADescription.getText());

                if (DatabaseGeneration.getInstance().update(factor)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", factor.toString(factor));
                    loadTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
        if (jTPane.getSelectedIndex() == 2) {

            if (SupportFunctions.isFormFilled(jPTestCase)) {
                jTFResponsibility.setText(assessment.getResponsibility());
                jTAAnalyzeProcedures.setText(assessment.getAnalyzeProcedures());
                jTAExecProcedures.setText(assessment.getExecProcedures());
                jTAEvidence.setText(assessment.getEvidences());
                if (DatabaseGeneration.getInstance().update(assessment)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", assessment.toString(assessment));
                    jBClearActionPerformed(evt);
                }
            }
        }
    }//GEN-LAST:event_jBUpdateActionPerformed

    /**
     * The table returned by the helper replaces the field; the helper receives the mouse event to
     * decide the cursor over the table.
     */
    private void jTFactorMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTFactorMouseMoved
        jTFactor = CommonActions.setGarbageMouseCursorAction(jTFactor, evt);

    }//GEN-LAST:event_jTFactorMouseMoved

    /**
     * Loads the clicked factor into the form and, when the click lands on the delete column of an
     * editable plan, offers to remove it.
     */
    private void jTFactorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTFactorMouseClicked
        // rowAtPoint gives -1 for a point below the last row; isRowSelected(-1) is false, so such
        // clicks change nothing.
        int line = jTFactor.rowAtPoint(evt.getPoint());
        int column = jTFactor.columnAtPoint(evt.getPoint());

        if (jTFactor.getRowCount() > 0) {
            if (jTFactor.isRowSelected(line)) {
                jBUpdate.setEnabled(true);
                // The id comes from column 0 of the selected row; a row holding "7" fetches the
                // factor with id 7.
                factor = (Factor) DatabaseGeneration.getInstance().findById(Factor.class, Integer.parseInt(tableModel.getValueAt(jTFactor.getSelectedRow(), 0).toString()));

                jTFFactor.setText(factor.getName());
                jTADescription.setText(factor.getDescription());

                // With three columns the delete column has index 2; a completed plan never reaches
                // the delete prompt, though the row is still loaded into the form.
                if ((column == jTFactor.getColumnCount() - 1) && !project.isPlanCompleted()) {
                    if (SupportFunctions.question("Deseja excluir o fator selecionado?")) {
                        if (DatabaseGeneration.getInstance().remove(factor)) {
                            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", factor.toString(factor));
                            // The clear handler ignores its event argument, so null is passed.
                            jBClearActionPerformed(null);
                            // The table is reloaded only after a successful remove, so a failed
                            // remove leaves the row shown.
                            loadTableData();
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_jTFactorMouseClicked

    /**
     * The checkbox state, project, node and current record go to the shared helper; its return
     * value replaces function so the next toggle works on that returned record.
     */
    private void jCBFinishedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCBFinishedActionPerformed
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);
    }//GEN-LAST:event_jCBFinishedActionPerformed

    /**
     * Clearing first drops any factor loaded from a row click, so update cannot carry a selection
     * across tabs.
     */
    private void jTPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTPaneStateChanged
        jBClearActionPerformed(null);
        // On the criteria tab all four bottom buttons are disabled; on tabs 0 and 2 save, clear
        // and export are enabled while update stays off until a row is clicked.
        if (jTPane.getSelectedIndex() == 1) {
            jBClear.setEnabled(false);
            jBClear1.setEnabled(false);
            jBSave.setEnabled(false);
            jBUpdate.setEnabled(false);
        } else {
            jBClear.setEnabled(true);
            jBClear1.setEnabled(true);
            jBSave.setEnabled(true);
            jBUpdate.setEnabled(false);
        }
    }//GEN-LAST:event_jTPaneStateChanged

    /**
     * Opens the criterion creation tool with fixed arguments, then asks for the checklist name; a
     * cancelled dialog returns null and a blank name is ignored, so nothing is stored in either
     * case.
     */
    private void jBChecklistActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBChecklistActionPerformed
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if (name != null && name.trim().length() > 0) {
            // The first accepted name inserts a checklist tagged "fornecedor" for this task and
            // project; later names only rename the held one and update it.
            if (checklist == null) {
                checklist = new Checklist();
                checklist.setChecklist(name);
                checklist.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist.setOptions("fornecedor");
                checklist.setProject(project);
                if (!DatabaseGeneration.getInstance().insert(checklist)) {
                    // A failed insert resets the field to null so the next accepted name tries an
                    // insert again instead of updating an unsaved object.
                    checklist = null;
                }
            } else {
                checklist.setChecklist(name);
                DatabaseGeneration.getInstance().update(checklist);
            }
        }
    }//GEN-LAST:event_jBChecklistActionPerformed

    /**
     * Exports the factors report from tab 0 and the assessment method report from tab 2; tab 1
     * exports nothing.
     */
    private void jBClear1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClear1ActionPerformed
        if (jTPane.getSelectedIndex() == 0) {
            new IdentifyFactorsPdf().exportFactors(project, true);
        }
        if (jTPane.getSelectedIndex() == 2) {
            new AssessmentMethodPdf().exportAssessmentMethod(project, true);
        }
    }//GEN-LAST:event_jBClear1ActionPerformed

    /**
     * Same flow as the first checklist button, but the record carries the tag "tecnica" and lives
     * in checklist1.
     */
    private void jBChecklist1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBChecklist1ActionPerformed
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if (name != null && name.trim().length() > 0) {
            // checklist1 stays null until a "tecnica" checklist exists for this task.
            if (checklist1 == null) {
                checklist1 = new Checklist();
                checklist1.setChecklist(name);
                checklist1.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist1.setOptions("tecnica");
                checklist1.setProject(project);
                // On a failed insert checklist1 goes back to null, so the next try takes the
                // insert branch again.
                if (!DatabaseGeneration.getInstance().insert(checklist1)) {
                    checklist1 = null;
                }
            } else {
                // An existing record only gets its name changed; tag, function and project stay as
                // stored.
                checklist1.setChecklist(name);
                DatabaseGeneration.getInstance().update(checklist1);
            }
        }
    }//GEN-LAST:event_jBChecklist1ActionPerformed

    /**
     * Same flow for the third button: the tool opens, a name is asked for, and a non-blank name
     * creates or renames the checklist tagged "operacional".
     */
    private void jBChecklist2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBChecklist2ActionPerformed
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if (name != null && name.trim().length() > 0) {
            // checklist2 stays null until an "operacional" checklist exists, so the first
            // confirmed name here inserts a record.
            if (checklist2 == null) {
                checklist2 = new Checklist();
                checklist2.setChecklist(name);
                checklist2.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist2.setOptions("operacional");
                checklist2.setProject(project);

                // Resetting to null on a failed insert keeps the insert branch for the next
                // accepted name.
                if (!DatabaseGeneration.getInstance().insert(checklist2)) {
                    checklist2 = null;
                }
            } else {

                // Renaming reuses the stored record, so each task and project keeps at most the
                // one "operacional" checklist held here.
                checklist2.setChecklist(name);
                DatabaseGeneration.getInstance().update(checklist2);
            }
        }
    }//GEN-LAST:event_jBChecklist2ActionPerformed

    /**
     * Each checklist button shows a hand cursor while the pointer is over it and the default
     * cursor once it leaves.
     */
    private void jBChecklistMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklistMouseEntered
        jBChecklist.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jBChecklistMouseEntered

    private void jBChecklistMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklistMouseExited
        jBChecklist.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jBChecklistMouseExited

    private void jBChecklist1MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist1MouseEntered
        jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jBChecklist1MouseEntered

    private void jBChecklist1MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist1MouseExited
        jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jBChecklist1MouseExited

    private void jBChecklist2MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist2MouseEntered
        jBChecklist2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jBChecklist2MouseEntered

    private void jBChecklist2MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist2MouseExited
        jBChecklist2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jBChecklist2MouseExited
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jBChecklist;
    private javax.swing.JButton jBChecklist1;
    private javax.swing.JButton jBChecklist2;
    private javax.swing.JButton jBClear;
    /**
     * Despite the name, this is the PDF export button wired to jBClear1ActionPerformed.
     */
    private javax.swing.JButton jBClear1;
    private javax.swing.JButton jBSave;
    private javax.swing.JButton jBUpdate;
    private javax.swing.JCheckBox jCBFinished;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPCriteria;
    private javax.swing.JPanel jPFactors;
    private javax.swing.JPanel jPTestCase;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTAAnalyzeProcedures;
    private javax.swing.JTextArea jTADescription;
    private javax.swing.JTextArea jTAEvidence;
    private javax.swing.JTextArea jTAExecProcedures;
    private javax.swing.JTextField jTFFactor;
    private javax.swing.JTextField jTFResponsibility;
    /**
     * This field is replaced twice after creation, by setColumnsRestrictions in the constructor
     * and by the helper on each mouse move, so handlers always read the current reference.
     */
    private javax.swing.JTable jTFactor;
    private javax.swing.JTabbedPane jTPane;
    // End of variables declaration//GEN-END:variables
}
