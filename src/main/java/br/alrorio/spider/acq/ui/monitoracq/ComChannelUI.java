/*
 * Panel for one tree node of a monitoring iteration that loads, edits and stores that iteration's
 * communication channel. The constructor resolves the project from the combo and then the
 * iteration from that project, builds the components, and only then fills them from the first
 * stored ComChannel and the node's FunctionByProject record. The comChannel field is the state the
 * handlers share: while it is null, save inserts; once it is set, later saves update it and the
 * PDF export reads it. The finish checkbox is stored on its own through CommonActions, and each
 * successful insert or update is logged under the user's e-mail.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.pdfs.ComChannelPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Communication channel of one monitoring iteration: the channel type and the responsible person
 * and channel of each side. The supplier's channel is the e-mail address that "Enviar Email" of
 * the later activities writes to, taking the first channel of the iteration.
 */
public class ComChannelUI extends JPanel {

    private JTree tree;
    private Project project;
    private DefaultMutableTreeNode node;
    private FunctionByProject function;
    /**
     * Null until a channel is loaded or inserted; decides between insert and update on save.
     */
    private ComChannel comChannel;
    private User user;
    private Iteration iteration;
    private JButton jBExport;
    private JButton jBSave;
    private JCheckBox jCBFinished_;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    private JTextField jTFAcquirer;
    private JTextField jTFChannelType;
    private JTextField jTFChannelValue;
    private JTextField jTFChannelValueSupplier;
    private JTextField jTFSupplier;

