/*
 * Drives the customer-acceptance screen of the running program through one shared ProgramDriver,
 * with tests run in name order so each starts from the screen and data the previous one left. Test
 * a checks the refusal while contract conformity is unfinished and then finishes it. Test b saves
 * one DeliverableAccepted with a term file, and c saves again on the same screen and expects that
 * record updated. Tests d and e view the term and export the PDF from that screen, and f reopens
 * the activity to check the form is filled from storage. Stored rows and log counts are read
 * through AcceptData helpers.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.accept;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.bytes;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.driver;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.logs;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.pdf;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.stored;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.DeliverableAccepted;
import br.alrorio.spider.acq.ui.common.HomeUI;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import net.sf.nachocalendar.components.DateField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Aceitar o S&SC" of acceptance iteration 1: the customer's acceptance (date, status,
 * considerations, term file) recorded and then altered, the term file viewed, and the
 * acceptance term exported as PDF.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AcceptByClientUITest {

	private static final String ACTIVITY = "Aceitar o S&SC";
	/**
	 * Uploaded in b and compared byte for byte with the stored term and with each file the program
	 * opens for viewing.
	 */
	private static final byte[] TERM = AcceptData.pdfBytes("termo de aceite assinado");

	@BeforeClass
	public static void setUp() throws Exception {
		// Contract conformity is left unfinished here, which is what test a relies on to see the
		// refusal.
		AcceptData.seed("Revisar Plano de Testes", "Avaliar o S&SC Entregue");
		AcceptData.start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	private static boolean enabled(Object screen, String button) {
		return ProgramDriver.execute(() -> ((AbstractButton) ProgramDriver.field(screen, button)).isEnabled());
	}

	@Test
	public void a_refusedUntilTheContractConformityIsFinished() {
		driver.openMenu(AcceptData.PHASE, "Iteração 1", ACTIVITY);
		driver.ok("A atividade Manter Conformidade com o Contrato deve ser finalizada primeiro");
		assertThat(driver.<Component>screen()).isInstanceOf(HomeUI.class);
		// Finished only after the refusal is checked; b needs it to open the screen.
		TestData.finish(AcceptData.project, accept, "Manter Conformidade com o Contrato");
	}

	@Test
	public void b_recordsTheAcceptanceWithItsTerm() throws Exception {
		AcceptByClientUI screen = AcceptData.open(ACTIVITY);
		// No term is stored yet, so the view button starts disabled.
		assertThat(enabled(screen, "jBFile1")).isFalse();
		driver.typeDate(screen, "dFDate", "15/03/2025");
		driver.choose(screen, "jCBStatus", "Não Aceito");
		driver.type(screen, "jTAObservations", "Pendências no manual");
		File term = new File("termo.pdf").getAbsoluteFile();
		Files.write(term.toPath(), TERM);
		driver.click(screen, "jBFile");
		driver.chooseFile(term);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		// Filtered by project and acceptance iteration; exactly one row after the first save.
		List<DeliverableAccepted> accepted = stored(DeliverableAccepted.class, accept);
		assertThat(accepted).hasSize(1);
		assertThat(SupportFunctions.dateFormat(accepted.get(0).getTermDate())).isEqualTo("15/03/2025");
		assertThat(accepted.get(0).getStatusTerms()).isEqualTo("Não Aceito");
		assertThat(accepted.get(0).getDescription()).isEqualTo("Pendências no manual");
		assertThat(accepted.get(0).getTerm()).isEqualTo(TERM);
		// Counts entries whose function is ACTIVITY, action Cadastrou and user Ana's e-mail.
		assertThat(logs(ACTIVITY, "Cadastrou")).isEqualTo(1);
		assertThat(enabled(screen, "jBFile1")).isTrue();
	}

	@Test
	public void c_altersTheSameAcceptanceKeepingTheTerm() {
		AcceptByClientUI screen = driver.screen();
		driver.choose(screen, "jCBStatus", "Aceito");
		driver.type(screen, "jTAObservations", "Pendências resolvidas");
		// The second save on the same screen must update, so the row count stays 1 and one Alterou
		// entry appears.
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		List<DeliverableAccepted> accepted = stored(DeliverableAccepted.class, accept);
		assertThat(accepted).hasSize(1);
		assertThat(accepted.get(0).getStatusTerms()).isEqualTo("Aceito");
		assertThat(accepted.get(0).getDescription()).isEqualTo("Pendências resolvidas");
		// No file was chosen this time, so the term from b must survive the update.
		assertThat(accepted.get(0).getTerm()).isEqualTo(TERM);
		assertThat(logs(ACTIVITY, "Alterou")).isEqualTo(1);
	}

	@Test
	public void d_viewsTheTermFile() throws Exception {
		AcceptByClientUI screen = driver.screen();
		// opens notes how many desktop calls were recorded, runs the click, waits for a new open
		// call and returns its file.
		assertThat(bytes(AcceptData.opens(() -> driver.click(screen, "jBFile1")))).isEqualTo(TERM);
	}

	@Test
	public void e_exportsTheAcceptanceTermAsPdf() throws Exception {
		AcceptByClientUI screen = driver.screen();
		driver.click(screen, "jBSave1");
		// The date comes from b and the status and considerations from c, so the export reflects
		// the altered record.
		assertThat(ProgramDriver.pdfText(pdf("_TermoAceite_"))).contains("15/03/2025", "Aceito", "Pendências resolvidas");
	}

	@Test
	public void f_showsTheStoredAcceptanceWhenOpenedAgain() throws Exception {
		// Opening again waits for a new showing screen, not the one left by e.
		AcceptByClientUI screen = AcceptData.open(ACTIVITY);
		DateField date = ProgramDriver.field(screen, "dFDate");
		assertThat(SupportFunctions.dateFormat((java.util.Date) ProgramDriver.execute(() -> date.getValue()))).isEqualTo("15/03/2025");
		assertThat(ProgramDriver.execute(() -> ((JComboBox) ProgramDriver.field(screen, "jCBStatus")).getSelectedItem())).isEqualTo("Aceito");
		assertThat(ProgramDriver.execute(() -> ((JTextArea) ProgramDriver.field(screen, "jTAObservations")).getText())).isEqualTo("Pendências resolvidas");
		assertThat(enabled(screen, "jBFile1")).isTrue();
		assertThat(bytes(AcceptData.opens(() -> driver.click(screen, "jBFile1")))).isEqualTo(TERM);
	}
}
