/*
 * Builds the Swing panel for one schedule-planning task of the project picked in a combo box. It
 * has three large buttons, each of which launches SetParametersTool.initSchedule for that project
 * on a new thread, and a checkbox that records whether the task is finished. The constructor runs
 * initComponents first, then loads the project by name and the task record by the tree node's
 * label, and writes the record's state into the checkbox. Checkbox changes go through
 * CommonActions.saveFunctionStatusAction, and the record it returns replaces the one held, so each
 * later toggle works on that record.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DefineScheduleUI extends JPanel {

    /**
     * Task record for this node and project. It stays null when the constructor finds none, and is
     * replaced by whatever saveFunctionStatusAction returns on each toggle.
     */
    private FunctionByProject function;
    /**
     * The tree and the node are kept only to be handed to saveFunctionStatusAction along with the
     * new status.
     */
    private JTree tree;
    /**
     * Project resolved by name from the combo selection at construction; every button runs the
     * tool against it.
     */
    private Project project;
    private DefaultMutableTreeNode node;
    private JButton jBCost;
    private JButton jBDefineCycle;
    private JButton jBMilestones;
    private JCheckBox jCBFinished;
    private JPanel jPanel1;
    private JSeparator jSeparator1;

    /**
     * Expects the combo to have a selected item, since its text is used as the project name; a
     * null selection fails at toString.
     */
    public DefineScheduleUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node) {
        // Components are created before anything else because the following steps call isEditable
        // and setSelected on the checkbox.
        initComponents();
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.node = node;
        this.tree = tree;
        // A completed plan hides the checkbox, so the task can no longer be marked or unmarked
        // here.
        this.isEditable(!this.project.isPlanCompleted());

        // The node label may carry the suffix " (Concluído)", which is stripped so the lookup uses
        // the bare task name: "X (Concluído)" becomes "X". The query runs once to test for a match
        // and again to take the first match; with no match the checkbox stays unchecked and
        // function stays null.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
            jCBFinished.setSelected(function.isFinished());
        }
    }

    /**
     * Only the finished checkbox depends on editability; the three tool buttons stay usable either
     * way.
     */
    public void isEditable(boolean isEditable) {
        jCBFinished.setVisible(isEditable);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jSeparator1 = new JSeparator();
        jCBFinished = new JCheckBox();
        jPanel1 = new JPanel();
        jBDefineCycle = new JButton();
        jBMilestones = new JButton();
        jBCost = new JButton();

        setAutoscrolls(true);

        jCBFinished.setText("Tarefa Concluída");
        jCBFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        // All three buttons share one setup: a white background, the same icon, and text centred
        // above the icon, plus hover and click handlers.
        jBDefineCycle.setBackground(new Color(255, 255, 255));
        jBDefineCycle.setIcon(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/openproj.png"))); // NOI18N
        jBDefineCycle.setText("Denifir Ciclo de Vida do Projeto");
        jBDefineCycle.setHorizontalTextPosition(SwingConstants.CENTER);
        jBDefineCycle.setVerticalTextPosition(SwingConstants.TOP);
        // The hover listener switches to a hand cursor on enter and back to the default cursor on
        // exit.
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

        jBMilestones.setBackground(new Color(255, 255, 255));
        jBMilestones.setIcon(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/openproj.png"))); // NOI18N
        jBMilestones.setText("Identificar Marcos do Projeto");
        jBMilestones.setHorizontalTextPosition(SwingConstants.CENTER);
        jBMilestones.setVerticalTextPosition(SwingConstants.TOP);
        jBMilestones.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBMilestonesMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                jBMilestonesMouseEntered(evt);
            }
        });
        jBMilestones.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMilestonesActionPerformed(evt);
            }
        });

        jBCost.setBackground(new Color(255, 255, 255));
        jBCost.setIcon(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/openproj.png"))); // NOI18N
        jBCost.setText("Planejar Esforço e Custo");
        jBCost.setHorizontalTextPosition(SwingConstants.CENTER);
        jBCost.setVerticalTextPosition(SwingConstants.TOP);
        jBCost.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBCostMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                jBCostMouseEntered(evt);
            }
        });
        jBCost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCostActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The buttons sit side by side, each preferring a width of 295 and free to grow, so the
        // row prefers 3 × 295 = 885 plus the trailing container gap. The zero gap before the cost
        // button keeps it flush with its neighbour.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jBDefineCycle, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                .add(jBMilestones, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                .add(0, 0, 0)
                .add(jBCost, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                .addContainerGap())
        );
        // All three buttons share the full height, each preferring 316.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jBDefineCycle, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
            .add(jBMilestones, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
            .add(jBCost, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The separator spans the full width (preferring 894), the checkbox sits at the left with
        // a stretchable gap after it, and the button panel fills the width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 894, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addContainerGap(739, Short.MAX_VALUE))
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // From top to bottom come the button panel, which takes any extra height, then the
        // separator, then the checkbox with a fixed bottom margin of 21.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBFinished)
                .add(21, 21, 21))
        );
    }// </editor-fold>                        

    /**
     * Passes the checkbox state along with the current record and keeps the returned record, so a
     * record produced on the first toggle is reused by later ones.
     */
    private void jCBFinishedActionPerformed(ActionEvent evt) {                                            
        function = CommonActions.saveFunctionStatusAction(this.project, node, jCBFinished.isSelected(), function, tree);
    }                                           

    /**
     * The tool runs on its own thread so the Swing event thread is not held while it starts; each
     * click starts a new thread.
     */
    private void jBDefineCycleActionPerformed(ActionEvent evt) {                                              
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                SetParametersTool.initSchedule(project);
            }
        });
        t.start();
    }                                             

    /**
     * Launches SetParametersTool.initSchedule for the project on a new thread, keeping the event
     * thread free.
     */
    private void jBMilestonesActionPerformed(ActionEvent evt) {                                             
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                SetParametersTool.initSchedule(project);
            }
        });
        t.start();
    }                                            

    /**
     * Launches SetParametersTool.initSchedule for the project on a new thread, keeping the event
     * thread free.
     */
    private void jBCostActionPerformed(ActionEvent evt) {                                       
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                SetParametersTool.initSchedule(project);
            }
        });
        t.start();
    }                                      

    /**
     * A hand cursor over the button signals that it can be clicked; the matching exit handler
     * restores the default cursor.
     */
    private void jBDefineCycleMouseEntered(MouseEvent evt) {                                           
        jBDefineCycle.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }                                          

    private void jBDefineCycleMouseExited(MouseEvent evt) {                                          
        jBDefineCycle.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }                                         

    /**
     * Hand cursor on enter, undone by the exit handler below.
     */
    private void jBMilestonesMouseEntered(MouseEvent evt) {                                          
        jBMilestones.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }                                         

    private void jBMilestonesMouseExited(MouseEvent evt) {                                         
        jBMilestones.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }                                        

    /**
     * Hand cursor on enter, undone by the exit handler below.
     */
    private void jBCostMouseEntered(MouseEvent evt) {                                    
        jBCost.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }                                   

    private void jBCostMouseExited(MouseEvent evt) {                                   
        jBCost.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }                                  
}
