package br.alrorio.spider.acq.ui.common;

import static br.alrorio.spider.acq.TestData.db;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Invoice;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.User;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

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
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * SendingEmailUI, opened by its callers: the solicitation package to the selected suppliers
 * ("Distribuir Documentação da Aquisição"), the invoice ("Gerar Faturas do Fornecedor") and a
 * message ("Avaliar o S&SC Entregue") to the supplier contact of the channel, sent to an SMTP
 * server in this process.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SendingEmailUITest {

	private static final byte[] ZIP = "PK\u0003\u0004 pacote de solicitação".getBytes();
	private static final byte[] PDF = "%PDF-1.4 fatura de junho %%EOF".getBytes();

	private static ProgramDriver driver;
	private static GreenMail greenMail;
	private static User ana;

	@BeforeClass
	public static void setUp() throws Exception {
		greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		TestData.freshDatabase();
		ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		Email email = new Email();
		email.setUser(ana);
		email.setHost("127.0.0.1");
		email.setPort("3025");
		email.setEmail("ana@acq.br");
		email.setLogin("");
		db().silentInsert(email);

		// Plan in progress: the package is being distributed.
		Project erp = TestData.seedProject("Aquisição do ERP", ana);
		TestData.finish(erp, null, "Identificar Potenciais Fornecedores");
		SolicitationPackage packet = new SolicitationPackage();
		packet.setProject(erp);
		db().silentInsert(packet);
		SolicitationPackageAppend append = new SolicitationPackageAppend();
		append.setProject(erp);
		append.setSolicitationPackage(ZIP);
		db().silentInsert(append);
		identify(erp, supplier("Gama", "11", "gama@fornecedor.br"), true);
		identify(erp, supplier("Delta", "22", "delta@fornecedor.br"), false);

		// Selection done: the supplier is monitored and its invoices accepted.
		Project crm = TestData.seedProject("Aquisição do CRM", ana);
		crm.setPlanCompleted(true);
		crm.setSelectCompleted(true);
		db().silentUpdate(crm);
		Iteration monitor = db().getIterationByProject(crm, "1", "monitor");
		Iteration accept = TestData.seedIteration(crm, "1", "accept");
		TestData.finish(crm, accept, "Revisar Plano de Testes", "Aceitar o S&SC");
		ComChannel channel = new ComChannel();
		channel.setChannelType("E-mail");
		channel.setAcquirer("Ana");
		channel.setChannelValue("ana@acq.br");
		channel.setSupplier("Caio");
		channel.setChannelValueSupplier("caio@gama.br");
		channel.setProject(crm);
		channel.setIteration(monitor);
		db().silentInsert(channel);
		Invoice invoice = new Invoice();
		invoice.setTermDate(new Date());
		invoice.setObservations("Fatura de junho");
		invoice.setInvoice(PDF);
		invoice.setProject(crm);
		db().silentInsert(invoice);

		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
		greenMail.stop();
	}

	@Before
	public void purge() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	private static Supplier supplier(String name, String cnpj, String email) {
		Supplier supplier = new Supplier();
		supplier.setName(name);
		supplier.setCnpj(cnpj);
		supplier.setEmail(email);
		db().silentInsert(supplier);
		return supplier;
	}

	private static void identify(Project project, Supplier supplier, boolean selected) {
		IdentifiedSupplier identified = new IdentifiedSupplier();
		identified.setProject(project);
		identified.setSupplier(supplier);
		identified.setSelected(selected);
		db().silentInsert(identified);
	}

	private static DialogFixture sendingDialog() {
		return WindowFinder.findDialog(SendingEmailUI.class).withTimeout(10000).using(driver.robot);
	}

	private static String text(Object owner, String field) {
		return ProgramDriver.execute(() -> ((JTextField) ProgramDriver.field(owner, field)).getText());
	}

	/** Waits until the sending dialog and the overlay under it are gone. */
	private static void waitUntilClosed() {
		Pause.pause(new Condition("sending dialog and overlay closed") {
			public boolean test() {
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

	private static byte[] bytes(BodyPart part) throws Exception {
		InputStream in = part.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) > 0;) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	@Test
	public void a_thePackageGoesToTheSelectedSuppliersWithTheReplyAddress() throws Exception {
		driver.selectProject("Aquisição do ERP");
		driver.openMenu("Preparar Aquisição", "Distribuir Documentação da Aquisição");
		Object screen = driver.screen();
		driver.typeDate(screen, "dFDeadline", "30/06/2031");
		driver.type(screen, "jTFEmail", "propostas@acq.br");
		driver.click(screen, "jButton1");
		driver.yes("certifique-se");
		driver.yes("alguns minutos");

		DialogFixture dialog = sendingDialog();
		assertEquals("gama@fornecedor.br", text(dialog.target(), "jTFTo"));
		driver.click(dialog.target(), "jBSend");
		driver.ok("Email enviado com sucesso!");
		waitUntilClosed();

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		MimeMessage message = received[0];
		assertEquals("gama@fornecedor.br", message.getAllRecipients()[0].toString());
		assertEquals("ana@acq.br", message.getFrom()[0].toString());
		assertEquals("propostas@acq.br", message.getReplyTo()[0].toString());
		assertTrue(message.getSubject().contains("Aquisição do ERP"));
		MimeMultipart content = (MimeMultipart) message.getContent();
		assertEquals(2, content.getCount());
		assertTrue(content.getBodyPart(0).getContent().toString().contains("30/06/2031"));
		assertEquals("Aquisição do ERP.zip", content.getBodyPart(1).getFileName());
		assertArrayEquals(ZIP, bytes(content.getBodyPart(1)));
	}

	@Test
	public void b_theInvoiceGoesToTheSupplierContactOfTheChannel() throws Exception {
		driver.selectProject("Aquisição do CRM");
		driver.openMenu("Aceitação pelo Cliente", "Iteração 1", "Gerar Faturas do Fornecedor");
		Object screen = driver.screen();
		driver.clickCell(screen, "jTCases", 0, 0);
		driver.click(screen, "jBClear2");

		DialogFixture dialog = sendingDialog();
		assertEquals("caio@gama.br", text(dialog.target(), "jTFTo"));
		driver.type(dialog.target(), "jTFSubject", "Fatura de junho");
		driver.type(dialog.target(), "jTAMessage", "Segue a fatura aceita.");
		driver.click(dialog.target(), "jBSend");
		driver.ok("Email enviado com sucesso!");
		waitUntilClosed();

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("caio@gama.br", received[0].getAllRecipients()[0].toString());
		assertEquals("Fatura de junho", received[0].getSubject());
		MimeMultipart content = (MimeMultipart) received[0].getContent();
		assertEquals("Segue a fatura aceita.", content.getBodyPart(0).getContent().toString());
		assertEquals("Fatura.pdf", content.getBodyPart(1).getFileName());
		assertTrue(content.getBodyPart(1).getContentType().startsWith("application/pdf"));
		assertArrayEquals(PDF, bytes(content.getBodyPart(1)));
	}

	@Test
	public void c_aMessageTypedByTheUserGoesToTheChannelWithoutAttachment() throws Exception {
		driver.openMenu("Aceitação pelo Cliente", "Iteração 1", "Avaliar o S&SC Entregue");
		Object screen = driver.screen();
		// The window is small under Xvfb: the tab is scrolled into sight first, as a user would.
		JTabbedPane tabs = ProgramDriver.field(screen, "jTPane");
		ProgramDriver.execute(() -> {
			tabs.scrollRectToVisible(tabs.getBoundsAt(tabs.indexOfTab("Comunicar Resultados")));
			return null;
		});
		driver.selectTab(screen, "jTPane", "Comunicar Resultados");
		driver.click(screen, "jButton1");

		DialogFixture dialog = sendingDialog();
		driver.click(dialog.target(), "jBSend");
		driver.ok("Preencha todas as informações!");
		driver.type(dialog.target(), "jTFSubject", "Resultados da iteração 1");
		driver.type(dialog.target(), "jTAMessage", "Processos monitorados sem desvios.");
		driver.click(dialog.target(), "jBSend");
		driver.ok("Email enviado com sucesso!");
		waitUntilClosed();

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("caio@gama.br", received[0].getAllRecipients()[0].toString());
		assertEquals(1, ((MimeMultipart) received[0].getContent()).getCount());
	}

	@Test
	public void d_aFailureKeepsTheDialogAndWithoutConfigurationNothingIsSent() throws Exception {
		Email email = db().getEmailConfByUser(ana).get(0);
		email.setPort("3026");
		db().silentUpdate(email);
		Object screen = driver.screen();
		driver.click(screen, "jButton1");
		DialogFixture dialog = sendingDialog();
		driver.type(dialog.target(), "jTFSubject", "Resultados");
		driver.type(dialog.target(), "jTAMessage", "Sem desvios.");
		driver.click(dialog.target(), "jBSend");
		driver.ok("Não foi possível enviar o email para:\ncaio@gama.br");
		assertTrue(dialog.target().isShowing());

		db().silentRemove(db().getEmailConfByUser(ana).get(0));
		driver.click(dialog.target(), "jBSend");
		driver.ok("Configurações de Email");
		assertEquals(0, greenMail.getReceivedMessages().length);
		driver.click(dialog.target(), "jBBack");
		waitUntilClosed();
	}
}
