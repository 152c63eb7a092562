/*
 * Swing panel for reviewing a project's test plan during an acceptance iteration. One tab lists,
 * creates, edits and deletes test techniques, and the other does the same for test cases, with
 * both saved through the DatabaseGeneration singleton. The constructor looks up the project and
 * iteration, builds both table models, fills them from the database and reads the function record
 * that matches the selected tree node. Clicking a row loads that entity into the shared technique
 * or testCase field and into the form; Update then writes that same object back, while Save always
 * builds a new one. After each successful insert, update or delete, the panel logs the user's
 * email and the node label, reloads the table and clears the form.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Technique;
import br.alrorio.spider.acq.jpa.entities.TestCase;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.TestCasesPdf;
import br.alrorio.spider.acq.util.pdfs.TestTechniquiesPdf;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds no data of its own between reloads: each table is refilled by a fresh query after every
 * change, so the rows show the database as of the last reload.
 */
public class ReviseTestPlanUI extends JPanel {

    /**
     * Passed to CommonActions when the finished checkbox changes, together with node.
     */
    private JTree tree;
    private Project project;
    /**
     * Its label, with a trailing " (Concluído)" removed, names the function record and is the
     * context string written to every log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Column headers for the technique table; the model built from them also reads its rows from
     * techniqueData.
     */
    private Vector techniqueColumns;
    private Vector techniqueData;
    /**
     * Column headers and backing rows for the test case table, in the same arrangement as the
     * technique vectors.
     */
    private Vector testCaseColumns;
    private Vector testeCaseData;
    private DefaultTableModel techniqueTableModel;
    private DefaultTableModel testCaseTableModel;
    /**
     * Placed in the last cell of every row; the click handlers treat a click in the last column as
     * a delete request.
     */
    private ImageIcon garbageCan;
    /**
     * Entity loaded by the last click on the technique table. Update edits and saves this very
     * object. Clear does not reset it, but Clear disables Update, so the object cannot be saved
     * again until another row is clicked.
     */
    private Technique technique;
    /**
     * Entity loaded by the last click on the test case table; it follows the same rules as
     * technique.
     */
    private TestCase testCase;
    /**
     * Stays null when no function record matches the node; it is handed to
     * saveFunctionStatusAction and replaced by that call's result.
     */
    private FunctionByProject function;
    private User user;
    /**
     * Its completed flag decides whether editing controls are shown and whether deletes are
     * allowed.
     */
    private Iteration iteration;

