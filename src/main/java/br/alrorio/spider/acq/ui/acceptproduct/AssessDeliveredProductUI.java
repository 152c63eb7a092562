/*
 * Swing panel for one project iteration's acceptance task, where the user records products to
 * verify and validate, attaches a PDF report to each product, exports product lists to PDF and
 * opens an email dialog. The constructor finds the project from the combo selection and two
 * iterations of the same number, looked up as "accept" and "monitor". It then fills four tables
 * through loadVerTableData and loadValTableData, which rebuild their models from both iterations.
 * The selected tab index decides what the bottom buttons act on: tab 0 is verification products
 * and tab 2 is validation products. Row clicks load a product into shared fields that the update
 * and report actions then use, and each successful insert, update or removal is logged through
 * RegisterLog. When the accept iteration is completed, the editing controls are hidden and uploads
 * and deletions are refused.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.ValProductsPdf;
import br.alrorio.spider.acq.util.pdfs.VerProductsPdf;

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
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tarefa que representa a verificacao e a validacao dos produtos desenvolvidos.
 * 
 */
public class AssessDeliveredProductUI extends JPanel
{

    /**
     * Project tree passed in by the caller; here it is used only as an argument to CommonActions
     * when the completion checkbox changes.
     */
    private JTree tree;
    /**
     * Project whose name matched the combo selection; every query, insert and PDF export in this
     * panel is scoped to it.
     */
    private Project project;
    /**
     * Tree node of this task. Its label, with the completed marker removed, is the function name
     * looked up in the constructor and the task name written to each log entry.
     */
    private DefaultMutableTreeNode node;
    /**
     * Column names and row vectors behind the verification products table: id, name and a delete
     * icon.
     */
    private Vector columnsSelectedVer, dataSelectedVer;
    private DefaultTableModel tableModelSelectedVer;
    /**
     * Columns and rows behind the verification report table: id, name, a report icon to open and
     * an upload icon.
     */
    private Vector columnsVerReport, dataVerReport;
    private DefaultTableModel tableModelVerReport;
    /**
     * Same three-column layout as the verification products table, for validation products.
     */
    private Vector columnsSelectedVal, dataSelectedVal;
    private DefaultTableModel tableModelSelectedVal;
    /**
     * Same four-column layout as the verification report table, for validation products.
     */
    private Vector columnsValReport, dataValReport;
    private DefaultTableModel tableModelValReport;
    /**
     * Icon shown in the last column of both product tables; clicking a cell in that column starts
     * deletion.
     */
    private ImageIcon garbageCan;
    /**
     * Verification product loaded by the last click in a verification table.
     * jBUpdateActionPerformed and the report actions read and modify this instance, so a row click
     * has to come first.
     */
    private VerProduct verProduct;
    /**
     * Validation product loaded by the last click in a validation table; same role as verProduct
     * for the validation tabs.
     */
    private ValProduct valProduct;
    /**
     * Task status record matched by node label in the constructor. It stays null when no record
     * matches and is replaced by whatever saveFunctionStatusAction returns.
     */
    private FunctionByProject function;
    /**
     * User whose email goes into each log entry and who is passed to the email dialog.
     */
    private User user;
    /**
     * Files built from the selected product's checklist bytes on a row click; reset to null by
     * jBClearActionPerformed.
     */
    private File verFile, valFile;
    /**
     * iteration is the "accept" iteration: new products are stored in it and its completed flag
     * locks editing. iterationTemp is the "monitor" iteration with the same number: its products
     * are listed too, and its communication channels feed the email button.
     */
    private Iteration iteration, iterationTemp;
    /**
     * Main window handed to FadedPaneUI before the email dialog opens.
     */
    private MainUI parent;

