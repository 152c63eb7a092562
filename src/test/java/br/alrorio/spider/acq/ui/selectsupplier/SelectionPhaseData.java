package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;

/**
 * What the earlier activities leave for the review, assessment and contract screens: Ana runs a
 * project whose plan phase is completed; Caio and Dora, other users of the project, review the
 * two proposals received: Alfa's technically by Caio and operationally by Dora, Beta's the other
 * way round.
 */
class SelectionPhaseData {

	static final String PROJECT = "Compra do ERP";
	static final String CHECKLIST_URL = "http://127.0.0.1:8080/spider_cl/?login=admin&password=d41d8cd98f00b204e9800998ecf8427e&option=0";
	static User ana;
	static User caio;
	static User dora;
	static Project project;
	static IdentifiedSupplier alfa;
	static IdentifiedSupplier beta;
	/** Files opened and pages browsed through java.awt.Desktop. */
	static List<String> desktop;

	/** The project and the two proposals, with the given selection activities finished. */
	static void seed(String... finished) throws Exception {
		TestData.freshDatabase();
		Profile profile = TestData.seedProfile("Gerente");
		ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", profile);
		caio = TestData.seedUser("Caio", "caio@acq.br", "segredo", profile);
		dora = TestData.seedUser("Dora", "dora@acq.br", "segredo", profile);
		project = TestData.seedProject(PROJECT, ana, caio, dora);
		project.setPlanCompleted(true);
		project.setStatus("Seleção do Fornecedor");
		TestData.db().silentUpdate(project);
		alfa = proposal("Alfa Ltda", "11111111000111", caio, dora, "15/03/2031");
		beta = proposal("Beta SA", "22222222000122", dora, caio, "20/03/2031");
		TestData.finish(project, null, finished);
		TestData.seedConfig("spider_cl", null);
	}

	/** A supplier identified and selected in the plan phase, whose proposal ReceiveProposalsUI stored. */
	static IdentifiedSupplier proposal(String name, String cnpj, User tech, User op, String deadline) throws Exception {
		Supplier supplier = new Supplier();
		supplier.setName(name);
		supplier.setCnpj(cnpj);
		supplier.setEmail(cnpj + "@fornecedor.br");
		TestData.db().silentInsert(supplier);
		IdentifiedSupplier identified = new IdentifiedSupplier();
		identified.setProject(project);
		identified.setSupplier(supplier);
		identified.setSelected(true);
		identified.setProposalFile(("%PDF-1.4 proposta " + name).getBytes());
		identified.setDeadline(new SimpleDateFormat("dd/MM/yyyy").parse(deadline));
		identified.setAssessedTechBy(tech);
		identified.setUserlaw(op);
		TestData.db().silentInsert(identified);
		return identified;
	}

	/** Both reviews approved and the supplier chosen, as the reviews and SelectSupplierUI leave it. */
	static void win(IdentifiedSupplier supplier) {
		supplier.setTechReview("%PDF-1.4 parecer tecnico".getBytes());
		supplier.setOpReview("%PDF-1.4 parecer operacional".getBytes());
		supplier.setApproved(true);
		supplier.setOpApproved(true);
		supplier.setWinner(true);
		TestData.db().silentUpdate(supplier);
	}

	/** A version of the contract terms of the winner, as NegotiateContractUI stores it. */
	static ContractTerms terms(String draft, String deadline) throws Exception {
		ContractTerms terms = new ContractTerms();
		terms.setContract(("%PDF-1.4 " + draft).getBytes());
		terms.setTermDate(new Date());
		terms.setDeadline(new SimpleDateFormat("dd/MM/yyyy").parse(deadline));
		terms.setUsertech(caio);
		terms.setUserlaw(dora);
		terms.setProject(project);
		terms.setSupplier(alfa);
		TestData.db().silentInsert(terms);
		return terms;
	}

	/** A checklist created in "Definir Critérios para Seleção do Fornecedor" (Spider-CL), as Spider-CL shows it. */
	static void checklist(String options, String name) {
		Checklist checklist = new Checklist();
		checklist.setFunction("Definir Critérios para Seleção do Fornecedor");
		checklist.setOptions(options);
		checklist.setChecklist(name);
		checklist.setProject(project);
		TestData.db().silentInsert(checklist);
	}

	/**
	 * Starts the program with a recorder in place of the desktop, logs in, enlarges the main
	 * window so the whole screen shows, and picks the project.
	 */
	static ProgramDriver start(String email) throws Exception {
		desktop = ProgramDriver.recordDesktop();
		ProgramDriver driver = new ProgramDriver();
		driver.startAndLogin(email, "segredo");
		pickProject(driver);
		return driver;
	}

	/** Enlarges the main window and picks the project, again when a busy machine lost the pick. */
	static void pickProject(ProgramDriver driver) {
		driver.maximize();
		javax.swing.JComboBox<?> projects = ProgramDriver.field(driver.mainUI(), "jCBProjects");
		for (int attempt = 0; attempt < 3 && ProgramDriver.execute(() -> projects.getItemCount() == 0
				|| "Selecione um Projeto...".equals(projects.getItemAt(0)) || !PROJECT.equals(projects.getSelectedItem())); attempt++) {
			driver.selectProject(PROJECT);
		}
		if (ProgramDriver.execute(() -> !PROJECT.equals(projects.getSelectedItem()))) {
			throw new AssertionError("project not picked; windows: " + ProgramDriver.execute(() -> java.util.Arrays.toString(java.awt.Window.getWindows())));
		}
	}

	/** Logs out through the toolbar, logs in as another user and picks the project. */
	static void relogin(ProgramDriver driver, String email) {
		driver.relogin(email, "segredo");
		pickProject(driver);
	}

	/** The last call noted by the desktop recorder. */
	static String lastDesktopCall() {
		return desktop.isEmpty() ? "" : desktop.get(desktop.size() - 1);
	}

	/** A cell of a table of the screen, column counted in the view. */
	static Object cell(Object screen, String tableName, int row, int column) {
		JTable table = ProgramDriver.field(screen, tableName);
		return ProgramDriver.execute(() -> table.getValueAt(row, column));
	}

	static int rowCount(Object screen, String tableName) {
		JTable table = ProgramDriver.field(screen, tableName);
		return ProgramDriver.execute(() -> table.getRowCount());
	}

	static boolean visible(Object screen, String fieldName) {
		java.awt.Component component = ProgramDriver.field(screen, fieldName);
		return ProgramDriver.execute(() -> component.isVisible());
	}
}
