/*
 * Drives the requirements revision screen. It refuses to open before requirements are defined,
 * fails to start its external tool, creates, renames and applies a Spider-CL checklist, and
 * uploads, replaces and views the filled checklist. The tests run in name order in one session,
 * and each depends on what the one before stored. SPIDER_CL is the expected address prefix; the
 * plan-phase tests append an option to it when they match recorded browse calls.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Requirement;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Revisar os Requisitos" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviseRequirementsUITest {

	private static final String ACTIVITY = MenuTree.REVISE_REQUIREMENTS;
	/**
	 * Package-private so that DoTechViabilityUITest and IdentifySuppliersUITest compare their
	 * browse calls with the same prefix.
	 */
	static final String SPIDER_CL = "http://127.0.0.1:8080/spider_cl/?login=admin&password=d47674ac2c7e54972b55dccb0338e717&option=";

	@BeforeClass
	public static void setUp() throws Exception {
		// Requirements definition is left open so that the first test sees the refusal.
		seed("Projeto Beta", MenuTree.NEEDS, MenuTree.STAKEHOLDERS);
		TestData.seedConfig("spider_cl", null);
		startProgram("Projeto Beta");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilRequirementsAreDefined() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Definir e Priorizar os Requisitos deve ser finalizada primeiro");
		// Finishing it lets the later tests reach the screen.
		finish(MenuTree.DEFINE_REQUIREMENTS);
	}

	@Test
	public void b_requirementsToolIsStartedAndTheScreenStaysUsable() {
		ReviseRequirementsUI screen = open(ACTIVITY);
		driver.click(screen, "jBSeeRequirements");
		// OSRMT (Osrmt/Osrmt.jar) is not installed here
		ok("Não foi possível iniciar a ferramenta.");
		// After the tool fails the screen still answers clicks, and applying with no checklist is
		// refused.
		driver.click(screen, "jBChecklist1");
		ok("O checklist ainda não foi criado!");
	}

	@Test
	public void c_checklistIsCreatedRenamedAndApplied() {
		ReviseRequirementsUI screen = open(ACTIVITY);
		int created = desktop.size();
		driver.click(screen, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Revisão v1");
		ok("Operação realizada com sucesso!");
		// Creating makes one browse call ending in option 2, and the stored checklist carries this
		// activity as its function.
		assertThat(desktopSince(created)).containsExactly("browse " + SPIDER_CL + "2");
		assertThat(stored(Checklist.class)).extracting(Checklist::getFunction, Checklist::getChecklist)
				.containsExactly(org.assertj.core.groups.Tuple.tuple(ACTIVITY, "Revisão v1"));

		ReviseRequirementsUI shown = open(ACTIVITY);
		assertThat(text(shown, "jBChecklist1")).contains("Nome do Checklist: Revisão v1");
		driver.click(shown, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Revisão v2");
		ok("Operação realizada com sucesso!");
		// Naming the checklist again updates the one row instead of adding a second.
		assertThat(stored(Checklist.class)).extracting(Checklist::getChecklist).containsExactly("Revisão v2");

		int applied = desktop.size();
		driver.click(shown, "jBChecklist1");
		ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Revisão v2");
		// The browse call may come after the dialog, so the test waits; applying ends in option 0.
		waitFor("Spider-CL opened", () -> desktop.size() > applied);
		assertThat(desktopSince(applied)).containsExactly("browse " + SPIDER_CL + "0");
	}

	@Test
	public void d_filledChecklistIsUploadedReplacedAndViewed() throws Exception {
		ReviseRequirementsUI screen = open(ACTIVITY);
		assertThat(enabled(screen, "jBReadFile")).isFalse();
		driver.click(screen, "jBLoadFile");
		driver.chooseFile(ProgramDriver.uploadFile("revisao1.pdf", "primeira revisao"));
		ok("Operação realizada com sucesso!");
		// Retried because the upload enables viewing only after its dialog.
		eventually(() -> assertThat(enabled(screen, "jBReadFile")).isTrue());

		ReviseRequirementsUI shown = open(ACTIVITY);
		driver.click(shown, "jBLoadFile");
		File second = ProgramDriver.uploadFile("revisao2.pdf", "segunda revisao");
		driver.chooseFile(second);
		ok("Operação realizada com sucesso!");
		// A single Requirement row holds the latest uploaded file.
		assertThat(stored(Requirement.class)).hasSize(1);
		assertThat(stored(Requirement.class).get(0).getChecklistFile()).isEqualTo(Files.readAllBytes(second.toPath()));

		int calls = desktop.size();
		driver.click(shown, "jBReadFile");
		waitFor("checklist opened", () -> desktop.size() > calls);
		// Stripping "open " from the recorded call gives the written file, reqTemp.pdf, whose
		// bytes must match the second upload.
		File viewed = new File(desktopSince(calls).get(0).substring("open ".length()));
		assertThat(viewed.getName()).isEqualTo("reqTemp.pdf");
		assertThat(Files.readAllBytes(viewed.toPath())).isEqualTo(Files.readAllBytes(second.toPath()));
	}
}
