package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Definir Cronograma da Aquisição", whose three buttons start OpenProj
 * (OpenProj/openproj.jar, not installed here: the program says it could not start it and the
 * screen stays usable). Finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineScheduleUITest {

	private static final String ACTIVITY = MenuTree.SCHEDULE;

	@BeforeClass
	public static void setUp() throws Exception {
		start("Projeto Epsilon", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY);
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilStrategyIsDeveloped() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Desenvolver Estratégia de Aquisição deve ser finalizada primeiro");
		finish(MenuTree.STRATEGY);
	}

	@Test
	public void b_eachButtonStartsOpenProj() {
		DefineScheduleUI screen = open(ACTIVITY);
		for (String button : new String[] {"jBDefineCycle", "jBMilestones", "jBCost"}) {
			driver.click(screen, button);
			ok("Não foi possível iniciar a ferramenta.");
		}
		assertThat(visible(screen, "jCBFinished")).isTrue();
		assertThat((Object) driver.screen()).isSameAs(screen);
	}
}
