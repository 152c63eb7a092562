/*
 * A Swing panel for following the technical side of one project iteration, arranged as six tabs:
 * artifact-selection checklist, selected artifacts, technical review uploads, cost tracking, risk
 * follow-up and non-conformity reporting. The constructor resolves the project from the combo
 * box's selected name and the iteration from the given number, builds the components, then fills
 * the two artifact tables, the risk panels, the checklist caption and the finished checkbox from
 * the DatabaseGeneration singleton. The shared footer buttons (save, update, clear, export) act on
 * whichever tab is selected, and the tab listener enables only the ones that apply there. The
 * fields artifact, file and checklist carry editing state between a table click, the form and a
 * later save or update. For a completed iteration the save, update, clear, attach, add-risk and
 * finished controls are hidden, and table clicks no longer delete artifacts or upload reviews.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.RiskPerIteration;
import br.alrorio.spider.acq.jpa.entities.SelectedArtifact;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.misc.jPRiskUtil;
import br.alrorio.spider.acq.util.pdfs.RiskAnalysisPdf;
import br.alrorio.spider.acq.util.pdfs.RisksPdf;
import br.alrorio.spider.acq.util.pdfs.SelectedArtifactsPdf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel used to control the monitoring activities of the technical area
 * including:
 * Artifacts, technical reviews, criteria definition and selection,
 * risks and applied techniques.
 */
public class TechnicalProgressUI extends JPanel
{

	/**
	 * Navigation tree received from the caller; it is handed to CommonActions when the finished
	 * flag is saved.
	 */
	private javax.swing.JTree tree;
    private Project project;
    /**
     * Selected tree node. Its label, with the " (Concluído)" suffix removed, is the function name
     * used to find the checklist and the FunctionByProject and to tag log entries.
     */
    private DefaultMutableTreeNode node;
    /**
     * Header and row vectors for the selected-artifacts table, both given to TableModels when the
     * model is built; rows are then added and removed through tableModel.
     */
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    /**
     * Header and row vectors for the review table, built the same way as columns and data.
     */
    private Vector columnsReview;
    private Vector dataReview;
    private DefaultTableModel tableModelReview;
    /**
     * Icon put in the last column of each artifact row; a click on that column asks to delete the
     * artifact.
     */
    private ImageIcon garbageCan;
    /**
     * Artifact loaded by the last click on either table. Update and the review upload write to
     * this instance, so a row must be clicked before either can act on it.
     */
    private SelectedArtifact artifact;
    private FunctionByProject function;
    private User user;
    /**
     * Checklist PDF for the artifact form. It is set by the file chooser or, after a row click, by
     * a temporary file made from the stored bytes, and clear resets it to null; save refuses to
     * insert while it is null.
     */
    private File file;
    private Iteration iteration;
    /**
     * First checklist stored for this function, project and iteration, or null until jButton1
     * creates one; the apply button only shows a message while it is null.
     */
    private Checklist checklist;
    /**
     * Plain caption of jBChecklist1, captured before any HTML is added, so the caption can be
     * rebuilt with a new checklist name without nesting the old one.
     */
    private String buttonText;
    /**
     * Main window, used as the owner of the faded overlay shown while the new-risk form is open.
     */
    private MainUI parent;
	
	
	/**
	 * Constructor method
	 * 
	 * @param comboModel - model for project combo box
	 * @param tree - JTree element that contains every item
	 * @param node - currently selected item
	 * @param user - currently logged user
	 * @param parent - reference to parent class
	 * @param iterationNumber - number of selected iteration
	 */
    public TechnicalProgressUI(DefaultComboBoxModel comboModel, javax.swing.JTree tree,
    		DefaultMutableTreeNode node, User user, String iterationNumber, MainUI parent)
    {
    	// The project is found by the display text of the combo box's selected item; a null
    	// selection throws here because toString is called on it.
    	project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());
		// Iteration of this project with the given number, looked up with the mode string
		// "monitor".
		iteration = DatabaseGeneration.getInstance()
				.getIterationByProject(project, iterationNumber, "monitor");
		this.parent = parent;
        // Components must exist before isEditable and the getText call below touch them. The
        // completed flag decides whether the editing controls are shown.
        initComponents();
        isEditable(!iteration.isCompleted());
        // Taken right after initComponents, while the caption is still the plain text set there.
        buttonText = jBChecklist1.getText();
        this.user = user;
        this.node = node;
        this.tree = tree;
        garbageCan = new IconsCollection().garbageCanIcon();
        columns = new Vector<Object>();
        data = new Vector<Vector<Object>>();
        columnsReview = new Vector<Object>();
        dataReview = new Vector<Vector<Object>>();
        // Column 0 holds the database id as text and is parsed back on clicks. Columns 2 and 3
        // hold icons that the click handlers find as the second-to-last and last columns.
        columns.add("id");
        columns.add("Artefato");
        columns.add("Checklist");
        columns.add("Excluir");
        columnsReview.add("id");
        columnsReview.add("Artefato");
        columnsReview.add("Relatório");
        columnsReview.add("Carregar");
        // Both tables get a four-column model built from these vectors, replacing the placeholder
        // models set in initComponents.
        tableModel = TableModels.modelFourColumnsWithTwoImages(columns, data);
        jTArtifacts.setModel(tableModel);
        tableModelReview = TableModels.modelFourColumnsWithTwoImages(columnsReview, dataReview);
        jTReviewArtifacts.setModel(tableModelReview);
        // Risk panels are built here, before the checklist, artifact and function lookups.
        loadRiskChecklist();
        