    //CONSTRUTOR DA CLASSE
    public AssessDeliveredProductUI( DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber, MainUI parent )
    {

        // The combo's selected item text is used as the project name, so a combo with no selection
        // fails here before any widget is built.
        this.project = DatabaseGeneration.getInstance().getProjectByName( comboModel.getSelectedItem().toString() );

        //ACHA A ITERACAO EM QUESTAO.
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject( project, iterationNumber, "accept" );

        //ACHA A ITERACAO COM O MONITORAMENTO DO PROJETO.
        this.iterationTemp = DatabaseGeneration.getInstance().getIterationByProject( project, iterationNumber, "monitor" );

        this.parent = parent;
        // initComponents has to run before isEditable, which touches the buttons it creates. Both
        // run before user, node and tree are assigned, and neither reads those fields.
        initComponents();
        // A completed accept iteration hides the save, update and clear buttons and the completion
        // checkbox; tabs, report viewing, PDF export and email stay available.
        this.isEditable( !iteration.isCompleted() );
        this.user = user;
        this.node = node;
        this.tree = tree;
        this.garbageCan = new IconsCollection().garbageCanIcon();

        // Each of the four tables gets its own column and data vectors, which become the backing
        // store of the models built below.
        columnsSelectedVer = new Vector();
        dataSelectedVer = new Vector();

        columnsVerReport = new Vector();
        dataVerReport = new Vector();

        columnsSelectedVal = new Vector();
        dataSelectedVal = new Vector();

        columnsValReport = new Vector();
        dataValReport = new Vector();

        // Column 0 holds the product id as text; the click handlers parse it back with
        // Integer.parseInt to fetch the entity.
        columnsSelectedVer.add( "id" );
        columnsSelectedVer.add( "Produto" );
        columnsSelectedVer.add( "Excluir" );

        // Report tables get two image columns: index 2 opens the stored report and index 3 uploads
        // a new one, and the click handlers find them by counting back from the last column.
        columnsVerReport.add( "id" );
        columnsVerReport.add( "Produto" );
        columnsVerReport.add( "Relatório" );
        columnsVerReport.add( "Carregar" );

        columnsSelectedVal.add( "id" );
        columnsSelectedVal.add( "Produto" );
        columnsSelectedVal.add( "Excluir" );

        columnsValReport.add( "id" );
        columnsValReport.add( "Produto" );
        columnsValReport.add( "Relatório" );
        columnsValReport.add( "Carregar" );

        // These models replace the four-column placeholder models that initComponents put on each
        // table.
        tableModelSelectedVer = TableModels.modelThreeColumns( columnsSelectedVer, dataSelectedVer );
        jTVerArtifacts.setModel( tableModelSelectedVer );

        tableModelVerReport = TableModels.modelFourColumnsWithTwoImages( columnsVerReport, dataVerReport );
        jTVerReport.setModel( tableModelVerReport );

        tableModelSelectedVal = TableModels.modelThreeColumns( columnsSelectedVal, dataSelectedVal );
        jTValArtifacts.setModel( tableModelSelectedVal );

        tableModelValReport = TableModels.modelFourColumnsWithTwoImages( columnsValReport, dataValReport );
        jTValReport.setModel( tableModelValReport );

        //PREENCHE AS TABELAS DE VERIFICACAO
        if ( !DatabaseGeneration.getInstance().getObjectByProjectAndIteration( VerProduct.class, project, iteration ).isEmpty() )
            loadVerTableData();

        //PREENCHE AS TABELAS DE VERIFICACAO DE MONITORAMENTO
        if ( !DatabaseGeneration.getInstance().getObjectByProjectAndIteration( VerProduct.class, project, iterationTemp ).isEmpty() )
            loadVerTableData();

        //PREENCHE AS TABELAS DE VALIDACAO
        if ( !DatabaseGeneration.getInstance().getObjectByProjectAndIteration( ValProduct.class, project, iteration ).isEmpty() )
            loadValTableData();

        //PREENCHE AS TABELAS DE VALIDACAO DE MONITORAMENTO
        if ( !DatabaseGeneration.getInstance().getObjectByProjectAndIteration( ValProduct.class, project, iterationTemp ).isEmpty() )
            loadValTableData();

        // The node label with " (Concluído)" removed is the function name. The same query runs
        // twice: once to test for a match and once to take the first result.
        if ( !DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration( node.toString().replace( " (Conclu\u00EDdo)", "" ), project, iteration ).isEmpty() ) {
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration( node.toString().replace( " (Conclu\u00EDdo)", "" ), project, iteration ).get( 0 );
            // The checkbox starts in the stored finished state, so the first toggle saves the
            // opposite value.
            jCBFinished.setSelected( this.function.isFinished() );
        }

        //RESTRINGE AS EDICOES NA COLUNAS DAS TABELAS
        jTVerArtifacts = TableModels.setColumnsRestrictions( jTVerArtifacts );
        // Restrictions are applied only after the final models are set, because replacing a
        // JTable's model recreates its columns by default. Each helper returns the table, and the
        // field is reassigned with it.
        jTVerReport = TableModels.setColumnsRestrictionsTwoImages( jTVerReport );

        jTValArtifacts = TableModels.setColumnsRestrictions( jTValArtifacts );
        jTValReport = TableModels.setColumnsRestrictionsTwoImages( jTValReport );
    }

    /**
     * Configuracao do estado do painel. Se ele eh ou nao editavel.
     * 
     * @param isEditable
     */
    private void isEditable( boolean isEditable )
    {

        // Hiding instead of disabling matters: jTPaneStateChanged later toggles enabled states,
        // and that cannot bring hidden buttons back.
        this.jBClear.setVisible( isEditable );
        this.jBUpdate.setVisible( isEditable );
        this.jBSave.setVisible( isEditable );
        this.jCBFinished.setVisible( isEditable );
    }

    /**
     * Metodo que preenche a tabela de verificacao com os seus respectivos
     * produtos.
     */
    private void loadVerTableData()
    {
        // Rows are removed from the last index down so earlier indices stay valid. The artifacts
        // table's row count serves both models because this method is the only place either model
        // gains rows, and it adds to both together.
        if ( this.jTVerArtifacts.getRowCount() > 0 ) {
            for ( int i = this.jTVerArtifacts.getRowCount() - 1; i >= 0; i-- ) {
                this.tableModelSelectedVer.removeRow( i );
                this.tableModelVerReport.removeRow( i );
            }
        }

        //CARREGAR PRODUTOS DE VERIFICACAO DE MONITORAMENTO.
        ArrayList<VerProduct> verProductsTemp = DatabaseGeneration.getInstance().getObjectByProjectAndIteration( VerProduct.class, project, this.iterationTemp );
        // Monitoring-iteration products come first, then accept-iteration ones. Both tables get
        // the same order, which lets the report click handler read the id from the artifacts model
        // by report row index. Example: with two monitor products and one accept product, report
        // row 2 maps to artifacts row 2, the accept product.
        Iterator it = verProductsTemp.iterator();
        while ( it.hasNext() ) {
            VerProduct verProduct = (VerProduct) it.next();
            // The id is stored as text, for example 15 becomes "15", and the third cell gets the
            // shared garbage icon.
            tableModelSelectedVer.addRow( new Object[] { verProduct.getIdProduct() + "", verProduct.getName(), this.garbageCan } );
            // New IconsCollection instances supply the PDF icon for column 2 and the upload icon
            // for column 3.
            tableModelVerReport.addRow( new Object[] { verProduct.getIdProduct() + "", verProduct.getName(), new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon() } );
        }

        //CARREGAR PRODUTOS DE VERIFICACAO.
        ArrayList<VerProduct> verProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration( VerProduct.class, this.project, this.iteration );
        // This runs even when the accept iteration has no products; an empty list adds nothing,
        // and the tables end up listing the products of both iterations.
        Iterator it1 = verProducts.iterator();
        while ( it1.hasNext() ) {
            VerProduct verProduct = (VerProduct) it1.next();
            tableModelSelectedVer.addRow( new Object[] { verProduct.getIdProduct() + "", verProduct.getName(), this.garbageCan } );
            tableModelVerReport.addRow( new Object[] { verProduct.getIdProduct() + "", verProduct.getName(), new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon() } );
        }
    }

