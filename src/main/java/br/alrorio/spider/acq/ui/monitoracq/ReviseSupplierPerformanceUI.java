/*
 * Swing panel for one monitoring task of a project iteration, split into seven tabs: create and
 * apply verification and validation checklists, register the products chosen for each kind, attach
 * review reports to those products, and raise non-conformity issues. The constructor resolves the
 * project and iteration from the database. It then restores saved checklists, product rows and the
 * task status, and hides the editing controls when the iteration is completed. Each product kind
 * fills two table models in the same row order: one lists products with a delete cell, the other
 * the same products with an upload cell. Save, update and export act on whichever of tabs 1 and 4
 * is shown, and update relies on a prior row click having loaded the entity and its file into
 * fields.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.TestTechniquiesPdf;
import br.alrorio.spider.acq.util.pdfs.ValProductsPdf;
import br.alrorio.spider.acq.util.pdfs.VerProductsPdf;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;

/**
 * All reads and writes go through the DatabaseGeneration singleton, and every successful insert,
 * update or delete is recorded with RegisterLog under the user's email and the task name.
 */
public class ReviseSupplierPerformanceUI extends javax.swing.JPanel {

    /**
     * Navigation tree passed to CommonActions.saveFunctionStatusAction when the task checkbox
     * changes.
     */
    private JTree tree;

    /**
     * Project found by the name selected in the combo box model; every query, insert and PDF
     * export in this panel is scoped to it.
     */
    private Project project;

    /**
     * Tree node for this task. Its text with " (Concluído)" removed is the function name used for
     * checklist and function lookups, new checklists and log entries; for example "Revisar
     * (Concluído)" and "Revisar" both give "Revisar".
     */
    private DefaultMutableTreeNode node;

    /**
     * Column names and row data for the verification product table on tab 1; both are passed to
     * TableModels when the model is built.
     */
    private Vector columnsSelectedVer;
    private Vector dataSelectedVer;
    private DefaultTableModel tableModelSelectedVer;

    /**
     * Column names and row data for the verification report table on tab 2, whose rows match
     * tableModelSelectedVer one for one.
     */
    private Vector columnsVerReport;
    private Vector dataVerReport;
    private DefaultTableModel tableModelVerReport;

    /**
     * Column names and row data for the validation product table on tab 4.
     */
    private Vector columnsSelectedVal;
    private Vector dataSelectedVal;
    private DefaultTableModel tableModelSelectedVal;

    /**
     * Column names and row data for the validation report table on tab 5, whose rows match
     * tableModelSelectedVal one for one.
     */
    private Vector columnsValReport;
    private Vector dataValReport;
    private DefaultTableModel tableModelValReport;

    /**
     * Single icon instance placed in the last column of every product row to mark the delete cell.
     */
    private ImageIcon garbageCan;

    /**
     * Entities loaded by the last row click in a verification or validation table. Update, delete
     * and report upload act on these, so they always reflect the row clicked most recently for
     * that kind.
     */
    private VerProduct verProduct;
    private ValProduct valProduct;
    /**
     * Task status record found in the constructor, or null when none exists; replaced by whatever
     * saveFunctionStatusAction returns.
     */
    private FunctionByProject function;
    private User user;
    /**
     * PDF chosen with an attach button, or rebuilt from stored bytes on a row click. Save refuses
     * to run while the field for the shown tab is null, and clear resets both to null.
     */
    private File verFile;
    private File valFile;
    /**
     * Iteration being monitored; its completed flag hides the editing controls and blocks delete
     * and report upload in the click handlers.
     */
    private Iteration iteration;

    /**
     * Checklist with option "Verificacao" for this function, project and iteration, or null until
     * it is found or created.
     */
    private Checklist checklist;
    /**
     * Original label of jBChecklist1, kept so the label can be rebuilt with a checklist name
     * without nesting one HTML label inside another.
     */
    private String buttonText;

    /**
     * Checklist with option "Validacao" and the original label of jBChecklist2, used the same way
     * as the verification pair.
     */
    private Checklist checklist2;
    private String buttonText2;

