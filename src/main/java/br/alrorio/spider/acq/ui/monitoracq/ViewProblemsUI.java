/*
 * Builds a monitoring panel for one function, identified by a tree node, within a project
 * iteration: a large button opens the project's issue list and a checkbox records whether the
 * function is finished. The constructor resolves the project from the combo's selected name and
 * the iteration from the given number. It then builds the widgets, hides the checkbox when the
 * iteration is completed, and loads the function's stored finished flag. Toggling the checkbox
 * hands the project, node, tree, iteration and current function to a shared save action and keeps
 * the function it returns, so later toggles work on that record.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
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
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 
 * Build the panel with problems view.
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class ViewProblemsUI extends JPanel {

    // The tree and node are kept for the save action; the node's label also names the function to
    // look up.
    private JTree tree;
    private Project project;
    private DefaultMutableTreeNode node;
    // Null when no function matched the node's name in this project and iteration; afterwards
    // replaced by whatever the save action returns.
    private FunctionByProject function;
    private Iteration iteration;
    private User user;
    private DateField dateField1;
    private JButton jButton2;
    private JCheckBox jCBFinished_;
    private JPanel jPanel3;
    private JSeparator jSeparator1;

    // The combo must have a selected item, because its text is used as the project name.
    public ViewProblemsUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user,
            String iterationNumber) {
        project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        iteration = DatabaseGeneration.getInstance().getIterationByProject(project, iterationNumber, "monitor");
        // initComponents must run before isEditable and before the checkbox is set, since both use
        // jCBFinished_.
        initComponents();
        // A completed iteration hides the checkbox, so the finished flag can no longer be changed
        // from this panel.
        isEditable(!iteration.isCompleted());
        this.user = user;
        this.node = node;
        this.tree = tree;

        // The completed suffix is stripped from the label before lookup, so a node shown as "Login
        // (Concluído)" is searched as "Login"; only the first match is used.
        if (!DatabaseGeneration.getInstance()
                .getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), project, iteration).isEmpty()) {
            function = (FunctionByProject) DatabaseGeneration.getInstance()
                    .getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), project, iteration).get(0);
            // setSelected does not fire the action listener, so loading the stored flag does not
            // itself trigger a save.
            jCBFinished_.setSelected(function.isFinished());
        }
    }

    private void isEditable(boolean isEditable) {
        jCBFinished_.setVisible(isEditable);
    }

    private void initComponents() {

        dateField1 = new DateField();
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        jButton2 = new JButton();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        // The icon is loaded from the classpath and resized to 150 before it is set.
        jButton2.setIcon(SupportFunctions.resizeImage(
                new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/redmine.png")), 150));
        jButton2.setBackground(new Color(255, 255, 255));
        jButton2.setText("Listar Issues no Redmine");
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

        // The button fills the inner panel and grows with it in both directions.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jButton2, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jButton2, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The separator and inner panel stretch to the full width, while the checkbox sits 8
        // pixels from the left edge; vertically the inner panel takes the spare height above the
        // separator and checkbox, leaving 27 pixels below the checkbox.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                .add(layout.createSequentialGroup().add(8, 8, 8).add(jCBFinished_).addContainerGap(483, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup().add(jPanel3, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED).add(jCBFinished_).add(27, 27, 27)));
    }

    // The result replaces function, so the record returned on one toggle is the one passed on the
    // next.
    private void jCBFinished_ActionPerformed(ActionEvent evt) {
        // Salva no BD se uma tarefa foi concluída ou não(através do checkbox).
        function = CommonActions.saveFunctionStatusAction(project, node, jCBFinished_.isSelected(), function, tree, iteration);
    }

    // The URL is built from the project name only, so it does not depend on the selected node or
    // iteration.
    private void jButton2ActionPerformed(ActionEvent evt) {
        SetParametersTool.viewIssues(SupportFunctions.urlString(project.getName()));
    }

    // A hand cursor on hover, reset to the default on exit, marks the button as clickable.
    private void jButton2MouseEntered(MouseEvent evt) {
        this.jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void jButton2MouseExited(MouseEvent evt) {
        this.jButton2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
