/*
 * Checks the requirements screen against rows written straight into the requirements tool's
 * tables, which setUp fills for this project and for another product. JUnit runs the tests in name
 * order. a_ exports those rows, b_ deletes this project's rows and expects no file, c_ confirms
 * that both tool buttons run the tool off the event thread, and d_ finishes and reopens the
 * activity. threadsRunning finds the tool's threads by scanning every live thread's stack for a
 * method name.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.util.Arrays;
import java.util.Map;

import org.assertj.swing.finder.JOptionPaneFinder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Definir e Priorizar os Requisitos" (requirements kept by OSRMT). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefineRequirementsUITest {

	private static final String ACTIVITY = MenuTree.DEFINE_REQUIREMENTS;

	@BeforeClass
	public static void setUp() throws Exception {
		// Needs and stakeholders are seeded as finished, so the screen opens without a refusal.
		seed("Projeto Gama", MenuTree.NEEDS, MenuTree.STAKEHOLDERS);
		TestData.freshToolDatabases();
		TestData.seedConfig("osrmt", "osrmt");
		// what OSRMT keeps for the product of the project's name (and for another product)
		TestData.sql("INSERT INTO osrmt.artifactdetail VALUES (1, 'Controle de Estoque', 'Feature', 'Entradas e saidas', 'Aprovado', 'Alta',"
				+ " NULL, NULL, NULL, NULL, 'Projeto Gama', NULL)",
				"INSERT INTO osrmt.artifactdetail VALUES (2, 'Registrar Entrada', 'Requirement', 'Registra a entrada de itens', 'Proposto', 'Media',"
				+ " 'Saldo correto', 'Recebimento', 'Nota fiscal lida', 'Saldo atualizado', 'Projeto Gama', 978)",
				"INSERT INTO osrmt.artifactdetail VALUES (3, 'Emitir Boleto', 'Requirement', 'Outro produto', 'Proposto', 'Alta',"
				+ " NULL, NULL, NULL, NULL, 'Projeto Delta', 978)",
				"INSERT INTO osrmt.requirement_tree VALUES (2, 20)",
				"INSERT INTO osrmt.artifactsummary VALUES (20, 'Informar a quantidade', 2, 981), (20, 'Ler o codigo do item', 1, 981),"
				+ " (20, 'Quantidade maior que zero', 3, 988), (20, 'Item desconhecido', 4, 989), (20, 'ignorado', 5, 0)");
		// Of the seeded rows, artifact 3 belongs to another product, and the summary row with 0 in
		// its last column must not reach the PDF; a_ checks both.
		startProgram("Projeto Gama");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_requirementsKeptByTheToolAreExportedAsPdf() throws Exception {
		DefineRequirementsUI screen = open(ACTIVITY);
		driver.click(screen, "jBExport");
		String text = pdf("ProjetoGama_EspecificacaoRequisitos_");
		assertThat(text).contains("Controle de Estoque", "Registrar Entrada", "Sistema", "Nota fiscal lida",
				"Quantidade maior que zero", "Item desconhecido", "Saldo atualizado");
		// Ler o codigo do item was inserted second but carries 1 in its third column, against 2
		// for Informar a quantidade, so the PDF must order by that value and not by insertion.
		assertThat(text.indexOf("Ler o codigo do item")).isLessThan(text.indexOf("Informar a quantidade"));
		assertThat(text).doesNotContain("Emitir Boleto", "ignorado");
	}

	@Test
	public void b_noFileWhenTheToolHoldsNoRequirementsOfTheProject() throws Exception {
		// Earlier PDFs are deleted too, so an empty list afterwards means this export wrote no
		// file.
		TestData.sql("DELETE FROM osrmt.artifactdetail WHERE Product = 'Projeto Gama'");
		for (java.io.File file : ProgramDriver.pdfs("_EspecificacaoRequisitos_")) {
			file.delete();
		}
		DefineRequirementsUI screen = open(ACTIVITY);
		driver.click(screen, "jBExport");
		// Exporting with no rows must show no dialog within the wait.
		assertThat(driver.dismissIfShown("", 1500)).isFalse();
		assertThat(ProgramDriver.pdfs("_EspecificacaoRequisitos_")).isEmpty();
	}

	@Test
	public void c_toolButtonsStartTheToolOffTheEventThread() {
		DefineRequirementsUI screen = open(ACTIVITY);
		// The thread returned by ProgramDriver.execute serves as the event thread that the tool's
		// threads are compared against.
		Thread eventThread = ProgramDriver.execute(() -> Thread.currentThread());
		for (String[] button : new String[][] {{"jBRequirements", "initRequirements"}, {"jBMatrix", "initMatrix"}}) {
			driver.click(screen, button[0]);
			// no jar here: the tool's thread reports the failure while the screen stays live
			JOptionPaneFinder.findOptionPane().withTimeout(15000).using(driver.robot);
			// The tool's thread must still be alive while its failure dialog is up, and must not
			// be the event thread.
			assertThat(threadsRunning(button[1])).isNotEmpty().doesNotContain(eventThread);
			driver.ok("Não foi possível iniciar a ferramenta.");
		}
		// After both failures the same screen is still current.
		assertThat((Object) driver.screen()).isSameAs(screen);
	}

	@Test
	public void d_activityIsFinishedAndReopened() {
		DefineRequirementsUI screen = open(ACTIVITY);
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(true);
		assertThat(driver.menuRow(PHASE, ACTIVITY + " (Concluído)")).isPositive();

		screen = open(ACTIVITY);
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(false);
		// menuRow gives -1 when no node carries the suffix; wrapping it in a list lets
		// containsExactly compare that single value.
		assertThat(Arrays.asList(driver.menuRow(PHASE, ACTIVITY + " (Concluído)"))).containsExactly(-1);
	}

	/** The threads whose stack holds SetParametersTool's method. */
	private static java.util.List<Thread> threadsRunning(String method) {
		// A thread whose stack holds the method in several frames is added once per frame, so the
		// list may repeat threads; callers only test emptiness and whether the event thread is
		// absent.
		java.util.List<Thread> threads = new java.util.ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// Matching the class name by suffix finds the method whatever package holds it.
				if (frame.getClassName().endsWith("SetParametersTool") && frame.getMethodName().equals(method)) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}
}
