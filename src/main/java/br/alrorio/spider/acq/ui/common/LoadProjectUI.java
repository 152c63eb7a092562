/*
 * Shows an undecorated, modal loading dialog with an indeterminate progress bar while a background
 * thread waits two seconds and then, on the Swing event thread, rebuilds the given menu tree for
 * the user's profile and fills it with the project's state. Stage nodes get " (Concluído)" from
 * the project's completion flags, monitoring and acceptance iterations are appended as child
 * nodes, and FunctionByProject records are passed to SupportFunctions.refreshTree against the
 * nodes whose labels they match. Once the tree is collapsed and deselected, both this dialog and
 * the parent dialog are disposed, so the caller must treat the parent as gone once loading ends.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This dialog shows a message to the user while the project selected through
 * the main menu tree is loaded. A progress bar is shown and when the project
 * is loaded, this dialog is disposed and the user can work with the selected
 * project.
 */
public class LoadProjectUI extends JDialog {

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JProgressBar jProgressBar1;

    // End of variables declaration//GEN-END:variables
    /**
     * Shows the loading message and fills the main menu tree with the
     * information of the given project in a background thread.
     *
     * @param parent The parent dialog
     * @param modal Modal
     * @param tree The main menu tree
     * @param project The project to be loaded
     * @param user The user
     */
    public LoadProjectUI(javax.swing.JDialog parent, boolean modal, final JTree tree, final Project project, final User user) {
        // Passing the parent makes it the owner of this dialog; it is disposed together with this
        // one when the tree filling ends.
        super(parent, modal);
        initComponents();
        // The wait runs on its own thread, and the tree is then filled on the event thread, because
        // the dialog is modal: once shown, setVisible
        // blocks the caller until dispose() at the end of run() releases it.
        Thread t = new Thread(new Runnable() {
            // Runs off the event thread; the fixed two-second sleep keeps the loading dialog on
            // screen for at least that long before any tree work begins.
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    // An interrupted sleep is only logged; the tree is filled anyway.
                    Logger.getLogger(LoadProjectUI.class.getName()).log(Level.SEVERE, null, ex);
                }
                // All tree and node changes are queued to the event thread because JTree and its
                // nodes are Swing objects; the database calls made inside therefore also run on
                // that thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                // Replaces the tree's model with a fresh one built for the user's profile, so
                // labels marked on an earlier load are dropped and the marking below starts from
                // unmarked labels.
                tree.setModel(MenuTree.getFilledMenuTreeModelByProfile(user));

                DefaultMutableTreeNode node;
                // Loads the project's iterations once, passing "iteration_number" to the query;
                // the same list is scanned again for each monitoring or acceptance node met.
                ArrayList<Iteration> iterations = DatabaseGeneration.getInstance().getObjectByProject(Iteration.class, project, "iteration_number");
                Iterator it;
                // getRowCount() is re-read on every pass and grows as rows are expanded, so the
                // walk also reaches nested rows: expanding row 0 with three children turns a count
                // of 1 into 4, and rows 1 to 3 are visited next.
                for (int i = 0; i < tree.getRowCount(); i++) {
                    tree.expandRow(i);
                    // The row is selected only to reach its node through the selection path; the
                    // selection is cleared at the end.
                    tree.setSelectionRow(i);
                    node = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent());
                    // Matching uses startsWith, so a label that already carries the " (Concluído)"
                    // suffix still matches later prefix checks.
                    if (node.toString().startsWith("Preparar Aquisição") && project.isPlanCompleted()) {
                        node.setUserObject(node.toString() + " (Concluído)");
                    }
                    if (node.toString().startsWith("Selecionar Fornecedor") && project.isSelectCompleted()) {
                        node.setUserObject(node.toString() + " (Concluído)");
                    }
                    
                    /* ITERATIONS LOAD */
                    if (node.toString().startsWith("Monitorar Aquisição")) {
                        it = iterations.iterator();
                        while (it.hasNext()) {
                            final Iteration iteration = (Iteration) it.next();
                            // Only iterations typed "monitor" go under this node; "accept" ones
                            // are handled by the acceptance branch below and any other type is
                            // skipped.
                            if (iteration.getIterationType().equals("monitor")) {
                                // Builds a new node named by the iteration number for the user; a
                                // completed iteration gets the suffix before the node is appended
                                // as the last child, so iteration nodes follow the list's order.
                                DefaultMutableTreeNode tempNode = MenuTree.getNewMonitorIterationNode(iteration.getNumber() + "", user);
                                if (iteration.isCompleted()) {
                                    tempNode.setUserObject(tempNode.toString() + " (Concluído)");
                                    node.insert(tempNode, node.getChildCount());
                                } else {
                                    node.insert(tempNode, node.getChildCount());
                                }

                                // For each child of the new iteration node, records are looked up
                                // by the child's label, the project and this iteration; every
                                // record found is handed to SupportFunctions.refreshTree with that
                                // child node, whatever its finished state.
                                for (int j = 0; j < tempNode.getChildCount(); j++) {
                                    if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(tempNode.getChildAt(j).toString(), project, iteration).isEmpty()) {
                                        ArrayList<FunctionByProject> functionsByProject = DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(tempNode.getChildAt(j).toString(), project, iteration);
                                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) tempNode.getChildAt(j);
                                        Iterator it1 = functionsByProject.iterator();

                                        while (it1.hasNext()) {
                                            FunctionByProject functionByProject = (FunctionByProject) it1.next();
                                            if (functionByProject.isFinished()) {
                                                SupportFunctions.refreshTree(FunctionByProject.class, functionByProject, childNode, tree);
                                            } else {
                                                if (!functionByProject.isFinished()) {
                                                    SupportFunctions.refreshTree(FunctionByProject.class, functionByProject, childNode, tree);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Mirrors the monitoring branch for iterations typed "accept", building their
                    // nodes with getNewAcceptIterationNode.
                    if (node.toString().startsWith("Aceitação pelo Cliente")) {
                        it = iterations.iterator();
                        while (it.hasNext()) {
                            final Iteration iteration = (Iteration) it.next();
                            if (iteration.getIterationType().equals("accept")) {
                                DefaultMutableTreeNode tempNode = MenuTree.getNewAcceptIterationNode(iteration.getNumber() + "", user);
                                if (iteration.isCompleted()) {
                                    tempNode.setUserObject(tempNode.toString() + " (Concluído)");
                                    node.insert(tempNode, node.getChildCount());
                                } else {
                                    node.insert(tempNode, node.getChildCount());
                                }

                                for (int j = 0; j < tempNode.getChildCount(); j++) {
                                    if (!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(tempNode.getChildAt(j).toString(), project, iteration).isEmpty()) {
                                        ArrayList<FunctionByProject> functionsByProject = DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(tempNode.getChildAt(j).toString(), project, iteration);
                                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) tempNode.getChildAt(j);
                                        Iterator it1 = functionsByProject.iterator();

                                        while (it1.hasNext()) {
                                            FunctionByProject functionByProject = (FunctionByProject) it1.next();
                                            if (functionByProject.isFinished()) {
                                                SupportFunctions.refreshTree(FunctionByProject.class, functionByProject, childNode, tree);
                                            } else {
                                                if (!functionByProject.isFinished()) {
                                                    SupportFunctions.refreshTree(FunctionByProject.class, functionByProject, childNode, tree);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                /* FUNCTIONS LOAD */
                if (!DatabaseGeneration.getInstance().getObjectByProject(FunctionByProject.class, project).isEmpty()) {
                    
                    // Project-wide records: the whole tree is walked and expanded again once per
                    // record, and only records with no iteration are matched, since records tied
                    // to an iteration were handled under the iteration nodes above.
                    ArrayList<FunctionByProject> functions = DatabaseGeneration.getInstance().getObjectByProject(FunctionByProject.class, project);
                    it = functions.iterator();
                    while (it.hasNext()) {
                        FunctionByProject projectFunction = (FunctionByProject) it.next();
                        for (int i = 0; i < tree.getRowCount(); i++) {
                            tree.expandRow(i);
                            tree.setSelectionRow(i);
                            node = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent());
                            // Both branches need a null iteration and a label starting with the
                            // function name; finished and unfinished records alike reach
                            // refreshTree.
                            if (node.toString().startsWith(projectFunction.getFunction()) && projectFunction.isFinished() && projectFunction.getIteration() == null) {
                                SupportFunctions.refreshTree(FunctionByProject.class, projectFunction, node, tree);
                            } else if (node.toString().startsWith(projectFunction.getFunction()) && !projectFunction.isFinished() && projectFunction.getIteration() == null) {
                                SupportFunctions.refreshTree(FunctionByProject.class, projectFunction, node, tree);
                            }
                        }
                    }                  
                }
                // Repaints so that the changed labels show, since user objects were set directly
                // on the nodes.
                tree.repaint();
                // Collapses from the last row back to row 0, so collapsing a row never shifts the
                // index of a row still to be visited.
                for (int i = tree.getRowCount(); i >= 0 ; i--) {
                    tree.collapseRow(i);
                }
                tree.clearSelection();
                // Disposing this modal dialog returns control to the caller blocked in setVisible;
                // the parent dialog is disposed right after.
                dispose();
                parent.dispose();
                    }
                });
            }
        });
        t.start();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jProgressBar1 = new JProgressBar();

        // The dialog is undecorated, so the title set here is never shown and there is no title
        // bar to close it; it ends when run() disposes it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Carregando informações");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setModal(true);
        setResizable(false);
        setUndecorated(true);
        
        jPanel1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Carregando informações do projeto selecionado. Por favor, aguarde.");

        // The bar only animates, holding no value, because the loading reports no progress.
        jProgressBar1.setIndeterminate(true);
        jProgressBar1.setPreferredSize(new Dimension(146, 40));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 470, Short.MAX_VALUE)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(9, 9, 9)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jProgressBar1, GroupLayout.PREFERRED_SIZE, 449, GroupLayout.PREFERRED_SIZE)
                        .add(jPanel1Layout.createSequentialGroup()
                            .add(1, 1, 1)
                            .add(jLabel1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                            .add(10, 10, 10)))
                    .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 103, Short.MAX_VALUE)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jLabel1, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
                    .addContainerGap()))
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

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 472 by 105 window on the screen: on a 1920 by 1080 screen its origin is (724,
        // 487).
        setBounds((screenSize.width-472)/2, (screenSize.height-105)/2, 472, 105);
    }// </editor-fold>//GEN-END:initComponents
}
