/*
 * Drives the issue-following screen of the monitoring phase through one program run shared by
 * three tests, which run in name order. The setup finishes the change-agreement activity only for
 * the first iteration and then adds a second iteration, so the second iteration's menu entry is
 * refused while the first one opens. Test b leaves its screen open, and test c uses that screen to
 * finish the activity.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Acompanhar Problemas": the issues of the project are followed in Redmine.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewProblemsUITest {

	private static final String ACTIVITY = "Acompanhar Problemas";
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		TestData.finish(project, first, "Acordar Alterações");
		iteration("2");
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilTheChangesAreAgreed() {
		driver.openMenu("Monitorar Aquisição", "Iteração 2", ACTIVITY);
		driver.ok("A atividade Acordar Alterações deve ser finalizada primeiro");
		// The cast picks AssertJ's Object overload. The screen getter hands back whatever screen
		// type the caller expects.
		assertThat((Object) driver.screen()).isNotInstanceOf(ViewProblemsUI.class);
	}

	@Test
	public void b_theIssuesOfTheProjectAreListedInRedmine() {
		ViewProblemsUI screen = open(driver, "1", ACTIVITY);
		driver.click(screen, "jButton2");
		assertThat(lastDesktopCall()).isEqualTo("browse http://127.0.0.1:8080/redmine/projects/projeto-alfa/issues");
	}

	@Test
	public void c_theActivityIsFinishedForTheIteration() {
		// Reuses the screen that the previous test opened. If this test runs alone, there is no
		// screen to click on.
		ViewProblemsUI screen = driver.screen();
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		// Finishing applies only to the first iteration's row of the activity for the project.
		assertThat(db().getFunctionByNameAndProjectAndIteration(ACTIVITY, project, first).get(0).isFinished()).isTrue();
	}
}
