/*
 * Works through the supplier-selection-criteria screen of a project seeded up to the measurement
 * plan. JUnit runs the tests in name order. a_ finishes the acceptance-criteria activity after the
 * refusal, and later tests register, alter and delete factors, create and rename checklists, and
 * save the assessment method. e_ exports the factors and the assessment method that b_ and d_ left
 * behind. The checklist helper reopens the activity and switches to the criteria tab before each
 * button press.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Assessment;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Factor;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Definir Critérios para Seleção do Fornecedor" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineSelectSupplierCriteriaUITest {

	private static final String ACTIVITY = MenuTree.CRITERION_SUPPLIERS;

	@BeforeClass
	public static void setUp() throws Exception {
		// Every activity through the measurement plan is seeded as finished; only the acceptance
		// criteria remain, and a_ finishes them.
		seed("Projeto Teta", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY, MenuTree.STRATEGY, MenuTree.SCHEDULE, MenuTree.MEASURE);
		// Configuration for spider_cl is seeded with a null second value; the checklist buttons in
		// c_ depend on it.
		TestData.seedConfig("spider_cl", null);
		startProgram("Projeto Teta");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilAcceptanceCriteriaAreDefined() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Definir Critérios para Aceitação do S&SC deve ser finalizada primeiro");
		finish(MenuTree.CRITERION_SSC);
	}

	@Test
	public void b_factorsAreRegisteredShownAlteredAndDeleted() throws Exception {
		DefineSelectSupplierCriteriaUI screen = open(ACTIVITY);
		for (String[] factor : new String[][] {{"Preço", "Custo total"}, {"Experiência", "Projetos similares"}, {"Prazo", "Entrega"}}) {
			driver.type(screen, "jTFFactor", factor[0]);
			driver.type(screen, "jTADescription", factor[1]);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		// Factors are stored in the order they were saved.
		assertThat(stored(Factor.class)).extracting(Factor::getName).containsExactly("Preço", "Experiência", "Prazo");

		DefineSelectSupplierCriteriaUI shown = open(ACTIVITY);
		assertThat(rows(shown, "jTFactor")).extracting(row -> row.get(0)).containsExactly("Preço", "Experiência", "Prazo");
		// Clicking column 0 loads the row into the form; the form fills in asynchronously, hence
		// eventually on the next line.
		driver.clickCell(shown, "jTFactor", 1, 0);
		eventually(() -> assertThat(text(shown, "jTADescription")).isEqualTo("Projetos similares"));
		driver.type(shown, "jTADescription", "Projetos similares nos últimos 5 anos");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// Clicking column 1 of a row is what asks for deletion; here it removes Prazo, the third
		// factor.
		driver.clickCell(shown, "jTFactor", 2, 1);
		driver.yes("Deseja excluir o fator selecionado?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Factor.class)).extracting(Factor::getName, Factor::getDescription)
				.containsExactly(tuple("Preço", "Custo total"), tuple("Experiência", "Projetos similares nos últimos 5 anos"));
		assertThat(rows(shown, "jTFactor")).extracting(row -> row.get(0)).containsExactly("Preço", "Experiência");
		// The log holds three registrations, one alteration and one deletion, in the order the
		// actions were done.
		assertLogged(ACTIVITY, "Cadastrou", "Cadastrou", "Cadastrou", "Alterou", "Excluiu");
	}

	@Test
	public void c_eachButtonCreatesOrRenamesOnlyTheChecklistOfItsTagAlsoAfterReopening() {
		// Later desktop calls are counted from here, so only the four checklist presses are
		// compared.
		int created = desktop.size();
		checklist("jBChecklist1", "Parecer técnico");
		checklist("jBChecklist", "Seleção de fornecedores");
		checklist("jBChecklist2", "Parecer operacional");
		checklist("jBChecklist1", "Parecer técnico revisado");
		// Each of the four presses opens the same checklist address, which ends in 2.
		assertThat(desktopSince(created)).containsOnly("browse " + ReviseRequirementsUITest.SPIDER_CL + "2").hasSize(4);
		// jBChecklist1 was pressed twice, yet only three rows exist: the second press renamed the
		// tecnica checklist instead of adding one, and the rows stay in creation order.
		assertThat(stored(Checklist.class)).extracting(Checklist::getFunction, Checklist::getOptions, Checklist::getChecklist).containsExactly(
				tuple(ACTIVITY, "tecnica", "Parecer técnico revisado"), tuple(ACTIVITY, "fornecedor", "Seleção de fornecedores"),
				tuple(ACTIVITY, "operacional", "Parecer operacional"));
	}

	/** Opens the activity again, then names the checklist of the button. */
	private static void checklist(String button, String name) {
		// The activity is opened afresh on every call, so renaming also works when the screen has
		// been reopened.
		DefineSelectSupplierCriteriaUI screen = open(ACTIVITY);
		tab(screen, "jTPane", "Definir Critérios");
		driver.click(screen, button);
		driver.input("Informe o nome do checklist criado:", name);
		ok("Operação realizada com sucesso!");
	}

	@Test
	public void d_assessmentMethodIsSavedShownAndAltered() throws Exception {
		DefineSelectSupplierCriteriaUI screen = open(ACTIVITY);
		tab(screen, "jTPane", "Definir Forma de Avaliação");
		driver.type(screen, "jTFResponsibility", "Comissão de licitação");
		driver.type(screen, "jTAExecProcedures", "Reunião de avaliação");
		driver.type(screen, "jTAAnalyzeProcedures", "Notas de 0 a 10");
		driver.type(screen, "jTAEvidence", "Nota final");
		driver.click(screen, "jBSave");
		ok("Operação realizada com sucesso!");

		DefineSelectSupplierCriteriaUI shown = open(ACTIVITY);
		tab(shown, "jTPane", "Definir Forma de Avaliação");
		assertThat(text(shown, "jTFResponsibility")).isEqualTo("Comissão de licitação");
		assertThat(text(shown, "jTAAnalyzeProcedures")).isEqualTo("Notas de 0 a 10");
		driver.type(shown, "jTAEvidence", "Nota final ponderada");
		driver.click(shown, "jBSave");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Assessment.class)).extracting(Assessment::getResponsibility, Assessment::getExecProcedures,
				Assessment::getAnalyzeProcedures, Assessment::getEvidences)
				.containsExactly(tuple("Comissão de licitação", "Reunião de avaliação", "Notas de 0 a 10", "Nota final ponderada"));
		// Earlier tests already wrote to the log, so only its last two entries are checked.
		assertThat(logged(ACTIVITY)).endsWith("Cadastrou", "Alterou");
	}

	@Test
	public void e_factorsAndAssessmentMethodAreExportedAsPdf() throws Exception {
		DefineSelectSupplierCriteriaUI screen = open(ACTIVITY);
		// jBClear1 exports whichever tab is showing; each tab writes its own file, named with the
		// project and the content.
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoTeta_FatoresImportantesSelecaoFornecedor_")).contains("Preço", "Custo total", "Projetos similares nos últimos 5 anos");
		tab(screen, "jTPane", "Definir Forma de Avaliação");
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoTeta_FormaAvaliacaoFornecedores_")).contains("Comissão de licitação", "Reunião de avaliação", "Nota final ponderada");
	}
}
