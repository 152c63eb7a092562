/*
 * Lets an administrator create, edit and delete access profiles. Each profile has a name, a
 * description, a login flag and a set of ticked menu functions. Profiles are listed in a
 * three-column table that is reloaded from DatabaseGeneration. Clicking a row copies that profile
 * into the form and the checkbox tree, and clicking its last column asks before removing it. Save
 * and update both read the tree by walking its visible rows, so each function is stored as its row
 * number. Those numbers stay meaningful only because the tree is kept fully expanded. Each
 * successful change is logged under the current user's email.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import br.alrorio.spider.acq.jpa.entities.Function;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.checkboxtree.CheckBoxNode;
import br.alrorio.spider.acq.util.checkboxtree.CheckBoxNodeEditor;
import br.alrorio.spider.acq.util.checkboxtree.CheckBoxNodeRenderer;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ManageProfilesUI extends JPanel {
    /**
     * Holds the profile last picked in the table. The update handler edits this object in place,
     * and the delete branch removes it.
     */
    private Profile profile;
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    private ImageIcon garbageCan;
    /**
     * This field initializer runs before the constructor body, so the menu model already exists
     * when initComponents passes it to the JTree.
     */
    private Vector rootVector = MenuTree.getModeloMenuCheckTree();
    private User user;

    public ManageProfilesUI(User user) {
        // Must come first, because every widget used below is created there.
        initComponents();
        this.user = user;
        garbageCan = new IconsCollection().garbageCanIcon();
        columns = new Vector();
        data = new Vector();
        // The tree must be editable so the CheckBoxNodeEditor set below receives clicks and can
        // toggle the boxes.
        jTFunctions.setEditable(true);
        // getRowCount grows as rows open. Expanding row 0 inserts its children at rows 1, 2 and so
        // on, and the loop then reaches and expands them too, so every level is open after one
        // pass.
        for (int i = 0; i < jTFunctions.getRowCount(); i++) {
            jTFunctions.expandRow(i);
        }
        jTFunctions.setCellRenderer(new CheckBoxNodeRenderer());
        jTFunctions.setCellEditor(new CheckBoxNodeEditor(jTFunctions));
        columns.add("id");
        columns.add("Perfil");
        columns.add("Excluir");
        // The columns are the id, the profile name and a delete icon. The handlers rely on the id
        // being in column 0 and the delete icon being in the last column.
        tableModel = TableModels.modelThreeColumns(columns, data);
        jTProfiles.setModel(tableModel);
        if (!DatabaseGeneration.getInstance().getAllObject(Profile.class).isEmpty()) {
            loadTableData();
        }
        // The helper returns a table, and the field is reassigned to it, so later code uses
        // whatever table it hands back.
        jTProfiles = TableModels.setColumnsRestrictions(jTProfiles);
    }

    /**
     * Rebuilds the table from the full profile list; the caller is responsible for clearing the
     * form.
     */
    private void loadTableData() {
        if (jTProfiles.getRowCount() > 0) {
            // Rows are removed from last to first so the remaining indices do not shift. With
            // three rows, rows 2, 1 and 0 are removed in that order.
            for (int i = jTProfiles.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        }
        ArrayList profiles = DatabaseGeneration.getInstance().getAllObject(Profile.class);
        Iterator it = profiles.iterator();
        while (it.hasNext()) {
            Profile profile = (Profile) it.next();
            // The id is stored as text, so id 7 becomes "7", and the click handler parses it back
            // with Integer.parseInt. The garbage-can icon fills the delete column.
            tableModel.addRow(new Object[]{profile.getIdProfile() + "", profile.getName(), garbageCan});
        }
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTProfiles = new JTable();
        jLabel1 = new JLabel();
        jTFFunction = new JTextField();
        jSeparator1 = new JSeparator();
        jBSave = new JButton();
        jBUpdate = new JButton();
        jBClear = new JButton();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTADescription = new JTextArea();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jCBProfile = new JCheckBox("Perfil não pode iniciar o sistema");
        jTFunctions = new JTree(rootVector);


        // This placeholder model has six empty rows and no columns. The constructor replaces it
        // with tableModel.
        jTProfiles.setModel(new DefaultTableModel(
                new Object [][] {
                        {},
                        {},
                        {},
                        {},
                        {},
                        {}
                },
                new String [] {

                }
        ));
        jTProfiles.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jTProfiles.setFillsViewportHeight(true);
        jTProfiles.setGridColor(new Color(0, 0, 0));
        // Single selection keeps getSelectedRow equal to the row the user just clicked.
        jTProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTProfiles.setShowGrid(true);
        jTProfiles.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTProfilesMouseClicked(evt);
            }
        });
        jTProfiles.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTProfilesMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTProfiles);

        jLabel1.setText("Perfil:");

        jTFFunction.setPreferredSize(new Dimension(14, 30));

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
        // Disabled until a table row is clicked, because the update handler edits the profile
        // field that the click loads.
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

        jLabel3.setText("Descrição:");

        jTADescription.setColumns(20);
        jTADescription.setLineWrap(true);
        jTADescription.setRows(3);
        jScrollPane2.setViewportView(jTADescription);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Selecionar Funções:"));
        jPanel1.setLayout(new BorderLayout());

        jTFunctions.setRowHeight(22);
        jTFunctions.setScrollsOnExpand(true);
        jTFunctions.setShowsRootHandles(true);
        jTFunctions.addTreeExpansionListener(new TreeExpansionListener() {
            // Expansion needs no handling; only a collapse is reacted to.
            public void treeExpanded(TreeExpansionEvent evt) {
            }
            public void treeCollapsed(TreeExpansionEvent evt) {
                jTFunctionsTreeCollapsed(evt);
            }
        });
        jScrollPane3.setViewportView(jTFunctions);

        jCBProfile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBProfileActionPerformed(evt);
            }
        });

        jPanel1.add(jScrollPane3, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 882, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel3)
                        .addContainerGap(796, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 842, Short.MAX_VALUE)
                        .addContainerGap())
                .add(jCBProfile)
                .add(GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, 882, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .add(jTFFunction, GroupLayout.DEFAULT_SIZE, 842, Short.MAX_VALUE)
                        .addContainerGap())
                .add(layout.createSequentialGroup()
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 842, Short.MAX_VALUE)
                        .addContainerGap())
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(jLabel1)))
        );
        // The function panel starts at 298 pixels and stretches, so it takes most of any extra
        // height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                        .add(14, 14, 14)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTFFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jCBProfile)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, 298, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }

    private void jTProfilesMouseClicked(MouseEvent evt) {
        // rowAtPoint returns -1 below the last row. isRowSelected(-1) is false, so such a click
        // does nothing beyond clearing the ticks.
        int line = jTProfiles.rowAtPoint(evt.getPoint());
        int column = jTProfiles.columnAtPoint(evt.getPoint());
        // Removes the previous profile's ticks before the chosen profile's functions are applied.
        clearCheckBoxSelection();
        if (jTProfiles.getRowCount() > 0 && jTProfiles.isRowSelected(line)) {
            jBUpdate.setEnabled(true);
            profile = DatabaseGeneration.getInstance().findById(Profile.class, Integer.parseInt(tableModel.getValueAt(jTProfiles.getSelectedRow(), 0).toString()));
            jTFFunction.setText(profile.getName());
            jTADescription.setText(profile.getDescription());
            jCBProfile.setSelected(profile.isLogin());
            // setSelected does not fire an ActionEvent, so this call brings the tree's enabled
            // state in line with the loaded login flag.
            jCBProfileActionPerformed(null);
            List temp = profile.getFunctions();
            Iterator<Function> it = temp.iterator();
            // Tick the tree rows stored for this profile
            while (it.hasNext()) {
                Function function = it.next();
                // getIndex is the row number recorded by save or update. Selecting that row gives
                // a path to its node, so a function saved with index 4 ticks the fifth visible
                // row.
                jTFunctions.setSelectionRow(function.getIndex());
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTFunctions.getSelectionPath().getLastPathComponent();
                CheckBoxNode checkNode = (CheckBoxNode) node.getUserObject();
                checkNode.setSelected(true);
            }
            // The form is already loaded at this point. Confirming the prompt removes the profile
            // held in the field, and on success the form is cleared and the table is reloaded.
            if (column == jTProfiles.getColumnCount() - 1) {
                if ((SupportFunctions.question("Deseja excluir o perfil selecionado?"))) {
                    if (DatabaseGeneration.getInstance().remove(profile)) {
                        RegisterLog.registerLog(user.getEmail(), "Gerenciar Perfis de Acesso", "Excluiu", profile.toString(profile));
                        jBClearActionPerformed(null);
                        loadTableData();
                    }
                }
            }
        }
    }

    private void jTProfilesMouseMoved(MouseEvent evt) {
        // The helper returns the table, and the field is reassigned to it on every mouse move.
        jTProfiles = CommonActions.setGarbageMouseCursorAction(jTProfiles, evt);
    }

    /**
     * Also called directly with a null event after a delete or an update. The null is passed on to
     * the checkbox handler, which never reads it.
     */
    private void jBClearActionPerformed(ActionEvent evt) {
        jTFFunction.setText("");
        jTADescription.setText("");
        clearCheckBoxSelection();
        jTFunctions.clearSelection();
        jCBProfile.setSelected(false);
        // The box is now unchecked, so this re-enables the tree.
        jCBProfileActionPerformed(evt);
        // No profile is picked after clearing, so updating is blocked until the next row click.
        jBUpdate.setEnabled(false);
    }

    /**
     * Reaches each node by selecting its row and reading the selection path. It leaves the last
     * row selected, which jBClearActionPerformed clears afterwards. Nodes whose user object is not
     * a CheckBoxNode are skipped.
     */
    private void clearCheckBoxSelection() {
        for (int i = 0; i < jTFunctions.getRowCount(); i++) {
            jTFunctions.setSelectionRow(i);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTFunctions.getSelectionPath().getLastPathComponent();
            if (node.getUserObject() instanceof CheckBoxNode) {
                CheckBoxNode checkNode = (CheckBoxNode) node.getUserObject();
                checkNode.setSelected(false);
            }
        }
    }

    private void jBSaveActionPerformed(ActionEvent evt) {
        if (SupportFunctions.isFormFilled(this)) {
            ArrayList<Function> functions = new ArrayList<>();
            // This local variable shadows the field, so the profile picked in the table is left
            // untouched by a new save.
            Profile profile = new Profile();
            // Walks every visible row of the expanded tree. Selecting each row is how the loop
            // reaches its node, in the same way as clearCheckBoxSelection.
            for (int i = 0; i < jTFunctions.getRowCount(); i++) {
                jTFunctions.setSelectionRow(i);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTFunctions.getSelectionPath().getLastPathComponent();
                if (node.getUserObject() instanceof CheckBoxNode) {
                    CheckBoxNode checkNode = (CheckBoxNode) node.getUserObject();
                    // Only ticked rows become functions, each keyed by its row number. With rows 2
                    // and 5 ticked, the list holds two functions with indices 2 and 5.
                    if (checkNode.isSelected()) {
                        Function function = new Function();
                        function.setIndex(i);
                        function.setNome(checkNode.getText());
                        functions.add(function);
                    }
                }
            }
            profile.setName(jTFFunction.getText());
            profile.setDescription(jTADescription.getText());
            profile.setLogin(jCBProfile.isSelected());
            profile.setFuntions(functions);
            // On a successful insert the change is logged, the table is reloaded and the form is
            // cleared. If the insert fails, the form keeps its input.
            if (DatabaseGeneration.getInstance().insert(profile)) {
                RegisterLog.registerLog(user.getEmail(), "Gerenciar Perfis de Acesso", "Cadastrou", profile.toString(profile));
                loadTableData();
                jBClearActionPerformed(evt);
            }
        }
    }

    /**
     * Edits the profile loaded by the last row click. The button stays disabled until such a
     * click, so the field is set when this runs.
     */
    private void jBUpdateActionPerformed(ActionEvent evt) {
        if (SupportFunctions.isFormFilled(this)) {
            ArrayList<Function> functions = new ArrayList<>();
            for (int i = 0; i < jTFunctions.getRowCount(); i++) {
                jTFunctions.setSelectionRow(i);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTFunctions.getSelectionPath().getLastPathComponent();
                if (node.getUserObject() instanceof CheckBoxNode) {
                    CheckBoxNode checkNode = (CheckBoxNode) node.getUserObject();
                    if (checkNode.isSelected()) {
                        Function function = new Function();
                        function.setIndex(i);
                        function.setNome(checkNode.getText());
                        functions.add(function);
                    }
                }
            }
            profile.setName(jTFFunction.getText());
            profile.setDescription(jTADescription.getText());
            profile.setLogin(jCBProfile.isSelected());
            // The whole function list is replaced by the rows ticked now, so unticked rows drop
            // out of the profile.
            profile.setFuntions(functions);
            if (DatabaseGeneration.getInstance().update(profile)) {
                RegisterLog.registerLog(user.getEmail(), "Gerenciar Perfis de Acesso", "Alterou", profile.toString(profile));
                jBClearActionPerformed(null);
                loadTableData();
            }
        }
    }

    /**
     * Checking the box disables the tree so its ticks cannot be changed. Ticks already set stay in
     * place and are still collected by save and update.
     */
    private void jCBProfileActionPerformed(ActionEvent evt) {
        if (jCBProfile.isSelected()) {
            jTFunctions.setEnabled(false);
        } else {
            jTFunctions.setEnabled(true);
        }
    }

    // Keeps the function tree fully expanded
    private void jTFunctionsTreeCollapsed(TreeExpansionEvent evt) {
        // A collapse would shift the row numbers that save and update store and that the click
        // handler selects. Re-expanding every row keeps those numbers consistent.
        for (int i = 0; i < jTFunctions.getRowCount(); i++) {
            jTFunctions.expandRow(i);
        }
    }

    private javax.swing.JButton jBClear;
    private javax.swing.JButton jBSave;
    private javax.swing.JButton jBUpdate;
    private javax.swing.JCheckBox jCBProfile;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTADescription;
    /**
     * Holds the profile name: the click handler fills it from getName, and save and update copy it
     * back with setName.
     */
    private javax.swing.JTextField jTFFunction;
    private javax.swing.JTree jTFunctions;
    /**
     * Reassigned after construction by TableModels.setColumnsRestrictions and on every mouse move
     * by CommonActions.
     */
    private javax.swing.JTable jTProfiles;
}
