/*
 * Builds the Swing panel for one planning task of a project, with two tabs: one to create, edit
 * and delete the project's skills, and one for its requirement suppliers (Stakeholder records),
 * each tied to one skill. The constructor resolves the project from the combo's selected name,
 * builds the widgets, installs the real table models and fills both tables from
 * DatabaseGeneration. Clicking a row loads that record into the form and into the skill or
 * stakeholder field, which the update button then writes back; clicking the last column deletes
 * the record after a confirmation. Each successful insert, update or delete is logged through
 * RegisterLog and followed by a table reload and a form clear. When the project's plan is
 * completed, the edit buttons and the finished checkbox are hidden and deletion is refused.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Skill;
import br.alrorio.spider.acq.jpa.entities.Stakeholder;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.SkillPdf;
import br.alrorio.spider.acq.util.pdfs.StakeholderPdf;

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
 * Interface of "Define Stakeholders" task.
 */
public class DefineStakeholdersUI extends JPanel {

    /**
     * Task tree passed to CommonActions.saveFunctionStatusAction when the finished checkbox
     * changes.
     */
    private JTree tree;
    private Project project;
    /**
     * Tree node of this task. Its text, with the " (Concluído)" suffix removed, names the task in
     * log entries and in the function lookup.
     */
    private DefaultMutableTreeNode node;
    private Vector skillsColumns;
    private Vector skillsData;
    private Vector stakeholdersColumns;
    private Vector stakeholdersData;
    /**
     * Both models are built by TableModels over the Vectors above, and they are the models the
     * load methods clear and refill.
     */
    private DefaultTableModel skillsTableModel;
    private DefaultTableModel stakeholdersTableModel;
    /**
     * Icon placed in the last cell of every row; the click handlers treat that column as the
     * delete target.
     */
    private ImageIcon garbageCan;
    /**
     * Records loaded by the last row click. The update handler writes the form into these, so each
     * is only meaningful after a click on its own table.
     */
    private Skill skill;
    private Stakeholder stakeholder;
    /**
     * Status record of this task. The constructor may set it from a fixed task name and then from
     * the node's name, and the checkbox handler replaces it with what saveFunctionStatusAction
     * returns.
     */
    private FunctionByProject function = null;
    /**
     * Entries have the form "id - name". The save, update and click handlers rely on this format
     * to find or select a skill.
     */
    private DefaultComboBoxModel skillsComboModel;
    /**
     * Its email is written into every log entry.
     */
    private User user;
    // Variables declaration - do not modify
    private JButton jBClear;
    private JButton jBClear1;
    private JButton jBSave;
    private JButton jBUpdate;
    private JCheckBox jCBFinished;
    private JComboBox jCBSkills;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPSkills;
    private JPanel jPStakeholders;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JTextField jTFEmail;
    private JTextField jTFSkill;
    private JTextField jTFStakeholder;
    private JTabbedPane jTPane;
    private JTable jTSkills;
    private JTable jTStakeholders;
    private JTextArea jTextArea1;
    // End of variables declaration

    /**
     * Creates a new DefineStakeholdersUI object.
     *
     * @param comboModel project name.
     * @param tree project or phase nodes.
     * @param node selected task's name.
     */
    public DefineStakeholdersUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
        // Runs before initComponents; every later step reads this project, so a project must exist
        // under the selected name.
        project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        initComponents();

