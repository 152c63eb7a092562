/*
 * Drives the screen that lists the project's suppliers, applies the supplier-selection checklist,
 * stores one uploaded checklist file per supplier and marks suppliers as selected. setUp finishes
 * every plan activity before the solicitation package. It seeds two suppliers before the program
 * starts, so the first open lists them. The checklists are added during a test, on the event
 * thread. The tests run in name order and share state: the uploads of the third test are what the
 * fourth selects and views.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Identificar Potenciais Fornecedores" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IdentifySuppliersUITest {

	private static final String ACTIVITY = MenuTree.IDENTIFY_SUPPLIERS;

	@BeforeClass
	public static void setUp() throws Exception {
		seed("Projeto Kappa", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY, MenuTree.STRATEGY, MenuTree.SCHEDULE, MenuTree.MEASURE, MenuTree.CRITERION_SSC,
				MenuTree.CRITERION_SUPPLIERS, MenuTree.DEVELOP_PLAN_ACQ);
		TestData.seedConfig("spider_cl", null);
		supplier("Fornecedor Um", "11.111.111/0001-11");
		supplier("Fornecedor Dois", "22.222.222/0001-22");
		startProgram("Projeto Kappa");
	}

	private static void supplier(String name, String cnpj) {
		Supplier supplier = new Supplier();
		supplier.setName(name);
		supplier.setCnpj(cnpj);
		supplier.setEmail(name.replace(" ", "").toLowerCase() + "@fornecedor.br");
		TestData.db().silentInsert(supplier);
	}

	/** A checklist "Definir Critérios para Seleção do Fornecedor" leaves. */
	private static void checklist(String options, String name) {
		Checklist checklist = new Checklist();
		checklist.setFunction(MenuTree.CRITERION_SUPPLIERS);
		checklist.setOptions(options);
		checklist.setChecklist(name);
		checklist.setProject(project);
		// Inserted on the event thread, because the program is already running by the time this is
		// called.
		org.assertj.swing.edt.GuiActionRunner.execute(() -> TestData.db().silentInsert(checklist));
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilSolicitationPackageIsEstablished() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Estabelecer Pacote de Solicitação deve ser finalizada primeiro");
		// Finishing the missing activity lets the later tests open the screen.
		finish(MenuTree.ESTABLISH_PACKAGE);
	}

	@Test
	public void b_supplierSelectionChecklistIsApplied() {
		IdentifySuppliersUI screen = open(ACTIVITY);
		// Column 0 holds the supplier name, listed in seed order.
		assertThat(rows(screen, "jTSupplier")).extracting(row -> row.get(0)).containsExactly("Fornecedor Um", "Fornecedor Dois");
		assertThat(rows(screen, "jTTab2")).isEmpty();
		// Column 1 of a supplier row applies the checklist, and none exists yet.
		driver.clickCell(screen, "jTSupplier", 0, 1);
		ok("O checklist ainda não foi criado!");

		checklist("tecnica", "Parecer técnico");
		// Both checklists share one function. The expected message names the one whose options are
		// "fornecedor", even though the "tecnica" one was stored first.
		checklist("fornecedor", "Seleção de fornecedores");
		// Opened again after the checklists are stored.
		IdentifySuppliersUI shown = open(ACTIVITY);
		int applied = desktop.size();
		driver.clickCell(shown, "jTSupplier", 1, 1);
		ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Seleção de fornecedores");
		waitFor("Spider-CL opened", () -> desktop.size() > applied);
		assertThat(desktopSince(applied)).containsExactly("browse " + ReviseRequirementsUITest.SPIDER_CL + "0");
	}

	@Test
	public void c_filledChecklistsAreUploadedPerSupplierAndReplaced() throws Exception {
		IdentifySuppliersUI screen = open(ACTIVITY);
		// Column 2 of a supplier row uploads that supplier's checklist file, and the third upload
		// goes to row 0 again.
		driver.clickCell(screen, "jTSupplier", 0, 2);
		driver.chooseFile(ProgramDriver.uploadFile("fornecedor1.pdf", "avaliacao um"));
		ok("Operação realizada com sucesso!");
		driver.clickCell(screen, "jTSupplier", 1, 2);
		driver.chooseFile(ProgramDriver.uploadFile("fornecedor2.pdf", "avaliacao dois"));
		ok("Operação realizada com sucesso!");
		driver.clickCell(screen, "jTSupplier", 0, 2);
		File replaced = ProgramDriver.uploadFile("fornecedor1b.pdf", "avaliacao um revista");
		driver.chooseFile(replaced);
		ok("Operação realizada com sucesso!");

		// There are two rows, not three: the repeat upload for Fornecedor Um replaced its file,
		// and no supplier is selected yet.
		assertThat(stored(IdentifiedSupplier.class)).extracting(s -> s.getSupplier().getName(), s -> new String(s.getChecklistFile(), java.nio.charset.StandardCharsets.UTF_8), IdentifiedSupplier::isSelected)
				.containsExactly(tuple("Fornecedor Um", new String(Files.readAllBytes(replaced.toPath()), "UTF-8"), false),
						tuple("Fornecedor Dois", "%PDF-1.4\navaliacao dois\n%%EOF\n", false));
		// The log agrees: two inserts followed by one change.
		assertLogged(ACTIVITY, "Cadastrou", "Cadastrou", "Alterou");
		// The selection table shows each identified supplier with its flag in column 0 and its
		// name in column 1.
		assertThat(rows(screen, "jTTab2")).extracting(row -> row.get(0) + "/" + row.get(1)).containsExactly("false/Fornecedor Um", "false/Fornecedor Dois");
	}

	@Test
	public void d_potentialSupplierIsSelectedAndItsChecklistViewed() throws Exception {
		IdentifySuppliersUI screen = open(ACTIVITY);
		tab(screen, "jTabbedPane1", "Selecionar Potenciais Fornecedores");
		// Clicking column 0 of row 1 selects Fornecedor Dois, and the stored flags follow row
		// order.
		driver.clickCell(screen, "jTTab2", 1, 0);
		ok("Operação realizada com sucesso!");
		assertThat(stored(IdentifiedSupplier.class)).extracting(IdentifiedSupplier::isSelected).containsExactly(false, true);

		// A fresh screen shows that the flag is read back from the database, not kept in the old
		// table.
		IdentifySuppliersUI shown = open(ACTIVITY);
		tab(shown, "jTabbedPane1", "Selecionar Potenciais Fornecedores");
		assertThat(rows(shown, "jTTab2")).extracting(row -> row.get(0) + "/" + row.get(1)).containsExactly("false/Fornecedor Um", "true/Fornecedor Dois");
		int viewed = desktop.size();
		// Column 2 of the selection table writes the stored checklist to a temporary file and
		// opens it.
		driver.clickCell(shown, "jTTab2", 1, 2);
		waitFor("checklist opened", () -> desktop.size() > viewed);
		File file = new File(desktopSince(viewed).get(0).substring("open ".length()));
		assertThat(file.getName()).isEqualTo("identifiedSupplierTemp.pdf");
		assertThat(new String(Files.readAllBytes(file.toPath()), "UTF-8")).contains("avaliacao dois");
	}
}
