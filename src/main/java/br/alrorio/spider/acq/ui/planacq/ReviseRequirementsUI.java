/*
 * Builds the Swing panel for one requirements-review task of a project's acquisition plan. The
 * selected item of the combo model names the project, and the tree node names the task. The
 * constructor loads the project's stored checklist, requirement record and task status from the
 * DatabaseGeneration singleton into fields. The button and checkbox handlers then read those
 * fields and write changes back: naming a checklist inserts or renames a Checklist, loading a PDF
 * stores its bytes on a Requirement, viewing reopens those bytes, and ticking the checkbox saves
 * the task status. Once the project's plan is completed, the controls that change stored data are
 * hidden.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Requirement;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ReviseRequirementsUI extends javax.swing.JPanel {

	/**
	 * Stored status record for this task, or null if the constructor found none. It is passed to
	 * saveFunctionStatusAction and replaced by whatever that call returns.
	 */
	private FunctionByProject function;
	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	/**
	 * First Requirement stored for the project, or null until one is found or inserted. jBReadFile
	 * reads its file bytes and is enabled only once this is set.
	 */
	private Requirement req;
	/**
	 * Null means no checklist has been created for this task yet. jBChecklist1's handler and
	 * jBChecklist's insert-or-rename choice both depend on that null test.
	 */
	private Checklist checklist;
	/**
	 * Original label of jBChecklist1, saved before any rewrite. Each rewrite builds the label from
	 * this base text, so an older checklist name is never nested inside the new label.
	 */
	private String buttonText;
	private JButton jBChecklist;
	private JButton jBChecklist1;
	private JButton jBLoadFile;
	private JButton jBReadFile;
	private JButton jBSeeRequirements;
	private JCheckBox jCBFinished;
	private JPanel jPanel1;
	private JSeparator jSeparator1;

	public ReviseRequirementsUI(
			DefaultComboBoxModel comboModel, JTree tree, 
			DefaultMutableTreeNode node) {

		// Must run first, because every statement below uses the buttons it creates.
		initComponents();

		buttonText = jBChecklist1.getText();

		// The project is looked up by the string form of the combo's selected item. With no
		// selection, getSelectedItem returns null and the toString call throws.
		project = DatabaseGeneration.getInstance().getProjectByName(
				comboModel.getSelectedItem().toString());
		this.node = node;
		this.tree = tree;
		// A completed plan hides the load button and the finished checkbox. The view and checklist
		// buttons stay visible.
		this.isEditable(!project.isPlanCompleted());

		// The node label carries a " (Concluído)" suffix once the task is finished
		if(!DatabaseGeneration.getInstance().getChecklistFunctionAndProject(
				node.toString().replace(" (" + "Concluído" + ")", ""), project).isEmpty()) {
			// Repeats the same query and keeps only the first match. Any further checklists for
			// the same task and project are ignored.
			this.checklist = (Checklist)DatabaseGeneration.getInstance()
					.getChecklistFunctionAndProject(
							node.toString().replace(" (" + "Concluído" + ")", ""),
							project).get(0);
			// HTML lets the button show two lines. The first line is the base label and the second
			// is, for example, "Nome do Checklist: Review A".
			jBChecklist1.setText("<html>" + buttonText + "<br>" + "Nome do Checklist"
					+ ": "+ checklist.getChecklist() + "</html>");
		}

		if(!DatabaseGeneration.getInstance().getObjectByProject(
				Requirement.class, project).isEmpty()) {
			// Only the first Requirement of the project is kept. jBReadFile stays disabled, as
			// initComponents left it, when the project has none.
			this.req = (Requirement)DatabaseGeneration.getInstance()
					.getObjectByProject(Requirement.class, project).get(0);
			jBReadFile.setEnabled(true);
		}

		if(!DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				node.toString().replace(" (" + "Concluído" + ")", ""), 
				project).isEmpty()){
			this.function = (FunctionByProject)DatabaseGeneration.getInstance()
			.getFunctionByNameAndProject(node.toString().replace(" (" + "Concluído" + ")", ""), 
					project).get(0);
			// With no stored status record, the checkbox stays unchecked and function stays null
			// until the first toggle.
			jCBFinished.setSelected(function.isFinished());
		}
	}

	/**
	 * Changes visibility, not enablement, so hidden controls also drop out of the visual layout.
	 */
	public void isEditable(boolean isEditable) {
		jBLoadFile.setVisible(isEditable);
		jCBFinished.setVisible(isEditable);
	}

	/**
	 * Creates and wires every component. jPanel1 holds the three large image buttons: the
	 * requirements button on the left at full height, and the two checklist buttons stacked on the
	 * right. A bottom row holds the checkbox and the two file buttons.
	 */
	private void initComponents() {

		jSeparator1 = new JSeparator();
		jCBFinished = new JCheckBox();
		jPanel1 = new JPanel();
		jBSeeRequirements = new JButton();
		jBChecklist = new JButton();
		jBChecklist1 = new JButton();
		jBReadFile = new JButton();
		jBLoadFile = new JButton();

		setAutoscrolls(true);

		jCBFinished.setText("Tarefa Concluída");
		// Each listener only forwards to a private handler method further down.
		jCBFinished.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinishedActionPerformed(evt);
			}
		});

		jBSeeRequirements.setBackground(new Color(255, 255, 255));
		jBSeeRequirements.setIcon(SupportFunctions.resizeImage(
				new ImageIcon(getClass().
						getResource("/br/alrorio/spider/acq/img/osrmt.png")),151));
		jBSeeRequirements.setText("Consultar Requisitos");
		jBSeeRequirements.setHorizontalTextPosition(SwingConstants.CENTER);
		jBSeeRequirements.setIconTextGap(35);
		jBSeeRequirements.setVerticalTextPosition(SwingConstants.TOP);
		jBSeeRequirements.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jBSeeRequirementsMouseExited(evt);
			}
			public void mouseEntered(MouseEvent evt) {
				jBSeeRequirementsMouseEntered(evt);
			}
		});
		jBSeeRequirements.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSeeRequirementsActionPerformed(evt);
			}
		});

		// jBChecklist and jBChecklist1 share the same icon and styling; they differ only in text
		// and handler.
		jBChecklist.setBackground(new Color(255, 255, 255));
		jBChecklist.setIcon(SupportFunctions.resizeImage(new ImageIcon(
				getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220));
		jBChecklist.setText("Criar Checklist de Revisão dos Requisitos");
		jBChecklist.setHorizontalTextPosition(SwingConstants.CENTER);
		jBChecklist.setIconTextGap(20);
		jBChecklist.setVerticalTextPosition(SwingConstants.TOP);
		
		jBChecklist.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jBChecklistMouseExited(evt);
			}
			public void mouseEntered(MouseEvent evt) {
				jBChecklistMouseEntered(evt);
			}
		});
		jBChecklist.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBChecklistActionPerformed(evt);
			}
		});

		jBChecklist1.setBackground(new Color(255, 255, 255));
		jBChecklist1.setIcon(SupportFunctions.resizeImage(new ImageIcon(
				getClass().getResource("/br/alrorio/spider/acq/img/spider_cl.png")),220));
		jBChecklist1.setText("Aplicar Checklist de Revisão dos Requisitos");
		jBChecklist1.setHorizontalTextPosition(SwingConstants.CENTER);
		jBChecklist1.setIconTextGap(20);
		jBChecklist1.setVerticalTextPosition(SwingConstants.TOP);
		
		jBChecklist1.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				jBChecklist1MouseExited(evt);
			}
			public void mouseEntered(MouseEvent evt) {
				jBChecklist1MouseEntered(evt);
			}
		});
		
		jBChecklist1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBChecklist1ActionPerformed(evt);
			}
		});

		// In jPanel1 the requirements button spans the full height in parallel with a sequential
		// group of the two checklist buttons. All three may grow up to Short.MAX_VALUE.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.add(jBSeeRequirements, GroupLayout.DEFAULT_SIZE, 
								327, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
										.add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 
												354, Short.MAX_VALUE)
												.add(jBChecklist, GroupLayout.DEFAULT_SIZE, 
														354, Short.MAX_VALUE))));

		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jBSeeRequirements, GroupLayout.DEFAULT_SIZE, 
						389, Short.MAX_VALUE)
						.add(jPanel1Layout.createSequentialGroup()
								.add(jBChecklist, GroupLayout.DEFAULT_SIZE, 
										195, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jBChecklist1, GroupLayout.DEFAULT_SIZE, 
												190, Short.MAX_VALUE)));

		jBReadFile.setBackground(new Color(255, 255, 255));
		jBReadFile.setText("Visualizar Checklist");
		jBReadFile.setIcon(new IconsCollection().pdfIcon());
		// Disabled until a Requirement with file bytes exists, either found by the constructor or
		// inserted by the load handler.
		jBReadFile.setEnabled(false);
		jBReadFile.setPreferredSize(new Dimension(165, 29));
		jBReadFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBReadFileActionPerformed(evt);
			}
		});

		jBLoadFile.setBackground(new Color(255, 255, 255));
		jBLoadFile.setText("Carregar Checklist");
		jBLoadFile.setIcon(new IconsCollection().uploadBigIcon());
		jBLoadFile.setPreferredSize(new Dimension(165, 29));
		jBLoadFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBLoadFileActionPerformed(evt);
			}
		});

		// Outer layout: jPanel1 stretches on top, then an 18-pixel gap and the separator. Below
		// them is a baseline-aligned row: checkbox, a flexible gap of at least 185, the view
		// button, then the load button.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(jCBFinished)
						.addPreferredGap(LayoutStyle.RELATED, 185, Short.MAX_VALUE)
						.add(jBReadFile, GroupLayout.PREFERRED_SIZE, 
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.UNRELATED)
								.add(jBLoadFile, GroupLayout.PREFERRED_SIZE, 
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addContainerGap())
										.add(jPanel1, GroupLayout.DEFAULT_SIZE, 
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(jPanel1, GroupLayout.DEFAULT_SIZE, 
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(18, 18, 18)
								.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(layout.createParallelGroup(GroupLayout.BASELINE)
												.add(jCBFinished)
												.add(jBLoadFile, GroupLayout.PREFERRED_SIZE, 
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.add(jBReadFile, GroupLayout.PREFERRED_SIZE, 
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addContainerGap()));

	}

	/**
	 * Hands over the current record, which may be null, and keeps the returned one, so later
	 * toggles act on the same record.
	 */
	private void jCBFinishedActionPerformed(ActionEvent evt) {                                            

		function = CommonActions.saveFunctionStatusAction(
				project, node, jCBFinished.isSelected(), function, tree);
	}                                           

	private void jBSeeRequirementsActionPerformed(ActionEvent evt) { 

		// Runs initRequirements on a new thread, so the Swing event thread is not held while it
		// runs.
		Thread t = new Thread(new Runnable() {
			public void run() {
				SetParametersTool.initRequirements(project);
			}
		});
		t.start();
	} 

	private void jBChecklistActionPerformed(ActionEvent evt) {

		// The naming dialog opens as soon as this call returns.
		SetParametersTool.initCreateCriterion("admin", "");

		String name = JOptionPane.showInputDialog("Informe o nome do checklist criado:");
		// Cancel (null) or a blank name leaves everything unchanged.
		if(name != null && name.trim().length() > 0) {
			// The first valid name creates and inserts a Checklist for this task. Later names
			// rename the same object.
			if(checklist == null) {
				checklist = new Checklist();
				checklist.setChecklist(name);
				// Stores the task name without the completion suffix, which matches the lookup the
				// constructor performs.
				checklist.setFunction(node.toString().replace(" (" + "Concluído" + ")", ""));
				checklist.setProject(project);
				// The button label changes only when the insert reports success. On failure,
				// checklist goes back to null, so the next save inserts again.
				if((DatabaseGeneration.getInstance()).insert(checklist)) {
					jBChecklist1.setText("<html>" + buttonText + "<br>" + "Nome do Checklist"
							+ ": "+ checklist.getChecklist() + "</html>");
				} else {
					checklist = null;
				}
			} else {
				checklist.setChecklist(name);
				// The label is rewritten only when the update reports success. On failure the
				// in-memory object keeps the new name, but the label still shows the old one.
				if((DatabaseGeneration.getInstance()).update(checklist)) {
					jBChecklist1.setText("<html>" + buttonText + "<br>" + "Nome do Checklist"
							+ ": "+ checklist.getChecklist() + "</html>");
				}
			}
		}
	}                                                  

	private void jBLoadFileActionPerformed(ActionEvent evt) {                                           

		// Only the PDF filter is set on the chooser; the chosen file's bytes are read as they are.
		JFileChooser jFCChecklist = new JFileChooser();
		jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());

		int status = jFCChecklist.showOpenDialog(null);
		if(status == JFileChooser.APPROVE_OPTION) {
			// Tests the database, not the req field, to choose between inserting a new record and
			// overwriting the held one.
			if(DatabaseGeneration.getInstance().getObjectByProject(Requirement.class, project).isEmpty()) {
				// This local variable shadows the field. It is copied into the field, and the view
				// button is enabled, only after the insert succeeds, so a failed insert leaves
				// both unchanged.
				Requirement req = new Requirement();
				req.setChecklistFile(SupportFunctions.getBytesFromFile(jFCChecklist.getSelectedFile()));
				req.setProject(project);
				if(DatabaseGeneration.getInstance().insert(req)) {
					this.req = req;
					jBReadFile.setEnabled(true);
				}
			} else {
				// Replaces the stored PDF bytes on the requirement already held by this panel.
				this.req.setChecklistFile(
						SupportFunctions.getBytesFromFile(
								jFCChecklist.getSelectedFile()));
				DatabaseGeneration.getInstance().update(this.req);
			}
		}

	}                                          

	private void jBReadFileActionPerformed(ActionEvent evt) {                                           

		// Writes the stored bytes to a temporary file named reqTemp.pdf and opens it. The button
		// is enabled only after req is set, so req is not null here.
		SupportFunctions.createAndOpenTempFile(req.getChecklistFile(), "reqTemp.pdf");

	}                                          

	private void jBChecklist1ActionPerformed(ActionEvent evt) {                                           

		// Applying needs a checklist created first, either loaded by the constructor or made with
		// jBChecklist.
		if(checklist == null) {
			JOptionPane.showMessageDialog(null, "O checklist ainda não foi criado!");
		} else {
			// Tells the user which checklist name to search for in the external tool before that
			// tool is launched.
			JOptionPane.showMessageDialog(null, "Na ferramenta Spider-CL você "
					+ "deve procurar pelo checklist: " + checklist.getChecklist());
			SetParametersTool.initApplyChecklist("admin", "");
		}
	}                                          

	/**
	 * These six handlers switch the cursor to a hand while the pointer is over one of the three
	 * large buttons, and back to the default on exit.
	 */
	private void jBSeeRequirementsMouseEntered(MouseEvent evt) {                                               
		jBSeeRequirements.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}                                              

	private void jBSeeRequirementsMouseExited(MouseEvent evt) {                                              
		jBSeeRequirements.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}                                             

	private void jBChecklistMouseEntered(MouseEvent evt) {                                         
		jBChecklist.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}                                        

	private void jBChecklistMouseExited(MouseEvent evt) {                                        
		jBChecklist.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}                                       

	private void jBChecklist1MouseEntered(MouseEvent evt) {                                          
		jBChecklist1.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}                                         

	private void jBChecklist1MouseExited(MouseEvent evt) {                                         
		jBChecklist1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}                                        

}
