/*
 * Lets the assigned legal reviewer of a project fill in, save and export a law assessment of the
 * project's latest contract terms. The constructor resolves the project from the combo box's
 * selected name and builds the form. It then calls loadTableData, which adds at most one table
 * row: the project's last ContractTerms, and only when its law user equals the session user. That
 * row sets the shared terms field, which showTerms copies into the five text areas and the status
 * box; the save button writes the form back into terms and persists it, and the PDF button exports
 * it. Both buttons return early while terms is null. When the project's selection is completed,
 * the save button and the finished checkbox are hidden, so edits can no longer be saved, but the
 * PDF export and the draft link still work.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.TermsLawAssessmentPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * UI (User Interface) responsible for doing the law assessment on the selected
 * contract terms.
 */
public class DoLawAssessmentUI extends JPanel {
	
	private JTree tree;
	private Project project;
	/**
	 * Tree node for this task; its label, with any " (Concluído)" suffix removed, names both the
	 * FunctionByProject lookup and the log entry written on save.
	 */
	private DefaultMutableTreeNode node;
	/**
	 * Header and row vectors handed to TableModels.modelThreeColumns in the constructor.
	 */
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * Task-status record for this node and project; stays null when no record matches, and is
	 * replaced by the result of each checkbox toggle.
	 */
	private FunctionByProject function;
	private User sessionUser;
	private IdentifiedSupplier identifiedSupplier;
	/**
	 * Terms under assessment; null until loadTableData finds terms assigned to the session user or
	 * a table row is clicked.
	 */
	private ContractTerms terms;
	private JButton jButton1;
	private JButton jButton2;
	private JCheckBox jCBFinished_;
	private JComboBox jCBStatus;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JTextArea jTAConsiderations;
	private JTextArea jTALimitations;
	private JTextArea jTAScope;
	private JTextArea jTAStrongestPoints;
	private JTextArea jTAWeakestPoints;
	private JTable jTProposals;

