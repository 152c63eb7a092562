/*
 * Swing panel for monitoring the supplier processes of one project iteration, laid out in four
 * tabs: launching an external checklist tool, registering selected processes with an attached PDF
 * checklist, attaching a PDF analysis report to each process, and sending an email over a
 * communication channel. The constructor finds the project by the combo box's selected name and
 * loads the iteration, the function's checklist, the solicitation package and the function status
 * through the DatabaseGeneration singleton. It then fills two tables from one SelectedProcess
 * query. A click on either table loads that process into the shared process field, which the form
 * and the Update button then work on. The file field holds the PDF that Save or Update stores.
 * After each insert, update or delete, loadTableData rebuilds both tables, and a completed
 * iteration hides the editing buttons.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SelectedProcess;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.SelectedProcessesPdf;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for one tree node (a function of the project). Its state comes from the database at
 * construction and is refreshed only through the handlers below.
 */
public class MonitorSupplierProcessesUI extends JPanel {

  /**
   * Project tree, passed to CommonActions when the function's finished status changes.
   */
  private JTree tree;
  private Project project;
  /**
   * Tree node of the function this panel serves. Its label with " (Concluído)" removed is used as
   * the function name in queries, checklists and log entries.
   */
  private DefaultMutableTreeNode node;
  /**
   * Column titles of jTArtifacts: id, Processo, Checklist, Excluir. The click handler relies on
   * the last two positions.
   */
  private Vector columns;
  private Vector data;
  private DefaultTableModel tableModel;
  /**
   * Column titles of jTAnalyzedMeasures: id, Processo, Análise, Carregar. The last column uploads
   * a report and the one before it opens the report.
   */
  private Vector columnsAnalyze;
  private Vector dataAnalyze;
  private DefaultTableModel tableModelAnalyze;
  private ImageIcon garbageCan;
  /**
   * Process last loaded by a click on either table. jBUpdateActionPerformed edits and stores this
   * instance, so it reflects whichever table was clicked most recently.
   */
  private SelectedProcess process;
  /**
   * Function status record for this node and iteration. It stays null when none is found, and
   * jCBFinishedActionPerformed replaces it with whatever CommonActions returns.
   */
  private FunctionByProject function;
  /**
   * First solicitation package of the project, if any. Its measure bytes are opened by jButton4.
   */
  private SolicitationPackage packet;
  private User user;
  /**
   * PDF that Save or Update will store as the process checklist. It is set by the file chooser or
   * by a table click, and cleared by jBClearActionPerformed.
   */
  private File file;
  private Iteration iteration;
  /**
   * Checklist registered for this function, project and iteration. It is null until one is found
   * at construction or created through jButton1.
   */
  private Checklist checklist;
  /**
   * Original jBChecklist1 caption, saved so the checklist name can be appended to it more than
   * once without piling up earlier names.
   */
  private String buttonText;
  /**
   * A second iteration instance loaded with the same arguments as iteration. Only the
   * communication channel lookup uses it.
   */
  private Iteration iterationTemp;
  private MainUI parent;
  private ButtonGroup buttonGroup1;
  private JButton jBChecklist1;
  private JButton jBClear;
  private JButton jBClear1;
  private JToggleButton jBFile;
  private JButton jBSave;
  private JButton jBUpdate;
  private JButton jButton1;
  private JButton jButton2;
  private JButton jButton4;
  private JCheckBox jCBFinished;
  private JLabel jLabel1;
  private JLabel jLabel5;
  private JPanel jPCriteria;
  private JPanel jPTechnique;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane3;
  private JScrollPane jScrollPane4;
  private JSeparator jSeparator1;
  private JTextArea jTADescription;
  private JTable jTAnalyzedMeasures;
  private JTable jTArtifacts;
  private JTextField jTFArtifact;
  private JTabbedPane jTPane;

