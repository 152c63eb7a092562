/*
 * Edits the insertion plan of one monitoring iteration of the selected project, together with that
 * iteration's participant list. The constructor resolves the project and iteration and builds the
 * tabs. It hides the editing controls for a completed iteration and sets up the four-column
 * participant table. It then fills the form from the first stored plan, loads the participants and
 * reads the function status. Save copies every form field through fillPlan into a new plan or the
 * loaded one. Participants are inserted and deleted one at a time, and each change reloads the
 * whole table from the database. Export hands the stored plan to the PDF writer.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.Attendant;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.InsertionPlan;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.InsertionPlanPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Insertion plan of one monitoring iteration, in the sections of its PDF: training (with its
 * participants), needed infrastructure, and information security. The plan is one record per
 * project and iteration; the participants are Attendant rows of the same project and iteration,
 * added and deleted in their own tab.
 */
public class InsertionPlanUI extends JPanel {

    /**
     * Handed to the status action together with the node; not read anywhere else here.
     */
    private JTree tree;
    /**
     * Resolved once from the combo; every query, insert and new record on this screen is scoped to
     * it.
     */
    private Project project;
    /**
     * Its label, minus the completion suffix, names the function record and each log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Null when no function record matches; replaced by whatever the status action returns.
     */
    private FunctionByProject function;
    /**
     * Null until a plan is loaded or inserted; decides between insert and update on save.
     */
    private InsertionPlan insertionPlan;
    private User user;
    /**
     * Its completed flag decides, at construction, which controls are shown, and it is checked
     * again on every delete click.
     */
    private Iteration iteration;
    /**
     * Header names, in the same order loadTableData fills each row.
     */
    private Vector columns;
    /**
     * Initial row vector handed to the model; rows are then added and removed only through
     * tableModel.
     */
    private Vector data;
    /**
     * Each row holds the attendant id as a string, then the name, the e-mail and the delete icon.
     */
    private DefaultTableModel tableModel;
    /**
     * Created once and placed in the last column of every row.
     */
    private ImageIcon garbageCan;
    private DateField dFFinish;
    private DateField dFStart;
    private JButton jBAddAttendant;
    private JButton jBExport;
    private JButton jBSave;
    private JCheckBox jCBFinished_;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JPanel jPAttendants;
    private JPanel jPInfrastructure;
    private JPanel jPSecurity;
    private JPanel jPTraining;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JSeparator jSeparator1;
    private JTextArea jTAAntiVirusPolitics;
    private JTextArea jTAAttackPolitics;
    private JTextArea jTABackupPolitics;
    private JTextArea jTAContent;
    private JTextArea jTAHardwareNeed;
    private JTextArea jTAInformationPolitics;
    private JTextArea jTAPhysicalSpace;
    private JTextArea jTASoftwareNeed;
    private JTextField jTFAttendant;
    private JTextField jTFEmail;
    private JTextField jTFFormat;
    private JTextField jTFHours;
    private JTabbedPane jTPane;
    /**
     * Reassigned by setColumnsRestrictions and by the mouse-move action, so handlers always read
     * it through the field.
     */
    private JTable jTAttendants;

