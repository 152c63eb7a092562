/*
 * Builds a project's solicitation package in a Swing panel: a table lists the eleven documents by
 * index, three upload buttons store PDF files, and the generate button recreates the other
 * documents from the plan's records, zips every stored document and writes both package rows. The
 * constructor loads the project, its first SolicitationPackage and SolicitationPackageAppend rows
 * and the matching function record before it fills the table. The handlers then read and replace
 * those fields. getDocument maps a table index to the bytes held by either row, and the index kept
 * in column 0 ties a clicked row back to DOCUMENTS and FILE_NAMES.
 */
package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.FileChooseFilters;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;
import br.alrorio.spider.acq.util.pdfs.AssessmentMethodPdf;
import br.alrorio.spider.acq.util.pdfs.DeliverableListPdf;
import br.alrorio.spider.acq.util.pdfs.IdentifyFactorsPdf;
import br.alrorio.spider.acq.util.pdfs.Osrmt_RequirementsPdf;
import br.alrorio.spider.acq.util.pdfs.ResponsibilityPdf;
import br.alrorio.spider.acq.util.pdfs.RisksPdf;
import br.alrorio.spider.acq.util.pdfs.TestCasesPdf;
import br.alrorio.spider.acq.util.pdfs.TestTechniquiesPdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel where the solicitation package of the project is put together. The plan documents that
 * have a PDF of their own are generated again from the plan's records; the schedule, the
 * measurement plan and the product acceptance criteria are uploaded by the user. All stored
 * documents are then zipped into the package that "Distribuir Documentação da Aquisição" sends.
 * A project has one SolicitationPackage and one SolicitationPackageAppend, the latter holding the
 * zip.
 */
public class BuildSolicitationPackageUI extends JPanel {

	/**
	 * The documents, by the index used in the table's id column: 0 to 5 are kept in
	 * SolicitationPackage, 6 to 10 in SolicitationPackageAppend.
	 */
	private static final String[] DOCUMENTS = { "Especificação de Requisitos", "Cronograma da Aquisição",
			"Plano de Medição", "Critérios de Aceitação do S&SC", "Técnicas de Teste", "Casos de Teste",
			"Critérios para Seleção do Fornecedor", "Forma de Avaliação dos Fornecedores", "Plano de Riscos",
			"Lista de Entregáveis", "Responsabilidades" };

	/**
	 * The name of each document inside the zip, same order as DOCUMENTS.
	 */
	private static final String[] FILE_NAMES = { "EspecificacaoRequisitos.pdf", "Cronograma.pdf",
			"PlanoMedicao.pdf", "CriteriosAceitacaoProduto.pdf", "TecnicasTeste.pdf", "CasosTeste.pdf",
			"CriteriosSelecaoFornecedor.pdf", "FormaAvaliacaoFornecedores.pdf", "PlanoRiscos.pdf",
			"ListaEntregaveis.pdf", "Responsabilidades.pdf" };

	/**
	 * These are the indexes, in DOCUMENTS and FILE_NAMES, of the three documents that are uploaded
	 * rather than generated; they also choose the setter in setUploadedDocument.
	 */
	private static final int SCHEDULE = 1;
	private static final int MEASURE = 2;
	private static final int PRODUCT_CRITERIA = 3;

	/**
	 * The tree and node are passed to the function-status helper, and the node's text, minus "
	 * (Concluído)", is the area name in every log entry written here.
	 */
	private JTree tree;
	private Project project;
	private DefaultMutableTreeNode node;
	/**
	 * The function record of this tree node, or null when none matches; the checkbox handler
	 * replaces it with the record it gets back.
	 */
	private FunctionByProject function;
	private User user;
	/**
	 * Column names and row data that back tableModel; after construction the rows are changed only
	 * through the model.
	 */
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * The project's stored rows, null until they are first written.
	 */
	private SolicitationPackage packet;
	/**
	 * Holds documents 6 to 10 and the zip, and stays null until the package is first generated.
	 */
	private SolicitationPackageAppend packetAppend;
	private JButton jBGenerate;
	private JButton jBMeasure;
	private JButton jBProductCriteria;
	private JButton jBSchedule;
	private JCheckBox jCBFinished_;
	private JLabel jLPackage;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JTable jTDocuments;