    /**
     * The project comes from the combo's selected name and the iteration from the number with the
     * "monitor" key, both before any component exists.
     */
    public ComChannelUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber) {
        // The combo must hold a selection, since toString is called on it, and the project has to
        // be resolved first because the iteration lookup below takes it.
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        // This iteration, together with the project, is what every query and every new record
        // below is tied to.
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(this.project, iterationNumber, "monitor");
        // Must run before isEditable and before any field is filled, since every component is
        // still null until it is created here.
        initComponents();
        // Only the iteration's completed flag decides this; for a completed iteration the fields
        // are still filled and can be typed in, but there is no save button or checkbox to store
        // anything.
        this.isEditable(!this.iteration.isCompleted());
        // User, node and tree are read only by the handlers, for the log entry and the checkbox
        // action, so they need not be set before the components exist.
        this.user = user;
        this.node = node;
        this.tree = tree;

        // One channel per project and iteration: the first one stored is shown and updated.
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ComChannel.class, this.project, this.iteration).isEmpty()) {
            // The same query is run again and its first entry is cast to ComChannel; that record
            // is the one later saves update.
            this.comChannel = (ComChannel) DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ComChannel.class, this.project, this.iteration).get(0);
            this.jTFChannelType.setText(this.comChannel.getChannelType());
            this.jTFAcquirer.setText(this.comChannel.getAcquirer());
            this.jTFChannelValue.setText(this.comChannel.getChannelValue());
            this.jTFSupplier.setText(this.comChannel.getSupplier());
            this.jTFChannelValueSupplier.setText(this.comChannel.getChannelValueSupplier());
            // A stored channel exists, so the PDF can be written at once without saving first.
            this.jBExport.setEnabled(true);
        }

        // The node label may carry " (Concluído)", which is stripped before the lookup.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).isEmpty()) {
            // With no matching record, function stays null and the checkbox starts unchecked; the
            // first toggle then passes that null to CommonActions.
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
     * Every text field sits inside jPanel3, which is the panel save checks for completeness; the
     * checkbox and buttons sit outside it and are never part of that check, so a new field that
     * must be filled belongs in jPanel3.
     */
    private void initComponents() {
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTFChannelType = new JTextField();
        jLabel2 = new JLabel();
        jTFAcquirer = new JTextField();
        jLabel3 = new JLabel();
        jTFChannelValue = new JTextField();
        jLabel4 = new JLabel();
        jTFSupplier = new JTextField();
        jLabel5 = new JLabel();
        jTFChannelValueSupplier = new JTextField();
        jBSave = new JButton();
        jBExport = new JButton();

        jCBFinished_.setText("Tarefa Concluída");
        // Toggling stores the finished state at once; it does not wait for the save button and
        // does not need the channel to be saved.
        jCBFinished_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        jLabel1.setText("Tipo do Meio de Comunicação:");
        jTFChannelType.setPreferredSize(new Dimension(84, 30));
        jLabel2.setText("Responsável Adquirente:");
        jTFAcquirer.setPreferredSize(new Dimension(84, 30));
        jLabel3.setText("Canal de Comunicação do Adquirente:");
        jTFChannelValue.setPreferredSize(new Dimension(84, 30));
        jLabel4.setText("Responsável Fornecedor:");
        jTFSupplier.setPreferredSize(new Dimension(84, 30));
        jLabel5.setText("Canal de Comunicação do Fornecedor (e-mail):");
        jTFChannelValueSupplier.setPreferredSize(new Dimension(84, 30));

        // One column: each label stands above its field, and the fields start at 589 pixels wide
        // and stretch with the panel.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel1)
                        .add(jTFChannelType, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel2)
                        .add(jTFAcquirer, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel3)
                        .add(jTFChannelValue, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel4)
                        .add(jTFSupplier, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                        .add(jLabel5)
                        .add(jTFChannelValueSupplier, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE))
                    .addContainerGap()));
        // Fixed 18-pixel gaps separate the label and field pairs, and the closing gap can grow so
        // the fields stay at the top when the panel is taller.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabel1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFChannelType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jLabel2)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFAcquirer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel3)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFChannelValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(jLabel4)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFSupplier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jLabel5)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTFChannelValueSupplier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar");
        jBSave.setPreferredSize(new Dimension(137, 29));
        // Save works on the comChannel field, inserting or updating it.
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBExport.setIcon(new IconsCollection().pdfSmallIcon());
        jBExport.setBackground(new Color(255, 255, 255));
        jBExport.setText("Exportar PDF");
        // Stays disabled until a channel is stored, since the PDF is written from it.
        jBExport.setEnabled(false);
        jBExport.setPreferredSize(new Dimension(137, 29));
        jBExport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBExportActionPerformed(evt);
            }
        });

        // jPanel3 goes on top, then a separator, then a row with the checkbox on the left and
        // export and save on the right; the stretchable gap of at least 200 pixels pushes the
        // buttons to the right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
        // The gap above the separator is at least 60 pixels and takes up any extra height, which
        // keeps the button row at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, 60, Short.MAX_VALUE)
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
        // The current record, possibly null, and the new checked state go to CommonActions with
        // the node and tree; whatever comes back is kept for the next toggle.
        this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, this.jCBFinished_.isSelected(), this.function, this.tree, this.iteration);
    }

    /**
     * Every field is needed: the supplier's channel is where the later e-mails go. An incomplete
     * form saves nothing.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        // The check covers only the components inside jPanel3; when it fails, the handler returns
        // without showing any message.
        if (SupportFunctions.isFormFilled(this.jPanel3)) {
            if (this.comChannel == null) {
                // A local record is built first and becomes the field only after the insert
                // succeeds, so a failed insert leaves comChannel null and the next save tries an
                // insert again.
                ComChannel comChannel = new ComChannel();
                comChannel.setChannelType(this.jTFChannelType.getText());
                comChannel.setAcquirer(this.jTFAcquirer.getText());
                comChannel.setChannelValue(this.jTFChannelValue.getText());
                comChannel.setSupplier(this.jTFSupplier.getText());
                comChannel.setChannelValueSupplier(this.jTFChannelValueSupplier.getText());
                // Project and iteration are set only on insert; an update keeps the ones the
                // record already has.
                comChannel.setProject(this.project);
                comChannel.setIteration(this.iteration);
                // A false result skips the log and leaves export disabled.
                if (DatabaseGeneration.getInstance().insert(comChannel)) {
                    // The log entry takes the user's e-mail, the node label without its "
                    // (Concluído)" suffix, the action word and the channel's own text.
                    RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Cadastrou", comChannel.toString(comChannel));
                    // Kept so that later saves update it and the export reads it.
                    this.comChannel = comChannel;
                    this.jBExport.setEnabled(true);
                }
            } else {
                // The loaded record is changed in place before the update, and the text is stored
                // exactly as typed, without trimming.
                this.comChannel.setChannelType(this.jTFChannelType.getText());
                this.comChannel.setAcquirer(this.jTFAcquirer.getText());
                this.comChannel.setChannelValue(this.jTFChannelValue.getText());
                this.comChannel.setSupplier(this.jTFSupplier.getText());
                this.comChannel.setChannelValueSupplier(this.jTFChannelValueSupplier.getText());
                if (DatabaseGeneration.getInstance().update(this.comChannel)) {
                    // Logged with "Alterou" only when the update reports success.
                    RegisterLog.registerLog(this.user.getEmail(), this.node.toString().replace(" (Concluído)", ""), "Alterou", this.comChannel.toString(this.comChannel));
                }
            }
        }
    }

    /**
     * Exports the channel as last loaded or saved; unsaved edits are not included.
     */
    private void jBExportActionPerformed(ActionEvent evt) {
        // comChannel is never null here, because the button is enabled only after a stored channel
        // was loaded or an insert set the field.
        new ComChannelPdf().exportComChannel(this.comChannel, true);
    }
}
