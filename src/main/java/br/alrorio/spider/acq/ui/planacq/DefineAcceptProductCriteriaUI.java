/*
 * A Swing panel for one project's acceptance-criteria planning step, with three tabs: one button
 * that starts a checklist tool and records a checklist name, a techniques table with its form, and
 * a test-case table with its form. The constructor resolves the project from the combo selection,
 * builds both tables and fills them from DatabaseGeneration. Clicking a row copies that entity
 * into the form and into a field that the shared Update button later writes back. Save, Update,
 * Clear and PDF export act on the selected tab, so they rely on the tabs being added in the order
 * criteria (0), techniques (1), test cases (2). Each successful insert, update or delete is logged
 * with the user's email and the node label with the " (Concluído)" suffix removed; that same label
 * also keys the function-status and checklist lookups.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Technique;
import br.alrorio.spider.acq.jpa.entities.TestCase;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.TestCasesPdf;
import br.alrorio.spider.acq.util.pdfs.TestTechniquiesPdf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * When the project's plan is completed, the editing buttons are hidden and deletion by click is
 * refused, but rows can still be viewed and exported to PDF.
 */
public class DefineAcceptProductCriteriaUI extends javax.swing.JPanel {

    /**
     * Not read in this panel's own logic; only passed to CommonActions when the finished checkbox
     * is toggled.
     */
    private JTree tree;
    private Project project;
    /**
     * Its label is always used with " (Concluído)" stripped, so "Name (Concluído)" and "Name"
     * refer to the same function, checklist and log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Column headers for the technique table: id, name, type and a delete column.
     */
    private Vector techniqueColumns;
    /**
     * Starts empty and is handed to the table model as its initial data.
     */
    private Vector techniqueData;
    private Vector testCaseColumns;
    private Vector testeCaseData;
    /**
     * Rows are {id as String, name, type, delete icon}; column 0 is parsed back to an int when a
     * row is clicked.
     */
    private DefaultTableModel techniqueTableModel;
    private DefaultTableModel testCaseTableModel;
    /**
     * Put in the last cell of every row, which is the cell that triggers deletion when clicked.
     */
    private ImageIcon garbageCan;
    /**
     * The technique from the most recent row click; null until then. The Update handler edits and
     * saves this instance.
     */
    private Technique technique;
    /**
     * The test case from the most recent row click; null until then. The Update handler edits and
     * saves this instance.
     */
    private TestCase testCase;
    /**
     * The status record for this node, or null if none was found; it is replaced by whatever the
     * checkbox handler returns.
     */
    private FunctionByProject function;
    private User user;
    /**
     * Stays null until a checklist for this node is found or inserted; jButton1ActionPerformed
     * chooses insert or update based on this.
     */
    private Checklist checklist;

