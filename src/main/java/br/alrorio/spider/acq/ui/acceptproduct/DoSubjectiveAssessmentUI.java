/*
 * A modal, undecorated dialog for recording a subjective conformity assessment of a single
 * verification or validation product. The constructor builds the widgets, then copies the
 * product's observations, limitations, scope, strong and weak points and conform status into five
 * text areas and a status combo box. Saving writes those values back onto the same product object,
 * tags it as a "Subjetiva" assessment, persists it through DatabaseGeneration, logs the change,
 * refreshes the parent's table and closes. The back button only closes, and the PDF button exports
 * the product object as it currently stands.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.pdfs.SubjetiveConformityAssessmentPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * At most one of verProduct and valProduct is set, depending on the runtime type of the product
 * passed in. If the product is neither type, both stay null, the form opens empty, saving only
 * refreshes the parent and closes, and the PDF button does nothing.
 */
public class DoSubjectiveAssessmentUI extends JDialog {

    private JTree tree;
    /**
     * Read only for its label, which names the item in the change log written on save.
     */
    private DefaultMutableTreeNode node;
    private User sessionUser;
    private VerProduct verProduct;
    private ValProduct valProduct;
    /**
     * Dialog whose table is reloaded after a successful save so it shows the persisted values.
     */
    private MeetContractRequirementsUI parent;
    /**
     * Its completion flag decides whether the save button is shown; it must be non-null because
     * the constructor dereferences it.
     */
    private Iteration iteration; 
    
    
    /**
     * initComponents must run first: the text areas, combo box and buttons are created there, so
     * calling isEditable or setText before it would throw a NullPointerException.
     */
    public DoSubjectiveAssessmentUI(DefaultMutableTreeNode node, JTree tree, 
            User sessionUser, Object product, MeetContractRequirementsUI parent, Iteration iteration) {
        
        this.sessionUser = sessionUser;
        this.iteration = iteration;
        
        initComponents();
        // A completed iteration hides the save button, so the form can still be viewed and
        // exported but changes cannot be stored.
        isEditable(!iteration.isCompleted());
        
        if (product instanceof VerProduct) {
            verProduct = (VerProduct)product;
            
            jTAConsiderations.setText(verProduct.getObservations());
            jTALimitations.setText(verProduct.getLimitations());
            jTAScope.setText(verProduct.getScope());
            jTAStrongestPoints.setText(verProduct.getStrongestPoints());
            jTAWeakestPoints.setText(verProduct.getWeakestPoints());
            // A null status leaves the combo on its default first entry, "Conformidade". On this
            // non-editable combo, a stored value that matches neither entry is ignored by
            // setSelectedItem, so the default also stays in that case.
            if (verProduct.getConform() != null)
                jCBStatus.setSelectedItem(verProduct.getConform());
        }
        if (product instanceof ValProduct) {
            valProduct = (ValProduct)product;
            
            jTAConsiderations.setText(valProduct.getObservations());
            jTALimitations.setText(valProduct.getLimitations());
            jTAScope.setText(valProduct.getScope());
            jTAStrongestPoints.setText(valProduct.getStrongestPoints());
            jTAWeakestPoints.setText(valProduct.getWeakestPoints());
            if (valProduct.getConform() != null)
                jCBStatus.setSelectedItem(valProduct.getConform());
        }
            
        // These references are used only later by the button handlers, so assigning them after the
        // fields are filled is harmless.
        this.node = node;
        this.tree = tree;
        this.parent = parent;     
        this.setModal(true);
        // pack resizes the dialog to the layout's preferred size but keeps the screen position
        // that initComponents computed from the 703 by 714 bounds.
        this.pack();
    }
    
    /**
     * Only the save button is toggled; the text areas stay editable, but nothing typed can be
     * stored while the button is hidden.
     */
    private void isEditable(boolean isEditable) {
        jButton1.setVisible(isEditable);
    }
    
