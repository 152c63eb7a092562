/*
 * A Swing panel for one acquisition-planning task: it lists a project's acquisition options
 * (Strategy records) in three tabs, where each option can be registered, edited and deleted,
 * evaluated with a checklist, and marked as selected. The constructor resolves the project from
 * the combo's current name, then builds the widgets, loads any existing checklist, strategies and
 * task-status record, and attaches the table models. Every data change goes through the
 * DatabaseGeneration singleton. After each successful insert, update or delete, the form is
 * cleared and loadTableData rebuilds all three tables. Edits are only allowed while the project's
 * plan is not completed.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Strategy;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.AcqStrategyPdf;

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
import javax.swing.ImageIcon;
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
 *
 * Objetivo: Gerenciamento da Opção de Compra (CRUD)
 *
 */

public class DefineAcqStrategyUI extends javax.swing.JPanel {

    /**
     * Navigation tree, handed to CommonActions when the task's finished status is saved.
     */
    private JTree tree;
    /**
     * Resolved once in the constructor. Every query and insert is scoped to this project, and its
     * isPlanCompleted flag decides whether edit actions run.
     */
    private Project project;
    /**
     * Tree node for this task. Its label, with any " (Concluído)" suffix stripped, names the
     * function used for checklist lookup, status lookup and log entries.
     */
    private DefaultMutableTreeNode node;

    /**
     * Header vectors for the three tables. Column 0 is always the id, which the click handlers
     * read back.
     */
    private Vector columnsTab1;
    private Vector columnsTab2;
    private Vector columnsTab3;

    /**
     * Row data vectors handed to the TableModels factory methods together with the headers.
     */
    private Vector dataTab1;
    private Vector dataTab2;
    private Vector dataTab3;

    /**
     * One model per tab. loadTableData keeps them in step, with the same row count and the same
     * strategy order.
     */
    private DefaultTableModel tableModelTab1;
    private DefaultTableModel tableModelTab2;
    private DefaultTableModel tableModelTab3;

    /**
     * Icons placed in table cells as clickable markers for delete, upload, apply-checklist and
     * view-PDF actions.
     */
    private ImageIcon garbageCan;
    private ImageIcon upload;
    private ImageIcon checklistIcon;
    private ImageIcon pdf;

    /**
     * Strategy of the row last clicked in any of the three tables. Update and the tab 2/3 cell
     * actions act on it.
     */
    private Strategy strategy;
    /**
     * Per-project status record for this task. It stays null until found in the constructor or
     * returned by CommonActions.
     */
    private FunctionByProject function;
    private User user;
    /**
     * Checklist for this function and project. It stays null until found in the constructor or
     * created by the checklist button.
     */
    private Checklist checklist;

    /**
     * Requires the combo to have a selected item, because its toString() is called to find the
     * project.
     */
    public DefineAcqStrategyUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
        project = DatabaseGeneration.getInstance().
                getProjectByName(comboModel.getSelectedItem().toString());
        // Must run before isEditable and the setModel calls, since both touch widgets that
        // initComponents creates.
        initComponents();

        this.user = user;
        this.node = node;
        this.tree = tree;
        // A completed plan hides the save, update, clear and finished controls and disables the
        // checklist button.
        isEditable(!project.isPlanCompleted());

        garbageCan = new IconsCollection().garbageCanIcon();
        upload = new IconsCollection().uploadIcon();
        checklistIcon = new IconsCollection().checkIcon();
        pdf = new IconsCollection().pdfSmallIcon();

        columnsTab1 = new Vector();
        columnsTab2 = new Vector();
        columnsTab3 = new Vector();

        dataTab1 = new Vector();

        // Column order matters: index 0 is the id parsed by the click handlers, and the last
        // column acts as the delete target.
        columnsTab1.add("id");
        columnsTab1.add("Opção");
        columnsTab1.add("Excluir");

        columnsTab2.add("id");
        columnsTab2.add("Opção");
        columnsTab2.add("Aplicar Checklist");
        columnsTab2.add("Carregar Checklist");

        columnsTab3.add("id");
        columnsTab3.add("Selecionar");
        columnsTab3.add("Opção");
        columnsTab3.add("Visualizar Checklist");

        // Replaces the placeholder 4x4 model built in initComponents.
        tableModelTab1 = TableModels.modelThreeColumns(columnsTab1, dataTab1);
        jTAcqOptions.setModel(tableModelTab1);

