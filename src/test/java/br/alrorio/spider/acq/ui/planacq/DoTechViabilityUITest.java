/*
 * Drives the technical viability screen through the running program in one class-wide session,
 * which setUp builds with the shared plan-phase helpers. The tests run in name order and depend on
 * each other. The first is refused and then finishes the prerequisite, the second checks the
 * failure paths, and the third stores the checklist that the fourth builds on. Desktop calls go
 * into one shared list, so each check notes its size first and then compares only the calls made
 * after that.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.TechnicalViability;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Realizar Análise de Viabilidade Técnica" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoTechViabilityUITest {

	private static final String ACTIVITY = MenuTree.TECHNICAL_VIABILITY;

	@BeforeClass
	public static void setUp() throws Exception {
		// Requirements revision is left unfinished so that the first test can see the screen
		// refuse to open.
		seed("Projeto Gama", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS);
		TestData.seedConfig("spider_cl", null);
		startProgram("Projeto Gama");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilRequirementsAreRevised() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Revisar os Requisitos deve ser finalizada primeiro");
		// Later tests open this screen, so this test must run first, which the name-ascending
		// order ensures.
		finish(MenuTree.REVISE_REQUIREMENTS);
	}

	@Test
	public void b_requirementsToolIsStartedAndTheScreenStaysUsable() {
		DoTechViabilityUI screen = open(ACTIVITY);
		driver.click(screen, "jBSeeRequirements");
		// OSRMT (Osrmt/Osrmt.jar) is not installed here
		ok("Não foi possível iniciar a ferramenta.");
		driver.click(screen, "jBChecklist1");
		ok("O checklist ainda não foi criado!");
	}

	@Test
	public void c_checklistIsCreatedRenamedAndApplied() {
		DoTechViabilityUI screen = open(ACTIVITY);
		// The size is noted before the click, because creating must add exactly one browse call,
		// ending in option 2.
		int created = desktop.size();
		driver.click(screen, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Viabilidade v1");
		ok("Operação realizada com sucesso!");
		assertThat(desktopSince(created)).containsExactly("browse " + ReviseRequirementsUITest.SPIDER_CL + "2");
		assertThat(stored(Checklist.class)).extracting(Checklist::getFunction, Checklist::getChecklist)
				.containsExactly(org.assertj.core.groups.Tuple.tuple(ACTIVITY, "Viabilidade v1"));

		// Opening the screen again shows the stored checklist name in the apply button's text.
		DoTechViabilityUI shown = open(ACTIVITY);
		assertThat(text(shown, "jBChecklist1")).contains("Nome do Checklist: Viabilidade v1");
		driver.click(shown, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Viabilidade v2");
		ok("Operação realizada com sucesso!");
		// There is still one row, so naming the checklist again replaces the stored name instead
		// of adding a checklist.
		assertThat(stored(Checklist.class)).extracting(Checklist::getChecklist).containsExactly("Viabilidade v2");

		int applied = desktop.size();
		driver.click(shown, "jBChecklist1");
		ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Viabilidade v2");
		// The browse call can come after the dialog closes, so the test waits before it reads the
		// new calls.
		waitFor("Spider-CL opened", () -> desktop.size() > applied);
		assertThat(desktopSince(applied)).containsExactly("browse " + ReviseRequirementsUITest.SPIDER_CL + "0");
	}

	@Test
	public void d_filledChecklistIsUploadedReplacedAndViewed() throws Exception {
		DoTechViabilityUI screen = open(ACTIVITY);
		// No file has been uploaded yet, so viewing is turned off.
		assertThat(enabled(screen, "jBReadFile")).isFalse();
		driver.click(screen, "jBLoadFile");
		driver.chooseFile(ProgramDriver.uploadFile("viabilidade1.pdf", "primeira analise"));
		ok("Operação realizada com sucesso!");
		// The check is retried because the button is enabled some time after the upload's dialog.
		eventually(() -> assertThat(enabled(screen, "jBReadFile")).isTrue());

		DoTechViabilityUI shown = open(ACTIVITY);
		driver.click(shown, "jBLoadFile");
		File second = ProgramDriver.uploadFile("viabilidade2.pdf", "segunda analise");
		driver.chooseFile(second);
		ok("Operação realizada com sucesso!");
		// After two uploads there is one row, so the second file replaces the first one's bytes.
		assertThat(stored(TechnicalViability.class)).hasSize(1);
		assertThat(stored(TechnicalViability.class).get(0).getChecklistFile()).isEqualTo(Files.readAllBytes(second.toPath()));

		int viewed = desktop.size();
		driver.click(shown, "jBReadFile");
		waitFor("checklist opened", () -> desktop.size() > viewed);
		// The recorded call reads "open <path>", so dropping the prefix leaves the file the screen
		// wrote.
		File file = new File(desktopSince(viewed).get(0).substring("open ".length()));
		assertThat(file.getName()).isEqualTo("techTemp.pdf");
		assertThat(Files.readAllBytes(file.toPath())).isEqualTo(Files.readAllBytes(second.toPath()));
	}
}