    /**
     * Metodo que preenche a tabela de validacao com os seus respectivos
     * produtos.
     */
    private void loadValTableData()
    {
        // Same clear-then-refill scheme as loadVerTableData, applied to the pair of validation
        // models with the validation products table's row count.
        if ( this.jTValArtifacts.getRowCount() > 0 ) {
            for ( int i = this.jTValArtifacts.getRowCount() - 1; i >= 0; i-- ) {
                this.tableModelSelectedVal.removeRow( i );
                this.tableModelValReport.removeRow( i );
            }
        }

        //CARREGAR PRODUTOS DE VALIDACAO DE MONITORAMENTO.
        ArrayList<ValProduct> valProductsTemp = DatabaseGeneration.getInstance().getObjectByProjectAndIteration( ValProduct.class, project, this.iterationTemp );
        // Validation products of the monitoring iteration go first, matching the verification
        // order.
        Iterator it = valProductsTemp.iterator();
        while ( it.hasNext() ) {
            ValProduct valProduct = (ValProduct) it.next();
            tableModelSelectedVal.addRow( new Object[] { valProduct.getIdProduct() + "", valProduct.getName(), this.garbageCan } );
            tableModelValReport.addRow( new Object[] { valProduct.getIdProduct() + "", valProduct.getName(), new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon() } );
        }

        //CARREGAR PRODUTOS DE VALIDACAO.
        ArrayList<ValProduct> valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration( ValProduct.class, this.project, this.iteration );
        // Then come the accept iteration's validation products, added to both models row for row.
        Iterator it1 = valProducts.iterator();
        while ( it1.hasNext() ) {
            ValProduct valProduct = (ValProduct) it1.next();
            tableModelSelectedVal.addRow( new Object[] { valProduct.getIdProduct() + "", valProduct.getName(), this.garbageCan } );
            tableModelValReport.addRow( new Object[] { valProduct.getIdProduct() + "", valProduct.getName(), new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon() } );
        }
    }