        tableModelTab2 = TableModels.modelFourColumnsWithTwoImages(columnsTab2, dataTab2);
        jTTab2.setModel(tableModelTab2);

        tableModelTab3 = TableModels.modelFourColumnsWithCheck(columnsTab3, dataTab3);
        jTTab3.setModel(tableModelTab3);

        // Stripping " (Concluído)" lets a finished task, whose label carries that suffix, still
        // match its stored name. Only the first match is used.
        if (!DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            checklist = (Checklist) DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
        }

        // Tables are filled only when the project already has at least one strategy.
        if (!DatabaseGeneration.getInstance().getObjectByProject(Strategy.class, project).isEmpty()) {
            loadTableData();
        }

        // When a status record exists, the check box starts in its saved finished state.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            jCBFinished.setSelected(function.isFinished());
        }

        //Define restrições quanto as colunas da tabela
        jTAcqOptions = TableModels.setColumnsRestrictions(jTAcqOptions);
        jTTab2 = TableModels.setColumnsRestrictionsWithoutTrash(jTTab2);
        jTTab3 = TableModels.setColumnsRestrictionsWithCheck(jTTab3);
    }

    /**
     * Switches the panel between editable and read-only. The constructor passes the negation of
     * isPlanCompleted.
     */
    public void isEditable(boolean isEditable) {
        jBChecklist.setEnabled(isEditable);
        jBClear.setVisible(isEditable);
        jBSave.setVisible(isEditable);
        jBUpdate.setVisible(isEditable);
        jCBFinished.setVisible(isEditable);

    }

    /**
     * Rebuilds all three tables from the database. Row removal is driven by jTAcqOptions' row
     * count, so it relies on the three models holding the same number of rows.
     */
    private void loadTableData() {
        if (jTAcqOptions.getRowCount() > 0) {
            // Removes from the last index down so earlier indices stay valid. With 3 rows, it
            // removes index 2, then 1, then 0 from each model.
            for (int i = jTAcqOptions.getRowCount() - 1; i >= 0; --i) {
                tableModelTab1.removeRow(i);
                tableModelTab2.removeRow(i);
                tableModelTab3.removeRow(i);
            }
        }

        // Queries the project's strategies again, so the tables reflect whatever was just
        // inserted, updated or removed.
        ArrayList<Strategy> strategies = DatabaseGeneration.getInstance().getObjectByProject(Strategy.class, project);
        for (Strategy strategy : strategies) {
            // The id is stored as a String. The click handlers turn it back into an int with
            // Integer.parseInt.
            tableModelTab1.addRow(new Object[]{strategy.getIdStrategy() + "", strategy.getName(), garbageCan});
            tableModelTab2.addRow(new Object[]{strategy.getIdStrategy() + "", strategy.getName(), checklistIcon, upload});
            // Tab 3's second cell holds the strategy's Boolean selected flag, shown as a check
            // box.
            tableModelTab3.addRow(new Object[]{strategy.getIdStrategy() + "", strategy.isSelected(), strategy.getName(), pdf});
        }
    }

    /**
     * Builds the widgets, their listeners and the group layouts. The table models set here are
     * placeholders that the constructor replaces.
     */
    private void initComponents() {
        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jCBFinished = new JCheckBox();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jTFOption = new JTextField();
        jScrollPane1 = new JScrollPane();
        jTAcqOptions = new JTable();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTADescription = new JTextArea();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTTab2 = new JTable();
        jBChecklist = new JButton();
        jPanel3 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTTab3 = new JTable();
        jBClear1 = new JButton();

        setAutoscrolls(true);

        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar Novo");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new Dimension(137, 29));
        jBSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new Color(255, 255, 255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled and is enabled only when a row in the first tab is clicked.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new Dimension(137, 29));
        jBUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new Color(255, 255, 255));
        jBClear.setText("Limpar");
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setPreferredSize(new Dimension(137, 29));
        jBClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        // Switching tabs clears the form and changes which buttons are enabled. See
        // jTabbedPane1StateChanged.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        jTFOption.setPreferredSize(new Dimension(84, 30));

        jTAcqOptions.setModel(new DefaultTableModel(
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
        // Single selection means getSelectedRow names the one row the click handlers act on.
        jTAcqOptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTAcqOptions.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTAcqOptionsMouseClicked(evt);
            }
        });
        jTAcqOptions.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTAcqOptionsMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTAcqOptions);

        jLabel1.setText("Opção de Compra:");

        jTADescription.setColumns(20);
        jTADescription.setLineWrap(true);
        jTADescription.setRows(5);
        jScrollPane2.setViewportView(jTADescription);

        jLabel2.setText("Descrição:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 864, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel2)
                                                        .addPreferredGap(LayoutStyle.RELATED, 775, GroupLayout.PREFERRED_SIZE))
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(2, jTFOption, GroupLayout.DEFAULT_SIZE, 841, Short.MAX_VALUE)
                                                                .add(jPanel1Layout.createSequentialGroup()
                                                                        .addPreferredGap(LayoutStyle.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                                                                        .add(jLabel1))
                                                                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 841, Short.MAX_VALUE)
                                                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 841, Short.MAX_VALUE))
                                                        .add(3, 3, 3)))
                                        .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 483, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                        .add(20, 20, 20)
                                        .add(jLabel1)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jTFOption, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(jLabel2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(60, 60, 60)))
        );

        // Tab index 0. The save, update, clear and PDF-export actions work only on this tab.
        jTabbedPane1.addTab("Cadastrar Opções", jPanel1);

        jTTab2.setModel(new DefaultTableModel(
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
        jTTab2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTTab2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTTab2MouseClicked(evt);
            }
        });
        jTTab2.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTTab2MouseMoved(evt);
            }
        });
        jScrollPane3.setViewportView(jTTab2);

        jBChecklist.setBackground(new Color(255, 255, 255));
        // The checklist button icon is loaded from the classpath and resized by SupportFunctions
        // before display.
        jBChecklist.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 90));
        jBChecklist.setText("Criar Checklist Para Definir Opção de Compra");
        jBChecklist.setIconTextGap(20);
        jBChecklist.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBChecklistActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(2, jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(1, jBChecklist, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE)
                                        .add(1, jScrollPane3, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jBChecklist, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // Tab index 1, where options are evaluated with a checklist and a PDF evaluation is
        // attached.
        jTabbedPane1.addTab("Avaliar Opções", jPanel2);

        jTTab3.setModel(new DefaultTableModel(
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
        jTTab3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTTab3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTTab3MouseClicked(evt);
            }
        });
        jTTab3.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTTab3MouseMoved(evt);
            }
        });
        jScrollPane4.setViewportView(jTTab3);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // Tab index 2, where options are marked as selected and attached evaluations are viewed.
        jTabbedPane1.addTab("Selecionar Opções", jPanel3);

        // jBClear1 is the PDF export button. Its action calls jBClear1ActionPerformed.
        jBClear1.setBackground(new Color(255, 255, 255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setPreferredSize(new Dimension(137, 29));
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        jBClear1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(2, layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jCBFinished)
                                .addPreferredGap(LayoutStyle.RELATED, 169, Short.MAX_VALUE)
                                .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(8, 8, 8))
                        .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 898, Short.MAX_VALUE)
                        .add(layout.createSequentialGroup()
                                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 885, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(2, layout.createSequentialGroup()
                                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jCBFinished)
                                        .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
    }

    private JButton jBChecklist;
    private JButton jBClear;
    private JButton jBClear1;
    private JButton jBSave;
    private JButton jBUpdate;
    private JCheckBox jCBFinished;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JTextArea jTADescription;
    private JTable jTAcqOptions;
    private JTextField jTFOption;
    private JTable jTTab2;
    private JTable jTTab3;
    private JTabbedPane jTabbedPane1;

    /**
     * Inserts a new strategy built from the form, but only when SupportFunctions reports the form
     * as filled.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {

        if (SupportFunctions.isFormFilled(this)) {
            //Criando objeto tipo Strategy
            Strategy strategy = new Strategy();

            //Atribuindo valores ao objeto strategy
            strategy.setName(jTFOption.getText());
            strategy.setDescription(jTADescription.getText());
            // New options start unselected and are chosen later in the third tab.
            strategy.setSelected(false);
            strategy.setProject(project);

            // Logging, clearing and reloading happen only if the insert succeeds. On failure, the
            // form keeps its text.
            if (DatabaseGeneration.getInstance().insert(strategy)) {
                RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", strategy.toString(strategy));
                jBClearActionPerformed(null);
                loadTableData();
            }
        }

    }

    /**
     * Also called with a null event from other handlers, since the event is never read.
     */
    private void jBClearActionPerformed(ActionEvent evt) {
        jTFOption.setText("");
        jTADescription.setText("");
        // Disabling Update stops a later click from writing the form into a strategy that is no
        // longer shown.
        jBUpdate.setEnabled(false);
    }

    /**
     * Writes the form into the strategy field. The button is enabled only in
     * jTAcqOptionsMouseClicked, right before that field is assigned. Any tab change disables it
     * again, so it acts on the row picked in the first tab.
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {
        strategy.setName(jTFOption.getText());
        strategy.setDescription(jTADescription.getText());

        if (DatabaseGeneration.getInstance().update(strategy)) {
            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", strategy.toString(strategy));
            jBClearActionPerformed(null);
            loadTableData();
        }
    }

    private void jCBFinishedActionPerformed(ActionEvent evt) {
        // CommonActions returns the status record, which is stored back so later toggles reuse it.
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);
    }

    private void jTAcqOptionsMouseMoved(MouseEvent evt) {
        // The helper returns the table, which is kept in the field.
        jTAcqOptions = CommonActions.setGarbageMouseCursorAction(jTAcqOptions, evt);
    }

    /**
     * Loads the clicked option into the form. A click on the last column, the trash icon, also
     * deletes it after confirmation.
     */
    private void jTAcqOptionsMouseClicked(MouseEvent evt) {
        int line = jTAcqOptions.rowAtPoint(evt.getPoint());
        int column = jTAcqOptions.columnAtPoint(evt.getPoint());

        // rowAtPoint gives -1 for a click below the rows, and isRowSelected(-1) is false, so
        // clicks on empty space are ignored.
        if (jTAcqOptions.getRowCount() > 0 && jTAcqOptions.isRowSelected(line)) {
            jBUpdate.setEnabled(true);

            // The id comes from model column 0 of the selected row and is fetched fresh from the
            // database.
            strategy = DatabaseGeneration.getInstance().findById(Strategy.class,
                    Integer.parseInt(tableModelTab1.getValueAt(jTAcqOptions.getSelectedRow(), 0).toString()));

            jTFOption.setText(strategy.getName());
            jTADescription.setText(strategy.getDescription());

            //Deletar opção de compra
            if (column == jTAcqOptions.getColumnCount() - 1 && !project.isPlanCompleted()) {
                if (SupportFunctions.question("Deseja excluir a opção selecionada?")) {
                    if (DatabaseGeneration.getInstance().remove(strategy)) {
                        RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", strategy.toString(strategy));
                        jBClearActionPerformed(null);
                        loadTableData();
                    }
                }
            }
        }
    }

    /**
     * Starts the external checklist-creation tool with fixed parameters, then asks for a name and
     * records it.
     */
    private void jBChecklistActionPerformed(ActionEvent evt) {

        // The tool is started before the name prompt, even if the user then cancels the dialog.
        SetParametersTool.initCreateCriterion("admin", "");

        //Criando nome para o checklist
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");

        // showInputDialog returns null on cancel, and blank names are also skipped, so nothing is
        // stored in either case.
        if (name != null && name.trim().length() > 0) {
            if (checklist == null) {
                checklist = new Checklist();
                checklist.setChecklist(name);
                checklist.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist.setProject(project);
                // On a failed insert, the reference returns to null, so the next click tries an
                // insert again instead of an update.
                if (!DatabaseGeneration.getInstance().insert(checklist)) {
                    checklist = null;
                }
            } else {
                // When a checklist already exists, only its name changes. One checklist record is
                // kept per function and project.
                checklist.setChecklist(name);
                DatabaseGeneration.getInstance().update(checklist);
            }
        }
    }

    private void jTTab2MouseMoved(MouseEvent evt) {
        // Uses the plain cursor helper, unlike the other two tables, and keeps the returned table.
        jTTab2 = CommonActions.setMouseCursorAction(jTTab2, evt);
    }

    /**
     * Picks the clicked strategy, then acts on the last two columns: upload a PDF evaluation, or
     * open the checklist tool.
     */
    private void jTTab2MouseClicked(MouseEvent evt) {
        int line = jTTab2.rowAtPoint(evt.getPoint());
        int column = jTTab2.columnAtPoint(evt.getPoint());

        if (jTTab2.getRowCount() > 0 && jTTab2.isRowSelected(line)) {
            strategy = DatabaseGeneration.getInstance().findById(Strategy.class,
                    Integer.parseInt(tableModelTab2.getValueAt(jTTab2.getSelectedRow(), 0).toString()));

            // The last column is the upload icon. Attaching a file is blocked once the plan is
            // completed.
            if (column == jTTab2.getColumnCount() - 1 && !project.isPlanCompleted()) {
                JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
                // A null parent centres the dialog on the screen.
                int status = jFCChecklist.showOpenDialog(null);

                if (status == JFileChooser.APPROVE_OPTION) {
                    // The entire chosen file is read into bytes and stored on the strategy. A
                    // cancelled chooser leaves it unchanged.
                    strategy.setChecklistFile(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                    DatabaseGeneration.getInstance().update(strategy);
                }
            }

            // The second-to-last column is the apply-checklist icon. Without a checklist, only a
            // notice appears.
            if (column == jTTab2.getColumnCount() - 2 && !project.isPlanCompleted()) {
                if (checklist == null) {
                    JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
                } else {
                    // Tells the user which checklist name to look for, then starts the external
                    // apply tool with fixed parameters.
                    JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: " + checklist.getChecklist());
                    SetParametersTool.initApplyChecklist("admin", "");
                }
            }
        }
    }

    private void jTTab3MouseMoved(MouseEvent evt) {
        // The helper returns the table, which is kept in the field.
        jTTab3 = CommonActions.setGarbageMouseCursorAction(jTTab3, evt);
    }

    /**
     * Picks the clicked strategy, then either opens its attached PDF or stores the row's selection
     * flag.
     */
    private void jTTab3MouseClicked(MouseEvent evt) {
        int line = jTTab3.rowAtPoint(evt.getPoint());
        int column = jTTab3.columnAtPoint(evt.getPoint());

        if (jTTab3.getRowCount() > 0 && jTTab3.isRowSelected(line)) {
            strategy = DatabaseGeneration.getInstance().findById(Strategy.class,
                    Integer.parseInt(tableModelTab3.getValueAt(jTTab3.getSelectedRow(), 0).toString()));

            // Viewing the attachment works whether or not the plan is completed.
            if (column == jTTab3.getColumnCount() - 1) {
                if (strategy.getChecklistFile() != null) {
                    // The stored bytes are written to a temporary PDF with a fixed name, which is
                    // then opened.
                    SupportFunctions.createAndOpenTempFile(strategy.getChecklistFile(), "strategyTemp.pdf");
                } else {
                    JOptionPane.showMessageDialog(null, "O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");
                }
            }

            // For the column tested here, and only while the plan is open, the row's first view
            // cell is cast to Boolean and saved as the strategy's selected flag. The cast requires
            // that cell to hold a Boolean.
            if (column == jTTab2.getColumnCount() - 3 && !project.isPlanCompleted()) {
                strategy.setSelected((Boolean) jTTab3.getValueAt(jTTab3.getSelectedRow(), 0));
                DatabaseGeneration.getInstance().update(strategy);
            }
        }
    }

    /**
     * Runs on every tab change and first clears the form, so no loaded option carries over between
     * tabs.
     */
    private void jTabbedPane1StateChanged(ChangeEvent evt) {
        jBClearActionPerformed(null);
        if (!project.isPlanCompleted()) {
            if (jTabbedPane1.getSelectedIndex() > 0) { //Para evitarmos inserir dados na maior parte da tabbed pane
                jBClear.setEnabled(false);
                jBSave.setEnabled(false);
                jBUpdate.setEnabled(false);
                jBClear1.setEnabled(false);
            } else {
                // Back on the first tab, Update stays disabled until a row is clicked again.
                jBClear.setEnabled(true);
                jBSave.setEnabled(true);
                jBUpdate.setEnabled(false);
                jBClear1.setEnabled(true);
            }
        } else {
            // With a completed plan, the edit buttons are already hidden by isEditable, so only
            // the export button is toggled.
            if (jTabbedPane1.getSelectedIndex() > 0) {
                jBClear1.setEnabled(false);
            } else {
                jBClear1.setEnabled(true);
            }
        }
    }

    /**
     * Exports the project's acquisition-strategy PDF. Nothing happens unless the first tab is
     * selected, and on other tabs the button is disabled anyway.
     */
    private void jBClear1ActionPerformed(ActionEvent evt) {
        if (jTabbedPane1.getSelectedIndex() == 0) {
            new AcqStrategyPdf().exportAcqStrategy(project, true);
        }
    }

}