    /**
     * Creates every widget and lays them out with the swing-layout GroupLayout
     * (org.jdesktop.layout), not the javax.swing one.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTALimitations = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTAScope = new JTextArea();
        jLabel3 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTAWeakestPoints = new JTextArea();
        jLabel4 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jTAStrongestPoints = new JTextArea();
        jScrollPane6 = new JScrollPane();
        jTAConsiderations = new JTextArea();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jCBStatus = new JComboBox<>();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jBPdf = new JButton();

        setModal(true);
        setResizable(false);
        // Without window decorations there is no title-bar close button, so the panel's buttons
        // are the way the dialog is closed.
        setUndecorated(true);

        jPanel1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));

        jLabel1.setText("Limitações:");

        // Each text area shows 20 columns by 3 rows and wraps long lines; its scroll pane is fixed
        // at 74 pixels high in the vertical layout below.
        jTALimitations.setColumns(20);
        jTALimitations.setLineWrap(true);
        jTALimitations.setRows(3);
        jScrollPane2.setViewportView(jTALimitations);

        jLabel2.setText("Abrangência:");

        jTAScope.setColumns(20);
        jTAScope.setLineWrap(true);
        jTAScope.setRows(3);
        jScrollPane3.setViewportView(jTAScope);

        jLabel3.setText("Pontos Fracos:");

        jTAWeakestPoints.setColumns(20);
        jTAWeakestPoints.setLineWrap(true);
        jTAWeakestPoints.setRows(3);
        jScrollPane4.setViewportView(jTAWeakestPoints);

        jLabel4.setText("Pontos Fortes:");

        jTAStrongestPoints.setColumns(20);
        jTAStrongestPoints.setLineWrap(true);
        jTAStrongestPoints.setRows(3);
        jScrollPane5.setViewportView(jTAStrongestPoints);

        jTAConsiderations.setColumns(20);
        jTAConsiderations.setLineWrap(true);
        jTAConsiderations.setRows(3);
        jScrollPane6.setViewportView(jTAConsiderations);

        jLabel5.setText("Considerações Adicionais:");

        jLabel6.setText("Status:");

        // These two strings are the only values save can write into the product's conform field.
        jCBStatus.setModel(new DefaultComboBoxModel<>(
                new String[]{"Conformidade", "Inconformidade"}));
        jCBStatus.setPreferredSize(new Dimension(96, 30));

        // Save button: its handler writes the form back to the product and persists it.
        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setText("Salvar");
        jButton1.setIcon(new IconsCollection().saveIcon());
        jButton1.setPreferredSize(new Dimension(137, 29));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Back button: closes without touching the product, so unsaved edits are discarded.
        jButton2.setBackground(new Color(255, 255, 255));
        jButton2.setIcon(new IconsCollection().backIcon());
        jButton2.setText("Voltar");
        jButton2.setPreferredSize(new Dimension(137, 29));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // Exports the assessment of whichever product is loaded to PDF.
        jBPdf.setBackground(new Color(255, 255, 255));
        jBPdf.setIcon(new IconsCollection().pdfSmallIcon());
        jBPdf.setText("Exportar Pdf");
        jBPdf.setPreferredSize(new Dimension(137, 29));
        jBPdf.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPdfActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In the first row, a container gap that can grow without limit pushes the three buttons
        // to the right edge. The second group stretches the separator, combo box and scroll panes
        // to fill the width, starting from a preferred width of 677.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap(263, Short.MAX_VALUE)
                                .add(jBPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                                .add(jCBStatus, 0, 677, Short.MAX_VALUE)
                                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel1)
                                                        .addPreferredGap(LayoutStyle.RELATED, 605, GroupLayout.PREFERRED_SIZE))
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel2)
                                                        .addPreferredGap(LayoutStyle.RELATED, 595, GroupLayout.PREFERRED_SIZE))
                                                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                                .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel3)
                                                        .add(509, 509, 509))
                                                .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel4)
                                                        .add(489, 489, 489))
                                                .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel5)
                                                        .add(489, 489, 489))
                                                .add(jPanel1Layout.createSequentialGroup()
                                                        .add(jLabel6)
                                                        .addPreferredGap(LayoutStyle.RELATED, 634, GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap()))
        );
        // Both vertical groups sit in one parallel group, so they overlap. The buttons stay below
        // the form only because of the growing 662-pixel top gap. Changing the form's height
        // without adjusting that gap could make the buttons cover the fields.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap(662, Short.MAX_VALUE)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jBPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jLabel1)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                        .add(12, 12, 12)
                                        .add(jLabel2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(jLabel3)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(jLabel4)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(jLabel5)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jScrollPane6, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(jLabel6)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jCBStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(53, 53, 53)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen. For a 1920x1080 screen: x = (1920 - 703) / 2 = 608 and
        // y = (1080 - 714) / 2 = 183.
        setBounds((dim.width - 703) / 2, (dim.height - 714) / 2, 703, 714);
    }

    /**
     * Runs only when the save button is visible. The on-screen values overwrite the product's
     * fields, are persisted, and are logged before the parent is refreshed and the dialog closes.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        
        if (verProduct != null) {
            verProduct.setObservations(jTAConsiderations.getText());
            verProduct.setLimitations(jTALimitations.getText());
            verProduct.setScope(jTAScope.getText());
            verProduct.setStrongestPoints(jTAStrongestPoints.getText());
            verProduct.setWeakestPoints(jTAWeakestPoints.getText());
            // Never null here, because a DefaultComboBoxModel built from an array selects its
            // first item and the combo is not editable.
            verProduct.setConform(jCBStatus.getSelectedItem().toString());
            // Marks the stored assessment kind, overwriting any previous value.
            verProduct.setAssessment("Subjetiva");
                        
            DatabaseGeneration.getInstance().update(verProduct);
            // The node label loses its " (Concluído)" suffix so the log names the item the same
            // way whether or not it is completed. For example, "Item A (Concluído)" is logged as
            // "Item A".
            RegisterLog.registerLog(sessionUser.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", verProduct.toString(verProduct));       
        }
        if (valProduct != null) {
            valProduct.setObservations(jTAConsiderations.getText());
            valProduct.setLimitations(jTALimitations.getText());
            valProduct.setScope(jTAScope.getText());
            valProduct.setStrongestPoints(jTAStrongestPoints.getText());
            valProduct.setWeakestPoints(jTAWeakestPoints.getText());
            valProduct.setConform(jCBStatus.getSelectedItem().toString());
            valProduct.setAssessment("Subjetiva");
                        
            DatabaseGeneration.getInstance().update(valProduct);
            RegisterLog.registerLog(sessionUser.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", valProduct.toString(valProduct));       
        }    
        // Runs after either branch, so the parent reloads from the updated data before this dialog
        // is disposed.
        parent.loadTableData();
        this.dispose();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        this.dispose();
    }
    
    /**
     * Passes the product object itself, whose fields change only when save runs. Text typed but
     * not yet saved is therefore not in the exported file.
     */
    private void jBPdfActionPerformed(ActionEvent evt) {
        if (verProduct != null) {
            new SubjetiveConformityAssessmentPdf().exportAssessment(verProduct, true);
        }
        if (valProduct != null) {
            new SubjetiveConformityAssessmentPdf().exportAssessment(valProduct, true);
        }
    }

    /**
     * Component fields created in initComponents.
     */
    private JButton jBPdf;
    /**
     * jButton1 is the save button, hidden when the iteration is completed.
     */
    private JButton jButton1;
    /**
     * jButton2 is the back button, which only disposes the dialog.
     */
    private JButton jButton2;
    /**
     * Declared with a raw type. It holds the two status strings, and save stores its selection
     * through toString.
     */
    private JComboBox jCBStatus;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JSeparator jSeparator1;
    /**
     * Backs the product's observations field, labelled "Considerações Adicionais".
     */
    private JTextArea jTAConsiderations;
    private JTextArea jTALimitations;
    private JTextArea jTAScope;
    private JTextArea jTAStrongestPoints;
    private JTextArea jTAWeakestPoints;
}
