package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.entities.User;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * What the plan and selection phases leave for the monitoring screens: Ana runs a project whose
 * selection is completed, with Alfa Ltda as the winner and its signed contract stored; the first
 * monitoring iteration exists, Spider-CL and the Redmine stand-in are configured.
 */
class MonitorPhaseData {

	static final String PROJECT = "Projeto Alfa";
	static final String CHECKLIST_URL = "http://127.0.0.1:8080/spider_cl/?login=admin&password=d41d8cd98f00b204e9800998ecf8427e";
	static final byte[] CONTRACT = "%PDF-1.4 contrato assinado com a Alfa".getBytes();
	static User ana;
	static Project project;
	static Iteration first;
	static IdentifiedSupplier winner;
	/** Files opened and pages browsed through java.awt.Desktop. */
	static List<String> desktop;

	static void seed() throws Exception {
		TestData.freshDatabase();
		TestData.freshToolDatabases();
		ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Gerente"));
		project = TestData.seedProject(PROJECT, ana);
		project.setPlanCompleted(true);
		project.setSelectCompleted(true);
		project.setStatus("Em Execução");
		TestData.db().silentUpdate(project);
		first = TestData.db().getIterationByProject(project, "1", "monitor");
		TestData.seedConfig("spider_cl", null);
		TestData.seedConfig("redmine", "redmine");

		Supplier supplier = new Supplier();
		supplier.setName("Alfa Ltda");
		supplier.setCnpj("11111111000111");
		supplier.setEmail("contato@alfa.br");
		TestData.db().silentInsert(supplier);
		winner = new IdentifiedSupplier();
		winner.setProject(project);
		winner.setSupplier(supplier);
		winner.setSelected(true);
		winner.setApproved(true);
		winner.setOpApproved(true);
		winner.setWinner(true);
		TestData.db().silentInsert(winner);
		ContractTerms terms = new ContractTerms();
		terms.setContract("%PDF-1.4 minuta".getBytes());
		terms.setTermDate(date("01/02/2031"));
		terms.setProject(project);
		terms.setSupplier(winner);
		TestData.db().silentInsert(terms);
		ContractFinal contract = new ContractFinal();
		contract.setContract(CONTRACT);
		contract.setObservations("Contrato assinado");
		contract.setTermDate(date("15/02/2031"));
		contract.setProject(project);
		contract.setSelect_proposal(winner);
		TestData.db().silentInsert(contract);
	}

	static java.util.Date date(String text) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy").parse(text);
	}

	/** A further monitoring iteration, as "Nova Iteração" leaves it. */
	static Iteration iteration(String number) {
		return TestData.seedIteration(project, number, "monitor");
	}

	/** Starts the program with a recorder in place of the desktop, logs Ana in and picks the project. */
	static ProgramDriver start() throws Exception {
		desktop = ProgramDriver.recordDesktop();
		ProgramDriver driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		driver.maximize();
		driver.selectProject(PROJECT);
		return driver;
	}

	/** Opens an activity of a monitoring iteration and returns its screen. */
	static <T extends java.awt.Component> T open(ProgramDriver driver, String iteration, String activity) {
		driver.openMenu("Monitorar Aquisição", "Iteração " + iteration, activity);
		return driver.screen();
	}

	/** The last call noted by the desktop recorder. */
	static String lastDesktopCall() {
		return desktop.isEmpty() ? "" : desktop.get(desktop.size() - 1);
	}

	/** The bytes of the file the desktop was last asked to open. */
	static byte[] lastOpened() throws Exception {
		String call = lastDesktopCall();
		if (!call.startsWith("open ")) {
			throw new AssertionError("no file opened, last call: " + call);
		}
		return Files.readAllBytes(new File(call.substring(5)).toPath());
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

	static boolean enabled(Object screen, String fieldName) {
		java.awt.Component component = ProgramDriver.field(screen, fieldName);
		return ProgramDriver.execute(() -> component.isEnabled());
	}

	static String text(Object screen, String fieldName) {
		JTextComponent component = ProgramDriver.field(screen, fieldName);
		return ProgramDriver.execute(() -> component.getText());
	}

	static String buttonText(Object screen, String fieldName) {
		javax.swing.AbstractButton button = ProgramDriver.field(screen, fieldName);
		return ProgramDriver.execute(() -> button.getText());
	}

	/** The log entries the activity wrote, as "action" strings in order. */
	static List<String> logActions(String function) {
		List<String> actions = new ArrayList<String>();
		for (SystemLog log : TestData.db().getAllObject(SystemLog.class)) {
			if (function.equals(log.getFunction())) {
				actions.add(log.getAction());
			}
		}
		return actions;
	}

	/** The one PDF written whose name holds the part, with its text. */
	static String pdf(String part) throws Exception {
		File[] pdfs = ProgramDriver.pdfs(part);
		if (pdfs.length != 1) {
			throw new AssertionError(pdfs.length + " PDFs named *" + part + "*");
		}
		if (pdfs[0].length() == 0) {
			throw new AssertionError("empty PDF " + pdfs[0]);
		}
		String text = ProgramDriver.pdfText(pdfs[0]);
		pdfs[0].delete();
		return text;
	}
}