	/**
	 * The combo box must have a selected item naming an existing project.
	 */
	public BuildSolicitationPackageUI(DefaultComboBoxModel comboModel, JTree tree, DefaultMutableTreeNode node, User user) {
		this.project = DatabaseGeneration.getInstance().getProjectByName(comboModel.getSelectedItem().toString());
		// initComponents must run before isEditable and loadTableData, which use the buttons,
		// label and table that it creates.
		initComponents();
		this.user = user;
		this.node = node;
		this.tree = tree;
		// Once the plan is completed the uploads, the generation and the finished checkbox are
		// hidden; the stored documents can still be viewed.
		this.isEditable(!this.project.isPlanCompleted());

		// Only the first row of each kind is used, as its readers do.
		if (!DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackage.class, this.project).isEmpty()) {
			this.packet = (SolicitationPackage) DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackage.class, this.project).get(0);
		}
		if (!DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackageAppend.class, this.project).isEmpty()) {
			this.packetAppend = (SolicitationPackageAppend) DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackageAppend.class, this.project).get(0);
		}

		this.columns = new Vector();
		this.data = new Vector();
		this.columns.add("id");
		this.columns.add("Documento");
		this.columns.add("Situação");
		this.columns.add("Visualizar");
		// Column 0 holds the document index as text; the view icon must stay last.
		this.tableModel = TableModels.modelFourColumns(this.columns, this.data);
		this.jTDocuments.setModel(this.tableModel);
		this.loadTableData();

		// The function is looked up by the node's text with any " (Concluído)" suffix removed.
		// When nothing matches, function stays null and the checkbox keeps its unselected default.
		if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).isEmpty()) {
			this.function = (FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject(node.toString().replace(" (Concluído)", ""), this.project).get(0);
			this.jCBFinished_.setSelected(this.function.isFinished());
		}

		// This runs after setModel and loadTableData, so it sees the four real columns; the table
		// the helper returns is kept in the field.
		this.jTDocuments = TableModels.setColumnsRestrictions(this.jTDocuments);
	}

	/**
	 * Shows or hides the controls that change data.
	 */
	private void isEditable(boolean isEditable) {
		jBSchedule.setVisible(isEditable);
		jBMeasure.setVisible(isEditable);
		jBProductCriteria.setVisible(isEditable);
		jBGenerate.setVisible(isEditable);
		jCBFinished_.setVisible(isEditable);
	}

	/**
	 * One row per document, stored or not, and the package state below the table.
	 */
	private void loadTableData() {
		// Rows are removed from the last index down, so each removal leaves the lower indices
		// where they were; with 11 rows it removes 10, 9, and so on down to 0.
		if (this.jTDocuments.getRowCount() > 0) {
			for (int i = this.jTDocuments.getRowCount() - 1; i >= 0; i--) {
				this.tableModel.removeRow(i);
			}
		}
		// Column 0 gets the index as text, for example "3" for the acceptance criteria, and the
		// click handler parses it back.
		for (int i = 0; i < DOCUMENTS.length; i++) {
			this.tableModel.addRow(new Object[] { i + "", DOCUMENTS[i],
					getDocument(i) == null ? "Não Armazenado" : "Armazenado",
					new IconsCollection().pdfSmallIcon() });
		}
		// The label reflects only the zip in packetAppend, not whether the separate documents are
		// stored.
		if (this.packetAppend != null && this.packetAppend.getSolicitationPackage() != null) {
			jLPackage.setText("Pacote de Solicitação: Gerado");
		} else {
			jLPackage.setText("Pacote de Solicitação: Não Gerado");
		}
	}

	/**
	 * The stored bytes of a document, null when it is not stored.
	 */
	private byte[] getDocument(int index) {
		// && binds tighter than ||, so this reads as (index below 6 and no packet) or (index 6 or
		// above and no packetAppend). For example, index 7 with only packet loaded returns null
		// before the switch.
		if (index < 6 && this.packet == null || index >= 6 && this.packetAppend == null) {
			return null;
		}
		switch (index) {
		case 0:
			return this.packet.getRequirements();
		case 1:
			return this.packet.getSchedule();
		case 2:
			return this.packet.getMeasure();
		case 3:
			return this.packet.getProductCriteria();
		case 4:
			return this.packet.getTestTechniquies();
		case 5:
			return this.packet.getTestCases();
		case 6:
			return this.packetAppend.getSupplierCriteria();
		case 7:
			return this.packetAppend.getAssessmentMethod();
		case 8:
			return this.packetAppend.getRisks();
		case 9:
			return this.packetAppend.getDeliverable();
		// Index 10, the last entry of DOCUMENTS, ends up here.
		default:
			return this.packetAppend.getResponsibilities();
		}
	}

	private void initComponents() {

		jCBFinished_ = new JCheckBox();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jTDocuments = new JTable();
		jBSchedule = new JButton();
		jBMeasure = new JButton();
		jBProductCriteria = new JButton();
		jLPackage = new JLabel();
		jBGenerate = new JButton();

		setAutoscrolls(true);

		jCBFinished_.setText("Tarefa Concluída");
		jCBFinished_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBFinished_ActionPerformed(evt);
			}
		});

		jLabel1.setText("Documentos do Pacote de Solicitação:");

		// Placeholder model. The constructor replaces it before the panel is used.
		jTDocuments.setModel(new DefaultTableModel(
			new Object[][] { { null, null, null, null }, { null, null, null, null },
					{ null, null, null, null }, { null, null, null, null } },
			new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// With single selection, at most one row is selected, and the click handler opens only a
		// row that is selected.
		jTDocuments.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTDocuments.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTDocumentsMouseClicked(evt);
			}
		});
		jTDocuments.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTDocumentsMouseMoved(evt);
			}
		});
		jScrollPane1.setViewportView(jTDocuments);

		jBSchedule.setBackground(new Color(255, 255, 255));
		jBSchedule.setIcon(new IconsCollection().uploadIcon());
		jBSchedule.setText("Carregar Cronograma");
		jBSchedule.setPreferredSize(new Dimension(210, 29));
		jBSchedule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBScheduleActionPerformed(evt);
			}
		});

		jBMeasure.setBackground(new Color(255, 255, 255));
		jBMeasure.setIcon(new IconsCollection().uploadIcon());
		jBMeasure.setText("Carregar Plano de Medição");
		jBMeasure.setPreferredSize(new Dimension(210, 29));
		jBMeasure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBMeasureActionPerformed(evt);
			}
		});

		jBProductCriteria.setBackground(new Color(255, 255, 255));
		jBProductCriteria.setIcon(new IconsCollection().uploadIcon());
		jBProductCriteria.setText("Carregar Critérios de Aceitação");
		jBProductCriteria.setPreferredSize(new Dimension(230, 29));
		jBProductCriteria.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBProductCriteriaActionPerformed(evt);
			}
		});

		jLPackage.setText("Pacote de Solicitação: Não Gerado");

		jBGenerate.setBackground(new Color(255, 255, 255));
		jBGenerate.setIcon(new IconsCollection().zipIcon());
		jBGenerate.setText("Gerar Pacote");
		jBGenerate.setPreferredSize(new Dimension(180, 50));
		jBGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBGenerateActionPerformed(evt);
			}
		});

		// The horizontal group stacks the label, the table, the row of upload buttons and the
		// package label in one column, and the separator spans the whole width. The checkbox and
		// the generate button share the bottom row. The vertical group places them top to bottom
		// in that order.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jLabel1)
					.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
					.add(layout.createSequentialGroup()
						.add(jBSchedule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jBMeasure, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jBProductCriteria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(jLPackage))
				.addContainerGap())
			.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jCBFinished_)
				.addPreferredGap(LayoutStyle.RELATED, 370, Short.MAX_VALUE)
				.add(jBGenerate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(8, 8, 8))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jBSchedule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jBMeasure, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jBProductCriteria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLPackage)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.CENTER)
					.add(jCBFinished_)
					.add(jBGenerate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(12, 12, 12))
		);
	}

	/**
	 * The returned record replaces the field, so the next toggle updates the same record.
	 */
	private void jCBFinished_ActionPerformed(ActionEvent evt) {
		this.function = CommonActions.saveFunctionStatusAction(this.project, this.node, jCBFinished_.isSelected(), this.function, this.tree);
	}

	private void jBScheduleActionPerformed(ActionEvent evt) {
		uploadDocument(SCHEDULE);
	}

	private void jBMeasureActionPerformed(ActionEvent evt) {
		uploadDocument(MEASURE);
	}

	private void jBProductCriteriaActionPerformed(ActionEvent evt) {
		uploadDocument(PRODUCT_CRITERIA);
	}

	/**
	 * Stores the chosen PDF as one of the documents that have no generator. The package row is
	 * inserted on the first upload and updated afterwards; the zip changes only when the package
	 * is generated again.
	 */
	private void uploadDocument(int index) {
		// Cancelling the dialog leaves the stored rows and the table untouched.
		JFileChooser jFCDocument = new JFileChooser();
		jFCDocument.setFileFilter(FileChooseFilters.filterPdf());
		if (jFCDocument.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			byte[] bytes = SupportFunctions.getBytesFromFile(jFCDocument.getSelectedFile());
			// The database, not the field, decides between insert and update; the constructor
			// loaded the first row into this.packet, so the else branch updates that same row.
			if (DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackage.class, this.project).isEmpty()) {
				SolicitationPackage packet = new SolicitationPackage();
				setUploadedDocument(packet, index, bytes);
				packet.setProject(this.project);
				if (DatabaseGeneration.getInstance().insert(packet)) {
					// The field is set only after a successful insert, so a failed insert leaves
					// it null and the next upload tries another insert.
					this.packet = packet;
					RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Cadastrou", packet.toString(packet));
				}
			} else {
				setUploadedDocument(this.packet, index, bytes);
				if (DatabaseGeneration.getInstance().update(this.packet)) {
					RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), "Alterou", this.packet.toString(this.packet));
				}
			}
			// After the reload, the uploaded row's status reads "Armazenado"; the package label
			// stays as it was because the zip is untouched.
			this.loadTableData();
		}
	}

	private void setUploadedDocument(SolicitationPackage packet, int index, byte[] bytes) {
		// Only SCHEDULE, MEASURE and PRODUCT_CRITERIA are passed here; any other index would reach
		// the last branch and set the product criteria.
		if (index == SCHEDULE) {
			packet.setSchedule(bytes);
		} else if (index == MEASURE) {
			packet.setMeasure(bytes);
		} else {
			packet.setProductCriteria(bytes);
		}
	}

	/**
	 * Generates the plan's PDFs again (a PDF whose records are absent is simply left out), zips
	 * them with the uploaded documents and stores everything. The SolicitationPackage row is
	 * written before the zip, because the package's readers take both rows together.
	 */
	private void jBGenerateActionPerformed(ActionEvent evt) {
		byte[][] documents = new byte[DOCUMENTS.length][];
		// Each generator's output file is read and then deleted. The three uploaded documents come
		// from the stored row instead, so they reach the zip only if they were uploaded before
		// this click.
		documents[0] = readAndDelete(new Osrmt_RequirementsPdf().exportRequirements(this.project, false));
		documents[SCHEDULE] = getDocument(SCHEDULE);
		documents[MEASURE] = getDocument(MEASURE);
		documents[PRODUCT_CRITERIA] = getDocument(PRODUCT_CRITERIA);
		documents[4] = readAndDelete(new TestTechniquiesPdf().exportTestTechniquies(this.project, false));
		documents[5] = readAndDelete(new TestCasesPdf().exportTestCases(this.project, false));
		documents[6] = readAndDelete(new IdentifyFactorsPdf().exportFactors(this.project, false));
		documents[7] = readAndDelete(new AssessmentMethodPdf().exportAssessmentMethod(this.project, false));
		documents[8] = readAndDelete(new RisksPdf().exportRisks(this.project, false));
		documents[9] = readAndDelete(new DeliverableListPdf().exportDeliverableList(this.project, false));
		documents[10] = readAndDelete(new ResponsibilityPdf().exportResponsibility(this.project, false));

		boolean empty = true;
		for (byte[] document : documents) {
			if (document != null) {
				empty = false;
			}
		}
		// A zip needs at least one entry.
		if (empty) {
			JOptionPane.showMessageDialog(null, "Nenhum documento do plano da aquisição foi encontrado para gerar o pacote de solicitação.", "Aviso", JOptionPane.WARNING_MESSAGE);
			return;
		}

		byte[] zip;
		try {
			// When an IOException occurs here, nothing has been written to the database yet, so
			// both rows keep their earlier contents.
			zip = zipDocuments(documents);
		} catch (IOException ex) {
			Logger.getLogger(BuildSolicitationPackageUI.class.getName()).log(Level.SEVERE, null, ex);
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// As in uploadDocument, the database decides between insert and update, and the loaded
		// field is the row that gets updated.
		boolean newPacket = DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackage.class, this.project).isEmpty();
		SolicitationPackage packet = newPacket ? new SolicitationPackage() : this.packet;
		// These setters also run with null, so a document whose records have since gone is cleared
		// from the row, which matches its absence from the zip.
		packet.setRequirements(documents[0]);
		packet.setTestTechniquies(documents[4]);
		packet.setTestCases(documents[5]);
		packet.setProject(this.project);
		// The silent variants show no message of their own. A failure here returns before the
		// append row or the zip is touched.
		if (!(newPacket ? DatabaseGeneration.getInstance().silentInsert(packet) : DatabaseGeneration.getInstance().silentUpdate(packet))) {
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Keeping the written row in the field lets the next upload or generation update it
		// instead of inserting another.
		this.packet = packet;
		RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), newPacket ? "Cadastrou" : "Alterou", packet.toString(packet));

		boolean newAppend = DatabaseGeneration.getInstance().getObjectByProject(SolicitationPackageAppend.class, this.project).isEmpty();
		SolicitationPackageAppend packetAppend = newAppend ? new SolicitationPackageAppend() : this.packetAppend;
		packetAppend.setSupplierCriteria(documents[6]);
		packetAppend.setAssessmentMethod(documents[7]);
		packetAppend.setRisks(documents[8]);
		packetAppend.setDeliverable(documents[9]);
		packetAppend.setResponsibilities(documents[10]);
		// The zip is stored in the same row as documents 6 to 10, so one write changes the package
		// label's source and those documents together.
		packetAppend.setSolicitationPackage(zip);
		packetAppend.setProject(this.project);
		// This write shows the one success or error message of the generation.
		if (newAppend ? DatabaseGeneration.getInstance().insert(packetAppend) : DatabaseGeneration.getInstance().update(packetAppend)) {
			this.packetAppend = packetAppend;
			RegisterLog.registerLog(this.user.getEmail(), node.toString().replace(" (Concluído)", ""), newAppend ? "Cadastrou" : "Alterou", packetAppend.toString(packetAppend));
		}
		// The reload shows the new statuses; the package label reads "Gerado" once packetAppend
		// holds the zip.
		this.loadTableData();
	}

	/**
	 * The bytes of a generated PDF, which is then removed from the working directory; null when
	 * nothing was generated.
	 */
	private byte[] readAndDelete(File file) {
		// The helper is called even when the file is null. The null check guards only the delete,
		// and whatever the helper returns for the file is this method's result.
		byte[] bytes = SupportFunctions.getBytesFromFile(file);
		if (file != null) {
			file.delete();
		}
		return bytes;
	}

	/**
	 * One zip entry per stored document, named as in FILE_NAMES.
	 */
	private byte[] zipDocuments(byte[][] documents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip is written into the in-memory buffer, so no temporary zip file is created.
		ZipOutputStream zip = new ZipOutputStream(bytes);
		try {
			// Null documents get no entry. For example, with only the requirements and the
			// schedule stored, the zip holds EspecificacaoRequisitos.pdf and Cronograma.pdf.
			for (int i = 0; i < documents.length; i++) {
				if (documents[i] != null) {
					zip.putNextEntry(new ZipEntry(FILE_NAMES[i]));
					zip.write(documents[i]);
					zip.closeEntry();
				}
			}
		} finally {
			// Closing writes the zip's central directory, so toByteArray below must come after it;
			// taken earlier, the bytes would not form a complete archive.
			zip.close();
		}
		return bytes.toByteArray();
	}

	private void jTDocumentsMouseMoved(MouseEvent evt) {
		// The table the helper returns replaces the field, as with setColumnsRestrictions.
		this.jTDocuments = CommonActions.setMouseCursorAction(this.jTDocuments, evt);
	}

	/**
	 * A click on the last (icon) column of a selected row opens that document; a document not
	 * stored gets the helper's "Nenhum arquivo foi carregado." warning.
	 */
	private void jTDocumentsMouseClicked(MouseEvent evt) {
		// Below the last row, rowAtPoint gives -1; no row with that index is selected, so the
		// check below rejects the click.
		int line = this.jTDocuments.rowAtPoint(evt.getPoint());
		int column = this.jTDocuments.columnAtPoint(evt.getPoint());

		if ((this.jTDocuments.getRowCount() > 0) && (this.jTDocuments.isRowSelected(line))
				&& (column == (this.jTDocuments.getColumnCount() - 1))) {
			// The index comes from column 0, not from the row position. For example, a row holding
			// "8" opens the risks bytes under the name PlanoRiscos.pdf.
			int index = Integer.parseInt(this.tableModel.getValueAt(line, 0).toString());
			SupportFunctions.createAndOpenTempFile(getDocument(index), FILE_NAMES[index]);
		}
	}
}
