/*
 * Checks the iteration life cycle driven from the main window's menu. The tests run in name order
 * on one program. Test a tries to finish iteration 1 while one required activity is still open.
 * Test b finishes that activity and then the iteration, which also opens acceptance iteration 1.
 * Test c finds the finished iteration read-only, d adds iteration 2, and e shows that iteration 2
 * gets fresh records. The kick-off record seeded for iteration 1 lets the tests tell the two
 * iterations' records apart.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.KickOff;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The monitoring iterations in the main window's menu: "Finalizar Iteração N" (right click on the
 * iteration), refused while an activity is unfinished, which opens acceptance iteration N, and
 * "Nova Iteração" (right click on "Monitorar Aquisição"), whose activities start anew.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorIterationTest {

	/**
	 * The one activity left unfinished that finishing the iteration requires; test b finishes it.
	 */
	private static final String LAST = "Monitorar os Processos do Fornecedor";
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		// every activity of the first iteration is finished but the supplier processes and the
		// decision ("Realizar Tomada de Decisão"), which finishing an iteration does not require
		String[] finished = Arrays.copyOf(MenuTree.monAcqOptions, MenuTree.monAcqOptions.length - 2);
		TestData.finish(project, first, finished);
		KickOff kickOff = new KickOff();
		kickOff.setDescription("Reunião da primeira entrega");
		kickOff.setTermDate(date("10/03/2031"));
		kickOff.setMeeting("%PDF-1.4 ata".getBytes());
		kickOff.setProject(project);
		kickOff.setIteration(first);
		// Inserted directly, so the read-only screen in test c has data to show.
		db().silentInsert(kickOff);
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_anIterationWithAnUnfinishedActivityIsNotFinished() {
		// The first argument is the popup item and the rest is the tree path right-clicked.
		driver.popupMenu("Finalizar Iteração 1", "Monitorar Aquisição", "Iteração 1");
		// The irreversibility warning comes first; the refusal appears only after it is confirmed.
		driver.yes("Você não poderá mais alterar as informações cadastradas nesta fase do projeto");
		driver.ok("Você deve primeiro concluir todas as atividades desta iteração");
		assertThat(db().getIterationByProject(project, "1", "monitor").isCompleted()).isFalse();
		// The refused attempt created no acceptance iteration.
		assertThat(db().getObjectByProject(Iteration.class, project)).hasSize(1);
	}

	@Test
	public void b_finishingTheLastActivityLetsTheIterationBeFinished() {
		MonitorSupplierProcessesUI screen = open(driver, "1", LAST);
		// Ticking the finished box saves at once and shows the success message.
		driver.click(screen, "jCBFinished");
		driver.ok("Operação realizada com sucesso!");

		driver.popupMenu("Finalizar Iteração 1", "Monitorar Aquisição", "Iteração 1");
		driver.yes("Você não poderá mais alterar as informações cadastradas nesta fase do projeto");
		driver.ok("Operação realizada com sucesso!");

		assertThat(db().getIterationByProject(project, "1", "monitor").isCompleted()).isTrue();
		// The acceptance iteration takes the same number as the finished monitoring iteration and
		// starts open.
		Iteration accept = db().getIterationByProject(project, "1", "accept");
		assertThat(accept.isCompleted()).isFalse();
		// menuRow is negative when the path is absent; the "(Concluído)" suffix marks a finished
		// iteration.
		assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 1 (Concluído)")).isNotNegative();
		assertThat(driver.menuRow("Aceitação pelo Cliente", "Iteração 1", "Revisar Plano de Testes")).isNotNegative();
	}

	@Test
	public void c_theActivitiesOfAFinishedIterationCanNoLongerBeChanged() {
		KickOffMeetingUI kickOff = open(driver, "1", "Realizar Reunião Inicial");
		// Stored data is still shown, while the save and finish controls are hidden.
		assertThat(text(kickOff, "jTAObservations")).isEqualTo("Reunião da primeira entrega");
		assertThat(visible(kickOff, "jBSave")).isFalse();
		assertThat(visible(kickOff, "jCBFinished_")).isFalse();
		MonitorSupplierProcessesUI processes = open(driver, "1", LAST);
		assertThat(visible(processes, "jBSave")).isFalse();
		assertThat(visible(processes, "jCBFinished")).isFalse();
	}

	@Test
	public void d_aNewIterationIsCreatedWithItsActivities() {
		driver.popupMenu("Nova Iteração", "Monitorar Aquisição");
		driver.yes("Você não poderá excluir uma iteração após sua criação");

		Iteration second = db().getIterationByProject(project, "2", "monitor");
		assertThat(second.isCompleted()).isFalse();
		// Every activity of the phase appears under the new iteration.
		for (String activity : MenuTree.monAcqOptions) {
			assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 2", activity)).as(activity).isNotNegative();
		}
		// Nothing carries over as finished, although iteration 1's kick-off was finished.
		assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 2", "Realizar Reunião Inicial (Concluído)")).isNegative();
	}

	@Test
	public void e_theNewIterationKeepsItsOwnRecords() throws Exception {
		driver.openMenu("Monitorar Aquisição", "Iteração 2", "Realizar Reunião Inicial");
		// Opening is refused until the plan activity of this iteration is finished.
		driver.ok("A atividade Desenvolver Plano de Inserção deve ser finalizada primeiro");

		Iteration second = db().getIterationByProject(project, "2", "monitor");
		TestData.finish(project, second, "Desenvolver Plano de Inserção");
		KickOffMeetingUI screen = open(driver, "2", "Realizar Reunião Inicial");
		assertThat(visible(screen, "jBSave")).isTrue();
		// The table is empty despite the kick-off stored for iteration 1.
		assertThat(rowCount(screen, "jTKickOff")).isZero();
		driver.type(screen, "jTAObservations", "Reunião da segunda entrega");
		driver.click(screen, "jBFile");
		driver.chooseFile(ProgramDriver.uploadFile("ata2.pdf", "segunda ata"));
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		assertThat(db().getObjectByProjectAndIteration(KickOff.class, project, second))
				.extracting(KickOff::getDescription).containsExactly("Reunião da segunda entrega");
		// The iteration 1 record is left unchanged by the save in iteration 2.
		assertThat(db().getObjectByProjectAndIteration(KickOff.class, project, first))
				.extracting(KickOff::getDescription).containsExactly("Reunião da primeira entrega");
	}
}
