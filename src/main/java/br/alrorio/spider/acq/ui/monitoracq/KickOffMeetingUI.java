/*
 * Swing panel that records the kick-off meeting of one project iteration as a date, a description
 * and an attached PDF, plus a completion checkbox for the task the tree node stands for. The
 * constructor resolves the project from the combo's selected name and the iteration, then fills
 * the table, fields and file from the first stored KickOff, if any. The file field is shared
 * state: it is set from the stored record or by the chooser, and save refuses to run while it is
 * null. Save inserts a KickOff when the database has none for this project and iteration,
 * otherwise updates the held one, and on success redraws the single table row and logs the action.
 * Clicking the last column of the selected row opens the stored PDF.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.KickOff;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

public class KickOffMeetingUI extends JPanel {
    private JTree tree;
    private Project project;
    /**
     * Tree node of this task; its text, with any " (Concluído)" suffix removed, is both the
     * function name looked up and the name written to the log.
     */
    private DefaultMutableTreeNode node;
    /**
     * May stay null when no function matches the node name; the checkbox handler passes it to
     * CommonActions and keeps whatever comes back.
     */
    private FunctionByProject function;
    /**
     * Stays null until a stored record is loaded or the first save builds one; loadTableData and
     * the update branch of save both dereference it.
     */
    private KickOff kickOff;
    /**
     * PDF whose bytes are stored on save, so it must be non-null before saving; it comes from the
     * stored meeting or from the chooser.
     */
    private File file;
    /**
     * Column names and row data that back tableModel; rows are added through the model, not these
     * vectors.
     */
    private Vector columns;
    private Vector data;
    private DefaultTableModel tableModel;
    private User user;
    private Iteration iteration;
    private DateField dFDate;
    private JToggleButton jBFile;
    private JButton jBSave;
    private JCheckBox jCBFinished_;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JPanel jPanel3;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JSeparator jSeparator1;
    private JTextArea jTAObservations;
    private JTable jTKickOff;

    /**
     * comboModel must have a selected item, since its toString names the project; the iteration is
     * looked up with the "monitor" kind and iterationNumber.
     */
    public KickOffMeetingUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user, String iterationNumber) {
        this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
        this.iteration = DatabaseGeneration.getInstance().getIterationByProject(this.project, iterationNumber, "monitor");
        // Components are created here, so this must come before isEditable and every later use of
        // the widgets.
        initComponents();
        this.user = user;
        this.node = node;
        this.tree = tree;
        // A completed iteration hides the editing controls, leaving only the table to view and
        // open.
        this.isEditable(!this.iteration.isCompleted());
        this.columns = new Vector();
        this.data = new Vector();
        
        
        this.columns.add("id");
        this.columns.add("Data da Ata");
        this.columns.add("Consultar");
        
        
        // Three columns: id, minutes date, and a "Consultar" column that holds the PDF icon the
        // click handler reacts to.
        this.tableModel = TableModels.modelThreeColumns(this.columns, this.data);
        
        this.jTKickOff.setModel(this.tableModel);
        
        // The query runs twice and only the first result is used; with several stored records for
        // this project and iteration, the rest are ignored.
        if(!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(KickOff.class, this.project, this.iteration).isEmpty()){
            this.kickOff = (KickOff) DatabaseGeneration.getInstance().getObjectByProjectAndIteration(KickOff.class, this.project, this.iteration).get(0);
            this.loadTableData();
            this.jTAObservations.setText(this.kickOff.getDescription());
            this.dFDate.setValue(this.kickOff.getTermDate());
            // Gives the file field a value from the stored meeting bytes, so a later save with no
            // new upload re-reads the meeting from this file.
            this.file = SupportFunctions.createFile(this.kickOff.getMeeting(), "file.pdf");
        }
        
        
        // The suffix is stripped so a node shown as completed, e.g. "X (Concluído)", still matches
        // the function named "X".
        if(!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).isEmpty()){
            this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""), this.project, this.iteration).get(0);
            this.jCBFinished_.setSelected(this.function.isFinished());
        }
        
        // Column restrictions are applied after the real model is set, and the field is replaced
        // by the table the call returns.
        this.jTKickOff = TableModels.setColumnsRestrictionsProposals(this.jTKickOff);
    }
    
    /**
     * Controls are hidden rather than disabled, so the panel shows no save, upload or completion
     * option at all.
     */
    private void isEditable(boolean isEditable){
        this.jBFile.setVisible(isEditable);
        this.jBSave.setVisible(isEditable);
        this.jCBFinished_.setVisible(isEditable);        
    }
    
    /**
     * Rebuilds the table as exactly one row for kickOff, which must be non-null.
     */
    private void loadTableData(){
        if(this.jTKickOff.getRowCount() > 0){
            // Rows are removed from the last index down so earlier indices stay valid; removing
            // from 0 upward would shift rows and skip every other one, e.g. with 2 rows, removing
            // 0 moves row 1 to 0 and then removeRow(1) fails.
            for (int i = (this.jTKickOff.getRowCount() - 1); i >= 0; i --) {
                this.tableModel.removeRow(i);
            }
        }
        
        // Id as text, the term date formatted, and the PDF icon in the last column that
        // jTKickOffMouseClicked checks for.
        this.tableModel.addRow(new Object[]{this.kickOff.getIdUnderstandment() + "",
                                            SupportFunctions.dateFormat(kickOff.getTermDate()),
                                            new IconsCollection().pdfSmallIcon()});
    }    
    
    
    private void initComponents() {
        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        jScrollPane5 = new JScrollPane();
        jTKickOff = new JTable();
        jLabel5 = new JLabel();
        dFDate = new DateField();
        jLabel7 = new JLabel();
        jScrollPane6 = new JScrollPane();
        jTAObservations = new JTextArea();
        jBFile = new JToggleButton();
        jBSave = new JButton();
        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });
        
        // Placeholder four-column model; the constructor replaces it with the three-column
        // tableModel.
        jTKickOff.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null},
                                                                {null, null, null, null}, {null, null, null, null}},
                                                                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        
        // Single selection keeps the click handler's check on one clicked, selected row
        // meaningful.
        jTKickOff.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTKickOff.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTKickOffMouseClicked(evt);
            }
        });
        
        jTKickOff.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                jTKickOffMouseMoved(evt);
            }
        });
        
        jScrollPane5.setViewportView(jTKickOff);        
        jLabel5.setText("Data:");
        jLabel7.setText("Descrição:");
        jTAObservations.setColumns(20);
        jTAObservations.setRows(5);
        jScrollPane6.setViewportView(jTAObservations);
        jBFile.setIcon(new IconsCollection().uploadIcon());
        jBFile.setBackground(new Color(255, 255, 255));
        jBFile.setText("Anexar Arquivo");
        jBFile.setPreferredSize(new Dimension(141, 30));
        jBFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBFileActionPerformed(evt);
            }
        });
        
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                      .add(jPanel3Layout.createSequentialGroup().addContainerGap()
                                                      .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                      .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                                      .add(this.jScrollPane5, -1, 589, Short.MAX_VALUE)
                                                      .addContainerGap())
                                                      .add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout
                                                      .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(this.jLabel5)
                                                      .add(this.dFDate, -1, 445, Short.MAX_VALUE)).add(164, 164, 164))
                                                      .add(jPanel3Layout.createSequentialGroup().add(jLabel7).add(543, 543, 543))
                                                      .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                                      .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                                      .add(org.jdesktop.layout.GroupLayout.LEADING, this.jBFile, -1, 589, Short.MAX_VALUE)
                                                      .add(jScrollPane6, -1, 589, Short.MAX_VALUE)).addContainerGap()))));
        
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup()
                                                      .add(8, 8, 8).add(this.jScrollPane5, -2, 48, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(this.jLabel5)
                                                      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.dFDate, -2, 30, -2)
                                                      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel7)
                                                      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jScrollPane6, -2, -1, -2).add(18, 18, 18)
                                                      .add(this.jBFile, -2, 42, -2).addContainerGap(147, Short.MAX_VALUE)));
        
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setBackground(new Color(255, 255, 255));
        jBSave.setText("Salvar");
        jBSave.setPreferredSize(new Dimension(137, 29));
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });
        
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(org.jdesktop.layout.GroupLayout.TRAILING, this.jSeparator1, -1, 629, Short.MAX_VALUE)
                                        .add(layout.createSequentialGroup().add(8, 8, 8)
                                        .add(this.jCBFinished_).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 346, Short.MAX_VALUE)
                                        .add(this.jBSave, -2, -1, -2)).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(this.jPanel3, -1, -1, Short.MAX_VALUE)));
        
        layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                      .addContainerGap(464, Short.MAX_VALUE).add(this.jSeparator1, -2, -1, -2)
                                      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                      .add(this.jCBFinished_).add(this.jBSave, -2, -1, -2)).add(22, 22, 22))
                                      .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                      .add(layout.createSequentialGroup().add(this.jPanel3, -1, -1, Short.MAX_VALUE).add(87, 87, 87))));
    }                             
    
    /**
     * Saves the completion status as soon as the box is toggled, independent of the Salvar button,
     * and keeps the returned function so a later toggle works on it.
     */
    private void jCBFinished_ActionPerformed(ActionEvent evt) {                                             
        this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, this.jCBFinished_.isSelected(), this.function, this.tree, this.iteration);
    }                                            
    
    /**
     * Only picks the file; nothing is stored until Salvar is pressed.
     */
    private void jBFileActionPerformed(ActionEvent evt) {                                       
        JFileChooser jFCChecklist = new JFileChooser();
        jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
        int status = jFCChecklist.showOpenDialog(null);
        // Cancelling leaves the previous file, stored or chosen, in place.
        if (status == JFileChooser.APPROVE_OPTION) {
            this.file = jFCChecklist.getSelectedFile();            
        }
    }                                      
    
    private void jBSaveActionPerformed(ActionEvent evt) {                                       
        // Without a file there is nothing to store as meeting bytes, so the save stops at a
        // warning.
        if(this.file == null){
            JOptionPane.showMessageDialog(null, "Você deve anexar o arquivo referente à ata da reunião.", "Aviso", JOptionPane.WARNING_MESSAGE);
        }else{
            // The database is asked again instead of testing the kickOff field, so the choice
            // between insert and update follows what is stored.
            if(DatabaseGeneration.getInstance().getObjectByProjectAndIteration(KickOff.class, this.project, this.iteration).isEmpty()){
                KickOff kickOff = new KickOff();
                kickOff.setDescription(this.jTAObservations.getText());
                // DateField hands back an Object, cast here to Date for the term date.
                kickOff.setTermDate((Date) this.dFDate.getValue());
                kickOff.setMeeting(SupportFunctions.getBytesFromFile(this.file));
                kickOff.setProject(this.project);
                kickOff.setIteration(this.iteration);
                // The field is set before the insert, so loadTableData can show the new record and
                // a later save can update it once the insert succeeds.
                this.kickOff = kickOff;
                // The table and log change only when insert reports success; on failure the
                // database stays empty and the next save takes the insert branch again.
                if(DatabaseGeneration.getInstance().insert(kickOff)){
                    this.loadTableData();
                    // Log entry: user email, task name without the completion suffix, the action
                    // word, and the record's text.
                    RegisterLog.registerLog(this.user.getEmail(),
                                            node.toString().replace(" (Concluído)", ""),
                                                "Cadastrou",
                                                    kickOff.toString(kickOff));
                }
            }else{
                // Update branch: the held kickOff came from the constructor or from an earlier
                // successful insert in this panel.
                this.kickOff.setDescription(this.jTAObservations.getText());
                this.kickOff.setTermDate((Date) this.dFDate.getValue());
                // The file is read again on every update, so a newly chosen PDF replaces the
                // stored meeting.
                this.kickOff.setMeeting(SupportFunctions.getBytesFromFile(this.file));
                // As with insert, the table and log change only on a successful update.
                if(DatabaseGeneration.getInstance().update(this.kickOff)){
                    this.loadTableData();
                    RegisterLog.registerLog(this.user.getEmail(),
                                            node.toString().replace(" (Concluído)", ""),
                                                "Alterou",
                                                    this.kickOff.toString(this.kickOff));
                }
            }
        }
    }                                      

    private void jTKickOffMouseMoved(MouseEvent evt) {                                     
        // The cursor handling lives in CommonActions; the field takes the table it returns.
        this.jTKickOff = CommonActions.setMouseCursorAction(jTKickOff, evt);        
    }                                    

    private void jTKickOffMouseClicked(MouseEvent evt) {                                       
        // rowAtPoint gives -1 outside any row, and isRowSelected(-1) is false, so clicks on empty
        // space open nothing.
        int line = this.jTKickOff.rowAtPoint( evt.getPoint());
        int column = this.jTKickOff.columnAtPoint( evt.getPoint());
        
        // Opens only when the click is on the selected row and in the last column, the "Consultar"
        // icon column; with the single row, index 2 of 3.
        if ((this.jTKickOff.getRowCount() > 0) && 
            (this.jTKickOff.isRowSelected(line)) &&
             (column == (this.jTKickOff.getColumnCount() - 1))){
            // Opens the bytes held in the stored record, not the file field, so a chosen but
            // unsaved PDF is not the one shown.
            SupportFunctions.createAndOpenTempFile(kickOff.getMeeting(), "meetingTemp.pdf");            
        }
    }                                      
}