  /**
   * Builds the panel for the project selected in comboModel and for the iteration identified by
   * iterationNumber under the "monitor" key. comboModel must have a selected item, because
   * toString is called on it directly.
   */
  public MonitorSupplierProcessesUI(DefaultComboBoxModel comboModel, JTree tree,
      DefaultMutableTreeNode node, User user, String iterationNumber, MainUI parent) {
    project = DatabaseGeneration.getInstance()
        .getProjectByName(comboModel.getSelectedItem().toString());
    iteration = DatabaseGeneration.getInstance().getIterationByProject(project, iterationNumber,
        "monitor");
    iterationTemp = DatabaseGeneration.getInstance().getIterationByProject(project, iterationNumber,
        "monitor");
    this.parent = parent;

    // Components must exist before buttonText and isEditable read them, so initComponents runs
    // first.
    this.initComponents();

    this.buttonText = jBChecklist1.getText();
    // A completed iteration hides the editing controls. The PDF export button stays visible.
    this.isEditable(!iteration.isCompleted());
    this.user = user;
    this.node = node;
    this.tree = tree;

    this.garbageCan = new IconsCollection().garbageCanIcon();

    columns = new Vector();
    data = new Vector();

    columnsAnalyze = new Vector();
    dataAnalyze = new Vector();

    columns.add("id");
    columns.add("Processo");
    columns.add("Checklist");
    columns.add("Excluir");

    columnsAnalyze.add("id");
    columnsAnalyze.add("Processo");
    columnsAnalyze.add("Análise");
    columnsAnalyze.add("Carregar");


    // The node label loses its " (Concluído)" suffix before the lookup, so "X (Concluído)" and "X"
    // find the same checklist. Only the first match is used, and the button caption then shows its
    // name.
    if (!DatabaseGeneration.getInstance().getChecklistByFunctionAndProjectAndIteration(
        node.toString().replace(" (Concluído)", ""), project, iteration)
        .isEmpty()) {

      checklist = (Checklist) DatabaseGeneration.getInstance()
          .getChecklistByFunctionAndProjectAndIteration(
              node.toString().replace(" (Concluído)", ""), project, iteration)
          .get(0);

      jBChecklist1.setText("<html>" + buttonText + "<br>" + "Nome do Checklist: "
          + checklist.getChecklist() + "</html>");
    }

    // The models are built and set here, after initComponents, so the tables show these columns
    // and not the designer's default model.
    tableModel = TableModels.modelFourColumnsWithTwoImages(columns, data);
    jTArtifacts.setModel(tableModel);

    tableModelAnalyze = TableModels.modelFourColumnsWithTwoImages(columnsAnalyze, dataAnalyze);
    jTAnalyzedMeasures.setModel(tableModelAnalyze);

    // The table is loaded only if processes exist for this project and iteration. Otherwise it
    // stays empty.
    if (!DatabaseGeneration.getInstance()
        .getObjectByProjectAndIteration(SelectedProcess.class, project, iteration).isEmpty()) {
      loadTableData();
    }

    // The project's first solicitation package supplies the measurement plan for jButton4. When
    // there is none, packet stays null and that button does nothing.
    if (!DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackage.class, project)
        .isEmpty()) {
      this.packet = (SolicitationPackage) DatabaseGeneration.getInstance()
          .getObjectByProject(SolicitationPackage.class, project).get(0);
    }