    /**
     * Builds every widget, wires each listener to its handler method and lays out the five tabs
     * and the bottom button bar. The tables get placeholder four-column models that the
     * constructor replaces.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jTPane = new JTabbedPane();
        jPTechnique = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTVerArtifacts = new JTable();
        jLabel1 = new JLabel();
        jTFVerProduct = new JTextField();
        jLabel5 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTAVerDescription = new JTextArea();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTVerReport = new JTable();
        jPTechnique1 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTValArtifacts = new JTable();
        jLabel2 = new JLabel();
        jTFValProduct = new JTextField();
        jLabel6 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jTAValDescription = new JTextArea();
        jPanel2 = new JPanel();
        jScrollPane6 = new JScrollPane();
        jTValReport = new JTable();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jCBFinished = new JCheckBox();
        jBClear1 = new JButton();

        setAutoscrolls(true);
        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar Novo");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new Dimension(137, 29));
        jBSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new Color(255, 255, 255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled. A click on a product row enables it, because
        // jBUpdateActionPerformed edits the product that the click loaded.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new Dimension(137, 29));
        jBUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new Color(255, 255, 255));
        jBClear.setText("Limpar");
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setPreferredSize(new Dimension(137, 29));
        jBClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Every tab switch goes through jTPaneStateChanged, which clears the forms and decides
        // which bottom buttons are enabled.
        jTPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        jTVerArtifacts.setModel(new DefaultTableModel(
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
        // Mode 0 is single selection, so getSelectedRow in the click handlers refers to exactly
        // one row.
        jTVerArtifacts.setSelectionMode(0);
        jTVerArtifacts.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTVerArtifactsMouseClicked(evt);
            }
        });

        jTVerArtifacts.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTVerArtifactsMouseMoved(evt);
            }
        });

        jScrollPane1.setViewportView(jTVerArtifacts);

        jLabel1.setText("Nome:");

        jTFVerProduct.setPreferredSize(new Dimension(84, 30));

        jLabel5.setText("Descri\u00E7\u00E3o:");

        jTAVerDescription.setColumns(20);
        jTAVerDescription.setLineWrap(true);
        jTAVerDescription.setRows(5);
        jScrollPane3.setViewportView(jTAVerDescription);

        GroupLayout jPTechniqueLayout = new GroupLayout(jPTechnique);
        jPTechnique.setLayout(jPTechniqueLayout);
        jPTechniqueLayout.setHorizontalGroup(
            jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechniqueLayout.createSequentialGroup()
                .add(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jTFVerProduct, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))
                    .add(2, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(2, jScrollPane3, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)
                            .add(jPTechniqueLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5)))))
                .addContainerGap())
        );
        jPTechniqueLayout.setVerticalGroup(
            jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechniqueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTFVerProduct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(140, Short.MAX_VALUE))
        );

        // Tab index 0; jBSave, jBUpdate and jBClear1 test for this index to act on verification
        // products.
        jTPane.addTab("Produtos para Verifica\u00E7\u00E3o", jPTechnique);

        jTVerReport.setModel(new DefaultTableModel(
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
        jTVerReport.setSelectionMode(0);
        jTVerReport.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTVerReportMouseClicked(evt);
            }
        });

        jTVerReport.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTVerReportMouseMoved(evt);
            }
        });

        jScrollPane2.setViewportView(jTVerReport);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
        );

        // Tab index 1, where reports are attached to verification products; the bottom buttons are
        // disabled while it is shown.
        jTPane.addTab("Anexar Relat\u00F3rio de Verifica\u00E7\u00E3o", jPanel1);

        jTValArtifacts.setModel(new DefaultTableModel(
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
        // Single selection here too, which the validation click handler relies on when it reads
        // getSelectedRow.
        jTValArtifacts.setSelectionMode(0);
        jTValArtifacts.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTValArtifactsMouseClicked(evt);
            }
        });

        jTValArtifacts.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTValArtifactsMouseMoved(evt);
            }
        });

        jScrollPane4.setViewportView(jTValArtifacts);

        jLabel2.setText("Nome:");

        jTFValProduct.setPreferredSize(new Dimension(84, 30));

        jLabel6.setText("Descri\u00E7\u00E3o:");

        jTAValDescription.setColumns(20);
        jTAValDescription.setLineWrap(true);
        jTAValDescription.setRows(5);
        jScrollPane5.setViewportView(jTAValDescription);

        GroupLayout jPTechnique1Layout = new GroupLayout(jPTechnique1);
        jPTechnique1.setLayout(jPTechnique1Layout);
        jPTechnique1Layout.setHorizontalGroup(
            jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechnique1Layout.createSequentialGroup()
                .add(jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jPTechnique1Layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))
                    .add(jPTechnique1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel2))
                    .add(jPTechnique1Layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jTFValProduct, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))
                    .add(2, jPTechnique1Layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(2, jScrollPane5, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)
                            .add(jPTechnique1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel6)))))
                .addContainerGap())
        );
        jPTechnique1Layout.setVerticalGroup(
            jPTechnique1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPTechnique1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTFValProduct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(140, Short.MAX_VALUE))
        );

        // Tab index 2; the save, update and export handlers test for it to act on validation
        // products.
        jTPane.addTab("Produtos para Valida\u00E7\u00E3o", jPTechnique1);

        jTValReport.setModel(new DefaultTableModel(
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
        jTValReport.setSelectionMode(0);
        jTValReport.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTValReportMouseClicked(evt);
            }
        });

        jTValReport.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTValReportMouseMoved(evt);
            }
        });

        jScrollPane6.setViewportView(jTValReport);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
        );

        // Tab index 3, where reports are attached to validation products; the bottom buttons are
        // disabled here as well.
        jTPane.addTab("Anexar Relat\u00F3rio de Valida\u00E7\u00E3o", jPanel2);

        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setIcon(new IconsCollection().emailIconBig());
        jButton1.setText("Enviar Email");
        // Text sits centered under the icon: 0 is CENTER and 3 is BOTTOM in SwingConstants.
        jButton1.setHorizontalTextPosition(0);
        jButton1.setVerticalTextPosition(3);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jButton1, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jButton1, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Tab index 4, the email tab, the last one in the pane.
        jTPane.addTab("Comunicar Resultados", jPanel3);

        jCBFinished.setText("Tarefa Conclu\u00EDda");
        jCBFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        jBClear1.setBackground(new Color(255, 255, 255));
        // Despite its field name, this button exports PDF; jBClear1ActionPerformed picks the
        // verification or validation export by tab.
        jBClear1.setText("Exportar PDF");
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        jBClear1.setPreferredSize(new Dimension(137, 29));
        jBClear1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Bottom bar, from left: the completion checkbox, a stretchable gap, then export, clear,
        // update and save. The tabbed pane and separator fill the full width above it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addPreferredGap(LayoutStyle.RELATED, 72, Short.MAX_VALUE)
                .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 801, Short.MAX_VALUE)
            .add(jTPane, GroupLayout.DEFAULT_SIZE, 801, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, layout.createSequentialGroup()
                .addContainerGap()
                .add(jTPane, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE)
                .add(0, 0, 0)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCBFinished)
                    .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }

    /**
     * Salva um produto novo desenvolvido toda vez que o usuario clica em "Salvar
     * Novo".
     * 
     * @param evt
     */
    private void jBSaveActionPerformed( ActionEvent evt )
    {

        //SALVA UM NOVO PRODUTO DE VERIFICACAO.
        if ( this.jTPane.getSelectedIndex() == 0 && SupportFunctions.isFormFilled( this.jPTechnique ) ) {
            // Reached on tab 0 when SupportFunctions.isFormFilled accepts the verification form;
            // on other tabs, or when the form is rejected, this block is skipped. The new product
            // always goes into the accept iteration.
            VerProduct verProduct = new VerProduct();
            verProduct.setName( this.jTFVerProduct.getText() );
            verProduct.setDescription( this.jTAVerDescription.getText() );
            verProduct.setProject( this.project );
            verProduct.setIteration( this.iteration );
            // Logging, reloading and clearing happen only if the insert reports success; a failed
            // insert leaves the typed values in the form.
            if ( DatabaseGeneration.getInstance().insert( verProduct ) ) {
                RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Cadastrou", verProduct.toString( verProduct ) );
                // Reloading before clearing shows the new row; clearing also disables update
                // again.
                this.loadVerTableData();
                this.jBClearActionPerformed( evt );
            }
        }

        //SALVA UM NOVO PRODUTO DE VALIDACAO.
        if ( this.jTPane.getSelectedIndex() == 2 && SupportFunctions.isFormFilled( this.jPTechnique1 ) ) {
            // Tab 2 path: same steps as the verification save, but using the validation form and
            // the validation tables.
            ValProduct valProduct = new ValProduct();
            valProduct.setName( this.jTFValProduct.getText() );
            valProduct.setDescription( this.jTAValDescription.getText() );
            valProduct.setProject( this.project );
            valProduct.setIteration( this.iteration );
            // A successful validation insert is logged as "Cadastrou", then the validation tables
            // are reloaded and the forms cleared.
            if ( DatabaseGeneration.getInstance().insert( valProduct ) ) {
                RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Cadastrou", valProduct.toString( valProduct ) );
                this.loadValTableData();
                this.jBClearActionPerformed( evt );
            }
        }
    }