        // Seeds function from a fixed task name. The later lookup by the node's own name
        // overwrites it when that task has a record.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Estabelecer Necessidades e Resultados Pretendidos".replace(" (Concluído)", ""), project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Estabelecer Necessidades e Resultados Pretendidos".replace(" (Concluído)", ""), project).get(0);
        }
        this.user = user;
        this.node = node;
        this.tree = tree;
        // The widgets exist by now, so the edit controls can be hidden for a completed plan; the
        // PDF export button stays visible.
        this.isEditable(!project.isPlanCompleted());
        // Must be set before either load method runs, because each added row carries this icon.
        this.garbageCan = new IconsCollection().garbageCanIcon();
        this.skillsComboModel = new DefaultComboBoxModel();
        this.skillsColumns = new Vector();
        this.skillsData = new Vector();
        this.stakeholdersColumns = new Vector();
        this.stakeholdersData = new Vector();
        this.jCBSkills.setModel(skillsComboModel);
        // Column 0 holds the id as text, and the click handlers parse it back to find the record.
        this.skillsColumns.add("id");
        this.skillsColumns.add("Habilidade/Função");
        this.skillsColumns.add("Excluir");
        // Replaces the placeholder model that initComponents put on the table; the stakeholder
        // table gets the same treatment below.
        this.skillsTableModel = TableModels.modelThreeColumns(skillsColumns, skillsData);
        this.jTSkills.setModel(skillsTableModel);
        this.stakeholdersColumns.add("id");
        this.stakeholdersColumns.add("Nome");
        this.stakeholdersColumns.add("Habilidade/Função");
        this.stakeholdersColumns.add("Excluir");
        this.stakeholdersTableModel = TableModels.modelFourColumns(stakeholdersColumns, stakeholdersData);
        this.jTStakeholders.setModel(stakeholdersTableModel);
        // Loads only when the project has skills. This call also fills the skill combo used on the
        // stakeholder tab.
        if (!DatabaseGeneration.getInstance().getObjectByProject(Skill.class, project).isEmpty()) {
            this.loadSkillsTableData();
        }
        if (!DatabaseGeneration.getInstance().getObjectByProject(Stakeholder.class, project).isEmpty()) {
            this.loadStakeholdersTableData();
        }
        // When the node's task has a record, it takes over function and sets the checkbox from its
        // stored finished state.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            this.jCBFinished.setSelected(function.isFinished());
        }
        // Applied only after the real models are installed, and the tables it returns are kept.
        this.jTSkills = TableModels.setColumnsRestrictions(jTSkills);
        this.jTStakeholders = TableModels.setColumnsRestrictions(jTStakeholders);
    }

    /**
     * Shows or hides the save, clear and update buttons and the finished checkbox together. The
     * constructor passes false when the plan is completed.
     */
    private void isEditable(boolean is) {
        this.jBSave.setVisible(is);
        this.jBClear.setVisible(is);
        this.jBUpdate.setVisible(is);
        this.jCBFinished.setVisible(is);
    }

    /**
     * Rebuilds the skill table and the skill combo from the database in one loop, so each table
     * row has a matching combo entry.
     */
    private void loadSkillsTableData() {
        this.skillsComboModel.removeAllElements();
        if (this.jTSkills.getRowCount() > 0) {
            // Rows are removed from the last index down so the remaining indices stay valid. With
            // three rows it removes 2, then 1, then 0.
            for (int i = this.jTSkills.getRowCount() - 1; i >= 0; i--) {
                this.skillsTableModel.removeRow(i);
            }
        }
        ArrayList<Skill> skills = DatabaseGeneration.getInstance().getObjectByProject(Skill.class, project);
        for (Iterator it = skills.iterator(); it.hasNext();) {
            Skill skill = (Skill) it.next();
            // The id is stored as a String, e.g. 12 becomes "12", and the click handler turns it
            // back into an int.
            this.skillsTableModel.addRow(new Object[]{skill.getIdSkill() + "", skill.getName(), garbageCan});
            // For example, skill id 12 named Analista gives the entry "12 - Analista".
            this.skillsComboModel.addElement(skill.getIdSkill() + " - " + skill.getName());
        }
    }

    /**
     * Rebuilds the stakeholder table from the database. Unlike the skill loader, it leaves the
     * skill combo unchanged.
     */
    private void loadStakeholdersTableData() {
        if (this.jTStakeholders.getRowCount() > 0) {
            for (int i = this.jTStakeholders.getRowCount() - 1; i >= 0; i--) {
                this.stakeholdersTableModel.removeRow(i);
            }
        }
        ArrayList<Stakeholder> stakeholders = DatabaseGeneration.getInstance().getObjectByProject(Stakeholder.class, project);
        for (Iterator it = stakeholders.iterator(); it.hasNext();) {
            Stakeholder stakeholder = (Stakeholder) it.next();
            // The third cell shows the current name of the stakeholder's skill as read now, so a
            // reload picks up skill renames.
            this.stakeholdersTableModel.addRow(new Object[]{stakeholder.getIdStakeholder() + "", stakeholder.getName(), stakeholder.getSkill().getName(), garbageCan});
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jTPane = new JTabbedPane();
        jPSkills = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTSkills = new JTable();
        jLabel1 = new JLabel();
        jTFSkill = new JTextField();
        jLabel5 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPStakeholders = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTStakeholders = new JTable();
        jLabel2 = new JLabel();
        jTFStakeholder = new JTextField();
        jLabel3 = new JLabel();
        jTFEmail = new JTextField();
        jLabel4 = new JLabel();
        jCBSkills = new JComboBox();
        jCBFinished = new JCheckBox();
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
        // Stays disabled until a row click loads a record into skill or stakeholder. Clearing the
        // form and switching tabs disable it again.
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

        jTPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        // Placeholder model; the constructor replaces it before any data is loaded.
        jTSkills.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        // Single selection lets the click handler treat getSelectedRow as the one clicked record.
        jTSkills.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTSkills.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jTSkillsMouseClicked(evt);
            }
        });
        jTSkills.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                jTSkillsMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTSkills);

        jLabel1.setText("Função:");

        jTFSkill.setPreferredSize(new Dimension(84, 30));

        jLabel5.setText("Habilidades:");

        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jScrollPane3.setViewportView(jTextArea1);

        GroupLayout jPSkillsLayout = new GroupLayout(jPSkills);
        jPSkills.setLayout(jPSkillsLayout);
        jPSkillsLayout.setHorizontalGroup(
                jPSkillsLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPSkillsLayout.createSequentialGroup()
                    .add(jPSkillsLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPSkillsLayout.createSequentialGroup()
                            .add(11, 11, 11)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE))
                        .add(jPSkillsLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jLabel1))
                        .add(jPSkillsLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jLabel5))
                        .add(jPSkillsLayout.createSequentialGroup()
                            .add(11, 11, 11)
                            .add(jPSkillsLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                .add(jTFSkill, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        jPSkillsLayout.setVerticalGroup(
                jPSkillsLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPSkillsLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                    .add(20, 20, 20)
                    .add(jLabel1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFSkill, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel5)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(47, Short.MAX_VALUE))
        );
        // This is tab index 0, which the handlers test to run their skill branches.
        jTPane.addTab("Habilidades/Funções", jPSkills);

        jTStakeholders.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jTStakeholders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTStakeholders.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jTStakeholdersMouseClicked(evt);
            }
        });
        jTStakeholders.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                jTStakeholdersMouseMoved(evt);
            }
        });
        jScrollPane2.setViewportView(jTStakeholders);

        jLabel2.setText("Fornecedor:");

        jTFStakeholder.setPreferredSize(new Dimension(84, 30));

        jLabel3.setText("E-mail:");

        jTFEmail.setPreferredSize(new Dimension(14, 30));

        jLabel4.setText("Habilidade/Função:");

        jCBSkills.setPreferredSize(new Dimension(52, 30));

        GroupLayout jPStakeholdersLayout = new GroupLayout(jPStakeholders);
        jPStakeholders.setLayout(jPStakeholdersLayout);
        jPStakeholdersLayout.setHorizontalGroup(
                jPStakeholdersLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPStakeholdersLayout.createSequentialGroup()
                    .add(jPStakeholdersLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPStakeholdersLayout.createSequentialGroup()
                            .add(11, 11, 11)
                            .add(jPStakeholdersLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, jTFStakeholder, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                .add(jTFEmail, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                .add(jCBSkills, 0, 677, Short.MAX_VALUE)))
                        .add(jPStakeholdersLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jLabel2))
                        .add(jPStakeholdersLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jLabel3))
                        .add(jPStakeholdersLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jLabel4))
                        .add(GroupLayout.TRAILING, jPStakeholdersLayout.createSequentialGroup()
                            .add(11, 11, 11)
                            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        jPStakeholdersLayout.setVerticalGroup(
                jPStakeholdersLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPStakeholdersLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                    .add(22, 22, 22)
                    .add(jLabel2)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFStakeholder, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jLabel3)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFEmail, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jLabel4)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jCBSkills, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(23, Short.MAX_VALUE))
        );
        // This is tab index 1, which the handlers test to run their stakeholder branches.
        jTPane.addTab("Fornecedores de Requisitos", jPStakeholders);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        jBClear1.setBackground(new Color(255, 255, 255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setPreferredSize(new Dimension(137, 29));
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        jBClear1.setSize(new Dimension(137, 29));
        jBClear1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jCBFinished)
                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jBClear1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jBClear, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jBUpdate, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(8, 8, 8))
                .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE)
                .add(jTPane, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jTPane, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(jBUpdate, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(jBClear, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(jCBFinished)
                        .add(jBClear1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(17, 17, 17))
        );
    }// </editor-fold>

    /**
     * Inserts a new record for the active tab. The two checks test different tab indices, so at
     * most one branch runs, and nothing happens when SupportFunctions.isFormFilled rejects the
     * panel.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        if (jTPane.getSelectedIndex() == 0 && SupportFunctions.isFormFilled(jPSkills)) {
            Skill skill = new Skill();
            skill.setName(this.jTFSkill.getText());
            skill.setDescription(this.jTextArea1.getText());
            skill.setProject(project);
            // On a successful insert the action is logged, the table and combo are refilled so the
            // new skill can be chosen on the stakeholder tab, and the form is cleared. If insert
            // returns false, the form keeps its text.
            if (DatabaseGeneration.getInstance().insert(skill)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", skill.toString(skill));
                loadSkillsTableData();
                this.jBClearActionPerformed(null);
            }
        }
        if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPStakeholders)) {
            Stakeholder stakeholder = new Stakeholder();
            stakeholder.setEmail(this.jTFEmail.getText());
            stakeholder.setName(this.jTFStakeholder.getText());
            // Takes the id before the first dash of the combo entry. "12 - Analista" splits to "12
            // ", trims to "12" and parses to 12, which findById resolves to the Skill.
            stakeholder.setSkill(DatabaseGeneration.getInstance().findById(Skill.class,
                    Integer.parseInt(jCBSkills.getSelectedItem().toString().split("-")[0].trim())));
            stakeholder.setProject(project);
            if (DatabaseGeneration.getInstance().insert(stakeholder)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", stakeholder.toString(stakeholder));
                this.loadStakeholdersTableData();
                this.jBClearActionPerformed(null);
            }
        }
    }

    /**
     * Empties the text fields and disables update, so a later update needs a new row click. The
     * skill combo keeps its current selection.
     */
    private void jBClearActionPerformed(ActionEvent evt) {
        this.jTFSkill.setText("");
        this.jTFEmail.setText("");
        this.jTFStakeholder.setText("");
        this.jTextArea1.setText("");
        this.jBUpdate.setEnabled(false);
    }

    /**
     * Writes the form into the record loaded by the last row click on the active tab and persists
     * it with update. Any tab change disables the button, so the record always comes from the
     * table now shown.
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {
        if (jTPane.getSelectedIndex() == 0 && SupportFunctions.isFormFilled(jPSkills)) {
            skill.setName(this.jTFSkill.getText());
            skill.setDescription(this.jTextArea1.getText());
            // On success the action is logged, and the table is reloaded and the form cleared. The
            // skill reload also renames the matching combo entry.
            if (DatabaseGeneration.getInstance().update(skill)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", skill.toString(skill));
                loadSkillsTableData();
                this.jBClearActionPerformed(null);
            }
        }
        if (jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPStakeholders)) {
            stakeholder.setEmail(this.jTFEmail.getText());
            stakeholder.setName(this.jTFStakeholder.getText());
            // Uses the same "id - name" parsing as the save handler, so the stakeholder can be
            // moved to another skill.
            stakeholder.setSkill(DatabaseGeneration.getInstance().findById(Skill.class,
                    Integer.parseInt(jCBSkills.getSelectedItem().toString().split("-")[0].trim())));
            if (DatabaseGeneration.getInstance().update(stakeholder)) {
                RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", stakeholder.toString(stakeholder));
                this.loadStakeholdersTableData();
                this.jBClearActionPerformed(null);
            }
        }
    }

    /**
     * Hands hover handling for the skills table to CommonActions and keeps the table it returns.
     */
    private void jTSkillsMouseMoved(MouseEvent evt) {
        jTSkills = CommonActions.setGarbageMouseCursorAction(jTSkills, evt);
    }

    /**
     * A click first loads the clicked skill into the form and enables update. Only a click in the
     * last (icon) column while the plan is open then asks whether to delete.
     */
    private void jTSkillsMouseClicked(MouseEvent evt) {
        int line = this.jTSkills.rowAtPoint(evt.getPoint());
        int column = this.jTSkills.columnAtPoint(evt.getPoint());

        if (jTSkills.getRowCount() > 0) {
            // rowAtPoint gives -1 below the last row, and isRowSelected(-1) is false, so such
            // clicks do nothing.
            if (jTSkills.isRowSelected(line)) {
                this.jBUpdate.setEnabled(true);
                // The id comes from column 0 of the selected row: "12" becomes
                // findById(Skill.class, 12).
                skill = DatabaseGeneration.getInstance().findById(Skill.class,
                        Integer.parseInt(skillsTableModel.getValueAt(jTSkills.getSelectedRow(), 0).toString()));
                this.jTFSkill.setText(skill.getName());
                this.jTextArea1.setText(skill.getDescription());

                // With three columns the delete column is index 2. A completed plan never deletes,
                // even though the icon is still shown.
                if ((column == jTSkills.getColumnCount() - 1) && !project.isPlanCompleted()) {
                    if (SupportFunctions.question("Deseja excluir a habilidade selecionada?")) {
                        // After removal the form is cleared, which disables update, and then the
                        // table and combo are rebuilt without the skill.
                        if (DatabaseGeneration.getInstance().remove(skill)) {
                            RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", skill.toString(skill));
                            this.jBClearActionPerformed(null);
                            this.loadSkillsTableData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the checkbox state for this task. The returned record replaces function, so the next
     * toggle works on it.
     */
    private void jCBFinishedActionPerformed(ActionEvent evt) {
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);
    }

    /**
     * Follows the same flow as the skills click handler: load into the form, enable update, then
     * delete only from the last column of an open plan.
     */
    private void jTStakeholdersMouseClicked(MouseEvent evt) {
        int line = this.jTStakeholders.rowAtPoint(evt.getPoint());
        int column = this.jTStakeholders.columnAtPoint(evt.getPoint());

        if (jTStakeholders.getRowCount() > 0) {
            if (jTStakeholders.isRowSelected(line)) {
                this.jBUpdate.setEnabled(true);
                // The id comes from column 0 of the selected row, parsed as in the skills handler.
                stakeholder = DatabaseGeneration.getInstance().findById(Stakeholder.class,
                        Integer.parseInt(stakeholdersTableModel.getValueAt(jTStakeholders.getSelectedRow(), 0).toString()));
                this.jTFEmail.setText(stakeholder.getEmail());
                this.jTFStakeholder.setText(stakeholder.getName());
                // Builds the same "id - name" text the combo holds, so setSelectedItem matches an
                // existing entry.
                this.jCBSkills.setSelectedItem(stakeholder.getSkill().getIdSkill() + " - " + stakeholder.getSkill().getName());

                // With four columns the delete column is index 3.
                if ((column == jTStakeholders.getColumnCount() - 1) && !project.isPlanCompleted()) {
                    if (SupportFunctions.question("Deseja excluir o fornecedor selecionado?")) {
                        if (DatabaseGeneration.getInstance().remove(stakeholder)) {
                            RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", stakeholder.toString(stakeholder));
                            this.jBClearActionPerformed(null);
                            this.loadStakeholdersTableData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Every tab change disables update, so a record loaded on one tab cannot be written from the
     * other.
     */
    private void jTPaneStateChanged(ChangeEvent evt) {
        this.jBUpdate.setEnabled(false);
        // Only when the stakeholder tab becomes active and the project has stakeholders is its
        // table reloaded and the form cleared, which brings in skill renames made on the first
        // tab.
        if (!DatabaseGeneration.getInstance().getObjectByProject(Stakeholder.class, this.project).isEmpty()
                && jTPane.getSelectedIndex() == 1) {
            this.loadStakeholdersTableData();
            this.jBClearActionPerformed(null);
        }
    }

    /**
     * Hands hover handling for the stakeholder table to CommonActions and keeps the table it
     * returns.
     */
    private void jTStakeholdersMouseMoved(MouseEvent evt) {
        jTStakeholders = CommonActions.setGarbageMouseCursorAction(jTStakeholders, evt);
    }

    /**
     * Exports a PDF of the records on the active tab, using SkillPdf for index 0 and
     * StakeholderPdf for index 1.
     */
    private void jBClear1ActionPerformed(ActionEvent evt) {
        if (jTPane.getSelectedIndex() == 0) {
            new SkillPdf().exportSkills(this.project, true);
        }
        if (jTPane.getSelectedIndex() == 1) {
            new StakeholderPdf().exportStakeholders(this.project, true);
        }
    }
}
