/*
 * Covers the acquisition-strategy screen. Purchase options are saved, edited and deleted, then
 * evaluated through a checklist that is created in and browsed to in the checklist tool. One
 * option is selected and its filled checklist viewed, and the strategy is exported to PDF. All
 * tests share one program run in name order: the first finishes technical viability so the rest
 * can open the screen, and each later tab lists the options left by earlier tests.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Strategy;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Desenvolver Estratégia de Aquisição" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineAcqStrategyUITest {

	private static final String ACTIVITY = MenuTree.STRATEGY;

	@BeforeClass
	public static void setUp() throws Exception {
		seed("Projeto Delta", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS);
		TestData.seedConfig("spider_cl", null);
		startProgram("Projeto Delta");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilViabilityIsAnalysed() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Realizar Análise de Viabilidade Técnica deve ser finalizada primeiro");
		finish(MenuTree.TECHNICAL_VIABILITY);
	}

	@Test
	public void b_purchaseOptionsAreRegisteredShownAlteredAndDeleted() throws Exception {
		DefineAcqStrategyUI screen = open(ACTIVITY);
		for (String[] option : new String[][] {{"Comprar pronto", "Licença de produto"}, {"Desenvolver sob encomenda", "Fábrica"}, {"Alugar", "SaaS"}}) {
			driver.type(screen, "jTFOption", option[0]);
			driver.type(screen, "jTADescription", option[1]);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		// Options are stored in the order they were saved.
		assertThat(stored(Strategy.class)).extracting(Strategy::getName).containsExactly("Comprar pronto", "Desenvolver sob encomenda", "Alugar");

		DefineAcqStrategyUI shown = open(ACTIVITY);
		assertThat(rows(shown, "jTAcqOptions")).extracting(row -> row.get(0)).containsExactly("Comprar pronto", "Desenvolver sob encomenda", "Alugar");
		driver.clickCell(shown, "jTAcqOptions", 1, 0);
		eventually(() -> assertThat(text(shown, "jTADescription")).isEqualTo("Fábrica"));
		driver.type(shown, "jTADescription", "Fábrica de software");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// Column 1 is the delete cell, so Alugar, the third option, is removed. Both remaining
		// options stay unselected until test d.
		driver.clickCell(shown, "jTAcqOptions", 2, 1);
		driver.yes("Deseja excluir a opção selecionada?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Strategy.class)).extracting(Strategy::getName, Strategy::getDescription, Strategy::isSelected)
				.containsExactly(tuple("Comprar pronto", "Licença de produto", false), tuple("Desenvolver sob encomenda", "Fábrica de software", false));
		// The table is rechecked until it drops the deleted row.
		eventually(() -> assertThat(rows(shown, "jTAcqOptions")).hasSize(2));
		assertLogged(ACTIVITY, "Cadastrou", "Cadastrou", "Cadastrou", "Alterou", "Excluiu");
	}

	@Test
	public void c_checklistIsCreatedAppliedAndFilledPerOption() throws Exception {
		DefineAcqStrategyUI screen = open(ACTIVITY);
		tab(screen, "jTabbedPane1", "Avaliar Opções");
		// Only the two options kept by test b are listed for evaluation.
		assertThat(rows(screen, "jTTab2")).extracting(row -> row.get(0)).containsExactly("Comprar pronto", "Desenvolver sob encomenda");
		// Applying a checklist before one has been created is refused with a message.
		driver.clickCell(screen, "jTTab2", 0, 1);
		ok("O checklist ainda não foi criado!");

		int created = desktop.size();
		driver.click(screen, "jBChecklist");
		driver.input("Informe o nome do checklist criado:", "Opções de compra");
		ok("Operação realizada com sucesso!");
		assertThat(desktopSince(created)).containsExactly("browse " + ReviseRequirementsUITest.SPIDER_CL + "2");
		assertThat(stored(Checklist.class)).extracting(Checklist::getFunction, Checklist::getChecklist).containsExactly(tuple(ACTIVITY, "Opções de compra"));

		DefineAcqStrategyUI shown = open(ACTIVITY);
		tab(shown, "jTabbedPane1", "Avaliar Opções");
		int applied = desktop.size();
		// Applying the created checklist tells the user its name and browses the tool with a 0
		// suffix, not the 2 seen on creation. waitFor polls until that browse call is recorded.
		driver.clickCell(shown, "jTTab2", 1, 1);
		ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Opções de compra");
		waitFor("Spider-CL opened", () -> desktop.size() > applied);
		assertThat(desktopSince(applied)).containsExactly("browse " + ReviseRequirementsUITest.SPIDER_CL + "0");

		File filled = ProgramDriver.uploadFile("opcao1.pdf", "checklist da compra");
		driver.clickCell(shown, "jTTab2", 0, 2);
		driver.chooseFile(filled);
		ok("Operação realizada com sucesso!");
		// Each option's stored checklist is decoded as text. The first holds the uploaded file,
		// and the second, never uploaded, stays null.
		assertThat(stored(Strategy.class)).extracting(s -> s.getChecklistFile() == null ? null : new String(s.getChecklistFile(), "UTF-8"))
				.containsExactly(new String(Files.readAllBytes(filled.toPath()), "UTF-8"), null);
	}

	@Test
	public void d_optionIsSelectedAndItsChecklistViewed() throws Exception {
		DefineAcqStrategyUI screen = open(ACTIVITY);
		tab(screen, "jTabbedPane1", "Selecionar Opções");
		// Clicking column 0 of the first row marks that option selected.
		driver.clickCell(screen, "jTTab3", 0, 0);
		ok("Operação realizada com sucesso!");
		assertThat(stored(Strategy.class)).extracting(Strategy::isSelected).containsExactly(true, false);

		DefineAcqStrategyUI shown = open(ACTIVITY);
		tab(shown, "jTabbedPane1", "Selecionar Opções");
		assertThat(rows(shown, "jTTab3")).extracting(row -> row.get(0) + "/" + row.get(1))
				.containsExactly("true/Comprar pronto", "false/Desenvolver sob encomenda");
		int viewed = desktop.size();
		driver.clickCell(shown, "jTTab3", 0, 2);
		waitFor("checklist opened", () -> desktop.size() > viewed);
		// The text after the open prefix is the temporary file the viewer wrote.
		File file = new File(desktopSince(viewed).get(0).substring("open ".length()));
		assertThat(file.getName()).isEqualTo("strategyTemp.pdf");
		assertThat(new String(Files.readAllBytes(file.toPath()), "UTF-8")).contains("checklist da compra");
		// The second option has no attached checklist, so viewing it is refused.
		driver.clickCell(shown, "jTTab3", 1, 2);
		ok("O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");
	}

	@Test
	public void e_strategyIsExportedAsPdf() throws Exception {
		DefineAcqStrategyUI screen = open(ACTIVITY);
		driver.click(screen, "jBClear1");
		// The export is expected to show Sim for the option selected in test d, alongside the
		// description edited in test b.
		assertThat(pdf("ProjetoDelta_EstrategiaAquisicao_")).contains("Comprar pronto", "Licença de produto", "Sim", "Fábrica de software");
	}
}