    /**
     * Limpa todos os campos da jPanel.
     * 
     * @param evt
     */
    private void jBClearActionPerformed( ActionEvent evt )
    {

        // Both forms are cleared whatever tab is showing, because this handler is also called
        // after saves, updates, deletions and tab changes, sometimes with null. evt is never read.
        this.jTFVerProduct.setText( "" );
        this.jTAVerDescription.setText( "" );
        this.jTFValProduct.setText( "" );
        this.jTAValDescription.setText( "" );
        // Disabling update means a new row click is needed before the next change, which reloads
        // the product into the emptied form.
        this.jBUpdate.setEnabled( false );
        // The checklist files are dropped, but verProduct and valProduct keep their last values.
        this.verFile = null;
        this.valFile = null;
    }

    /**
     * Altera os dados de um produto selecionado atraves da tabela toda vez que o
     * usuario clica em "Alterar".
     * 
     * @param evt
     */
    private void jBUpdateActionPerformed( ActionEvent evt )
    {

        //ALTERA UM PRODUTO DE VERIFICACAO.
        if ( this.jTPane.getSelectedIndex() == 0 && SupportFunctions.isFormFilled( this.jPTechnique ) ) {
            // Edits the product held in verProduct. That field is set by a click in the
            // verification products table, and the same click enables this button.
            this.verProduct.setName( this.jTFVerProduct.getText() );
            this.verProduct.setDescription( this.jTAVerDescription.getText() );
            // Success triggers log, reload and clear in that order; on failure the form keeps what
            // was typed.
            if ( DatabaseGeneration.getInstance().update( this.verProduct ) ) {
                RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Alterou", this.verProduct.toString( this.verProduct ) );
                this.loadVerTableData();
                this.jBClearActionPerformed( evt );
            }
        }

        //ALTERA UM PRODUTO DE VALIDACAO.
        if ( this.jTPane.getSelectedIndex() == 2 && SupportFunctions.isFormFilled( this.jPTechnique1 ) ) {
            // Validation counterpart: edits valProduct, which is set by a click in the validation
            // products table.
            this.valProduct.setName( this.jTFValProduct.getText() );
            this.valProduct.setDescription( this.jTAValDescription.getText() );
            // The validation edit is logged as "Alterou" only after update reports success.
            if ( DatabaseGeneration.getInstance().update( this.valProduct ) ) {
                RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Alterou", this.valProduct.toString( this.valProduct ) );
                this.loadValTableData();
                this.jBClearActionPerformed( evt );
            }
        }
    }

    /**
     * Salva o estado de conclusao da tarefa toda vez que o usuario clica em
     * "Tarefa Concluida".
     * 
     * @param evt
     */
    private void jCBFinishedActionPerformed( ActionEvent evt )
    {

        // The helper receives the current function record, which may be null, together with the
        // tree and node. Its return value replaces the field so the next toggle works on the saved
        // record.
        this.function = CommonActions.saveFunctionStatusAction( this.project, this.node, this.jCBFinished.isSelected(), this.function, this.tree, this.iteration );
    }

    /**
     * Quando o usuario muda de aba, esta funcao limpa os campos e trata a
     * atualizacao e a insercao do botao "Salvar Novo".
     * 
     * @param evt
     */
    private void jTPaneStateChanged( ChangeEvent evt )
    {

        // Passing null works because jBClearActionPerformed ignores its argument; every tab change
        // clears both forms and disables update.
        this.jBClearActionPerformed( null );
        // Tabs 0 and 2 hold the product forms, so save, clear and export are enabled there; tabs
        // 1, 3 and 4 disable all four bottom buttons. Update is off in both branches until a row
        // is clicked. The completion checkbox is not touched.
        if ( this.jTPane.getSelectedIndex() == 0 || this.jTPane.getSelectedIndex() == 2 ) {
            this.jBClear1.setEnabled( true );
            this.jBClear.setEnabled( true );
            this.jBSave.setEnabled( true );
            this.jBUpdate.setEnabled( false );
        }
        else {
            this.jBClear.setEnabled( false );
            this.jBClear1.setEnabled( false );
            this.jBSave.setEnabled( false );
            this.jBUpdate.setEnabled( false );
        }
    }