    /**
     * Creates new form ReviseTestPlanUI
     */
    public ReviseTestPlanUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber) {

        // The combo must have a selection, because its text is used as the project name for the
        // lookup.
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(this.project, iterationNumber, "accept");
        // Must run before isEditable, setModel and the load calls below, because they all use the
        // components created here.
        this.initComponents();
        this.user = user;
        this.node = node;
        this.tree = tree;
        // A completed iteration hides the editing controls; an open one shows them.
        isEditable(!iteration.isCompleted());
        garbageCan = new IconsCollection().garbageCanIcon();
        techniqueColumns = new Vector();
        techniqueData = new Vector();
        testCaseColumns = new Vector();
        testeCaseData = new Vector();

        // Column order is relied on elsewhere: column 0 holds the id that click handlers parse,
        // and the delete icon is last so getColumnCount() - 1 points at it.
        this.techniqueColumns.add("id");
        this.techniqueColumns.add("Técnica");
        this.techniqueColumns.add("Tipo");
        this.techniqueColumns.add("Excluir");
        // This model replaces the placeholder model set in initComponents.
        this.techniqueTableModel = TableModels.modelFourColumns(this.techniqueColumns, this.techniqueData);
        this.jTTechnique.setModel(techniqueTableModel);
        this.testCaseColumns.add("id");
        this.testCaseColumns.add("Caso de Teste");
        this.testCaseColumns.add("Excluir");
        this.testCaseTableModel = TableModels.modelThreeColumns(this.testCaseColumns, this.testeCaseData);
        this.jTCases.setModel(testCaseTableModel);
        // Loads only when the project has at least one technique, so an empty project leaves the
        // table empty. The load method runs its own query again.
        if (!DatabaseGeneration.getInstance().getObjectByProject(Technique.class, project).isEmpty()) {
            this.loadTechniqueTableData();
        }
        if (!DatabaseGeneration.getInstance().getObjectByProject(TestCase.class, project).isEmpty()) {
            this.loadTestCaseTableData();
        }
        // A completed node's label carries " (Concluído)", so stripping it gives the function
        // name: "X (Concluído)" becomes "X". Only the first match is used. With no match, function
        // stays null and the checkbox keeps its default unchecked state.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), project, iteration).isEmpty()) {
            this.function = ((FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), project, iteration).get(0));
            this.jCBFinished.setSelected(function.isFinished());
        }
        // Runs after the real models are set, and the table fields are replaced by whatever
        // setColumnsRestrictions returns.
        this.jTTechnique = TableModels.setColumnsRestrictions(jTTechnique);
        this.jTCases = TableModels.setColumnsRestrictions(jTCases);
    }

    /**
     * Passing false hides Clear, Save, Update and the finished checkbox. The PDF button and the
     * tables stay visible, and row clicks still fill the form, so a completed iteration can be
     * read but not changed.
     */
    public void isEditable(boolean isEditable) {
        this.jBClear.setVisible(isEditable);
        this.jBSave.setVisible(isEditable);
        this.jBUpdate.setVisible(isEditable);
        this.jCBFinished.setVisible(isEditable);
    }

    /**
     * Rebuilds the technique rows from the database. Rows are removed from the last index down so
     * the indices still to be removed stay valid: with 3 rows it removes 2, 1, 0, whereas counting
     * up from 0 would skip rows as they shift.
     */
    private void loadTechniqueTableData() {
        if (jTTechnique.getRowCount() > 0) {
            for (int i = jTTechnique.getRowCount() - 1; i >= 0; i--) {
                techniqueTableModel.removeRow(i);
            }
        }
        // The id is concatenated with "" so the cell holds a string; the click handler parses it
        // back, so id 12 becomes "12" and then 12 again.
        for (Iterator it = DatabaseGeneration.getInstance().getObjectByProject(Technique.class, project).iterator(); it.hasNext();) {
            Technique technique = (Technique) it.next();
            techniqueTableModel.addRow(new Object[]{technique.getIdTechnique() + "", technique.getName(), technique.getType(), garbageCan});
        }
    }

    /**
     * Same rebuild as loadTechniqueTableData for the three-column test case table, with no type
     * column.
     */
    private void loadTestCaseTableData() {
        if (jTCases.getRowCount() > 0) {
            for (int i = jTCases.getRowCount() - 1; i >= 0; i--) {
                testCaseTableModel.removeRow(i);
            }
        }
        for (Iterator it = DatabaseGeneration.getInstance().getObjectByProject(TestCase.class, project).iterator(); it.hasNext();) {
            TestCase testCase = (TestCase) it.next();
            testCaseTableModel.addRow(new Object[]{testCase.getIdTestCase() + "", testCase.getName(), garbageCan});
        }
    }

    /**
     * Creates the components, placeholder table models, listeners and layouts. It makes no
     * database call; the constructor sets the real models afterwards.
     */
    @SuppressWarnings("all")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jSeparator1 = new javax.swing.JSeparator();
        jBSave = new javax.swing.JButton();
        jBUpdate = new javax.swing.JButton();
        jBClear = new javax.swing.JButton();
        jTPane = new javax.swing.JTabbedPane();
        jPTechnique = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTTechnique = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        jTFTech = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTADescription = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jCBType = new javax.swing.JComboBox<String>();
        jPTestCase = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTCases = new javax.swing.JTable();
        jLabel2 = new javax.swing.JLabel();
        jTFCaseName = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTACaseDescription = new javax.swing.JTextArea();
        jCBFinished = new javax.swing.JCheckBox();
        jBClear1 = new javax.swing.JButton();

        this.setAutoscrolls(true);

        jBSave.setBackground(new java.awt.Color(255, 255, 255));
        jBSave.setText("Salvar Novo");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new java.awt.Dimension(137, 29));
        // Save works on whichever tab is selected when it is clicked.
        jBSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new java.awt.Color(255, 255, 255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled. The click handlers enable it only after they have loaded an
        // entity into technique or testCase, and the update handler skips a tab whose entity is
        // still null.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new java.awt.Dimension(137, 29));
        // The update handler also dispatches on the selected tab and needs an entity loaded from
        // that tab's table.
        jBUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new java.awt.Color(255, 255, 255));
        jBClear.setText("Limpar");
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setPreferredSize(new java.awt.Dimension(137, 29));
        // Clear resets both tabs' text fields at once, whichever tab is showing.
        jBClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Placeholder 4x4 model, replaced in the constructor by the model built from
        // techniqueColumns.
        jTTechnique.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // Single selection means getSelectedRow in the click handler names the one row that was
        // clicked.
        jTTechnique.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // One click both loads the row for editing and, on the last column, offers deletion.
        jTTechnique.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTTechniqueMouseClicked(evt);
            }
        });
        // The mouse-move handler passes the table to CommonActions and stores the table that call
        // returns.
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

        // These two strings are the values stored by setType on save and update. A click selects
        // the stored type; a stored value that is not in this list leaves the previous selection,
        // since a non-editable combo ignores unknown items.
        jCBType.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Técnica Funcional", "Técnica Não Funcional"}));
        jCBType.setPreferredSize(new java.awt.Dimension(96, 30));

        // Technique tab layout: the table sits on top at a fixed height of 172, then name, type
        // and description stacked below. The widths start at 725 and grow with the panel.
        org.jdesktop.layout.GroupLayout jPTechniqueLayout = new org.jdesktop.layout.GroupLayout(jPTechnique);
        jPTechnique.setLayout(jPTechniqueLayout);
        jPTechniqueLayout.setHorizontalGroup(
                jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPTechniqueLayout.createSequentialGroup()
                .add(jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, jPTechniqueLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE))
                .add(jPTechniqueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1))
                .add(jPTechniqueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4))
                .add(2, jPTechniqueLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
                .add(jPTechniqueLayout.createSequentialGroup()
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel5))))
                .add(jPTechniqueLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jPTechniqueLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jCBType, 0, 725, Short.MAX_VALUE)
                .add(jTFTech, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE))))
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

        // Added first, so this tab is index 0, which is what every handler tests for techniques.
        // Changing the tab order would swap which entity each button works on.
        jTPane.addTab("Revisar Técnicas de Teste", jPTechnique);

        // Placeholder model, replaced in the constructor by the three-column test case model.
        jTCases.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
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

        // Same arrangement as the technique tab but without a type combo; the description area has
        // a fixed height of 131.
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
                .add(2, jPTestCaseLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE))
                .add(jPTestCaseLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jPTestCaseLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jScrollPane4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
                .add(jTFCaseName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE))))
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
                .addContainerGap(63, Short.MAX_VALUE))
        );

        // Added second, so this tab is index 1, the index the handlers test for test cases.
        jTPane.addTab("Revisar Casos de Teste", jPTestCase);

        jCBFinished.setText("Tarefa Concluída");
        // Toggling the checkbox saves the function status straight away; there is no separate save
        // step.
        jCBFinished.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        // Labelled and wired as the PDF export button.
        jBClear1.setBackground(new java.awt.Color(255, 255, 255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        jBClear1.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        // Outer layout: the tabs fill the panel, a separator follows, and a bottom row holds the
        // checkbox on the left and the PDF, Clear, Update and Save buttons on the right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 48, Short.MAX_VALUE)
                .add(jBClear1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBClear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
                .add(jTPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, layout.createSequentialGroup()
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Always inserts a new entity built from the form; it never touches the technique or testCase
     * field loaded by a click.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBSaveActionPerformed
        // Both branches check the selected index, so at most one runs per click. isFormFilled
        // gates on the tab's panel so a half-filled form is not saved.
        if (jTPane.getSelectedIndex() == 0 && SupportFunctions.isFormFilled(jPTechnique)) {
            Technique techTemp = new Technique();
            techTemp.setName(jTFTech.getText());
            techTemp.setDescription(jTADescription.getText());
            // The combo is built with two fixed items and starts on the first, so getSelectedItem
            // is non-null here.
            techTemp.setType(jCBType.getSelectedItem().toString());
            techTemp.setProject(project);
            // insert reports success as a boolean. On failure nothing is logged, reloaded or
            // cleared, so the form keeps its text for another try.
            if (DatabaseGeneration.getInstance().insert(techTemp)) {
                // Log arguments: the user's email, the node label without the completed suffix, an
                // action word, and the entity's own text form.
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", techTemp.toString(techTemp));
                loadTechniqueTableData();
                // Clearing also disables Update. The new entity is not kept in technique, so
                // editing it needs a click on its new row.
                jBClearActionPerformed(evt);
            }
        }
        if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPTestCase)) {
            TestCase testCaseTemp = new TestCase();
            testCaseTemp.setName(jTFCaseName.getText());
            testCaseTemp.setDescription(jTACaseDescription.getText());
            testCaseTemp.setProject(project);
            if (DatabaseGeneration.getInstance().insert(testCaseTemp)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", testCaseTemp.toString(testCaseTemp));
                loadTestCaseTableData();
                jBClearActionPerformed(evt);
            }
        }
    }//GEN-LAST:event_jBSaveActionPerformed

    /**
     * Resets only the text fields; the type combo and the loaded technique and testCase stay as
     * they were. evt is unused, so callers pass null.
     */
    private void jBClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBClearActionPerformed
        this.jTFTech.setText("");
        this.jTFCaseName.setText("");
        this.jTACaseDescription.setText("");
        this.jTADescription.setText("");
        this.jBUpdate.setEnabled(false);
    }//GEN-LAST:event_jBClearActionPerformed

    /**
     * Saves edits to the entity last loaded by a row click on the same tab.
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBUpdateActionPerformed
        // Needs the technique tab, a previously clicked technique and a filled form; a test case
        // loaded on the other tab is ignored here.
        if (jTPane.getSelectedIndex() == 0 && technique != null && SupportFunctions.isFormFilled(jPTechnique)) {
            technique.setName(jTFTech.getText());
            technique.setDescription(jTADescription.getText());
            technique.setType(jCBType.getSelectedItem().toString());
            if (DatabaseGeneration.getInstance().update(technique)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", technique.toString(technique));
                loadTechniqueTableData();
                jBClearActionPerformed(evt);
            }
        }
        // Test cases have no type, so only name and description are copied before the update.
        if (jTPane.getSelectedIndex() == 1 && testCase != null && SupportFunctions.isFormFilled(jPTestCase)) {
            testCase.setName(jTFCaseName.getText());
            testCase.setDescription(jTACaseDescription.getText());
            if (DatabaseGeneration.getInstance().update(testCase)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", testCase.toString(testCase));
                loadTestCaseTableData();
                jBClearActionPerformed(evt);
            }
        }
    }//GEN-LAST:event_jBUpdateActionPerformed

    /**
     * function may be null the first time; the returned record is kept so later toggles pass the
     * saved one.
     */
    private void jCBFinishedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCBFinishedActionPerformed
        function = CommonActions.saveFunctionStatusAction(this.project, this.node, jCBFinished.isSelected(), function, tree, iteration);
    }//GEN-LAST:event_jCBFinishedActionPerformed

    /**
     * Exports only the list of the selected tab: techniques from tab 0, test cases from tab 1.
     */
    private void jBClear1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBClear1ActionPerformed
        if (jTPane.getSelectedIndex() == 0) {
            new TestTechniquiesPdf().exportTestTechniquies(this.project, true);
        }
        if (jTPane.getSelectedIndex() == 1) {
            new TestCasesPdf().exportTestCases(this.project, true);
        }
    }//GEN-LAST:event_jBClear1ActionPerformed

    /**
     * Keeps the table returned by setGarbageMouseCursorAction, in the same way as the technique
     * table.
     */
    private void jTCasesMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTCasesMouseMoved
        jTCases = CommonActions.setGarbageMouseCursorAction(jTCases, evt);
    }//GEN-LAST:event_jTCasesMouseMoved

    /**
     * Loads the clicked test case into the form and, on the delete column, offers to remove it.
     */
    private void jTCasesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTCasesMouseClicked
        // rowAtPoint returns -1 for a click below the last row; isRowSelected(-1) is false, so
        // such clicks do nothing.
        int line = jTCases.rowAtPoint(evt.getPoint());
        int column = jTCases.columnAtPoint(evt.getPoint());
        if (jTCases.getRowCount() > 0 && jTCases.isRowSelected(line)) {
            // Update is enabled even when the click was on the delete column.
            jBUpdate.setEnabled(true);
            // The id is read from column 0 of the model at the selected row index and parsed back
            // to an int before the lookup.
            testCase = DatabaseGeneration.getInstance().findById(TestCase.class, Integer.parseInt(testCaseTableModel.getValueAt(jTCases.getSelectedRow(), 0).toString()));
            jTFCaseName.setText(testCase.getName());
            jTACaseDescription.setText(testCase.getDescription());
            // The last column is the garbage-can column; deletion is allowed only while the
            // iteration is open, but the row is still loaded either way.
            if ((column == (jTCases.getColumnCount() - 1)) && (!iteration.isCompleted())) {
                if (SupportFunctions.question("Deseja excluir o caso de teste selecionado?")) {
                    if (DatabaseGeneration.getInstance().remove(testCase)) {
                        RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", testCase.toString(testCase));
                        // Clearing before the reload disables Update, so the removed entity, still
                        // held in testCase, cannot be saved again.
                        jBClearActionPerformed(null);
                        loadTestCaseTableData();
                    }
                }
            }
        }
    }//GEN-LAST:event_jTCasesMouseClicked

    private void jTTechniqueMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTTechniqueMouseMoved
        jTTechnique = CommonActions.setGarbageMouseCursorAction(jTTechnique, evt);
    }//GEN-LAST:event_jTTechniqueMouseMoved

    /**
     * Same flow as jTCasesMouseClicked, and it also restores the type combo from the stored
     * technique.
     */
    private void jTTechniqueMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTTechniqueMouseClicked
        int line = jTTechnique.rowAtPoint(evt.getPoint());
        int column = jTTechnique.columnAtPoint(evt.getPoint());
        if (jTTechnique.getRowCount() > 0 && jTTechnique.isRowSelected(line)) {
            jBUpdate.setEnabled(true);
            technique = DatabaseGeneration.getInstance().findById(Technique.class, Integer.parseInt(techniqueTableModel.getValueAt(jTTechnique.getSelectedRow(), 0).toString()));
            jTFTech.setText(technique.getName());
            jTADescription.setText(technique.getDescription());
            // Matches the stored type against the two fixed combo items.
            jCBType.setSelectedItem(technique.getType());
            if ((column == (jTTechnique.getColumnCount() - 1)) && (!iteration.isCompleted())) {
                if (SupportFunctions.question("Deseja excluir a técnica selecionada?")) {
                    // remove reports success as a boolean; when it fails the row stays and nothing
                    // is logged.
                    if (DatabaseGeneration.getInstance().remove(technique)) {
                        RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", technique.toString(technique));
                        jBClearActionPerformed(null);
                        loadTechniqueTableData();
                    }
                }
            }
        }
    }//GEN-LAST:event_jTTechniqueMouseClicked

    @SuppressWarnings("all")
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jBClear;
    /**
     * Export button; its handler is jBClear1ActionPerformed.
     */
    private javax.swing.JButton jBClear1;
    private javax.swing.JButton jBSave;
    private javax.swing.JButton jBUpdate;
    private javax.swing.JCheckBox jCBFinished;
    /**
     * Raw type, filled in initComponents with the two technique type strings.
     */
    @SuppressWarnings("all")
    private javax.swing.JComboBox jCBType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPTechnique;
    private javax.swing.JPanel jPTestCase;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTACaseDescription;
    private javax.swing.JTextArea jTADescription;
    /**
     * Replaced at runtime by the tables returned from setColumnsRestrictions and
     * setGarbageMouseCursorAction.
     */
    private javax.swing.JTable jTCases;
    private javax.swing.JTextField jTFCaseName;
    private javax.swing.JTextField jTFTech;
    /**
     * Tab order defines the indices the handlers test: 0 for techniques, 1 for test cases.
     */
    private javax.swing.JTabbedPane jTPane;
    private javax.swing.JTable jTTechnique;
    // End of variables declaration//GEN-END:variables
}
