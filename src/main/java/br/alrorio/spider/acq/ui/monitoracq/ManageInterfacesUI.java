/*
 * Shows and edits the interfaces stored for one project iteration during monitoring, as a Swing
 * panel with two tabs: one creates and applies a selection checklist, the other has a table and
 * form for interface records that each carry a PDF. The constructor finds the project from the
 * combo selection and the iteration from the given number. It then loads the checklist, table rows
 * and finished flag, keyed by the tree node label without the " (Concluído)" suffix. Clicking a
 * row loads it into the shared fields interface1 and file. Save, Update and Delete write through
 * DatabaseGeneration, log through RegisterLog, then reload the table and clear the form.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Interface;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.InterfacesPdf;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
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
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ManageInterfacesUI extends JPanel {

    private JTree tree;
    private Project project;
    private DefaultMutableTreeNode node;
    /**
     * Header names and row storage handed to the table model in the constructor; rows are then
     * added and removed through tableModel.
     */
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    /**
     * Delete icon placed in the last column of every row; it is created once and reused by
     * loadTableData.
     */
    private ImageIcon garbageCan;
    /**
     * Interface picked by the most recent click on a table row; Update edits it and Delete removes
     * it. Only a row click assigns it, and jBSave uses its own local variable, so saving a new
     * record leaves this selection as it was.
     */
    private Interface interface1;
    /**
     * Stored record of this node's function, or null when none was found at construction; it feeds
     * the finished check box and is replaced by whatever saveFunctionStatusAction returns on each
     * toggle.
     */
    private FunctionByProject function;
    private User user;
    /**
     * PDF attached to the form, set by the file chooser or by a row click from the stored bytes;
     * jBClearActionPerformed resets it to null, and Save then refuses until a new file is chosen.
     */
    private File file;
    private Iteration iteration;
    /**
     * Checklist for this function, project and iteration, taken as the first match found; null
     * means none exists yet, which makes jBChecklistActionPerformed insert rather than update.
     */
    private Checklist checklist;
    /**
     * Original label of jBChecklist1, kept so each relabel appends the checklist name to the base
     * text and not to an already extended label.
     */
    private String buttonText;
    private ButtonGroup buttonGroup1;
    private JButton jBChecklist;
    private JButton jBChecklist1;
    private JButton jBClear;
    private JButton jBClear1;
    private JToggleButton jBFile;
    private JButton jBSave;
    private JButton jBUpdate;
    private JCheckBox jCBFinished;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JPanel jPCriteria;
    private JPanel jPFactors;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JTextArea jTADescription;
    private JTextField jTFInterface;
    private JTable jTInterfaces;
    private JTabbedPane jTPane;

    public ManageInterfacesUI(DefaultComboBoxModel comboModel, JTree tree,
            DefaultMutableTreeNode node, User user,
            String iterationNumber) {
        // The combo's selected text is looked up as a project name; the iteration lookup then uses
        // that project, the iteration number and the "monitor" string.
        project = DatabaseGeneration.getInstance().getProjectByName(
                comboModel.getSelectedItem().toString());
        iteration = DatabaseGeneration.getInstance().getIterationByProject(
                project, iterationNumber, "monitor");
        // Components must exist before isEditable and the label read below touch them, so
        // initComponents runs first. A completed iteration passes false, which hides the editing
        // buttons and the finished check box.
        initComponents();
        isEditable(!iteration.isCompleted());

        buttonText = jBChecklist1.getText();

        this.user = user;
        this.node = node;
        this.tree = tree;
        garbageCan = new IconsCollection().garbageCanIcon();
        // Column order matters to the click handler: index 0 holds the id it parses, and with four
        // columns the last (3) deletes and the one before it (2) opens the PDF.
        columns = new Vector<>();
        data = new Vector<>();
        columns.add("id");
        columns.add("Interface");
        columns.add("Checklist");
        columns.add("Excluir");
        tableModel = TableModels.modelFourColumnsWithTwoImages(columns, data);
        jTInterfaces.setModel(tableModel);

        // The node label can carry " (Concluído)", so it is stripped before each lookup; a node
        // shown as "Name (Concluído)" searches for "Name". The query runs twice here, once to test
        // for emptiness and once to take the first result.
        if (!DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(
                node.toString().replace(" (Concluído)", ""), project, iteration).isEmpty()) {
            checklist = (Checklist) DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(
                    node.toString().replace(" (Concluído)", ""), project, iteration).get(0);
            jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: " + checklist.getChecklist() + "</html>");
        }
        // Rows load only when the iteration has at least one interface; otherwise the table keeps
        // its empty model.
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(
                Interface.class, project, iteration).isEmpty()) {
            loadTableData();
        }
        // When a function record exists, its stored finished flag sets the check box; otherwise
        // the box stays unchecked and function stays null.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(
                node.toString().replace(" (Concluído)", ""), project, iteration).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance()
                    .getFunctionByNameAndProjectAndIteration(
                            node.toString().replace(" (Concluído)", ""),
                            project, iteration).get(0);
            jCBFinished.setSelected(function.isFinished());
        }
        // Column restrictions are applied last, after the four-column model is installed, so they
        // act on the real columns and not the generic ones from initComponents.
        jTInterfaces = TableModels.setColumnsRestrictionsTwoImages(jTInterfaces);
    }

    /**
     * Shows or hides the controls that change data. The export button and the two checklist
     * buttons are not in this set, so they stay visible for completed iterations.
     */
    private void isEditable(boolean isEditable) {
        jBSave.setVisible(isEditable);
        jBClear.setVisible(isEditable);
        jBFile.setVisible(isEditable);
        jBUpdate.setVisible(isEditable);
        jCBFinished.setVisible(isEditable);
    }

    /**
     * Rebuilds the table from the database. Rows are removed from the last index down so each
     * removal leaves the remaining indices valid; with 3 rows it removes 2, 1, then 0. Each
     * interface becomes one row: its id as text, its name, a PDF icon and the delete icon.
     */
    private void loadTableData() {
        if (jTInterfaces.getRowCount() > 0) {
            for (int i = jTInterfaces.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        }
        ArrayList<Interface> interfaces = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(
                Interface.class, project, iteration);
        Iterator it = interfaces.iterator();
        while (it.hasNext()) {
            Interface interface1 = (Interface) it.next();
            // The id is stored as text because the click handler reads it back with toString and
            // Integer.parseInt.
            tableModel.addRow(new Object[]{interface1.getIdInterface() + "",
                        interface1.getName(), new IconsCollection().pdfSmallIcon(), garbageCan});
        }
    }

    /**
     * Builds and lays out every component and connects each listener to the handler methods below;
     * it reads no database state.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jTPane = new JTabbedPane();
        jPCriteria = new JPanel();
        jBChecklist = new JButton();
        jBChecklist1 = new JButton();
        jPFactors = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTInterfaces = new JTable();
        jLabel1 = new JLabel();
        jTFInterface = new JTextField();
        jLabel4 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTADescription = new JTextArea();
        jBFile = new JToggleButton();
        jCBFinished = new JCheckBox();
        jBClear1 = new JButton();

        setAutoscrolls(true);

        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar Novo");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new Dimension(137, 29));
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new Color(255, 255, 255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled and is enabled only by a click on a table row, so it acts on the
        // interface that click loads.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new Dimension(137, 29));
        jBUpdate.setSize(new Dimension(137, 29));
        jBUpdate.addActionListener(new ActionListener() {
            @Override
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Switching tabs clears the form and enables or disables the bottom buttons through
        // jTPaneStateChanged.
        jTPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        jBChecklist.setBackground(new Color(255, 255, 255));
        // Both checklist buttons use the same resized image with the text centered horizontally
        // and placed at the top.
        jBChecklist.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jBChecklist.setText("Criar Checklist de Seleção de Interfaces");
        jBChecklist.setHorizontalTextPosition(0);
        jBChecklist.setIconTextGap(20);
        jBChecklist.setVerticalTextPosition(1);
        jBChecklist.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent evt) {
                jBChecklistMouseExited(evt);
            }
            @Override
            public void mouseEntered(MouseEvent evt) {
                jBChecklistMouseEntered(evt);
            }
        });
        jBChecklist.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBChecklistActionPerformed(evt);
            }
        });

        jBChecklist1.setBackground(new Color(255, 255, 255));
        jBChecklist1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jBChecklist1.setText("Aplicar Checklist de Seleção de Interfaces");
        jBChecklist1.setHorizontalTextPosition(0);
        jBChecklist1.setIconTextGap(20);
        jBChecklist1.setVerticalTextPosition(1);
        jBChecklist1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent evt) {
                jBChecklist1MouseExited(evt);
            }
            @Override
            public void mouseEntered(MouseEvent evt) {
                jBChecklist1MouseEntered(evt);
            }
        });
        jBChecklist1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBChecklist1ActionPerformed(evt);
            }
        });

        GroupLayout jPCriteriaLayout = new GroupLayout(jPCriteria);
        jPCriteria.setLayout(jPCriteriaLayout);
        jPCriteriaLayout.setHorizontalGroup(
            jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jBChecklist, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPCriteriaLayout.setVerticalGroup(
            jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .add(jBChecklist, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTPane.addTab("Definir Critérios", jPCriteria);

        // This four-row model with generic titles lasts only until the constructor installs
        // tableModel.
        jTInterfaces.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Single selection keeps getSelectedRow in the click handler pointing at the one row that
        // was clicked.
        jTInterfaces.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTInterfaces.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTInterfacesMouseClicked(evt);
            }
        });
        jTInterfaces.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                jTInterfacesMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTInterfaces);

        jLabel1.setText("Interface:");

        jTFInterface.setPreferredSize(new Dimension(84, 30));

        jLabel4.setText("Descrição:");

        jTADescription.setColumns(20);
        // Line wrap keeps long descriptions within the scroll pane's width.
        jTADescription.setLineWrap(true);
        jTADescription.setRows(5);
        jScrollPane3.setViewportView(jTADescription);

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

        GroupLayout jPFactorsLayout = new GroupLayout(jPFactors);
        jPFactors.setLayout(jPFactorsLayout);
        jPFactorsLayout.setHorizontalGroup(
            jPFactorsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPFactorsLayout.createSequentialGroup()
                .add(jPFactorsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jPFactorsLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE))
                    .add(jPFactorsLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(jPFactorsLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4))
                    .add(jPFactorsLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPFactorsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE)
                            .add(jTFInterface, GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE)))
                    .add(2, jPFactorsLayout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(jBFile, GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPFactorsLayout.setVerticalGroup(
            jPFactorsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPFactorsLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTFInterface, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jBFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This is tab index 1; jBSave and jBUpdate act only while it is selected, and index 0 is
        // the criteria tab.
        jTPane.addTab("Interfaces para Gerenciar", jPFactors);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new ActionListener() {
            @Override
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
            @Override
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
                .addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
                .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)
            .add(jTPane, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, layout.createSequentialGroup()
                .addContainerGap()
                .add(jTPane, GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCBFinished)
                    .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(19, 19, 19))
        );
    }

    /**
     * Inserts a new interface from the form. A missing attachment is reported first and stops the
     * save, and then the form must pass isFormFilled. On a successful insert the action is logged
     * under the stripped function name, the table reloads and the form is cleared, which also
     * drops the attachment and disables Update. On failure the form keeps its contents.
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        if (jTPane.getSelectedIndex() == 1) {
            if (file == null) {
                JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente ao checklist.", "Aviso", JOptionPane.WARNING_MESSAGE);
            } else if (SupportFunctions.isFormFilled(jPFactors)) {
                // A local variable, so the field holding the selected row is not replaced.
                Interface interface1 = new Interface();
                interface1.setName(jTFInterface.getText());
                interface1.setDescription(jTADescription.getText());
                interface1.setChecklist(SupportFunctions.getBytesFromFile(file));
                interface1.setProject(project);
                interface1.setIteration(iteration);
                if (DatabaseGeneration.getInstance().insert(interface1)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", interface1.toString(interface1));
                    loadTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
    }

    /**
     * Resets the form. Save, update, delete and tab switches also call it, passing the event or
     * null, since the event is never read.
     */
    private void jBClearActionPerformed(ActionEvent evt) {
        jTFInterface.setText("");
        jTADescription.setText("");
        jBUpdate.setEnabled(false);
        file = null;
    }

    /**
     * Writes the form values into the interface chosen by the last row click and updates it. The
     * attachment is read again from file, which that click set from the stored bytes, so a record
     * keeps its PDF unless a new file was chosen. On success it logs "Alterou", reloads the table
     * and clears the form.
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {
        if (jTPane.getSelectedIndex() == 1) {
            if (SupportFunctions.isFormFilled(jPFactors)) {
                interface1.setName(jTFInterface.getText());
                interface1.setDescription(jTADescription.getText());
                interface1.setChecklist(SupportFunctions.getBytesFromFile(file));
                if (DatabaseGeneration.getInstance().update(interface1)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", interface1.toString(interface1));
                    loadTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
    }

    /**
     * Saves the finished flag through CommonActions and keeps the returned function for the next
     * toggle.
     */
    private void jCBFinishedActionPerformed(ActionEvent evt) {
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree, iteration);
    }

    /**
     * Exports this project iteration's interfaces through InterfacesPdf; the table and form play
     * no part.
     */
    private void jBClear1ActionPerformed(ActionEvent evt) {
        new InterfacesPdf().exportInterfaces(project, iteration, true);
    }

    /**
     * Any tab change clears the form first. Tab 0 disables all four bottom buttons. Tab 1 enables
     * clear, export and save, while Update stays off until a row is clicked.
     */
    private void jTPaneStateChanged(ChangeEvent evt) {
        jBClearActionPerformed(null);
        if (jTPane.getSelectedIndex()==0) {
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
    }

    /**
     * Calls SetParametersTool.initCreateCriterion, then asks for the name given to the created
     * checklist. Cancel returns null and blank input is ignored, so nothing is stored in either
     * case.
     */
    private void jBChecklistActionPerformed(ActionEvent evt) {
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if (name != null && name.trim().length() > 0) {
            // With no checklist yet, a new one is inserted for this function, project and
            // iteration. If the insert fails, the field is reset to null so a later attempt
            // inserts again instead of updating a record that was never stored.
            if (checklist==null) {
                checklist = new Checklist();
                checklist.setChecklist(name);
                checklist.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist.setProject(project);
                checklist.setIteration(iteration);
                if (DatabaseGeneration.getInstance().insert(checklist)) {
                    jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: " + checklist.getChecklist() + "</html>");
                } else {
                    checklist = null;
                }
            } else {
                // An existing checklist is only renamed, and the label is refreshed only if the
                // update succeeds.
                checklist.setChecklist(name);
                if (DatabaseGeneration.getInstance().update(checklist)) {
                    jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: " + checklist.getChecklist() + "</html>");
                }
            }
        }
    }

    private void jTInterfacesMouseMoved(MouseEvent evt) {
        // The table returned by CommonActions is stored back into the field.
        jTInterfaces = CommonActions.setMouseCursorAction(jTInterfaces, evt);
    }

    /**
     * Handles clicks on the table. A click below the last row gives -1, which isRowSelected
     * reports as unselected, so nothing happens. A click on a selected row loads that interface
     * into the form and writes its stored PDF to a file for a later Update. It then checks the
     * clicked column: with four columns, column 3 asks to delete and column 2 opens the PDF.
     */
    private void jTInterfacesMouseClicked(MouseEvent evt) {
        int line=jTInterfaces.rowAtPoint(evt.getPoint());
        int column=jTInterfaces.columnAtPoint(evt.getPoint());
        if (jTInterfaces.getRowCount() > 0) {
            if (jTInterfaces.isRowSelected(line)) {
                jBUpdate.setEnabled(true);
                // The id comes from column 0 of the model at the selected row, which single
                // selection makes the clicked row.
                interface1 = DatabaseGeneration.getInstance().findById(Interface.class, Integer.parseInt(tableModel.getValueAt(jTInterfaces.getSelectedRow(), 0).toString()));
                jTFInterface.setText(interface1.getName());
                jTADescription.setText(interface1.getDescription());
                file = SupportFunctions.createFile(interface1.getChecklist(), "file.pdf");
                //trecho que verifica se o usuario deseja excluir a interface
                if (column == jTInterfaces.getColumnCount() - 1 && !iteration.isCompleted()) {
                    // Deletion needs confirmation. On success it is logged as "Excluiu", the form
                    // is cleared because it still shows the deleted record, and the table reloads.
                    if (SupportFunctions.question("Deseja excluir a interface selecionada?")) {
                        if (DatabaseGeneration.getInstance().remove(interface1)) {
                            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", interface1.toString(interface1));
                            jBClearActionPerformed(null);
                            loadTableData();
                        }
                    }
                }
                // Clicking the PDF icon in column 2 of the four-column table writes the bytes to a
                // temporary file and opens it; unlike deletion, this also works for completed
                // iterations.
                if (column == jTInterfaces.getColumnCount() - 2) {
                    SupportFunctions.createAndOpenTempFile(interface1.getChecklist(), "interfaceTemp.pdf");
                }
            }
        }
    }

    /**
     * Applying needs a created checklist; without one, only a warning is shown. Otherwise the
     * checklist name is shown so the user can look it up in the checklist tool, and then
     * SetParametersTool.initApplyChecklist is called.
     */
    private void jBChecklist1ActionPerformed(ActionEvent evt) {
        if (checklist==null) {
            JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
        } else {
            JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: " + checklist.getChecklist());
            SetParametersTool.initApplyChecklist("admin", "");
        }
    }

    /**
     * Chooses the PDF attachment through a chooser limited by the PDF filter; cancelling keeps any
     * file chosen earlier.
     */
    private void jBFileActionPerformed(ActionEvent evt) {
        JFileChooser jFCChecklist = new JFileChooser();
        jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
        int status = jFCChecklist.showOpenDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) {
            file = jFCChecklist.getSelectedFile();
        }
    }

    /**
     * Hover handlers switch jBChecklist to a hand cursor on entry and back to the default cursor
     * on exit.
     */
    private void jBChecklistMouseEntered(MouseEvent evt) {
        jBChecklist.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void jBChecklistMouseExited(MouseEvent evt) {
        jBChecklist.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The same hover behaviour for jBChecklist1.
     */
    private void jBChecklist1MouseEntered(MouseEvent evt) {
        jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void jBChecklist1MouseExited(MouseEvent evt) {
        jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
