/*
 * Drives the decision screen of a monitoring iteration against a freshly seeded database. It
 * checks that the screen is refused until the supplier-process monitoring is finished, and that
 * date, status, considerations, disallowances and sanctions are stored as one record per
 * iteration. It also checks the PDF export, that reopening and saving alters that record, that
 * iteration 2 starts empty, and the finished toggle. The tests run in name order on shared static
 * state: b creates the decision, c exports b's values before d changes status and sanctions, and f
 * works on the screen of iteration 1.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.ProgramDriver.field;
import static br.alrorio.spider.acq.TestData.db;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.DecisionMaking;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Realizar Tomada de Decisão": the decision on a monitoring iteration (date, status,
 * considerations, glosas, sanctions) and its PDF.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DecisionMakingUITest {

	private static ProgramDriver driver;
	private static Project project;
	private static Iteration first;
	private static Iteration second;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		User user = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Gerente"));
		project = TestData.seedProject("Projeto Alfa", user);
		project.setPlanCompleted(true);
		project.setSelectCompleted(true);
		db().silentUpdate(project);
		first = db().getIterationByProject(project, "1", "monitor");
		second = TestData.seedIteration(project, "2", "monitor");
		// Every listed activity is finished on iteration 1 only; test a expects iteration 2 to be
		// refused with the name of the last one.
		TestData.finish(project, first, "Desenvolver Plano de Inserção", "Realizar Reunião Inicial",
				"Estabelecer Canal de Comunicação", "Selecionar e Gerenciar Interfaces do S&SC",
				"Trocar Informações Sobre Progresso Técnico", "Revisar o Desempenho do Fornecedor",
				"Revisar os Termos Contratuais", "Acordar Alterações", "Acompanhar Problemas",
				"Monitorar os Processos do Fornecedor");
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		driver.maximize();
		driver.selectProject("Projeto Alfa");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * The result is cast to DecisionMakingUI through the generic screen(), so a refusal dialog
	 * here makes the cast fail.
	 */
	private static DecisionMakingUI open(String iteration) {
		driver.openMenu("Monitorar Aquisição", "Iteração " + iteration, "Realizar Tomada de Decisão");
		return driver.screen();
	}

	/**
	 * This variant reads text areas; the free-text fields of this screen are all JTextArea.
	 */
	private static String text(Object screen, String name) {
		return ProgramDriver.execute(() -> ((JTextArea) field(screen, name)).getText());
	}

	@Test
	public void a_refusedUntilTheSupplierProcessesAreMonitored() {
		// Goes through openMenu directly, since open() would cast the refused result.
		driver.openMenu("Monitorar Aquisição", "Iteração 2", "Realizar Tomada de Decisão");
		driver.ok("A atividade Monitorar os Processos do Fornecedor deve ser finalizada primeiro");
		assertThat(driver.<Component>screen() instanceof DecisionMakingUI).isFalse();
	}

	@Test
	public void b_storesTheDecisionOfTheIteration() {
		DecisionMakingUI screen = open("1");
		// The date is typed in day/month/year form and read back through
		// SupportFunctions.dateFormat, which must produce the same pattern.
		driver.typeDate(screen, "dFDate", "20/05/2025");
		driver.choose(screen, "jCBStatus", "Aceito com Considerações");
		driver.type(screen, "jTAObservations", "Entregar manual revisado");
		driver.type(screen, "jTADisallowances", "Glosa de dez por cento");
		driver.type(screen, "jTASanctions", "Advertencia formal");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		ArrayList<DecisionMaking> decisions = db().getObjectByProjectAndIteration(DecisionMaking.class, project, first);
		// One decision per iteration, created by this first save.
		assertThat(decisions).hasSize(1);
		DecisionMaking decision = decisions.get(0);
		assertThat(SupportFunctions.dateFormat(decision.getTermDate())).isEqualTo("20/05/2025");
		assertThat(decision.getStatus()).isEqualTo("Aceito com Considerações");
		assertThat(decision.getObservations()).isEqualTo("Entregar manual revisado");
		assertThat(decision.getDisallowances()).isEqualTo("Glosa de dez por cento");
		assertThat(decision.getSanctions()).isEqualTo("Advertencia formal");
	}

	@Test
	public void c_exportsTheDecisionAsPdf() throws Exception {
		DecisionMakingUI screen = open("1");
		driver.click(screen, "jBExport");
		driver.dismissIfShown("Não foi possível", 20000);
		// Runs before test d, so the PDF still carries the sanctions typed in test b.
		File[] pdfs = ProgramDriver.pdfs("_TomadaDecisao_");
		assertThat(pdfs).hasSize(1);
		assertThat(pdfs[0].length()).isGreaterThan(0);
		assertThat(ProgramDriver.pdfText(pdfs[0])).contains("20/05/2025", "Entregar manual revisado",
				"Glosa de dez por cento", "Advertencia formal");
	}

	@Test
	public void d_reloadsAndAltersTheOneDecision() {
		DecisionMakingUI screen = open("1");
		// The combo reloads the stored status as its selected item, proving the record is read
		// back into the form.
		assertThat(ProgramDriver.execute(() -> ((JComboBox) field(screen, "jCBStatus")).getSelectedItem())).isEqualTo("Aceito com Considerações");
		assertThat(text(screen, "jTASanctions")).isEqualTo("Advertencia formal");
		driver.choose(screen, "jCBStatus", "Não Aceito");
		driver.type(screen, "jTASanctions", "Multa contratual");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		ArrayList<DecisionMaking> decisions = db().getObjectByProjectAndIteration(DecisionMaking.class, project, first);
		// Still one row after the change, so the save updated the existing decision.
		assertThat(decisions).hasSize(1);
		assertThat(decisions.get(0).getStatus()).isEqualTo("Não Aceito");
		assertThat(decisions.get(0).getSanctions()).isEqualTo("Multa contratual");
	}

	@Test
	public void e_theSecondIterationStartsEmpty() {
		// Finishing only this one activity on iteration 2 is enough for the screen to open there,
		// matching the activity named in the refusal of test a.
		TestData.finish(project, second, "Monitorar os Processos do Fornecedor");
		DecisionMakingUI screen = open("2");
		assertThat(text(screen, "jTAObservations")).isEmpty();
		assertThat(text(screen, "jTASanctions")).isEmpty();
		// Export stays disabled while the iteration has no stored decision.
		assertThat(((JButton) field(screen, "jBExport")).isEnabled()).isFalse();
		// Opening the screen alone stores nothing for iteration 2.
		assertThat(db().getObjectByProjectAndIteration(DecisionMaking.class, project, second)).isEmpty();
	}

	@Test
	public void f_finishesAndReopensTheActivity() {
		DecisionMakingUI screen = open("1");
		// First click finishes and the second reopens, both on the same open screen.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertThat(db().getFunctionByNameAndProjectAndIteration("Realizar Tomada de Decisão", project, first).get(0).isFinished()).isTrue();
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertThat(db().getFunctionByNameAndProjectAndIteration("Realizar Tomada de Decisão", project, first).get(0).isFinished()).isFalse();
	}
}
