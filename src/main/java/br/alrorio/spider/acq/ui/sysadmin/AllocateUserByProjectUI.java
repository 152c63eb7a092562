/*
 * Modal dialog that moves users into and out of one project, keeping a Redmine allocation and a
 * local UserByProject record in step. The constructor fills the right table with the project's
 * existing UserByProject rows, then builds the left table from all users whose email is not
 * already on the right, so the right table must be filled first. The add and remove handlers
 * change Redmine first and the local database second. When the local step fails, they call the
 * opposite Redmine operation to undo the first step. Model column 0 holds a user id on the left
 * and a UserByProject id on the right.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.UserByProject;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.jpa.util.RedMine_DatabaseConnection;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AllocateUserByProjectUI extends javax.swing.JDialog {
    private User sessionUser;
    /**
     * Column names and row vector for the left table of users not yet in the project; the
     * constructor builds userTableModel from them.
     */
    private Vector userColumns;
    private Vector userData;
    private DefaultTableModel userTableModel; 
    /**
     * Same structure for the right table of allocated users; its column 2 (email) is what
     * loadUserTableData filters against.
     */
    private Vector projectColumns;
    private Vector projectData;
    private DefaultTableModel projectTableModel;
    /**
     * Project whose allocations this dialog edits; it is set once in the constructor and attached
     * to every new UserByProject.
     */
    private Project project;                
    /**
     * Scratch reference shared by the add and remove handlers; each action overwrites it with the
     * record it works on.
     */
    private UserByProject userProject;
    
    public AllocateUserByProjectUI(User user, Project project) {
        // Widgets must exist before models are attached to jTUsers and jTUserProject below;
        // initComponents only gives them placeholder four-column models.
        initComponents();
        sessionUser = user;
        this.project = project;
        userColumns = new Vector();
        userData = new Vector();
        projectColumns = new Vector();
        projectData = new Vector();
        // Both tables use the three columns id, name (Nome) and email; the handlers parse column 0
        // as an integer id.
        userColumns.add("id");
        userColumns.add("Nome");
        userColumns.add("Email");
        userTableModel = TableModels.modelThreeColumnsNoImage(userColumns, userData);
        jTUsers.setModel(userTableModel);
        projectColumns.add("id");
        projectColumns.add("Nome");
        projectColumns.add("Email");
        projectTableModel = TableModels.modelThreeColumnsNoImage(projectColumns, projectData);
        jTUserProject.setModel(projectTableModel);
        // Each existing allocation becomes a row with its own record id, the user's name and the
        // user's email.
        ArrayList<UserByProject> userByProjects = DatabaseGeneration.getInstance().getObjectByProject(UserByProject.class, project);
        for (UserByProject userByProject : userByProjects)
            projectTableModel.addRow(new Object[]{userByProject.getIdUserProject(), userByProject.getUser().getName(),
                                                                                    userByProject.getUser().getEmail()});
        // Must run after the loop above, because it hides every user whose email already appears
        // in the right table.
        loadUserTableData();
        // Applied after the models are set and filled; the returned tables replace the fields, and
        // the handlers use these returned instances.
        jTUsers = TableModels.removeColumns(jTUsers);
        jTUserProject = TableModels.removeColumns(jTUserProject);
    }
    
    /**
     * Rebuilds the left table from scratch by clearing it, reading all users and adding each one
     * unless its email equals the text in column 2 of some right-table row. For example, if the
     * right table holds one row with email a@x, the user with email a@x is left out and every
     * other user is listed. A user whose email is null never matches and is listed. The work grows
     * as users times allocated rows.
     */
    private void loadUserTableData (){
         if (jTUsers.getRowCount() > 0)
            for (int i = jTUsers.getRowCount() - 1; i >= 0; i--)
                userTableModel.removeRow(i);
        ArrayList<User> users = DatabaseGeneration.getInstance().getAllObject(User.class);
        for (User tempUser : users){
            boolean test = true;
            for (int i = 0; i < projectTableModel.getRowCount(); i++)
                if (projectTableModel.getValueAt(i, 2).toString().equals(tempUser.getEmail())){
                    test = false;
                    break;
                }    
            if (test)
                userTableModel.addRow(new Object[]{tempUser.getIdUser(), tempUser.getName(), tempUser.getEmail()});
        }
    }
     
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTUsers = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTUserProject = new javax.swing.JTable();
        JBAdd = new javax.swing.JButton();
        jBRemove = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jBClear = new javax.swing.JButton();

        // Modal blocks the caller until the dialog is disposed. Undecorated removes the title bar
        // and its close button, so the Voltar button is the exit this dialog offers.
        setModal(true);
        setResizable(false);
        setUndecorated(true);

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jScrollPane1.setBorder(BorderFactory.createTitledBorder("Usuários Disponívies"));

        // Placeholder model; the constructor replaces it with the three-column model.
        jTUsers.setModel(new javax.swing.table.DefaultTableModel(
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
        jTUsers.setDragEnabled(true);
        jTUsers.setDropMode(javax.swing.DropMode.ON);
        jScrollPane1.setViewportView(jTUsers);

        jScrollPane2.setBorder(BorderFactory.createTitledBorder("Usuários Alocados no Projeto"));
        
        jTUserProject.setModel(new javax.swing.table.DefaultTableModel(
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
        jTUserProject.setDragEnabled(true);
        jTUserProject.setDropMode(javax.swing.DropMode.ON);
        jScrollPane2.setViewportView(jTUserProject);

        JBAdd.setBackground(new java.awt.Color(255, 255, 255));
        JBAdd.setText("Adicionar >>");
        JBAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JBAddActionPerformed(evt);
            }
        });

        jBRemove.setBackground(new java.awt.Color(255, 255, 255));
        jBRemove.setText("<< Remover");
        jBRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRemoveActionPerformed(evt);
            }
        });
        
        jBClear.setBackground(new java.awt.Color(255, 255, 255));
        jBClear.setIcon(new IconsCollection().backIcon());
        jBClear.setText("Voltar");
        jBClear.setPreferredSize(new java.awt.Dimension(137, 29));
        jBClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClearActionPerformed(evt);
            }
        });

        // Horizontally, Voltar is right-aligned and the separator spans the panel. Below them, the
        // two table panes each prefer 331 px and can grow, with the Add and Remove buttons between
        // them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jBClear, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(JBAdd)
                        .add(jBRemove))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        // Gives Add and Remove the same width, taken from the wider of the two.
        jPanel1Layout.linkSize(new java.awt.Component[] {JBAdd, jBRemove}, GroupLayout.HORIZONTAL);
        
        // Vertically, a flexible gap of at least 426 px pushes the separator and Voltar to the
        // bottom. The table panes prefer 395 px, and the buttons start 26 px below their top.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(426, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBClear, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
                        .add(jScrollPane2, 0, 395, Short.MAX_VALUE)
                        .add(jPanel1Layout.createSequentialGroup()
                            .add(26, 26, 26)
                            .add(JBAdd)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jBRemove)))
                    .addContainerGap()))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        
        // Centers the fixed 853 by 480 dialog: on a 1920 by 1080 screen, x = (1920 - 853) / 2 =
        // 533 and y = (1080 - 480) / 2 = 300.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 853) / 2, (screenSize.height - 480) / 2, 853, 480);
    }                        

    /**
     * Allocates the selected left-table user to the project. The user is found by the id in column
     * 0 of the selected row, and Redmine is called with that user's email and the URL form of the
     * project name. The UserByProject is inserted locally only if Redmine reports success. The row
     * moves from the left table to the right only if that insert also succeeds. With no selection
     * (index -1), it only asks for one.
     */
    private void JBAddActionPerformed(java.awt.event.ActionEvent evt) {                                      
        if (jTUsers.getSelectedRow() >= 0){
            userProject = new UserByProject();
            userProject.setProject(project);
            userProject.setUser(DatabaseGeneration.getInstance().findById(User.class, Integer.parseInt(userTableModel.getValueAt(jTUsers.getSelectedRow(), 0).toString())));
            //inclui diretamente na ferramenta Redmine
            if (RedMine_DatabaseConnection.allocateUserToProject(userProject.getUser().getEmail(), SupportFunctions.urlString(userProject.getProject().getName()))){
                if (DatabaseGeneration.getInstance().silentInsert(userProject)){
                   userTableModel.removeRow(jTUsers.getSelectedRow());
                   // The right-table row takes the record's id as it stands after the insert; the
                   // remove handler later parses this column as an integer.
                   projectTableModel.addRow(new Object[]{userProject.getIdUserProject(), userProject.getUser().getName(), userProject.getUser().getEmail()});
                }
                else {
                    // The local insert failed after Redmine succeeded, so the Redmine allocation
                    // is reversed to keep both sides matching.
                    RedMine_DatabaseConnection.deallocateUserToProject(userProject.getUser().getEmail(), SupportFunctions.urlString(userProject.getProject().getName()));
                    JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!", "Erro", JOptionPane.ERROR_MESSAGE);
                }
            }
            else
                JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Redmine", "Erro", JOptionPane.ERROR_MESSAGE);
        }
        else
            JOptionPane.showMessageDialog(null, "Selecione primeiro um usuário!");
    }                                     

    /**
     * Reverse of adding. Column 0 of the selected right-table row is a UserByProject id, which is
     * looked up to get the user's email and the project name for Redmine. Redmine is deallocated
     * first, and the local record is removed second.
     */
    private void jBRemoveActionPerformed(java.awt.event.ActionEvent evt) {                                         
        if (jTUserProject.getSelectedRow() >= 0){                
            userProject = DatabaseGeneration.getInstance().findById(UserByProject.class, Integer.parseInt(projectTableModel.getValueAt(jTUserProject.getSelectedRow(), 0).toString()));
            if (RedMine_DatabaseConnection.deallocateUserToProject(userProject.getUser().getEmail(), SupportFunctions.urlString(userProject.getProject().getName()))){
                if (DatabaseGeneration.getInstance().silentRemove(userProject)){
                   // The row is removed before the left table is reloaded, because
                   // loadUserTableData skips any email still present on the right; this order lets
                   // the freed user reappear.
                   projectTableModel.removeRow(jTUserProject.getSelectedRow());
                   loadUserTableData();
                }
                else {
                    // The local removal failed, so the user is allocated in Redmine again to undo
                    // the first step.
                    RedMine_DatabaseConnection.allocateUserToProject(userProject.getUser().getEmail(), SupportFunctions.urlString(userProject.getProject().getName()));
                    JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!", "Erro", JOptionPane.ERROR_MESSAGE);
                }
            }
            else
                JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Redmine", "Erro", JOptionPane.ERROR_MESSAGE);
        }
        else
            JOptionPane.showMessageDialog(null, "Selecione primeiro um usuário!");
    }                                        

    /**
     * Closes and releases the dialog; because the window is undecorated, this button is its exit.
     */
    private void jBClearActionPerformed(java.awt.event.ActionEvent evt) {                                        
        dispose();
    }                                       
                 
    // Variables declaration - do not modify                     
    private javax.swing.JButton JBAdd;
    private javax.swing.JButton jBClear;
    private javax.swing.JButton jBRemove;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Right table of allocated users; the constructor reassigns it to the table returned by
     * TableModels.removeColumns.
     */
    private javax.swing.JTable jTUserProject;
    /**
     * Left table of users not yet allocated; the constructor reassigns it the same way.
     */
    private javax.swing.JTable jTUsers;
    // End of variables declaration                   
}
