/*
 * Walks the product acceptance-criteria screen through its checklist, test-technique and test-case
 * tabs in one program run whose tests execute in name order. Setup finishes the earlier plan
 * activities but not the measurement plan, so the first test sees the refusal and then finishes
 * that activity for the others. Techniques and test cases are each saved, reloaded in a fresh
 * screen, edited, deleted and finally exported to PDF. Each test relies on the rows the previous
 * one left.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Technique;
import br.alrorio.spider.acq.jpa.entities.TestCase;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Definir Critérios para Aceitação do S&SC" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineAcceptProductCriteriaUITest {

	private static final String ACTIVITY = MenuTree.CRITERION_SSC;

	@BeforeClass
	public static void setUp() throws Exception {
		seed("Projeto Eta", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY, MenuTree.STRATEGY, MenuTree.SCHEDULE);
		// Only the checklist tool is configured, which the checklist button browses to.
		TestData.seedConfig("spider_cl", null);
		startProgram("Projeto Eta");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilMeasurementPlanIsEstablished() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Estabelecer Plano de Medição deve ser finalizada primeiro");
		// Finishing the measurement plan here is what lets every later test open the screen.
		finish(MenuTree.MEASURE);
	}

	@Test
	public void b_acceptanceChecklistIsCreated() {
		DefineAcceptProductCriteriaUI screen = open(ACTIVITY);
		// Counting desktop calls first lets desktopSince return only the browse caused by this
		// click.
		int created = desktop.size();
		driver.click(screen, "jButton1");
		driver.input("Informe o nome do checklist criado:", "Aceitação do S&SC");
		ok("Operação realizada com sucesso!");
		assertThat(desktopSince(created)).containsExactly("browse " + ReviseRequirementsUITest.SPIDER_CL + "2");

		// Creating a second checklist for the same activity replaces the first. Only one row
		// remains, carrying the latest name.
		DefineAcceptProductCriteriaUI shown = open(ACTIVITY);
		driver.click(shown, "jButton1");
		driver.input("Informe o nome do checklist criado:", "Aceitação do produto");
		ok("Operação realizada com sucesso!");
		assertThat(stored(Checklist.class)).extracting(Checklist::getFunction, Checklist::getChecklist)
				.containsExactly(tuple(ACTIVITY, "Aceitação do produto"));
	}

	@Test
	public void c_testTechniquesAreRegisteredShownAlteredAndDeleted() throws Exception {
		DefineAcceptProductCriteriaUI screen = open(ACTIVITY);
		tab(screen, "jTPane", "Definir Técnicas de Teste");
		// Three techniques are saved, two of them non-functional. The edit below renames the
		// second one and the delete removes the third.
		for (String[] technique : new String[][] {{"Caixa preta", "Técnica Funcional", "Entradas e saídas"},
				{"Carga", "Técnica Não Funcional", "Muitos usuários"}, {"Usabilidade", "Técnica Não Funcional", "Heurísticas"}}) {
			driver.type(screen, "jTFTech", technique[0]);
			driver.choose(screen, "jCBType", technique[1]);
			driver.type(screen, "jTADescription", technique[2]);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		assertThat(stored(Technique.class)).extracting(Technique::getName, Technique::getType).containsExactly(
				tuple("Caixa preta", "Técnica Funcional"), tuple("Carga", "Técnica Não Funcional"), tuple("Usabilidade", "Técnica Não Funcional"));

		// A fresh screen shows that the table is loaded from the database rather than kept from
		// the typing above.
		DefineAcceptProductCriteriaUI shown = open(ACTIVITY);
		tab(shown, "jTPane", "Definir Técnicas de Teste");
		assertThat(rows(shown, "jTTechnique")).extracting(row -> row.get(0) + "/" + row.get(1))
				.containsExactly("Caixa preta/Técnica Funcional", "Carga/Técnica Não Funcional", "Usabilidade/Técnica Não Funcional");
		// Clicking row 1, column 0 loads Carga into the form. The description check keeps retrying
		// until the form shows it.
		driver.clickCell(shown, "jTTechnique", 1, 0);
		eventually(() -> assertThat(text(shown, "jTADescription")).isEqualTo("Muitos usuários"));
		JComboBox type = br.alrorio.spider.acq.ProgramDriver.field(shown, "jCBType");
		assertThat((Object) type.getSelectedItem()).isEqualTo("Técnica Não Funcional");
		driver.type(shown, "jTFTech", "Carga e estresse");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// Column 2 is the delete cell, so row 2, Usabilidade, is removed after confirming.
		driver.clickCell(shown, "jTTechnique", 2, 2);
		driver.yes("Deseja excluir a técnica selecionada?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Technique.class)).extracting(Technique::getName, Technique::getDescription)
				.containsExactly(tuple("Caixa preta", "Entradas e saídas"), tuple("Carga e estresse", "Muitos usuários"));
		assertLogged(ACTIVITY, "Cadastrou", "Cadastrou", "Cadastrou", "Alterou", "Excluiu");
	}

	@Test
	public void d_testCasesAreRegisteredShownAlteredAndDeleted() throws Exception {
		DefineAcceptProductCriteriaUI screen = open(ACTIVITY);
		tab(screen, "jTPane", "Definir Casos de Teste");
		driver.type(screen, "jTFCaseName", "Login válido");
		driver.type(screen, "jTACaseDescription", "Usuário entra com senha correta");
		// Only the first case ticks the alignment box. The loop below saves the others with it
		// cleared, so the stored flags come out true, false, false.
		driver.click(screen, "jCBTestCase");
		driver.click(screen, "jBSave");
		ok("Operação realizada com sucesso!");
		for (String name : new String[] {"Login inválido", "Relatório mensal"}) {
			driver.type(screen, "jTFCaseName", name);
			driver.type(screen, "jTACaseDescription", "Caso " + name);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		assertThat(stored(TestCase.class)).extracting(TestCase::getName, TestCase::isCorrect)
				.containsExactly(tuple("Login válido", true), tuple("Login inválido", false), tuple("Relatório mensal", false));

		DefineAcceptProductCriteriaUI shown = open(ACTIVITY);
		tab(shown, "jTPane", "Definir Casos de Teste");
		assertThat(rows(shown, "jTCases")).extracting(row -> row.get(0)).containsExactly("Login válido", "Login inválido", "Relatório mensal");
		JCheckBox aligned = br.alrorio.spider.acq.ProgramDriver.field(shown, "jCBTestCase");
		driver.clickCell(shown, "jTCases", 0, 0);
		eventually(() -> assertThat(text(shown, "jTFCaseName")).isEqualTo("Login válido"));
		// The check box follows the selected row: it is set for the first case and cleared for the
		// second.
		assertThat(aligned.isSelected()).isTrue();
		driver.clickCell(shown, "jTCases", 1, 0);
		eventually(() -> assertThat(text(shown, "jTFCaseName")).isEqualTo("Login inválido"));
		assertThat(aligned.isSelected()).isFalse();
		// Ticking the box and updating marks the second case as correct too, so both remaining
		// cases end up true.
		driver.click(shown, "jCBTestCase");
		driver.type(shown, "jTACaseDescription", "Senha errada é recusada");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// In this table the delete cell is column 1, unlike column 2 in the technique table. Row
		// 2, the monthly report, is removed.
		driver.clickCell(shown, "jTCases", 2, 1);
		driver.yes("Deseja excluir o caso de teste selecionado?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(TestCase.class)).extracting(TestCase::getDescription, TestCase::isCorrect)
				.containsExactly(tuple("Usuário entra com senha correta", true), tuple("Senha errada é recusada", true));
	}

	@Test
	public void e_techniquesAndTestCasesAreExportedAsPdf() throws Exception {
		DefineAcceptProductCriteriaUI screen = open(ACTIVITY);
		// Export is disabled on the first tab. On each of the other two tabs the same button
		// exports that tab's rows to a PDF named with the project prefix.
		assertThat(enabled(screen, "jBClear1")).isFalse();
		tab(screen, "jTPane", "Definir Técnicas de Teste");
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoEta_TecnicasTesteProduto_")).contains("Carga e estresse", "Técnica Não Funcional", "Entradas e saídas");
		tab(screen, "jTPane", "Definir Casos de Teste");
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoEta_CasosTeste_")).contains("Login inválido", "Senha errada é recusada");
	}
}
