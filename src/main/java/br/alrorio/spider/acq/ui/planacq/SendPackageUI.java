/*
 * A Swing panel for one acquisition-plan task that lists the suppliers chosen for a project, takes
 * a return deadline and return email, and sends the stored solicitation package. The constructor
 * finds the project from the combo box selection and loads the first stored SolicitationPackage
 * and SolicitationPackageAppend. It writes the annex to a zip file, which shows the package size
 * and later gates sending. It then fills a one-column supplier table and restores the task's
 * finished flag. The checkbox saves task status through CommonActions, while the button saves
 * deadline and email and then opens SendingEmailUI over a faded pane.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;

public class SendPackageUI extends JPanel {
    /**
     * Tree.
     */
    private JTree tree;
    /**
     * Related Project.
     */
    private Project project;
    /**
     * Related Node
     */
    private DefaultMutableTreeNode node;
    /**
     * Table Columns.
     */
    private Vector columns;
    /**
     * Table Data.
     */
    private Vector data;
    /**
     * Table Model.
     */
    private DefaultTableModel tableModel;
    /**
     * Related function.
     */
    private FunctionByProject function;
    /**
     * User variable.
     */
    private User user;
    /**
     * Generated RFQ package.
     */
    private File emailTemp;
    /**
     * Package to be sent.
     */
    private SolicitationPackage packet;
    /**
     * Annexes of RFQ.
     */
    private SolicitationPackageAppend packetAppend;
    /**
     * Size of package, is used to remember the user the annex size limits.
     */
    private float sizeInMega;
    /**
     * Format size.
     */
    private DecimalFormat dF = new DecimalFormat("#.##");
    /**
     * Interface parent.
     */
    private MainUI parent;

    /**
     * Creates new form SendPackageUI
     * @param comboModel project combo box model.
     * @param tree tree of Acquisition Plan UI.
     * @param node selected node.
     * @param user Current logged user.
     * @param parent Interface parent.
     */
    public SendPackageUI(DefaultComboBoxModel comboModel, JTree tree,
            DefaultMutableTreeNode node, User user, MainUI parent) {
        // Must run first: every later step writes into components such as jTFEmail, dFDeadline,
        // jLSize and jTSupplier, which stay null until this creates them.
        initComponents();
        this.parent = parent;

        // The project is found by the display text of the selected combo item, so a null selection
        // fails here on toString.
        project = DatabaseGeneration.getInstance().getProjectByName(
                comboModel.getSelectedItem().toString());

        // A completed plan hides the checkbox and the send button, leaving the panel read-only.
        this.isEditable(!project.isPlanCompleted());

        if (!DatabaseGeneration.getInstance().getObjectByProject(
                SolicitationPackage.class, project).isEmpty()) {
            // Only the first stored package is used; its email and deadline prefill the form.
            packet = (SolicitationPackage) DatabaseGeneration.getInstance()
                    .getObjectByProject(SolicitationPackage.class, project)
                    .get(0);
            jTFEmail.setText(packet.getEmail());
            // The deadline is optional, so a missing one leaves the DateField at its own default.
            if (packet.getDeadline() != null) {
                dFDeadline.setValue(packet.getDeadline());
            }
        }
        if (!DatabaseGeneration.getInstance().getObjectByProject(
                SolicitationPackageAppend.class, project).isEmpty()) {
            packetAppend = (SolicitationPackageAppend) DatabaseGeneration.
                    getInstance().getObjectByProject(
                    SolicitationPackageAppend.class, project).get(0);

            // When the annex holds no package bytes, emailTemp stays null, and the send button
            // then refuses with the "generate first" message.
            if (packetAppend.getSolicitationPackage() != null) {
                emailTemp = SupportFunctions.createFile(packetAppend
                        .getSolicitationPackage(), project.getName() + ".zip");
                // Bytes are divided by 1,048,576 to get megabytes; for example, 1,572,864 bytes
                // give 1.5, shown as "Tamanho do Pacote: 1.5MB" through the "#.##" format.
                sizeInMega = (emailTemp.length() / (1024f * 1024f));
                jLSize.setText(jLSize.getText() + this.dF.format(sizeInMega)
                        + "MB");

            }
        }

        this.user = user;
        this.node = node;
        this.tree = tree;

        columns = new Vector();
        data = new Vector();
        columns.add("Fornecedor");

        // This one-column model replaces the four-column placeholder model set in initComponents.
        tableModel = TableModels.modelOneColumns(columns, data);

        jTSupplier.setModel(tableModel);

        //loads the identified suppliers into the table.
        if (!DatabaseGeneration.getInstance().getObjectByProject(
                IdentifiedSupplier.class, project).isEmpty()) {
            // The table is filled only when the project has identified suppliers; otherwise it
            // stays empty.
            this.loadTableData();
        }
        //verifies if FunctionbyProject Exists.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
                node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().
                    getFunctionByNameAndProject(node.toString().replace(
                    " (Concluído)", ""), project).get(0);
            this.jCBFinished_.setSelected(this.function.isFinished());

        }
    }

    /**
     * Shows or hides the editing controls.
     * @param isEditable Defines if project is
     * or not enabled for editing.
     */
    private void isEditable(boolean isEditable) {
        jCBFinished_.setVisible(isEditable);
        jButton1.setVisible(isEditable);
    }
    
    /**
     * Initializes the form components.
     */
    private void initComponents() {
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        jTSupplier = new JTable();
        jButton1 = new JButton();
        jLSize = new JLabel();
        jLabel1 = new JLabel();
        dFDeadline = new DateField();
        jLabel2 = new JLabel();
        jTFEmail = new JTextField();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        // This placeholder model is overwritten by the constructor once the real model exists.
        jTSupplier.setModel(new DefaultTableModel(new Object[][]{
            {null, null, null, null}, {null, null, null, null},
            {null, null, null, null}, {null, null, null, null}
        }, new String[]{
            "Title 1", "Title 2", "Title 3", "Title 4"
        }));
        // Mode 0 is single selection, so only one supplier row can be selected at a time.
        jTSupplier.setSelectionMode(0);
        jScrollPane1.setViewportView(jTSupplier);

        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setText("Enviar Pacote");
        jButton1.setPreferredSize(new Dimension(137, 29));
        jButton1.setIcon(new IconsCollection().emailIcon());
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLSize.setText("Tamanho do Pacote: ");

        jLabel1.setText("Deadline de Retorno:");

        dFDeadline.setPreferredSize(new Dimension(76, 30));

        jLabel2.setText("Email de Retorno:");

        jTFEmail.setPreferredSize(new Dimension(84, 30));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // In these layout calls, -1 and -2 mark default and preferred sizes, and 32767 lets a
        // component stretch as the panel grows.
        layout.setHorizontalGroup(
                layout.createParallelGroup(1).add(2,
                jSeparator1, -1, 618, 32767).add(layout.createSequentialGroup().add(8, 8, 8).add(
                jCBFinished_).addPreferredGap(0,
                318, 32767).add(jButton1, -2, -1, -2).addContainerGap()).add(
                layout.createSequentialGroup().addContainerGap().add(jScrollPane1,
                -1, 578, 32767).addContainerGap()).add(
                layout.createSequentialGroup().addContainerGap().add(jLSize).addContainerGap(
                467, 32767)).add(
                layout.createSequentialGroup().addContainerGap().add(
                layout.createParallelGroup(1).add(dFDeadline,
                -1, 154, 32767).add(jLabel1,
                -1, 154,
                32767)).addPreferredGap(0).add(
                layout.createParallelGroup(1).add(
                layout.createSequentialGroup().add(jLabel2).add(304,
                304, 304)).add(2, jTFEmail, -1,
                414, 32767)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(1).add(2,
                layout.createSequentialGroup().add(8, 8, 8).add(jScrollPane1,
                -2, 254, -2).addPreferredGap(0).add(
                jLSize).addPreferredGap(1).add(
                layout.createParallelGroup(3).add(jLabel1).add(
                jLabel2, -2, 16, -2)).addPreferredGap(0).add(
                layout.createParallelGroup(1).add(2, jTFEmail, -2,
                -1, -2).add(2,
                dFDeadline, -2,
                -1, -2)).addPreferredGap(0,
                100, 32767).add(jSeparator1, -2, -1, -2).addPreferredGap(0).add(
                layout.createParallelGroup(3).add(jCBFinished_).add(
                jButton1, -2, -1, -2)).add(17, 17, 17)));
    }

    /**
     * Load table data from Supplier list.
     */
    private void loadTableData() {
        // Rows are removed from last to first so the remaining indices stay valid while the model
        // shrinks.
        if (jTSupplier.getRowCount() > 0) {
            for (int i = jTSupplier.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        }

        // Suppliers are read fresh from the database on each call rather than cached.
        ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance().getObjectByProject(IdentifiedSupplier.class, project);

        Iterator it = suppliers.iterator();

        while (it.hasNext()) {
            IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();

            // Only suppliers flagged as selected are shown, and each row holds just the supplier
            // name.
            if (supplier.isSelected()) {
                tableModel.addRow(new Object[]{supplier.getSupplier().getName()});
            }
        }
    }

    /**
     * Method used to save new task status changed by the user.
     *
     * @param evt event used to save the function.
     */
    private void jCBFinished_ActionPerformed(ActionEvent evt) {
        // The returned function is kept so that later toggles update the same saved record instead
        // of passing the previous null or stale value.
        this.function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished_.isSelected(), function, tree);
    }

    /**
     * Saves the return deadline and email and sends the package to the suppliers.
     *
     * @param evt button event.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // A null emailTemp means the constructor found no generated package bytes for this
        // project.
        if (this.emailTemp == null) {
            JOptionPane.showMessageDialog(null,
                    "Você deve primeiro gerar o pacote de solicitação.");
        } else {
            if (SupportFunctions.isFormFilled(this)) {
                // Two confirmations are chained with &&, so the second question is asked only if
                // the first is accepted, and cancelling either stops the send.
                if (SupportFunctions.question("O pacote possui o tamanho de "
                        + this.dF.format(sizeInMega) + ". "
                        + "Por favor, antes de continuar certifique-se\n"
                        + "que seu servidor de email aceita anexos deste tamanho.\n\n"
                        + "Deseja continuar?") && SupportFunctions.question("Esta operação poderá levar alguns minutos.\n\n"
                        + "Deseja Continuar?")) {

                    // The DateField value is cast to Date and stored along with the typed email on
                    // the loaded package.
                    this.packet.setDeadline((Date) dFDeadline.getValue());
                    this.packet.setEmail(jTFEmail.getText());


                    // The package is persisted before sending so that the stored record carries
                    // the same deadline and email that SendingEmailUI receives.
                    DatabaseGeneration.getInstance().silentUpdate(this.packet);

                    // This list is every identified supplier of the project; unlike loadTableData,
                    // it is not filtered by isSelected here.
                    ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance().getObjectByProject(IdentifiedSupplier.class, this.project);
                    // The faded pane is shown over the main window first and is then passed to
                    // SendingEmailUI as its owner, together with the true flag.
                    FadedPaneUI fadedPaneUI = new FadedPaneUI(this.parent);

                    fadedPaneUI.setVisible(true);

                    new SendingEmailUI(fadedPaneUI, true, this.user, suppliers, this.packet, this.packetAppend).setVisible(true);

                }
            }
        }
    }
    /**
     * Form components, all created in initComponents.
     */
    private DateField dFDeadline;
    private JButton jButton1;
    private JCheckBox jCBFinished_;
    private JLabel jLSize;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JTextField jTFEmail;
    private JTable jTSupplier;
}
