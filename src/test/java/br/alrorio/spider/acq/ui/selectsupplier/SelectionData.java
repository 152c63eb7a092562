package br.alrorio.spider.acq.ui.selectsupplier;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.User;

import java.util.List;

import javax.swing.JTable;

import org.assertj.swing.edt.GuiActionRunner;

/**
 * What the plan phase leaves for the supplier selection screens: Ana (who runs the project) and
 * Beto (a reviewer), both allocated to a project whose plan phase is completed, and two suppliers
 * identified and selected in it.
 */
class SelectionData {

	static final String PROJECT = "Aquisicao Teste";
	static User ana;
	static User beto;
	static Project project;
	static IdentifiedSupplier alfa;
	static IdentifiedSupplier beta;
	/** Files opened and pages browsed through java.awt.Desktop. */
	static List<String> desktop;

	static void seed() throws Exception {
		TestData.freshDatabase();
		Profile profile = TestData.seedProfile("Gerente");
		ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", profile);
		beto = TestData.seedUser("Beto", "beto@acq.br", "segredo", profile);
		project = TestData.seedProject(PROJECT, ana, beto);
		project.setPlanCompleted(true);
		TestData.db().silentUpdate(project);
		alfa = identify("Alfa Ltda", "11111111000111");
		beta = identify("Beta SA", "22222222000122");
	}

	/** A supplier identified (with its checklist) and selected, as IdentifySuppliersUI leaves it. */
	static IdentifiedSupplier identify(String name, String cnpj) {
		Supplier supplier = new Supplier();
		supplier.setName(name);
		supplier.setCnpj(cnpj);
		supplier.setEmail(cnpj + "@fornecedor.br");
		TestData.db().silentInsert(supplier);
		IdentifiedSupplier identified = new IdentifiedSupplier();
		identified.setProject(project);
		identified.setSupplier(supplier);
		identified.setChecklistFile("%PDF-1.4 checklist".getBytes());
		identified.setSelected(true);
		TestData.db().silentInsert(identified);
		return identified;
	}

	/** The proposal as ReceiveProposalsUI stores it. */
	static void receive(IdentifiedSupplier supplier, User tech, User op) {
		supplier.setProposalFile("%PDF-1.4 proposta".getBytes());
		supplier.setAssessedTechBy(tech);
		supplier.setUserlaw(op);
		TestData.db().silentUpdate(supplier);
	}

	/**
	 * Starts the program with a recorder in place of the desktop, logs in, enlarges the main
	 * window so the whole screen shows, and picks the project.
	 */
	static ProgramDriver start(String email) throws Exception {
		desktop = ProgramDriver.recordDesktop();
		ProgramDriver driver = new ProgramDriver();
		driver.startAndLogin(email, "segredo");
		GuiActionRunner.execute(() -> driver.mainUI().setBounds(0, 0, 1500, 950));
		driver.robot.waitForIdle();
		driver.selectProject(PROJECT);
		return driver;
	}

	/** Logs out through the toolbar, logs in as another user and picks the project. */
	static void relogin(ProgramDriver driver, String email) {
		driver.relogin(email, "segredo");
		GuiActionRunner.execute(() -> driver.mainUI().setBounds(0, 0, 1500, 950));
		driver.robot.waitForIdle();
		driver.selectProject(PROJECT);
	}

	/** The view row of a table of the screen that shows the text in its first column. */
	static int row(Object screen, String tableName, String text) {
		JTable table = ProgramDriver.field(screen, tableName);
		return ProgramDriver.execute(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (text.equals(table.getValueAt(row, 0))) {
					return row;
				}
			}
			throw new AssertionError("no row " + text + " in " + tableName);
		});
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
}
