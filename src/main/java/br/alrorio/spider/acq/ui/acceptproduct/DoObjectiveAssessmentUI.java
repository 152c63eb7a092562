/*
 * A modal, undecorated dialog that records an objective assessment for one verification or
 * validation product. The constructor builds the widgets and fills a one-row table for whichever
 * product type it is given. It also preselects the product's stored status and looks up the
 * project's acceptance checklist. Clicks on the table's last three columns open the stored report
 * as a PDF, upload a new PDF report, or point the user to the external checklist tool. The save
 * button stores the chosen status, persists the product, logs the change and has the parent reload
 * its table before closing.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.tools.common.SetParametersTool;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The product handlers test verProduct and valProduct separately; the constructor sets at most one
 * of them, so each action touches a single entity.
 */
@SuppressWarnings("serial")
public class DoObjectiveAssessmentUI extends JDialog {

	private JTree tree;
	/**
	 * Its label, with any " (Concluído)" suffix removed, names the activity in log entries written
	 * on save.
	 */
	private DefaultMutableTreeNode node;
	private User sessionUser;
	private VerProduct verProduct;
	private ValProduct valProduct;
	/**
	 * Reloaded after a save so its listing shows the new status.
	 */
	private MeetContractRequirementsUI parent;
	private Vector columns, data;
	private DefaultTableModel tableModel;
	/**
	 * The first checklist stored for the acceptance-criteria function of the project, or null when
	 * none exists; the checklist column checks for null before using it.
	 */
	private Checklist checklist;
	/**
	 * A completed iteration makes the dialog read-only: the save button is hidden and report
	 * uploads are ignored.
	 */
	private Iteration iteration;
	private JButton jButton1, jButton2;
	private JComboBox jCBStatus;
	private JLabel jLabel6;
	private JPanel jPanel2;
	private JScrollPane jScrollPane3;
	private JSeparator jSeparator1;
	private JTable jTTab2;

	/**
	 * Constructor of DoObjectiveAssessmentUI
	 */
	public DoObjectiveAssessmentUI(final DefaultMutableTreeNode node,
			final JTree tree, final User sessionUser, final Object product,
			final MeetContractRequirementsUI parent, final Project project,
			final Iteration iteration) {

		// Must run first, because the following steps use jButton1, jTTab2 and jCBStatus, which
		// are created here.
		initComponents();

		// Uses the constructor parameter, since the field is not assigned yet.
		isEditable(!iteration.isCompleted());

		this.iteration = iteration;
		this.tree = tree;
		this.node = node;
		this.sessionUser = sessionUser;
		this.parent = parent;
		
		/* =========== TABLE INITIALIZATION =========== */
		this.columns = new java.util.Vector();
		this.data = new java.util.Vector();
		
		// The click handler finds the action columns by counting from the end, so this order
		// matters: the last column opens the report, the second to last uploads one, and the third
		// to last applies the checklist.
		this.columns.add("id");
		this.columns.add("Produto");
		this.columns.add("Aplicar Checklist");
		this.columns.add("Carregar Relatório");
		this.columns.add("Relatório");

		this.tableModel = TableModels.modelFiveColumnsWithThreeImages(columns,
				data);

		this.jTTab2.setModel(tableModel);
		
		/* ============== OTHERS ============== */

		if (!DatabaseGeneration
				.getInstance()
				.getChecklistFunctionAndProject(
						"Definir Critérios para Aceitação do S&SC", project)
				.isEmpty()) {

			this.checklist = (Checklist) DatabaseGeneration
					.getInstance()
					.getChecklistFunctionAndProject(
							"Definir Critérios para Aceitação do S&SC", project)
					.get(0);
		}

		if (product instanceof VerProduct) {

			this.verProduct = (VerProduct) product;

			/* =========== TABLE LOAD =========== */
			this.tableModel.addRow(new Object[] { verProduct.getIdProduct(),
					verProduct.getName(),
					new IconsCollection().checkIcon(),
					new IconsCollection().uploadIcon(),
					new IconsCollection().pdfSmallIcon() });

			// The combo box is not editable, so a stored value other than its two options changes
			// nothing and "Conformidade" stays selected.
			if (verProduct.getConform() != null) {
				jCBStatus.setSelectedItem(verProduct.getConform());
			}
		}

		if (product instanceof ValProduct) {

			this.valProduct = (ValProduct) product;

			/* =========== TABLE LOAD =========== */
			this.tableModel.addRow(new Object[] { valProduct.getIdProduct(),
					valProduct.getName(),
					new IconsCollection().checkIcon(),
					new IconsCollection().uploadIcon(),
					new IconsCollection().pdfSmallIcon() });

			if (valProduct.getConform() != null) {
				jCBStatus.setSelectedItem(valProduct.getConform());
			}
		}
		
		/* ========= TABLE COLUMNS ========= */
		this.jTTab2 = TableModels.setColumnsRestrictionsThreeImages3(jTTab2);
		
		// A modal dialog blocks its caller's setVisible(true) until dispose() runs.
		setModal(true);
	}

