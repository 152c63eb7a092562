/*
 * Drives the interface-management activity of the monitoring iterations through the UI and checks
 * the results in the database, the desktop recorder and the exported PDF. The tests run in name
 * order and share one started program, its open screen and the stored rows, so each test builds on
 * the one before. The checklist created in b is renamed and applied in c. The two interfaces saved
 * in d are altered, opened, exported and reduced to one in f to i. j shows that the second
 * iteration starts empty and keeps its checklist and interfaces apart from the first.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Interface;
import br.alrorio.spider.acq.jpa.entities.Iteration;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Selecionar e Gerenciar Interfaces do S&SC": the interface-selection checklist (Spider-CL) and
 * the interfaces to manage in a monitoring iteration, each with its applied checklist.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageInterfacesUITest {

	/**
	 * Used as the menu entry to open, as the function key for checklist lookups, and as the filter
	 * for log entries.
	 */
	private static final String ACTIVITY = "Selecionar e Gerenciar Interfaces do S&SC";
	private static ProgramDriver driver;
	/**
	 * Created in setUp so that test j can open iteration 2 without going through the "Nova
	 * Iteração" menu.
	 */
	private static Iteration second;
	/**
	 * Uploaded once and later compared byte for byte with the checklist stored for each interface.
	 */
	private static File payments;
	private static File ldap;

	@BeforeClass
	public static void setUp() throws Exception {
		// Must run first because it sets the shared project and first iteration that the following
		// lines use.
		seed();
		second = iteration("2");
		TestData.finish(project, first, "Desenvolver Plano de Inserção", "Realizar Reunião Inicial", "Estabelecer Canal de Comunicação");
		TestData.finish(project, second, "Desenvolver Plano de Inserção", "Realizar Reunião Inicial", "Estabelecer Canal de Comunicação");
		payments = ProgramDriver.uploadFile("checklist-pagamentos.pdf", "checklist da API de pagamentos");
		ldap = ProgramDriver.uploadFile("checklist-ldap.pdf", "checklist do LDAP");
		// Started last, so the program sees every row seeded above.
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Tests index into this list and use containsExactly, so they rely on its order following the
	 * order of saving.
	 */
	private static ArrayList<Interface> interfaces(Iteration iteration) {
		return db().getObjectByProjectAndIteration(Interface.class, project, iteration);
	}

	/**
	 * Fills only the name and description; the checklist file is attached separately through
	 * jBFile.
	 */
	private static void fill(Object screen, String name, String description) {
		driver.type(screen, "jTFInterface", name);
		driver.type(screen, "jTADescription", description);
	}

	/**
	 * No checklist row exists yet, so applying is refused, and the empty recorder shows nothing
	 * was browsed.
	 */
	@Test
	public void a_applyingIsRefusedBeforeTheChecklistIsCreated() {
		ManageInterfacesUI screen = open(driver, "1", ACTIVITY);
		driver.click(screen, "jBChecklist1");
		driver.ok("O checklist ainda não foi criado!");
		assertThat(desktop).isEmpty();
	}

	@Test
	public void b_createsTheChecklistOfTheIteration() {
		// Reuses the screen that test a left open.
		ManageInterfacesUI screen = driver.screen();
		driver.click(screen, "jBChecklist");
		// Creating browses the checklist URL with option=2; applying in test c uses option=0.
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=2");
		driver.input("Informe o nome do checklist criado:", "Interfaces v1");
		driver.ok("Operação realizada com sucesso!");
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, first))
				.extracting(Checklist::getChecklist).containsExactly("Interfaces v1");
		// The button label updates on the same screen without reopening it.
		assertThat(buttonText(screen, "jBChecklist1")).contains("Nome do Checklist: Interfaces v1");
	}

	@Test
	public void c_renamesAndAppliesTheChecklistInSpiderCl() {
		ManageInterfacesUI screen = open(driver, "1", ACTIVITY);
		assertThat(buttonText(screen, "jBChecklist1")).contains("Nome do Checklist: Interfaces v1");
		driver.click(screen, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Interfaces v2");
		driver.ok("Operação realizada com sucesso!");
		// A single element means the rename replaced the stored name rather than adding a second
		// checklist row.
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, first))
				.extracting(Checklist::getChecklist).containsExactly("Interfaces v2");

		// Reopened so the apply button reads the renamed checklist.
		screen = open(driver, "1", ACTIVITY);
		driver.click(screen, "jBChecklist1");
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Interfaces v2");
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=0");
	}

	@Test
	public void d_registersTwoInterfacesEachWithItsChecklist() throws Exception {
		ManageInterfacesUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Interfaces para Gerenciar");
		fill(screen, "API de Pagamentos", "Troca de boletos com o banco");
		driver.click(screen, "jBSave");
		// A save without an attached file is refused and stores nothing.
		driver.ok("Você deve anexar o arquivo referente ao checklist.");
		driver.click(screen, "jBFile");
		driver.chooseFile(payments);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// the form is cleared and the next interface needs a checklist of its own
		assertThat(text(screen, "jTFInterface")).isEmpty();
		fill(screen, "Integração LDAP", "Autenticação dos usuários");
		driver.click(screen, "jBFile");
		driver.chooseFile(ldap);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		ArrayList<Interface> stored = interfaces(first);
		assertThat(stored).extracting(Interface::getName).containsExactly("API de Pagamentos", "Integração LDAP");
		// Stored checklists are the exact bytes of the chosen files, matched by position.
		assertThat(stored.get(0).getChecklist()).isEqualTo(Files.readAllBytes(payments.toPath()));
		assertThat(stored.get(1).getChecklist()).isEqualTo(Files.readAllBytes(ldap.toPath()));
		assertThat(rowCount(screen, "jTInterfaces")).isEqualTo(2);
		// Row 1, column 0 is the name of the second saved interface.
		assertThat(cell(screen, "jTInterfaces", 1, 0)).isEqualTo("Integração LDAP");
		// Exactly two entries also show that the refused save wrote no log entry.
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou", "Cadastrou");
	}

	@Test
	public void e_anIncompleteFormSavesNothing() {
		ManageInterfacesUI screen = driver.screen();
		driver.type(screen, "jTFInterface", "Interface sem descrição");
		driver.click(screen, "jBFile");
		driver.chooseFile(payments);
		driver.click(screen, "jBSave");
		// The description is empty; dismissIfShown waits up to 1500 ms for a success dialog and
		// returns false when none appears, and the count stays at two.
		assertThat(driver.dismissIfShown("sucesso", 1500)).isFalse();
		assertThat(interfaces(first)).hasSize(2);
		// Leaves the form empty for the next test.
		driver.click(screen, "jBClear");
	}

	@Test
	public void f_altersAnInterfaceKeepingItsChecklist() throws Exception {
		ManageInterfacesUI screen = driver.screen();
		// Clicking column 0 loads the row into the form and enables jBUpdate.
		driver.clickCell(screen, "jTInterfaces", 0, 0);
		assertThat(text(screen, "jTFInterface")).isEqualTo("API de Pagamentos");
		assertThat(enabled(screen, "jBUpdate")).isTrue();
		driver.type(screen, "jTADescription", "Troca de boletos e PIX com o banco");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		Interface altered = interfaces(first).get(0);
		assertThat(altered.getDescription()).isEqualTo("Troca de boletos e PIX com o banco");
		// No new file was chosen, yet the stored checklist is still the original file.
		assertThat(altered.getChecklist()).isEqualTo(Files.readAllBytes(payments.toPath()));
		assertThat(logActions(ACTIVITY)).endsWith("Alterou");
	}

	@Test
	public void g_theChecklistOfAnInterfaceOpensFromTheTable() throws Exception {
		ManageInterfacesUI screen = driver.screen();
		// Column 1 opens the row's checklist; lastOpened reads the path from the recorder's last
		// "open" call.
		driver.clickCell(screen, "jTInterfaces", 1, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(ldap.toPath()));
	}

	@Test
	public void h_exportsTheInterfacesOfTheIteration() throws Exception {
		ManageInterfacesUI screen = driver.screen();
		// Exports the PDF; pdf() requires exactly one matching file and deletes it, so test j can
		// count again.
		driver.click(screen, "jBClear1");
		assertThat(pdf("_Interfaces_")).contains("Interfaces para Gerenciar", "API de Pagamentos",
				"Troca de boletos e PIX com o banco", "Integração LDAP", "Autenticação dos usuários");
	}

	@Test
	public void i_deletesAnInterface() {
		ManageInterfacesUI screen = driver.screen();
		// Column 2 asks for confirmation and then deletes the row.
		driver.clickCell(screen, "jTInterfaces", 1, 2);
		driver.yes("Deseja excluir a interface selecionada?");
		driver.ok("Operação realizada com sucesso!");
		assertThat(interfaces(first)).extracting(Interface::getName).containsExactly("API de Pagamentos");
		assertThat(rowCount(screen, "jTInterfaces")).isEqualTo(1);
		assertThat(logActions(ACTIVITY)).endsWith("Excluiu");
	}

	@Test
	public void j_theSecondIterationHasItsOwnChecklistAndInterfaces() throws Exception {
		ManageInterfacesUI screen = open(driver, "2", ACTIVITY);
		// No checklist name is shown even though iteration 1 has one.
		assertThat(buttonText(screen, "jBChecklist1")).doesNotContain("Nome do Checklist");
		assertThat(rowCount(screen, "jTInterfaces")).isZero();
		driver.click(screen, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Interfaces da entrega 2");
		driver.ok("Operação realizada com sucesso!");
		driver.selectTab(screen, "jTPane", "Interfaces para Gerenciar");
		fill(screen, "Webservice de Notas", "Emissão de notas fiscais");
		driver.click(screen, "jBFile");
		// Reuses the same upload; only the presence of a file matters here.
		driver.chooseFile(ldap);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		assertThat(interfaces(second)).extracting(Interface::getName).containsExactly("Webservice de Notas");
		// Iteration 1 keeps only what remained after test i.
		assertThat(interfaces(first)).extracting(Interface::getName).containsExactly("API de Pagamentos");
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, second))
				.extracting(Checklist::getChecklist).containsExactly("Interfaces da entrega 2");
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, first))
				.extracting(Checklist::getChecklist).containsExactly("Interfaces v2");
		driver.click(screen, "jBClear1");
		// The export lists only the rows of the open iteration.
		assertThat(pdf("_Interfaces_")).contains("Webservice de Notas").doesNotContain("API de Pagamentos");
	}
}
