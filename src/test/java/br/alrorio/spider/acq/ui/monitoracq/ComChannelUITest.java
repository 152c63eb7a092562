/*
 * Drives the communication-channel screen through the GUI driver against a freshly seeded
 * database. It checks that the screen is refused until the kick-off of its iteration is finished,
 * stores one channel per project and iteration, and reloads and alters that channel in place. It
 * also checks that an incomplete form saves nothing, that the channel exports to PDF, and that the
 * activity's finished flag toggles. State is static and built once, and the tests run in name
 * order, so each test builds on the last: b creates the channel, c alters it, d checks it
 * survived, and e expects c's altered supplier address in the PDF.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.ProgramDriver.field;
import static br.alrorio.spider.acq.TestData.db;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Estabelecer Canal de Comunicação": the channel of a monitoring iteration, whose supplier
 * channel is the address the later "Enviar Email" buttons write to.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ComChannelUITest {

	/**
	 * One program instance shared by every test. It is created and logged in by setUp and disposed
	 * of by tearDown, so every test works in the same window with the same selected project.
	 */
	private static ProgramDriver driver;
	private static Project project;
	/**
	 * Iteration 1 is looked up from what seedProject created, not seeded here, so it must already
	 * exist after the project is seeded.
	 */
	private static Iteration first;
	/**
	 * Seeded without its prerequisites finished, which is why test a is refused on it until test f
	 * finishes them.
	 */
	private static Iteration second;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		User user = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Gerente"));
		project = TestData.seedProject("Projeto Alfa", user);
		// The planning and selection flags are written to the stored project before the program
		// starts, so the program sees them when the project is selected.
		project.setPlanCompleted(true);
		project.setSelectCompleted(true);
		db().silentUpdate(project);
		first = db().getIterationByProject(project, "1", "monitor");
		second = TestData.seedIteration(project, "2", "monitor");
		// Finishes the two preceding activities on iteration 1 only; iteration 2 stays blocked.
		TestData.finish(project, first, "Desenvolver Plano de Inserção", "Realizar Reunião Inicial");
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		driver.maximize();
		// open() relies on this project already being selected in the running program.
		driver.selectProject("Projeto Alfa");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * The driver's generic screen() is assigned to ComChannelUI, so if the program shows a refusal
	 * instead of this screen, the assignment throws ClassCastException.
	 */
	private static ComChannelUI open(String iteration) {
		driver.openMenu("Monitorar Aquisição", "Iteração " + iteration, "Estabelecer Canal de Comunicação");
		return driver.screen();
	}

	/**
	 * Casts the named component to JTextField, so it only works for text fields; the
	 * DecisionMaking and InsertionPlan tests use their own variants for text areas and text
	 * components.
	 */
	private static String text(Object screen, String name) {
		return ProgramDriver.execute(() -> ((JTextField) field(screen, name)).getText());
	}

	/**
	 * Types all five fields; only the supplier address varies, so tests b and f differ in that one
	 * value.
	 */
	private static void fill(ComChannelUI screen, String supplierEmail) {
		driver.type(screen, "jTFChannelType", "E-mail");
		driver.type(screen, "jTFAcquirer", "Ana Souza");
		driver.type(screen, "jTFChannelValue", "ana@acq.br");
		driver.type(screen, "jTFSupplier", "Bruno Lima");
		driver.type(screen, "jTFChannelValueSupplier", supplierEmail);
	}

	@Test
	public void a_refusedUntilTheKickOffIsFinished() {
		// Goes through openMenu directly rather than open(), because open() would cast the result
		// to ComChannelUI and this iteration must be refused.
		driver.openMenu("Monitorar Aquisição", "Iteração 2", "Estabelecer Canal de Comunicação");
		driver.ok("A atividade Realizar Reunião Inicial deve ser finalizada primeiro");
		assertThat(driver.<Component>screen() instanceof ComChannelUI).isFalse();
	}

	@Test
	public void b_storesTheChannelOfTheIteration() {
		ComChannelUI screen = open("1");
		fill(screen, "bruno@fornecedor.br");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		// what MonitorSupplierProcessesUI, AssessDeliveredProductUI and SupplierInvoicesUI read
		ComChannel channel = (ComChannel) db().getObjectByProjectAndIteration(ComChannel.class, project, first).get(0);
		assertThat(channel.getChannelType()).isEqualTo("E-mail");
		assertThat(channel.getAcquirer()).isEqualTo("Ana Souza");
		assertThat(channel.getChannelValue()).isEqualTo("ana@acq.br");
		assertThat(channel.getSupplier()).isEqualTo("Bruno Lima");
		assertThat(channel.getChannelValueSupplier()).isEqualTo("bruno@fornecedor.br");
		// Export is enabled once a channel is stored for the iteration; test f checks that it is
		// disabled where none exists.
		assertThat(((JButton) field(screen, "jBExport")).isEnabled()).isTrue();
	}

	@Test
	public void c_reloadsAndAltersTheOneChannel() {
		ComChannelUI screen = open("1");
		// These values come from the record saved in test b, loaded back when the screen is
		// reopened.
		assertThat(text(screen, "jTFSupplier")).isEqualTo("Bruno Lima");
		assertThat(text(screen, "jTFChannelValueSupplier")).isEqualTo("bruno@fornecedor.br");
		driver.type(screen, "jTFChannelValueSupplier", "contato@fornecedor.br");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		ArrayList<ComChannel> channels = db().getObjectByProjectAndIteration(ComChannel.class, project, first);
		// A size of 1 shows that saving over an existing channel updates that row instead of
		// adding a second one.
		assertThat(channels).hasSize(1);
		assertThat(channels.get(0).getChannelValueSupplier()).isEqualTo("contato@fornecedor.br");
	}

	@Test
	public void d_anIncompleteFormSavesNothing() {
		ComChannelUI screen = open("1");
		// Clearing the supplier name makes the form incomplete.
		driver.type(screen, "jTFSupplier", "");
		driver.click(screen, "jBSave");
		// Waits up to 2000 ms for a success dialog; false means the save was not confirmed.
		assertThat(driver.dismissIfShown("sucesso", 2000)).isFalse();
		// The stored supplier name is still the one from test b, so the rejected save changed
		// nothing.
		assertThat(((ComChannel) db().getObjectByProjectAndIteration(ComChannel.class, project, first).get(0)).getSupplier())
				.isEqualTo("Bruno Lima");
	}

	@Test
	public void e_exportsTheChannelAsPdf() throws Exception {
		ComChannelUI screen = open("1");
		driver.click(screen, "jBExport");
		// A failure dialog is dismissed if it appears within 20000 ms; whether the export worked
		// is judged only by the file checked next.
		driver.dismissIfShown("Não foi possível", 20000);
		File[] pdfs = ProgramDriver.pdfs("_CanalComunicacao_");
		// Exactly one file matches the name fragment, because this is the only export in the
		// class.
		assertThat(pdfs).hasSize(1);
		assertThat(pdfs[0].length()).isGreaterThan(0);
		// The PDF holds the address written in test c, not the one from test b.
		assertThat(ProgramDriver.pdfText(pdfs[0])).contains("E-mail", "Ana Souza", "ana@acq.br", "Bruno Lima", "contato@fornecedor.br");
	}

	@Test
	public void f_theSecondIterationHasAChannelOfItsOwn() {
		// Finishes the prerequisites on iteration 2 only now, so it can be opened where test a was
		// refused.
		TestData.finish(project, second, "Desenvolver Plano de Inserção", "Realizar Reunião Inicial");
		ComChannelUI screen = open("2");
		// Empty fields and a disabled export show that nothing carries over from iteration 1.
		assertThat(text(screen, "jTFChannelType")).isEmpty();
		assertThat(text(screen, "jTFChannelValueSupplier")).isEmpty();
		assertThat(((JButton) field(screen, "jBExport")).isEnabled()).isFalse();
		fill(screen, "outro@fornecedor.br");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		assertThat(((ComChannel) db().getObjectByProjectAndIteration(ComChannel.class, project, second).get(0)).getChannelValueSupplier())
				.isEqualTo("outro@fornecedor.br");
		// Iteration 1 still has exactly one channel with its own address, so saving on iteration 2
		// did not touch it.
		assertThat(db().getObjectByProjectAndIteration(ComChannel.class, project, first)).hasSize(1);
		assertThat(((ComChannel) db().getObjectByProjectAndIteration(ComChannel.class, project, first).get(0)).getChannelValueSupplier())
				.isEqualTo("contato@fornecedor.br");
	}

	@Test
	public void g_finishesAndReopensTheActivity() {
		ComChannelUI screen = open("1");
		// The first click on the toggle finishes the activity and the second click reopens it.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		FunctionByProject function = db().getFunctionByNameAndProjectAndIteration("Estabelecer Canal de Comunicação", project, first).get(0);
		assertThat(function.isFinished()).isTrue();
		// A non-negative row means the menu now shows the activity with its " (Concluído)" label.
		assertThat(driver.menuRow("Monitorar Aquisição", "Iteração 1", "Estabelecer Canal de Comunicação (Concluído)")).isNotNegative();

		// Clicking again on the same still-open screen reopens the activity.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertThat(db().getFunctionByNameAndProjectAndIteration("Estabelecer Canal de Comunicação", project, first).get(0).isFinished()).isFalse();
	}
}
