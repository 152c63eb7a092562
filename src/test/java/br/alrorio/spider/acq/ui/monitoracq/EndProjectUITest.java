/*
 * Drives the project-closing screen, which works at project level with no iteration. It checks
 * that it is refused without a selected project, that saving requires the term file, and that
 * term, date and description are stored in one record. It also checks that a later save keeps the
 * stored term, that the stored term can be viewed byte for byte, and that the finished toggle
 * works. State is static and tests run in name order: a selects the project that every later test
 * needs, and c stores the record that d, e and f use.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.ProgramDriver.field;
import static br.alrorio.spider.acq.TestData.db;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.EndProject;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Encerrar Projeto": the project's closing term (PDF), its date and description.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndProjectUITest {

	private static ProgramDriver driver;
	private static Project project;
	/**
	 * Created once and compared byte for byte with what the database stores and what the viewer
	 * writes out.
	 */
	private static File term;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		User user = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Gerente"));
		project = TestData.seedProject("Projeto Alfa", user);
		project.setPlanCompleted(true);
		project.setSelectCompleted(true);
		db().silentUpdate(project);
		term = ProgramDriver.uploadFile("termo-encerramento.pdf", "Termo de encerramento do Projeto Alfa");
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		// No project is selected here, because test a must see the refusal and then selects the
		// project itself.
		driver.maximize();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	private static EndProjectUI open() {
		driver.openMenu("Encerrar Projeto");
		return driver.screen();
	}

	@Test
	public void a_refusedWithoutASelectedProject() {
		driver.openMenu("Encerrar Projeto");
		driver.ok("Selecione primeiramente um projeto.");
		// Every later test depends on this selection.
		driver.selectProject("Projeto Alfa");
	}

	@Test
	public void b_savingNeedsTheTermFile() {
		EndProjectUI screen = open();
		driver.type(screen, "jTADescription", "Projeto encerrado");
		driver.click(screen, "jBSave");
		// A description alone is not enough; without the term file the save is refused.
		driver.ok("Você deve anexar o arquivo referente ao termo de encerramento.");
		// Nothing stored, so test c's record is the first and only one.
		assertThat(db().getObjectByProject(EndProject.class, project)).isEmpty();
	}

	@Test
	public void c_storesTheClosingTerm() throws Exception {
		EndProjectUI screen = open();
		// The file chooser opened by jBFile is answered with the prepared term.
		driver.click(screen, "jBFile");
		driver.chooseFile(term);
		driver.typeDate(screen, "dFDate", "30/06/2025");
		driver.type(screen, "jTADescription", "Projeto encerrado com todas as entregas aceitas");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		ArrayList<EndProject> ends = db().getObjectByProject(EndProject.class, project);
		assertThat(ends).hasSize(1);
		// The whole file content is stored in the record, not just a path.
		assertThat(ends.get(0).getTerm()).isEqualTo(Files.readAllBytes(term.toPath()));
		assertThat(ends.get(0).getDescription()).isEqualTo("Projeto encerrado com todas as entregas aceitas");
		assertThat(SupportFunctions.dateFormat(ends.get(0).getTermDate())).isEqualTo("30/06/2025");
		// The button that shows the stored term becomes enabled once a term exists.
		assertThat(((AbstractButton) field(screen, "jBFile1")).isEnabled()).isTrue();
	}

	@Test
	public void d_reloadsAndAltersKeepingTheTerm() throws Exception {
		EndProjectUI screen = open();
		assertThat(ProgramDriver.execute(() -> ((JTextArea) field(screen, "jTADescription")).getText()))
				.isEqualTo("Projeto encerrado com todas as entregas aceitas");
		driver.type(screen, "jTADescription", "Projeto encerrado");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		ArrayList<EndProject> ends = db().getObjectByProject(EndProject.class, project);
		// Still one record, so the save altered it instead of adding another.
		assertThat(ends).hasSize(1);
		assertThat(ends.get(0).getDescription()).isEqualTo("Projeto encerrado");
		assertThat(ends.get(0).getTerm()).isEqualTo(Files.readAllBytes(term.toPath()));
	}

	@Test
	public void e_showsTheStoredTerm() throws Exception {
		EndProjectUI screen = open();
		driver.click(screen, "jBFile1");
		driver.dismissIfShown("Não foi possível", 20000);
		// The viewer is expected to have written the stored term to this fixed name in the system
		// temp directory.
		File shown = new File(System.getProperty("java.io.tmpdir"), "endProjectTemp.pdf");
		assertThat(Files.readAllBytes(shown.toPath())).isEqualTo(Files.readAllBytes(term.toPath()));
	}

	@Test
	public void f_finishesAndReopensTheActivity() {
		EndProjectUI screen = open();
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		FunctionByProject function = db().getFunctionByNameAndProject("Encerrar Projeto", project).get(0);
		assertThat(function.isFinished()).isTrue();
		// The function row of this activity has no iteration, unlike the monitoring activities.
		assertThat(function.getIteration()).isNull();
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertThat(db().getFunctionByNameAndProject("Encerrar Projeto", project).get(0).isFinished()).isFalse();
	}
}
