/*
 * Drives the change-negotiation screen end to end through one shared ProgramDriver. The tests run
 * in name order, so each starts from the screen and database state the previous one left, and
 * running one alone or renaming it breaks the later ones. setUp seeds the project and finishes the
 * prerequisite activities: all of them in iteration 1, only the first in iteration 2. It also
 * inserts Redmine projects and issues and prepares an amendment file. The tests then check the
 * gate on iteration 2, assess and re-assess the project's issues, export them, and add, alter and
 * delete contract versions before checking that a new issue starts blank.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.IssueAssessment;
import br.alrorio.spider.acq.jpa.entities.Iteration;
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
 * "Acordar Alterações": the change requests of the project, read from Redmine, are assessed
 * (operational, technical and business viability, agreement) and the contract is updated.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NegotiateChangesUITest {

	private static final String ACTIVITY = "Acordar Alterações";
	/**
	 * Prerequisites in the order the screen checks them: test a expects the refusals to name the
	 * second and then the third entry.
	 */
	private static final String[] BEFORE = {"Trocar Informações Sobre Progresso Técnico",
			"Revisar o Desempenho do Fornecedor", "Revisar os Termos Contratuais"};
	/**
	 * Text-area names in tab order; answer() relies on the index ranges 0–3 operational, 4–7
	 * technical, 8–11 business and 12 agreement.
	 */
	private static final String[] ANSWERS = {"jTAOperational1", "jTAOperational2", "jTAOperational3", "jTAOperational4",
			"jTATechnical1", "jTATechnical2", "jTATechnical3", "jTATechnical4",
			"jTAProject1", "jTAProject2", "jTAProject3", "jTAProject4", "jTANegotiation"};
	/**
	 * Started once in setUp and shared by every test, so the open screen carries over from one
	 * test to the next.
	 */
	private static ProgramDriver driver;
	/**
	 * Only used to reach the prerequisite refusals of test a.
	 */
	private static Iteration second;
	/**
	 * Attached as the new contract version in test g; its bytes are compared with the stored
	 * contract in g and h.
	 */
	private static File amendment;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		second = iteration("2");
		TestData.finish(project, first, BEFORE);
		// Only the first prerequisite is finished in iteration 2, which leaves the other two for
		// test a to trip over.
		TestData.finish(project, second, BEFORE[0]);
		// Issue 32 belongs to the other project; test b expects exactly two rows (31 and 33), so
		// the list must leave it out.
		TestData.sql("INSERT INTO redmine.projects (id, name, identifier) VALUES (7, 'Projeto Alfa', 'projeto-alfa'), (8, 'Outro', 'outro')",
				"INSERT INTO redmine.issues (id, project_id, tracker_id, status_id, subject, created_on) VALUES "
						+ "(31, 7, 2, 1, 'Incluir relatório de vendas', '2031-04-01 10:00:00'), "
						+ "(32, 8, 1, 1, 'Issue de outro projeto', '2031-04-02 10:00:00'), "
						+ "(33, 7, 1, 2, 'Corrigir cálculo de impostos', '2031-04-03 10:00:00')");
		amendment = ProgramDriver.uploadFile("aditivo.pdf", "termo aditivo do contrato");
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Selects each tab before typing into the areas placed on it. The text is prefix, tab word and
	 * a number from 1 to 4; for example, index 5 with prefix "Relatório" gives "Relatório técnica
	 * 2" because 5 − 3 = 2, which test c reads back.
	 */
	private static void answer(Object screen, String prefix) {
		driver.selectTab(screen, "jTabbedPane1", "Viabilidade Operacional");
		for (int i = 0; i < 4; i++) {
			driver.type(screen, ANSWERS[i], prefix + " operacional " + (i + 1));
		}
		driver.selectTab(screen, "jTabbedPane1", "Viabilidade Técnica");
		for (int i = 4; i < 8; i++) {
			driver.type(screen, ANSWERS[i], prefix + " técnica " + (i - 3));
		}
		driver.selectTab(screen, "jTabbedPane1", "Viabilidade de Negócio");
		// i runs 8..11, so i − 7 numbers the business answers 1..4.
		for (int i = 8; i < 12; i++) {
			driver.type(screen, ANSWERS[i], prefix + " negócio " + (i - 7));
		}
		driver.selectTab(screen, "jTabbedPane1", "Acordo Entre as Partes Envolvidas");
		driver.type(screen, "jTANegotiation", prefix + " acordo");
	}

	/**
	 * Read fresh from the database on every call; g and h index it, with entry 0 the seeded
	 * contract and entry 1 the version added in g.
	 */
	private static ArrayList<ContractFinal> contracts() {
		return db().getObjectByProject(ContractFinal.class, project);
	}

	@Test
	public void a_refusedUntilProgressPerformanceAndTermsAreAllFinished() {
		// Iteration 2 only has progress finished, so the menu refuses naming the performance
		// review; once that is finished, it refuses naming the terms review, and no negotiation
		// screen is left open.
		driver.openMenu("Monitorar Aquisição", "Iteração 2", ACTIVITY);
		driver.ok("A atividade Revisar o Desempenho do Fornecedor deve ser finalizada primeiro");
		TestData.finish(project, second, BEFORE[1]);
		driver.openMenu("Monitorar Aquisição", "Iteração 2", ACTIVITY);
		driver.ok("A atividade Revisar os Termos Contratuais deve ser finalizada primeiro");
		assertThat((Object) driver.screen()).isNotInstanceOf(NegotiateChangesUI.class);
	}

	@Test
	public void b_listsTheIssuesOfTheProjectFromRedmine() {
		// Iteration 1 has all prerequisites finished, so the screen opens. Rows follow issue
		// creation order, column 0 shows the creation day as day/month/year, and Save stays
		// disabled until an issue is picked.
		NegotiateChangesUI screen = open(driver, "1", ACTIVITY);
		assertThat(rowCount(screen, "jTIssues")).isEqualTo(2);
		assertThat(cell(screen, "jTIssues", 0, 0)).isEqualTo("01/04/2031");
		assertThat(cell(screen, "jTIssues", 0, 1)).isEqualTo("Incluir relatório de vendas");
		assertThat(cell(screen, "jTIssues", 0, 2)).isEqualTo("Feature");
		assertThat(cell(screen, "jTIssues", 0, 3)).isEqualTo("New");
		assertThat(cell(screen, "jTIssues", 1, 1)).isEqualTo("Corrigir cálculo de impostos");
		assertThat(cell(screen, "jTIssues", 1, 3)).isEqualTo("In Progress");
		assertThat(enabled(screen, "jBSave")).isFalse();
	}

	@Test
	public void c_eachIssueIsAssessed() {
		NegotiateChangesUI screen = driver.screen();
		// Picking a row loads that issue into the form; each save stores an IssueAssessment keyed
		// by the Redmine issue id, which is why findById uses 31 and 33 below.
		driver.clickCell(screen, "jTIssues", 0, 1);
		answer(screen, "Relatório");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		driver.clickCell(screen, "jTIssues", 1, 1);
		answer(screen, "Impostos");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		IssueAssessment sales = db().findById(IssueAssessment.class, 31);
		assertThat(sales.getOperational1()).isEqualTo("Relatório operacional 1");
		assertThat(sales.getOperational4()).isEqualTo("Relatório operacional 4");
		assertThat(sales.getTechnical2()).isEqualTo("Relatório técnica 2");
		assertThat(sales.getProject3()).isEqualTo("Relatório negócio 3");
		assertThat(sales.getProject4()).isEqualTo("Relatório negócio 4");
		assertThat(sales.getObservation()).isEqualTo("Relatório acordo");
		IssueAssessment taxes = db().findById(IssueAssessment.class, 33);
		assertThat(taxes.getTechnical4()).isEqualTo("Impostos técnica 4");
		assertThat(taxes.getObservation()).isEqualTo("Impostos acordo");
		// One assessment per issue, and each first save is logged as a registration.
		assertThat(db().getAllObject(IssueAssessment.class)).hasSize(2);
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou", "Cadastrou");
	}

	@Test
	public void d_anAssessmentIsShownAgainAndAltered() {
		NegotiateChangesUI screen = open(driver, "1", ACTIVITY);
		// The reopened screen fills the areas from the stored assessment. Saving again updates
		// that row, so the count stays at two and the log ends with an alteration.
		driver.clickCell(screen, "jTIssues", 0, 1);
		assertThat(text(screen, "jTAOperational2")).isEqualTo("Relatório operacional 2");
		assertThat(text(screen, "jTANegotiation")).isEqualTo("Relatório acordo");
		driver.type(screen, "jTANegotiation", "Relatório entra na segunda entrega");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertThat(db().findById(IssueAssessment.class, 31).getObservation()).isEqualTo("Relatório entra na segunda entrega");
		assertThat(db().getAllObject(IssueAssessment.class)).hasSize(2);
		assertThat(logActions(ACTIVITY)).endsWith("Alterou");
	}

	@Test
	public void e_theIssueIsApprovedInRedmine() {
		NegotiateChangesUI screen = driver.screen();
		// Column 4 of row 1 (issue 33) browses to the issue's edit page, built from the project
		// identifier and the issue id.
		driver.clickCell(screen, "jTIssues", 1, 4);
		assertThat(lastDesktopCall()).isEqualTo("browse http://127.0.0.1:8080/redmine/projects/projeto-alfa/issues/33/edit");
	}

	@Test
	public void f_exportsTheNegotiatedChanges() throws Exception {
		NegotiateChangesUI screen = driver.screen();
		driver.click(screen, "jBpdf");
		// The export must contain the observation altered in test d, so it reflects the stored
		// assessments rather than the ones first typed.
		assertThat(pdf("_NegociacaoMudancas_")).contains("Negociação de Mudanças", "Incluir relatório de vendas",
				"Relatório operacional 1", "Relatório entra na segunda entrega", "Corrigir cálculo de impostos",
				"Impostos técnica 3", "Impostos negócio 2");
	}

	@Test
	public void g_theContractIsUpdated() throws Exception {
		NegotiateChangesUI screen = driver.screen();
		driver.selectTab(screen, "jTabbedPane1", "Atualizar Contrato");
		// On the contract tab the export button is disabled and the table lists only the seeded
		// version.
		assertThat(enabled(screen, "jBpdf")).isFalse();
		assertThat(rowCount(screen, "jTTerms")).isEqualTo(1);
		driver.typeDate(screen, "dFDate", "20/04/2031");
		driver.type(screen, "jTAObservations", "Aditivo do relatório de vendas");
		// Saving before a file is chosen is refused with a warning; the typed date and
		// observations stay in the form for the second save.
		driver.click(screen, "jBSave");
		driver.ok("Você deve anexar o arquivo referente ao contrato.");
		driver.click(screen, "jBFile");
		driver.chooseFile(amendment);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		// The new version is the second stored row and holds the typed date, the observations and
		// the file bytes unchanged.
		ArrayList<ContractFinal> stored = contracts();
		assertThat(stored).hasSize(2);
		assertThat(stored.get(1).getObservations()).isEqualTo("Aditivo do relatório de vendas");
		assertThat(SupportFunctions.dateFormat(stored.get(1).getTermDate())).isEqualTo("20/04/2031");
		assertThat(stored.get(1).getContract()).isEqualTo(Files.readAllBytes(amendment.toPath()));
		assertThat(rowCount(screen, "jTTerms")).isEqualTo(2);
		assertThat(cell(screen, "jTTerms", 1, 0)).isEqualTo("20/04/2031");
		assertThat(logActions(ACTIVITY)).endsWith("Cadastrou");
	}

	@Test
	public void h_aContractVersionIsAlteredViewedAndDeleted() throws Exception {
		NegotiateChangesUI screen = driver.screen();
		// Clicking column 0 loads the version into the form; the update changes its observations
		// and keeps the stored file bytes.
		driver.clickCell(screen, "jTTerms", 1, 0);
		assertThat(text(screen, "jTAObservations")).isEqualTo("Aditivo do relatório de vendas");
		driver.type(screen, "jTAObservations", "Aditivo assinado");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");
		assertThat(contracts().get(1).getObservations()).isEqualTo("Aditivo assinado");
		assertThat(contracts().get(1).getContract()).isEqualTo(Files.readAllBytes(amendment.toPath()));

		// Column 1 opens a version's file; row 0 is the seeded contract, whose bytes are CONTRACT.
		driver.clickCell(screen, "jTTerms", 0, 1);
		assertThat(lastOpened()).isEqualTo(CONTRACT);

		// Column 2 deletes after confirmation, leaving only the seeded contract.
		driver.clickCell(screen, "jTTerms", 1, 2);
		driver.yes("Deseja excluir o contrato selecionado?");
		driver.ok("Operação realizada com sucesso!");
		assertThat(contracts()).extracting(ContractFinal::getObservations).containsExactly("Contrato assinado");
		assertThat(logActions(ACTIVITY)).endsWith("Alterou", "Excluiu");
	}

	@Test
	public void i_backFromTheContractAnIssueWithoutAssessmentStartsBlank() throws Exception {
		// Issue 34 is inserted while the program runs, and the reopened screen lists it as a third
		// row.
		TestData.sql("INSERT INTO redmine.issues (id, project_id, tracker_id, status_id, subject, created_on) VALUES "
				+ "(34, 7, 1, 1, 'Exportar notas fiscais', '2031-04-05 10:00:00')");
		NegotiateChangesUI screen = open(driver, "1", ACTIVITY);
		// Going to the contract tab and back re-enables the export that test g saw disabled, while
		// Save stays off until an issue is picked.
		driver.selectTab(screen, "jTabbedPane1", "Atualizar Contrato");
		driver.selectTab(screen, "jTabbedPane1", "Viabilidade Operacional");
		assertThat(enabled(screen, "jBpdf")).isTrue();
		assertThat(enabled(screen, "jBSave")).isFalse();

		// Row 0 has an assessment and row 2 has none, so picking row 2 must clear the areas rather
		// than keep row 0's text.
		driver.clickCell(screen, "jTIssues", 0, 1);
		driver.clickCell(screen, "jTIssues", 2, 1);
		assertThat(text(screen, "jTAOperational1")).isEmpty();
		assertThat(text(screen, "jTANegotiation")).isEmpty();
	}
}
