/*
 * Swing panel for one project step that identifies suppliers and manages their checklist
 * evaluations across two tabs. The first tab lists every supplier, with one cell that points the
 * user to the supplier-selection checklist and one that uploads a PDF evaluation. The second tab
 * lists only suppliers that already have an IdentifiedSupplier record for the project, with a
 * selection checkbox and a cell that opens the stored PDF. The constructor resolves the project
 * from the combo box's selected name, builds both table models, looks up the checklist and the
 * step's FunctionByProject, and fills the tables. Click handlers dispatch on the clicked column,
 * and most edits are refused once the project's plan is completed.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class IdentifySuppliersUI extends javax.swing.JPanel {

    /**
     * Passed with node to CommonActions.saveFunctionStatusAction when the finished checkbox is
     * toggled.
     */
    private JTree tree;
    private Project project;
    /**
     * Tree node of this step; its text with " (Concluído)" removed is the function name used for
     * lookups and log entries, so "X (Concluído)" becomes "X".
     */
    private DefaultMutableTreeNode node;
    /**
     * Column names and rows backing the first tab's model; loadTableData clears the rows through
     * tableModel.
     */
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    /**
     * Column names and rows backing the second tab's model, which shows only suppliers with a
     * record for this project.
     */
    private Vector tab2Columns;
    private Vector tab2Data;
    private DefaultTableModel tab2TableModel;
    /**
     * Null when no FunctionByProject matches the step; after each toggle it holds whatever
     * saveFunctionStatusAction returned.
     */
    private FunctionByProject function;
    private DefaultComboBoxModel comboModel;
    /**
     * The supplier and its IdentifiedSupplier from the last clicked row; identifiedSupplier may be
     * a new, unsaved instance until a file is uploaded.
     */
    private Supplier supplier;
    private IdentifiedSupplier identifiedSupplier;
    private File fileTemp;
    private User user;
    /**
     * Stays null when no checklist of the criteria step has options "fornecedor", and the
     * apply-checklist cell then shows only a message.
     */
    private Checklist checklist;

    /**
     * The combo box must have a selected item, because its text is used to look up the project,
     * and that project is used at once.
     */
    public IdentifySuppliersUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
        project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        // Must run before isEditable and the setModel calls, which use components created here.
        initComponents();
        // Hides the finished checkbox when the project's plan is completed.
        isEditable(!project.isPlanCompleted());
        this.user = user;
        this.node = node;
        this.tree = tree;
        comboModel = new DefaultComboBoxModel();

        // Column order matters: the click handlers parse column 0 as the supplier id and choose
        // actions by counting back from the last column.
        columns = new Vector();
        data = new Vector();

        tab2Columns = new Vector();
        tab2Data = new Vector();

        columns.add("id");
        columns.add("Fornecedor");
        columns.add("Aplicar Checklist");
        columns.add("Carregar Checklist");

        // On the second tab, index 1 is the selection checkbox (column count minus 3) and index 3
        // opens the PDF (column count minus 1).
        tab2Columns.add("id");
        tab2Columns.add("Selecionar");
        tab2Columns.add("Fornecedor");
        tab2Columns.add("Visualizar Checklist");

        tableModel = TableModels.modelFourColumnsWithTwoImages(columns, data);
        jTSupplier.setModel(tableModel);

        tab2TableModel = TableModels.modelFourColumnsWithCheck(tab2Columns, tab2Data);
        jTTab2.setModel(tab2TableModel);

        // When several checklists match, the last one with options "fornecedor" wins, because the
        // loop keeps overwriting the field.
        if (!DatabaseGeneration.getInstance().getChecklistFunctionAndProject("Definir Critérios para Seleção do "
                + "Fornecedor", project).isEmpty()) {
            ArrayList<Checklist> tempChecklist = DatabaseGeneration.getInstance()
                    .getChecklistFunctionAndProject("Definir Critérios para Seleção do Fornecedor", project);
            Iterator<Checklist> it = tempChecklist.iterator();
            while (it.hasNext()) {
                Checklist checklist1 = it.next();
                if (checklist1.getOptions().equals("fornecedor")) {
                    checklist = checklist1;
                }
            }
        }
        // Both tables are filled only when at least one supplier exists; otherwise they stay
        // empty.
        if (!DatabaseGeneration.getInstance().getAllObject(Supplier.class).isEmpty()) {
            loadTableData();
        }
        // Only the first FunctionByProject matching the step name is used, and its finished flag
        // sets the checkbox.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            jCBFinished_.setSelected(function.isFinished());
        }

        // The returned tables replace the fields, so later handlers work with whatever objects
        // these helpers hand back.
        jTSupplier = TableModels.setColumnsRestrictionsWithoutTrash(jTSupplier);
        jTTab2 = TableModels.setColumnsRestrictionsWithCheck(jTTab2);

    }

    /**
     * Only the finished checkbox's visibility changes; the table handlers check isPlanCompleted
     * themselves.
     */
    private void isEditable(boolean isEditable) {
        jCBFinished_.setVisible(isEditable);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        jTSupplier = new JTable();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTTab2 = new JTable();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        jTSupplier.setModel(new DefaultTableModel(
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
        jTSupplier.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTSupplier.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTSupplierMouseClicked(evt);
            }
        });
        jTSupplier.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTSupplierMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTSupplier);

        jTabbedPane1.addTab("Avaliar Fornecedores", jScrollPane1);

        jTTab2.setModel(new DefaultTableModel(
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
        jTTab2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTTab2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTTab2MouseClicked(evt);
            }
        });
        jTTab2.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTTab2MouseMoved(evt);
            }
        });
        jScrollPane2.setViewportView(jTTab2);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
                .add(3, 3, 3))
        );

        jTabbedPane1.addTab("Selecionar Potenciais Fornecedores", jPanel1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(jCBFinished_)
                .addContainerGap(472, Short.MAX_VALUE))
            .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, layout.createSequentialGroup()
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBFinished_)
                .add(17, 17, 17))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds both tables from the database: it empties them, adds one first-tab row per
     * supplier, and adds a second-tab row only when the project has a record for that supplier.
     */
    private void loadTableData() {
        if (jTSupplier.getRowCount() > 0) {
            // Removes rows from the highest index down; the loop has no condition and stops after
            // index 0. The row count check keeps it from calling removeRow(-1) on an empty table.
            for (int i = jTSupplier.getRowCount() - 1;; i--) {
                tableModel.removeRow(i);
                if (i == 0) {
                    break;
                }
            }
        }
        if (jTTab2.getRowCount() > 0) {
            for (int i = jTTab2.getRowCount() - 1;; i--) {
                tab2TableModel.removeRow(i);
                if (i == 0) {
                    break;
                }
            }
        }

        ArrayList<Supplier> suppliers = DatabaseGeneration.getInstance().getAllObject(Supplier.class);
        Iterator it = suppliers.iterator();
        while (it.hasNext()) {
            Supplier supplier = (Supplier) it.next();
            // The id is stored as a string, so the click handlers can read it back with
            // Integer.parseInt.
            tableModel.addRow(new Object[]{supplier.getIdSupplier() + "", supplier.getName(), new IconsCollection().checkIcon(), new IconsCollection().uploadIcon()});
            if (!DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).isEmpty()) {
                // Only the first record returned for the project and supplier supplies the
                // checkbox's selected value.
                tab2TableModel.addRow(new Object[]{supplier.getIdSupplier() + "", ((IdentifiedSupplier) DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).get(0)).isSelected(),
                    supplier.getName(), new IconsCollection().pdfSmallIcon()});
            }
        }
    }

    private void jCBFinished_ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCBFinished_ActionPerformed
        // The returned function is kept, so later toggles pass the same object back.
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished_.isSelected(), function, tree);
    }//GEN-LAST:event_jCBFinished_ActionPerformed

    private void jTSupplierMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTSupplierMouseMoved
        // Runs on each mouse move and hands the table and event to CommonActions to set the
        // cursor.
        jTSupplier = CommonActions.setMouseCursorAction(jTSupplier, evt);
    }//GEN-LAST:event_jTSupplierMouseMoved

    /**
     * Handles clicks on the first tab. With four columns, index 3 is the upload cell and index 2
     * is the apply-checklist cell.
     */
    private void jTSupplierMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTSupplierMouseClicked
        int line = jTSupplier.rowAtPoint(evt.getPoint());
        int column = jTSupplier.columnAtPoint(evt.getPoint());

        // Acts only when the click lands on a selected row; outside the rows, rowAtPoint gives -1
        // and isRowSelected(-1) is false.
        if (jTSupplier.getRowCount() > 0 && (jTSupplier.isRowSelected(line)) == true) {
            supplier = DatabaseGeneration.getInstance().findById(Supplier.class, Integer.parseInt(tableModel.getValueAt(jTSupplier.getSelectedRow(), 0).toString()));
            // A supplier with no record gets a fresh IdentifiedSupplier bound to the project,
            // which is saved only if a file is uploaded.
            if (DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).isEmpty()) {
                identifiedSupplier = new IdentifiedSupplier();
                identifiedSupplier.setProject(project);
                identifiedSupplier.setSupplier(supplier);
            } else {
                identifiedSupplier = (IdentifiedSupplier) DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).get(0);
            }
            // The upload cell. Uploading is refused once the plan is completed, and cancelling the
            // chooser changes nothing.
            if (column == jTSupplier.getColumnCount() - 1 && project.isPlanCompleted() == false) {
                final JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
                final int status = jFCChecklist.showOpenDialog(null);
                if (status == JFileChooser.APPROVE_OPTION) {
                    // With no file attached, the record is inserted, logged as "Cadastrou" and the
                    // tables reloaded, so the supplier appears on the second tab. Otherwise the
                    // record is updated and logged as "Alterou", without a reload.
                    if (identifiedSupplier.getChecklistFile() == null) {
                        identifiedSupplier.setChecklistFile(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                        if (DatabaseGeneration.getInstance().insert(identifiedSupplier)) {
                            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", identifiedSupplier.toString(identifiedSupplier));
                            loadTableData();
                        }
                    } else {
                        identifiedSupplier.setChecklistFile(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                        if (DatabaseGeneration.getInstance().update(identifiedSupplier)) {
                            RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", identifiedSupplier.toString(identifiedSupplier));
                        }
                    }
                }
            }
            // The apply-checklist cell. It only tells the user which checklist to look for, and
            // does nothing when no checklist was found in the constructor.
            if (column == jTSupplier.getColumnCount() - 2 && project.isPlanCompleted() == false) {
                if (checklist == null) {
                    JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
                } else { //Só com o checklist já criado é permitido aplicá-lo
                    JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: " + checklist.getChecklist());
                    SetParametersTool.initApplyChecklist("admin", "");
                }
            }
        }
    }//GEN-LAST:event_jTSupplierMouseClicked

    /**
     * Handles clicks on the second tab. Viewing the PDF works even after the plan is completed,
     * but changing the selection does not.
     */
    private void jTTab2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTTab2MouseClicked
        int line = jTTab2.rowAtPoint(evt.getPoint());
        int column = jTTab2.columnAtPoint(evt.getPoint());

        if (jTTab2.getRowCount() > 0 && (jTTab2.isRowSelected(line)) == true) {
            // Re-fetches the supplier by the id in column 0 of the selected row.
            supplier = DatabaseGeneration.getInstance().findById(Supplier.class, Integer.parseInt(tab2TableModel.getValueAt(jTTab2.getSelectedRow(), 0).toString()));
            if (column == jTTab2.getColumnCount() - 1) {
                if (!DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).isEmpty()) {
                    identifiedSupplier = (IdentifiedSupplier) DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).get(0);
                    if (identifiedSupplier.getChecklistFile() != null) {
                        // The stored bytes are handed to SupportFunctions under a fixed name, so
                        // each view reuses the same file name.
                        SupportFunctions.createAndOpenTempFile(identifiedSupplier.getChecklistFile(), "identifiedSupplierTemp.pdf");
                    } else {
                        JOptionPane.showMessageDialog(null, "O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");
                }
            }
            // The selection checkbox column. When a record exists, its selected flag is written to
            // the database and logged.
            if (column == jTTab2.getColumnCount() - 3 && project.isPlanCompleted() == false) {
                if (!DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).isEmpty()) {
                    identifiedSupplier = (IdentifiedSupplier) DatabaseGeneration.getInstance().getProposalByProjectAndSupplier(project, supplier).get(0);
                    identifiedSupplier.setSelected((Boolean) jTTab2.getValueAt(jTTab2.getSelectedRow(), 0));
                    DatabaseGeneration.getInstance().update(identifiedSupplier);
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", identifiedSupplier.toString(identifiedSupplier));
                } else {
                    // With no record for this supplier, the checkbox is set back to false, so the
                    // table never shows a selection that was not saved.
                    jTTab2.setValueAt(false, line, column);
                    JOptionPane.showMessageDialog(null, "O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");
                }
            }
        }
    }//GEN-LAST:event_jTTab2MouseClicked

    private void jTTab2MouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTTab2MouseMoved
        // Same cursor handling as the first tab, but through the CommonActions variant used for
        // the second table.
        jTTab2 = CommonActions.setGarbageMouseCursorAction(jTTab2, evt);
    }//GEN-LAST:event_jTTab2MouseMoved
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox jCBFinished_;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JTable jTSupplier;
    private JTable jTTab2;
    private JTabbedPane jTabbedPane1;
    // End of variables declaration//GEN-END:variables
}
