/*
 * Shows the selected project's acquisition Need in four text areas, saves them back to the
 * database and exports the stored Need as a PDF. The constructor finds the project from the combo
 * box selection, fills the form from the first stored Need, and sets the checkbox from the
 * function record whose name matches the tree node label. The save handler inserts a new Need or
 * updates the loaded one, then logs the change under the user's email. The checkbox handler
 * records the task status through CommonActions. The need and function fields carry records
 * between these handlers, so a later click works on what an earlier one stored or loaded.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Need;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.pdfs.NeedsPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel of the first plan activity: the acquisition needs, its scope, the scope restrictions and
 * the intended results of the project selected in the combo box. A project holds one Need, which
 * NeedsPdf prints.
 */
public class DefineNeedsUI extends JPanel {

	/**
	 * The navigation tree, passed on with node whenever the task status is saved.
	 */
	private JTree tree;
	private Project project;
	/**
	 * The tree node that opened this panel; its label minus " (Concluído)" is the stored function
	 * name used for lookups and log entries.
	 */
	private DefaultMutableTreeNode node;
	/**
	 * Task status record for this panel's function in the project; null when no record matched at
	 * construction, and replaced by whatever each checkbox toggle returns.
	 */
	private FunctionByProject function;
	/**
	 * Its email is written to every log entry made on save.
	 */
	private User user;
	/**
	 * The project's Need, null until one is stored.
	 */
	private Need need;
	private JButton jBExport;
	private JButton jBSave;
	private JCheckBox jCBFinished_;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JSeparator jSeparator1;
	private JTextArea jTANeed;
	private JTextArea jTARestrictions;
	private JTextArea jTAResults;
	private JTextArea jTAScope;

	/**
	 * The combo box must have a selected item naming an existing project.
	 */
	public DefineNeedsUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
		// Must run first: isEditable and the text fills below use components that initComponents
		// creates, and calling them earlier would throw NullPointerException.
		initComponents();
		// The lookup uses the selected item's toString, so a null selection fails here.
		this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		this.user = user;
		this.node = node;
		this.tree = tree;
		// Once the plan is completed, saving and the finished checkbox are hidden; the texts can
		// still be read and exported.
		this.isEditable(!this.project.isPlanCompleted());

		// One Need per project: the first stored one fills the form.
		if (!DatabaseGeneration.getInstance().getObjectByProject(Need.class, this.project).isEmpty()) {
			this.need = (Need) DatabaseGeneration.getInstance().getObjectByProject(Need.class, this.project).get(0);
			jTANeed.setText(need.getNeed());
			jTAScope.setText(need.getScope());
			jTARestrictions.setText(need.getRestrictions());
			jTAResults.setText(need.getResults());
		}

