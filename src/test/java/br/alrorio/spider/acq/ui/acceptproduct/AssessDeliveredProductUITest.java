/*
 * Ordered tests on the delivered-product assessment screen, sharing one program instance and one
 * in-process GreenMail SMTP server. setUp seeds without finishing any acceptance activity, so test
 * a sees the refusal and then finishes the test-plan review. It also puts a validation product on
 * monitoring iteration 1, so the verification and validation tables each start with one monitoring
 * row. From b on, the tests keep the screen b opened and move between its tabs, registering
 * products, uploading and viewing reports, exporting PDFs and finally sending mail. Assertions
 * separate this iteration's stored products from monitoring's by looking them up per iteration.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.accept;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.bytes;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.column;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.driver;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.logs;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.monitor;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.pdf;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.row;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.stored;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.tab;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.ui.common.HomeUI;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.mail.internet.MimeMessage;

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
 * "Avaliar o S&SC Entregue" of acceptance iteration 1: the delivered products registered for
 * verification and for validation (beside those of monitoring iteration 1), their reports uploaded
 * and viewed, each list exported as PDF, and the results sent by e-mail to the supplier contact of
 * the monitoring iteration's channel.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AssessDeliveredProductUITest {

	private static final String ACTIVITY = "Avaliar o S&SC Entregue";
	/**
	 * Different contents, so a verification report mixed up with a validation one fails the byte
	 * comparisons.
	 */
	private static final byte[] VER_REPORT = AcceptData.pdfBytes("relatorio de verificacao");
	private static final byte[] VAL_REPORT = AcceptData.pdfBytes("relatorio de validacao");

	private static GreenMail greenMail;

	@BeforeClass
	public static void setUp() throws Exception {
		AcceptData.seed();
		// Gives the validation table the monitoring row that e expects before registering.
		AcceptData.valProduct("Homologação na Monitoração", monitor);
		// Also stores Ana's Email row pointing at this server, before the program starts.
		greenMail = AcceptData.startMailServer();
		AcceptData.start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
		greenMail.stop();
	}

	/**
	 * First stored verification product of the project with that name, whatever its iteration;
	 * get() throws NoSuchElementException when none matches.
	 */
	private static VerProduct ver(String name) {
		return stored(VerProduct.class).stream().filter(p -> p.getName().equals(name)).findFirst().get();
	}

	private static ValProduct val(String name) {
		return stored(ValProduct.class).stream().filter(p -> p.getName().equals(name)).findFirst().get();
	}

	/**
	 * Writes the content to a file in the working directory and returns its absolute path for the
	 * file chooser.
	 */
	private static File report(String name, byte[] content) throws Exception {
		File file = new File(name).getAbsoluteFile();
		java.nio.file.Files.write(file.toPath(), content);
		return file;
	}

	@Test
	public void a_refusedUntilTheTestPlanIsRevised() {
		driver.openMenu(AcceptData.PHASE, "Iteração 1", ACTIVITY);
		driver.ok("A atividade Revisar Plano de Testes deve ser finalizada primeiro");
		assertThat(driver.<Component>screen()).isInstanceOf(HomeUI.class);
		// Finished only after the refusal is seen, so later tests can open the screen.
		TestData.finish(AcceptData.project, accept, "Revisar Plano de Testes");
	}

	@Test
	public void ab_exportsTheMonitoringProductsWhileThisIterationHasNone() throws Exception {
		// Exports before b registers anything, so the PDF can only list the monitoring product.
		driver.click(AcceptData.open(ACTIVITY), "jBClear1");
		File exported = pdf("_ProdutosVerificacao_");
		assertThat(ProgramDriver.pdfText(exported)).contains("Relatório de Monitoramento");
		// Deleted so the export wait in d finds the file that test writes rather than this one.
		exported.delete();
	}

	@Test
	public void b_registersProductsForVerification() {
		AssessDeliveredProductUI screen = AcceptData.open(ACTIVITY);
		// Before any registration the table lists only the monitoring product from seed.
		assertThat(column(screen, "jTVerArtifacts", 0)).containsExactly("Relatório de Monitoramento");

		driver.type(screen, "jTFVerProduct", "Manual do Usuário");
		driver.type(screen, "jTAVerDescription", "Versão preliminar");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// A second product saved only to be deleted further down.
		driver.type(screen, "jTFVerProduct", "Rascunho");
		driver.type(screen, "jTAVerDescription", "A remover");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		// pick waits until Alterar is enabled, so the new description goes to the picked row.
		AcceptData.pick(screen, "jTVerArtifacts", "Manual do Usuário");
		driver.type(screen, "jTAVerDescription", "Versão 1.0 do manual");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		// Clicking column 1 of a row asks to delete that product, which yes confirms.
		driver.clickCell(screen, "jTVerArtifacts", row(screen, "jTVerArtifacts", "Rascunho"), 1);
		driver.yes("Deseja excluir o produto selecionado?");
		driver.ok("Operação realizada com sucesso!");

		List<VerProduct> products = stored(VerProduct.class, accept);
		assertThat(products).extracting(VerProduct::getName).containsExactly("Manual do Usuário");
		assertThat(products.get(0).getDescription()).isEqualTo("Versão 1.0 do manual");
		// The monitoring product is shown but must not be touched by this iteration's edits.
		assertThat(stored(VerProduct.class, monitor)).extracting(VerProduct::getName).containsExactly("Relatório de Monitoramento");
		// The table lists monitoring products before this iteration's.
		assertThat(column(screen, "jTVerArtifacts", 0)).containsExactly("Relatório de Monitoramento", "Manual do Usuário");
		// Two saves give two Cadastrou entries, and the one deletion gives one Excluiu.
		assertThat(logs(ACTIVITY, "Cadastrou")).isEqualTo(2);
		assertThat(logs(ACTIVITY, "Excluiu")).isEqualTo(1);
	}

	@Test
	public void c_uploadsAndViewsAVerificationReport() throws Exception {
		AssessDeliveredProductUI screen = driver.screen();
		tab(screen, "Anexar Relatório de Verificação");
		// Column 2 of the report table opens the file chooser that chooseFile answers.
		driver.clickCell(screen, "jTVerReport", row(screen, "jTVerReport", "Manual do Usuário"), 2);
		driver.chooseFile(report("verificacao.pdf", VER_REPORT));
		driver.ok("Operação realizada com sucesso!");
		assertThat(ver("Manual do Usuário").getReview()).isEqualTo(VER_REPORT);

		assertThat(bytes(AcceptData.opens(() -> driver.clickCell(screen, "jTVerReport", row(screen, "jTVerReport", "Manual do Usuário"), 1)))).isEqualTo(VER_REPORT);
		// The monitoring product has no report, so viewing shows a message instead of opening a
		// file.
		driver.clickCell(screen, "jTVerReport", row(screen, "jTVerReport", "Relatório de Monitoramento"), 1);
		driver.ok("O relatório da verificação ainda não foi carregado.");
	}

	@Test
	public void d_exportsTheVerificationProductsAsPdf() throws Exception {
		AssessDeliveredProductUI screen = driver.screen();
		tab(screen, "Produtos para Verificação");
		// jBClear1 exports the list of the visible tab: verification here, validation in g.
		driver.click(screen, "jBClear1");
		// Both iterations' products appear, including the description changed in b.
		assertThat(ProgramDriver.pdfText(pdf("_ProdutosVerificacao_")))
				.contains("Manual do Usuário", "Versão 1.0 do manual", "Relatório de Monitoramento");
	}

	@Test
	public void e_registersProductsForValidation() {
		AssessDeliveredProductUI screen = driver.screen();
		tab(screen, "Produtos para Validação");
		assertThat(column(screen, "jTValArtifacts", 0)).containsExactly("Homologação na Monitoração");

		driver.type(screen, "jTFValProduct", "Módulo de Faturamento");
		driver.type(screen, "jTAValDescription", "Emissão de boletos");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// As in b, a product saved only to be deleted.
		driver.type(screen, "jTFValProduct", "Rascunho");
		driver.type(screen, "jTAValDescription", "A remover");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		AcceptData.pick(screen, "jTValArtifacts", "Módulo de Faturamento");
		driver.type(screen, "jTAValDescription", "Emissão e baixa de boletos");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		driver.clickCell(screen, "jTValArtifacts", row(screen, "jTValArtifacts", "Rascunho"), 1);
		driver.yes("Deseja excluir o produto selecionado?");
		driver.ok("Operação realizada com sucesso!");

		List<ValProduct> products = stored(ValProduct.class, accept);
		assertThat(products).extracting(ValProduct::getName).containsExactly("Módulo de Faturamento");
		assertThat(products.get(0).getDescription()).isEqualTo("Emissão e baixa de boletos");
		// Monitoring row first, then the remaining product of this iteration.
		assertThat(column(screen, "jTValArtifacts", 0)).containsExactly("Homologação na Monitoração", "Módulo de Faturamento");
	}

	@Test
	public void f_uploadsAndViewsAValidationReport() throws Exception {
		AssessDeliveredProductUI screen = driver.screen();
		tab(screen, "Anexar Relatório de Validação");
		// Column 2 uploads and column 1 views, as on the verification report tab.
		driver.clickCell(screen, "jTValReport", row(screen, "jTValReport", "Módulo de Faturamento"), 2);
		driver.chooseFile(report("validacao.pdf", VAL_REPORT));
		driver.ok("Operação realizada com sucesso!");
		assertThat(val("Módulo de Faturamento").getReview()).isEqualTo(VAL_REPORT);

		assertThat(bytes(AcceptData.opens(() -> driver.clickCell(screen, "jTValReport", row(screen, "jTValReport", "Módulo de Faturamento"), 1)))).isEqualTo(VAL_REPORT);
	}

	@Test
	public void g_exportsTheValidationProductsAsPdf() throws Exception {
		AssessDeliveredProductUI screen = driver.screen();
		tab(screen, "Produtos para Validação");
		driver.click(screen, "jBClear1");
		assertThat(ProgramDriver.pdfText(pdf("_ProdutosValidacao_")))
				.contains("Módulo de Faturamento", "Emissão e baixa de boletos", "Homologação na Monitoração");
	}

	@Test
	public void h_sendsTheResultsToTheSupplierContactOfTheMonitoringChannel() throws Exception {
		AssessDeliveredProductUI screen = driver.screen();
		tab(screen, "Comunicar Resultados");
		// jButton1 on this tab opens the SendingEmailUI dialog, found within 10 s through the
		// driver's robot.
		driver.click(screen, "jButton1");
		DialogFixture dialog = WindowFinder.findDialog(SendingEmailUI.class).withTimeout(10000).using(driver.robot);
		driver.type(dialog.target(), "jTFSubject", "Avaliação da iteração 1");
		driver.type(dialog.target(), "jTAMessage", "Manual verificado e faturamento validado.");
		driver.click(dialog.target(), "jBSend");
		driver.ok("Email enviado com sucesso!");
		// Waits for the dialog to close before reading what the server received.
		Pause.pause(new Condition("sending dialog closed") {
			public boolean test() {
				return !ProgramDriver.execute(() -> dialog.target().isShowing());
			}
		}, Timeout.timeout(10000));

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertThat(received).hasSize(1);
		// The recipient is the supplier of the channel recorded on monitoring iteration 1, not the
		// one AcceptData records on the acceptance iteration.
		assertThat(received[0].getAllRecipients()[0].toString()).isEqualTo("caio@fornecedor.br");
		assertThat(received[0].getSubject()).isEqualTo("Avaliação da iteração 1");
	}
}