	/**
	 * Only hides the save button; the upload path checks the iteration itself.
	 */
	private void isEditable(boolean isEditable) {
		jButton1.setVisible(isEditable);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	private void initComponents() {

		jPanel2 = new JPanel();
		jScrollPane3 = new JScrollPane();
		jTTab2 = new JTable();
		jButton2 = new JButton();
		jSeparator1 = new JSeparator();
		jLabel6 = new JLabel();
		jCBStatus = new JComboBox();
		jButton1 = new JButton();

		setResizable(false);
		setUndecorated(true);

		jPanel2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// Placeholder model, replaced in the constructor by the five-column model.
		jTTab2.setModel(new DefaultTableModel(new Object[][] { { null, null,
				null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// The click handler acts only on a selected row, and single selection keeps that row
		// unambiguous.
		jTTab2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTTab2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTTab2MouseClicked(evt);
			}
		});
		jTTab2.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTTab2MouseMoved(evt);
			}
		});
		jScrollPane3.setViewportView(jTTab2);

		jButton2.setBackground(new Color(255, 255, 255));
		jButton2.setIcon(new IconsCollection().backIcon());
		jButton2.setText("Voltar");
		jButton2.setPreferredSize(new Dimension(137, 29));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jLabel6.setText("Status:");

		// The selected string is what the save button stores via setConform.
		jCBStatus.setModel(new DefaultComboBoxModel(new String[] { "Conformidade",
				"Inconformidade" }));
		jCBStatus.setPreferredSize(new Dimension(96, 30));