		// The suffix is stripped so that a node already shown as done, for example "X
		// (Concluído)", still finds its record stored under "X".
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
			this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
			// setSelected fires no ActionEvent, so loading the stored status does not save it
			// again.
			jCBFinished_.setSelected(this.function.isFinished());
		}
	}

	/**
	 * Shows or hides the controls that change data.
	 */
	public void isEditable(boolean isEditable) {
		jBSave.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);
	}

	/**
	 * Creates the components, wires the checkbox and both buttons to their handlers, and lays them
	 * out with GroupLayout.
	 */
	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jTANeed = new JTextArea();
		jLabel2 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTAScope = new JTextArea();
		jLabel3 = new JLabel();
		jScrollPane3 = new JScrollPane();
		jTARestrictions = new JTextArea();
		jLabel4 = new JLabel();
		jScrollPane4 = new JScrollPane();
		jTAResults = new JTextArea();
		jBSave = new JButton();
		jBExport = new JButton();

		setAutoscrolls(true);

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		jLabel1.setText("Necessidades da Aquisição:");

		// Twenty columns by five rows set the preferred size; line wrap keeps long text inside the
		// width, so the scroll pane only needs to scroll vertically.
		jTANeed.setColumns(20);
		jTANeed.setLineWrap(true);
		jTANeed.setRows(5);
		jScrollPane1.setViewportView(jTANeed);

		jLabel2.setText("Escopo da Aquisição:");

		jTAScope.setColumns(20);
		jTAScope.setLineWrap(true);
		jTAScope.setRows(5);
		jScrollPane2.setViewportView(jTAScope);

		jLabel3.setText("Restrições do Escopo:");

		jTARestrictions.setColumns(20);
		jTARestrictions.setLineWrap(true);
		jTARestrictions.setRows(5);
		jScrollPane3.setViewportView(jTARestrictions);

		jLabel4.setText("Resultados Pretendidos:");

		jTAResults.setColumns(20);
		jTAResults.setLineWrap(true);
		jTAResults.setRows(5);
		jScrollPane4.setViewportView(jTAResults);

		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setText("Salvar");
		// Export and Save share this fixed preferred size so that the bottom row lines up.
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBExport.setBackground(new Color(255, 255, 255));
		jBExport.setIcon(new IconsCollection().pdfSmallIcon());
		jBExport.setText("Exportar PDF");
		jBExport.setPreferredSize(new Dimension(137, 29));
		jBExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBExportActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The four label and text pairs stack in one column that starts at 675 px wide and
		// stretches. The separator spans the full width. In the bottom row a gap that grows from
		// 277 px pushes Export and Save to the right edge, with 8 px after Save.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jLabel1)
					.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
					.add(jLabel2)
					.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
					.add(jLabel3)
					.add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
					.add(jLabel4)
					.add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE))
				.addContainerGap())
			.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jCBFinished_)
				.addPreferredGap(LayoutStyle.RELATED, 277, Short.MAX_VALUE)
				.add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(8, 8, 8))
		);
		// Each text pane starts at 94 px high and stretches with the panel. The bottom row uses a
		// BASELINE group so the checkbox and button texts sit on one line.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel2)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel3)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel4)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jCBFinished_)
					.add(jBExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(19, 19, 19))
		);
	}

	/**
	 * The returned record replaces the field, so the next toggle updates the same record.
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, jCBFinished_.isSelected(), this.function, this.tree);
	}

	/**
	 * Nothing is saved unless the four texts are filled. Whether to insert or update is decided by
	 * querying the database again, as the kick-off meeting does.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		if (SupportFunctions.isFormFilled(this)) {
			if (DatabaseGeneration.getInstance().getObjectByProject(Need.class, this.project).isEmpty()) {
				// This local variable shadows the field until the assignment after a successful
				// insert.
				Need need = new Need();
				need.setNeed(jTANeed.getText());
				need.setScope(jTAScope.getText());
				need.setRestrictions(jTARestrictions.getText());
				need.setResults(jTAResults.getText());
				// Linking the project is what lets getObjectByProject find this record when the
				// panel is opened again.
				need.setProject(this.project);
				// The field is set and the log is written only when the insert reports success;
				// after a failure the field stays null and the query still finds nothing, so the
				// next save tries another insert.
				if (DatabaseGeneration.getInstance().insert(need)) {
					// Kept so that the next save on this panel updates the same record.
					this.need = need;
					// The log names the function the same way as the lookup above; "Cadastrou"
					// marks an insert and "Alterou" an update.
					RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", need.toString(need));
				}
			} else {
				// Edits the record loaded by the constructor or kept after an insert, so the
				// update writes to that same row.
				this.need.setNeed(jTANeed.getText());
				this.need.setScope(jTAScope.getText());
				this.need.setRestrictions(jTARestrictions.getText());
				this.need.setResults(jTAResults.getText());
				if (DatabaseGeneration.getInstance().update(this.need)) {
					RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", this.need.toString(this.need));
				}
			}
		}
	}

	/**
	 * Prints the stored Need, not the texts on screen; nothing is written while none is stored.
	 */
	private void jBExportActionPerformed(ActionEvent evt) {
		// Only the project is passed, so the PDF is built from what the database holds and not
		// from the texts on screen.
		new NeedsPdf().exportNeeds(this.project, true);
	}
}