    /**
     * The combo's selected item must name an existing project, because its result is dereferenced
     * right away through isPlanCompleted.
     */
    public DefineAcceptProductCriteriaUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
        project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        // Must run before isEditable and setModel, because those use the Swing fields that are
        // created here.
        initComponents();
        this.user = user;
        this.node = node;
        this.tree = tree;
        // A completed plan makes the panel read-only by hiding the save, update, clear and
        // finished controls.
        isEditable(!project.isPlanCompleted());
        this.garbageCan = new IconsCollection().garbageCanIcon();
        techniqueColumns = new Vector();
        techniqueData = new Vector();
        testCaseColumns = new Vector();
        testeCaseData = new Vector();
        techniqueColumns.add("id");
        techniqueColumns.add("Técnica");
        techniqueColumns.add("Tipo");
        techniqueColumns.add("Excluir");
        // These models replace the placeholder 4x4 models that initComponents installs.
        techniqueTableModel = TableModels.modelFourColumns(techniqueColumns, techniqueData);
        this.jTTechnique.setModel(techniqueTableModel);
        testCaseColumns.add("id");
        testCaseColumns.add("Caso de Teste");
        testCaseColumns.add("Excluir");
        testCaseTableModel = TableModels.modelThreeColumns(testCaseColumns, testeCaseData);
        this.jTCases.setModel(testCaseTableModel);
        // The first checklist that matches this function and project is kept, so a later name
        // entry updates it instead of inserting a new one.
        if(!DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            checklist = (Checklist) DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
        }
        // The tables are filled only when the project has rows; otherwise they stay empty.
        if(!DatabaseGeneration.getInstance().getObjectByProject(Technique.class, project).isEmpty()) {
            loadTechniqueTableData();
        }
        if(!DatabaseGeneration.getInstance().getObjectByProject(TestCase.class, project).isEmpty()) {
            loadTestCaseTableData();
        }
        // The finished checkbox shows the stored status only if a record exists; if none does, it
        // stays unchecked.
        if(!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()){
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            this.jCBFinished.setSelected(function.isFinished());
        }
        // The returned tables are stored back in the fields, so later code works with whatever
        // instances TableModels returns.
        this.jTTechnique = TableModels.setColumnsRestrictions(jTTechnique);
        this.jTCases = TableModels.setColumnsRestrictions(jTCases);
    }

    /**
     * Controls visibility, not enabled state; jBClear1 (PDF export) is left out so a completed
     * plan can still be exported.
     */
    public void isEditable(boolean isEditable) {
        jBClear.setVisible(isEditable);
        jBSave.setVisible(isEditable);
        jBUpdate.setVisible(isEditable);
        jCBFinished.setVisible(isEditable);
    }

    /**
     * Rebuilds the technique table from the database. Rows are removed from the last to the first,
     * so each index stays valid while removal goes on; for example, with 3 rows it removes 2, then
     * 1, then 0.
     */
    private void loadTechniqueTableData() {
        if (jTTechnique.getRowCount() > 0) {
            for (int i = jTTechnique.getRowCount() - 1; i >= 0; i--) {
                techniqueTableModel.removeRow(i);
            }
        }
        // Reloading everything after each change keeps the table in line with the stored data,
        // including ids the database assigned.
        ArrayList<Technique> techniquies = DatabaseGeneration.getInstance().getObjectByProject(Technique.class, project);
        for (Iterator it = techniquies.iterator(); it.hasNext();) {
            Technique technique = (Technique) it.next();
            // The id is turned into a String here and parsed back with Integer.parseInt in the
            // click handler, so this column must hold only the numeric id.
            techniqueTableModel.addRow(new Object[]{technique.getIdTechnique() + "", technique.getName(), technique.getType(), this.garbageCan});
        }
    }

    /**
     * Same rebuild as for techniques, but with three columns, so the delete icon sits in column
     * index 2.
     */
    private void loadTestCaseTableData() {
        if (jTCases.getRowCount() > 0) {
            for (int i = jTCases.getRowCount() - 1; i >= 0; i--) {
                testCaseTableModel.removeRow(i);
            }
        }
        // All of the project's test cases are read again on each reload.
        ArrayList<TestCase> testCases = DatabaseGeneration.getInstance().getObjectByProject(TestCase.class, project);
        for (Iterator it = testCases.iterator(); it.hasNext();) {
            TestCase testCase = (TestCase) it.next();
            testCaseTableModel.addRow(new Object[]{testCase.getIdTestCase() + "", testCase.getName(), this.garbageCan});
        }
    }

    /**
     * Builds the widget tree and layouts. The table models set here are placeholders that the
     * constructor replaces.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jSeparator1 = new javax.swing.JSeparator();
        jBSave = new javax.swing.JButton();
        jBUpdate = new javax.swing.JButton();
        jBClear = new javax.swing.JButton();
        jTPane = new javax.swing.JTabbedPane();
        jPCriteria = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPTechnique = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTTechnique = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        jTFTech = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTADescription = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jCBType = new javax.swing.JComboBox();
        jPTestCase = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTCases = new javax.swing.JTable();
        jLabel2 = new javax.swing.JLabel();
        jTFCaseName = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTACaseDescription = new javax.swing.JTextArea();
        jCBTestCase = new javax.swing.JCheckBox();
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
        // Update stays disabled until a row is clicked, because it saves the entity that the click
        // loaded.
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

        // Every tab switch runs jTPaneStateChanged, which clears the form and sets which buttons
        // are enabled for that tab.
        jTPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        jButton1.setBackground(new java.awt.Color(255, 255, 255));
        // The image is loaded from the classpath, so the resource must be packaged at this path or
        // getResource returns null.
        jButton1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jButton1.setText("Criar Checklist de Aceitação do S&SC");
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setIconTextGap(20);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton1MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton1MouseEntered(evt);
            }
        });
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPCriteriaLayout = new org.jdesktop.layout.GroupLayout(jPCriteria);
        jPCriteria.setLayout(jPCriteriaLayout);
        jPCriteriaLayout.setHorizontalGroup(
            jPCriteriaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jButton1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPCriteriaLayout.setVerticalGroup(
            jPCriteriaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jButton1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The order of addTab calls fixes the tab indices that the save, update, export and state
        // handlers compare against.
        jTPane.addTab("Definir Critérios", jPCriteria);

        jTTechnique.setModel(new javax.swing.table.DefaultTableModel(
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
        // Single selection ensures getSelectedRow in the click handler refers to the one row that
        // was clicked.
        jTTechnique.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTTechnique.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTTechniqueMouseClicked(evt);
            }
        });
        jTTechnique.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTTechniqueMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTTechnique);

        jLabel1.setText("Nome:");

        jTFTech.setPreferredSize(new java.awt.Dimension(84, 30));

        jLabel5.setText("Descrição:");

        jTADescription.setColumns(20);
        jTADescription.setLineWrap(true);
        jTADescription.setRows(5);
        jScrollPane3.setViewportView(jTADescription);

        jLabel4.setText("Tipo:");

        // These strings are stored as the technique type, and setSelectedItem on a row click has
        // to match one of them for the combo to show it.
        jCBType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Técnica Funcional", "Técnica Não Funcional" }));
        jCBType.setPreferredSize(new java.awt.Dimension(96, 30));

        org.jdesktop.layout.GroupLayout jPTechniqueLayout = new org.jdesktop.layout.GroupLayout(jPTechnique);
        jPTechnique.setLayout(jPTechniqueLayout);
        jPTechniqueLayout.setHorizontalGroup(
            jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPTechniqueLayout.createSequentialGroup()
                .add(jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
                            .add(jPTechniqueLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5))))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jCBType, 0, 683, Short.MAX_VALUE)
                            .add(jTFTech, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPTechniqueLayout.setVerticalGroup(
            jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPTechniqueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 172, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTFTech, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jCBType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(52, Short.MAX_VALUE))
        );

        jTPane.addTab("Definir Técnicas de Teste", jPTechnique);

        jTCases.setModel(new javax.swing.table.DefaultTableModel(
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
        jTCases.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTCases.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTCasesMouseClicked(evt);
            }
        });
        jTCases.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTCasesMouseMoved(evt);
            }
        });
        jScrollPane2.setViewportView(jTCases);

        jLabel2.setText("Nome:");

        jTFCaseName.setPreferredSize(new java.awt.Dimension(84, 30));

        jLabel3.setText("Descrição:");

        jTACaseDescription.setColumns(20);
        jTACaseDescription.setLineWrap(true);
        jTACaseDescription.setRows(5);
        jScrollPane4.setViewportView(jTACaseDescription);

        // Its state is stored as the test case's correct flag.
        jCBTestCase.setText("Caso de Teste Alinhado com os Critérios Definidos");

        org.jdesktop.layout.GroupLayout jPTestCaseLayout = new org.jdesktop.layout.GroupLayout(jPTestCase);
        jPTestCase.setLayout(jPTestCaseLayout);
        jPTestCaseLayout.setHorizontalGroup(
            jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPTestCaseLayout.createSequentialGroup()
                .add(jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPTestCaseLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel2))
                    .add(jPTestCaseLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel3))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPTestCaseLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE))
                    .add(jPTestCaseLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
                            .add(jTFCaseName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
                            .add(jCBTestCase))))
                .addContainerGap())
        );
        jPTestCaseLayout.setVerticalGroup(
            jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPTestCaseLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 172, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(22, 22, 22)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTFCaseName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jCBTestCase)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        jTPane.addTab("Definir Casos de Teste", jPTestCase);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        jBClear1.setBackground(new java.awt.Color(255, 255, 255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        // Export starts disabled and is turned on only by a switch to tab 1 or 2.
        jBClear1.setEnabled(false);
        jBClear1.setPreferredSize(new java.awt.Dimension(137, 29));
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jBClear1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBClear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
            .add(jTPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jTPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 550, Short.MAX_VALUE)
                .add(0, 0, 0)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jBSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jBUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jBClear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jCBFinished)
                    .add(jBClear1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );
    }

    /**
     * Inserts a new entity from the form of the selected tab. On tab 0 neither branch runs, so the
     * button does nothing there.
     */
    private void jBSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // The form must pass SupportFunctions.isFormFilled for this panel; if it does not, nothing
        // is saved.
        if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPTechnique)) {
            Technique technique = new Technique();
            technique.setName(jTFTech.getText());
            technique.setDescription(jTADescription.getText());
            technique.setType(jCBType.getSelectedItem().toString());
            // A new technique is always attached to this panel's project, so it appears in the
            // reload that follows.
            technique.setProject(project);
            // The form is cleared and the table reloaded only on success; if insert returns false,
            // the typed values stay so the user can retry.
            if(DatabaseGeneration.getInstance().insert(technique)) {
                RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", technique.toString(technique));
                loadTechniqueTableData();
                jBClearActionPerformed(evt);
            }
        }
        // A separate if instead of else-if, but the selected index can match only one branch.
        if (jTPane.getSelectedIndex() == 2 && SupportFunctions.isFormFilled(jPTestCase)) {
            TestCase testCase = new TestCase();
            testCase.setName(jTFCaseName.getText());
            testCase.setDescription(jTACaseDescription.getText());
            testCase.setCorrect(jCBTestCase.isSelected());
            testCase.setProject(project);
            if(DatabaseGeneration.getInstance().insert(testCase)) {
                RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", testCase.toString(testCase));
                loadTestCaseTableData();
                jBClearActionPerformed(evt);
            }
        }
    }

    /**
     * Clears the text fields and checkbox of both tabs and disables Update; the type combo keeps
     * its last choice. The event is not read, so callers pass null.
     */
    private void jBClearActionPerformed(java.awt.event.ActionEvent evt) {
        jTFTech.setText("");
        jTFCaseName.setText("");
        jTACaseDescription.setText("");
        jTADescription.setText("");
        jBUpdate.setEnabled(false);
        jCBTestCase.setSelected(false);
    }

    /**
     * Writes form values into the entity from the last row click. Update is enabled only after
     * such a click, so the field for the selected tab is expected to be set.
     */
    private void jBUpdateActionPerformed(java.awt.event.ActionEvent evt) {
        if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPTechnique)) {
            technique.setName(jTFTech.getText());
            technique.setDescription(jTADescription.getText());
            technique.setType(jCBType.getSelectedItem().toString());
            // On failure the form and the edited entity are left as they are, and the table is not
            // reloaded.
            if(DatabaseGeneration.getInstance().update(technique)) {
                RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", technique.toString(technique));
                loadTechniqueTableData();
                jBClearActionPerformed(evt);
            }
        }
        if (jTPane.getSelectedIndex() == 2 && SupportFunctions.isFormFilled(jPTestCase)) {
            testCase.setName(jTFCaseName.getText());
            testCase.setDescription(jTACaseDescription.getText());
            testCase.setCorrect(jCBTestCase.isSelected());
            // The correct flag is taken again from the checkbox, so unchecking it here clears the
            // stored value.
            if(DatabaseGeneration.getInstance().update(testCase)) {
                RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", testCase.toString(testCase));
                loadTestCaseTableData();
                jBClearActionPerformed(evt);
            }
        }
    }

    /**
     * Delegates cursor handling and keeps the table that is returned.
     */
    private void jTTechniqueMouseMoved(java.awt.event.MouseEvent evt) {
        jTTechnique = CommonActions.setGarbageMouseCursorAction(jTTechnique, evt);
    }

    /**
     * Any click on a selected row loads it into the form and enables Update. A click below the
     * last row gives row -1, which is never selected, so nothing happens.
     */
    private void jTTechniqueMouseClicked(java.awt.event.MouseEvent evt) {
        int line = jTTechnique.rowAtPoint(evt.getPoint());
        int column = jTTechnique.columnAtPoint(evt.getPoint());
        if (jTTechnique.getRowCount() > 0) {
            if (jTTechnique.isRowSelected(line)) {
                jBUpdate.setEnabled(true);
                // The entity is fetched fresh by the id in hidden column 0 rather than built from
                // the cells, so description, which the table does not show, is filled too.
                this.technique = DatabaseGeneration.getInstance().findById(Technique.class, Integer.parseInt(this.techniqueTableModel.getValueAt(jTTechnique.getSelectedRow(), 0).toString()));
                jTFTech.setText(technique.getName());
                jTADescription.setText(technique.getDescription());
                jCBType.setSelectedItem(technique.getType());
                // Only the last column (index 3 here) deletes, and only while the plan is open; a
                // click on any other column just selects for editing.
                if (column == jTTechnique.getColumnCount() - 1 && !project.isPlanCompleted()) {
                    if (SupportFunctions.question("Deseja excluir a técnica selecionada?")) {
                        if(DatabaseGeneration.getInstance().remove(technique)) {
                            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", technique.toString(technique));
                            // The form is cleared before the reload, so the deleted technique's
                            // values are gone and Update is off again.
                            jBClearActionPerformed(null);
                            loadTechniqueTableData();
                        }
                    }
                }
            }
        }
    }

    /**
     * CommonActions may create or change the status record; storing its result keeps later toggles
     * working on the same record.
     */
    private void jCBFinishedActionPerformed(java.awt.event.ActionEvent evt) {
        this.function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);
    }

    /**
     * Mirrors the technique handler; with three columns, clicking column 2 asks to delete the test
     * case.
     */
    private void jTCasesMouseClicked(java.awt.event.MouseEvent evt) {
        int line = jTCases.rowAtPoint(evt.getPoint());
        int column = jTCases.columnAtPoint(evt.getPoint());
        if (jTCases.getRowCount() > 0) {
            if (jTCases.isRowSelected(line)) {
                jBUpdate.setEnabled(true);
                // Loading by id from column 0 depends on loadTestCaseTableData writing the numeric
                // id there.
                this.testCase = DatabaseGeneration.getInstance().findById(TestCase.class, Integer.parseInt(this.testCaseTableModel.getValueAt(jTCases.getSelectedRow(), 0).toString()));
                jTFCaseName.setText(testCase.getName());
                jTACaseDescription.setText(testCase.getDescription());
                // The checkbox shows the stored correct flag, so a following Update keeps it
                // unless the user changes it.
                jCBTestCase.setSelected(testCase.isCorrect());
                if (column == jTCases.getColumnCount() - 1 && !project.isPlanCompleted()) {
                    if (SupportFunctions.question("Deseja excluir o caso de teste selecionado?")) {
                        if(DatabaseGeneration.getInstance().remove(testCase)) {
                            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", testCase.toString(testCase));
                            jBClearActionPerformed(null);
                            loadTestCaseTableData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the form on every switch so values from one tab's entity are not saved from another
     * tab.
     */
    private void jTPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        jBClearActionPerformed(null);
        if(!project.isPlanCompleted()) {
            // The criteria tab has no form, so all editing buttons and export are disabled there.
            if(jTPane.getSelectedIndex() == 0) {
                jBClear.setEnabled(false);
                jBClear1.setEnabled(false);
                jBSave.setEnabled(false);
                jBUpdate.setEnabled(false);
            }
            else {
                // Update stays off until a row is clicked in the new tab, even if an entity was
                // selected before the switch.
                jBClear1.setEnabled(true);
                jBClear.setEnabled(true);
                jBSave.setEnabled(true);
                jBUpdate.setEnabled(false);
            }
        }
        else {
            // With a completed plan the editing buttons are hidden, so only export needs toggling.
            if(jTPane.getSelectedIndex() == 0) {
                jBClear1.setEnabled(false);
            }
            else {
                jBClear1.setEnabled(true);
            }
        }
    }

    /**
     * Same cursor delegation as for the technique table.
     */
    private void jTCasesMouseMoved(java.awt.event.MouseEvent evt) { 
        jTCases = CommonActions.setGarbageMouseCursorAction(jTCases, evt);
    }

    /**
     * Starts the external criterion tool and then asks for the checklist name. A null (cancel) or
     * blank entry leaves the stored checklist unchanged.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if(name != null && name.trim().length() > 0) {
            // Only the first accepted name creates a record; later names rename the same
            // checklist, which is tied to this node's function and project.
            if(checklist == null){
                checklist = new Checklist();
                checklist.setChecklist(name);
                checklist.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist.setProject(project);
                // When the insert fails the field is reset to null, so the next attempt inserts
                // again instead of updating a record that was never stored.
                if (!DatabaseGeneration.getInstance().insert(checklist)) {
                    checklist = null;
                }
            }
            else {
                checklist.setChecklist(name);
                // The result of update is not checked, so the in-memory name changes even if
                // saving fails.
                DatabaseGeneration.getInstance().update(checklist);
            }
        }
    }

    /**
     * Exports the full list for the selected tab; on tab 0 neither branch matches. The PDF classes
     * are given the project and the flag true.
     */
    private void jBClear1ActionPerformed(java.awt.event.ActionEvent evt) {
        if(jTPane.getSelectedIndex() == 1) {
            new TestTechniquiesPdf().exportTestTechniquies(project, true);
        }
        if(jTPane.getSelectedIndex() == 2) {
            new TestCasesPdf().exportTestCases(project, true);
        }
    }

    /**
     * A hand cursor is shown on hover over the large checklist button, and the default cursor
     * comes back on exit.
     */
    private void jButton1MouseEntered(java.awt.event.MouseEvent evt) {
        jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    }

    private void jButton1MouseExited(java.awt.event.MouseEvent evt) {
        jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jBClear;
    private javax.swing.JButton jBClear1;
    private javax.swing.JButton jBSave;
    private javax.swing.JButton jBUpdate;
    private javax.swing.JButton jButton1;
    private javax.swing.JCheckBox jCBFinished;
    private javax.swing.JCheckBox jCBTestCase;
    private javax.swing.JComboBox jCBType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPCriteria;
    private javax.swing.JPanel jPTechnique;
    private javax.swing.JPanel jPTestCase;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTACaseDescription;
    private javax.swing.JTextArea jTADescription;
    private javax.swing.JTable jTCases;
    private javax.swing.JTextField jTFCaseName;
    private javax.swing.JTextField jTFTech;
    private javax.swing.JTabbedPane jTPane;
    private javax.swing.JTable jTTechnique;
}
