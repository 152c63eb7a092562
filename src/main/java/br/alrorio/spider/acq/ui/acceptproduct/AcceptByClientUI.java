/*
 * Shows and records a client's acceptance of a delivery for one iteration of a project: a date, an
 * acceptance status, remarks and an attached PDF term. The constructor finds the project from the
 * combo's selected text and the matching iteration, builds the widgets, and then fills them from
 * the first stored DeliverableAccepted and from the function named by the tree node. A PDF picked
 * with the attach button is only held in the file field; its bytes are read when Save runs, which
 * inserts a new record or updates the held one and logs the action under the user's email. On a
 * completed iteration the attach, save and finished controls are hidden, so only viewing and
 * exporting remain.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.DeliverableAccepted;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.pdfs.AcceptTermPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.nachocalendar.components.DateField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Classe que mostra os detalhes da funcionalidade a ser aceita.
 * 
 * Aqui são cadastrados os detalhes da funcionalidade e também é possível
 * exportar o termo de aceite em PDF.
 */
@SuppressWarnings("serial")
public class AcceptByClientUI extends JPanel {

	/**
	 * The tree and node are handed to CommonActions when the finished checkbox changes; the node's
	 * label also names the function and the log entries.
	 */
	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	/**
	 * Stays null until a function matching the node is found or returned by
	 * saveFunctionStatusAction.
	 */
	private FunctionByProject function;
	/**
	 * A null value means no record is stored yet, which sends Save down the insert path.
	 */
	private DeliverableAccepted deliverable;
	/**
	 * Holds either a temp copy of the stored term or the user's last pick; Save reads its bytes,
	 * so saving without a new pick writes the loaded term back unchanged.
	 */
	private File file;
	private User user;
	private Iteration iteration;

	private DateField dFDate;
	private JToggleButton jBFile;
	private JToggleButton jBFile1;
	private JButton jBSave;
	private JButton jBSave1;
	private JCheckBox jCBFinished_;
	private JComboBox jCBStatus;
	private JLabel jLabel1;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JPanel jPanel3;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JTextArea jTAObservations;