        // The checklist query runs twice, once to test for emptiness and once to take the first
        // match; when several match, only the first is used. Example: a node labelled "Review
        // (Concluído)" is looked up as "Review".
        if(!DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(
        		node.toString().replace(" (Concluído)", ""), 
        		project, iteration).isEmpty()){
        	checklist = (Checklist) DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(
        		node.toString().replace(" (Concluído)", ""), 
        		project, iteration).get(0);
        	jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
        }
        
        // Rows are loaded only when the iteration has at least one selected artifact; otherwise
        // both tables keep the empty models just set.
        if(!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(
				SelectedArtifact.class, project, iteration).isEmpty()){
			loadTableData();
		}
        
       // When no FunctionByProject matches, function stays null and the checkbox stays unchecked.
       if(!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(
		        		node.toString().replace(" (Concluído)", ""), 
		        		project, iteration).isEmpty()){
				function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(
		        		node.toString().replace(" (Concluído)", ""), 
		        		project, iteration).get(0);
				jCBFinished.setSelected(function.isFinished());
		}
        
	    // Column restrictions are applied once the models are set; the helper returns the table,
	    // which is stored back in the field.
	    jTArtifacts = TableModels.setColumnsRestrictionsTwoImages(jTArtifacts);
	    jTReviewArtifacts = TableModels.setColumnsRestrictionsTwoImages(jTReviewArtifacts);
    }
    
    
    /**
     * Makes the components editable according to the iteration's 
     * status
     * @param isEditable - flag that informs if the iteration has
     * ended or not
     */
    private void isEditable(boolean isEditable) {
    	// Hiding, not disabling, is used, so the setEnabled calls in the tab listener cannot bring
    	// these controls back for a completed iteration.
    	jBFile.setVisible(isEditable);
    	jBSave.setVisible(isEditable);
    	jBClear.setVisible(isEditable);
    	jBUpdate.setVisible(isEditable);
    	jButton4.setVisible(isEditable);
    	jCBFinished.setVisible(isEditable);
		
	}
    
    
	/**
	 * Method used to load the selected artifacts and the
	 * technical reviews into the table
	 */
    private void loadTableData() {
        // Clears both tables from the last row backwards so each index stays valid while removing.
        // The count comes from the artifacts table, and the review table is cleared in the same
        // steps because this method fills the two tables together, row for row.
        if(jTArtifacts.getRowCount() > 0){
            for(int i = jTArtifacts.getRowCount()-1; i>=0; i--){
                tableModel.removeRow(i);
                tableModelReview.removeRow(i);
            }
        }
        // Re-reads every artifact of this project and iteration, so the tables show the stored
        // state after any insert, update or removal.
        ArrayList<SelectedArtifact> artifacts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(SelectedArtifact.class, project, iteration);
        for(SelectedArtifact artifact : artifacts){
            // The id is stored as a String so the click handlers can parse it back with
            // Integer.parseInt.
            tableModel.addRow(new Object [] {
            	artifact.getIdArtifact()+"",
            	artifact.getName(), 
            	new IconsCollection().pdfSmallIcon(),
            	garbageCan});
            // Review row for the same artifact, at the same index as its row in the artifacts
            // table, so either table's row index maps to the same id.
            tableModelReview.addRow(new Object [] {
            	artifact.getIdArtifact()+"",
            	artifact.getName(),
            	new IconsCollection().pdfSmallIcon(),
            	new IconsCollection().uploadIcon()
  	      	});
        }   
    }
	
    
    /**
     * Method used to load one panel per project risk
     * into the risk list
     */
    public void loadRiskChecklist(){
    	// Drops the current risk panels first, so calling this again after a save does not
    	// duplicate entries.
    	jPInsertRisks.removeAll();
    	// Every risk of the project is listed, whatever the iteration. Each panel comes from
    	// jPRiskUtil with this iteration; jBSave later reads its text field, its "Sim" radio
    	// button and its name, which it parses as the risk id.
    	ArrayList<Risk> risks = DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project);
    	for(Risk risk : risks){
    		jPInsertRisks.add(new jPRiskUtil().getRiskPanel(risk, iteration));
    	}
    	// revalidate and repaint are needed because children were replaced on a panel that may
    	// already be displayed.
    	jPInsertRisks.revalidate();
    	jPInsertRisks.repaint();
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jTPane = new JTabbedPane();
        jPCriteria = new JPanel();
        jButton1 = new JButton();
        jBChecklist1 = new JButton();
        jPTechnique = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTArtifacts = new JTable();
        jLabel1 = new JLabel();
        jTFArtifact = new JTextField();
        jLabel5 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTADescription = new JTextArea();
        jBFile = new JToggleButton();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTReviewArtifacts = new JTable();
        jPanel2 = new JPanel();
        jBDefineCycle = new JButton();
        jPRisks = new JPanel();
        jScrollPane4 = new JScrollPane();
        jPInsertRisks = new JPanel();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jPanel3 = new JPanel();
        jButton2 = new JButton();
        jCBFinished = new JCheckBox();
        jBClear1 = new JButton();

        // Generated form setup: each button gets its caption, icon and listener, and each tab
        // panel its GroupLayout.
        setAutoscrolls(true);

        jBSave.setBackground(new Color(255,255,255));
        jBSave.setText("Salvar");
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setPreferredSize(new Dimension(137, 29));
        jBSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jBUpdate.setBackground(new Color(255,255,255));
        jBUpdate.setText("Alterar");
        jBUpdate.setIcon(new IconsCollection().updateIcon());
        // Update starts disabled; only a click on an artifact row enables it.
        jBUpdate.setEnabled(false);
        jBUpdate.setPreferredSize(new Dimension(137, 29));
        jBUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBUpdateActionPerformed(evt);
            }
        });

        jBClear.setBackground(new Color(255,255,255));
        jBClear.setText("Limpar");
        jBClear.setIcon(new IconsCollection().clearIcon());
        jBClear.setPreferredSize(new Dimension(137, 29));
        jBClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Every tab switch clears the artifact form and resets which footer buttons are enabled.
        jTPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTPaneStateChanged(evt);
            }
        });

        jButton1.setBackground(new Color(255,255,255));
        // The image is loaded from the classpath and scaled by SupportFunctions.resizeImage with
        // 220 as the size argument.
        jButton1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jButton1.setText("Criar Checklist de Seleção de Artefatos");
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setIconTextGap(20);
        jButton1.setVerticalTextPosition(SwingConstants.TOP);
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jButton1MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jButton1MouseEntered(evt);
            }
        });
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jBChecklist1.setBackground(new Color(255,255,255));
        jBChecklist1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
        jBChecklist1.setText("Aplicar Checklist de Seleção de Artefatos");
        jBChecklist1.setHorizontalTextPosition(SwingConstants.CENTER);
        jBChecklist1.setIconTextGap(20);
        jBChecklist1.setVerticalTextPosition(SwingConstants.TOP);
        jBChecklist1.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBChecklist1MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBChecklist1MouseEntered(evt);
            }
        });
        jBChecklist1.addActionListener(new ActionListener() {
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
                .add(jButton1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPCriteriaLayout.setVerticalGroup(
            jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPCriteriaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPCriteriaLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jButton1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jBChecklist1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Tab index 0, used only to create and apply the selection checklist.
        jTPane.addTab("Selecionar Artefatos para Avaliação ", jPCriteria);

        // Placeholder model; the constructor replaces it with the four-column model.
        jTArtifacts.setModel(new DefaultTableModel(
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
        // Single selection, so getSelectedRow in the click handler refers to the clicked row.
        jTArtifacts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTArtifacts.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTArtifactsMouseClicked(evt);
            }
        });
        jTArtifacts.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTArtifactsMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTArtifacts);

        jLabel1.setText("Nome:");

        jTFArtifact.setPreferredSize(new Dimension(84, 30));

        jLabel5.setText("Descrição:");

        jTADescription.setColumns(20);
        jTADescription.setLineWrap(true);
        jTADescription.setRows(5);
        jScrollPane3.setViewportView(jTADescription);

        jBFile.setIcon(new IconsCollection().uploadIcon());
        jBFile.setBackground(new Color(255,255,255));
        jBFile.setText("Anexar Checklist de Seleção");
        jBFile.setPreferredSize(new Dimension(141, 30));
        jBFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBFileActionPerformed(evt);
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
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jTFArtifact, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPTechniqueLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jScrollPane3, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
                            .add(jPTechniqueLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 9, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5))
                            .add(jBFile, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE))))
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
                .add(jTFArtifact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jBFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(30, Short.MAX_VALUE))
        );

        // Tab index 1; save, update, clear and export act on the artifact form and table here.
        jTPane.addTab("Artefatos Selecionados", jPTechnique);

        jTReviewArtifacts.setModel(new DefaultTableModel(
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
        jTReviewArtifacts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTReviewArtifacts.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTReviewArtifactsMouseClicked(evt);
            }
        });
        jTReviewArtifacts.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTReviewArtifactsMouseMoved(evt);
            }
        });
        jScrollPane2.setViewportView(jTReviewArtifacts);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
        );

        // Tab index 2, where review reports are viewed and uploaded per artifact.
        jTPane.addTab("Anexar Revisões Técnicas", jPanel1);

        jBDefineCycle.setBackground(new Color(255,255,255));
        jBDefineCycle.setIcon(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/openproj.png")));
        jBDefineCycle.setText("Acompanhar Custo Planejado/Efetivo das Atividades");
        jBDefineCycle.setHorizontalTextPosition(SwingConstants.CENTER);
        jBDefineCycle.setVerticalTextPosition(SwingConstants.TOP);
        jBDefineCycle.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBDefineCycleMouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBDefineCycleMouseEntered(evt);
            }
        });
        jBDefineCycle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDefineCycleActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jBDefineCycle, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jBDefineCycle, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Tab index 3, holding only the button that starts the schedule tool.
        jTPane.addTab("Acompanhar Custo Planejado/Efetivo das Atividades", jPanel2);

        jPInsertRisks.setBorder(BorderFactory.createTitledBorder("Lista de Riscos:"));
        // A vertical box stacks one risk panel per row; jBSave walks these children in order.
        jPInsertRisks.setLayout(new BoxLayout(jPInsertRisks, BoxLayout.PAGE_AXIS));
        jScrollPane4.setViewportView(jPInsertRisks);

        jButton3.setBackground(new Color(255,255,255));
        jButton3.setIcon(new IconsCollection().pdfSmallIcon());
        jButton3.setText("Consultar Plano de Riscos");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setBackground(new Color(255,255,255));
        jButton4.setIcon(new IconsCollection().plusIcon());
        jButton4.setText("Adicionar Risco");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout jPRisksLayout = new GroupLayout(jPRisks);
        jPRisks.setLayout(jPRisksLayout);
        jPRisksLayout.setHorizontalGroup(
            jPRisksLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPRisksLayout.createSequentialGroup()
                .add(jButton3, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jButton4, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE))
            .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE)
        );
        jPRisksLayout.setVerticalGroup(
            jPRisksLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPRisksLayout.createSequentialGroup()
                .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPRisksLayout.createParallelGroup(GroupLayout.BASELINE, false)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                    .add(jButton4, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)))
        );
        // Both risk buttons get the same height.
        jPRisksLayout.linkSize(new Component[] {jButton3, jButton4}, GroupLayout.VERTICAL);

        // Tab index 4; save and export act on the risk panels here.
        jTPane.addTab("Gerencia de Riscos", jPRisks);

        jButton2.setBackground(new Color(255,255,255));
        jButton2.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/redmine.png")), 150));
        jButton2.setText("Cadastrar Issue no Redmine");
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jButton2MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jButton2MouseEntered(evt);
            }
        });
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jButton2, GroupLayout.DEFAULT_SIZE, 824, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jButton2, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
        );

        // Tab index 5, holding only the issue button.
        jTPane.addTab("Comunicar Não Conformidades", jPanel3);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        jBClear1.setBackground(new Color(255,255,255));
        jBClear1.setText("Exportar PDF");
        jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
        // Export starts disabled and is enabled only on tabs 1 and 4.
        jBClear1.setEnabled(false);
        jBClear1.setPreferredSize(new Dimension(137, 29));
        jBClear1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClear1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addPreferredGap(LayoutStyle.RELATED, 116, Short.MAX_VALUE)
                .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 845, Short.MAX_VALUE)
            .add(jTPane, GroupLayout.DEFAULT_SIZE, 845, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jTPane, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCBFinished)
                    .add(jBClear1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**-----------------------------BUTTONS AND MOUSE METHODS-------------------------------**/
    /**---------------------------------------------------------------------------------------**/
	private void jBSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBSaveActionPerformed
    	// Tab 1: inserts a new selected artifact built from the form and the attached PDF.
    	if(jTPane.getSelectedIndex() == 1){
    		// A missing attachment stops the insert with a warning before the form check runs.
    		if(file == null){
    			JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente ao checklist.",
			"Aviso",JOptionPane.WARNING_MESSAGE);
    		}
    		else if(SupportFunctions.isFormFilled(jPTechnique)){
	    		// A local artifact shadows the field, so an insert never changes the artifact
	    		// chosen for update.
	    		SelectedArtifact artifact = new SelectedArtifact();
	    		artifact.setName(jTFArtifact.getText());
	    		artifact.setDescription(jTADescription.getText());
	    		// The PDF is read into bytes and stored in the entity.
	    		artifact.setChecklist(SupportFunctions.getBytesFromFile(file));	
	    		artifact.setProject(project);
	            artifact.setIteration(iteration);
	    		// Logging, reload and clearing happen only after a successful insert, so a failure
	    		// keeps the form filled for another try.
	    		if(DatabaseGeneration.getInstance().insert(artifact)){
	    			RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), 
	    					"Cadastrou" , artifact.toString(artifact));
		    		loadTableData();
			    	jBClearActionPerformed(evt);
	    		}
    		}
    	}
    	// Tab 4: saves the action text and occurrence flag of each risk panel for this iteration.
    	if(jTPane.getSelectedIndex() == 4){
    		// Starts true and is cleared by a failed insert or update. break leaves only the inner
    		// loop, so the remaining risk panels are still processed and may show their own error.
    		boolean saved = true;
    		for(int i = 0; i < jPInsertRisks.getComponentCount(); i++){
    			// Only JPanel children are treated as risk panels; other components in the list
    			// are skipped.
    			if(jPInsertRisks.getComponent(i) instanceof JPanel){
    				JPanel tempPanel = (JPanel) jPInsertRisks.getComponent(i);
    				// Holds the values read from this panel's children until they are copied into
    				// the stored row.
    				RiskPerIteration tempRiskPerIteration = new RiskPerIteration();
    				for(int j = 0; j < tempPanel.getComponentCount(); j++){
    					if(tempPanel.getComponent(j) instanceof JTextField){
    						JTextField textTemp = (JTextField) tempPanel.getComponent(j);
    						// The text field's content becomes the action.
    						tempRiskPerIteration.setAction(textTemp.getText());
    					}
    					if(tempPanel.getComponent(j) instanceof JRadioButton){
    						JRadioButton radioTempYes = (JRadioButton) tempPanel.getComponent(j);
    						// Only the button labelled "Sim" sets occur, so its selection gives
    						// true and any other state gives false.
    						if(radioTempYes.getText().equals("Sim")){
    							tempRiskPerIteration.setOccur(radioTempYes.isSelected());
    						}
    					}
    					// The lookup and the insert or update run once per child of the panel,
    					// right after that child is read. The panel name must parse as an integer
    					// or parseInt throws. Example: for a panel with three children the first
    					// pass inserts a row and the next two find it and update it, so the row
    					// ends with every value read.
    					Risk risk = DatabaseGeneration.getInstance().findById(Risk.class, 
    							Integer.parseInt(tempPanel.getName()));
    					// Querying by risk and iteration decides between insert and update, so a
    					// second save updates the row made by the first.
    					if(DatabaseGeneration.getInstance().getObjectByRiskAndIteration(RiskPerIteration.class, risk, iteration).isEmpty()){
	    					RiskPerIteration riskPerIteration = new RiskPerIteration();
	    					riskPerIteration.setRisk(risk);
	    					riskPerIteration.setAction(tempRiskPerIteration.getAction());
	    					riskPerIteration.setOccur(tempRiskPerIteration.getOccur());
	    					riskPerIteration.setIteration(iteration);
	    					// On failure an error dialog is shown here and saved is cleared, so
	    					// the success message is skipped.
	    					if(!DatabaseGeneration.getInstance().silentInsert(riskPerIteration)){
	    						JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
	    						saved = false;
	    						break;
	    					}
    					}
    					else{
    						// Takes the first stored row for this risk and iteration.
    						RiskPerIteration riskPerIteration = (RiskPerIteration) 
    								DatabaseGeneration.getInstance().getObjectByRiskAndIteration(RiskPerIteration.class, risk, iteration).get(0);
    						riskPerIteration.setAction(tempRiskPerIteration.getAction());
	    					riskPerIteration.setOccur(tempRiskPerIteration.getOccur());
	    					if(!DatabaseGeneration.getInstance().silentUpdate(riskPerIteration)){
	    						saved = false;
	    						JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
	    						break;
	    					}
    					}
    				}
    			}
    		}
    		// The success message appears only when no insert or update failed.
    		if(saved){
    			JOptionPane.showMessageDialog(null, "Operação realizada com sucesso!", "Informe", JOptionPane.INFORMATION_MESSAGE);
    		}
    		// Panels are rebuilt from the database after every save attempt, so after a failure
    		// they show the stored values, not the typed ones.
    		loadRiskChecklist();
    	}
    }//GEN-LAST:event_jBSaveActionPerformed

    /**
     * Resets the artifact form and forgets the attached file. It is also called after insert,
     * update and delete and on every tab change, sometimes with a null event, which it never
     * reads.
     */
    private void jBClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBClearActionPerformed
		jTFArtifact.setText("");
		jTADescription.setText("");
        // Disabling update means a row must be clicked again before its artifact can be changed.
        jBUpdate.setEnabled(false);
        file = null;
    }//GEN-LAST:event_jBClearActionPerformed

    /**
     * Writes the form back into the artifact chosen by the last row click. A click replaces file
     * with a temporary copy of the stored PDF, so a new PDF must be attached after the click to be
     * saved.
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBUpdateActionPerformed
		if(jTPane.getSelectedIndex() == 1 && SupportFunctions.isFormFilled(jPTechnique)){
			artifact.setName(jTFArtifact.getText());
			artifact.setDescription(jTADescription.getText());
			artifact.setChecklist(SupportFunctions.getBytesFromFile(file));
			// Logging, reload and clearing follow only a successful update.
			if(DatabaseGeneration.getInstance().update(artifact)){
				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), 
    					"Alterou" , artifact.toString(artifact));
				loadTableData();
		        jBClearActionPerformed(evt);
			}
		}
    }//GEN-LAST:event_jBUpdateActionPerformed

    private void jTArtifactsMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTArtifactsMouseMoved
    	// Cursor handling is delegated to CommonActions, which returns the table that is stored
    	// back.
    	jTArtifacts = CommonActions.setMouseCursorAction(jTArtifacts, evt);
    }//GEN-LAST:event_jTArtifactsMouseMoved

    private void jTArtifactsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTArtifactsMouseClicked
        // rowAtPoint and columnAtPoint give -1 when the point is outside any row or column.
        int line = jTArtifacts.rowAtPoint(evt.getPoint());
        int column = jTArtifacts.columnAtPoint(evt.getPoint());
        // Acts only when the click landed on a selected row; for a -1 row isRowSelected returns
        // false.
        if (jTArtifacts.getRowCount() > 0 && jTArtifacts.isRowSelected(line)) {
        	jBUpdate.setEnabled(true);
            // The id comes from column 0 of the selected row; with single selection that is the
            // clicked row.
            artifact = DatabaseGeneration.getInstance().findById(SelectedArtifact.class, 
                    Integer.parseInt(tableModel.getValueAt(jTArtifacts.getSelectedRow(), 0).toString()));
            jTFArtifact.setText(artifact.getName());
            jTADescription.setText(artifact.getDescription());
            // Loading a row fills the form and keeps a temporary copy of its PDF in file, so
            // update can resend it unchanged.
            this.file = SupportFunctions.createFile(artifact.getChecklist(), "file.pdf");
            // With four columns, index 3 ("Excluir") asks to delete after confirmation, and only
            // while the iteration is open.
            if(column == jTArtifacts.getColumnCount()-1 && !iteration.isCompleted()){
                if (SupportFunctions.question("Deseja excluir o artefato selecionado?"))
                {
                    if (DatabaseGeneration.getInstance().remove(artifact)) {
                    	RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), 
    					"Excluiu" , artifact.toString(artifact));
                    	// The form is cleared before the reload so no field still refers to the
                    	// removed artifact.
                    	jBClearActionPerformed(null);
                        loadTableData();
                    }
                }
            }
            // Index 2 ("Checklist") writes the stored PDF to a temporary file and opens it.
            if(column == jTArtifacts.getColumnCount()-2){
                SupportFunctions.createAndOpenTempFile(artifact.getChecklist(), "artifactTemp.pdf");
            }
        }
    }//GEN-LAST:event_jTArtifactsMouseClicked

    private void jCBFinishedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCBFinishedActionPerformed
    	// Stores the finished flag through CommonActions with the tree and node; the returned
    	// FunctionByProject replaces the field, which is null when none existed at construction.
    	function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree, iteration);
    }//GEN-LAST:event_jCBFinishedActionPerformed

    private void jTPaneStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTPaneStateChanged
	  // The form is cleared on every tab switch, before the buttons are set for the new tab.
	  jBClearActionPerformed(null);
	  // Tabs 0, 2, 3 and 5 have no footer action, so every footer button is disabled there.
	  if(jTPane.getSelectedIndex()==0 || jTPane.getSelectedIndex()==2 || jTPane.getSelectedIndex()==3 || jTPane.getSelectedIndex() == 5){
		jBClear.setEnabled(false);
		jBClear1.setEnabled(false);
		jBSave.setEnabled(false);
		jBUpdate.setEnabled(false);
	  }
	  // Tab 4 can save and export risks but has nothing to clear or update.
	  if(jTPane.getSelectedIndex()==4){
		jBClear1.setEnabled(true);
		jBClear.setEnabled(false);
		jBSave.setEnabled(true);
		jBUpdate.setEnabled(false);
	  }
	  // Tab 1 enables save, clear and export; update waits for a row click.
	  if(jTPane.getSelectedIndex()==1){
		jBClear1.setEnabled(true);
		jBClear.setEnabled(true);
		jBSave.setEnabled(true);
		jBUpdate.setEnabled(false);
	  }
    }//GEN-LAST:event_jTPaneStateChanged

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		// Starts the external criterion tool, then asks for the name of the checklist made there;
		// a cancelled or blank name changes nothing.
		SetParametersTool.initCreateCriterion("admin", "");
		String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
		if(name != null && name.trim().length()>0){
			// No checklist yet: a new one is inserted for this function, project and iteration. On
			// failure the field goes back to null so a later click tries the insert again.
			if(checklist == null){
				checklist = new Checklist();
				checklist.setChecklist(name);
				checklist.setFunction(node.toString().replace(" (Concluído)", ""));
				checklist.setProject(project);
				checklist.setIteration(iteration);
				if(DatabaseGeneration.getInstance().insert(checklist)){
					jBChecklist1.setText("<html>"+buttonText + "<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
				}
				else{
					checklist = null;
				}
			}
			else{
				// An existing checklist is renamed; the caption changes only after a successful
				// update.
				checklist.setChecklist(name);
				if(DatabaseGeneration.getInstance().update(checklist)){
					jBChecklist1.setText("<html>"+buttonText + "<br>Nome do Checklist: "+checklist.getChecklist()+"</html>");
				}
			}
			
		}
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jBClear1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBClear1ActionPerformed
		// Tab 1 exports the selected artifacts of this iteration and tab 4 its risk analysis;
		// other tabs do nothing.
		if(jTPane.getSelectedIndex()==1){
			new SelectedArtifactsPdf().exportArtifacts(project, iteration, true);
		}
		if(jTPane.getSelectedIndex()==4){
			new RiskAnalysisPdf().exportRisks(project, iteration, true);
		}
    }//GEN-LAST:event_jBClear1ActionPerformed

    private void jBChecklist1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBChecklist1ActionPerformed
		// Without a stored checklist only a message is shown; otherwise its name is shown before
		// the external apply tool starts.
		if(checklist == null){
			JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
		}
		else{
			JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: "+checklist.getChecklist());
			SetParametersTool.initApplyChecklist("admin", "");
		}
    }//GEN-LAST:event_jBChecklist1ActionPerformed

    private void jBFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBFileActionPerformed
		// Only PDF files are offered; cancelling the dialog keeps any file chosen earlier.
		JFileChooser jFCChecklist = new JFileChooser();
		jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
		int status = jFCChecklist.showOpenDialog(null);
		if(status == JFileChooser.APPROVE_OPTION){
			file = jFCChecklist.getSelectedFile();
		}
    }//GEN-LAST:event_jBFileActionPerformed

    private void jTReviewArtifactsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTReviewArtifactsMouseClicked
        // Same hit test as the artifacts table: a click outside the selected row does nothing.
        int line = jTReviewArtifacts.rowAtPoint(evt.getPoint());
        int column = jTReviewArtifacts.columnAtPoint(evt.getPoint());
        if (jTReviewArtifacts.getRowCount() > 0 && jTReviewArtifacts.isRowSelected(line)) {
            // The id is read from the artifacts model at the clicked row; both tables hold the
            // same ids in the same order because loadTableData fills them together.
            artifact = DatabaseGeneration.getInstance().findById(SelectedArtifact.class, 
                    Integer.parseInt(tableModel.getValueAt(line, 0).toString()));
            // Index 3 ("Carregar") uploads a review PDF, and only while the iteration is open.
            if(column == jTReviewArtifacts.getColumnCount()-1 && !iteration.isCompleted()){
                JFileChooser jFCChecklist = new JFileChooser();
                jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
                int status = jFCChecklist.showOpenDialog(null);
                if(status == JFileChooser.APPROVE_OPTION){                	
                	// The chosen PDF becomes the artifact's review bytes; the table is not
                	// reloaded because its cells do not show review content.
                	artifact.setReview(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                	if(DatabaseGeneration.getInstance().update(artifact)){
                		RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Concluído)", ""), 
        					"Alterou" , artifact.toString(artifact));
                	}
                }
            }
            // Index 2 ("Relatório") opens the stored review, or warns when none has been uploaded.
            if(column == jTReviewArtifacts.getColumnCount()-2){
            	if(artifact.getReview() == null){
            		JOptionPane.showMessageDialog(null, "O relatório da revisão técnica ainda não foi carregado.",
            				"Aviso", JOptionPane.WARNING_MESSAGE);
            	}
            	else{
            		SupportFunctions.createAndOpenTempFile(artifact.getReview(), "artifactTemp.pdf");
            	}
            }
        }
    }//GEN-LAST:event_jTReviewArtifactsMouseClicked

    private void jTReviewArtifactsMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTReviewArtifactsMouseMoved
    	jTReviewArtifacts = CommonActions.setMouseCursorAction(jTReviewArtifacts, evt);
    }//GEN-LAST:event_jTReviewArtifactsMouseMoved

    private void jBDefineCycleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBDefineCycleActionPerformed
    	// The schedule tool is started on a new thread, so this handler returns at once instead of
    	// waiting for it.
    	Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				SetParametersTool.initSchedule(project);
			}
    	});
    	t.start();
    }//GEN-LAST:event_jBDefineCycleActionPerformed

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
		// Exports the risk plan of the whole project, with no iteration argument.
		new RisksPdf().exportRisks(project, true);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
    	// Shows a faded overlay on the main window, opens the new-risk form with this panel as its
    	// first argument, and disposes the overlay once setVisible returns.
    	FadedPaneUI fadedPaneUI = new FadedPaneUI(parent);
        fadedPaneUI.setVisible(true);
        new NewRiskUI(this, true, project, user, node).setVisible(true);
        fadedPaneUI.dispose();
    }//GEN-LAST:event_jButton4ActionPerformed

	private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
		// Passes the project name, converted by SupportFunctions.urlString, to the external issue
		// tool.
		SetParametersTool.creatIssue(SupportFunctions.urlString(project.getName()));
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton1MouseEntered
		// The entered and exited handlers below switch each large button between the hand and
		// default cursors.
		jButton1.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}//GEN-LAST:event_jButton1MouseEntered

	private void jButton1MouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton1MouseExited
		jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}//GEN-LAST:event_jButton1MouseExited

	private void jBChecklist1MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jBChecklist1MouseEntered
		jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}//GEN-LAST:event_jBChecklist1MouseEntered

	private void jBChecklist1MouseExited(MouseEvent evt) {//GEN-FIRST:event_jBChecklist1MouseExited
		jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}//GEN-LAST:event_jBChecklist1MouseExited

	private void jButton2MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton2MouseEntered
		jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}//GEN-LAST:event_jButton2MouseEntered

	private void jButton2MouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton2MouseExited
		jButton2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}//GEN-LAST:event_jButton2MouseExited

	private void jBDefineCycleMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jBDefineCycleMouseEntered
		jBDefineCycle.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}//GEN-LAST:event_jBDefineCycleMouseEntered

	private void jBDefineCycleMouseExited(MouseEvent evt) {//GEN-FIRST:event_jBDefineCycleMouseExited
		jBDefineCycle.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}//GEN-LAST:event_jBDefineCycleMouseExited

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBChecklist1;
    private JButton jBClear;
    /**
     * Labelled "Exportar PDF"; enabled only on tabs 1 and 4.
     */
    private JButton jBClear1;
    private JButton jBDefineCycle;
    private JToggleButton jBFile;
    private JButton jBSave;
    private JButton jBUpdate;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JCheckBox jCBFinished;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JPanel jPCriteria;
    /**
     * Holds one panel per project risk; its children are rebuilt by loadRiskChecklist and read by
     * jBSave.
     */
    private JPanel jPInsertRisks;
    private JPanel jPRisks;
    private JPanel jPTechnique;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JTextArea jTADescription;
    /**
     * The field is reassigned with the table returned by TableModels and CommonActions after
     * creation.
     */
    private JTable jTArtifacts;
    private JTextField jTFArtifact;
    private JTabbedPane jTPane;
    /**
     * Reassigned the same way as jTArtifacts; its row ids are resolved through the artifacts
     * model.
     */
    private JTable jTReviewArtifacts;
    // End of variables declaration//GEN-END:variables    
}