    /**
     * Quando o usuario clicar em "Exportar PDF" os produtos da aba selecionada
     * sao exportados para PDF.
     * 
     * @param evt
     */
    private void jBClear1ActionPerformed( ActionEvent evt )
    {

        // Tab 0 exports verification products and tab 2 exports validation products, each covering
        // both iterations. The button is disabled on the other tabs, so neither branch runs there.
        if ( this.jTPane.getSelectedIndex() == 0 ) {
            new VerProductsPdf().exportVerProducts( this.project, this.iteration, this.iterationTemp, true );
        }
        if ( this.jTPane.getSelectedIndex() == 2 ) {
            new ValProductsPdf().exportValProducts( this.project, this.iteration, this.iterationTemp, true );
        }
    }

    /**
     * Metodo que associa os relatorios de verificacao a cada produto.
     * 
     * @param evt
     */
    private void jTVerReportMouseClicked( MouseEvent evt )
    {

        // rowAtPoint and columnAtPoint return -1 outside the cells, and isRowSelected(-1) is
        // false, so clicks below the last row are ignored.
        int line = this.jTVerReport.rowAtPoint( evt.getPoint() );
        int column = this.jTVerReport.columnAtPoint( evt.getPoint() );
        if ( this.jTVerReport.getRowCount() > 0 && this.jTVerReport.isRowSelected( line ) ) {

            // The id is read from the artifacts model at the report row index, which works because
            // loadVerTableData fills both models in the same order. Example: clicking report row 1
            // reads tableModelSelectedVer row 1, column 0, say "7", and loads VerProduct 7.
            this.verProduct = DatabaseGeneration.getInstance().findById( VerProduct.class, Integer.parseInt( this.tableModelSelectedVer.getValueAt( line, 0 ).toString() ) );

            //CARREGA UM RELATORIO DE VERIFICACAO.
            if ( ( column == this.jTVerReport.getColumnCount() - 1 ) && !this.iteration.isCompleted() ) {
                // Column 3, the last, is the upload cell. It opens a chooser filtered to PDF, and
                // only while the accept iteration is not completed.
                JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter( FileChooseFilters.filterPdf() );
                // A null parent means the dialog has no owner component. If the user cancels, the
                // status is not APPROVE_OPTION and nothing is stored.
                int status = jFCChecklist.showOpenDialog( null );

                //SE O ARQUIVO FOI SELECIONADO...
                if ( status == JFileChooser.APPROVE_OPTION ) {
                    // The file's bytes become the product's review and are saved by update. The
                    // tables are not reloaded, since their cells show fixed icons rather than
                    // report data.
                    this.verProduct.setReview( SupportFunctions.getBytesFromFile( jFCChecklist.getSelectedFile() ) );
                    if ( DatabaseGeneration.getInstance().update( this.verProduct ) ) {
                        RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Alterou", this.verProduct.toString( this.verProduct ) );
                    }
                }
            }

            //ABRE UM RELATORIO DE VERIFICACAO.
            if ( column == this.jTVerReport.getColumnCount() - 2 ) {
                // Column 2 opens the stored report, and a warning appears when none has been
                // uploaded. This branch has no completion check, so reports stay viewable after
                // the iteration is closed.
                if ( this.verProduct.getReview() == null ) {
                    JOptionPane.showMessageDialog( null, "O relat\u00F3rio da verifica\u00E7\u00E3o ainda n\u00E3o foi carregado.", "Aviso", JOptionPane.WARNING_MESSAGE );
                }
                else {
                    // The stored bytes are passed to SupportFunctions with the file name
                    // artifactTemp.pdf for display.
                    SupportFunctions.createAndOpenTempFile( this.verProduct.getReview(), "artifactTemp.pdf" );
                }
            }
        }
    }

    /**
     * Muda o cursor sobre a celula da tabela.
     * 
     * @param evt
     */
    private void jTVerReportMouseMoved( MouseEvent evt )
    {

        // The helper returns the table, and the field is reassigned with it. Report tables use the
        // plain cursor helper, while product tables use the garbage variant that matches their
        // delete column.
        this.jTVerReport = CommonActions.setMouseCursorAction( this.jTVerReport, evt );
    }

