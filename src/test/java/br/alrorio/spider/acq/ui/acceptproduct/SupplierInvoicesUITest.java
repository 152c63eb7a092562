/*
 * UI tests for the acceptance-phase invoice screen, run in name order, a to h, on one shared
 * program, so each test builds on what the earlier ones stored. Invoices are registered from PDF
 * byte arrays written to files in the working directory. They are then checked in the table, in
 * the stored Invoice rows, in the exported PDF text and in the attachment of a message caught by a
 * local GreenMail server. Test g completes the iteration from the phase menu, and h reopens the
 * screen to check that it is view-only, so g has to run before h.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.PHASE;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.accept;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.bytes;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.column;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.driver;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.finished;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.logs;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.pdf;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.read;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.row;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.stored;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Invoice;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.util.GreenMail;

/**
 * "Gerar Faturas do Fornecedor" of acceptance iteration 1: two invoices registered with their
 * files (one altered, a third removed), an invoice viewed, the list exported as PDF, the second
 * invoice e-mailed to the supplier contact, the activity finished and reopened; then the
 * acceptance iteration finished from its node's popup once its first four activities are
 * finished, after which the invoices can no longer be edited.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SupplierInvoicesUITest {

	private static final String ACTIVITY = "Gerar Faturas do Fornecedor";
	/**
	 * Two invoices with different contents, so a stored file, an opened file or a mail attachment
	 * can be matched byte for byte to the invoice it came from.
	 */
	private static final byte[] APRIL = AcceptData.pdfBytes("fatura de abril");
	private static final byte[] MAY = AcceptData.pdfBytes("fatura de maio");

	/**
	 * Mail server that e reads its received message from; it is started in setUp and stopped in
	 * tearDown.
	 */
	private static GreenMail greenMail;

	@BeforeClass
	public static void setUp() throws Exception {
		// Besides these three names, g finishes "Manter Conformidade com o Contrato" itself before
		// the iteration can be completed.
		AcceptData.seed("Revisar Plano de Testes", "Avaliar o S&SC Entregue", "Aceitar o S&SC");
		// Started before the program, so the server is already up when e sends its message.
		greenMail = AcceptData.startMailServer();
		AcceptData.start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
		// Stopped after the driver is cleaned up, once all tests have run.
		greenMail.stop();
	}

	/**
	 * Writes the bytes to a file under the current working directory, creating or overwriting it,
	 * and returns the absolute path that the file chooser is given.
	 */
	private static File file(String name, byte[] content) throws Exception {
		File file = new File(name).getAbsoluteFile();
		Files.write(file.toPath(), content);
		return file;
	}

	/**
	 * Fills the date and description, picks the file through the chooser and saves. The test fails
	 * if the success dialog does not appear.
	 */
	private static void register(SupplierInvoicesUI screen, String date, String description, File invoice) {
		driver.typeDate(screen, "dFDate", date);
		driver.type(screen, "jTACaseDescription", description);
		driver.click(screen, "jBFile");
		driver.chooseFile(invoice);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
	}

	private static Invoice invoice(String description) {
		return stored(Invoice.class).stream().filter(i -> i.getObservations().equals(description)).findFirst().get();
	}

	/**
	 * Reads the component's visibility through ProgramDriver.execute, as the other reads of Swing
	 * state in this class do.
	 */
	private static boolean visible(Object screen, String name) {
		return ProgramDriver.execute(() -> ((java.awt.Component) ProgramDriver.field(screen, name)).isVisible());
	}

	@Test
	public void a_aNewInvoiceNeedsAFile() {
		// Saving with no file chosen shows a warning and stores no invoice.
		SupplierInvoicesUI screen = AcceptData.open(ACTIVITY);
		driver.type(screen, "jTACaseDescription", "Fatura sem arquivo");
		driver.click(screen, "jBSave");
		driver.ok("Você precisa primeiramente escolher um arquivo!");
		assertThat(stored(Invoice.class)).isEmpty();
	}

	@Test
	public void b_registersAltersAndRemovesInvoices() throws Exception {
		SupplierInvoicesUI screen = driver.screen();
		// Three invoices are registered, and the table lists their dates (dd/MM/yyyy) in the order
		// they were registered.
		register(screen, "05/04/2025", "Fatura de abril", file("abril.pdf", APRIL));
		register(screen, "05/05/2025", "Fatura de maio", file("maio.pdf", MAY));
		register(screen, "06/05/2025", "Rascunho", file("rascunho.pdf", AcceptData.pdfBytes("rascunho")));
		assertThat(column(screen, "jTCases", 0)).containsExactly("05/04/2025", "05/05/2025", "06/05/2025");

		// Column 2 is the delete cell; the draft's row is found by its date.
		driver.clickCell(screen, "jTCases", row(screen, "jTCases", "06/05/2025"), 2);
		driver.yes("Deseja excluir a fatura selecionada?");
		driver.ok("Operação realizada com sucesso!");

		// Only the description is changed; the date and file checked below must remain as they
		// were registered.
		AcceptData.pick(screen, "jTCases", "05/04/2025");
		driver.type(screen, "jTACaseDescription", "Fatura de abril corrigida");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		// Three inserts, one removal and one update give log counts of 3, 1 and 1. The two stored
		// rows come back in April-then-May order, each with its original bytes.
		List<Invoice> invoices = stored(Invoice.class);
		assertThat(invoices).extracting(Invoice::getObservations).containsExactly("Fatura de abril corrigida", "Fatura de maio");
		assertThat(invoices.get(0).getInvoice()).isEqualTo(APRIL);
		assertThat(SupportFunctions.dateFormat(invoices.get(0).getTermDate())).isEqualTo("05/04/2025");
		assertThat(invoices.get(1).getInvoice()).isEqualTo(MAY);
		assertThat(SupportFunctions.dateFormat(invoices.get(1).getTermDate())).isEqualTo("05/05/2025");
		assertThat(column(screen, "jTCases", 0)).containsExactly("05/04/2025", "05/05/2025");
		assertThat(logs(ACTIVITY, "Cadastrou")).isEqualTo(3);
		assertThat(logs(ACTIVITY, "Excluiu")).isEqualTo(1);
		assertThat(logs(ACTIVITY, "Alterou")).isEqualTo(1);
	}

	@Test
	public void c_viewsAnInvoice() throws Exception {
		SupplierInvoicesUI screen = driver.screen();
		// Column 1 opens the invoice's file; opens returns what the click opened, and its bytes
		// must equal the May content.
		assertThat(bytes(AcceptData.opens(() -> driver.clickCell(screen, "jTCases", row(screen, "jTCases", "05/05/2025"), 1)))).isEqualTo(MAY);
	}

	@Test
	public void d_exportsTheInvoicesAsPdf() throws Exception {
		SupplierInvoicesUI screen = driver.screen();
		// The export button writes a PDF whose file name holds "_Faturas_", and the PDF text must
		// show both kept invoices with April's corrected description.
		driver.click(screen, "jBClear1");
		assertThat(ProgramDriver.pdfText(pdf("_Faturas_"))).contains("05/04/2025", "Fatura de abril corrigida", "05/05/2025", "Fatura de maio");
	}

	@Test
	public void e_emailsTheSelectedInvoiceToTheSupplierContact() throws Exception {
		SupplierInvoicesUI screen = driver.screen();
		// After jBClear the send button jBClear2 is disabled; picking a row enables it.
		driver.click(screen, "jBClear");
		assertThat(ProgramDriver.execute(() -> ((AbstractButton) ProgramDriver.field(screen, "jBClear2")).isEnabled())).isFalse();
		AcceptData.pick(screen, "jTCases", "05/05/2025");
		driver.click(screen, "jBClear2");

		// Waits up to 10 s for the sending dialog, whose recipient field comes filled with the
		// supplier contact's address.
		DialogFixture dialog = WindowFinder.findDialog(SendingEmailUI.class).withTimeout(10000).using(driver.robot);
		assertThat(ProgramDriver.execute(() -> ((JTextField) ProgramDriver.field(dialog.target(), "jTFTo")).getText())).isEqualTo("caio@fornecedor.br");
		driver.type(dialog.target(), "jTFSubject", "Fatura de maio");
		driver.type(dialog.target(), "jTAMessage", "Segue a fatura de maio.");
		driver.click(dialog.target(), "jBSend");
		driver.ok("Email enviado com sucesso!");
		// Waits up to 10 s for the dialog to close before reading the server's messages.
		Pause.pause(new Condition("sending dialog closed") {
			public boolean test() {
				return !ProgramDriver.execute(() -> dialog.target().isShowing());
			}
		}, Timeout.timeout(10000));

		// Exactly one message is expected. Its content has two parts, and the second part, index
		// 1, is the attachment, which must equal the May bytes.
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertThat(received).hasSize(1);
		assertThat(received[0].getAllRecipients()[0].toString()).isEqualTo("caio@fornecedor.br");
		MimeMultipart content = (MimeMultipart) received[0].getContent();
		assertThat(content.getCount()).isEqualTo(2);
		assertThat(partBytes(content.getBodyPart(1))).isEqualTo(MAY);
	}

	/**
	 * Copies the part's stream into memory in 4096-byte chunks; the loop ends when read returns -1
	 * at the end of the stream.
	 */
	private static byte[] partBytes(BodyPart part) throws Exception {
		InputStream in = part.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) > 0;) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	@Test
	public void f_finishesAndReopensTheActivity() {
		SupplierInvoicesUI screen = driver.screen();
		// Finished and then reopened, so the activity is unfinished again when g completes the
		// iteration.
		driver.click(screen, "jCBFinished");
		driver.ok("Operação realizada com sucesso!");
		assertThat(finished(ACTIVITY)).isTrue();
		driver.click(screen, "jCBFinished");
		driver.ok("Operação realizada com sucesso!");
		assertThat(finished(ACTIVITY)).isFalse();
	}

	@Test
	public void g_theIterationFinishesOnlyAfterItsFirstFourActivities() {
		// Attempted before "Manter Conformidade com o Contrato" is finished: it is refused, and
		// the stored iteration stays not completed.
		driver.popupMenu("Finalizar Iteração 1", PHASE, "Iteração 1");
		driver.yes("Tem certeza de que deseja continuar?");
		driver.ok("Você deve primeiro concluir todas as atividades desta iteração");
		assertThat(read(() -> TestData.db().getIterationByProject(AcceptData.project, "1", "accept").isCompleted())).isFalse();

		// Finishes the remaining activity directly through TestData, after which the same popup
		// action succeeds.
		TestData.finish(AcceptData.project, accept, "Manter Conformidade com o Contrato");
		driver.popupMenu("Finalizar Iteração 1", PHASE, "Iteração 1");
		driver.yes("Tem certeza de que deseja continuar?");
		driver.ok("Operação realizada com sucesso!");
		Iteration iteration = read(() -> TestData.db().getIterationByProject(AcceptData.project, "1", "accept"));
		assertThat(iteration.isCompleted()).isTrue();
		// Completing the iteration leaves this activity's own flag false, as f left it, while the
		// iteration node gains " (Concluído)".
		assertThat(finished(ACTIVITY)).isFalse();
		assertThat(driver.menuRow(PHASE, "Iteração 1 (Concluído)")).isPositive();
	}

	@Test
	public void h_theInvoicesOfAFinishedIterationCanOnlyBeViewed() throws Exception {
		// Reopened after the iteration is completed; every editing control, including file choice,
		// must be hidden, while export stays visible.
		SupplierInvoicesUI screen = AcceptData.open(ACTIVITY);
		for (String name : new String[] {"jBSave", "jBUpdate", "jBClear", "jBFile", "jCBFinished"}) {
			assertThat(visible(screen, name)).as(name).isFalse();
		}
		assertThat(visible(screen, "jBClear1")).isTrue();
		// A click on the delete cell shows no dialog and both invoices remain, yet the view cell
		// still opens the April file.
		driver.clickCell(screen, "jTCases", row(screen, "jTCases", "05/04/2025"), 2);
		assertThat(driver.dismissIfShown("Deseja excluir", 1000)).isFalse();
		assertThat(stored(Invoice.class)).hasSize(2);
		assertThat(bytes(AcceptData.opens(() -> driver.clickCell(screen, "jTCases", row(screen, "jTCases", "05/04/2025"), 1)))).isEqualTo(APRIL);
	}
}
