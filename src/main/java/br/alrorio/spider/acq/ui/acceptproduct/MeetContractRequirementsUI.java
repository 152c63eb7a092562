/*
 * A Swing panel for the acceptance task of one project iteration. It lists the validation and
 * verification products of two iterations with the same name, the "accept" one and the "monitor"
 * one, in a five-column table. A row click loads that product into verProduct or valProduct and
 * enables the assessment buttons that match its current assessment; the button handlers then pass
 * the loaded product to an objective or subjective assessment dialog. Other controls store the
 * task's finished flag, open the project's last contract, and export a requirements PDF covering
 * both iterations.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.KickOff;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.ContractRequirementsPdf;

import java.awt.Color;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds the project, both iterations and the current selection as fields shared by the
 * constructor, the table loader and the event handlers.
 */
public class MeetContractRequirementsUI extends JPanel {

    private JTree tree;
    private Project project;
    private DefaultMutableTreeNode node;
    private FunctionByProject function;
    private KickOff kickOff;
    private File file;
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    private User user;
    /**
     * The "accept" iteration. It controls whether the finished checkbox is shown and scopes the
     * function lookup, the product rows and the assessment dialogs.
     */
    private Iteration iteration;
    /**
     * Loaded by a row click whose technique column reads "Verificação"; that same click sets
     * valProduct to null.
     */
    private VerProduct verProduct;
    /**
     * Loaded by a row click whose technique column reads "Validação"; that click sets verProduct
     * to null, so at most one of the two refers to a product.
     */
    private ValProduct valProduct;
    /**
     * The "monitor" iteration of the same name; its products are appended below those of the
     * accept iteration, and it is passed to the PDF export.
     */
    private Iteration ite;
    private MainUI parent;