		jButton1.setBackground(new Color(255, 255, 255));
		jButton1.setIcon(new IconsCollection().saveIcon());
		jButton1.setText("Salvar");
		jButton1.setPreferredSize(new Dimension(137, 29));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jScrollPane3,
												GroupLayout.DEFAULT_SIZE, 760,
												Short.MAX_VALUE).addContainerGap())
						.addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE,
								780, Short.MAX_VALUE)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap(493, Short.MAX_VALUE)
										.addComponent(jButton2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3)
										.addComponent(jButton1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap())
						.addGroup(
								jPanel2Layout.createSequentialGroup()
										.addContainerGap().addComponent(jLabel6)
										.addContainerGap(735, Short.MAX_VALUE))
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jCBStatus,
												0, 760,
												Short.MAX_VALUE).addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE,
								380, Short.MAX_VALUE)
						.addGap(17, 17, 17)
						.addComponent(jLabel6)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jCBStatus, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE,
								4, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								jPanel2Layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(jButton2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jButton1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanel2,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanel2,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the fixed 786x532 dialog; on a 1920x1080 screen the origin is ((1920-786)/2,
		// (1080-532)/2) = (567, 274).
		setBounds((screenSize.width - 786) / 2,
				(screenSize.height - 532) / 2, 786, 532);
	}

	private void jTTab2MouseClicked(MouseEvent evt) {

		int line, column;

		line = jTTab2.rowAtPoint(evt.getPoint());
		column = jTTab2.columnAtPoint(evt.getPoint());

		// A click below the last row gives rowAtPoint -1, and isRowSelected(-1) is false, so
		// nothing happens.
		if (jTTab2.getRowCount() > 0 && jTTab2.isRowSelected(line)) {

			if (column == jTTab2.getColumnCount() - 1) {

				// Writes the stored report bytes to a temporary PDF and opens it.
				if (verProduct != null)
					SupportFunctions.createAndOpenTempFile(
							verProduct.getConformReport(), "temp.pdf");

				if (valProduct != null)
					SupportFunctions.createAndOpenTempFile(
							valProduct.getConformReport(), "temp.pdf");
			}

			if (column == jTTab2.getColumnCount() - 2) {

				// On a completed iteration the upload click is ignored without any message.
				if (!iteration.isCompleted()) {
					JFileChooser jFCChecklist = new JFileChooser();
					jFCChecklist.setFileFilter(FileChooseFilters.filterPdf());

					int status = jFCChecklist.showOpenDialog(null);

					// Cancelling the chooser leaves the product unchanged.
					if (status == JFileChooser.APPROVE_OPTION) {
						if (verProduct != null) {
							// Replaces the report, marks the assessment objective and persists at
							// once, independently of the save button; the conformity status is not
							// touched and no log entry is written.
							verProduct.setConformReport(SupportFunctions
									.getBytesFromFile(jFCChecklist
											.getSelectedFile()));
							verProduct.setAssessment("Objetiva");
							DatabaseGeneration.getInstance().update(verProduct);
						}
						if (valProduct != null) {
							valProduct.setConformReport(SupportFunctions
									.getBytesFromFile(jFCChecklist
											.getSelectedFile()));
							valProduct.setAssessment("Objetiva");
							DatabaseGeneration.getInstance().update(valProduct);
						}
					}
				}
			}

			if (column == jTTab2.getColumnCount() - 3) {
				// use spider-cl tool
				if(checklist == null){
					JOptionPane.showMessageDialog(null,
							"O checklist ainda não foi criado!");
				}else{
					JOptionPane.showMessageDialog(null,
							"Na ferramenta Spider-CL você deve procurar pelo checklist: "
									+ checklist
											.getChecklist());
					// Tells the user which checklist name to search for, then launches the
					// external checklist tool.
					SetParametersTool.initApplyChecklist("admin", "");
				}
			}
		}
	}

	private void jTTab2MouseMoved(MouseEvent evt) {
		// Changes the cursor over the three action columns; the returned table replaces the field.
		jTTab2 = CommonActions.setMouseCursorThreeColumnsAction(jTTab2, evt);
	}

	private void jButton2ActionPerformed(ActionEvent evt) {
		// Closing here discards an unsaved status choice, but any report uploaded earlier has
		// already been persisted.
		dispose();
	}

	private void jButton1ActionPerformed(ActionEvent evt) {

		if (verProduct != null) {
			// getSelectedItem() always has a value here, because the model holds two fixed options
			// and always has one selected.
			verProduct.setConform(jCBStatus.getSelectedItem().toString());
			verProduct.setAssessment("Objetiva");

			DatabaseGeneration.getInstance().update(verProduct);

			// The log entry records the user's email, the activity name, the action "Alterou" and
			// the product's string form.
			RegisterLog.registerLog(sessionUser.getEmail(),
					node.toString().replace(" (Concluído)", ""), "Alterou",
					verProduct.toString(verProduct));
		}

		if (valProduct != null) {
			valProduct.setConform(jCBStatus.getSelectedItem().toString());
			valProduct.setAssessment("Objetiva");

			DatabaseGeneration.getInstance().update(valProduct);

			RegisterLog.registerLog(sessionUser.getEmail(),
					node.toString().replace(" (Concluído)", ""), "Alterou",
					valProduct.toString(valProduct));
		}

		// Runs after the update so the parent's table reflects the new status before this dialog
		// closes.
		parent.loadTableData();

		dispose();
	}

}