	/**
	 * Expects the combo box to have a selected item whose text is a project name, since the result
	 * of the lookup is used right away.
	 */
	public DoLawAssessmentUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User sessionUser) {
		this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		this.sessionUser = sessionUser;
		// Must run before isEditable, which hides the save button and checkbox that initComponents
		// creates.
		initComponents();
		isEditable(!project.isSelectCompleted());
		this.node = node;
		this.tree = tree;
		
		// The three headers match the rows loadTableData adds: the id as text, the formatted
		// deadline and a PDF icon, which the click handler treats as the cell that opens the
		// draft.
		this.columns = new Vector();
		this.data = new Vector();
		this.columns.add("id");
        this.columns.add("Deadline");
        this.columns.add("Ver Minuta");
        this.tableModel = TableModels.modelThreeColumns(this.columns, this.data);
        this.jTProposals.setModel(this.tableModel);
		
		// Guards loadTableData, which reads the last element of the project's terms list and would
		// fail on an empty one.
		if(!DatabaseGeneration.getInstance().getObjectByProject(ContractTerms.class, project).isEmpty())
			loadTableData();
		
		// Matches the task record by the node label with the " (Concluído)" suffix removed; only
		// the first match is used, and the checkbox shows its finished flag.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), project).isEmpty()) {
            this.function = (FunctionByProject) DatabaseGeneration
            		.getInstance().getFunctionByNameAndProject(
            				node.toString().replace(" (Concluído)", ""), project).get(0);
            this.jCBFinished_.setSelected(this.function.isFinished());
        }
		
		// Column restrictions are applied after the final model is set, and the table returned
		// replaces the field.
		this.jTProposals = TableModels.setColumnsRestrictionsProposals(this.jTProposals);
	}
	
	/**
	 * Only the save button and the finished checkbox are affected; the text areas, status box, PDF
	 * button and table stay usable either way.
	 */
	private void isEditable(boolean isEditable) {
		this.jButton1.setVisible(isEditable);
		this.jCBFinished_.setVisible(isEditable);
	}

	/**
	 * Creates and lays out every component; each listener only forwards to a handler below, so the
	 * handlers read node, tree and terms at event time, after the constructor has set them.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initComponents() {
		

        jCBFinished_ = new JCheckBox();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        jTProposals = new JTable();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTALimitations = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTAScope = new JTextArea();
        jLabel3 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTAWeakestPoints = new JTextArea();
        jLabel4 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jTAStrongestPoints = new JTextArea();
        jScrollPane6 = new JScrollPane();
        jTAConsiderations = new JTextArea();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jCBStatus = new JComboBox();
        jButton1 = new JButton();
        jButton2 = new JButton();

        jCBFinished_.setText("Tarefa Concluída");
        jCBFinished_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBFinished_ActionPerformed(evt);
            }
        });

        // Placeholder four-column model; the constructor replaces it with the three-column
        // tableModel.
        jTProposals.setModel(new DefaultTableModel(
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
        // One row at a time, so a click maps to a single terms record.
        jTProposals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTProposals.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTProposalsMouseClicked(evt);
            }
        });
        jTProposals.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTProposalsMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTProposals);

        jLabel1.setText("Limitações:");

        jTALimitations.setColumns(20);
        jTALimitations.setLineWrap(true);
        jTALimitations.setRows(3);
        jScrollPane2.setViewportView(jTALimitations);

        jLabel2.setText("Abrangência:");

        jTAScope.setColumns(20);
        jTAScope.setLineWrap(true);
        jTAScope.setRows(3);
        jScrollPane3.setViewportView(jTAScope);

        jLabel3.setText("Pontos Fracos:");

        jTAWeakestPoints.setColumns(20);
        jTAWeakestPoints.setLineWrap(true);
        jTAWeakestPoints.setRows(3);
        jScrollPane4.setViewportView(jTAWeakestPoints);

        jLabel4.setText("Pontos Fortes:");

        jTAStrongestPoints.setColumns(20);
        jTAStrongestPoints.setLineWrap(true);
        jTAStrongestPoints.setRows(3);
        jScrollPane5.setViewportView(jTAStrongestPoints);

        jTAConsiderations.setColumns(20);
        jTAConsiderations.setLineWrap(true);
        jTAConsiderations.setRows(3);
        jScrollPane6.setViewportView(jTAConsiderations);

        jLabel5.setText("Considerações Adicionais:");

        jLabel6.setText("Status:");

        // Item order matters: showTerms falls back to item 0 when terms have no status, and saving
        // stores the selected text as the status.
        jCBStatus.setModel(new DefaultComboBoxModel(new String[] { "Em Avaliação", "Aprovado", "Aprovado com Considerações", "Rejeitado" }));
        jCBStatus.setPreferredSize(new Dimension(96, 30));

        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setText("Salvar");
        jButton1.setIcon(new IconsCollection().saveIcon());
        jButton1.setPreferredSize(new Dimension(137, 29));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(255, 255, 255));
        jButton2.setIcon(new IconsCollection().pdfSmallIcon());
        jButton2.setText("Exportar PDF");
        jButton2.setPreferredSize(new Dimension(137, 29));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // Horizontally, each scroll pane and the status box stretch to the panel width;
        // vertically, they are stacked with a fixed 55-pixel table and 74-pixel text areas, and
        // the checkbox and buttons share a baseline at the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addContainerGap(603, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .addContainerGap(593, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .add(509, 509, 509))))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel4)
                        .add(489, 489, 489)))
                .addContainerGap())
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .add(489, 489, 489)))
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel6)
                .addContainerGap(632, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(jCBFinished_)
                .addPreferredGap(LayoutStyle.RELATED, 277, Short.MAX_VALUE)
                .add(jButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jCBStatus, 0, 661, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane6, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCBStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCBFinished_)
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

	/**
	 * Empties the table and shows the project's latest terms when the session user is their law
	 * reviewer; only the constructor calls it, after checking that terms exist.
	 */
	private void loadTableData() {
        // Rows are removed from the last index down, so each removal leaves the indices of the
        // rows still to remove unchanged.
        if (this.jTProposals.getRowCount() > 0) {
            for (int i = this.jTProposals.getRowCount() - 1; i >= 0; i--) {
            	tableModel.removeRow(i);
            }
        }
        
        // The extra "id_contract" argument is passed with the lookup, and the final element of the
        // result is taken as the latest terms.
        ArrayList<ContractTerms> termsList = DatabaseGeneration.getInstance()
				.getObjectByProject(ContractTerms.class, project, "id_contract");
        
        ContractTerms lastTerms = termsList.get(termsList.size() - 1);
		
		// The null check comes before equals so terms with no law user are skipped; when the user
		// differs, the table stays empty and terms is not set.
		if(lastTerms.getUserlaw() != null && lastTerms.getUserlaw().equals(sessionUser)) {
			terms = lastTerms;
			showTerms();
			// The id is stored as text; jTProposalsMouseClicked parses it back with
			// Integer.parseInt to reload the record.
			tableModel.addRow(new Object[] {terms.getIdContract() + "", 
					SupportFunctions.dateFormat(terms.getDeadline()),
					new IconsCollection().pdfSmallIcon()});
		}
    }

	/**
	 * Fills the form with the current terms; a status never set shows the first item.
	 */
	private void showTerms() {
		jTAConsiderations.setText(terms.getConsiderations());
		jTALimitations.setText(terms.getLimitations());
		jTAScope.setText(terms.getScope());
		jTAStrongestPoints.setText(terms.getStrongestPoints());
		jTAWeakestPoints.setText(terms.getWeakestPoints());
		// For this non-editable combo box, a stored status that is not one of the four options
		// leaves the previous selection in place.
		jCBStatus.setSelectedItem(terms.getLawStatus() != null ? terms.getLawStatus() : jCBStatus.getItemAt(0));
	}
	
	/**
	 * Passes the current task record, which may be null, along with the node and tree, and keeps
	 * the returned record so the next toggle acts on it.
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {
        this.function = CommonActions.saveFunctionStatusAction(project, node,
        		this.jCBFinished_.isSelected(), this.function, this.tree);
    }
	
	/**
	 * Returns silently when no terms are loaded; otherwise every form field overwrites the
	 * matching property, including fields the user left blank.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		if (terms == null)
			return;
		terms.setConsiderations(jTAConsiderations.getText());
		terms.setLimitations(jTALimitations.getText());
		terms.setScope(jTAScope.getText());
		terms.setStrongestPoints(jTAStrongestPoints.getText());
		terms.setWeakestPoints(jTAWeakestPoints.getText());
		// The combo box model starts with its first item selected, so the selected item is not
		// null here.
		terms.setLawStatus(jCBStatus.getSelectedItem().toString());
		
		// Persists first, then logs the user's email, the task name without the suffix, the action
		// "Alterou" and the terms' own text form.
		DatabaseGeneration.getInstance().update(terms);
		RegisterLog.registerLog(sessionUser.getEmail(), node.toString()
				.replace(" (Concluído)", ""), "Alterou", terms.toString(terms));
	}
	
	private void jButton2ActionPerformed(ActionEvent evt) {                                         
		if (terms == null)
			return;
		// Exports the terms object as it is: unsaved text typed into the form is not copied into
		// terms before exporting.
		new TermsLawAssessmentPdf().exportTermsLawAssessment(terms, true); 
    }
	
	/**
	 * Reloads the clicked row's terms from the database, and opens the draft when the icon column
	 * is clicked.
	 */
	private void jTProposalsMouseClicked(MouseEvent evt) {
		int line = jTProposals.rowAtPoint(evt.getPoint());
		int column = jTProposals.columnAtPoint(evt.getPoint());
		
		// rowAtPoint returns -1 outside any row and isRowSelected(-1) is false, so clicks on empty
		// table space do nothing.
		if ((jTProposals.getRowCount() > 0) && (jTProposals.isRowSelected(line))) {
			// Because the record is fetched again by id, showTerms then replaces any unsaved text
			// in the form with the stored values.
			terms = (ContractTerms) DatabaseGeneration.getInstance().findById(
					ContractTerms.class, Integer.parseInt(
				tableModel.getValueAt(line, 0).toString()));
			
			showTerms();
			
			// The last column is the icon cell; with the three columns set in the constructor that
			// is index 2, and the terms' contract is opened as a temporary file named
			// "reviewTerms.pdf".
			if (column == (jTProposals.getColumnCount() - 1))
				SupportFunctions.createAndOpenTempFile(terms.getContract(), "reviewTerms.pdf");
		}
	}
	
	private void jTProposalsMouseMoved(MouseEvent evt) {
		// Delegates the cursor change to CommonActions and keeps the table it returns in the
		// field.
		jTProposals = CommonActions.setMouseCursorAction(jTProposals, evt);
	}

}
