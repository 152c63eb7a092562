/*
 * Runs the supplier-process monitoring screen end to end with a GreenMail SMTP server in the test
 * process. The tests run in name order and share one program, its screen and the stored rows. Test
 * a creates and applies the selection checklist, b registers two processes, c alters, opens and
 * exports them, d uploads a measure-analysis report and opens the measurement plan, e mails the
 * results, f deletes a process and g checks iteration 2. The mail account points at the test
 * server, and each iteration's channel has its own supplier address, so the prefilled recipient
 * shows which iteration's channel the screen read.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.SelectedProcess;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.mail.internet.MimeMessage;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * "Monitorar os Processos do Fornecedor": the supplier processes selected for monitoring
 * (selection checklist, applied checklists, measure-analysis reports), the measurement plan of
 * the solicitation package, and the results mailed to the supplier contact of the iteration's
 * communication channel (SMTP server in this process).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorSupplierProcessesUITest {

	private static final String ACTIVITY = "Monitorar os Processos do Fornecedor";
	/**
	 * Stored as the solicitation package's measurement plan and compared with what jButton4 opens.
	 */
	private static final byte[] MEASURE = "%PDF-1.4 plano de medicao".getBytes();
	private static ProgramDriver driver;
	private static GreenMail greenMail;
	private static Iteration second;
	private static File requirementsChecklist;
	private static File testsChecklist;
	private static File analysis;

	@BeforeClass
	public static void setUp() throws Exception {
		// The port and host must match the Email record inserted below, or sending would not reach
		// this server.
		greenMail = new GreenMail(new ServerSetup(13312, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		seed();
		second = iteration("2");
		// Done for both iterations, so the screen can be opened in each.
		TestData.finish(project, first, "Acompanhar Problemas");
		TestData.finish(project, second, "Acompanhar Problemas");
		Email email = new Email();
		email.setUser(ana);
		email.setHost("127.0.0.1");
		email.setPort("13312");
		email.setEmail("ana@acq.br");
		email.setLogin("");
		db().silentInsert(email);
		// Different supplier addresses per iteration let tests e and g tell which channel filled
		// the recipient.
		channel(first, "bruno@alfa.br");
		channel(second, "carla@alfa.br");
		SolicitationPackage packet = new SolicitationPackage();
		packet.setMeasure(MEASURE);
		packet.setProject(project);
		db().silentInsert(packet);
		requirementsChecklist = ProgramDriver.uploadFile("checklist-requisitos.pdf", "checklist da gerencia de requisitos");
		testsChecklist = ProgramDriver.uploadFile("checklist-testes.pdf", "checklist de testes");
		analysis = ProgramDriver.uploadFile("analise.pdf", "analise das medidas");
		// Started after all seeding, so the program reads the email account, channels and package.
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
		// The mail server stops only after the program is cleaned up.
		greenMail.stop();
	}

	@Before
	public void purge() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	/** The channel "Estabelecer Canal de Comunicação" stored for the iteration. */
	private static void channel(Iteration iteration, String supplierEmail) {
		ComChannel channel = new ComChannel();
		channel.setChannelType("E-mail");
		channel.setAcquirer("Ana");
		channel.setChannelValue("ana@acq.br");
		channel.setSupplier("Contato da Alfa");
		channel.setChannelValueSupplier(supplierEmail);
		channel.setProject(project);
		channel.setIteration(iteration);
		db().silentInsert(channel);
	}

	/**
	 * Tests use get(0) and get(1), so they rely on this list following the order of saving.
	 */
	private static ArrayList<SelectedProcess> processes(Iteration iteration) {
		return db().getObjectByProjectAndIteration(SelectedProcess.class, project, iteration);
	}

	/**
	 * A complete save that expects the success message; any validation refusal would fail the
	 * test.
	 */
	private static void add(Object screen, String name, String description, File checklist) {
		driver.type(screen, "jTFArtifact", name);
		driver.type(screen, "jTADescription", description);
		driver.click(screen, "jBFile");
		driver.chooseFile(checklist);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
	}

	/** "Enviar Email" on the results tab, then the message typed and sent. */
	private static void mail(Object screen, String expectedTo, String subject) {
		// The send button lives on this tab, so the tab is selected first.
		driver.selectTab(screen, "jTPane", "Comunicar Resultados");
		driver.click(screen, "jButton2");
		// Finds the send dialog by class on the shared robot, waiting up to 10 s for it to appear.
		DialogFixture dialog = WindowFinder.findDialog(SendingEmailUI.class).withTimeout(10000).using(driver.robot);
		// The recipient is prefilled from the open iteration's communication channel.
		assertThat(text(dialog.target(), "jTFTo")).isEqualTo(expectedTo);
		driver.type(dialog.target(), "jTFSubject", subject);
		driver.type(dialog.target(), "jTAMessage", "Os processos monitorados estão dentro do esperado.");
		driver.click(dialog.target(), "jBSend");
		driver.ok("Email enviado com sucesso!");
		// Waits up to 10 s until neither the overlay nor the sending dialog is showing, so the
		// next action is not blocked by them.
		Pause.pause(new Condition("sending dialog and overlay closed") {
			public boolean test() {
				// Windows are inspected through execute so the check runs on the Swing event
				// thread.
				return ProgramDriver.execute(() -> {
					for (Window window : Window.getWindows()) {
						if ((window instanceof FadedPaneUI || window instanceof SendingEmailUI) && window.isShowing()) {
							return false;
						}
					}
					return true;
				});
			}
		}, Timeout.timeout(10000));
	}

	@Test
	public void a_theProcessSelectionChecklistIsCreatedAndApplied() {
		MonitorSupplierProcessesUI screen = open(driver, "1", ACTIVITY);
		// Applying before creation is refused, as on the interfaces screen.
		driver.click(screen, "jBChecklist1");
		driver.ok("O checklist ainda não foi criado!");
		// On this screen jButton1 creates the checklist and browses with option=2.
		driver.click(screen, "jButton1");
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=2");
		driver.input("Informe o nome do checklist criado:", "Processos v1");
		driver.ok("Operação realizada com sucesso!");
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, first))
				.extracting(Checklist::getChecklist).containsExactly("Processos v1");

		// Reopened so the apply button reads the stored checklist name.
		screen = open(driver, "1", ACTIVITY);
		assertThat(buttonText(screen, "jBChecklist1")).contains("Nome do Checklist: Processos v1");
		driver.click(screen, "jBChecklist1");
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Processos v1");
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=0");
	}

	@Test
	public void b_registersTwoProcessesEachWithItsChecklist() throws Exception {
		MonitorSupplierProcessesUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Processos Selecionados");
		driver.type(screen, "jTFArtifact", "Gerência de Requisitos");
		driver.type(screen, "jTADescription", "Rastreabilidade dos requisitos");
		// Saving without a checklist file is refused and nothing is stored.
		driver.click(screen, "jBSave");
		driver.ok("Você deve anexar o arquivo referente ao checklist.");
		driver.click(screen, "jBFile");
		driver.chooseFile(requirementsChecklist);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		add(screen, "Verificação", "Testes de unidade e integração", testsChecklist);

		ArrayList<SelectedProcess> stored = processes(first);
		assertThat(stored).extracting(SelectedProcess::getName).containsExactly("Gerência de Requisitos", "Verificação");
		assertThat(stored.get(0).getChecklist()).isEqualTo(Files.readAllBytes(requirementsChecklist.toPath()));
		assertThat(stored.get(1).getChecklist()).isEqualTo(Files.readAllBytes(testsChecklist.toPath()));
		assertThat(rowCount(screen, "jTArtifacts")).isEqualTo(2);
		// The analysed-measures table lists the same processes, so it also has two rows.
		assertThat(rowCount(screen, "jTAnalyzedMeasures")).isEqualTo(2);
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou", "Cadastrou");
	}

	@Test
	public void c_altersViewsAndExportsTheProcesses() throws Exception {
		MonitorSupplierProcessesUI screen = driver.screen();
		// Row 1, column 0 loads the second process into the form.
		driver.clickCell(screen, "jTArtifacts", 1, 0);
		assertThat(text(screen, "jTFArtifact")).isEqualTo("Verificação");
		driver.type(screen, "jTADescription", "Testes de unidade, integração e sistema");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");
		assertThat(processes(first).get(1).getDescription()).isEqualTo("Testes de unidade, integração e sistema");
		// The update keeps the checklist bytes without a new file being chosen.
		assertThat(processes(first).get(1).getChecklist()).isEqualTo(Files.readAllBytes(testsChecklist.toPath()));

		// Column 1 opens the checklist of the first process.
		driver.clickCell(screen, "jTArtifacts", 0, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(requirementsChecklist.toPath()));
		// Clears the selection before exporting.
		driver.click(screen, "jBClear");

		driver.click(screen, "jBClear1");
		// pdf() expects exactly one matching file and deletes it afterward.
		assertThat(pdf("_ProcessosSelecionados_")).contains("Processos Selecionados", "Gerência de Requisitos",
				"Rastreabilidade dos requisitos", "Verificação", "Testes de unidade, integração e sistema");
	}

	@Test
	public void d_theMeasureAnalysisIsUploadedThenViewedBesideTheMeasurementPlan() throws Exception {
		MonitorSupplierProcessesUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Anexar Relatório de Análise das Medidas");
		// Column 1 views the report, which has not been uploaded yet.
		driver.clickCell(screen, "jTAnalyzedMeasures", 1, 1);
		driver.ok("O relatório com a análise das medidas ainda não foi carregado.");
		// Column 2 opens a file chooser, and the choice is saved at once.
		driver.clickCell(screen, "jTAnalyzedMeasures", 1, 2);
		driver.chooseFile(analysis);
		driver.ok("Operação realizada com sucesso!");
		assertThat(processes(first).get(1).getReport()).isEqualTo(Files.readAllBytes(analysis.toPath()));
		// Only the clicked row received a report.
		assertThat(processes(first).get(0).getReport()).isNull();
		driver.clickCell(screen, "jTAnalyzedMeasures", 1, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(analysis.toPath()));

		// Opens the measurement plan stored in the solicitation package.
		driver.click(screen, "jButton4");
		assertThat(lastOpened()).isEqualTo(MEASURE);
	}

	@Test
	public void e_theResultsAreMailedToTheSupplierContactOfTheIteration() throws Exception {
		MonitorSupplierProcessesUI screen = driver.screen();
		mail(screen, "bruno@alfa.br", "Resultados da iteração 1");
		// After the purge, only this test's message is present.
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertThat(received).hasSize(1);
		assertThat(received[0].getAllRecipients()[0].toString()).isEqualTo("bruno@alfa.br");
		// The sender is the address of the inserted email account.
		assertThat(received[0].getFrom()[0].toString()).isEqualTo("ana@acq.br");
		assertThat(received[0].getSubject()).isEqualTo("Resultados da iteração 1");
	}

	@Test
	public void f_aProcessIsDeleted() {
		MonitorSupplierProcessesUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Processos Selecionados");
		// Column 2 deletes the first process after confirmation.
		driver.clickCell(screen, "jTArtifacts", 0, 2);
		driver.yes("Deseja excluir o processo selecionado?");
		driver.ok("Operação realizada com sucesso!");
		assertThat(processes(first)).extracting(SelectedProcess::getName).containsExactly("Verificação");
		// The analysed-measures table shrinks with the process list.
		assertThat(rowCount(screen, "jTAnalyzedMeasures")).isEqualTo(1);
		assertThat(logActions(ACTIVITY)).endsWith("Excluiu");
	}

	@Test
	public void g_theSecondIterationKeepsItsOwnProcessesAndChannel() throws Exception {
		MonitorSupplierProcessesUI screen = open(driver, "2", ACTIVITY);
		// Iteration 2 has no checklist of its own yet.
		assertThat(buttonText(screen, "jBChecklist1")).doesNotContain("Nome do Checklist");
		assertThat(rowCount(screen, "jTArtifacts")).isZero();
		driver.selectTab(screen, "jTPane", "Processos Selecionados");
		// Reuses an existing upload; only the presence of a file matters.
		add(screen, "Garantia da Qualidade", "Auditorias do fornecedor", testsChecklist);
		assertThat(processes(second)).extracting(SelectedProcess::getName).containsExactly("Garantia da Qualidade");
		assertThat(processes(first)).extracting(SelectedProcess::getName).containsExactly("Verificação");

		// The recipient now comes from iteration 2's channel.
		mail(screen, "carla@alfa.br", "Resultados da iteração 2");
		assertThat(greenMail.getReceivedMessages()).hasSize(1);
		assertThat(greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString()).isEqualTo("carla@alfa.br");
	}
}
