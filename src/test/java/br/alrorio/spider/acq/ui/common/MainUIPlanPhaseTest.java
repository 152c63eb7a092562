/*
 * UI tests for finishing the plan phase from the phase node's popup menu, run in name order on one
 * seeded project. setUp finishes three activities and stores a unit and a skill. Test a finishes
 * ten more activities through their screens. Test b checks that the phase refuses to finish while
 * the distribution activity is still open, and c finishes that activity and completes the phase.
 * Test d checks that every plan screen is read-only afterwards. The helpers seed, open, ok,
 * waitFor, visible and stored, along with the shared driver and project, come from PlanTestSupport
 * through its static import.
 */
package br.alrorio.spider.acq.ui.common;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Skill;
import br.alrorio.spider.acq.ui.planacq.DefineAcqStrategyUI;
import br.alrorio.spider.acq.ui.planacq.DefineStakeholdersUI;
import br.alrorio.spider.acq.ui.planacq.SendPackageUI;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.awt.Component;

import javax.swing.JMenuItem;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.JMenuItemFixture;
import org.assertj.swing.fixture.JTreeFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Right-click "Preparar Aquisição" → "Finalizar Preparar Aquisição", refused while an
 * activity of the phase is unfinished; once done the phase "Selecionar Fornecedor" opens and the
 * plan screens are read-only.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainUIPlanPhaseTest {

	@BeforeClass
	public static void setUp() throws Exception {
		seed("Projeto Mi");
		// the activities whose screens other tests cover; the others are finished below through their screens
		finish(MenuTree.NEEDS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.ESTABLISH_PACKAGE);
		// The unit is stored with no project, while the skill is tied to the project. That skill
		// is the one row d later finds in the stakeholders skill table.
		OrganizationalUnit unit = new OrganizationalUnit();
		unit.setName("Unidade Central");
		TestData.db().silentInsert(unit);
		Skill skill = new Skill();
		skill.setName("Analista");
		skill.setDescription("Modela requisitos");
		skill.setProject(project);
		TestData.db().silentInsert(skill);
		// Started only after all seeding, so the program loads the finished activities and stored
		// rows.
		startProgram("Projeto Mi");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/** Right-clicks the phase node and picks the popup's item. */
	private static void endPhase(String item) {
		// Right-clicks the phase node to open its popup menu.
		new JTreeFixture(driver.robot, driver.menu()).rightClickRow(driver.menuRow(PHASE));
		// Passing true makes the matcher accept only items that are showing.
		GenericTypeMatcher<JMenuItem> matcher = new GenericTypeMatcher<JMenuItem>(JMenuItem.class, true) {
			protected boolean isMatching(JMenuItem candidate) {
				return item.equals(candidate.getText());
			}
		};
		// Waits until the popup item is found before clicking it.
		waitFor("popup item " + item, () -> !driver.robot.finder().findAll(matcher).isEmpty());
		new JMenuItemFixture(driver.robot, driver.robot.finder().find(matcher)).click();
	}

	/**
	 * Reads the project again on each call, so the checks see the state stored after the last
	 * action.
	 */
	private static Project storedProject() {
		return GuiActionRunner.execute(() -> TestData.db().getProjectByName("Projeto Mi"));
	}

	@Test
	public void a_activitiesAreFinishedInTurnThroughTheirScreens() {
		// Each pair holds a menu name and the name of that screen's finish checkbox; the supplier
		// identification screen uses "jCBFinished_". The distribution activity is left out here,
		// so that b is refused.
		String[][] activities = {{MenuTree.STAKEHOLDERS, "jCBFinished"}, {MenuTree.REVISE_REQUIREMENTS, "jCBFinished"},
				{MenuTree.TECHNICAL_VIABILITY, "jCBFinished"}, {MenuTree.STRATEGY, "jCBFinished"}, {MenuTree.SCHEDULE, "jCBFinished"},
				{MenuTree.MEASURE, "jCBFinished"}, {MenuTree.CRITERION_SSC, "jCBFinished"}, {MenuTree.CRITERION_SUPPLIERS, "jCBFinished"},
				{MenuTree.DEVELOP_PLAN_ACQ, "jCBFinished"}, {MenuTree.IDENTIFY_SUPPLIERS, "jCBFinished_"}};
		for (String[] activity : activities) {
			Component screen = open(activity[0]);
			driver.click(screen, activity[1]);
			ok("Operação realizada com sucesso!");
			// After each click, the stored function for that activity must be flagged finished.
			assertThat(GuiActionRunner.execute(() -> TestData.db().getFunctionByNameAndProject(activity[0], project).get(0).isFinished()))
					.as(activity[0]).isTrue();
		}
		// Waits until the last activity's node shows the finished suffix.
		waitFor("nodes marked finished", () -> driver.menuRow(PHASE, MenuTree.IDENTIFY_SUPPLIERS + " (Concluído)") > 0);
	}

	@Test
	public void b_refusedWhileAnActivityIsUnfinished() {
		endPhase("Finalizar Preparar Aquisição");
		driver.yes("Você não poderá mais alterar as informações cadastradas nesta fase do projeto");
		ok("Você deve primeiro concluir todas as atividades desta fase");
		assertThat(storedProject().isPlanCompleted()).isFalse();
		// Expanding the next phase is refused as well while the plan phase is not completed.
		driver.expandMenu(MenuTree.SELECT_SUPPLIER);
		ok("Você deve primeiro finalizar a fase anterior do projeto.");
	}

	@Test
	public void c_completedOnceEveryActivityIsFinished() {
		// Finishing the last open activity lets the next attempt succeed.
		SendPackageUI screen = open(MenuTree.DISTRIBUTE_DOCUMENTATION);
		driver.click(screen, "jCBFinished_");
		ok("Operação realizada com sucesso!");

		endPhase("Finalizar Preparar Aquisição");
		driver.yes("Você não poderá mais alterar as informações cadastradas nesta fase do projeto");
		ok("Operação realizada com sucesso!");
		assertThat(storedProject().isPlanCompleted()).isTrue();
		assertThat(storedProject().getStatus()).isEqualTo("Seleção do Fornecedor");
		// Checks >= 0 rather than > 0, because the relabeled phase node may sit at row 0.
		waitFor("phase marked finished", () -> driver.menuRow(PHASE + " (Concluído)") >= 0);

		driver.expandMenu(MenuTree.SELECT_SUPPLIER);
		// The next phase counts as open once it shows a child row and stays expanded without the
		// refusal dialog.
		waitFor("selection phase open", () -> driver.menuRow(MenuTree.SELECT_SUPPLIER, MenuTree.RECEIVE_PROPOSAL) > 0
				&& GuiActionRunner.execute(() -> driver.menu().isExpanded(driver.menuRow(MenuTree.SELECT_SUPPLIER))));
		assertThat(driver.dismissIfShown("finalizar a fase anterior", 1000)).isFalse();
	}

	@Test
	public void d_planScreensAreReadOnly() throws Exception {
		// Each row holds a menu name, the finish checkbox and an editing button that must also be
		// hidden, or null where none is checked.
		String[][] screens = {{MenuTree.STAKEHOLDERS, "jCBFinished", "jBSave"}, {MenuTree.REVISE_REQUIREMENTS, "jCBFinished", "jBLoadFile"},
				{MenuTree.TECHNICAL_VIABILITY, "jCBFinished", "jBLoadFile"}, {MenuTree.STRATEGY, "jCBFinished", "jBSave"},
				{MenuTree.SCHEDULE, "jCBFinished", null}, {MenuTree.MEASURE, "jCBFinished", null},
				{MenuTree.CRITERION_SSC, "jCBFinished", "jBSave"}, {MenuTree.CRITERION_SUPPLIERS, "jCBFinished", "jBSave"},
				{MenuTree.DEVELOP_PLAN_ACQ, "jCBFinished", "jBSave"}, {MenuTree.IDENTIFY_SUPPLIERS, "jCBFinished_", null},
				{MenuTree.DISTRIBUTE_DOCUMENTATION, "jCBFinished_", "jButton1"}};
		for (String[] read : screens) {
			Component screen = open(read[0]);
			assertThat(visible(screen, read[1])).as(read[0]).isFalse();
			if (read[2] != null) {
				assertThat(visible(screen, read[2])).as(read[0]).isFalse();
			}
			// The strategy screen also has to keep its checklist button disabled.
			if (screen instanceof DefineAcqStrategyUI) {
				assertThat(enabled(screen, "jBChecklist")).isFalse();
			}
		}

		DefineStakeholdersUI stakeholders = open(MenuTree.STAKEHOLDERS);
		// Clicking the skill row loads "Analista" into the form, but no delete prompt appears and
		// the single skill remains.
		driver.clickCell(stakeholders, "jTSkills", 0, 1);
		eventually(() -> assertThat(text(stakeholders, "jTFSkill")).isEqualTo("Analista"));
		assertThat(driver.dismissIfShown("Deseja excluir", 1500)).isFalse();
		assertThat(stored(Skill.class)).hasSize(1);
		// exporting stays available
		assertThat(visible(stakeholders, "jBClear1")).isTrue();
	}
}