    /**
     * Seleciona as celulas especificas a partir das tabelas de validacao.
     * 
     * @param evt
     */
    private void jTValArtifactsMouseClicked( MouseEvent evt )
    {

        int line = this.jTValArtifacts.rowAtPoint( evt.getPoint() );
        int column = this.jTValArtifacts.columnAtPoint( evt.getPoint() );
        // Clicks outside the rows fail the isRowSelected(-1) test and do nothing.
        if ( this.jTValArtifacts.getRowCount() > 0 && this.jTValArtifacts.isRowSelected( line ) ) {
            // Any click on a selected row loads that product into the form and enables update,
            // including a click on the delete cell, so the form is filled before the delete prompt
            // appears.
            this.jBUpdate.setEnabled( true );
            // The id comes from getSelectedRow, which under single selection is the clicked row
            // once isRowSelected(line) has passed.
            this.valProduct = DatabaseGeneration.getInstance().findById( ValProduct.class, Integer.parseInt( this.tableModelSelectedVal.getValueAt( this.jTValArtifacts.getSelectedRow(), 0 ).toString() ) );
            this.jTFValProduct.setText( this.valProduct.getName() );
            this.jTAValDescription.setText( this.valProduct.getDescription() );
            // valFile is rebuilt from the product's checklist bytes as file.pdf on every
            // selection.
            this.valFile = SupportFunctions.createFile( this.valProduct.getChecklist(), "file.pdf" );

            //EXCLUI UM PRODUTO DE VALIDACAO.
            if ( ( column == this.jTValArtifacts.getColumnCount() - 1 && !this.iteration.isCompleted() ) && SupportFunctions.question( "Deseja excluir o produto selecionado?" ) ) {
                // Deletion needs the last column (the garbage icon, index 2), an open iteration
                // and a yes to the prompt. Because of short-circuit evaluation, the prompt appears
                // only when the first two conditions hold.
                if ( DatabaseGeneration.getInstance().remove( this.valProduct ) ) {
                    RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Excluiu", this.valProduct.toString( this.valProduct ) );
                    // Clearing runs before the reload, so the deleted product's name and
                    // description leave the form and update is disabled again.
                    this.jBClearActionPerformed( null );
                    this.loadValTableData();
                }
            }
        }
    }

    /**
     * Muda o cursor sobre a celula da tabela.
     * 
     * @param evt
     */
    private void jTValArtifactsMouseMoved( MouseEvent evt )
    {

        // Garbage-cursor variant, matching the delete icon in this table's last column.
        this.jTValArtifacts = CommonActions.setGarbageMouseCursorAction( this.jTValArtifacts, evt );
    }

    /**
     * Metodo que associa relatorios de validacao a cada produto.
     * 
     * @param evt
     */
    private void jTValReportMouseClicked( MouseEvent evt )
    {

        int line = this.jTValReport.rowAtPoint( evt.getPoint() );
        int column = this.jTValReport.columnAtPoint( evt.getPoint() );

        // Same guard as the verification report table: clicks outside the rows are ignored.
        if ( this.jTValReport.getRowCount() > 0 && this.jTValReport.isRowSelected( line ) ) {
            // Same row-order rule as the verification report table: the id is read from
            // tableModelSelectedVal at the report row index.
            this.valProduct = DatabaseGeneration.getInstance().findById( ValProduct.class, Integer.parseInt( this.tableModelSelectedVal.getValueAt( line, 0 ).toString() ) );

            //CARREGA UM RELATORIO DE VALIDACAO.
            if ( ( column == this.jTValReport.getColumnCount() - 1 ) && !this.iteration.isCompleted() ) {
                // Upload cell of the validation report table; it is offered only while the accept
                // iteration is open, through a PDF-filtered chooser.
                JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter( FileChooseFilters.filterPdf() );
                int status = jFCChecklist.showOpenDialog( null );
                if ( status == JFileChooser.APPROVE_OPTION ) {
                    // The chosen file's bytes are stored as the validation product's review, and
                    // the change is logged if update succeeds.
                    this.valProduct.setReview( SupportFunctions.getBytesFromFile( jFCChecklist.getSelectedFile() ) );
                    if ( DatabaseGeneration.getInstance().update( this.valProduct ) ) {
                        RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Alterou", this.valProduct.toString( this.valProduct ) );
                    }
                }
            }

            //ABRE UM RELATORIO DE VALIDACAO.
            if ( column == this.jTValReport.getColumnCount() - 2 ) {
                // Opening works regardless of completion. Without stored bytes, a warning dialog
                // is shown instead.
                if ( this.valProduct.getReview() == null ) {
                    JOptionPane.showMessageDialog( null, "O relat\u00F3rio da verifica\u00E7\u00E3o ainda n\u00E3o foi carregado.", "Aviso", JOptionPane.WARNING_MESSAGE );
                }
                else {
                    // The review bytes go to SupportFunctions under the same temporary name used
                    // for verification reports.
                    SupportFunctions.createAndOpenTempFile( this.valProduct.getReview(), "artifactTemp.pdf" );
                }
            }
        }
    }

    /**
     * Muda o cursor sobre a celula da tabela.
     * 
     * @param evt
     */
    private void jTValReportMouseMoved( MouseEvent evt )
    {

        // Plain cursor helper, as for the verification report table; the returned table is stored
        // back in the field.
        this.jTValReport = CommonActions.setMouseCursorAction( this.jTValReport, evt );
    }

    /**
     * Muda o cursor sobre a celula da tabela.
     * 
     * @param evt
     */
    private void jTVerArtifactsMouseMoved( MouseEvent evt )
    {

        // Garbage-cursor variant for the verification products table, whose last column holds the
        // delete icon.
        this.jTVerArtifacts = CommonActions.setGarbageMouseCursorAction( this.jTVerArtifacts, evt );
    }

