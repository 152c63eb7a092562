/*
 * Ordered tests on the contract-conformity screen and its objective and subjective assessment
 * dialogs, sharing one program instance. setUp finishes the two activities this one waits on and
 * adds a verification and a validation product to acceptance iteration 1 beside the monitoring
 * product from seed. It also stores two contracts of this project plus a newer one of another
 * project. Some tests leave a dialog open for the next: c leaves the objective dialog showing for
 * d and e, while b, e, f and g close theirs before finishing. Stored products are reread by id
 * through read after each dialog saves, and the screen's table is checked against them.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.accept;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.bytes;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.column;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.desktop;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.driver;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.logs;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.pdf;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.project;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.read;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.row;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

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

/**
 * "Manter Conformidade com o Contrato" of acceptance iteration 1: the delivered products assessed
 * against the contract, the verification product objectively (checklist applied in Spider-CL,
 * conformity report uploaded and viewed, status saved) and the validation product subjectively
 * (texts and status saved, exported as PDF); the contract consulted and the conformity exported.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeetContractRequirementsUITest {

	private static final String ACTIVITY = "Manter Conformidade com o Contrato";
	/**
	 * Uploaded in d and compared with the stored conformity report and with the file opened for
	 * viewing.
	 */
	private static final byte[] CONFORMITY = AcceptData.pdfBytes("relatorio de conformidade");
	private static final byte[] OLD_CONTRACT = AcceptData.pdfBytes("contrato original");
	private static final byte[] NEW_CONTRACT = AcceptData.pdfBytes("contrato aditivo");

	/**
	 * Kept for their ids, so later tests can reread the rows the dialogs update.
	 */
	private static VerProduct manual;
	private static ValProduct billing;

	@BeforeClass
	public static void setUp() throws Exception {
		AcceptData.seed("Revisar Plano de Testes", "Avaliar o S&SC Entregue");
		manual = AcceptData.verProduct("Manual do Usuário", accept);
		billing = AcceptData.valProduct("Módulo de Faturamento", accept);
		// Inserted newest first, so returning the last-inserted contract would give OLD_CONTRACT
		// and fail test a.
		contract("10/01/2025", NEW_CONTRACT);
		contract("01/10/2024", OLD_CONTRACT);
		// another project's contract, newer than both, is not this project's to consult
		ContractFinal other = new ContractFinal();
		other.setProject(TestData.seedProject("Projeto Beta", AcceptData.ana));
		other.setContract(AcceptData.pdfBytes("contrato de outro projeto"));
		// Newer than both of this project's contracts, so choosing by date alone across projects
		// would return it.
		other.setTermDate(new SimpleDateFormat("dd/MM/yyyy").parse("01/01/2026"));
		TestData.db().silentInsert(other);
		TestData.seedConfig("spider_cl", null);
		AcceptData.start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Parses dd/MM/yyyy, so 10/01/2025 is the tenth of January and later than 01/10/2024.
	 */
	private static void contract(String date, byte[] file) throws Exception {
		ContractFinal contract = new ContractFinal();
		contract.setProject(project);
		contract.setContract(file);
		contract.setTermDate(new SimpleDateFormat("dd/MM/yyyy").parse(date));
		TestData.db().silentInsert(contract);
	}

	/**
	 * Finds a showing dialog of that class within 10 s through the driver's robot.
	 */
	private static DialogFixture dialog(Class<? extends java.awt.Dialog> type) {
		return WindowFinder.findDialog(type).withTimeout(10000).using(driver.robot);
	}

	/**
	 * Polls up to 10 s until the dialog is no longer showing; tests call it after closing so the
	 * next step starts with no dialog up.
	 */
	private static void waitClosed(DialogFixture dialog) {
		Pause.pause(new Condition("dialog closed") {
			public boolean test() {
				return !ProgramDriver.execute(() -> dialog.target().isShowing());
			}
		}, Timeout.timeout(10000));
	}

	private static boolean enabled(Object screen, String button) {
		return ProgramDriver.execute(() -> ((JButton) ProgramDriver.field(screen, button)).isEnabled());
	}

	/** Selects the product's row and opens the assessment dialog with the button. */
	private static DialogFixture assess(MeetContractRequirementsUI screen, String product, String button, Class<? extends java.awt.Dialog> type) {
		// Selects the product's row in column 0 before the click, so the dialog opens for that
		// product.
		driver.clickCell(screen, "jTProducts", row(screen, "jTProducts", product), 0);
		driver.click(screen, button);
		return dialog(type);
	}

	@Test
	public void a_consultsTheNewestContractOfTheProject() throws Exception {
		MeetContractRequirementsUI screen = AcceptData.open(ACTIVITY);
		// Validation product first, then this iteration's verification product, then the
		// monitoring one; column 1 gives each row's kind.
		assertThat(column(screen, "jTProducts", 0)).containsExactly("Módulo de Faturamento", "Manual do Usuário", "Relatório de Monitoramento");
		assertThat(column(screen, "jTProducts", 1)).containsExactly("Validação", "Verificação", "Verificação");
		// jButton3 opens this project's contract with the latest date, 10/01/2025, not the other
		// project's 2026 one.
		assertThat(bytes(AcceptData.opens(() -> driver.click(screen, "jButton3")))).isEqualTo(NEW_CONTRACT);
	}

	@Test
	public void b_theChecklistMustExistBeforeItIsApplied() {
		MeetContractRequirementsUI screen = driver.screen();
		DialogFixture objective = assess(screen, "Manual do Usuário", "jButton1", DoObjectiveAssessmentUI.class);
		// Cell 1 of the first row of the dialog's table applies the checklist; with no Checklist
		// row yet it only warns.
		driver.clickCell(objective.target(), "jTTab2", 0, 1);
		driver.ok("O checklist ainda não foi criado!");
		// jButton2 closes the dialog; e shows it does so without saving.
		driver.click(objective.target(), "jButton2");
		waitClosed(objective);
	}

	@Test
	public void c_appliesTheAcceptanceChecklistInSpiderCl() {
		Checklist checklist = new Checklist();
		checklist.setFunction("Definir Critérios para Aceitação do S&SC");
		checklist.setChecklist("Checklist de Aceitação do Portal");
		checklist.setProject(project);
		// Inserted straight into the database while the program runs; the dialog opened next finds
		// it.
		TestData.db().silentInsert(checklist);
		MeetContractRequirementsUI screen = driver.screen();
		DialogFixture objective = assess(screen, "Manual do Usuário", "jButton1", DoObjectiveAssessmentUI.class);
		driver.clickCell(objective.target(), "jTTab2", 0, 1);
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Checklist de Aceitação do Portal");
		// The recorder keeps each browse call as browse plus the address, so the wait looks for
		// this exact entry.
		String page = "browse http://127.0.0.1:8080/spider_cl/?login=admin&password=" + SupportFunctions.toMD5("") + "&option=0";
		Pause.pause(new Condition("Spider-CL opened") {
			public boolean test() {
				return desktop.contains(page);
			}
		}, Timeout.timeout(10000));
	}

	@Test
	public void d_uploadsAndViewsTheConformityReport() throws Exception {
		// The objective dialog left open by c.
		DialogFixture objective = dialog(DoObjectiveAssessmentUI.class);
		File report = new File("conformidade.pdf").getAbsoluteFile();
		Files.write(report.toPath(), CONFORMITY);
		driver.clickCell(objective.target(), "jTTab2", 0, 2);
		driver.chooseFile(report);
		driver.ok("Operação realizada com sucesso!");
		// Reread by id after the upload; the upload alone already sets the assessment to Objetiva.
		VerProduct stored = read(() -> TestData.db().findById(VerProduct.class, manual.getIdProduct()));
		assertThat(stored.getConformReport()).isEqualTo(CONFORMITY);
		assertThat(stored.getAssessment()).isEqualTo("Objetiva");

		// Column 3 views the report through the desktop recorder.
		assertThat(bytes(AcceptData.opens(() -> driver.clickCell(objective.target(), "jTTab2", 0, 3)))).isEqualTo(CONFORMITY);
	}

	@Test
	public void e_savesTheObjectiveStatusAndVoltarKeepsIt() {
		DialogFixture objective = dialog(DoObjectiveAssessmentUI.class);
		driver.choose(objective.target(), "jCBStatus", "Inconformidade");
		// jButton1 saves the status and closes the dialog.
		driver.click(objective.target(), "jButton1");
		driver.ok("Operação realizada com sucesso!");
		waitClosed(objective);
		VerProduct stored = read(() -> TestData.db().findById(VerProduct.class, manual.getIdProduct()));
		assertThat(stored.getConform()).isEqualTo("Inconformidade");
		assertThat(stored.getAssessment()).isEqualTo("Objetiva");
		// Only one Alterou entry so far, so the report upload in d logged none under this action.
		assertThat(logs(ACTIVITY, "Alterou")).isEqualTo(1);

		MeetContractRequirementsUI screen = driver.screen();
		int row = row(screen, "jTProducts", "Manual do Usuário");
		// Columns 2 and 3 of the screen table show the assessment kind and the status just saved.
		assertThat(column(screen, "jTProducts", 2).get(row)).isEqualTo("Objetiva");
		assertThat(column(screen, "jTProducts", 3).get(row)).isEqualTo("Inconformidade");

		objective = assess(screen, "Manual do Usuário", "jButton1", DoObjectiveAssessmentUI.class);
		// While the objective dialog is open, the screen's subjective button is disabled.
		assertThat(enabled(screen, "jButton2")).isFalse();
		JComboBox status = ProgramDriver.field(objective.target(), "jCBStatus");
		// The dialog reopens with the stored status selected.
		assertThat(ProgramDriver.execute(() -> status.getSelectedItem())).isEqualTo("Inconformidade");
		driver.choose(objective.target(), "jCBStatus", "Conformidade");
		// jButton2 is Voltar: it closes the dialog and drops the status change, so the stored
		// value stays Inconformidade.
		driver.click(objective.target(), "jButton2");
		waitClosed(objective);
		assertThat(read(() -> TestData.db().findById(VerProduct.class, manual.getIdProduct()).getConform())).isEqualTo("Inconformidade");
	}

	@Test
	public void f_assessesAProductSubjectively() {
		MeetContractRequirementsUI screen = driver.screen();
		// jButton2 on the screen opens the subjective dialog for the selected product.
		DialogFixture subjective = assess(screen, "Módulo de Faturamento", "jButton2", DoSubjectiveAssessmentUI.class);
		driver.type(subjective.target(), "jTALimitations", "Sem boleto registrado");
		driver.type(subjective.target(), "jTAScope", "Faturamento mensal");
		driver.type(subjective.target(), "jTAWeakestPoints", "Relatórios lentos");
		driver.type(subjective.target(), "jTAStrongestPoints", "Interface clara");
		driver.type(subjective.target(), "jTAConsiderations", "Aceitável para produção");
		driver.choose(subjective.target(), "jCBStatus", "Conformidade");
		driver.click(subjective.target(), "jButton1");
		driver.ok("Operação realizada com sucesso!");
		waitClosed(subjective);

		ValProduct stored = read(() -> TestData.db().findById(ValProduct.class, billing.getIdProduct()));
		assertThat(stored.getAssessment()).isEqualTo("Subjetiva");
		assertThat(stored.getConform()).isEqualTo("Conformidade");
		assertThat(stored.getLimitations()).isEqualTo("Sem boleto registrado");
		assertThat(stored.getScope()).isEqualTo("Faturamento mensal");
		assertThat(stored.getWeakestPoints()).isEqualTo("Relatórios lentos");
		assertThat(stored.getStrongestPoints()).isEqualTo("Interface clara");
		assertThat(stored.getObservations()).isEqualTo("Aceitável para produção");
		// The second Alterou entry, after the one from e.
		assertThat(logs(ACTIVITY, "Alterou")).isEqualTo(2);
		int row = row(screen, "jTProducts", "Módulo de Faturamento");
		// Column 2 now shows Subjetiva for this product.
		assertThat(column(screen, "jTProducts", 2).get(row)).isEqualTo("Subjetiva");
	}

	@Test
	public void g_exportsTheSubjectiveAssessmentAsPdf() throws Exception {
		MeetContractRequirementsUI screen = driver.screen();
		DialogFixture subjective = assess(screen, "Módulo de Faturamento", "jButton2", DoSubjectiveAssessmentUI.class);
		// With the subjective dialog open, the screen's objective button is disabled.
		assertThat(enabled(screen, "jButton1")).isFalse();
		JTextArea scope = ProgramDriver.field(subjective.target(), "jTAScope");
		// Texts saved in f are loaded back into the dialog.
		assertThat(ProgramDriver.execute(() -> scope.getText())).isEqualTo("Faturamento mensal");
		// jBPdf exports this assessment; pdf waits up to 20 s for a non-empty file with the given
		// part in its name.
		driver.click(subjective.target(), "jBPdf");
		assertThat(ProgramDriver.pdfText(pdf("_AvaliacaoSubjetiva_"))).contains("Módulo de Faturamento", "Conformidade",
				"Sem boleto registrado", "Faturamento mensal", "Relatórios lentos", "Interface clara", "Aceitável para produção");
		// Closed so h works on the screen alone.
		driver.click(subjective.target(), "jButton2");
		waitClosed(subjective);
	}

	@Test
	public void h_exportsTheContractConformityAsPdf() throws Exception {
		MeetContractRequirementsUI screen = driver.screen();
		// jButton4 exports the whole conformity table, so both assessments and the unassessed
		// monitoring product appear.
		driver.click(screen, "jButton4");
		assertThat(ProgramDriver.pdfText(pdf("_ConformidadeRequisitosContrato_"))).contains("Módulo de Faturamento",
				"Subjetiva", "Conformidade", "Manual do Usuário", "Objetiva", "Inconformidade", "Relatório de Monitoramento");
	}
}
