/*
 * Panel for one tree node of a monitoring iteration that loads, edits and stores the iteration's
 * decision record. The constructor resolves the project from the combo and the iteration from that
 * project, builds the components, then fills the date, the status and the three text areas from
 * the first stored DecisionMaking, and the checkbox from the node's FunctionByProject record. The
 * decision field carries the state between the handlers: while it is null, save inserts; once it
 * is set, save updates and the PDF export has its record. The finish checkbox is stored separately
 * through CommonActions, and each successful save is logged under the user's e-mail.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.DecisionMaking;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.pdfs.DecisionMakingPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Decision taken at the end of a monitoring iteration: date, status, considerations,
 * disallowances ("Glosas") and sanctions, one record per project and iteration, exported as PDF.
 */
public class DecisionMakingUI extends JPanel {

    private JTree tree;
    private Project project;
    private DefaultMutableTreeNode node;
    private FunctionByProject function;
    /**
     * Null until a decision is loaded or inserted; decides between insert and update on save.
     */
    private DecisionMaking decision;
    private User user;
    private Iteration iteration;
    private DateField dFDate;
    private JButton jBExport;
    private JButton jBSave;
    private JCheckBox jCBFinished_;
    private JComboBox jCBStatus;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JTextArea jTADisallowances;
    private JTextArea jTAObservations;
    private JTextArea jTASanctions;

