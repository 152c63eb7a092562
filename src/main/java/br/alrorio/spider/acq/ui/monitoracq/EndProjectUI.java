/*
 * Shows and saves the closing record of the project selected in the combo: a date, a description
 * and a PDF term stored as bytes. The constructor resolves the project, builds the widgets, then
 * fills them from the first stored record and from the matching function status. The file chooser
 * only sets the file field. Save reads that file into bytes and either inserts a new record or
 * updates the loaded one, and it logs each successful write. The view button writes the stored
 * bytes to a temporary PDF and opens it, and it is enabled only once a record exists.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.EndProject;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Closing of the project: the closing term (a PDF), its date and a description, one record per
 * project. The activity belongs to no iteration.
 */
public class EndProjectUI extends JPanel {

    /**
     * Handed to the status action together with the node; not read anywhere else here.
     */
    private JTree tree;
    private Project project;
    /**
     * Its label, minus the completion suffix, names the function record and each log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Null when no function record matches the node; replaced by whatever the status action
     * returns.
     */
    private FunctionByProject function;
    /**
     * Null until a record is loaded or inserted; decides between insert and update on save.
     */
    private EndProject endProject;
    /**
     * The attachment sent on save: the chosen PDF or a temporary copy of the stored term.
     */
    private File file;
    /**
     * Its e-mail tags every log entry written by this screen.
     */
    private User user;
    private DateField dFDate;
    private JToggleButton jBFile;
    private JToggleButton jBFile1;
    private JButton jBSave;
    private JCheckBox jCBFinished_;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JPanel jPanel3;
    private JScrollPane jScrollPane6;
    private JSeparator jSeparator1;
    private JTextArea jTADescription;

    /**
     * The project comes from the combo's selected name, before any component exists.
     */
    public EndProjectUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
        // Runs before initComponents because it needs no widget; a null selection would fail at
        // toString.
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        // Must precede the loading below, which writes into dFDate, jTADescription and jBFile1.
        initComponents();
        this.user = user;
        this.node = node;
        this.tree = tree;

        // One closing term per project: the first one stored is shown and updated.
        if (!DatabaseGeneration.getInstance().getObjectByProject(EndProject.class, this.project).isEmpty()) {
            // Only element 0 is read, so any further records of the project stay unseen and
            // unchanged.
            this.endProject = (EndProject) DatabaseGeneration.getInstance().getObjectByProject(EndProject.class, this.project).get(0);
            this.dFDate.setValue(this.endProject.getTermDate());
            this.jTADescription.setText(this.endProject.getDescription());
            // The stored term becomes the current attachment, so a save without a new file keeps
            // it.
            this.file = SupportFunctions.createFile(this.endProject.getTerm(), "temp.pdf");
            // Enabled here because endProject is now set, and the view handler reads it.
            this.jBFile1.setEnabled(true);
        }

