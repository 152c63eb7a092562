/*
 * Builds the Swing panel for a technical-viability task of the project picked in a combo box. One
 * button launches requirement viewing, two launch checklist creation and checklist application,
 * one uploads a PDF checklist and one opens it, and a checkbox records whether the task is
 * finished. The constructor runs initComponents, then loads the project by name and, for this
 * node's task, any saved Checklist, TechnicalViability and task record, showing each in the
 * controls. The checklist name is kept in a Checklist record and shown on the apply button. The
 * PDF bytes are kept in a TechnicalViability record, inserted on the first upload and updated
 * afterwards, while checkbox changes go through CommonActions.saveFunctionStatusAction, whose
 * returned record replaces the one held.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.TechnicalViability;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DoTechViabilityUI extends JPanel {

    /**
     * Task record for this node; it is null until found at construction or returned by
     * saveFunctionStatusAction.
     */
    private FunctionByProject function;
    private JTree tree;
    private Project project;
    private DefaultMutableTreeNode node;
    /**
     * First TechnicalViability of the project, holding the uploaded PDF bytes. It is null until
     * found or inserted, and the read button is enabled only once it is set.
     */
    private TechnicalViability viability;
    /**
     * Checklist record whose name the apply button displays; null means no name has been saved for
     * this task yet.
     */
    private Checklist checklist;
    /**
     * Original label of the apply button, captured once so the name line can be rebuilt from it on
     * every change instead of being appended to an already extended label.
     */
    private String buttonText;
    private JButton jBChecklist;
    private JButton jBChecklist1;
    private JButton jBLoadFile;
    private JButton jBReadFile;
    private JButton jBSeeRequirements;
    private JCheckBox jCBFinished;
    private JPanel jPanel1;
    private JSeparator jSeparator1;

    /**
     * Expects a selected combo item, whose text is used as the project name.
     */
    public DoTechViabilityUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node) {
        initComponents();
        // Must be read after initComponents sets the label and before the checklist lookup below
        // rewrites it.
        buttonText = jBChecklist1.getText();
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.node = node;
        this.tree = tree;
        this.isEditable(!project.isPlanCompleted());

        // The suffix " (Concluído)" is stripped from the node label, so "X (Concluído)" is looked
        // up as "X". Each lookup in this constructor runs its query twice, once to test for a
        // match and once to take the first match.
        if (!DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
            checklist = (Checklist) DatabaseGeneration.getInstance().getChecklistFunctionAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
            // The HTML wrapper lets the button break its label onto two lines: the original text,
            // then the checklist name.
            jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: " + checklist.getChecklist() + "</html>");
        }

        if (!DatabaseGeneration.getInstance().getObjectByProject(TechnicalViability.class, project).isEmpty()) {
            viability = (TechnicalViability) DatabaseGeneration.getInstance().getObjectByProject(TechnicalViability.class, project).get(0);
            // The read button starts disabled and is enabled here only when a saved file exists.
            jBReadFile.setEnabled(true);
        }

        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
            jCBFinished.setSelected(function.isFinished());
        }
    }

    /**
     * When not editable, the upload button and the finished checkbox are hidden; viewing the PDF
     * and the tool buttons remain available.
     */
    public void isEditable(boolean isEditable) {
        jBLoadFile.setVisible(isEditable);
        jCBFinished.setVisible(isEditable);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jSeparator1 = new JSeparator();
        jCBFinished = new JCheckBox();
        jPanel1 = new JPanel();
        jBSeeRequirements = new JButton();
        jBChecklist = new JButton();
        jBChecklist1 = new JButton();
        jBReadFile = new JButton();
        jBLoadFile = new JButton();

        setAutoscrolls(true);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        jBSeeRequirements.setBackground(new Color(255, 255, 255));
        // The icon is scaled with SupportFunctions.resizeImage before use, and the text sits
        // centred above it.
        jBSeeRequirements.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/osrmt.png")),151));
        jBSeeRequirements.setText("Consultar Requisitos");
        jBSeeRequirements.setHorizontalTextPosition(SwingConstants.CENTER);
        jBSeeRequirements.setIconTextGap(35);
        jBSeeRequirements.setVerticalTextPosition(SwingConstants.TOP);
        jBSeeRequirements.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBSeeRequirementsMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                jBSeeRequirementsMouseEntered(evt);
            }
        });
        jBSeeRequirements.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBSeeRequirementsActionPerformed(evt);
            }
        });

        // The create and apply buttons share the same scaled icon and the same text placement.
        jBChecklist.setBackground(new Color(255, 255, 255));
        jBChecklist.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220));
        jBChecklist.setText("Criar Checklist de Viabilidade Técnica");
        jBChecklist.setHorizontalTextPosition(SwingConstants.CENTER);
        jBChecklist.setIconTextGap(20);
        jBChecklist.setVerticalTextPosition(SwingConstants.TOP);
        jBChecklist.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBChecklistMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                jBChecklistMouseEntered(evt);
            }
        });
        jBChecklist.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBChecklistActionPerformed(evt);
            }
        });

        jBChecklist1.setBackground(new Color(255, 255, 255));
        jBChecklist1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220)); // NOI18N
        jBChecklist1.setText("Aplicar Checklist de Viabilidade Técnica");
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

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The requirements button on the left prefers a width of 327. The create and apply buttons
        // share a column on the right that prefers 349, and both columns are free to grow.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jBSeeRequirements, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
                    .add(jBChecklist, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)))
        );
        // The requirements button spans the full height (preferring 389), while create and apply
        // stack in the other column at 193 and 192 plus a related gap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jBSeeRequirements, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jBChecklist, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE))
        );

        jBReadFile.setBackground(new Color(255, 255, 255));
        jBReadFile.setText("Visualizar Checklist");
        jBReadFile.setIcon(new IconsCollection().pdfIcon()); // NOI18N
        jBReadFile.setEnabled(false);
        // Both file buttons get a preferred size of 165 × 29, and the outer layout holds them at
        // that size.
        jBReadFile.setPreferredSize(new Dimension(165, 29));
        jBReadFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBReadFileActionPerformed(evt);
            }
        });

        jBLoadFile.setBackground(new Color(255, 255, 255));
        jBLoadFile.setText("Carregar Checklist");
        jBLoadFile.setIcon(new IconsCollection().uploadBigIcon());
        jBLoadFile.setPreferredSize(new Dimension(165, 29));
        jBLoadFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBLoadFileActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Bottom row: the checkbox sits at the left, then a gap of at least 180 that absorbs extra
        // width and pushes the read and upload buttons to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 682, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addPreferredGap(LayoutStyle.RELATED, 180, Short.MAX_VALUE)
                .add(jBReadFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jBLoadFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The button panel takes any extra height; below it come an 18 gap, the separator, and a
        // baseline-aligned row with the checkbox and the file buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCBFinished)
                    .add(jBLoadFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBReadFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>                        

    private void jCBFinishedActionPerformed(ActionEvent evt) {                                            
        // Keeps the returned record so that later toggles reuse it.
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);
    }                                           

    private void jBSeeRequirementsActionPerformed(ActionEvent evt) {                                                  
        // Runs the requirements tool on a new thread for each click, so the event thread is free
        // while it starts.
        Thread t = new Thread(new Runnable() {
            public void run() {
                SetParametersTool.initRequirements(project);
            }
        });
        t.start();

    }                                                 

    private void jBChecklistActionPerformed(ActionEvent evt) {                                            
        // The creation tool is launched first, and then the user is asked for the name given to
        // the new checklist.
        SetParametersTool.initCreateCriterion("admin", "");
        String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
        // Cancel (null) or an all-blank entry leaves everything unchanged. Otherwise an absent
        // record is inserted, or an existing one is renamed and updated.
        if (name != null && name.trim().length() > 0) {
            if (checklist == null) {
                checklist = new Checklist();
                checklist.setChecklist(name);
                checklist.setFunction(node.toString().replace(" (Concluído)", ""));
                checklist.setProject(project);
                if (DatabaseGeneration.getInstance().insert(checklist)) {
                    jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: " + checklist.getChecklist() + "</html>");
                } else {
                    // Dropping the unsaved record makes the next attempt try a fresh insert rather
                    // than an update of a row that was never stored.
                    checklist = null;
                }
            } else {
                // The label is rebuilt from buttonText only when the update reports success.
                checklist.setChecklist(name);
                if (DatabaseGeneration.getInstance().update(checklist)) {
                    jBChecklist1.setText("<html>" + buttonText + "<br>Nome do Checklist: " + checklist.getChecklist() + "</html>");
                }
            }
             
        }
    }                                           

    private void jBLoadFileActionPerformed(ActionEvent evt) {                                           
        final JFileChooser jFCChecklist = new JFileChooser();
        jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());

        // The dialog has no parent component. Any result other than APPROVE_OPTION leaves the
        // stored file untouched.
        int status = jFCChecklist.showOpenDialog(null);

        if (status == JFileChooser.APPROVE_OPTION) {
            // Existence is checked in the database rather than through the field, and the result
            // decides between a first insert and a later update.
            if (DatabaseGeneration.getInstance().getObjectByProject(TechnicalViability.class, project).isEmpty()) {
                // This local record shadows the field, which is set only once the insert succeeds,
                // so a failed insert leaves both the field and the read button as they were.
                TechnicalViability viability = new TechnicalViability();
                viability.setChecklistFile(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                viability.setProject(project);
                if (DatabaseGeneration.getInstance().insert(viability)) {
                    this.viability = viability;
                    jBReadFile.setEnabled(true);
                }
            } else {
                // This branch relies on the field having been set by the constructor or by an
                // earlier insert.
                viability.setChecklistFile(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
                DatabaseGeneration.getInstance().update(viability);
            }
        }
    }                                          

    private void jBReadFileActionPerformed(ActionEvent evt) {                                           
        // Reached only when viability is set, since the button is enabled only then. The stored
        // bytes are handed to createAndOpenTempFile under the name techTemp.pdf.
        SupportFunctions.createAndOpenTempFile(viability.getChecklistFile(), "techTemp.pdf");
    }                                          

    private void jBChecklist1ActionPerformed(ActionEvent evt) {                                             
        // Without a saved checklist, the user is told it has not been created; otherwise the name
        // to look for is shown before the apply tool is launched.
        if (checklist == null) {
            JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
        } else {
            JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você deve procurar pelo checklist: " + checklist.getChecklist());
            SetParametersTool.initApplyChecklist("admin", "");
        }
    }                                            

    /**
     * Hover handlers show a hand cursor over each tool button and restore the default cursor on
     * exit.
     */
    private void jBSeeRequirementsMouseEntered(MouseEvent evt) {                                           
        jBSeeRequirements.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }                                          

    private void jBSeeRequirementsMouseExited(MouseEvent evt) {                                          
        jBSeeRequirements.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }                                         

    /**
     * Hand cursor on enter, undone by the exit handler below.
     */
    private void jBChecklistMouseEntered(MouseEvent evt) {                                         
        jBChecklist.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }                                        

    private void jBChecklistMouseExited(MouseEvent evt) {                                        
        jBChecklist.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }                                       

    /**
     * Hand cursor on enter, undone by the exit handler below.
     */
    private void jBChecklist1MouseEntered(MouseEvent evt) {                                          
        jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }                                         

    private void jBChecklist1MouseExited(MouseEvent evt) {                                         
        jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }                                        
}