    // When a function record matches the node name, the finished checkbox starts with its stored
    // status. Otherwise function stays null and the checkbox starts unchecked.
    if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(
        node.toString().replace(" (Concluído)", ""), project, iteration)
        .isEmpty()) {

      function = (FunctionByProject) DatabaseGeneration.getInstance()
          .getFunctionByNameAndProjectAndIteration(
              node.toString().replace(" (Concluído)", ""), project, iteration)
          .get(0);
      this.jCBFinished.setSelected(function.isFinished());
    }

    // Column restrictions are applied after the models are set, and the returned tables replace
    // the fields.
    jTArtifacts = TableModels.setColumnsRestrictionsTwoImages(jTArtifacts);
    jTAnalyzedMeasures = TableModels.setColumnsRestrictionsTwoImages(jTAnalyzedMeasures);
  }

  /**
   * Shows or hides every control that changes data in the Processos Selecionados tab, plus the
   * finished checkbox.
   */
  private void isEditable(boolean isEditable) {
    jBSave.setVisible(isEditable);
    jBClear.setVisible(isEditable);
    jBUpdate.setVisible(isEditable);
    jCBFinished.setVisible(isEditable);
    jBFile.setVisible(isEditable);
  }

  /**
   * Rebuilds both tables from the database. Rows are added in the same loop, so row i of
   * jTArtifacts and row i of jTAnalyzedMeasures always describe the same process.
   */
  private void loadTableData() {
    // Rows are removed from the last index down so the earlier indices stay valid while removing.
    // Both models are cleared with jTArtifacts' row count, because they are filled together.
    if (this.jTArtifacts.getRowCount() > 0) {
      for (int i = jTArtifacts.getRowCount() - 1; i >= 0; i--) {
        tableModel.removeRow(i);
        tableModelAnalyze.removeRow(i);
      }
    }

    ArrayList<SelectedProcess> processes =
        DatabaseGeneration.getInstance().getObjectByProjectAndIteration(SelectedProcess.class,
            project, iteration);

    for (SelectedProcess process : processes) {

      // The id is stored as a String in column 0. The click handlers read it back with
      // Integer.parseInt to find the process again.
      tableModel.addRow(new Object[] {process.getIdProcess() + "", process.getName(),
          new IconsCollection().pdfSmallIcon(), garbageCan});

      // Analysis table row: the PDF icon opens the stored report, and the upload icon attaches a
      // new one.
      tableModelAnalyze.addRow(new Object[] {process.getIdProcess() + "", process.getName(),
          new IconsCollection().pdfSmallIcon(), new IconsCollection().uploadIcon()});
    }
  }

  /**
   * Creates every component, wires its listener to the matching handler method, and arranges the
   * tabs and the bottom button row with GroupLayout.
   */
  private void initComponents() {
    this.buttonGroup1 = new ButtonGroup();
    this.jSeparator1 = new JSeparator();
    this.jBSave = new JButton();
    this.jBUpdate = new JButton();
    this.jBClear = new JButton();
    this.jTPane = new JTabbedPane();
    this.jPCriteria = new JPanel();
    this.jButton1 = new JButton();
    this.jBChecklist1 = new JButton();
    this.jPTechnique = new JPanel();
    this.jScrollPane1 = new JScrollPane();
    this.jTArtifacts = new JTable();
    this.jLabel1 = new JLabel();
    this.jTFArtifact = new JTextField();
    this.jLabel5 = new JLabel();
    this.jScrollPane3 = new JScrollPane();
    this.jTADescription = new JTextArea();
    this.jBFile = new JToggleButton();
    this.jPanel2 = new JPanel();
    this.jScrollPane4 = new JScrollPane();
    this.jTAnalyzedMeasures = new JTable();
    this.jButton4 = new JButton();
    this.jPanel3 = new JPanel();
    this.jButton2 = new JButton();
    this.jCBFinished = new JCheckBox();
    this.jBClear1 = new JButton();

    this.setAutoscrolls(true);

    this.jBSave.setBackground(new Color(255, 255, 255));
    this.jBSave.setText("Salvar Novo");
    this.jBSave.setIcon(new IconsCollection().saveIcon());
    this.jBSave.setPreferredSize(new Dimension(137, 29));
    this.jBSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBSaveActionPerformed(evt);
      }
    });

    this.jBUpdate.setBackground(new Color(255, 255, 255));
    this.jBUpdate.setText("Alterar");
    this.jBUpdate.setIcon(new IconsCollection().updateIcon());
    // Update stays disabled until a row of jTArtifacts is clicked, because it edits the process
    // loaded by that click.
    this.jBUpdate.setEnabled(false);
    this.jBUpdate.setPreferredSize(new Dimension(137, 29));
    jBUpdate.setSize(new Dimension(137, 29));
    this.jBUpdate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBUpdateActionPerformed(evt);
      }
    });

    this.jBClear.setBackground(new Color(255, 255, 255));
    this.jBClear.setText("Limpar");
    this.jBClear.setIcon(new IconsCollection().clearIcon());
    this.jBClear.setPreferredSize(new Dimension(137, 29));
    this.jBClear.setSize(new Dimension(137, 29));
    this.jBClear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBClearActionPerformed(evt);
      }
    });

    // Each tab change clears the form and sets which bottom buttons are enabled, in
    // jTPaneStateChanged.
    this.jTPane.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jTPaneStateChanged(evt);
      }
    });

    // Button that starts the external checklist tool and then asks for the name of the checklist
    // created there.
    this.jButton1.setBackground(new Color(255, 255, 255));
    this.jButton1.setIcon(
        SupportFunctions
            .resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
    this.jButton1.setText("Criar Checklist de Seleção de Processos");
    this.jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    this.jButton1.setIconTextGap(20);
    this.jButton1.setVerticalTextPosition(SwingConstants.TOP);
    this.jButton1.addMouseListener(new MouseAdapter() {
      public void mouseExited(MouseEvent evt) {
        jButton1MouseExited(evt);
      }

      public void mouseEntered(MouseEvent evt) {
        jButton1MouseEntered(evt);
      }
    });
    this.jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    // Button that opens the external tool for applying the checklist. Its caption is later
    // extended with the registered checklist's name.
    jBChecklist1.setBackground(new Color(255, 255, 255));
    jBChecklist1.setIcon(SupportFunctions
        .resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")), 220));
    jBChecklist1.setText("Aplicar Checklist de Seleção de Processos");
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
    jBChecklist1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBChecklist1ActionPerformed(evt);
      }
    });

    GroupLayout jPCriteriaLayout = new GroupLayout(jPCriteria);
    jPCriteria.setLayout(jPCriteriaLayout);
    jPCriteriaLayout
        .setHorizontalGroup(jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING).add(
            jPCriteriaLayout.createSequentialGroup().addContainerGap()
                .add(jButton1, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
                .addContainerGap()));
    jPCriteriaLayout
        .setVerticalGroup(jPCriteriaLayout.createParallelGroup(GroupLayout.LEADING).add(
            GroupLayout.TRAILING,
            jPCriteriaLayout.createSequentialGroup().addContainerGap().add(jPCriteriaLayout
                .createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, jButton1,
                    GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jBChecklist1, GroupLayout.DEFAULT_SIZE, 473,
                    Short.MAX_VALUE))
                .addContainerGap()));

    // Tab order matters: the handlers check indices, and only index 1 (Processos Selecionados)
    // enables Save, Clear and Export.
    jTPane.addTab("Selecionar Processos para Monitoramento", jPCriteria);

    jTArtifacts.setModel(new DefaultTableModel(
        new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
        new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
    // Single selection, so getSelectedRow in the click handler points to the one clicked row.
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
    // Below the table are the name field, the description area and the attach button. isFormFilled
    // checks these inputs before a save or update.
    jScrollPane1.setViewportView(jTArtifacts);

    jLabel1.setText("Nome:");

    jTFArtifact.setPreferredSize(new Dimension(84, 30));

    jLabel5.setText("Descrição:");

    jTADescription.setColumns(20);
    jTADescription.setLineWrap(true);
    jTADescription.setRows(5);
    jScrollPane3.setViewportView(jTADescription);

    // Toggle button that opens a PDF file chooser. The chosen file is kept in file until the next
    // save, update or clear.
    jBFile.setIcon(new IconsCollection().uploadIcon());
    jBFile.setBackground(new Color(255, 255, 255));
    jBFile.setText("Anexar Checklist de Seleção");
    jBFile.setPreferredSize(new Dimension(141, 30));
    jBFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBFileActionPerformed(evt);
      }
    });

    GroupLayout jPTechniqueLayout = new GroupLayout(jPTechnique);
    jPTechnique.setLayout(jPTechniqueLayout);
    // Horizontal layout of the second tab: the table, name, description and attach button share
    // one column indented 11 pixels, and each stretches with the panel.
    jPTechniqueLayout
        .setHorizontalGroup(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING).add(
            jPTechniqueLayout.createSequentialGroup()
                .add(jPTechniqueLayout
                    .createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                        jPTechniqueLayout.createSequentialGroup().add(11, 11, 11)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE))
                    .add(jPTechniqueLayout.createSequentialGroup().addContainerGap().add(jLabel1))
                    .add(jPTechniqueLayout.createSequentialGroup().add(11, 11, 11).add(jTFArtifact,
                        GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING,
                        jPTechniqueLayout.createSequentialGroup().add(11, 11, 11).add(jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, jScrollPane3, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                                .add(jPTechniqueLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED,
                                    9, GroupLayout.PREFERRED_SIZE).add(jLabel5))
                                .add(jBFile, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE))))
                .addContainerGap()));
    // Vertical layout: a 172-pixel-high table, then the name and description inputs, then the
    // 42-pixel attach button, with space left at the bottom.
    jPTechniqueLayout.setVerticalGroup(
        jPTechniqueLayout.createParallelGroup(GroupLayout.LEADING).add(jPTechniqueLayout.createSequentialGroup()
            .addContainerGap()
            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE).add(20, 20, 20).add(jLabel1)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jTFArtifact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED).add(jLabel5).addPreferredGap(LayoutStyle.RELATED)
            .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
            .add(18, 18, 18)
            .add(jBFile, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addContainerGap(59, Short.MAX_VALUE)));

    jTPane.addTab("Processos Selecionados", jPTechnique);

    jTAnalyzedMeasures.setModel(new DefaultTableModel(
        new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
        new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
    // Single selection, as in jTArtifacts, so a click acts on one process.
    jTAnalyzedMeasures.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTAnalyzedMeasures.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        jTAnalyzedMeasuresMouseClicked(evt);
      }
    });
    jTAnalyzedMeasures.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        jTAnalyzedMeasuresMouseMoved(evt);
      }
    });
    jScrollPane4.setViewportView(jTAnalyzedMeasures);

    // Button that opens the measurement plan stored in the project's solicitation package.
    jButton4.setBackground(new Color(255, 255, 255));
    jButton4.setText("Consultar Plano de Medição");
    jButton4.setIcon(new IconsCollection().pdfIcon());
    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton4ActionPerformed(evt);
      }
    });

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jButton4, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
        .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE));
    jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup()
        .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE).addPreferredGap(LayoutStyle.UNRELATED)
        .add(jButton4, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)));

    // Third tab (index 2): each process row can receive or show an analysis report PDF.
    jTPane.addTab("Anexar Relatório de Análise das Medidas", jPanel2);

    // Large email button that fills the fourth tab (index 3).
    jButton2.setBackground(new Color(255, 255, 255));
    jButton2.setIcon(new IconsCollection().emailIconBig());
    jButton2.setText("Enviar Email");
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
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout
        .setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jButton2, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE));
    jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(
        jPanel3Layout.createSequentialGroup().add(jButton2, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
            .addContainerGap()));

    jTPane.addTab("Comunicar Resultados", jPanel3);

    // Checkbox that stores whether this function is finished for the iteration.
    this.jCBFinished.setText("Tarefa Concluída");
    this.jCBFinished.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jCBFinishedActionPerformed(evt);
      }
    });

    // Export PDF starts disabled and is enabled only while the Processos Selecionados tab is
    // shown.
    this.jBClear1.setBackground(new Color(255, 255, 255));
    this.jBClear1.setText("Exportar PDF");
    this.jBClear1.setIcon(new IconsCollection().pdfSmallIcon());
    this.jBClear1.setEnabled(false);
    this.jBClear1.setPreferredSize(new Dimension(137, 29));
    this.jBClear1.setSize(new Dimension(137, 29));
    this.jBClear1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBClear1ActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Bottom row, right-aligned: finished checkbox, then Export, Clear, Update and Save, above a
    // separator and below the tab pane.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
                 .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                         .addContainerGap()
                         .add(jCBFinished)
                         .addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE)
                         .add(this.jBClear1,
                             GroupLayout.PREFERRED_SIZE,
                             GroupLayout.DEFAULT_SIZE,
                             GroupLayout.PREFERRED_SIZE)
                         .addPreferredGap(LayoutStyle.RELATED)
                         .add(this.jBClear,
                             GroupLayout.PREFERRED_SIZE,
                             GroupLayout.DEFAULT_SIZE,
                             GroupLayout.PREFERRED_SIZE)
                         .addPreferredGap(LayoutStyle.RELATED)
                         .add(this.jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .addPreferredGap(LayoutStyle.RELATED)
                         .add(this.jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(8, 8, 8))
                 .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 759, Short.MAX_VALUE)
                 .add(jTPane, GroupLayout.DEFAULT_SIZE, 759, Short.MAX_VALUE));
    // Vertical layout: the tab pane takes the spare height, with the separator and a
    // baseline-aligned button row under it.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
                 .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                         .addContainerGap()
                         .add(jTPane, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                         .add(0, 0, 0).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .addPreferredGap(LayoutStyle.RELATED)
                         .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                 .add(this.jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                 .add(jBUpdate, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                 .add(this.jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                 .add(jCBFinished)
                                 .add(this.jBClear1, GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
  }

  /**
   * Saves a new process only from tab 1. An attached checklist file is required, and the form must
   * pass isFormFilled. The file's bytes become the process checklist.
   */
  private void jBSaveActionPerformed(ActionEvent evt) {
    if (jTPane.getSelectedIndex() == 1) {
      if (file == null) {
        JOptionPane.showMessageDialog(null,
            "Você deve anexar o arquivo referente ao checklist.", "Aviso",
            JOptionPane.WARNING_MESSAGE);
      } else if (SupportFunctions.isFormFilled(jPTechnique)) {
        SelectedProcess process = new SelectedProcess();

        process.setName(this.jTFArtifact.getText());
        process.setDescription(this.jTADescription.getText());
        process.setChecklist(SupportFunctions.getBytesFromFile(file));
        process.setProject(project);
        process.setIteration(iteration);

        // The table is reloaded only after a successful insert and log entry, and the form is
        // cleared after that. Clearing also resets file, so the next save needs a new attachment.
        if (DatabaseGeneration.getInstance().insert(process)) {
          RegisterLog.registerLog(user.getEmail(),
              node.toString().replace(" (Concluído)", ""),
              "Cadastrou", process.toString(process));
          loadTableData();
          this.jBClearActionPerformed(evt);
        }
      }
    }
  }

  /**
   * Clears the form, drops the attached file and disables Update until another row is clicked.
   * Some callers pass null, which works because evt is not read.
   */
  private void jBClearActionPerformed(ActionEvent evt) {
    this.jTFArtifact.setText("");
    this.jTADescription.setText("");
    this.jBUpdate.setEnabled(false);
    this.file = null;
  }

  /**
   * Stores edits to the process loaded by the last table click, only from tab 1. The click sets
   * file to a temporary copy of the stored checklist, so an update without a new attachment saves
   * the same bytes again.
   */
  private void jBUpdateActionPerformed(ActionEvent evt) {
    if (jTPane.getSelectedIndex() == 1) {
      if (SupportFunctions.isFormFilled(jPTechnique)) {
        process.setName(this.jTFArtifact.getText());
        process.setDescription(this.jTADescription.getText());
        process.setChecklist(SupportFunctions.getBytesFromFile(file));

        // Only a successful update is logged and followed by a table reload and form clear. On
        // failure the form keeps its values.
        if (DatabaseGeneration.getInstance().update(process)) {
          RegisterLog.registerLog(user.getEmail(),
              node.toString().replace(" (Concluído)", ""),
              "Alterou", process.toString(process));
          loadTableData();
          this.jBClearActionPerformed(evt);
        }
      }
    }
  }

  /**
   * Updates the cursor while the mouse moves over the table, and stores the table that
   * CommonActions returns.
   */
  private void jTArtifactsMouseMoved(MouseEvent evt) {
    jTArtifacts = CommonActions.setMouseCursorAction(jTArtifacts, evt);
  }

  /**
   * On a click on a selected row, loads that process into the form and into the process field. The
   * last column asks to delete it and the second-to-last opens its checklist PDF.
   */
  private void jTArtifactsMouseClicked(MouseEvent evt) {
    int line = jTArtifacts.rowAtPoint(evt.getPoint());
    int column = jTArtifacts.columnAtPoint(evt.getPoint());

    if ((jTArtifacts.getRowCount() > 0) && (jTArtifacts.isRowSelected(line))) {
      this.jBUpdate.setEnabled(true);
      // The id is read from column 0 of the selected row and used to reload the process from the
      // database. A click on a data cell therefore always edits the stored state, not the table
      // text.
      process = DatabaseGeneration.getInstance().findById(
          SelectedProcess.class, Integer.parseInt(tableModel
              .getValueAt(jTArtifacts.getSelectedRow(), 0).toString()));

      this.jTFArtifact.setText(process.getName());
      this.jTADescription.setText(process.getDescription());

      // The stored checklist bytes are written to a file, so Update keeps the current checklist
      // unless a new PDF is attached.
      this.file = SupportFunctions.createFile(process.getChecklist(), "file.pdf");

      // Deletion needs the iteration to be open and the user to confirm. After it, the form is
      // cleared before the reload, so the deleted process no longer fills the fields.
      if (column == jTArtifacts.getColumnCount() - 1) {
        if (!iteration.isCompleted()) {
          if (SupportFunctions.question("Deseja excluir o processo selecionado?")) {
            if (DatabaseGeneration.getInstance().remove(process)) {
              RegisterLog.registerLog(user.getEmail(),
                  node.toString().replace(" (Concluído)", ""),
                  "Excluiu", process.toString(process));
              this.jBClearActionPerformed(null);
              loadTableData();
            }
          }
        }
      }

      // The checklist column opens the stored PDF from a temporary file. This works even when the
      // iteration is completed.
      if (column == jTArtifacts.getColumnCount() - 2) {
        SupportFunctions.createAndOpenTempFile(process.getChecklist(), "processTemp.pdf");
      }
    }
  }

  /**
   * Saves the checkbox state through CommonActions. The returned function replaces the field, so
   * the next toggle passes that instance.
   */
  private void jCBFinishedActionPerformed(ActionEvent evt) {
    function =
        CommonActions.saveFunctionStatusAction(project, node, this.jCBFinished.isSelected(),
            function, tree, iteration);
  }

  /**
   * Clears the form on every tab switch. Only index 1 enables Clear, Export and Save, and every
   * other index disables all bottom buttons. Update is always disabled here and needs a new row
   * click.
   */
  private void jTPaneStateChanged(ChangeEvent evt) {
    this.jBClearActionPerformed(null);

    if (jTPane.getSelectedIndex() != 0) {
      if (jTPane.getSelectedIndex() != 2) {
        if (jTPane.getSelectedIndex() != 3) {
          if (jTPane.getSelectedIndex() != 4) {
            jBClear1.setEnabled(true);
            jBClear.setEnabled(true);
            jBSave.setEnabled(true);
            jBUpdate.setEnabled(false);
          } else {
            jBClear.setEnabled(false);
            jBClear1.setEnabled(false);
            jBSave.setEnabled(false);
            jBUpdate.setEnabled(false);
          }
        } else {
          jBClear.setEnabled(false);
          jBClear1.setEnabled(false);
          jBSave.setEnabled(false);
          jBUpdate.setEnabled(false);
        }
      } else {
        jBClear.setEnabled(false);
        jBClear1.setEnabled(false);
        jBSave.setEnabled(false);
        jBUpdate.setEnabled(false);
      }
    } else {
      jBClear.setEnabled(false);
      jBClear1.setEnabled(false);
      jBSave.setEnabled(false);
      jBUpdate.setEnabled(false);
    }
  }

  /**
   * Starts the external checklist tool, then asks for the checklist's name. A cancelled dialog
   * (null) or a blank name changes nothing.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {
    SetParametersTool.initCreateCriterion("admin", "");
    String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");

    if (name != null && name.trim().length() > 0) {
      // With no checklist yet, a new one is inserted for this function, project and iteration. If
      // the insert fails, checklist goes back to null, so the next attempt inserts again instead
      // of updating.
      if (checklist == null) {
        checklist = new Checklist();
        checklist.setChecklist(name);
        checklist.setFunction(node.toString().replace(" (Concluído)", ""));
        checklist.setProject(project);
        checklist.setIteration(iteration);

        if (DatabaseGeneration.getInstance().insert(checklist)) {
          jBChecklist1.setText("<html>" + buttonText + "<br>" + "Nome do Checklist: "
              + checklist.getChecklist() + "</html>");
        } else {
          checklist = null;
        }
      } else {
        checklist.setChecklist(name);

        if (DatabaseGeneration.getInstance().update(checklist)) {
          jBChecklist1.setText("<html>" + buttonText + "<br>" + "Nome do Checklist: "
              + checklist.getChecklist() + "</html>");
        }
      }
    }
  }

  /**
   * Exports the selected processes of this project and iteration to a PDF through
   * SelectedProcessesPdf.
   */
  private void jBClear1ActionPerformed(ActionEvent evt) {
    SelectedProcessesPdf selectedProcesses = new SelectedProcessesPdf();
    selectedProcesses.exportProcesses(project, iteration, true);
  }

  /**
   * Opens the external tool only when a checklist is registered, and first tells the user which
   * checklist name to look for there.
   */
  private void jBChecklist1ActionPerformed(ActionEvent evt) {
    if (checklist == null) {
      JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
    } else {
      JOptionPane.showMessageDialog(null,
          "Na ferramenta Spider-CL você deve procurar pelo checklist: "
              + checklist.getChecklist());
      SetParametersTool.initApplyChecklist("admin", "");
    }
  }

  /**
   * Lets the user pick a PDF as the checklist to attach. If the dialog is cancelled, the file
   * chosen before is kept.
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
   * Handles clicks on the analysis table. Unlike jTArtifacts, it reads the id from the clicked
   * row, not from getSelectedRow, and it also replaces the shared process field.
   */
  private void jTAnalyzedMeasuresMouseClicked(MouseEvent evt) {

    int line = jTAnalyzedMeasures.rowAtPoint(evt.getPoint());
    int column = jTAnalyzedMeasures.columnAtPoint(evt.getPoint());

    if ((jTAnalyzedMeasures.getRowCount() > 0) && (jTAnalyzedMeasures.isRowSelected(line))) {

      process = DatabaseGeneration.getInstance().findById(
          SelectedProcess.class, Integer.parseInt(tableModelAnalyze.getValueAt(line, 0).toString()));

      // Upload column: only while the iteration is open, the chosen PDF's bytes are stored as the
      // process report, and a successful update is logged. The table is not reloaded, because its
      // icons do not depend on the report.
      if (column == jTAnalyzedMeasures.getColumnCount() - 1) {
        if (!iteration.isCompleted()) {
          JFileChooser jFCChecklist = new JFileChooser();

          jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());

          int status = jFCChecklist.showOpenDialog(null);

          if (status == JFileChooser.APPROVE_OPTION) {
            process.setReport(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
            if (DatabaseGeneration.getInstance().update(process)) {
              RegisterLog.registerLog(user.getEmail(),
                  node.toString().replace(" (Concluído)", ""),
                  "Alterou", process.toString(process));
            }
          }
        }
      }

      // Report column: warns when no report has been stored yet, and otherwise opens it from a
      // temporary file.
      if (column == jTAnalyzedMeasures.getColumnCount() - 2) {
        if (process.getReport() == null) {
          JOptionPane.showMessageDialog(null,
              "O relatório com a análise das medidas ainda não foi carregado.", "Aviso",
              JOptionPane.WARNING_MESSAGE);
        } else {
          SupportFunctions.createAndOpenTempFile(process.getReport(), "processTemp.pdf");
        }
      }
    }
  }

  /**
   * Same cursor handling as jTArtifactsMouseMoved, for the analysis table.
   */
  private void jTAnalyzedMeasuresMouseMoved(MouseEvent evt) {
    jTAnalyzedMeasures = CommonActions.setMouseCursorAction(jTAnalyzedMeasures, evt);
  }

  /**
   * Opens the measurement plan only when a solicitation package exists and holds measure bytes.
   * Otherwise the click does nothing.
   */
  private void jButton4ActionPerformed(ActionEvent evt) {
    if (packet != null && packet.getMeasure() != null) {
      SupportFunctions.createAndOpenTempFile(packet.getMeasure(), "measureTemp.pdf");
    }
  }

  private void jButton2ActionPerformed(ActionEvent evt) {
    // Needs at least one communication channel for the project and the separately fetched
    // iteration. Without one, a warning is shown and no email dialog opens.
    if (DatabaseGeneration.getInstance()
        .getObjectByProjectAndIteration(ComChannel.class, project, iterationTemp).isEmpty()) {
      JOptionPane.showMessageDialog(null,
          "Nenhum canal de comunicação foi cadastrado.", "Aviso",
          JOptionPane.WARNING_MESSAGE);
      return;
    }

    // When more than one channel exists, only the first is used.
    ComChannel channel =
        (ComChannel) DatabaseGeneration.getInstance()
            .getObjectByProjectAndIteration(ComChannel.class, project, iterationTemp).get(0);

    // The faded pane is shown over the main window and passed as the owner of the email dialog.
    FadedPaneUI fadedPaneUI = new FadedPaneUI(parent);
    fadedPaneUI.setVisible(true);

    new SendingEmailUI(fadedPaneUI, true, user, channel).setVisible(true);
  }

  /**
   * Hand cursor while the mouse is over the create-checklist button.
   */
  private void jButton1MouseEntered(MouseEvent evt) {
    jButton1.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  private void jButton1MouseExited(MouseEvent evt) {
    jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Hand cursor while the mouse is over the apply-checklist button.
   */
  private void jBChecklist1MouseEntered(MouseEvent evt) {
    jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  private void jBChecklist1MouseExited(MouseEvent evt) {
    jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Hand cursor while the mouse is over the email button. The exit handler below restores the
   * default cursor.
   */
  private void jButton2MouseEntered(MouseEvent evt) {
    jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  private void jButton2MouseExited(MouseEvent evt) {
    jButton2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
