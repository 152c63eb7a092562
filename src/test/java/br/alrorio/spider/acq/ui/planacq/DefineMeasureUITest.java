/*
 * Drives the measurement-plan screen of a seeded project through the running program and checks
 * the web addresses its ten buttons hand to the desktop. JUnit runs the tests in name order
 * against one program started in setUp. That order matters: a_ sees the screen refused, then
 * finishes the schedule activity so that b_ can open it. b_ clicks five buttons on the first tab
 * and five on the Projeto tab, and expects the ten addresses in that order.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Estabelecer Plano de Medição", whose ten buttons open Spider-MPlan's web pages for
 * the organizational unit and the project (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineMeasureUITest {

	private static final String ACTIVITY = MenuTree.MEASURE;
	private static final String SPIDER_MP = "browse http://127.0.0.1:8080/spider_mp/index.zul?login=admin&password=d47674ac2c7e54972b55dccb0338e717"
			+ "&organization=unidade-sao-paulo";

	@BeforeClass
	public static void setUp() throws Exception {
		// Every earlier activity is seeded as finished except the schedule, which a_ finishes
		// itself after checking the refusal.
		seed("Projeto Ágil Zeta", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY, MenuTree.STRATEGY);
		TestData.seedConfig("spider_mp", "spider_mp");
		// The expected addresses carry unidade-sao-paulo as the organization, matching the name
		// given to this unit.
		OrganizationalUnit unit = new OrganizationalUnit();
		unit.setName("Unidade São Paulo");
		unit.setOwner("Ana");
		unit.setCnpj("12.345.678/0001-90");
		unit.setSector("Público");
		unit.setSize("Grande");
		unit.setType("Adquirente");
		unit.setLevel("G");
		TestData.db().silentInsert(unit);
		startProgram("Projeto Ágil Zeta");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilScheduleIsDefined() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Definir Cronograma da Aquisição deve ser finalizada primeiro");
		finish(MenuTree.SCHEDULE);
	}

	@Test
	public void b_organizationalAndProjectPagesOfSpiderMPlanAreOpened() throws Exception {
		DefineMeasureUI screen = open(ACTIVITY);
		List<String> expected = new ArrayList<String>();
		// The size taken before any click is the starting point handed to desktopSince, so entries
		// left by earlier activity are not compared.
		int calls = desktop.size();
		String[] organizational = {"jBDefineCycle", "jBMilestones", "jBCost", "jBDefineCycle1", "jBMilestones1"};
		for (int i = 0; i < organizational.length; i++) {
			driver.click(screen, organizational[i]);
			// Organizational buttons get options 1 to 5 from i + 1; the third one, jBCost, must
			// produce option=3.
			expected.add(SPIDER_MP + "&option=" + (i + 1));
		}
		tab(screen, "jTabbedPane1", "Projeto");
		String[] project = {"jBDefineCycle2", "jBMilestones2", "jBCost1", "jBDefineCycle3", "jBMilestones3"};
		for (int i = 0; i < project.length; i++) {
			driver.click(screen, project[i]);
			// Project buttons continue the numbering with i + 6, so jBDefineCycle2 at i = 0
			// expects option=6 and jBMilestones3 at i = 4 expects option=10.
			expected.add(SPIDER_MP + "&project=projeto-agil-zeta&option=" + (i + 6));
		}
		// The check is retried because the calls need not be recorded when the last click returns,
		// and containsExactlyElementsOf also demands click order.
		eventually(() -> assertThat(desktopSince(calls)).containsExactlyElementsOf(expected));
	}
}