        // The node label may carry " (Concluído)", which is stripped before the lookup.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
            // When nothing matches, the field stays null and the checkbox keeps Swing's default
            // unticked state until the first toggle.
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
            this.jCBFinished_.setSelected(this.function.isFinished());
        }
    }

    /**
     * Builds the widgets and binds each handler; the handlers read fields that the constructor
     * sets only after this returns.
     */
    private void initComponents() {
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        jLabel5 = new JLabel();
        dFDate = new DateField();
        jLabel7 = new JLabel();
        jScrollPane6 = new JScrollPane();
        jTADescription = new JTextArea();
        jBFile = new JToggleButton();
        jBFile1 = new JToggleButton();
        jBSave = new JButton();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        jLabel5.setText("Data:");
        jLabel7.setText("Descrição:");
        jTADescription.setColumns(20);
        jTADescription.setLineWrap(true);
        jTADescription.setRows(5);
        jScrollPane6.setViewportView(jTADescription);

        jBFile.setIcon(new IconsCollection().uploadIcon());
        jBFile.setBackground(new Color(255, 255, 255));
        jBFile.setText("Anexar Arquivo");
        jBFile.setPreferredSize(new Dimension(141, 30));
        jBFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBFileActionPerformed(evt);
            }
        });

        jBFile1.setIcon(new IconsCollection().pdfIcon());
        jBFile1.setBackground(new Color(255, 255, 255));
        jBFile1.setText("Ver Arquivo");
        // Stays disabled until a term is stored.
        jBFile1.setEnabled(false);
        jBFile1.setPreferredSize(new Dimension(141, 30));
        jBFile1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBFile1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Both file buttons start at 291 pixels and may grow, so they share one row under the
        // 589-pixel date and description fields.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel5)
                        .add(dFDate, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel7)
                        .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jPanel3Layout.createSequentialGroup()
                            .add(jBFile, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jBFile1, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)))
                    .addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabel5)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(dFDate, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel7)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jBFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                        .add(jBFile1, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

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

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 346-pixel gap stretches, so the checkbox stays at the left and the save button at
        // the right, each with an 8-pixel margin.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .add(8, 8, 8)
                    .add(jCBFinished_)
                    .addPreferredGap(LayoutStyle.RELATED, 346, Short.MAX_VALUE)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(8, 8, 8))
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, 147, Short.MAX_VALUE)
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jCBFinished_)
                        .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(22, 22, 22)));
    }

    /**
     * No iteration: the record is looked up by project and node label only.
     */
    private void jCBFinished_ActionPerformed(ActionEvent evt) {
        // The returned record replaces the field, so the next toggle starts from it rather than
        // from the record read at construction.
        this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, this.jCBFinished_.isSelected(), this.function, this.tree);
    }

    /**
     * Cancelling the dialog keeps any file chosen before or restored from the stored term.
     */
    private void jBFileActionPerformed(ActionEvent evt) {
        JFileChooser jFCTerm = new JFileChooser();
        jFCTerm.setFileFilter(FileChooseFilters.filterPdf());
        int status = jFCTerm.showOpenDialog(null);
        // Only an approved choice is taken, and getSelectedFile is used as returned.
        if (status == JFileChooser.APPROVE_OPTION) {
            this.file = jFCTerm.getSelectedFile();
        }
    }

    /**
     * Saving is refused until a term is set, either attached here or restored from the stored
     * record.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        // With no file, nothing is written and endProject is left as it was.
        if (this.file == null) {
            JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente ao termo de encerramento.", "Aviso", JOptionPane.WARNING_MESSAGE);
        } else if (this.endProject == null) {
            // The record stays local until the insert succeeds; if insert returns false, the field
            // stays null and the next save tries an insert again.
            EndProject endProject = new EndProject();
            endProject.setTermDate((Date) this.dFDate.getValue());
            endProject.setDescription(this.jTADescription.getText());
            // The whole file is read into the record on each save, so a later save with no new
            // choice rewrites the same bytes.
            endProject.setTerm(SupportFunctions.getBytesFromFile(this.file));
            // The project link is set only on insert; an update keeps the link the loaded record
            // already carries.
            endProject.setProject(this.project);
            if (DatabaseGeneration.getInstance().insert(endProject)) {
                // Logged only after a successful insert, with the user's e-mail, the node label
                // without the suffix, the verb and the record's string form.
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Cadastrou", endProject.toString(endProject));
                // Kept so that later saves update it and "Ver Arquivo" shows it.
                this.endProject = endProject;
                this.jBFile1.setEnabled(true);
            }
        } else {
            // Date, description and term are overwritten from the form even when unchanged; with
            // no new PDF chosen, the term bytes come from the temporary copy.
            this.endProject.setTermDate((Date) this.dFDate.getValue());
            this.endProject.setDescription(this.jTADescription.getText());
            this.endProject.setTerm(SupportFunctions.getBytesFromFile(this.file));
            // If the update fails, the in-memory record already holds the new values and nothing
            // is logged.
            if (DatabaseGeneration.getInstance().update(this.endProject)) {
                RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Alterou", this.endProject.toString(this.endProject));
            }
        }
    }

    /**
     * Opens the stored term, not a file chosen but not yet saved.
     */
    private void jBFile1ActionPerformed(ActionEvent evt) {
        // endProject is non-null here because the button is enabled only after it is set, in the
        // constructor or after an insert; the stored bytes are written under this temporary name
        // and opened.
        SupportFunctions.createAndOpenTempFile(this.endProject.getTerm(), "endProjectTemp.pdf");
    }
}