    /**
     * The project comes from the combo's selected name and the iteration from the number with the
     * "monitor" key. The main window is passed for an overlay under a dialog; this screen opens no
     * dialog of its own over it.
     */
    public DecisionMakingUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber, MainUI parent) {
        // The combo must hold a selection, as toString is called on it; the iteration lookup below
        // needs this project.
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        // Every record read or created here is tied to this project and iteration pair.
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(this.project, iterationNumber, "monitor");
        // Components are created here, so isEditable and the filling below must come after this
        // call.
        initComponents();
        // Only the completed flag decides this; a completed iteration still shows the stored
        // values, but nothing on this screen can store a change.
        this.isEditable(!this.iteration.isCompleted());
        // These three are used only by the handlers, for the log entry and the checkbox action.
        this.user = user;
        this.node = node;
        this.tree = tree;

        // One decision per project and iteration: the first one stored is shown and updated.
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(DecisionMaking.class, this.project, this.iteration).isEmpty()) {
            // The same query is run again and its first entry is cast to DecisionMaking, the
            // record that later saves update.
            this.decision = (DecisionMaking) DatabaseGeneration.getInstance().getObjectByProjectAndIteration(DecisionMaking.class, this.project, this.iteration).get(0);
            this.dFDate.setValue(this.decision.getTermDate());
            // setSelectedItem on this non-editable combo ignores a non-null value that is not one
            // of the three entries, so such a stored status leaves the default first entry,
            // "Aceito", selected.
            this.jCBStatus.setSelectedItem(this.decision.getStatus());
            this.jTAObservations.setText(this.decision.getObservations());
            this.jTADisallowances.setText(this.decision.getDisallowances());
            this.jTASanctions.setText(this.decision.getSanctions());
            // A stored decision exists, so it can be exported before any save.
            this.jBExport.setEnabled(true);
        }

        // The node label may carry " (Concluído)", which is stripped before the lookup.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).isEmpty()) {
            // With no matching record, function stays null and the checkbox starts unchecked; that
            // null is what the first toggle passes to CommonActions.
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).get(0);
            this.jCBFinished_.setSelected(this.function.isFinished());
        }
    }

    /**
     * A completed iteration hides save and the finish checkbox; the export stays available.
     */
    private void isEditable(boolean isEditable) {
        this.jBSave.setVisible(isEditable);
        this.jCBFinished_.setVisible(isEditable);
    }

    /**
     * The date field, the three-entry status combo and the wrapped text areas go inside jPanel3,
     * while the checkbox and buttons sit below a separator outside it.
     */
    private void initComponents() {
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        dFDate = new DateField();
        jLabel2 = new JLabel();
        jCBStatus = new JComboBox();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTAObservations = new JTextArea();
        jLabel4 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTADisallowances = new JTextArea();
        jLabel5 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTASanctions = new JTextArea();
        jBSave = new JButton();
        jBExport = new JButton();

        jCBFinished_.setText("Tarefa Concluída");
        // Toggling stores the finished state at once, whether or not a decision has been saved and
        // without using the save button.
        jCBFinished_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        jLabel1.setText("Data:");
        jLabel2.setText("Status:");
        // DecisionMakingPdf prints the considerations only for "Aceito com Considerações".
        jCBStatus.setModel(new DefaultComboBoxModel(new String[]{"Aceito", "Aceito com Considerações", "Não Aceito"}));
        jCBStatus.setPreferredSize(new Dimension(96, 30));

        jLabel3.setText("Considerações:");
        // Twenty columns by four rows gives each area its starting size; line wrap breaks long
        // text at the area's width instead of widening it, and the scroll pane scrolls the extra
        // lines.
        jTAObservations.setColumns(20);
        jTAObservations.setLineWrap(true);
        jTAObservations.setRows(4);
        jScrollPane1.setViewportView(jTAObservations);

        jLabel4.setText("Glosas:");
        jTADisallowances.setColumns(20);
        jTADisallowances.setLineWrap(true);
        jTADisallowances.setRows(4);
        jScrollPane2.setViewportView(jTADisallowances);

        jLabel5.setText("Sanções:");
        jTASanctions.setColumns(20);
        jTASanctions.setLineWrap(true);
        jTASanctions.setRows(4);
        jScrollPane3.setViewportView(jTASanctions);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The date and status share the first row, 268 and 303 pixels wide with an 18-pixel gap
        // between them, which adds up to the 589 pixels the text areas below start at.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel1)
                                .add(dFDate, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE))
                            .add(18, 18, 18)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel2)
                                .add(jCBStatus, 0, 303, Short.MAX_VALUE)))
                        .add(jLabel3)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel4)
                        .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel5)
                        .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE))
                    .addContainerGap()));
        // The two labels are aligned on their baseline and the date field is held at 30 pixels
        // high; the closing gap can grow, which keeps the content at the top.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jLabel2))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(dFDate, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .add(jCBStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel3)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel4)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel5)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar");
        jBSave.setPreferredSize(new Dimension(137, 29));
        // Save writes the decision field, inserting it the first time.
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBExport.setIcon(new IconsCollection().pdfSmallIcon());
        jBExport.setBackground(new Color(255, 255, 255));
        jBExport.setText("Exportar PDF");
        // Stays disabled until a decision is stored, since the PDF is written from it.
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
        // The bottom row places the checkbox on the left and export and save on the right, pushed
        // apart by a gap of at least 200 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .add(8, 8, 8)
                    .add(jCBFinished_)
                    .addPreferredGap(LayoutStyle.RELATED, 200, Short.MAX_VALUE)
                    .add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(8, 8, 8))
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Here the gap above the separator is at least 30 pixels and absorbs any extra height, so
        // the button row stays at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
        // The current record, possibly null, and the checked state go to CommonActions with the
        // node and tree; the result is kept for the next toggle.
        this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, this.jCBFinished_.isSelected(), this.function, this.tree, this.iteration);
    }

    /**
     * Glosas, sanctions and considerations may be left empty; the status always comes from the
     * combo.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        // There is no completeness check, so every click reaches either the insert path or the
        // update path.
        if (this.decision == null) {
            // The local record becomes the field only after the insert succeeds; after a failed
            // insert the field stays null and the next save inserts again.
            DecisionMaking decision = new DecisionMaking();
            // The date field's value is cast to Date and stored as it is.
            decision.setTermDate((Date) this.dFDate.getValue());
            // The saved status is the text of whichever entry is selected.
            decision.setStatus(this.jCBStatus.getSelectedItem().toString());
            decision.setObservations(this.jTAObservations.getText());
            decision.setDisallowances(this.jTADisallowances.getText());
            decision.setSanctions(this.jTASanctions.getText());
            // Project and iteration are set only on insert; updates keep the record's own.
            decision.setProject(this.project);
            decision.setIteration(this.iteration);
            // On a false result nothing is logged and export stays disabled.
            if (DatabaseGeneration.getInstance().insert(decision)) {
                // The log entry takes the user's e-mail, the node label without " (Concluído)",
                // the action word and the decision's own text.
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Cadastrou", decision.toString(decision));
                // Kept so that later saves update it and the export reads it.
                this.decision = decision;
                this.jBExport.setEnabled(true);
            }
        } else {
            // The stored record is edited in place with every value the form holds, then updated.
            this.decision.setTermDate((Date) this.dFDate.getValue());
            this.decision.setStatus(this.jCBStatus.getSelectedItem().toString());
            this.decision.setObservations(this.jTAObservations.getText());
            this.decision.setDisallowances(this.jTADisallowances.getText());
            this.decision.setSanctions(this.jTASanctions.getText());
            if (DatabaseGeneration.getInstance().update(this.decision)) {
                // Logged with "Alterou" only on a successful update.
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Alterou", this.decision.toString(this.decision));
            }
        }
    }

    /**
     * Exports the decision as last loaded or saved; unsaved edits are not included.
     */
    private void jBExportActionPerformed(ActionEvent evt) {
        // decision is never null here, since the button is enabled only after a record was loaded
        // or an insert set the field.
        new DecisionMakingPdf().exportArtifacts(this.decision, true);
    }
}
