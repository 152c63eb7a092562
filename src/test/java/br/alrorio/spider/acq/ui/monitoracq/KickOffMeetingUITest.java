/*
 * Drives the kick-off meeting screen of a monitoring iteration. It checks that the screen is
 * refused until that iteration's insertion plan is finished, and that saving needs the minutes
 * file. It also checks that date, description and minutes are stored as one record per iteration,
 * that a second save alters that record and keeps the minutes, that the minutes open from the
 * table, and that the finish toggle is per iteration. The project, the first iteration and helpers
 * such as open, text, cell, rowCount, logActions and lastOpened come from the static import of
 * MonitorPhaseData. Tests run in name order on one screen: c and e reuse the screen left open by b
 * and d.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.KickOff;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Realizar Reunião Inicial": the kick-off meeting of a monitoring iteration (date, description,
 * minutes), one record per iteration.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KickOffMeetingUITest {

	/**
	 * Used as the menu label, as the function name in lookups and as the key of the action log, so
	 * all three must match.
	 */
	private static final String ACTIVITY = "Realizar Reunião Inicial";
	private static ProgramDriver driver;
	private static Iteration second;
	private static File minutes;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		// Iteration 2 gets no prerequisites finished here, which test a relies on.
		second = iteration("2");
		// Only iteration 1's insertion plan is finished, so only iteration 1 opens.
		TestData.finish(project, first, "Desenvolver Plano de Inserção");
		// Kept so that the stored and viewed minutes can be compared byte for byte.
		minutes = ProgramDriver.uploadFile("ata.pdf", "ata da reuniao inicial");
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Every lookup is scoped to project and iteration, so records of the two iterations are
	 * counted separately.
	 */
	private static ArrayList<KickOff> kickOffs(Iteration iteration) {
		return db().getObjectByProjectAndIteration(KickOff.class, project, iteration);
	}

	@Test
	public void a_refusedUntilTheInsertionPlanOfTheIterationIsFinished() {
		driver.openMenu("Monitorar Aquisição", "Iteração 2", ACTIVITY);
		driver.ok("A atividade Desenvolver Plano de Inserção deve ser finalizada primeiro");
		// The cast to Object makes the generic screen() return Object instead of being cast to a
		// screen type, so the refusal can be asserted without a ClassCastException.
		assertThat((Object) driver.screen()).isNotInstanceOf(KickOffMeetingUI.class);
	}

	@Test
	public void b_savingNeedsTheMinutes() {
		KickOffMeetingUI screen = open(driver, "1", ACTIVITY);
		driver.type(screen, "jTAObservations", "Apresentação das equipes");
		driver.click(screen, "jBSave");
		// The description is typed, but with no minutes attached the save is refused and nothing
		// is stored.
		driver.ok("Você deve anexar o arquivo referente à ata da reunião.");
		assertThat(kickOffs(first)).isEmpty();
	}

	@Test
	public void c_recordsTheMeetingOfTheIteration() throws Exception {
		KickOffMeetingUI screen = driver.screen();
		driver.typeDate(screen, "dFDate", "10/03/2031");
		driver.click(screen, "jBFile");
		driver.chooseFile(minutes);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		ArrayList<KickOff> stored = kickOffs(first);
		assertThat(stored).hasSize(1);
		assertThat(stored.get(0).getDescription()).isEqualTo("Apresentação das equipes");
		assertThat(SupportFunctions.dateFormat(stored.get(0).getTermDate())).isEqualTo("10/03/2031");
		assertThat(stored.get(0).getMeeting()).isEqualTo(Files.readAllBytes(minutes.toPath()));
		// Row 0, column 0 of the table shows the stored date.
		assertThat(cell(screen, "jTKickOff", 0, 0)).isEqualTo("10/03/2031");
		// The first save is logged as a single "Cadastrou" action.
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou");
	}

	@Test
	public void d_reopenedItShowsTheMeetingAndSavingAltersTheSameRecord() throws Exception {
		KickOffMeetingUI screen = open(driver, "1", ACTIVITY);
		assertThat(text(screen, "jTAObservations")).isEqualTo("Apresentação das equipes");
		// Reopening loads the one stored meeting into the form and the table.
		assertThat(rowCount(screen, "jTKickOff")).isEqualTo(1);
		driver.type(screen, "jTAObservations", "Apresentação das equipes e do cronograma");
		driver.typeDate(screen, "dFDate", "11/03/2031");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		ArrayList<KickOff> stored = kickOffs(first);
		assertThat(stored).hasSize(1);
		assertThat(stored.get(0).getDescription()).isEqualTo("Apresentação das equipes e do cronograma");
		assertThat(SupportFunctions.dateFormat(stored.get(0).getTermDate())).isEqualTo("11/03/2031");
		// the minutes stored before are kept without a new attachment
		assertThat(stored.get(0).getMeeting()).isEqualTo(Files.readAllBytes(minutes.toPath()));
		// A save on the existing record is logged as "Alterou" after the earlier "Cadastrou".
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou", "Alterou");
	}

	@Test
	public void e_theMinutesOpenFromTheTable() throws Exception {
		// Works on the screen left open by test d.
		KickOffMeetingUI screen = driver.screen();
		// Clicking column 1 of the meeting row opens the stored minutes, which lastOpened returns
		// for comparison.
		driver.clickCell(screen, "jTKickOff", 0, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(minutes.toPath()));
	}

	@Test
	public void f_theSecondIterationHasAMeetingOfItsOwn() throws Exception {
		// Only now is iteration 2 allowed to open this screen.
		TestData.finish(project, second, "Desenvolver Plano de Inserção");
		KickOffMeetingUI screen = open(driver, "2", ACTIVITY);
		assertThat(rowCount(screen, "jTKickOff")).isZero();
		assertThat(text(screen, "jTAObservations")).isEmpty();
		driver.type(screen, "jTAObservations", "Reunião da segunda entrega");
		driver.click(screen, "jBFile");
		// A separate minutes file is attached to iteration 2.
		driver.chooseFile(ProgramDriver.uploadFile("ata2.pdf", "segunda ata"));
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		assertThat(kickOffs(second)).extracting(KickOff::getDescription).containsExactly("Reunião da segunda entrega");
		// Iteration 1 keeps the description from test d, so saving on iteration 2 did not touch
		// it.
		assertThat(kickOffs(first)).extracting(KickOff::getDescription).containsExactly("Apresentação das equipes e do cronograma");
	}

	@Test
	public void g_finishesAndReopensTheActivityOfTheIteration() {
		KickOffMeetingUI screen = open(driver, "1", ACTIVITY);
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		FunctionByProject function = db().getFunctionByNameAndProjectAndIteration(ACTIVITY, project, first).get(0);
		assertThat(function.isFinished()).isTrue();
		// Iteration 2 has no function row for this activity, so finishing on iteration 1 created
		// or changed nothing for it.
		assertThat(db().getFunctionByNameAndProjectAndIteration(ACTIVITY, project, second)).isEmpty();
		// A non-negative row means the menu shows iteration 1's entry with the " (Concluído)"
		// label.
		assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 1", ACTIVITY + " (Concluído)")).isNotNegative();

		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		assertThat(db().getFunctionByNameAndProjectAndIteration(ACTIVITY, project, first).get(0).isFinished()).isFalse();
		// After reopening, the label is gone from the menu.
		assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 1", ACTIVITY + " (Concluído)")).isNegative();
	}
}