    /**
     * The order of steps matters. The project and both iterations are resolved first because
     * initComponents and isEditable read state built here. isEditable needs the checkbox that
     * initComponents creates. tableModel must exist before loadTableData fills it.
     */
    public MeetContractRequirementsUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iteration, MainUI parent) {
        project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(project, iteration, "accept");
        this.ite = DatabaseGeneration.getInstance().getIterationByProject(project, iteration, "monitor");
        this.parent = parent;
        initComponents();
        // A completed accept iteration hides the finished checkbox. A null iteration from the
        // lookup would throw here.
        isEditable(!this.iteration.isCompleted());
        this.user = user;
        this.node = node;
        this.tree = tree;
        columns = new Vector();
        data = new Vector();
        columns.add("id");
        columns.add("Produto");
        columns.add("T\u00e9cnica");
        columns.add("Avalia\u00e7\u00e3o");
        columns.add("Conformidade");
        // The column order is relied on elsewhere. Index 0 holds the id parsed on click, index 2
        // the technique label that picks the entity type, and index 3 the assessment that picks
        // which buttons to enable.
        tableModel = TableModels.modelFiveColumnsNoImage(columns, data);
        jTProducts.setModel(tableModel);
        loadTableData();
        // The tree node label may carry a " (Concluído)" suffix, which is removed before matching.
        // When nothing matches, function stays null and the checkbox stays unchecked; otherwise
        // the first match sets it.
        if (DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Conclu\u00eddo)", ""), project, this.iteration).isEmpty() == false) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Conclu\u00eddo)", ""), project, this.iteration).get(0);
            jCBFinished_.setSelected(function.isFinished());
        }
        // The table returned by TableModels replaces the field, so later handlers use that
        // returned instance.
        jTProducts = TableModels.setColumnsRestrictionsProposals(jTProducts);
    }

    /**
     * Only the finished checkbox is affected; the table and the buttons stay available either way.
     */
    private void isEditable(boolean isEditable) {
        jCBFinished_.setVisible(isEditable);
    }

    /**
     * Rebuilds every row from the database. Both assessment buttons are disabled first because any
     * earlier selection no longer applies until the next row click.
     */
    public void loadTableData() {
        jButton1.setEnabled(false);
        jButton2.setEnabled(false);
        if (jTProducts.getRowCount() > 0) {
            // Rows are removed from the last index down so the remaining indices stay valid. For
            // example, with 3 rows it removes 2, then 1, then 0.
            for (int i = jTProducts.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        }
        // Rows come out in a fixed order: accept-iteration validations, accept-iteration
        // verifications, then the same two groups for the monitor iteration.
        ArrayList<VerProduct> verProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, project, this.iteration);
        ArrayList<ValProduct> valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, project, this.iteration);
        for (Iterator<ValProduct> it = valProducts.iterator(); it.hasNext();) {
            ValProduct valProduct = it.next();
            // Each row holds id, name, technique label, assessment and conformity. The label is
            // what the click handler compares against.
            tableModel.addRow(new Object[]{valProduct.getIdProduct(),
                        valProduct.getName(),
                        "Valida\u00e7\u00e3o",
                        valProduct.getAssessment(),
                        valProduct.getConform()});
        }
        for (Iterator<VerProduct> it = verProducts.iterator(); it.hasNext();) {
            VerProduct verProduct = it.next();
            tableModel.addRow(new Object[]{verProduct.getIdProduct(),
                        verProduct.getName(), "Verifica\u00e7\u00e3o", verProduct.getAssessment(), verProduct.getConform()});
        }

        // Products of the monitoring iteration are listed as well
        verProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, project, this.ite);
        valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, project, this.ite);
        for (Iterator<ValProduct> it = valProducts.iterator(); it.hasNext();) {
            ValProduct valProduct = it.next();
            tableModel.addRow(new Object[]{valProduct.getIdProduct(),
                        valProduct.getName(),
                        "Valida\u00e7\u00e3o",
                        valProduct.getAssessment(),
                        valProduct.getConform()});
        }
        for (Iterator<VerProduct> it = verProducts.iterator(); it.hasNext();) {
            VerProduct verProduct = it.next();
            tableModel.addRow(new Object[]{verProduct.getIdProduct(),
                        verProduct.getName(), "Verifica\u00e7\u00e3o", verProduct.getAssessment(), verProduct.getConform()});
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds all child components and lays them out. It runs inside the constructor before any
        // data is loaded.
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        jScrollPane5 = new JScrollPane();
        jTProducts = new JTable();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();

        jCBFinished_.setText("Tarefa Conclu\u00edda");
        jCBFinished_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        // A placeholder four-column model; the constructor replaces it with the five-column
        // tableModel.
        jTProducts.setModel(new DefaultTableModel(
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
        // Single selection keeps getSelectedRow equal to the one row the user clicked, which the
        // click handler reads.
        jTProducts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTProducts.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jTProductsMouseClicked(evt);
            }
        });
        jTProducts.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                jTProductsMouseMoved(evt);
            }
        });
        jScrollPane5.setViewportView(jTProducts);

        jButton1.setIcon(new IconsCollection().checkIcon());
        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setText("Avaliar Objetivamente");
        // Stays disabled until a row click shows that the selected product can take an objective
        // assessment.
        jButton1.setEnabled(false);
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(255, 255, 255));
        jButton2.setIcon(new IconsCollection().textIcon());
        jButton2.setText("Avaliar Subjetivamente");
        // Stays disabled until a row click shows that the selected product can take a subjective
        // assessment.
        jButton2.setEnabled(false);
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The two assessment buttons share one row and grow equally from 371 pixels each. The
        // table scroll pane spans the full width above them.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup().add(jButton1, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jButton2, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)).add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE)).addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup().addContainerGap().add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE).add(jButton2, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))));

        jButton3.setBackground(new Color(255, 255, 255));
        jButton3.setIcon(new IconsCollection().pdfIcon());
        jButton3.setText("Consultar Contrato");
        jButton3.setPreferredSize(new Dimension(137, 29));
        jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setBackground(new Color(255, 255, 255));
        jButton4.setIcon(new IconsCollection().pdfSmallIcon());
        jButton4.setText("Exportar Pdf");
        jButton4.setPreferredSize(new Dimension(137, 29));
        jButton4.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The finished checkbox sits at the left, and the export and contract buttons are pushed
        // right by a growable gap. jPanel3 fills the remaining area.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE).add(layout.createSequentialGroup().add(8, 8, 8).add(jCBFinished_).addPreferredGap(LayoutStyle.RELATED, 307, Short.MAX_VALUE).add(jButton4, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jButton3, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // jPanel3 leaves 69 pixels at the bottom for the separator and the checkbox and button
        // row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(496, Short.MAX_VALUE).add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(jCBFinished_)).add(layout.createSequentialGroup().add(7, 7, 7).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jButton4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addContainerGap()).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(69, 69, 69))));
    }

    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JCheckBox jCBFinished_;
    private JPanel jPanel3;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator1;
    private JTable jTProducts;

    /**
     * The action returns the function record, which is stored back so the next toggle works on it.
     * It may receive a null function when the constructor found no match.
     */
    private void jCBFinished_ActionPerformed(ActionEvent evt) {
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished_.isSelected(), function, tree, iteration);
    }

    private void jTProductsMouseMoved(MouseEvent evt) {
        // The table returned by the action replaces the field, as in the constructor.
        jTProducts = CommonActions.setGarbageMouseCursorAction(jTProducts, evt);
    }

    private void jTProductsMouseClicked(MouseEvent evt) {
        // rowAtPoint gives -1 outside any row. isRowSelected(-1) is false, so clicks on empty
        // space change nothing.
        int line = jTProducts.rowAtPoint(evt.getPoint());
        jTProducts.columnAtPoint(evt.getPoint());
        if (jTProducts.getRowCount() > 0 && jTProducts.isRowSelected(line)) {
            // The id in column 0 goes through toString and then Integer.parseInt, so a non-numeric
            // id would throw NumberFormatException.
            if (tableModel.getValueAt(jTProducts.getSelectedRow(), 2).toString().equals("Verifica\u00e7\u00e3o")) {
                verProduct = DatabaseGeneration.getInstance().findById(VerProduct.class, Integer.parseInt(tableModel.getValueAt(jTProducts.getSelectedRow(), 0).toString()));
                valProduct = null;
            }
            if (tableModel.getValueAt(jTProducts.getSelectedRow(), 2).toString().equals("Valida\u00e7\u00e3o")) {
                valProduct = DatabaseGeneration.getInstance().findById(ValProduct.class, Integer.parseInt(tableModel.getValueAt(jTProducts.getSelectedRow(), 0).toString()));
                verProduct = null;
            }
            // A null assessment enables both buttons. "Objetiva" enables only the objective one
            // and "Subjetiva" only the subjective one, so a row assessed as "Objetiva" leaves
            // jButton2 disabled. Any other value leaves the buttons as they were.
            if (tableModel.getValueAt(jTProducts.getSelectedRow(), 3) == null) {
                jButton1.setEnabled(true);
                jButton2.setEnabled(true);
            } else if (tableModel.getValueAt(jTProducts.getSelectedRow(), 3).toString().equals("Objetiva")) {
                jButton1.setEnabled(true);
                jButton2.setEnabled(false);
            } else if (tableModel.getValueAt(jTProducts.getSelectedRow(), 3).toString().equals("Subjetiva")) {
                jButton1.setEnabled(false);
                jButton2.setEnabled(true);
            }
        }
    }

    /**
     * A faded overlay covers the parent while the dialog is shown and is disposed once setVisible
     * returns. Only one branch runs because the click handler sets the other product to null.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        FadedPaneUI fadedPaneUI = new FadedPaneUI(parent);
        fadedPaneUI.setVisible(true);
        if (valProduct != null) {
            // The subjective dialog receives this panel and the accept iteration, but not the
            // project.
            new DoSubjectiveAssessmentUI(node, tree, user, valProduct, this, this.iteration).setVisible(true);
        }
        if (verProduct != null) {
            new DoSubjectiveAssessmentUI(node, tree, user, verProduct, this, this.iteration).setVisible(true);
        }
        fadedPaneUI.dispose();
    }

    /**
     * Mirrors the subjective handler, but the objective dialog also receives the project.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        FadedPaneUI fadedPaneUI = new FadedPaneUI(parent);
        fadedPaneUI.setVisible(true);
        if (valProduct != null) {
            new DoObjectiveAssessmentUI(node, tree, user, valProduct, this, project, this.iteration).setVisible(true);
        }
        if (verProduct != null) {
            new DoObjectiveAssessmentUI(node, tree, user, verProduct, this, project, this.iteration).setVisible(true);
        }
        fadedPaneUI.dispose();
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        ArrayList<ContractFinal> contracts = DatabaseGeneration.getInstance().getObjectByProject(ContractFinal.class, project, "term_date");
        // Takes the project's last contract in the list fetched with "term_date". An empty list opens
        // nothing.
        if (contracts == null || contracts.isEmpty()) {
            return;
        }
        ContractFinal contract = contracts.get(contracts.size() - 1);
        // The contract content is handed to SupportFunctions.createAndOpenTempFile together with
        // the file name temp.pdf.
        SupportFunctions.createAndOpenTempFile(contract.getContract(), "temp.pdf");
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        // Passes both the accept and the monitor iteration, so the export can cover every product
        // the table lists.
        new ContractRequirementsPdf().exportContractRequirements(project, iteration, ite, true);
    }
}