	/**
	 * Método construtor parametrizado que gera a tela para cadastrar ou editar
	 * um detalhe de funcionalidade a ser aceito
	 * 
	 * Caso o arquivo de detalhe tenha sido cadastrado, ele pode ser verificado
	 * e exportado aqui.
	 * 
	 * @param comboModel
	 * @param tree
	 * @param node
	 * @param user
	 * @param iterationNumber
	 */
	public AcceptByClientUI(DefaultComboBoxModel comboModel, JTree tree,
			DefaultMutableTreeNode node, User user, String iterationNumber) {
		// getSelectedItem() must not be null here, because toString is called on it directly.
		project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());
		// The iteration is looked up by this project, the given number and the literal "accept".
		iteration = DatabaseGeneration.getInstance()
				.getIterationByProject(project, iterationNumber, "accept");
		// Must run before isEditable and before any field is filled, since the widgets are created
		// here and would be null otherwise.
		initComponents();
		// Only visibility changes, so on a completed iteration the fields can still be typed into,
		// but there is no Save button to store the changes.
		isEditable(!iteration.isCompleted());
		this.user = user;
		this.node = node;
		this.tree = tree;
		// The same query runs twice, once to test for emptiness and once to take the first
		// element; any further records are ignored.
		if (!DatabaseGeneration.getInstance().getObjectByProjectAndIteration(
				DeliverableAccepted.class, project, iteration).isEmpty()) {
			deliverable = (DeliverableAccepted) DatabaseGeneration
					.getInstance().getObjectByProjectAndIteration(
							DeliverableAccepted.class, project, iteration)
					.get(0);
			dFDate.setValue(deliverable.getTermDate());
			// JComboBox selects only an item already in its list, so a stored status other than
			// exactly "Aceito" or "Não Aceito" leaves the first option selected.
			jCBStatus.setSelectedItem(deliverable.getStatusTerms());
			jTAObservations.setText(deliverable.getDescription());
			// The stored term is written to temp.pdf; the view button is enabled only if that
			// produced a file.
			file = SupportFunctions
					.createFile(deliverable.getTerm(), "temp.pdf");
			if (file != null) {
				jBFile1.setEnabled(true);
			}
		}
		// The " (Concluído)" suffix is stripped so a finished node still matches its function,
		// e.g. "Login (Concluído)" is looked up as "Login".
		if(!DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""),
				project, iteration).isEmpty()){
			function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(node.toString().replace(" (Concluído)", ""),
					project, iteration).get(0);
			// Reflects the stored finished flag in the checkbox; setSelected does not fire the
			// action listener, so nothing is saved here.
			jCBFinished_.setSelected(function.isFinished());
		}
	}
	
	/**
	 * Método que determina se o tela será editável ou não.
	 * 
	 * @param isEditable
	 */
	private void isEditable(boolean isEditable) {
		// The view and export buttons are not touched, so they stay usable on a read-only screen.
		jBFile.setVisible(isEditable);
		jBSave.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);
	}

	/**
	 * Método de inicialização dos componentes.
	 */
	private void initComponents() {
		// Builds the widgets and two nested GroupLayouts; jBFile1 starts disabled and is enabled
		// only by the constructor or by Save.
		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jPanel3 = new JPanel();
		jLabel5 = new JLabel();
		dFDate = new DateField();
		jLabel7 = new JLabel();
		jScrollPane6 = new JScrollPane();
		jTAObservations = new JTextArea();
		jBFile = new JToggleButton();
		jLabel1 = new JLabel();
		jCBStatus = new JComboBox();
		jBFile1 = new JToggleButton();
		jBSave = new JButton();
		jBSave1 = new JButton();

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		jLabel5.setText("Data:");

		jLabel7.setText("Considerações:");

		jTAObservations.setColumns(20);
		jTAObservations.setRows(5);
		jScrollPane6.setViewportView(jTAObservations);

		jBFile.setIcon(new IconsCollection().uploadIcon());
		jBFile.setBackground(new Color(255, 255, 255));
		jBFile.setText("Anexar Arquivo");
		jBFile.setPreferredSize(new Dimension(141, 30));
		jBFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBFileActionPerformed(evt);
			}
		});

		jLabel1.setText("Status da Entrega:");

		// These two strings are the only statuses the combo offers, and the selected one is stored
		// as text in the record.
		jCBStatus.setModel(new DefaultComboBoxModel(new String[] { "Aceito",
				"Não Aceito" }));
		jCBStatus.setPreferredSize(new Dimension(96, 30));

		jBFile1.setIcon(new IconsCollection().pdfIcon());
		jBFile1.setBackground(new Color(255, 255, 255));
		jBFile1.setText("Ver Arquivo");
		// Disabled until a term is known to exist, since its handler reads the term from the held
		// record.
		jBFile1.setEnabled(false);
		jBFile1.setPreferredSize(new Dimension(141, 30));
		jBFile1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBFile1ActionPerformed(evt);
			}
		});

		// Inner panel: the remarks area spans the full width, the attach and view buttons share
		// one row at equal width, and the date sits left of the status combo with their labels
		// above.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel3Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(jScrollPane6,
												GroupLayout.DEFAULT_SIZE, 646,
												Short.MAX_VALUE)
										.add(GroupLayout.TRAILING, jPanel3Layout
												.createSequentialGroup()
												.add(jBFile,
														GroupLayout.DEFAULT_SIZE,
														323, Short.MAX_VALUE)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(jBFile1,
														GroupLayout.DEFAULT_SIZE,
														323, Short.MAX_VALUE))
										.add(jPanel3Layout.createSequentialGroup()
												.add(jLabel7).addPreferredGap(
														LayoutStyle.RELATED,
														550, GroupLayout.PREFERRED_SIZE))
										.add(jPanel3Layout
												.createSequentialGroup()
												.add(jPanel3Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(jLabel5)
														.add(dFDate,
																GroupLayout.DEFAULT_SIZE,
																268,
																Short.MAX_VALUE))
												.add(jPanel3Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(jPanel3Layout
																.createSequentialGroup()
																.add(23, 23, 23)
																.add(jLabel1))
														.add(jPanel3Layout
																.createSequentialGroup()
																.add(18, 18, 18)
																.add(jCBStatus,
																		0,
																		360,
																		Short.MAX_VALUE)))))
								.addContainerGap()));
		// Vertically the labels share a baseline, the date and status come next, then the remarks,
		// then the button row, with a flexible gap below that absorbs extra height.
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel3Layout
										.createParallelGroup(GroupLayout.BASELINE)
										.add(jLabel5).add(jLabel1))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel3Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(jPanel3Layout
												.createSequentialGroup()
												.add(dFDate,
														GroupLayout.PREFERRED_SIZE,
														30,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.UNRELATED)
												.add(jLabel7))
										.add(jCBStatus, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jScrollPane6, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(18, 18, 18)
								.add(jPanel3Layout
										.createParallelGroup(GroupLayout.BASELINE)
										.add(jBFile, GroupLayout.PREFERRED_SIZE,
												42, GroupLayout.PREFERRED_SIZE)
										.add(jBFile1, GroupLayout.PREFERRED_SIZE,
												42, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(200, Short.MAX_VALUE)));

		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar");
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBSave1.setIcon(new IconsCollection().pdfSmallIcon());
		jBSave1.setBackground(new Color(255, 255, 255));
		jBSave1.setText("Exportar Pdf");
		jBSave1.setPreferredSize(new Dimension(137, 29));
		jBSave1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSave1ActionPerformed(evt);
			}
		});

		// Outer layout: jPanel3 fills the top, while the separator and the row holding the
		// checkbox, export and save buttons are pushed to the bottom by the 473-pixel flexible
		// gap.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jSeparator1,
						GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)
				.add(layout
						.createSequentialGroup()
						.add(8, 8, 8)
						.add(jCBFinished_)
						.addPreferredGap(LayoutStyle.RELATED, 246,
								Short.MAX_VALUE).add(jBSave1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.addContainerGap(473, Short.MAX_VALUE)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jCBFinished_).add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jBSave1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.add(22, 22, 22))
				.add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(layout.createSequentialGroup()
								.add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(87, 87, 87))));
	}

	/**
	 * Método que ao ocorrer qualquer ação no checkbox ativa o método de
	 * alteração da finalização da funcionalidade.
	 * 
	 * @param evt
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBFinished_ActionPerformed
		// The returned function replaces the field, so a function created on the first toggle is
		// reused on later toggles instead of being created again.
		function = CommonActions.saveFunctionStatusAction(project, node,
				jCBFinished_.isSelected(), function, tree, iteration);
	}// GEN-LAST:event_jCBFinished_ActionPerformed

	/**
	 * Método que ao clicar no botão anexar arquivo abre uma tela para
	 * selecionar o arquivo.
	 * 
	 * @param evt
	 */
	private void jBFileActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jBFileActionPerformed
		// The chooser has no parent component and shows only PDFs through the filter; closing or
		// cancelling it leaves the previous file in place.
		JFileChooser jFCChecklist = new JFileChooser();
		jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());
		int status = jFCChecklist.showOpenDialog(null);

		if (status == JFileChooser.APPROVE_OPTION) {
			// Nothing is persisted here; the choice only takes effect when Save is pressed.
			file = jFCChecklist.getSelectedFile();
		}
	}// GEN-LAST:event_jBFileActionPerformed

	
	/**
	 * Método que ao clicar no botão salvar, ativa o método de salvamento do
	 * detalhe de funcionalidade a ser aceita
	 * 
	 * @param evt
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jBSaveActionPerformed
		// With no record held, a new one is built from the form and inserted.
		if (this.deliverable == null) {
			// This local variable shadows the field, which is set only after a successful insert,
			// so a failed insert leaves the field null and the next Save tries an insert again.
			DeliverableAccepted deliverable = new DeliverableAccepted();
			deliverable.setDescription(jTAObservations.getText());
			deliverable.setStatusTerms(jCBStatus.getSelectedItem().toString());
			// The DateField value is cast straight to Date, as is the value read back from the
			// record.
			deliverable.setTermDate((Date) dFDate.getValue());
			// Reads the bytes of whichever file the field currently holds, either the loaded temp
			// copy or the user's last pick.
			deliverable.setTerm(SupportFunctions.getBytesFromFile(file));
			deliverable.setProject(project);
			deliverable.setIteration(iteration);
			if (DatabaseGeneration.getInstance().insert(deliverable)) {
				RegisterLog.registerLog(user.getEmail(),
						node.toString().replace(" (Concluído)", ""),
						"Cadastrou", deliverable.toString(deliverable));
				// Keeps the saved record so later saves update it and the view/export buttons use it
				this.deliverable = deliverable;
			}
		} else {
			// The held entity is changed in place before the update, so it keeps the new values
			// whether or not update succeeds.
			this.deliverable.setDescription(jTAObservations.getText());
			this.deliverable.setStatusTerms(jCBStatus.getSelectedItem()
					.toString());
			this.deliverable.setTermDate((Date) dFDate.getValue());
			this.deliverable.setTerm(SupportFunctions.getBytesFromFile(file));
			// The "Alterou" log entry is written only when update reports success, matching the
			// "Cadastrou" entry on insert.
			if (DatabaseGeneration.getInstance().update(this.deliverable)) {
				RegisterLog
						.registerLog(user.getEmail(),
								node.toString().replace(" (Concluído)", ""),
								"Alterou", this.deliverable.toString(this.deliverable));
			}
		}
		// Enables viewing once a record is kept, since a term may now be stored.
		jBFile1.setEnabled(this.deliverable != null);
	}// GEN-LAST:event_jBSaveActionPerformed

	/**
	 * Método que ao clicar abre o arquivo anexado.
	 * 
	 * @param evt
	 */
	private void jBFile1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jBFile1ActionPerformed
		// Opens the bytes stored in the held record, not the file field, so a PDF picked but not
		// yet saved is not what is shown.
		SupportFunctions.createAndOpenTempFile(deliverable.getTerm(),
				"temp.pdf");
	}// GEN-LAST:event_jBFile1ActionPerformed

	/**
	 * Método que ao clicar no botão exportar pdf, ativa o método de geração de
	 * pdf.
	 * 
	 * @param evt
	 */
	private void jBSave1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jBSave1ActionPerformed
		// Exports the record as last loaded or saved, so edits in the form that have not been
		// saved are not in the PDF.
		new AcceptTermPdf().exportAcceptTerm(project, deliverable, true);
	}// GEN-LAST:event_jBSave1ActionPerformed
}