    /**
     * Creates new form ReviseSupplierPerformanceUI
     */
    public ReviseSupplierPerformanceUI(DefaultComboBoxModel project, JTree tree, DefaultMutableTreeNode node, User user, String selectedIteration) {

        // Throws if the combo box has no selection, because getSelectedItem() then returns null
        // before toString() is called.
        this.project = DatabaseGeneration.getInstance().getProjectByName(project.getSelectedItem().toString());
        // The iteration is resolved by its name within the project, with "monitor" passed as the
        // third argument; it must be set before isEditable reads its completed flag.
        iteration = DatabaseGeneration.getInstance().getIterationByProject(this.project, selectedIteration, "monitor");

        // Widgets must exist before the labels are read, the models replaced and visibility
        // toggled below.
        initComponents();
        // A completed iteration gets a read-only view: the attach buttons, save, clear, update and
        // the task checkbox are hidden.
        isEditable(!iteration.isCompleted());

        // Captured right after initComponents and before any checklist name is appended, so later
        // labels always start from the plain text.
        buttonText = jBChecklist1.getText();
        buttonText2 = jBChecklist2.getText();
        this.user = user;
        this.node = node;
        this.tree = tree;

        // Every rebuilt row reuses this icon instance, while the PDF and upload icons are created
        // anew for each row.
        garbageCan = new IconsCollection().garbageCanIcon();
        columnsSelectedVer = new Vector();
        dataSelectedVer = new Vector();
        columnsVerReport = new Vector();
        dataVerReport = new Vector();
        columnsSelectedVal = new Vector();
        dataSelectedVal = new Vector();
        columnsValReport = new Vector();
        dataValReport = new Vector();
        // Both product tables use the columns id, Produto, Checklist, Excluir, and both report
        // tables id, Produto, Relatório, Carregar. With four columns, getColumnCount() - 1 is
        // index 3 (delete or upload) and getColumnCount() - 2 is index 2 (open PDF), which is how
        // the click handlers tell the cells apart.
        columnsSelectedVer.add("id");
        columnsSelectedVer.add("Produto");
        columnsSelectedVer.add("Checklist");
        columnsSelectedVer.add("Excluir");
        columnsVerReport.add("id");
        columnsVerReport.add("Produto");
        columnsVerReport.add("Relatório");
        columnsVerReport.add("Carregar");
        columnsSelectedVal.add("id");
        columnsSelectedVal.add("Produto");
        columnsSelectedVal.add("Checklist");
        columnsSelectedVal.add("Excluir");
        columnsValReport.add("id");
        columnsValReport.add("Produto");
        columnsValReport.add("Relatório");
        columnsValReport.add("Carregar");
        // These models replace the four-by-four placeholder models that initComponents installed.
        tableModelSelectedVer = TableModels.modelFourColumnsWithTwoImages(columnsSelectedVer, dataSelectedVer);
        jTVerArtifacts.setModel(tableModelSelectedVer);
        tableModelVerReport = TableModels.modelFourColumnsWithTwoImages(columnsVerReport, dataVerReport);
        jTVerReport.setModel(tableModelVerReport);
        tableModelSelectedVal = TableModels.modelFourColumnsWithTwoImages(columnsSelectedVal, dataSelectedVal);
        jTValArtifacts.setModel(tableModelSelectedVal);
        tableModelValReport = TableModels.modelFourColumnsWithTwoImages(columnsValReport, dataValReport);
        jTValReport.setModel(tableModelValReport);

        // The checklist list for this function is fetched again for each check below. Only its
        // first two entries are examined, each one sorted into checklist or checklist2 by its
        // options string, and a second entry of the same kind overwrites the first. Example:
        // entries [Validacao "B", Verificacao "A"] leave checklist = A and checklist2 = B, and
        // both button labels show those names.
        if (!DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, iteration).isEmpty()) {
            Checklist tempChecklist = (Checklist) DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, iteration).get(0);
            // An options value other than "Verificacao" or "Validacao" matches neither branch and
            // leaves both fields unchanged.
            if (tempChecklist.getOptions().equals("Verificacao")) {
                checklist = tempChecklist;
                jBChecklist1.setText("<html>"+buttonText+"<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
            }
            if (tempChecklist.getOptions().equals("Validacao")) {
                checklist2 = tempChecklist;
                jBChecklist2.setText("<html>"+buttonText2+"<br>Nome do Checklist: "+checklist2.getChecklist()+"</html>");
            }
            // A third or later entry in the list is never read.
            if (DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, iteration).size() > 1) {
                tempChecklist = (Checklist) DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, iteration).get(1);
                if (tempChecklist.getOptions().equals("Verificacao")) {
                    checklist = tempChecklist;
                    jBChecklist1.setText("<html>"+buttonText+"<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
                }
                if (tempChecklist.getOptions().equals("Validacao")) {
                    checklist2 = tempChecklist;
                    jBChecklist2.setText("<html>"+buttonText2+"<br>Nome do Checklist: "+checklist2.getChecklist()+"</html>");
                }
            }
        }
        // Tables are filled only when the iteration has stored products; otherwise they keep the
        // empty models just installed.
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, this.project, this.iteration).isEmpty()) {
            loadVerTableData();
        }
        if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, this.project, this.iteration).isEmpty()) {
            loadValTableData();
        }
        // Restores the checkbox from the first matching function record; with no record, function
        // stays null and the box stays unchecked.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, iteration).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, iteration).get(0);
            jCBFinished.setSelected(function.isFinished());
        }
        
        // Column restrictions are applied after the final models are in place, and each returned
        // table is stored back into its field.
        jTVerArtifacts = TableModels.setColumnsRestrictionsTwoImages(jTVerArtifacts);
        jTVerReport = TableModels.setColumnsRestrictionsTwoImages(jTVerReport);
        jTValArtifacts = TableModels.setColumnsRestrictionsTwoImages(jTValArtifacts);
        jTValReport = TableModels.setColumnsRestrictionsTwoImages(jTValReport);
    }

    /**
     * Shows or hides every control that writes data. The checklist buttons, both PDF exports and
     * the issue button stay visible either way. Hiding does not stop row clicks, so the click
     * handlers check iteration.isCompleted() themselves before deleting or uploading.
     */
    private void isEditable(boolean value) {
        jBValFile.setVisible(value);
        jBVerFile.setVisible(value);
        jBSave.setVisible(value);
        jBClear.setVisible(value);
        jBUpdate.setVisible(value);
        jCBFinished.setVisible(value);
    }

    /**
     * Rebuilds both verification tables from the database. Rows are removed from the last index
     * down to 0 so the remaining indices stay valid during removal. The count taken from
     * jTVerArtifacts is also applied to tableModelVerReport, which relies on both models holding
     * the same number of rows; every fill below adds exactly one row to each.
     */
    private void loadVerTableData() {

        if (jTVerArtifacts.getRowCount() > 0) {
            for (int i = jTVerArtifacts.getRowCount() - 1; i >= 0; i--) {
                tableModelSelectedVer.removeRow(i);
                tableModelVerReport.removeRow(i);
            }
        }

        // Fetches a fresh list each time, so rows deleted or added elsewhere show up after any
        // save, update or delete.
        ArrayList<VerProduct> verProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, project, iteration);
        Iterator it = verProducts.iterator();
        while (it.hasNext()) {
            VerProduct verProduct = (VerProduct) it.next();
            // Ids are stored as text and parsed back with Integer.parseInt by the click handlers;
            // for example id 7 becomes "7". Row n in both models refers to the same product, and
            // the report click handler depends on that.
            tableModelSelectedVer.addRow(new Object[]{verProduct.getIdProduct() + "", verProduct.getName(), new IconsCollection().pdfSmallIcon(), garbageCan});
            tableModelVerReport.addRow(new Object[]{verProduct.getIdProduct() + "", verProduct.getName(), new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon()});
        }
    }

    /**
     * Validation counterpart of loadVerTableData. It clears both validation models by the row
     * count of jTValArtifacts, then adds one row to each per stored ValProduct, so the two models
     * keep matching indices.
     */
    private void loadValTableData() {

        if (jTValArtifacts.getRowCount() > 0) {
            for (int i = jTValArtifacts.getRowCount() - 1; i >= 0; i--) {
                tableModelSelectedVal.removeRow(i);
                tableModelValReport.removeRow(i);
            }
        }

        ArrayList<ValProduct> valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, project, iteration);
        Iterator it = valProducts.iterator();
        while (it.hasNext()) {
            ValProduct valProduct = (ValProduct) it.next();
            // The validation product row and its report row are added together, keeping their
            // indices aligned for jTValReportMouseClicked.
            tableModelSelectedVal.addRow(new Object[]{valProduct.getIdProduct() + "", valProduct.getName(), new IconsCollection().pdfSmallIcon(), garbageCan});
            tableModelValReport.addRow(new Object[]{valProduct.getIdProduct() + "", valProduct.getName(), new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon()});
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jSeparator1 = new javax.swing.JSeparator();
        jBSave = new javax.swing.JButton();
        jBUpdate = new javax.swing.JButton();
        jBClear = new javax.swing.JButton();
        jTPane = new javax.swing.JTabbedPane();
        jPCriteria = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jBChecklist1 = new javax.swing.JButton();
        jPTechnique = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTVerArtifacts = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        jTFVerProduct = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTAVerDescription = new javax.swing.JTextArea();
        jBVerFile = new javax.swing.JToggleButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTVerReport = new javax.swing.JTable();
        jPCriteria1 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        jBChecklist2 = new javax.swing.JButton();
        jPTechnique1 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTValArtifacts = new javax.swing.JTable();
        jLabel2 = new javax.swing.JLabel();
        jTFValProduct = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane5 = new javax.swing.JScrollPane();
        jTAValDescription = new javax.swing.JTextArea();
        jBValFile = new javax.swing.JToggleButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        jTValReport = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jCBFinished = new javax.swing.JCheckBox();
        jBClear1 = new javax.swing.JButton();
        jBClear2 = new javax.swing.JButton();

        setAutoscrolls(true);

        jBSave.setBackground(new java.awt.Color(255, 255, 255));
        jBSave.setText("Salvar Novo");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new java.awt.Dimension(137, 29));
        // Save is wired here, but it only acts when tab 1 or 4 is shown; see
        // jBSaveActionPerformed.
        jBSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new java.awt.Color(255, 255, 255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled and is enabled only by a product row click. Clear and every tab
        // change disable it again, so update runs only after a click on the product tab currently
        // shown.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new java.awt.Dimension(137, 29));
        jBUpdate.setSize(new java.awt.Dimension(137, 29));
        jBUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new java.awt.Color(255, 255, 255));
        jBClear.setText("Limpar");
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear.setSize(new java.awt.Dimension(137, 29));
        jBClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Each tab switch clears both forms and sets which bottom buttons are enabled; see
        // jTPaneStateChanged.
        jTPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        jButton1.setBackground(new java.awt.Color(255, 255, 255));
        // The image is resized to 220 by SupportFunctions.resizeImage; the same image serves all
        // four checklist buttons.
        jButton1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jButton1.setText("Criar Checklist de Seleção de Produtos");
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setIconTextGap(20);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        // Switches to a hand cursor on hover and back to the default on exit.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton1MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton1MouseEntered(evt);
            }
        });
        // Starts checklist creation and then asks for the checklist's name; see
        // jButton1ActionPerformed.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // The label of this apply button gains the checklist name once a verification checklist is
        // found or created.
        jBChecklist1.setBackground(new java.awt.Color(255, 255, 255));
        jBChecklist1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jBChecklist1.setText("Aplicar Checklist de Seleção de Produtos");
        jBChecklist1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBChecklist1.setIconTextGap(20);
        jBChecklist1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jBChecklist1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBChecklist1MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBChecklist1MouseEntered(evt);
            }
        });
        jBChecklist1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBChecklist1ActionPerformed(evt);
            }
        });

        GroupLayout jPCriteriaLayout = new GroupLayout(jPCriteria);
        jPCriteria.setLayout(jPCriteriaLayout);
        jPCriteriaLayout.setHorizontalGroup(
            jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jButton1, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPCriteriaLayout.setVerticalGroup(
            jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPCriteriaLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jButton1, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jBChecklist1, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Tab order fixes the indices the handlers test: 0 select verification products, 1
        // verification product form, 2 verification reports, 3 select validation products, 4
        // validation product form, 5 validation reports, 6 non-conformities. Inserting or
        // reordering tabs would change which forms save, update and export act on.
        jTPane.addTab("Selecionar Produtos para Verificação", jPCriteria);

        // Placeholder model; the constructor replaces it with tableModelSelectedVer.
        jTVerArtifacts.setModel(new javax.swing.table.DefaultTableModel(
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
        // Single selection matters because the click handler reads getSelectedRow() to find the
        // product id.
        jTVerArtifacts.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Clicks on the product table load, delete or open a product, depending on the column.
        jTVerArtifacts.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTVerArtifactsMouseClicked(evt);
            }
        });
        // Mouse motion lets CommonActions adjust the cursor over the icon cells.
        jTVerArtifacts.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTVerArtifactsMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTVerArtifacts);

        jLabel1.setText("Nome:");

        jTFVerProduct.setPreferredSize(new java.awt.Dimension(84, 30));

        jLabel5.setText("Descrição:");

        // Description area wraps lines, and its text is saved as the product description.
        jTAVerDescription.setColumns(20);
        jTAVerDescription.setLineWrap(true);
        jTAVerDescription.setRows(5);
        jScrollPane3.setViewportView(jTAVerDescription);

        // Opens a PDF chooser; the chosen file stays in verFile until save, update or clear.
        jBVerFile.setIcon(new IconsCollection().uploadIcon());
        jBVerFile.setBackground(new java.awt.Color(255, 255, 255));
        jBVerFile.setText("Anexar Checklist de Seleção");
        jBVerFile.setPreferredSize(new java.awt.Dimension(141, 30));
        jBVerFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVerFileActionPerformed(evt);
            }
        });

        GroupLayout jPTechniqueLayout = new GroupLayout(jPTechnique);
        jPTechnique.setLayout(jPTechniqueLayout);
        jPTechniqueLayout.setHorizontalGroup(
            jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechniqueLayout.createSequentialGroup()
                .add(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jTFVerProduct, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jScrollPane3, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE)
                            .add(jPTechniqueLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5))
                            .add(jBVerFile, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertical order of the verification form: product table, name label and field,
        // description label and area, then the attach button.
        jPTechniqueLayout.setVerticalGroup(
            jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechniqueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTFVerProduct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jBVerFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(80, Short.MAX_VALUE))
        );

        // Tab 1 holds the verification form that save, update and export use.
        jTPane.addTab("Produtos Selecionados para Verificação", jPTechnique);

        // Placeholder model; the constructor replaces it with tableModelVerReport.
        jTVerReport.setModel(new javax.swing.table.DefaultTableModel(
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
        jTVerReport.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Clicks on the report table upload or open a review PDF, depending on the column.
        jTVerReport.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTVerReportMouseClicked(evt);
            }
        });
        jTVerReport.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTVerReportMouseMoved(evt);
            }
        });
        jScrollPane2.setViewportView(jTVerReport);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 869, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
        );

        // Tab 2 holds the verification report table.
        jTPane.addTab("Anexar Relatório de Verificação", jPanel1);

        // Validation counterpart of jButton1, set up with the same image and label.
        jButton3.setBackground(new java.awt.Color(255, 255, 255));
        jButton3.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jButton3.setText("Criar Checklist de Seleção de Produtos");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton3.setIconTextGap(20);
        jButton3.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jButton3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton3MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton3MouseEntered(evt);
            }
        });
        // Starts checklist creation for validation; see jButton3ActionPerformed.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // The label of this apply button gains the checklist name once a validation checklist is
        // found or created.
        jBChecklist2.setBackground(new java.awt.Color(255, 255, 255));
        jBChecklist2.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jBChecklist2.setText("Aplicar Checklist de Seleção de Produtos");
        jBChecklist2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jBChecklist2.setIconTextGap(20);
        jBChecklist2.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jBChecklist2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBChecklist2MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBChecklist2MouseEntered(evt);
            }
        });
        jBChecklist2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBChecklist2ActionPerformed(evt);
            }
        });

        GroupLayout jPCriteria1Layout = new GroupLayout(jPCriteria1);
        jPCriteria1.setLayout(jPCriteria1Layout);
        jPCriteria1Layout.setHorizontalGroup(
            jPCriteria1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPCriteria1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jButton3, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBChecklist2, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPCriteria1Layout.setVerticalGroup(
            jPCriteria1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPCriteria1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPCriteria1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jButton3, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jBChecklist2, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Tab 3 holds the validation checklist buttons.
        jTPane.addTab("Selecionar Produtos para Validação", jPCriteria1);

        // Placeholder model; the constructor replaces it with tableModelSelectedVal.
        jTValArtifacts.setModel(new javax.swing.table.DefaultTableModel(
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
        // Single selection matters because the click handler reads getSelectedRow() to find the
        // validation product id.
        jTValArtifacts.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTValArtifacts.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTValArtifactsMouseClicked(evt);
            }
        });
        jTValArtifacts.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTValArtifactsMouseMoved(evt);
            }
        });
        jScrollPane4.setViewportView(jTValArtifacts);

        jLabel2.setText("Nome:");

        jTFValProduct.setPreferredSize(new java.awt.Dimension(84, 30));

        jLabel6.setText("Descrição:");

        jTAValDescription.setColumns(20);
        jTAValDescription.setLineWrap(true);
        jTAValDescription.setRows(5);
        jScrollPane5.setViewportView(jTAValDescription);

        // Opens a PDF chooser for the validation form; the chosen file stays in valFile until
        // save, update or clear.
        jBValFile.setIcon(new IconsCollection().uploadIcon());
        jBValFile.setBackground(new java.awt.Color(255, 255, 255));
        jBValFile.setText("Anexar Checklist de Seleção");
        jBValFile.setPreferredSize(new java.awt.Dimension(141, 30));
        jBValFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBValFileActionPerformed(evt);
            }
        });

        GroupLayout jPTechnique1Layout = new GroupLayout(jPTechnique1);
        jPTechnique1.setLayout(jPTechnique1Layout);
        jPTechnique1Layout.setHorizontalGroup(
            jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechnique1Layout.createSequentialGroup()
                .add(jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPTechnique1Layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))
                    .add(jPTechnique1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel2))
                    .add(jPTechnique1Layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jTFValProduct, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPTechnique1Layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jScrollPane5, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE)
                            .add(jPTechnique1Layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel6))
                            .add(jBValFile, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPTechnique1Layout.setVerticalGroup(
            jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechnique1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTFValProduct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jBValFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(80, Short.MAX_VALUE))
        );

        // Tab 4 holds the validation form that save, update and export use.
        jTPane.addTab("Produtos Selecionados para Validação", jPTechnique1);

        // Placeholder model; the constructor replaces it with tableModelValReport.
        jTValReport.setModel(new javax.swing.table.DefaultTableModel(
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
        jTValReport.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Clicks on the validation report table upload or open a review PDF, depending on the
        // column.
        jTValReport.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTValReportMouseClicked(evt);
            }
        });
        jTValReport.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTValReportMouseMoved(evt);
            }
        });
        jScrollPane6.setViewportView(jTValReport);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 869, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
        );

        // Tab 5 holds the validation report table.
        jTPane.addTab("Anexar Relatório de Validação", jPanel2);

        jButton2.setBackground(new java.awt.Color(255, 255, 255));
        // The image is resized to 150, and the label sits below it.
        jButton2.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/redmine.png")), 150));
        jButton2.setText("Cadastrar Issue no Redmine");
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton2MouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton2MouseEntered(evt);
            }
        });
        // Starts issue creation for this project; see jButton2ActionPerformed.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jButton2, GroupLayout.DEFAULT_SIZE, 869, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jButton2, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
        );

        // Tab 6 holds only the issue button.
        jTPane.addTab("Comunicar Não Conformidades", jPanel3);

        // Checking or unchecking saves the task status at once through jCBFinishedActionPerformed.
        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        // Exports a PDF of the products on the shown form tab; created disabled and enabled only
        // when a tab change reaches tab 1 or 4.
        jBClear1.setBackground(new java.awt.Color(255, 255, 255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        jBClear1.setEnabled(false);
        jBClear1.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear1.setSize(new java.awt.Dimension(137, 29));
        jBClear1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        // Exports the project's test techniques as a PDF; created disabled.
        jBClear2.setBackground(new java.awt.Color(255, 255, 255));
        jBClear2.setText("Técnicas de Teste");
        jBClear2.setEnabled(false);
        jBClear2.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear2.setSize(new java.awt.Dimension(137, 29));
        jBClear2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClear2ActionPerformed(evt);
            }
        });

        // The bottom row holds the task checkbox on the left, then test techniques, PDF export,
        // clear, update and save toward the right. The tab pane fills the space above the
        // separator.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(jBClear2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 890, Short.MAX_VALUE)
            .add(jTPane, GroupLayout.DEFAULT_SIZE, 890, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jTPane, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE)
                .add(0, 0, 0)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCBFinished)
                    .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBClear2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Inserts a new product for the shown form tab: tab 1 builds a VerProduct and tab 4 a
     * ValProduct, and any other tab does nothing. A missing attachment shows a warning dialog
     * (message type 2, the warning icon) and returns before the form check. After that,
     * SupportFunctions.isFormFilled gates the insert. The file bytes are read at save time, so the
     * entity stores the PDF content, not a path.
     */
    private void jBSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBSaveActionPerformed
        if (jTPane.getSelectedIndex() == 1) {
            if (verFile == null) {
                JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente ao checklist.", "Aviso", 2);
                return;
            }
            if (SupportFunctions.isFormFilled(jPTechnique)) {
                VerProduct verProduct = new VerProduct();
                verProduct.setName(jTFVerProduct.getText());
                verProduct.setDescription(jTAVerDescription.getText());
                verProduct.setChecklist(SupportFunctions.getBytesFromFile(verFile));
                verProduct.setProject(project);
                verProduct.setIteration(iteration);
                if (DatabaseGeneration.getInstance().insert(verProduct)) {
                    // Only a successful insert is logged, reloaded and cleared; on failure the
                    // form keeps its input for another attempt.
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", verProduct.toString(verProduct));
                    loadVerTableData();
                    // Clearing after the reload also resets verFile, so the next save needs a new
                    // attachment.
                    jBClearActionPerformed(evt);
                }
            }
        }
        // Only one of the two tab checks can match, so a single save never inserts both kinds.
        if (jTPane.getSelectedIndex() == 4) {
            if (valFile == null) {
                JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente ao checklist.", "Aviso", 2);
                return;
            }
            if (SupportFunctions.isFormFilled(jPTechnique1)) {
                ValProduct valProduct = new ValProduct();
                valProduct.setName(jTFValProduct.getText());
                valProduct.setDescription(jTAValDescription.getText());
                valProduct.setChecklist(SupportFunctions.getBytesFromFile(valFile));
                valProduct.setProject(project);
                valProduct.setIteration(iteration);
                // As with verification, a failed insert leaves the form filled for a retry.
                if (DatabaseGeneration.getInstance().insert(valProduct)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", valProduct.toString(valProduct));
                    loadValTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
    }//GEN-LAST:event_jBSaveActionPerformed

    /**
     * Resets both forms and both pending files, whatever tab is shown, and disables update. The
     * event is not read, so other handlers call this with null.
     */
    private void jBClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClearActionPerformed
        jTFVerProduct.setText("");
        jTAVerDescription.setText("");
        jTFValProduct.setText("");
        jTAValDescription.setText("");
        jBUpdate.setEnabled(false);
        verFile = null;
        valFile = null;
    }//GEN-LAST:event_jBClearActionPerformed

    /**
     * Writes the form back into the entity loaded by the last row click on the shown tab. The file
     * is either the one rebuilt from stored bytes at click time or a newer one attached since, so
     * an attachment left alone is saved back with the same content.
     */
    private void jBUpdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBUpdateActionPerformed
        if (jTPane.getSelectedIndex() == 1) {
            if (SupportFunctions.isFormFilled(jPTechnique)) {
                verProduct.setName(jTFVerProduct.getText());
                verProduct.setDescription(jTAVerDescription.getText());
                verProduct.setChecklist(SupportFunctions.getBytesFromFile(verFile));
                // Reload and clear run only after a successful update; on failure the form keeps
                // the edited values.
                if (DatabaseGeneration.getInstance().update(verProduct)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", verProduct.toString(verProduct));
                    loadVerTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
        // Validation branch; it uses valProduct and valFile loaded by jTValArtifactsMouseClicked.
        if (jTPane.getSelectedIndex() == 4) {
            if (SupportFunctions.isFormFilled(jPTechnique1)) {
                valProduct.setName(jTFValProduct.getText());
                valProduct.setDescription(jTAValDescription.getText());
                valProduct.setChecklist(SupportFunctions.getBytesFromFile(valFile));
                if (DatabaseGeneration.getInstance().update(valProduct)) {
                    RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", valProduct.toString(valProduct));
                    loadValTableData();
                    jBClearActionPerformed(evt);
                }
            }
        }
    }//GEN-LAST:event_jBUpdateActionPerformed

    /**
     * The returned table replaces the field after the cursor is set for the hovered cell.
     */
    private void jTVerArtifactsMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTVerArtifactsMouseMoved
        jTVerArtifacts = CommonActions.setMouseCursorAction(jTVerArtifacts, evt);
    }//GEN-LAST:event_jTVerArtifactsMouseMoved

    /**
     * A click on a selected row loads that product into the form and enables update before any
     * column check. Column 3 asks for confirmation and deletes, unless the iteration is completed.
     * Column 2 opens the stored checklist PDF as a temporary file. Clicks on columns 0 and 1 only
     * load the form.
     */
    private void jTVerArtifactsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTVerArtifactsMouseClicked
        int line = jTVerArtifacts.rowAtPoint(evt.getPoint());
        int column = jTVerArtifacts.columnAtPoint(evt.getPoint());
        // rowAtPoint returns -1 for a click below the last row, and isRowSelected(-1) is false, so
        // clicks on empty space are ignored.
        if (jTVerArtifacts.getRowCount() > 0 && jTVerArtifacts.isRowSelected(line)) {
            jBUpdate.setEnabled(true);
            // The id text in column 0 is parsed back to the integer key used by findById.
            verProduct = DatabaseGeneration.getInstance().findById(VerProduct.class, Integer.parseInt(tableModelSelectedVer.getValueAt(jTVerArtifacts.getSelectedRow(), 0).toString()));
            jTFVerProduct.setText(verProduct.getName());
            jTAVerDescription.setText(verProduct.getDescription());
            // Stored checklist bytes are written to a file so that an update without a new
            // attachment keeps the same PDF.
            verFile = SupportFunctions.createFile(verProduct.getChecklist(), "file.pdf");
            if (column == jTVerArtifacts.getColumnCount() - 1 && !iteration.isCompleted()) {
                if (SupportFunctions.question("Deseja excluir o produto selecionado?")) {
                    if (DatabaseGeneration.getInstance().remove(verProduct)) {
                        RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", verProduct.toString(verProduct));
                        // Clearing before the reload removes the deleted product from the form and
                        // from verFile.
                        jBClearActionPerformed(null);
                        loadVerTableData();
                    }
                }
            }
            // Opening the PDF does not depend on the completed flag, so checklists stay viewable
            // in read-only mode.
            if (column == jTVerArtifacts.getColumnCount() - 2) {
                SupportFunctions.createAndOpenTempFile(verProduct.getChecklist(), "verProductTemp.pdf");
            }
        }
    }//GEN-LAST:event_jTVerArtifactsMouseClicked

    /**
     * Persists the checkbox state and keeps the returned record, so the next toggle passes the
     * current record instead of the one read in the constructor.
     */
    private void jCBFinishedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCBFinishedActionPerformed
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree, iteration);
    }//GEN-LAST:event_jCBFinishedActionPerformed

    /**
     * Clears both forms on every tab switch, then enables save, clear and PDF export only on the
     * two form tabs, 1 and 4. Update is disabled on every tab until a row is clicked again.
     */
    private void jTPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTPaneStateChanged
        jBClearActionPerformed(null);
        if (jTPane.getSelectedIndex() == 1 || jTPane.getSelectedIndex() == 4){
            jBClear1.setEnabled(true);
            jBClear.setEnabled(true);
            jBSave.setEnabled(true);
            jBUpdate.setEnabled(false);
        }else{
            jBClear.setEnabled(false);
            jBClear1.setEnabled(false);
            jBSave.setEnabled(false);
            jBUpdate.setEnabled(false);
        }
    }//GEN-LAST:event_jTPaneStateChanged

    /**
     * Calls SetParametersTool.initCreateCriterion, then asks for the name given to the checklist.
     * Cancel returns null and blank input is ignored. With no verification checklist yet, a new
     * one is inserted with option "Verificacao" for this function, project and iteration; if the
     * insert fails, the field goes back to null so the next attempt inserts again. With an
     * existing checklist, only its name is changed and updated. The button label changes only
     * after a successful write.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if(name != null && name.trim().length() > 0){
            if(checklist == null){
                checklist = new Checklist();
                checklist.setChecklist(name);
                checklist.setOptions("Verificacao");
                checklist.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist.setProject(project);
                checklist.setIteration(iteration);
                if(DatabaseGeneration.getInstance().insert(checklist)){
                    jBChecklist1.setText("<html>"+buttonText+"<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
                }else{
                    checklist = null;
                }
            }else{
                // On a failed update the in-memory name has already changed, but the button label
                // keeps the old one.
                checklist.setChecklist(name);
                if(DatabaseGeneration.getInstance().update(checklist)){
                    jBChecklist1.setText("<html>"+buttonText+"<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
                }
            }
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Exports the product PDF for the shown form tab; on any other tab nothing happens.
     */
    private void jBClear1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClear1ActionPerformed
        if(jTPane.getSelectedIndex() == 1){
            new VerProductsPdf().exportVerProducts(project, iteration, null, true);
        }
        if(jTPane.getSelectedIndex() == 4){
            new ValProductsPdf().exportValProducts(project, iteration, null, true);
        }
    }//GEN-LAST:event_jBClear1ActionPerformed

    /**
     * Shows a message when no verification checklist exists yet. Otherwise it names the checklist
     * to look for and calls SetParametersTool.initApplyChecklist.
     */
    private void jBChecklist1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBChecklist1ActionPerformed
        if(checklist == null){
            JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
        }else{
            JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: "+checklist.getChecklist());
            SetParametersTool.initApplyChecklist("admin", "");
        }
    }//GEN-LAST:event_jBChecklist1ActionPerformed

    /**
     * Cancelling the chooser leaves any earlier verFile in place.
     */
    private void jBVerFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBVerFileActionPerformed
        JFileChooser jFCChecklist = new JFileChooser();
        jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
        int status = jFCChecklist.showOpenDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) {
            verFile = jFCChecklist.getSelectedFile();
        }
    }//GEN-LAST:event_jBVerFileActionPerformed

    /**
     * Report rows share indices with the product table, so the id is read from
     * tableModelSelectedVer at the clicked row; loadVerTableData fills both tables together.
     * Column 3 uploads a chosen PDF as the product's review and updates it, unless the iteration
     * is completed. Column 2 opens the stored review, or warns when none has been uploaded.
     */
    private void jTVerReportMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTVerReportMouseClicked
        int line = jTVerReport.rowAtPoint(evt.getPoint());
        int column = jTVerReport.columnAtPoint(evt.getPoint());
        if (jTVerReport.getRowCount() > 0 && jTVerReport.isRowSelected(line)) {
            verProduct = DatabaseGeneration.getInstance().findById(VerProduct.class, Integer.parseInt(tableModelSelectedVer.getValueAt(line, 0).toString()));
            if (column == jTVerReport.getColumnCount() - 1 && !iteration.isCompleted()) {
                JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
                int status = jFCChecklist.showOpenDialog(null);
                if (status == JFileChooser.APPROVE_OPTION) {
                    // The whole file is read into the entity, and only a successful update is
                    // logged.
                    verProduct.setReview(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                    if (DatabaseGeneration.getInstance().update(verProduct)) {
                        RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", verProduct.toString(verProduct));
                    }
                }
            }
            if (column == jTVerReport.getColumnCount() - 2) {
                // A review stays null until one is uploaded through column 3.
                if (verProduct.getReview() == null) {
                    JOptionPane.showMessageDialog(null, "O relatório da verificação ainda não foi carregado.", "Aviso", 2);
                    return;
                }
                SupportFunctions.createAndOpenTempFile(verProduct.getReview(), "artifactTemp.pdf");
            }
        }
    }//GEN-LAST:event_jTVerReportMouseClicked

    /**
     * The returned table replaces the field after the cursor is set for the hovered cell.
     */
    private void jTVerReportMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTVerReportMouseMoved
        jTVerReport = CommonActions.setMouseCursorAction(jTVerReport, evt);
    }//GEN-LAST:event_jTVerReportMouseMoved

    /**
     * Validation counterpart of jButton1ActionPerformed. It inserts a checklist with option
     * "Validacao" into checklist2, resets the field to null on a failed insert, and renames and
     * updates an existing one; the label of jBChecklist2 changes only after a successful write.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        if(name != null && name.trim().length() > 0){
            if(checklist2 == null){
                checklist2 = new Checklist();
                checklist2.setChecklist(name);
                checklist2.setOptions("Validacao");
                checklist2.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist2.setProject(project);
                checklist2.setIteration(iteration);
                if(DatabaseGeneration.getInstance().insert(checklist2)){
                    jBChecklist2.setText("<html>"+buttonText2+"<br>Nome do Checklist: "+checklist2.getChecklist()+"</html>");
                }else{
                    checklist2 = null;
                }
            }else{
                checklist2.setChecklist(name);
                if(DatabaseGeneration.getInstance().update(checklist2)){
                    jBChecklist2.setText("<html>"+buttonText2+"<br>Nome do Checklist: "+checklist2.getChecklist()+"</html>");
                }
            }
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Shows a message when no validation checklist exists. Otherwise it names checklist2 and calls
     * SetParametersTool.initApplyChecklist.
     */
    private void jBChecklist2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBChecklist2ActionPerformed
        if(checklist2 == null){
            JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
        }else{
            JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: "+checklist2.getChecklist());
            SetParametersTool.initApplyChecklist("admin", "");
        }
    }//GEN-LAST:event_jBChecklist2ActionPerformed

    /**
     * Validation counterpart of the verification product click. A click on a selected row loads
     * the ValProduct and its checklist file and enables update. Column 3 confirms and deletes
     * unless the iteration is completed, and column 2 opens the stored checklist PDF.
     */
    private void jTValArtifactsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTValArtifactsMouseClicked
        int line = jTValArtifacts.rowAtPoint(evt.getPoint());
        int column = jTValArtifacts.columnAtPoint(evt.getPoint());
        if (jTValArtifacts.getRowCount() > 0 && jTValArtifacts.isRowSelected(line)) {
            jBUpdate.setEnabled(true);
            // The id is read from column 0 of the selected row and parsed back to the integer key.
            valProduct = DatabaseGeneration.getInstance().findById(ValProduct.class, Integer.parseInt(tableModelSelectedVal.getValueAt(jTValArtifacts.getSelectedRow(), 0).toString()));
            jTFValProduct.setText(valProduct.getName());
            jTAValDescription.setText(valProduct.getDescription());
            valFile = SupportFunctions.createFile(valProduct.getChecklist(), "file.pdf");
            if (column == jTValArtifacts.getColumnCount() - 1 && !iteration.isCompleted()) {
                if (SupportFunctions.question("Deseja excluir o produto selecionado?")) {
                    if (DatabaseGeneration.getInstance().remove(valProduct)) {
                        RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Excluiu", valProduct.toString(valProduct));
                        // Clearing before the reload removes the deleted product from the form and
                        // from valFile.
                        jBClearActionPerformed(null);
                        loadValTableData();
                    }
                }
            }
            if (column == jTValArtifacts.getColumnCount() - 2) {
                SupportFunctions.createAndOpenTempFile(valProduct.getChecklist(), "valProductTemp.pdf");
            }
        }
    }//GEN-LAST:event_jTValArtifactsMouseClicked

    /**
     * The returned table replaces the field after the cursor is set for the hovered cell.
     */
    private void jTValArtifactsMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTValArtifactsMouseMoved
        jTValArtifacts = CommonActions.setMouseCursorAction(jTValArtifacts, evt);
    }//GEN-LAST:event_jTValArtifactsMouseMoved

    /**
     * Cancelling the chooser leaves any earlier valFile in place.
     */
    private void jBValFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBValFileActionPerformed
        JFileChooser jFCChecklist = new JFileChooser();
        jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
        int status = jFCChecklist.showOpenDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) {
            valFile = jFCChecklist.getSelectedFile();
        }
    }//GEN-LAST:event_jBValFileActionPerformed

    /**
     * Looks up the ValProduct through the same row index in tableModelSelectedVal, which
     * loadValTableData fills in step with this table. Column 3 uploads a review unless the
     * iteration is completed; column 2 opens the stored review or warns when none exists.
     */
    private void jTValReportMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTValReportMouseClicked
        int line = jTValReport.rowAtPoint(evt.getPoint());
        int column = jTValReport.columnAtPoint(evt.getPoint());
        if (jTValReport.getRowCount() > 0 && jTValReport.isRowSelected(line)) {
            valProduct = DatabaseGeneration.getInstance().findById(ValProduct.class, Integer.parseInt(tableModelSelectedVal.getValueAt(line, 0).toString()));
            if (column == jTValReport.getColumnCount() - 1 && !iteration.isCompleted()) {
                JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
                int status = jFCChecklist.showOpenDialog(null);
                if (status == JFileChooser.APPROVE_OPTION) {
                    valProduct.setReview(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                    if (DatabaseGeneration.getInstance().update(valProduct)) {
                        RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", valProduct.toString(valProduct));
                    }
                }
            }
            if (column == jTValReport.getColumnCount() - 2) {
                // A review stays null until one is uploaded through column 3 of this table.
                if (valProduct.getReview() == null) {
                    JOptionPane.showMessageDialog(null, "O relatório da verificação ainda não foi carregado.", "Aviso", 2);
                    return;
                }
                SupportFunctions.createAndOpenTempFile(valProduct.getReview(), "artifactTemp.pdf");
            }
        }
    }//GEN-LAST:event_jTValReportMouseClicked

    /**
     * The returned table replaces the field after the cursor is set for the hovered cell.
     */
    private void jTValReportMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTValReportMouseMoved
        jTValReport = CommonActions.setMouseCursorAction(jTValReport, evt);
    }//GEN-LAST:event_jTValReportMouseMoved

    /**
     * Converts the project name with SupportFunctions.urlString and passes the result to
     * SetParametersTool.creatIssue.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        SetParametersTool.creatIssue(SupportFunctions.urlString(project.getName()));
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Exports test techniques for the whole project; unlike the product export, no iteration is
     * passed.
     */
    private void jBClear2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBClear2ActionPerformed
        new TestTechniquiesPdf().exportTestTechniquies(project, true);
    }//GEN-LAST:event_jBClear2ActionPerformed

    /**
     * These hover handlers set a hand cursor on entry and the default cursor on exit, for the four
     * checklist buttons and the issue button.
     */
    private void jButton1MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseEntered
        jButton1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButton1MouseEntered

    private void jButton1MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseExited
        jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jButton1MouseExited

    private void jBChecklist1MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist1MouseEntered
        jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jBChecklist1MouseEntered

    private void jBChecklist1MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist1MouseExited
        jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jBChecklist1MouseExited

    private void jButton3MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton3MouseEntered
        jButton3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButton3MouseEntered

    private void jButton3MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton3MouseExited
        jButton3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jButton3MouseExited

    private void jBChecklist2MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist2MouseEntered
        jBChecklist2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jBChecklist2MouseEntered

    private void jBChecklist2MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBChecklist2MouseExited
        jBChecklist2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jBChecklist2MouseExited

    private void jButton2MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton2MouseEntered
        jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButton2MouseEntered

    private void jButton2MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton2MouseExited
        jButton2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jButton2MouseExited

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Apply buttons; after a checklist is found or created, their labels carry its name in HTML.
     */
    private javax.swing.JButton jBChecklist1;
    private javax.swing.JButton jBChecklist2;
    private javax.swing.JButton jBClear;
    /**
     * "Exportar PDF" button, enabled only on tabs 1 and 4.
     */
    private javax.swing.JButton jBClear1;
    /**
     * "Técnicas de Teste" button, which exports the project's test techniques.
     */
    private javax.swing.JButton jBClear2;
    private javax.swing.JButton jBSave;
    private javax.swing.JButton jBUpdate;
    /**
     * Attach buttons for the validation and verification forms; each one fills valFile or verFile.
     */
    private javax.swing.JToggleButton jBValFile;
    private javax.swing.JToggleButton jBVerFile;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JCheckBox jCBFinished;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPCriteria;
    private javax.swing.JPanel jPCriteria1;
    private javax.swing.JPanel jPTechnique;
    private javax.swing.JPanel jPTechnique1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTAValDescription;
    private javax.swing.JTextArea jTAVerDescription;
    private javax.swing.JTextField jTFValProduct;
    private javax.swing.JTextField jTFVerProduct;
    /**
     * Tab pane whose selected index, 1 or 4, decides what save, update and PDF export act on.
     */
    private javax.swing.JTabbedPane jTPane;
    /**
     * The four tables; the constructor replaces their placeholder models with the shared models
     * and stores back the tables returned by TableModels.
     */
    private javax.swing.JTable jTValArtifacts;
    private javax.swing.JTable jTValReport;
    private javax.swing.JTable jTVerArtifacts;
    private javax.swing.JTable jTVerReport;
    // End of variables declaration//GEN-END:variables
}
