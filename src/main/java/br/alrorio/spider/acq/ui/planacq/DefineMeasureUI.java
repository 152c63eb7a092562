/*
 * Builds a two-tab Swing panel of buttons that each start a measurement-planning tool through
 * SetParametersTool, plus a checkbox that records whether the task behind the selected tree node
 * is finished. The constructor resolves the working context: the project named by the combo
 * selection, the first organizational unit in the database, and the function record whose name
 * matches the node text. Button handlers read project and organization from those fields, and the
 * checkbox handler passes the shared function field to CommonActions and stores whatever comes
 * back. initComponents must run before anything touches a widget, because every widget field stays
 * null until then.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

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
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DefineMeasureUI extends JPanel {

    /**
     * Record for the task shown in this panel; stays null when no record matches the node name,
     * and is replaced by the return value of every checkbox toggle.
     */
    private FunctionByProject function;
    /**
     * Only handed on to CommonActions when the finished status is saved; this class never reads
     * it.
     */
    private JTree tree;
    private Project project;
    /**
     * Its display text, with the completion suffix removed, is the lookup key for the function
     * record, and the node itself is passed to CommonActions on every toggle.
     */
    private DefaultMutableTreeNode node;
    /**
     * The first OrganizationalUnit from getAllObject; its name goes to every button action, on the
     * project tab as well as the organizational one.
     */
    private OrganizationalUnit organization;
    /**
     * Passed unchanged as the first two arguments of every SetParametersTool call; nothing in this
     * class reassigns user or password.
     */
    private String user = "admin";
    private String password = "";

    /**
     * Preconditions: the combo model must have a selected item naming an existing project, and at
     * least one OrganizationalUnit must exist, otherwise get(0) throws IndexOutOfBoundsException.
     */
    public DefineMeasureUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node) {
        // Must come first: isEditable and setSelected below dereference jCBFinished, which is null
        // until initComponents creates it.
        initComponents();
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        // Only the first element is used, so with several organizational units the buttons act on
        // whichever one getAllObject returns at index 0.
        this.organization = (OrganizationalUnit) DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).get(0);
        this.node = node;
        this.tree = tree;
        // Once the project plan is completed the finished checkbox is hidden, so the status can no
        // longer be toggled from here.
        isEditable(!this.project.isPlanCompleted());
        // The suffix is stripped because the tree label can carry a completion marker; for example
        // a node reading "Definir Medidas (Concluído)" is looked up as "Definir Medidas". The same
        // query runs again on the next line to fetch the match.
        if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).get(0);
            // Without a match this is skipped, so the checkbox keeps its default unselected state
            // and function stays null.
            this.jCBFinished.setSelected(this.function.isFinished());
        }
    }

    /**
     * Only changes the checkbox's visibility; the tool buttons on both tabs stay enabled either
     * way.
     */
    public void isEditable(boolean isEditable) {
        jCBFinished.setVisible(isEditable);
    }

    /**
     * Creates, configures and lays out every widget; all ten buttons share one pattern: white
     * background, the same image resized with an argument of 220, text centred above the icon, a
     * hand cursor on hover, and an action that opens one tool.
     */
    private void initComponents() {
        jSeparator1 = new JSeparator();
        jCBFinished = new JCheckBox();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jBDefineCycle = new JButton();
        jBMilestones = new JButton();
        jBCost = new JButton();
        jBDefineCycle1 = new JButton();
        jBMilestones1 = new JButton();
        jPanel2 = new JPanel();
        jBDefineCycle2 = new JButton();
        jBMilestones2 = new JButton();
        jBCost1 = new JButton();
        jBDefineCycle3 = new JButton();
        jBMilestones3 = new JButton();

        setAutoscrolls(true);

        jCBFinished.setText("Tarefa Concluída");
        // Each click routes to jCBFinishedActionPerformed, which saves the new checked state right
        // away; there is no separate save step.
        jCBFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinishedActionPerformed(evt);
            }
        });

        jBDefineCycle.setBackground(new Color(255, 255, 255));
        // The image is loaded from the classpath relative to the class's loader, so the path must
        // start with a slash and the file must be packaged with the application.
        jBDefineCycle.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBDefineCycle.setText("Definir Objetivos");
        // Centred horizontal and top vertical text positions put the label above the icon, and the
        // 20-pixel gap separates the two.
        jBDefineCycle.setHorizontalTextPosition(SwingConstants.CENTER);
        jBDefineCycle.setIconTextGap(20);
        jBDefineCycle.setVerticalTextPosition(SwingConstants.TOP);
        // The enter and exit handlers switch the cursor between hand and default, so the pointer
        // signals the button is clickable.
        jBDefineCycle.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBDefineCycleMouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBDefineCycleMouseEntered(evt);
            }
        });
        // Organizational-tab action: starts the objectives tool with the organization's name only.
        jBDefineCycle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDefineCycleActionPerformed(evt);
            }
        });

        // Second organizational tool, started with the organization's name only.
        jBMilestones.setBackground(new Color(255, 255, 255));
        jBMilestones.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBMilestones.setText("Definir Medidas");
        jBMilestones.setHorizontalTextPosition(SwingConstants.CENTER);
        jBMilestones.setIconTextGap(20);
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

        // Third organizational tool, started with the organization's name only.
        jBCost.setBackground(new Color(255, 255, 255));
        jBCost.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBCost.setText("Definir Procedimento de Coleta");
        jBCost.setHorizontalTextPosition(SwingConstants.CENTER);
        jBCost.setIconTextGap(20);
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

        // Fourth organizational tool, started with the organization's name only.
        jBDefineCycle1.setBackground(new Color(255, 255, 255));
        jBDefineCycle1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBDefineCycle1.setText("Definir Procedimento de Análise");
        jBDefineCycle1.setHorizontalTextPosition(SwingConstants.CENTER);
        jBDefineCycle1.setIconTextGap(20);
        jBDefineCycle1.setVerticalTextPosition(SwingConstants.TOP);
        jBDefineCycle1.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBDefineCycle1MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBDefineCycle1MouseEntered(evt);
            }
        });
        jBDefineCycle1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDefineCycle1ActionPerformed(evt);
            }
        });

        // Fifth organizational tool, started with the organization's name only.
        jBMilestones1.setBackground(new Color(255, 255, 255));
        jBMilestones1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBMilestones1.setText("Definir Mecanismo de Feedback");
        jBMilestones1.setHorizontalTextPosition(SwingConstants.CENTER);
        jBMilestones1.setIconTextGap(20);
        jBMilestones1.setVerticalTextPosition(SwingConstants.TOP);
        jBMilestones1.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBMilestones1MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBMilestones1MouseEntered(evt);
            }
        });
        jBMilestones1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMilestones1ActionPerformed(evt);
            }
        });

        // Arranges the five organizational buttons in a grid: the objectives button fills the
        // first column on its own, and the other four form a two-by-two block to its right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Columns of preferred widths 217, 310 and 323 (850 before gaps), each allowed to grow to
        // Short.MAX_VALUE; column two stacks the analysis and measures buttons, column three the
        // feedback and collection buttons.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jBDefineCycle, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBDefineCycle1, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                    .add(jBMilestones, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBMilestones1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .add(jBCost, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The tall button's 460 preferred height is set against two rows of 228 plus one related
        // gap, so the tall button and the two-row block line up in height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jBDefineCycle, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jBCost, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jBMilestones, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jBMilestones1, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                            .add(jBDefineCycle1, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))))
                .addContainerGap())
        );

        // Tab index 0 holds the organizational tools; the project tools are added next at index 1.
        jTabbedPane1.addTab("Organizacional", jPanel1);

        // The project tab repeats the organizational grid, but each action also passes the
        // selected project's name.
        jBDefineCycle2.setBackground(new Color(255, 255, 255));
        jBDefineCycle2.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBDefineCycle2.setText("Definir Objetivos");
        jBDefineCycle2.setHorizontalTextPosition(SwingConstants.CENTER);
        jBDefineCycle2.setIconTextGap(20);
        jBDefineCycle2.setVerticalTextPosition(SwingConstants.TOP);
        jBDefineCycle2.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBDefineCycle2MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBDefineCycle2MouseEntered(evt);
            }
        });
        jBDefineCycle2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDefineCycle2ActionPerformed(evt);
            }
        });

        // Second project tool, started with the organization and project names.
        jBMilestones2.setBackground(new Color(255, 255, 255));
        jBMilestones2.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBMilestones2.setText("Definir Medidas");
        jBMilestones2.setHorizontalTextPosition(SwingConstants.CENTER);
        jBMilestones2.setIconTextGap(20);
        jBMilestones2.setVerticalTextPosition(SwingConstants.TOP);
        jBMilestones2.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBMilestones2MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBMilestones2MouseEntered(evt);
            }
        });
        jBMilestones2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMilestones2ActionPerformed(evt);
            }
        });

        // Third project tool, started with the organization and project names.
        jBCost1.setBackground(new Color(255, 255, 255));
        jBCost1.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBCost1.setText("Definir Procedimento de Coleta");
        jBCost1.setHorizontalTextPosition(SwingConstants.CENTER);
        jBCost1.setIconTextGap(20);
        jBCost1.setVerticalTextPosition(SwingConstants.TOP);
        jBCost1.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBCost1MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBCost1MouseEntered(evt);
            }
        });
        jBCost1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCost1ActionPerformed(evt);
            }
        });

        // Fourth project tool, started with the organization and project names.
        jBDefineCycle3.setBackground(new Color(255, 255, 255));
        jBDefineCycle3.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBDefineCycle3.setText("Definir Procedimento de Análise");
        jBDefineCycle3.setHorizontalTextPosition(SwingConstants.CENTER);
        jBDefineCycle3.setIconTextGap(20);
        jBDefineCycle3.setVerticalTextPosition(SwingConstants.TOP);
        jBDefineCycle3.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBDefineCycle3MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBDefineCycle3MouseEntered(evt);
            }
        });
        jBDefineCycle3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDefineCycle3ActionPerformed(evt);
            }
        });

        // Fifth project tool, started with the organization and project names.
        jBMilestones3.setBackground(new Color(255, 255, 255));
        jBMilestones3.setIcon(SupportFunctions.resizeImage(new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/spider_mplan.png")), 220));
        jBMilestones3.setText("Definir Mecanismo de Feedback");
        jBMilestones3.setHorizontalTextPosition(SwingConstants.CENTER);
        jBMilestones3.setIconTextGap(20);
        jBMilestones3.setVerticalTextPosition(SwingConstants.TOP);
        jBMilestones3.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jBMilestones3MouseExited(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                jBMilestones3MouseEntered(evt);
            }
        });
        jBMilestones3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMilestones3ActionPerformed(evt);
            }
        });

        // Same grid as the organizational tab; only the preferred widths differ slightly (218 and
        // 322 in place of 217 and 323).
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jBDefineCycle2, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBDefineCycle3, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                    .add(jBMilestones2, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBMilestones3, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                    .add(jBCost1, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jBDefineCycle2, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jBCost1, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jBMilestones2, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jBMilestones3, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                            .add(jBDefineCycle3, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))))
                .addContainerGap())
        );

        // Both tab panels must exist and be laid out before the outer layout places the tabbed
        // pane.
        jTabbedPane1.addTab("Projeto", jPanel2);

        // Outer layout stacks the tabbed pane, a separator and the checkbox from top to bottom;
        // the tabbed pane takes all extra vertical space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 739-pixel minimum trailing gap after the checkbox keeps it pinned to the left edge,
        // while the separator and tabbed pane stretch across the full 894 preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 894, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBFinished)
                .addContainerGap(739, Short.MAX_VALUE))
            .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 894, Short.MAX_VALUE)
        );
        // The separator is held at its preferred height, so growing the panel only enlarges the
        // tabbed pane.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBFinished)
                .addContainerGap())
        );
    }

    /**
     * The current function record, possibly null, goes in with the new checked state, and the
     * field is overwritten with the result so the next toggle passes that value instead of the one
     * loaded in the constructor.
     */
    private void jCBFinishedActionPerformed(ActionEvent evt) {
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished.isSelected(), function, tree);
    }

    /**
     * Organization-level actions pass user, password and the organization name; they do not depend
     * on the selected project.
     */
    private void jBDefineCycleActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineOrgObjectives(user, password, organization.getName());
    }

    /**
     * Starts the organization-level measures tool.
     */
    private void jBMilestonesActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineOrgMeasure(user, password, organization.getName());
    }

    /**
     * Starts the organization-level collection procedure tool.
     */
    private void jBCostActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineOrgCollect(user, password, organization.getName());
    }

    /**
     * Starts the organization-level analysis procedure tool.
     */
    private void jBDefineCycle1ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineOrgAnalyze(user, password, organization.getName());
    }

    /**
     * Starts the organization-level result or feedback tool.
     */
    private void jBMilestones1ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineOrgResult(user, password, organization.getName());
    }

    /**
     * Project-level actions add the project name as a fourth argument, so they act on the project
     * resolved in the constructor.
     */
    private void jBDefineCycle2ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineProjObjectives(user, password, organization.getName(), project.getName());
    }

    /**
     * Starts the project-level measures tool.
     */
    private void jBMilestones2ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineProjMeasure(user, password, organization.getName(), project.getName());
    }

    /**
     * Starts the project-level collection procedure tool.
     */
    private void jBCost1ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineProjCollect(user, password, organization.getName(), project.getName());
    }

    /**
     * Starts the project-level analysis procedure tool.
     */
    private void jBDefineCycle3ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineProjAnalyze(user, password, organization.getName(), project.getName());
    }

    /**
     * Starts the project-level result or feedback tool.
     */
    private void jBMilestones3ActionPerformed(ActionEvent evt) {
        SetParametersTool.initDefineProjResult(user, password, organization.getName(), project.getName());
    }

    /**
     * Hover handlers come in enter/exit pairs; each builds a new Cursor and sets it on its own
     * button, so one button's cursor never affects another's.
     */
    private void jBDefineCycleMouseEntered(MouseEvent evt) {
        this.jBDefineCycle.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default pointer when the mouse leaves, undoing the hand cursor set on entry.
     */
    private void jBDefineCycleMouseExited(MouseEvent evt) {
        this.jBDefineCycle.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the organization-level measures button.
     */
    private void jBMilestonesMouseEntered(MouseEvent evt) {
        this.jBMilestones.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the organization-level measures button.
     */
    private void jBMilestonesMouseExited(MouseEvent evt) {
        this.jBMilestones.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the organization-level analysis button.
     */
    private void jBDefineCycle1MouseEntered(MouseEvent evt) {
        this.jBDefineCycle1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the organization-level analysis button.
     */
    private void jBDefineCycle1MouseExited(MouseEvent evt) {
        this.jBDefineCycle1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the organization-level collection button.
     */
    private void jBCostMouseEntered(MouseEvent evt) {
        this.jBCost.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the organization-level collection button.
     */
    private void jBCostMouseExited(MouseEvent evt) {
        this.jBCost.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the organization-level feedback button.
     */
    private void jBMilestones1MouseEntered(MouseEvent evt) {
        this.jBMilestones1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the organization-level feedback button.
     */
    private void jBMilestones1MouseExited(MouseEvent evt) {
        this.jBMilestones1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * From here on the handlers serve the project tab's buttons; this one shows the hand cursor on
     * the project objectives button.
     */
    private void jBDefineCycle2MouseEntered(MouseEvent evt) {
        this.jBDefineCycle2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the project objectives button.
     */
    private void jBDefineCycle2MouseExited(MouseEvent evt) {
        this.jBDefineCycle2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the project measures button.
     */
    private void jBMilestones2MouseEntered(MouseEvent evt) {
        this.jBMilestones2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the project measures button.
     */
    private void jBMilestones2MouseExited(MouseEvent evt) {
        this.jBMilestones2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the project analysis button.
     */
    private void jBDefineCycle3MouseEntered(MouseEvent evt) {
        this.jBDefineCycle3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the project analysis button.
     */
    private void jBDefineCycle3MouseExited(MouseEvent evt) {
        this.jBDefineCycle3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the project collection button.
     */
    private void jBCost1MouseEntered(MouseEvent evt) {
        this.jBCost1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the project collection button.
     */
    private void jBCost1MouseExited(MouseEvent evt) {
        this.jBCost1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor on the project feedback button.
     */
    private void jBMilestones3MouseEntered(MouseEvent evt) {
        this.jBMilestones3.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor on the project feedback button.
     */
    private void jBMilestones3MouseExited(MouseEvent evt) {
        this.jBMilestones3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Widget fields are assigned only in initComponents and are null before it runs; the names do
     * not match the labels, so check the setText call before wiring a new action to one of them.
     */
    private JButton jBCost;
    private JButton jBCost1;
    private JButton jBDefineCycle;
    private JButton jBDefineCycle1;
    private JButton jBDefineCycle2;
    private JButton jBDefineCycle3;
    private JButton jBMilestones;
    private JButton jBMilestones1;
    private JButton jBMilestones2;
    private JButton jBMilestones3;
    /**
     * The only widget whose state the constructor sets from stored data; its visibility follows
     * the project's plan-completed flag.
     */
    private JCheckBox jCBFinished;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    /**
     * Holds the two tabs, organizational at index 0 and project at index 1.
     */
    private JTabbedPane jTabbedPane1;
    
}
