/*
 * Takes a fresh project through the stakeholders screen, with JUnit running the tests in name
 * order so each test uses what the previous one left. a_ shows the refusal and finishes the needs
 * activity. b_ manages skills, c_ manages stakeholders who each point to a stored skill, d_
 * exports both lists, and e_ finishes and reopens the activity. Results are checked in the stored
 * rows, the screen's tables, the log and the menu.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Skill;
import br.alrorio.spider.acq.jpa.entities.Stakeholder;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Definir Interessados no Projeto". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineStakeholdersUITest {

	private static final String ACTIVITY = MenuTree.STAKEHOLDERS;

	@BeforeClass
	public static void setUp() throws Exception {
		start("Projeto Alfa");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilNeedsAreFinished() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Estabelecer Necessidades e Resultados Pretendidos deve ser finalizada primeiro");
		// The refusal must leave some other screen current.
		assertThat((Object) driver.screen()).isNotInstanceOf(DefineStakeholdersUI.class);
		finish(MenuTree.NEEDS);
	}

	@Test
	public void b_skillsAreRegisteredShownAlteredAndDeleted() throws Exception {
		DefineStakeholdersUI screen = open(ACTIVITY);
		for (String[] skill : new String[][] {{"Analista", "Modela requisitos"}, {"Gerente", "Conduz o projeto"}, {"Estagiário", "Apoia"}}) {
			driver.type(screen, "jTFSkill", skill[0]);
			// jTextArea1 holds the skill's description.
			driver.type(screen, "jTextArea1", skill[1]);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		assertThat(stored(Skill.class)).extracting(Skill::getName).containsExactly("Analista", "Gerente", "Estagiário");

		DefineStakeholdersUI shown = open(ACTIVITY);
		assertThat(rows(shown, "jTSkills")).extracting(row -> row.get(0)).containsExactly("Analista", "Gerente", "Estagiário");
		// Clicking column 0 loads the row; the form fills in asynchronously, hence eventually
		// below.
		driver.clickCell(shown, "jTSkills", 1, 0);
		eventually(() -> assertThat(text(shown, "jTextArea1")).isEqualTo("Conduz o projeto"));
		driver.type(shown, "jTFSkill", "Gerente de Projeto");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// Clicking column 1 asks for deletion, removing Estagiário, the third skill.
		driver.clickCell(shown, "jTSkills", 2, 1);
		driver.yes("Deseja excluir a habilidade selecionada?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Skill.class)).extracting(Skill::getName, Skill::getDescription).containsExactly(
				org.assertj.core.groups.Tuple.tuple("Analista", "Modela requisitos"),
				org.assertj.core.groups.Tuple.tuple("Gerente de Projeto", "Conduz o projeto"));
		assertThat(rows(shown, "jTSkills")).extracting(row -> row.get(0)).containsExactly("Analista", "Gerente de Projeto");
		// The log must read three registrations, one alteration and one deletion, in that order.
		assertLogged(ACTIVITY, "Cadastrou", "Cadastrou", "Cadastrou", "Alterou", "Excluiu");
	}

	@Test
	public void c_stakeholdersAreRegisteredShownAlteredAndDeleted() throws Exception {
		DefineStakeholdersUI screen = open(ACTIVITY);
		tab(screen, "jTPane", "Fornecedores de Requisitos");
		// Skill ids are only known once stored. After b_ the list holds Analista at index 0 and
		// Gerente de Projeto at index 1, and the combo entries are built as id - name.
		Skill analyst = stored(Skill.class).get(0);
		Skill manager = stored(Skill.class).get(1);
		String[][] people = {{"Bruno", "bruno@acq.br", analyst.getIdSkill() + " - Analista"},
				{"Carla", "carla@acq.br", manager.getIdSkill() + " - Gerente de Projeto"}, {"Davi", "davi@acq.br", analyst.getIdSkill() + " - Analista"}};
		for (String[] person : people) {
			driver.type(screen, "jTFStakeholder", person[0]);
			driver.type(screen, "jTFEmail", person[1]);
			driver.choose(screen, "jCBSkills", person[2]);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		// Each stakeholder resolves to the skill chosen for them.
		assertThat(stored(Stakeholder.class)).extracting(Stakeholder::getName, s -> s.getSkill().getName()).containsExactly(
				org.assertj.core.groups.Tuple.tuple("Bruno", "Analista"), org.assertj.core.groups.Tuple.tuple("Carla", "Gerente de Projeto"),
				org.assertj.core.groups.Tuple.tuple("Davi", "Analista"));

		DefineStakeholdersUI shown = open(ACTIVITY);
		tab(shown, "jTPane", "Fornecedores de Requisitos");
		assertThat(rows(shown, "jTStakeholders")).extracting(row -> row.get(0) + "/" + row.get(1))
				.containsExactly("Bruno/Analista", "Carla/Gerente de Projeto", "Davi/Analista");
		// Clicking Bruno's first column loads his record so it can be altered.
		driver.clickCell(shown, "jTStakeholders", 0, 0);
		eventually(() -> assertThat(text(shown, "jTFEmail")).isEqualTo("bruno@acq.br"));
		driver.type(shown, "jTFEmail", "bruno.lima@acq.br");
		driver.choose(shown, "jCBSkills", manager.getIdSkill() + " - Gerente de Projeto");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// In this table the deletion prompt comes from column 2; row 2 is Davi.
		driver.clickCell(shown, "jTStakeholders", 2, 2);
		driver.yes("Deseja excluir o fornecedor selecionado?");
		ok("Operação realizada com sucesso!");

		// Bruno now has the new email and the manager skill; Davi is gone.
		assertThat(stored(Stakeholder.class)).extracting(Stakeholder::getEmail, s -> s.getSkill().getName()).containsExactly(
				org.assertj.core.groups.Tuple.tuple("bruno.lima@acq.br", "Gerente de Projeto"),
				org.assertj.core.groups.Tuple.tuple("carla@acq.br", "Gerente de Projeto"));
	}

	@Test
	public void d_skillsAndStakeholdersAreExportedAsPdf() throws Exception {
		DefineStakeholdersUI screen = open(ACTIVITY);
		// jBClear1 exports the tab that is showing, so the two clicks write two files.
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoAlfa_PerfisStakeholders_")).contains("Analista", "Modela requisitos", "Gerente de Projeto");
		tab(screen, "jTPane", "Fornecedores de Requisitos");
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoAlfa_ListaStakeholders_")).contains("bruno.lima@acq.br", "Carla", "Gerente de Projeto");
	}

	@Test
	public void e_activityIsFinishedAndReopened() {
		DefineStakeholdersUI screen = open(ACTIVITY);
		driver.click(screen, "jCBFinished");
		ok("Operação realizada com sucesso!");
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(true);
		// The menu node is updated asynchronously, so the row is polled until the suffix appears.
		waitFor("node marked finished", () -> driver.menuRow(PHASE, ACTIVITY + " (Concluído)") > 0);

		DefineStakeholdersUI shown = open(ACTIVITY);
		driver.click(shown, "jCBFinished");
		ok("Operação realizada com sucesso!");
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(false);
		// Reopening this activity leaves the needs activity it depends on still finished.
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().equals(MenuTree.NEEDS))
				.extracting(FunctionByProject::isFinished).containsExactly(true);
		// Reopening removes the suffix; menuRow drops below zero once no node carries it.
		waitFor("node no longer marked finished", () -> driver.menuRow(PHASE, ACTIVITY + " (Concluído)") < 0);
	}
}
