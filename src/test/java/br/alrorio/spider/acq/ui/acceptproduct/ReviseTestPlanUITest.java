/*
 * UI tests for the acceptance-phase screen that revises the test plan, checked through its tables
 * and through the stored Technique and TestCase rows. The tests run in name order, a to f, on one
 * program. Each test picks up the screen and data left by the one before: the techniques edited in
 * a are exported in b, and the cases edited in c are exported in d. Test f marks the iteration
 * completed, which leaves the screen read-only, so it has to run last. Seeding and start happen
 * once per class, and the driver is cleaned up after the last test.
 */
package br.alrorio.spider.acq.ui.acceptproduct;

import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.accept;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.column;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.driver;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.finished;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.logs;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.pdf;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.row;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.stored;
import static br.alrorio.spider.acq.ui.acceptproduct.AcceptData.tab;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Technique;
import br.alrorio.spider.acq.jpa.entities.TestCase;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Revisar Plano de Testes" of acceptance iteration 1: the test techniques and test cases of the
 * plan revised (added, altered, removed), each list exported as PDF, the activity finished and
 * reopened, and nothing editable once the iteration is completed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviseTestPlanUITest {

	/**
	 * Activity name used to open the screen from the menu, to count its log entries and to read
	 * its finished flag. It is also the menu label that e looks for with the " (Concluído)"
	 * suffix.
	 */
	private static final String ACTIVITY = "Revisar Plano de Testes";

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs once for the whole class, so no test resets what an earlier test stored or left on
		// screen.
		AcceptData.seed();
		AcceptData.start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Maps each row to its name and sorts the names, so containsExactly checks content regardless
	 * of storage order; for example "Teste de Carga" and "Teste de Caixa Branca" sort to Caixa
	 * first, because 'i' comes before 'r'. Any row that is not a Technique is cast to TestCase, so
	 * another entity type throws ClassCastException.
	 */
	private static List<String> names(List<?> rows) {
		return rows.stream().map(row -> row instanceof Technique ? ((Technique) row).getName() : ((TestCase) row).getName())
				.sorted().collect(Collectors.toList());
	}

	@Test
	public void a_revisesTheTestTechniques() {
		ReviseTestPlanUI screen = AcceptData.open(ACTIVITY);
		// The seeded plan starts with a single technique, whose name is in column 0.
		assertThat(column(screen, "jTTechnique", 0)).containsExactly("Teste de Caixa Preta");

		// No row is picked, so Save adds a new technique; column 1 then lists the types, with the
		// seeded one first and the new one after it.
		driver.type(screen, "jTFTech", "Teste de Carga");
		driver.type(screen, "jTADescription", "Mil usuários simultâneos");
		driver.choose(screen, "jCBType", "Técnica Não Funcional");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertThat(column(screen, "jTTechnique", 1)).containsExactly("Técnica Funcional", "Técnica Não Funcional");

		// Picking the seeded row loads it into the form, so jBUpdate alters it rather than adding
		// one; its type is not touched here.
		AcceptData.pick(screen, "jTTechnique", "Teste de Caixa Preta");
		driver.type(screen, "jTFTech", "Teste de Caixa Branca");
		driver.type(screen, "jTADescription", "Caminhos do código");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		// Save, not Update, so the draft becomes a new technique; it is the second insert counted
		// by the "Cadastrou" check below.
		driver.type(screen, "jTFTech", "Teste Rascunho");
		driver.type(screen, "jTADescription", "A remover");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// Column 2 of the technique table is the delete cell, and the draft's row is found by its
		// name rather than by a fixed index.
		driver.clickCell(screen, "jTTechnique", row(screen, "jTTechnique", "Teste Rascunho"), 2);
		driver.yes("Deseja excluir a técnica selecionada?");
		driver.ok("Operação realizada com sucesso!");

		// Two inserts (Carga and the draft), one update (Caixa Preta renamed to Caixa Branca) and
		// one removal (the draft) give log counts of 2, 1 and 1.
		List<Technique> techniques = stored(Technique.class);
		assertThat(names(techniques)).containsExactly("Teste de Caixa Branca", "Teste de Carga");
		Technique load = techniques.stream().filter(t -> t.getName().equals("Teste de Carga")).findFirst().get();
		assertThat(load.getDescription()).isEqualTo("Mil usuários simultâneos");
		assertThat(load.getType()).isEqualTo("Técnica Não Funcional");
		assertThat(column(screen, "jTTechnique", 0)).containsExactlyInAnyOrder("Teste de Caixa Branca", "Teste de Carga");
		assertThat(logs(ACTIVITY, "Cadastrou")).isEqualTo(2);
		assertThat(logs(ACTIVITY, "Alterou")).isEqualTo(1);
		assertThat(logs(ACTIVITY, "Excluiu")).isEqualTo(1);
	}

	@Test
	public void b_exportsTheTechniquesAsPdf() throws Exception {
		// Same screen left open by a; the PDF that jBClear1 writes is found by a fragment of its
		// file name.
		ReviseTestPlanUI screen = driver.screen();
		driver.click(screen, "jBClear1");
		assertThat(ProgramDriver.pdfText(pdf("_TecnicasTesteProduto_")))
				.contains("Teste de Caixa Branca", "Caminhos do código", "Teste de Carga", "Técnica Não Funcional");
	}

	@Test
	public void c_revisesTheTestCases() {
		ReviseTestPlanUI screen = driver.screen();
		// Switches to the cases tab, where the same form buttons act on test cases.
		tab(screen, "Revisar Casos de Teste");
		assertThat(column(screen, "jTCases", 0)).containsExactly("CT01 Login");

		driver.type(screen, "jTFCaseName", "CT02 Emitir Boleto");
		driver.type(screen, "jTACaseDescription", "Boleto com vencimento em 5 dias");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		driver.type(screen, "jTFCaseName", "CT03 Rascunho");
		driver.type(screen, "jTACaseDescription", "A remover");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		// Only the description of the picked case changes, so its name stays "CT01 Login" in the
		// checks below.
		AcceptData.pick(screen, "jTCases", "CT01 Login");
		driver.type(screen, "jTACaseDescription", "Entrar com senha expirada");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		// In the cases table the delete cell is column 1, not column 2 as in the technique table.
		driver.clickCell(screen, "jTCases", row(screen, "jTCases", "CT03 Rascunho"), 1);
		driver.yes("Deseja excluir o caso de teste selecionado?");
		driver.ok("Operação realizada com sucesso!");

		List<TestCase> cases = stored(TestCase.class);
		assertThat(names(cases)).containsExactly("CT01 Login", "CT02 Emitir Boleto");
		assertThat(cases.stream().filter(c -> c.getName().equals("CT01 Login")).findFirst().get().getDescription())
				.isEqualTo("Entrar com senha expirada");
		assertThat(column(screen, "jTCases", 0)).containsExactlyInAnyOrder("CT01 Login", "CT02 Emitir Boleto");
	}

	@Test
	public void d_exportsTheTestCasesAsPdf() throws Exception {
		ReviseTestPlanUI screen = driver.screen();
		// The cases tab is still selected from c, and this time the export file is looked for
		// under the cases name fragment.
		driver.click(screen, "jBClear1");
		assertThat(ProgramDriver.pdfText(pdf("_CasosTeste_")))
				.contains("CT01 Login", "Entrar com senha expirada", "CT02 Emitir Boleto", "Boleto com vencimento em 5 dias");
	}

	@Test
	public void e_finishesAndReopensTheActivity() {
		ReviseTestPlanUI screen = driver.screen();
		// Ticking the box finishes the activity: the stored flag turns true and the menu node
		// gains " (Concluído)". menuRow gives a positive row when the node is found and a negative
		// one when it is not.
		driver.click(screen, "jCBFinished");
		driver.ok("Operação realizada com sucesso!");
		assertThat(finished(ACTIVITY)).isTrue();
		assertThat(driver.menuRow(AcceptData.PHASE, "Iteração 1", ACTIVITY + " (Concluído)")).isPositive();

		// A second click reopens the activity and drops the suffix from the node.
		driver.click(screen, "jCBFinished");
		driver.ok("Operação realizada com sucesso!");
		assertThat(finished(ACTIVITY)).isFalse();
		assertThat(driver.menuRow(AcceptData.PHASE, "Iteração 1", ACTIVITY + " (Concluído)")).isNegative();
	}

	@Test
	public void f_aCompletedIterationKeepsThePlanAsItIs() throws Exception {
		// Marks the shared iteration completed directly in the database, with no UI involved. The
		// screen is then opened again so it is built with that state.
		accept.setCompleted(true);
		AcceptData.read(() -> TestData.db().silentUpdate(accept));
		ReviseTestPlanUI screen = AcceptData.open(ACTIVITY);
		// Each editing control must be hidden; .as(name) names the one that fails.
		for (String name : new String[] {"jBSave", "jBUpdate", "jBClear", "jCBFinished"}) {
			assertThat(((java.awt.Component) ProgramDriver.field(screen, name)).isVisible()).as(name).isFalse();
		}
		assertThat(((JButton) ProgramDriver.field(screen, "jBClear1")).isVisible()).isTrue();
		// a click on the trash can asks nothing and removes nothing
		driver.clickCell(screen, "jTTechnique", 0, 2);
		// dismissIfShown waits up to 1000 ms and returns false when no matching dialog appeared,
		// and the two techniques from a are still stored.
		assertThat(driver.dismissIfShown("Deseja excluir", 1000)).isFalse();
		assertThat(stored(Technique.class)).hasSize(2);
	}
}