    /**
     * The project comes from the combo's selected name and the iteration from the number with the
     * "monitor" key. The main window is passed for an overlay under a dialog; this screen opens no
     * dialog of its own over it.
     */
    public InsertionPlanUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber, MainUI parent) {
        // Must run before the iteration lookup, which needs the project.
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(this.project, iterationNumber, "monitor");
        // Must precede isEditable and the loading below, which write into the widgets created
        // here.
        initComponents();
        // A completed iteration passes false, so save, add and the checkbox are hidden.
        this.isEditable(!this.iteration.isCompleted());
        this.user = user;
        this.node = node;
        this.tree = tree;
        this.garbageCan = new IconsCollection().garbageCanIcon();
        // Both vectors are filled before the model is built from them.
        this.columns = new Vector();
        this.data = new Vector();
        // The id in column 0 is parsed back on click, and the delete icon must stay last.
        this.columns.add("id");
        this.columns.add("Nome");
        this.columns.add("E-mail");
        this.columns.add("Excluir");
        // Built only after all four headers are in, so the last column, index 3, is the delete
        // column the click handler tests.
        this.tableModel = TableModels.modelFourColumns(this.columns, this.data);
        // Replaces the placeholder model set in initComponents.
        this.jTAttendants.setModel(this.tableModel);

        // One plan per project and iteration: the first one stored is shown and updated.
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(InsertionPlan.class, this.project, this.iteration).isEmpty()) {
            // Only element 0 is read; any further plans of the same project and iteration stay
            // unseen.
            this.insertionPlan = (InsertionPlan) DatabaseGeneration.getInstance().getObjectByProjectAndIteration(InsertionPlan.class, this.project, this.iteration).get(0);
            this.jTAContent.setText(this.insertionPlan.getContent());
            this.jTFFormat.setText(this.insertionPlan.getFormat());
            this.dFStart.setValue(this.insertionPlan.getStart());
            this.dFFinish.setValue(this.insertionPlan.getFinish());
            this.jTFHours.setText(this.insertionPlan.getHours());
            this.jTAPhysicalSpace.setText(this.insertionPlan.getPhysicalSpace());
            this.jTAHardwareNeed.setText(this.insertionPlan.getHardwareNeed());
            this.jTASoftwareNeed.setText(this.insertionPlan.getSoftwareNeed());
            this.jTABackupPolitics.setText(this.insertionPlan.getBackupPolitics());
            this.jTAAntiVirusPolitics.setText(this.insertionPlan.getAntiVirusPolitics());
            this.jTAAttackPolitics.setText(this.insertionPlan.getAttackPolitics());
            this.jTAInformationPolitics.setText(this.insertionPlan.getInformationPolitics());
            // Together with the insert path in save, this is one of only two places that enable
            // export, and each runs right after insertionPlan is set.
            this.jBExport.setEnabled(true);
        }
        // The table starts empty, so loadTableData runs only when participants exist.
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(Attendant.class, this.project, this.iteration).isEmpty()) {
            this.loadTableData();
        }

        // The node label may carry " (Concluído)", which is stripped before the lookup.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).isEmpty()) {
            // With no match, the field stays null and the checkbox unticked.
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).get(0);
            this.jCBFinished_.setSelected(this.function.isFinished());
        }
        // The returned table replaces the field, so later listeners work on it.
        this.jTAttendants = TableModels.setColumnsRestrictions(this.jTAttendants);
    }

    /**
     * A completed iteration hides save, add and the finish checkbox; deleting is refused in the
     * click handler. The export stays available.
     */
    private void isEditable(boolean isEditable) {
        this.jBSave.setVisible(isEditable);
        this.jBAddAttendant.setVisible(isEditable);
        this.jCBFinished_.setVisible(isEditable);
    }

    /**
     * Rows are removed from the last index down so the remaining indexes stay valid.
     */
    private void loadTableData() {
        // The guard skips the loop on an empty table, where the loop would also do nothing.
        if (this.jTAttendants.getRowCount() > 0) {
            // With three rows the loop removes index 2, then 1, then 0; going upward from 0 would
            // skip rows as each removal shifts the rest down.
            for (int i = this.jTAttendants.getRowCount() - 1; i >= 0; i--) {
                this.tableModel.removeRow(i);
            }
        }
        // The table is rebuilt in full from the database after every add or delete, not patched
        // row by row.
        ArrayList<Attendant> attendants = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(Attendant.class, this.project, this.iteration);
        for (Iterator it = attendants.iterator(); it.hasNext();) {
            Attendant attendant = (Attendant) it.next();
            // The id becomes a string through + "", and the click handler parses it back with
            // Integer.parseInt.
            this.tableModel.addRow(new Object[]{attendant.getIdAttendant() + "", attendant.getAttendant(), attendant.getEmail(), this.garbageCan});
        }
    }

    /**
     * Creates every widget, lays out four tabs above a separator, and puts the checkbox, export
     * and save on the bottom row; the handlers bound here read fields that the constructor sets
     * after this returns.
     */
    private void initComponents() {
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jTPane = new JTabbedPane();
        jPTraining = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTAContent = new JTextArea();
        jLabel2 = new JLabel();
        jTFFormat = new JTextField();
        jLabel3 = new JLabel();
        dFStart = new DateField();
        jLabel4 = new JLabel();
        dFFinish = new DateField();
        jLabel5 = new JLabel();
        jTFHours = new JTextField();
        jPAttendants = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTAttendants = new JTable();
        jLabel6 = new JLabel();
        jTFAttendant = new JTextField();
        jLabel7 = new JLabel();
        jTFEmail = new JTextField();
        jBAddAttendant = new JButton();
        jPInfrastructure = new JPanel();
        jLabel8 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTAPhysicalSpace = new JTextArea();
        jLabel9 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTAHardwareNeed = new JTextArea();
        jLabel10 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jTASoftwareNeed = new JTextArea();
        jPSecurity = new JPanel();
        jLabel11 = new JLabel();
        jScrollPane6 = new JScrollPane();
        jTABackupPolitics = new JTextArea();
        jLabel12 = new JLabel();
        jScrollPane7 = new JScrollPane();
        jTAAntiVirusPolitics = new JTextArea();
        jLabel13 = new JLabel();
        jScrollPane8 = new JScrollPane();
        jTAAttackPolitics = new JTextArea();
        jLabel14 = new JLabel();
        jScrollPane9 = new JScrollPane();
        jTAInformationPolitics = new JTextArea();
        jBSave = new JButton();
        jBExport = new JButton();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        // Training tab
        jLabel1.setText("Conteúdo:");
        jTAContent.setColumns(20);
        jTAContent.setLineWrap(true);
        jTAContent.setRows(5);
        jScrollPane1.setViewportView(jTAContent);
        jLabel2.setText("Formato:");
        jTFFormat.setPreferredSize(new Dimension(84, 30));
        jLabel3.setText("Início:");
        jLabel4.setText("Término:");
        jLabel5.setText("Carga Horária:");
        jTFHours.setPreferredSize(new Dimension(84, 30));

        GroupLayout jPTrainingLayout = new GroupLayout(jPTraining);
        jPTraining.setLayout(jPTrainingLayout);
        // Start, end and hours share one row, each starting at 201 pixels and growing equally.
        jPTrainingLayout.setHorizontalGroup(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPTrainingLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel1)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel2)
                        .add(jTFFormat, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jPTrainingLayout.createSequentialGroup()
                            .add(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel3)
                                .add(dFStart, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel4)
                                .add(dFFinish, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel5)
                                .add(jTFHours, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))))
                    .addContainerGap()));
        jPTrainingLayout.setVerticalGroup(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPTrainingLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabel1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel2)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jPTrainingLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel3)
                        .add(jLabel4)
                        .add(jLabel5))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPTrainingLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(dFStart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .add(dFFinish, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .add(jTFHours, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jTPane.addTab("Treinamento", jPTraining);

        // Participants tab. The form editor's model is replaced in the constructor.
        jTAttendants.setModel(new DefaultTableModel(
                new Object[][]{{null, null, null, null}, {null, null, null, null},
                               {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        // With single selection, a row that passes isRowSelected in the click handler is also the
        // row getSelectedRow returns.
        jTAttendants.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTAttendants.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTAttendantsMouseClicked(evt);
            }
        });
        // Each mouse move goes to a shared action whose returned table replaces the field.
        jTAttendants.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                jTAttendantsMouseMoved(evt);
            }
        });
        jScrollPane2.setViewportView(jTAttendants);
        jLabel6.setText("Nome:");
        jTFAttendant.setPreferredSize(new Dimension(84, 30));
        jLabel7.setText("E-mail:");
        jTFEmail.setPreferredSize(new Dimension(84, 30));
        jBAddAttendant.setIcon(new IconsCollection().plusIcon());
        jBAddAttendant.setBackground(new Color(255, 255, 255));
        jBAddAttendant.setText("Adicionar Participante");
        jBAddAttendant.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBAddAttendantActionPerformed(evt);
            }
        });

        GroupLayout jPAttendantsLayout = new GroupLayout(jPAttendants);
        jPAttendants.setLayout(jPAttendantsLayout);
        jPAttendantsLayout.setHorizontalGroup(jPAttendantsLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPAttendantsLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPAttendantsLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel6)
                        .add(jTFAttendant, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel7)
                        .add(jTFEmail, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(GroupLayout.TRAILING, jBAddAttendant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap()));
        jPAttendantsLayout.setVerticalGroup(jPAttendantsLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPAttendantsLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jLabel6)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFAttendant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel7)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jBAddAttendant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jTPane.addTab("Participantes", jPAttendants);

        // Infrastructure tab
        jLabel8.setText("Espaço Físico:");
        jTAPhysicalSpace.setColumns(20);
        jTAPhysicalSpace.setLineWrap(true);
        jTAPhysicalSpace.setRows(4);
        jScrollPane3.setViewportView(jTAPhysicalSpace);
        jLabel9.setText("Recursos de Hardware:");
        jTAHardwareNeed.setColumns(20);
        jTAHardwareNeed.setLineWrap(true);
        jTAHardwareNeed.setRows(4);
        jScrollPane4.setViewportView(jTAHardwareNeed);
        jLabel10.setText("Recursos de Software:");
        jTASoftwareNeed.setColumns(20);
        jTASoftwareNeed.setLineWrap(true);
        jTASoftwareNeed.setRows(4);
        jScrollPane5.setViewportView(jTASoftwareNeed);

        GroupLayout jPInfrastructureLayout = new GroupLayout(jPInfrastructure);
        jPInfrastructure.setLayout(jPInfrastructureLayout);
        jPInfrastructureLayout.setHorizontalGroup(jPInfrastructureLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPInfrastructureLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPInfrastructureLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel8)
                        .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel9)
                        .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel10)
                        .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE))
                    .addContainerGap()));
        jPInfrastructureLayout.setVerticalGroup(jPInfrastructureLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPInfrastructureLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabel8)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel9)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel10)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jTPane.addTab("Infraestrutura Necessária", jPInfrastructure);

        // Security tab
        jLabel11.setText("Política de Backup:");
        jTABackupPolitics.setColumns(20);
        jTABackupPolitics.setLineWrap(true);
        jTABackupPolitics.setRows(3);
        jScrollPane6.setViewportView(jTABackupPolitics);
        jLabel12.setText("Política de Prevenção Antivírus:");
        jTAAntiVirusPolitics.setColumns(20);
        jTAAntiVirusPolitics.setLineWrap(true);
        jTAAntiVirusPolitics.setRows(3);
        jScrollPane7.setViewportView(jTAAntiVirusPolitics);
        jLabel13.setText("Política de Prevenção Contra Ataques:");
        jTAAttackPolitics.setColumns(20);
        jTAAttackPolitics.setLineWrap(true);
        jTAAttackPolitics.setRows(3);
        jScrollPane8.setViewportView(jTAAttackPolitics);
        jLabel14.setText("Política de Segurança da Informação:");
        jTAInformationPolitics.setColumns(20);
        jTAInformationPolitics.setLineWrap(true);
        jTAInformationPolitics.setRows(3);
        jScrollPane9.setViewportView(jTAInformationPolitics);

        GroupLayout jPSecurityLayout = new GroupLayout(jPSecurity);
        jPSecurity.setLayout(jPSecurityLayout);
        jPSecurityLayout.setHorizontalGroup(jPSecurityLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPSecurityLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPSecurityLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel11)
                        .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel12)
                        .add(jScrollPane7, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel13)
                        .add(jScrollPane8, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                        .add(jLabel14)
                        .add(jScrollPane9, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE))
                    .addContainerGap()));
        jPSecurityLayout.setVerticalGroup(jPSecurityLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPSecurityLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabel11)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel12)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel13)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel14)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jTPane.addTab("Segurança e Controle das Informações", jPSecurity);

        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar");
        jBSave.setPreferredSize(new Dimension(137, 29));
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBExport.setIcon(new IconsCollection().pdfSmallIcon());
        jBExport.setBackground(new Color(255, 255, 255));
        jBExport.setText("Exportar PDF");
        // Stays disabled until a plan is stored, since the PDF is written from it.
        jBExport.setEnabled(false);
        jBExport.setPreferredSize(new Dimension(137, 29));
        jBExport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBExportActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 200-pixel gap stretches, so export and save stay at the right edge with an 8-pixel
        // margin.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 669, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .add(8, 8, 8)
                    .add(jCBFinished_)
                    .addPreferredGap(LayoutStyle.RELATED, 200, Short.MAX_VALUE)
                    .add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(8, 8, 8))
                .add(jTPane, GroupLayout.DEFAULT_SIZE, 669, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jTPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE)
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jCBFinished_)
                        .add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(22, 22, 22)));
    }

    /**
     * The returned record replaces the field, so later toggles update it.
     */
    private void jCBFinished_ActionPerformed(ActionEvent evt) {
        // The iteration is passed along with project and node, matching the lookup the constructor
        // used for this record.
        this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, this.jCBFinished_.isSelected(), this.function, this.tree, this.iteration);
    }

    /**
     * Saves the three plan tabs, whichever tab is showing. The participants are stored apart, as
     * they are added.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        // Insert happens only while no plan is held; a failed insert leaves the field null, so the
        // next save tries an insert again.
        if (this.insertionPlan == null) {
            InsertionPlan insertionPlan = new InsertionPlan();
            // fillPlan sets the form values; the project and iteration links are added only here,
            // for a new plan.
            this.fillPlan(insertionPlan);
            insertionPlan.setProject(this.project);
            insertionPlan.setIteration(this.iteration);
            if (DatabaseGeneration.getInstance().insert(insertionPlan)) {
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Cadastrou", insertionPlan.toString(insertionPlan));
                // Kept so that later saves update it and the export reads it.
                this.insertionPlan = insertionPlan;
                // The export reads insertionPlan, which was just set.
                this.jBExport.setEnabled(true);
            }
        } else {
            // The loaded plan is overwritten field by field before the update; if the update
            // fails, it keeps the new values in memory and nothing is logged.
            this.fillPlan(this.insertionPlan);
            if (DatabaseGeneration.getInstance().update(this.insertionPlan)) {
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Alterou", this.insertionPlan.toString(this.insertionPlan));
            }
        }
    }

    /**
     * Copies all twelve form values into the given plan and leaves its project and iteration
     * alone, so insert and update share one mapping.
     */
    private void fillPlan(InsertionPlan insertionPlan) {
        insertionPlan.setContent(this.jTAContent.getText());
        insertionPlan.setFormat(this.jTFFormat.getText());
        insertionPlan.setStart((Date) this.dFStart.getValue());
        insertionPlan.setFinish((Date) this.dFFinish.getValue());
        insertionPlan.setHours(this.jTFHours.getText());
        insertionPlan.setPhysicalSpace(this.jTAPhysicalSpace.getText());
        insertionPlan.setHardwareNeed(this.jTAHardwareNeed.getText());
        insertionPlan.setSoftwareNeed(this.jTASoftwareNeed.getText());
        insertionPlan.setBackupPolitics(this.jTABackupPolitics.getText());
        insertionPlan.setAntiVirusPolitics(this.jTAAntiVirusPolitics.getText());
        insertionPlan.setAttackPolitics(this.jTAAttackPolitics.getText());
        insertionPlan.setInformationPolitics(this.jTAInformationPolitics.getText());
    }

    /**
     * Name and e-mail are both needed; an incomplete form adds nothing.
     */
    private void jBAddAttendantActionPerformed(ActionEvent evt) {
        // When the check fails, nothing is inserted and the fields keep their text.
        if (SupportFunctions.isFormFilled(this.jPAttendants)) {
            Attendant attendant = new Attendant();
            attendant.setAttendant(this.jTFAttendant.getText());
            attendant.setEmail(this.jTFEmail.getText());
            attendant.setProject(this.project);
            attendant.setIteration(this.iteration);
            // The table is reloaded and the fields cleared only after a successful insert, so a
            // failed insert leaves the typed values for another try.
            if (DatabaseGeneration.getInstance().insert(attendant)) {
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Cadastrou", attendant.toString(attendant));
                this.loadTableData();
                this.jTFAttendant.setText("");
                this.jTFEmail.setText("");
            }
        }
    }

    private void jTAttendantsMouseMoved(MouseEvent evt) {
        // The returned table replaces the field, as in the constructor.
        this.jTAttendants = CommonActions.setGarbageMouseCursorAction(this.jTAttendants, evt);
    }

    /**
     * Only a click on the delete column of a selected row does something, and never once the
     * iteration is completed.
     */
    private void jTAttendantsMouseClicked(MouseEvent evt) {
        // rowAtPoint and columnAtPoint return -1 outside the cells, and isRowSelected(-1) is
        // false, so a click below the last row does nothing.
        int line = this.jTAttendants.rowAtPoint(evt.getPoint());
        int column = this.jTAttendants.columnAtPoint(evt.getPoint());

        // With four columns, a click at column 3 on the selected row passes; a click at column 1
        // only selects the row.
        if ((this.jTAttendants.getRowCount() > 0) && this.jTAttendants.isRowSelected(line)
                && (column == this.jTAttendants.getColumnCount() - 1) && !this.iteration.isCompleted()) {
            // The id is read from column 0 of the selected row, in the text form loadTableData
            // wrote.
            Attendant attendant = DatabaseGeneration.getInstance().findById(Attendant.class,
                    Integer.parseInt(this.tableModel.getValueAt(this.jTAttendants.getSelectedRow(), 0).toString()));
            // The record is fetched before the question, so declining still costs one read but
            // changes nothing.
            if (SupportFunctions.question("Deseja excluir o participante selecionado?")) {
                if (DatabaseGeneration.getInstance().remove(attendant)) {
                    RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Excluiu", attendant.toString(attendant));
                    // Reloading drops the deleted row and leaves the rest in database order.
                    this.loadTableData();
                }
            }
        }
    }

    /**
     * Exports the plan as last loaded or saved, with the participants stored for this iteration.
     */
    private void jBExportActionPerformed(ActionEvent evt) {
        // insertionPlan is non-null here, because the button is enabled only at the two places
        // that set it.
        new InsertionPlanPdf().exportInsertionPlan(this.insertionPlan, true);
    }
}
