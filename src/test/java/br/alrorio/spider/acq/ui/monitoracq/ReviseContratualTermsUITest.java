/*
 * Drives the contract-terms review screen of iteration 1 with one shared driver, in name order: it
 * consults the project's contract, opens Redmine's new-issue page for the project, and marks the
 * activity finished. setUp finishes the four activities that precede this one and stores a newer
 * contract belonging to another project, so test a can show that only this project's contract is
 * opened.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ContractFinal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Revisar os Termos Contratuais": the signed contract is consulted and changes are requested as
 * Redmine issues.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviseContratualTermsUITest {

	private static final String ACTIVITY = "Revisar os Termos Contratuais";
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		TestData.finish(project, first, "Desenvolver Plano de Inserção", "Realizar Reunião Inicial",
				"Estabelecer Canal de Comunicação", "Selecionar e Gerenciar Interfaces do S&SC");
		// another project's contract, newer than this project's, is not this project's to consult
		ContractFinal other = new ContractFinal();
		other.setContract("%PDF-1.4 contrato de outro projeto".getBytes());
		other.setTermDate(date("01/01/2032"));
		other.setProject(TestData.seedProject("Projeto Beta", ana));
		// Inserted directly through the database before the program starts.
		TestData.db().silentInsert(other);
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_theSignedContractOfTheProjectIsConsulted() throws Exception {
		ReviseContratualTermsUI screen = open(driver, "1", ACTIVITY);
		// Expecting CONTRACT rather than the newer bytes of the other project shows the lookup is
		// by project.
		driver.click(screen, "jButton3");
		assertThat(lastOpened()).isEqualTo(CONTRACT);
	}

	@Test
	public void b_aChangeIsRequestedAsARedmineIssue() {
		ReviseContratualTermsUI screen = driver.screen();
		driver.selectTab(screen, "jTabbedPane1", "Solicitar Mudanças");
		// Browses to the new-issue page built from the project identifier.
		driver.click(screen, "jButton5");
		assertThat(lastDesktopCall()).isEqualTo("browse http://127.0.0.1:8080/redmine/projects/projeto-alfa/issues/new");
	}

	@Test
	public void c_theActivityIsFinishedForTheIteration() {
		ReviseContratualTermsUI screen = driver.screen();
		// Ticking the box stores the finished flag for this activity, project and iteration 1, and
		// the menu entry gains the " (Concluído)" suffix; a non-negative menuRow means that entry
		// exists.
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		assertThat(db().getFunctionByNameAndProjectAndIteration(ACTIVITY, project, first).get(0).isFinished()).isTrue();
		assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 1", ACTIVITY + " (Concluído)")).isNotNegative();
	}
}