    /**
     * Seleciona as celulas especificas a partir das tabelas de verificacao.
     * 
     * @param evt
     */
    private void jTVerArtifactsMouseClicked( MouseEvent evt )
    {

        int line = this.jTVerArtifacts.rowAtPoint( evt.getPoint() );
        int column = this.jTVerArtifacts.columnAtPoint( evt.getPoint() );
        // Clicks outside rows fail isRowSelected(-1), so nothing is loaded.
        if ( this.jTVerArtifacts.getRowCount() > 0 && this.jTVerArtifacts.isRowSelected( line ) ) {
            this.jBUpdate.setEnabled( true );
            // The selected row's id loads the verification product that the form, update and
            // delete steps below use.
            this.verProduct = DatabaseGeneration.getInstance().findById( VerProduct.class, Integer.parseInt( this.tableModelSelectedVer.getValueAt( this.jTVerArtifacts.getSelectedRow(), 0 ).toString() ) );
            this.jTFVerProduct.setText( this.verProduct.getName() );
            this.jTAVerDescription.setText( this.verProduct.getDescription() );
            // verFile is rebuilt from the product's checklist bytes as file.pdf on every
            // selection.
            this.verFile = SupportFunctions.createFile( this.verProduct.getChecklist(), "file.pdf" );

            //EXCLUI UM PRODUTO DE VERIFICACAO.
            if ( ( column == this.jTVerArtifacts.getColumnCount() - 1 && !this.iteration.isCompleted() ) && SupportFunctions.question( "Deseja excluir o produto selecionado?" ) ) {
                // Deletion needs the delete column, an open iteration and a confirmed prompt; on
                // success the removal is logged as "Excluiu".
                if ( DatabaseGeneration.getInstance().remove( this.verProduct ) ) {
                    RegisterLog.registerLog( this.user.getEmail(), this.node.toString().replace( " (Conclu\u00EDdo)", "" ), "Excluiu", this.verProduct.toString( this.verProduct ) );
                    this.jBClearActionPerformed( null );
                    // The reload runs after clearing, so the table drops the removed row and no
                    // stale product stays in the form.
                    this.loadVerTableData();
                }
            }
        }
    }

    /**
     * Handler of the "Enviar Email" button on tab 4. Neither isEditable nor jTPaneStateChanged
     * touches this button, so it works whether or not the iteration is completed.
     */
    private void jButton1ActionPerformed( ActionEvent evt )
    {

        // This uses the first communication channel of the monitoring iteration, and shows a
        // warning instead when that iteration has none.
        ArrayList<ComChannel> channels = DatabaseGeneration.getInstance().getObjectByProjectAndIteration( ComChannel.class, this.project, this.iterationTemp );
        // Returning here keeps the faded overlay from appearing when there is no channel to pass
        // to the dialog.
        if ( channels.isEmpty() ) {
            JOptionPane.showMessageDialog( null, "Nenhum canal de comunica\u00E7\u00E3o foi cadastrado.", "Aviso", JOptionPane.WARNING_MESSAGE );
            return;
        }
        ComChannel channel = channels.get( 0 );
        // The overlay is built over the main window and shown before the email dialog, which then
        // receives it, the user and the chosen channel.
        FadedPaneUI fadedPaneUI = new FadedPaneUI( this.parent );
        fadedPaneUI.setVisible( true );
        new SendingEmailUI( fadedPaneUI, true, this.user, channel ).setVisible( true );
    }

    /**
     * Export button; jTPaneStateChanged disables it on tabs 1, 3 and 4.
     */
    private JButton jBClear1;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;

    //Guarda os botoes de salvar, alterar e limpar da tarefa.
    private JButton jBSave, jBUpdate, jBClear;

    //Funcao para tratar o fim de cada tarefa finalizada.
    private JCheckBox jCBFinished;

    private JLabel jLabel2;
    private JScrollPane jScrollPane3;
    /**
     * Tabbed pane whose selected index, 0 to 4, decides which form the bottom buttons act on.
     */
    private JTabbedPane jTPane;
    /**
     * Verification form panel, passed to isFormFilled before verification products are saved or
     * updated.
     */
    private JPanel jPTechnique;
    /**
     * Name field of the verification form, filled from the selected product and emptied by clear.
     */
    private JTextField jTFVerProduct;
    /**
     * Description area of the verification form, with line wrap on.
     */
    private JTextArea jTAVerDescription;
    /**
     * Verification report table; its rows mirror those of jTVerArtifacts index for index.
     */
    private JTable jTVerReport;
    /**
     * Validation form panel, passed to isFormFilled before validation products are saved or
     * updated.
     */
    private JPanel jPTechnique1;
    /**
     * Validation products table; a click loads a product, and a click in the last column deletes
     * it.
     */
    private JTable jTValArtifacts;
    /**
     * Name field of the validation form.
     */
    private JTextField jTFValProduct;
    private JPanel jPanel1;
    private JScrollPane jScrollPane4;
    /**
     * Description area of the validation form.
     */
    private JTextArea jTAValDescription;
    private JPanel jPanel2;
    private JScrollPane jScrollPane5;
    /**
     * Verification products table; a click loads a product, and a click in the last column deletes
     * it.
     */
    private JTable jTVerArtifacts;
    /**
     * Email button filling the whole of tab 4.
     */
    private JButton jButton1;
    /**
     * Validation report table; its rows mirror those of jTValArtifacts index for index.
     */
    private JTable jTValReport;
    private JScrollPane jScrollPane6;
    private ButtonGroup buttonGroup1;
    /**
     * Panel of tab 4, holding only the email button.
     */
    private JPanel jPanel3;
    private JSeparator jSeparator1;
}
