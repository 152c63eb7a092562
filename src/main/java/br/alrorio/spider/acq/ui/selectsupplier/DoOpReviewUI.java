/*
 * Builds a Swing panel where the session user reviews the operational side of supplier proposals
 * for the project picked in a combo box. The constructor resolves the project, the operational
 * checklist and the tracked function, then fills a seven-column table with only the identified
 * suppliers whose userlaw is the session user. Clicks on the table are routed by column to viewing
 * the proposal PDF, pointing the user to the checklist tool, uploading a PDF review, or setting
 * approval. Each write goes through DatabaseGeneration and is logged with RegisterLog. Once the
 * project's selection is completed, the finished checkbox is hidden and only proposal viewing
 * still works.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DoOpReviewUI extends JPanel {

    private JTree tree;
    private Project project;
    /**
     * Tree node of the current task; its label, with any " (Concluído)" suffix stripped, is the
     * function name used for lookups and log entries.
     */
    private DefaultMutableTreeNode node;
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    /**
     * Function record for this task, or null when none matches the node's label; replaced by
     * whatever the save action returns.
     */
    private FunctionByProject function;
    private User sessionUser;
    /**
     * Supplier of the most recently clicked row, reloaded by id on each click.
     */
    private IdentifiedSupplier identifiedSupplier;
    /**
     * Operational checklist taken from the supplier-criteria function, or null when the project
     * has none, a case the checklist column reports to the user.
     */
    private Checklist checklist;
    private JCheckBox jCBFinished_;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JTable jTProposals;
    
    /**
     * Order matters here: the project must be resolved first because every later step reads it,
     * and initComponents must run before isEditable and before the model is set, since both use
     * the components it creates. The combo's selected item must be non-null and must name an
     * existing project, or the later project calls fail.
     */
    public DoOpReviewUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User sessionUser) {
        this.project = DatabaseGeneration.getInstance().getProjectByName((comboModel.getSelectedItem()).toString());
        this.sessionUser = sessionUser;
        initComponents();
        isEditable(!project.isSelectCompleted());
        this.node = node;
        this.tree = tree;
        columns = new Vector();
        data = new Vector();
        
        // The click handler finds the action columns by counting back from the right, so adding or
        // reordering columns here changes which action each column triggers.
        columns.add("id");
        columns.add("Aprovada");
        columns.add("Fornecedor");
        columns.add("Deadline");
        columns.add("Ver Proposta");
        columns.add("Aplicar Checklist");
        columns.add("Carregar Parecer");
        
        tableModel = TableModels.modelSevenColumnsThreeImages(columns, data);
        jTProposals.setModel(tableModel);
                
        // Among the checklists of the supplier-criteria function, keeps the one whose options
        // equal "operacional"; if several match, the last one iterated wins, and if none match,
        // checklist stays null.
        if (!DatabaseGeneration.getInstance().getChecklistFunctionAndProject("Definir Critérios para Seleção do Fornecedor", project).isEmpty()) {
            ArrayList<Checklist> tempChecklist;
            tempChecklist = DatabaseGeneration.getInstance().getChecklistFunctionAndProject("Definir Critérios para Seleção do Fornecedor", project);
            for (Iterator<Checklist> it = tempChecklist.iterator(); it.hasNext();) {
                Checklist checklist1 = it.next();
                if (checklist1.getOptions().equals("operacional")) {
                    checklist = checklist1;
                }
            }
        }
        
        // Rows are loaded only when the project has identified suppliers for the true flag;
        // loadTableData queries the same list again and filters it by reviewer.
        if(!DatabaseGeneration.getInstance().getIdentifiedSuppliersByProject(project, true).isEmpty()){
            loadTableData();
        }
        
        // The node label may end with " (Concluído)", so that suffix is stripped before matching;
        // the first matching function sets the checkbox state.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()){            
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            jCBFinished_.setSelected(function.isFinished());
        }
        
        // Column restrictions are applied last, once the seven-column model is in place.
        jTProposals = TableModels.setColumnsRestrictionsThreeImages(jTProposals);
        
    }

    /**
     * Only the finished checkbox is hidden; the click handler checks isSelectCompleted separately
     * before each write.
     */
    private void isEditable(boolean isEditable) {
        jCBFinished_.setVisible(isEditable);
    }


    @SuppressWarnings("unchecked")
    private void initComponents() {

        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        jTProposals = new JTable();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        // Placeholder model that the constructor replaces with the seven-column model.
        jTProposals.setModel(new DefaultTableModel(
                new Object[][] {
                        { null, null, null, null},
                        { null, null, null, null},
                        { null, null, null, null},
                        { null, null, null, null}
                },
                new String[] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // Single selection keeps the clicked row as the only selected row, which the click
        // handler's isRowSelected check relies on.
        jTProposals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTProposals.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTProposalsMouseClicked(evt);
            }
        });
        jTProposals.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTProposalsMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTProposals);

        // Layout from the swing-layout library: the table stretches to fill the panel, with the
        // separator and the finished checkbox stacked below it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
                        .add(layout.createSequentialGroup()
                                .add(8, 8, 8)
                                .add(jCBFinished_)
                                .addContainerGap(472, Short.MAX_VALUE))
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jCBFinished_)
                                .add(22, 22, 22))
        );
    }

    private void loadTableData () {
        
        // Rows are removed from the last index down, so each removal leaves the indices still to
        // be removed unchanged; with three rows, indices 2, 1 and 0 are removed in that order.
        if (jTProposals.getRowCount() > 0) {
            int row = jTProposals.getRowCount() - 1;
            for (int i=row; i>=0; i--){
                tableModel.removeRow(i);
            }
        }
        
        ArrayList<IdentifiedSupplier> suppliers = DatabaseGeneration.getInstance().getIdentifiedSuppliersByProject(project, true);
        
        for (Iterator it = suppliers.iterator(); it.hasNext();) {
            IdentifiedSupplier supplier = (IdentifiedSupplier) it.next();            
            // Suppliers without a userlaw are skipped, and only those whose userlaw equals the
            // session user are shown.
            if (supplier.getUserlaw() != null) {
                if (supplier.getUserlaw().equals(sessionUser)) {
                    // Column 0 holds the id as a String, which the click handler parses back to
                    // load the supplier; the three icons fill the three action columns.
                    tableModel.addRow(new Object[]{supplier.getIdIdentifiedSupplier()+"",
                                supplier.isOpApproved(),
                                supplier.getSupplier().getName(),
                                SupportFunctions.dateFormat(supplier.getDeadline()),
                                new IconsCollection().pdfSmallIcon(),
                                new IconsCollection().checkIcon(),
                                new IconsCollection().uploadIcon()});
                }
            }
        }
        
    }

    private void jCBFinished_ActionPerformed(ActionEvent evt) {
        // Keeps the returned function so the next toggle passes the current record rather than the
        // earlier one.
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished_.isSelected(), function, tree);
    }

    private void jTProposalsMouseClicked(MouseEvent evt) {
        
        // rowAtPoint gives -1 for clicks below the last row; isRowSelected(-1) is false, so such
        // clicks are ignored.
        int line = jTProposals.rowAtPoint(evt.getPoint());
        int column = jTProposals.columnAtPoint(evt.getPoint());
        
        if(jTProposals.getRowCount() > 0 && jTProposals.isRowSelected(line)){
            
            // The supplier is reloaded from the database by the id in model column 0, so each
            // action works on stored state rather than on the row's cells.
            identifiedSupplier = DatabaseGeneration.getInstance().findById(IdentifiedSupplier.class, Integer.parseInt(tableModel.getValueAt(line, 0).toString()));
            
            // Actions are matched by counting back from the right edge of the view; with all seven
            // columns shown, count-1 is 6 (Carregar Parecer), count-2 is 5 (Aplicar Checklist),
            // count-3 is 4 (Ver Proposta) and count-6 is 1 (Aprovada).
            if(column == jTProposals.getColumnCount() - 1){
                if(!project.isSelectCompleted()){
                    JFileChooser jFCChecklist = new JFileChooser();
                    jFCChecklist.setFileFilter(FileChooseFilters.filterPdf()); //Condição para carregar somente o formato .pdf.
                    int status = jFCChecklist.showOpenDialog(null);
                    if (status == JFileChooser.APPROVE_OPTION) {
                        // The PDF bytes replace any earlier review, and the log entry is written
                        // only when update reports success.
                        identifiedSupplier.setOpReview(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                        if (DatabaseGeneration.getInstance().update(identifiedSupplier)) {
                            RegisterLog.registerLog(
                                    sessionUser.getEmail(),
                                    node.toString().replace(" (Concluído)", ""),
                                    "Alterou",
                                    identifiedSupplier.toString(identifiedSupplier));
                        }
                    }
                }
            }

            if(column == jTProposals.getColumnCount() - 2) {
                if(!project.isSelectCompleted()){
                    if (checklist == null) {
                        JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
                    } else {
                        // Only tells the user which checklist to look for and then starts the
                        // checklist tool; nothing is saved here.
                        JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: "+checklist.getChecklist());
                        SetParametersTool.initApplyChecklist("admin", "");
                    }
                }
            }
            
            if (column == jTProposals.getColumnCount() - 3) {
                // Viewing the proposal is allowed even after selection is completed.
                SupportFunctions.createAndOpenTempFile(identifiedSupplier.getProposalFile(), "identifiedSupplierTemp.pdf");
            }
            
            if (column == jTProposals.getColumnCount() - 6) {
                if(!project.isSelectCompleted()){
                    // Approval requires an uploaded review first; the value is read from view
                    // column 0 of the clicked row and cast to Boolean.
                    if (identifiedSupplier.getOpReview() != null) {
                        identifiedSupplier.setOpApproved((Boolean) jTProposals.getValueAt(line, 0));
                        DatabaseGeneration.getInstance().update(identifiedSupplier);
                        RegisterLog.registerLog(
                                sessionUser.getEmail(),
                                node.toString().replace(" (Concluído)", ""),
                                "Alterou",
                                identifiedSupplier.toString(identifiedSupplier));
                    } else {
                        // Without a review, view column 0 of the row is reset to false and the
                        // user is told the review file is missing.
                        jTProposals.setValueAt(false, line, 0);
                        JOptionPane.showMessageDialog(null, "O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");
                    }
                }
            }
            
        }
        
    }

    private void jTProposalsMouseMoved(MouseEvent evt) {
        // The helper receives each motion event over the table and returns the table, which is
        // stored back into the field.
        jTProposals = CommonActions.setMouseCursorThreeColumnsAction(jTProposals, evt);
    }

}
