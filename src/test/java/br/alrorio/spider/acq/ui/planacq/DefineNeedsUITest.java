/*
 * Exercises the needs screen of a fresh project, with JUnit running the tests in name order. Each
 * test builds on the data the one before it left. a_ shows that a form missing two fields saves
 * nothing, and b_ saves all four fields, reopens the screen and alters one. c_ exports what b_
 * left, and d_ finishes and reopens the activity, then marks the project's plan completed so the
 * screen opens read-only. Checks go through the widgets, the stored rows and the activity log.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Need;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import org.assertj.core.groups.Tuple;
import org.assertj.swing.edt.GuiActionRunner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Estabelecer Necessidades e Resultados Pretendidos". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineNeedsUITest {

	private static final String ACTIVITY = MenuTree.NEEDS;

	@BeforeClass
	public static void setUp() throws Exception {
		start("Projeto Beta");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_incompleteFormIsNotSaved() {
		DefineNeedsUI screen = open(ACTIVITY);
		driver.type(screen, "jTANeed", "Sistema de estoque");
		driver.type(screen, "jTAScope", "Almoxarifado central");
		driver.click(screen, "jBSave");
		// Only need and scope were typed, so saving must raise no dialog within the wait and must
		// store no Need row.
		assertThat(driver.dismissIfShown("", 1500)).isFalse();
		assertThat(stored(Need.class)).isEmpty();
	}

	@Test
	public void b_needsAreStoredReloadedAndAltered() {
		DefineNeedsUI screen = open(ACTIVITY);
		driver.type(screen, "jTANeed", "Sistema de estoque");
		driver.type(screen, "jTAScope", "Almoxarifado central");
		driver.type(screen, "jTARestrictions", "Sem integracao com o ERP");
		driver.type(screen, "jTAResults", "Inventario em tempo real");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// Exactly one row must hold all four typed values.
		assertThat(stored(Need.class)).extracting(Need::getNeed, Need::getScope, Need::getRestrictions, Need::getResults)
				.containsExactly(Tuple.tuple("Sistema de estoque", "Almoxarifado central", "Sem integracao com o ERP", "Inventario em tempo real"));

		// Reopening proves the saved values are loaded back. Saving again updates that same row
		// rather than adding one, which is why a single scope is stored and the log reads a
		// registration followed by an alteration.
		screen = open(ACTIVITY);
		assertThat(text(screen, "jTANeed")).isEqualTo("Sistema de estoque");
		assertThat(text(screen, "jTAResults")).isEqualTo("Inventario em tempo real");
		driver.type(screen, "jTAScope", "Almoxarifado central e filiais");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		assertThat(stored(Need.class)).extracting(Need::getScope).containsExactly("Almoxarifado central e filiais");
		assertThat(logged(ACTIVITY)).containsExactly("Cadastrou", "Alterou");
	}

	@Test
	public void c_needsAreExportedAsPdf() throws Exception {
		DefineNeedsUI screen = open(ACTIVITY);
		// Desktop calls made before the export are skipped, so exactly one new call is expected:
		// an open of the exported file.
		int opened = desktop.size();
		driver.click(screen, "jBExport");
		assertThat(pdf("ProjetoBeta_NecessidadeAquisicao_")).contains("Sistema de estoque", "Almoxarifado central e filiais",
				"Sem integracao com o ERP", "Inventario em tempo real");
		assertThat(desktopSince(opened)).hasSize(1).allMatch(call -> call.startsWith("open ") && call.contains("NecessidadeAquisicao"));
	}

	@Test
	public void d_activityIsFinishedAndReopenedAndHidesSavingOncePlanIsCompleted() {
		DefineNeedsUI screen = open(ACTIVITY);
		// The same box both finishes and, on a second click, reopens the activity; the stored flag
		// for this activity flips from true to false.
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(true);
		// A finished activity is shown in the menu with the Concluído suffix appended to its name.
		assertThat(driver.menuRow(PHASE, ACTIVITY + " (Concluído)")).isPositive();

		screen = open(ACTIVITY);
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(false);

		// as finishing the plan phase leaves the project
		GuiActionRunner.execute(() -> {
			project.setPlanCompleted(true);
			return TestData.db().silentUpdate(project);
		});
		// With the plan completed, saving and finishing are hidden while export and the stored
		// text stay available.
		screen = open(ACTIVITY);
		assertThat(visible(screen, "jBSave")).isFalse();
		assertThat(visible(screen, "jCBFinished_")).isFalse();
		assertThat(visible(screen, "jBExport")).isTrue();
		assertThat(text(screen, "jTANeed")).isEqualTo("Sistema de estoque");
	}
}
