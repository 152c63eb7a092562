/*
 * Exercises the solicitation-package screen end to end. Generating is refused while no plan
 * document is stored. After a schedule is uploaded, generation zips that schedule with PDFs built
 * from risk, deliverable, responsibility and supplier-criterion rows, plus a requirement row
 * written straight into the requirements tool database. The tests share one program run and must
 * run in name order, because each relies on the rows the one before stored. The helpers unzip the
 * stored package into name-to-bytes entries and read a zipped PDF's text by writing it to a
 * temporary file first.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Deliverable;
import br.alrorio.spider.acq.jpa.entities.Factor;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Responsibility;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JLabel;

import org.assertj.swing.edt.GuiActionRunner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Estabelecer Pacote de Solicitação". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BuildSolicitationPackageUITest {

	private static final String ACTIVITY = MenuTree.ESTABLISH_PACKAGE;
	/**
	 * Uploaded once in setup and read back later to compare the stored and zipped schedule bytes.
	 */
	private static File schedule;

	@BeforeClass
	public static void setUp() throws Exception {
		seed("Projeto Omega", MenuTree.DEVELOP_PLAN_ACQ);
		TestData.freshToolDatabases();
		TestData.seedConfig("osrmt", "osrmt");
		startProgram("Projeto Omega");
		schedule = ProgramDriver.uploadFile("cronograma.pdf", "Cronograma do Projeto Omega");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_packageWithoutAnyDocumentIsRefused() {
		BuildSolicitationPackageUI screen = open(ACTIVITY);
		// All 11 document rows start as not stored, which is why the generation below is refused.
		assertThat(rows(screen, "jTDocuments")).hasSize(11).allMatch(row -> row.get(1).equals("Não Armazenado"));
		driver.click(screen, "jBGenerate");
		driver.ok("Nenhum documento do plano da aquisição foi encontrado");
		// A refused generation writes nothing to either package table and leaves the label at not
		// generated.
		assertThat(stored(SolicitationPackage.class)).isEmpty();
		assertThat(stored(SolicitationPackageAppend.class)).isEmpty();
		assertThat(label(screen, "jLPackage")).isEqualTo("Pacote de Solicitação: Não Gerado");
	}

	@Test
	public void b_packageIsGeneratedFromThePlanAndTheUploadedSchedule() throws Exception {
		BuildSolicitationPackageUI screen = open(ACTIVITY);
		driver.click(screen, "jBSchedule");
		driver.chooseFile(schedule);
		driver.ok("Operação realizada com sucesso!");
		// The upload alone is expected to store the schedule bytes. The log assertion at the end
		// counts three entries across this upload and the generation.
		assertThat(stored(SolicitationPackage.class)).extracting(SolicitationPackage::getSchedule)
				.containsExactly(Files.readAllBytes(schedule.toPath()));

		// what the earlier plan activities leave
		seedPlanRows();
		// The requirements PDF is built from the requirements tool's table, so one requirement for
		// the project is inserted there. Its name is later searched for in that PDF.
		TestData.sql("INSERT INTO osrmt.artifactdetail VALUES (1, 'Consultar Saldo', 'Requirement', 'Consulta o saldo', 'Proposto', 'Alta',"
				+ " NULL, NULL, NULL, NULL, 'Projeto Omega', 978)");
		driver.click(screen, "jBGenerate");
		driver.ok("Operação realizada com sucesso!");

		// Generating leaves exactly one row in each table. The appended row holds the zip and the
		// risk plan, and the package row holds the requirements PDF.
		assertThat(stored(SolicitationPackage.class)).hasSize(1);
		assertThat(stored(SolicitationPackageAppend.class)).hasSize(1);
		SolicitationPackage packet = stored(SolicitationPackage.class).get(0);
		SolicitationPackageAppend append = stored(SolicitationPackageAppend.class).get(0);
		Map<String, byte[]> zip = unzip(append.getSolicitationPackage());
		// Exactly six entries are expected. Test cases were never stored, so the package's
		// test-case column stays null. The measurement plan is only added in test c, which then
		// expects seven entries.
		assertThat(zip.keySet()).containsExactlyInAnyOrder("EspecificacaoRequisitos.pdf", "Cronograma.pdf",
				"CriteriosSelecaoFornecedor.pdf", "PlanoRiscos.pdf", "ListaEntregaveis.pdf", "Responsabilidades.pdf");
		// Entries are compared byte for byte with the stored columns, so the zip carries the same
		// PDFs that are persisted.
		assertThat(zip.get("Cronograma.pdf")).isEqualTo(Files.readAllBytes(schedule.toPath()));
		assertThat(zip.get("PlanoRiscos.pdf")).isEqualTo(append.getRisks());
		assertThat(zip.get("EspecificacaoRequisitos.pdf")).isEqualTo(packet.getRequirements());
		assertThat(text(zip.get("PlanoRiscos.pdf"))).contains("Atraso na entrega", "Multa contratual");
		assertThat(text(zip.get("ListaEntregaveis.pdf"))).contains("Manual do usuario");
		assertThat(text(zip.get("Responsabilidades.pdf"))).contains("Gerente do contrato");
		assertThat(text(zip.get("CriteriosSelecaoFornecedor.pdf"))).contains("Experiencia");
		assertThat(text(zip.get("EspecificacaoRequisitos.pdf"))).contains("Consultar Saldo");
		assertThat(packet.getTestCases()).isNull();
		assertThat(append.getAssessmentMethod()).isNull();

		assertThat(rows(screen, "jTDocuments")).extracting(row -> row.get(0) + ": " + row.get(1)).contains(
				"Plano de Riscos: Armazenado", "Cronograma da Aquisição: Armazenado", "Casos de Teste: Não Armazenado");
		assertThat(label(screen, "jLPackage")).isEqualTo("Pacote de Solicitação: Gerado");
		assertThat(logged(ACTIVITY)).containsExactly("Cadastrou", "Alterou", "Cadastrou");
		// the generated PDFs are not left in the working directory
		assertThat(ProgramDriver.pdfs("ProjetoOmega_")).isEmpty();
	}

	@Test
	public void c_generatingAgainKeepsOneRowOfEachAndAddsTheMeasurementPlan() throws Exception {
		BuildSolicitationPackageUI screen = open(ACTIVITY);
		driver.click(screen, "jBMeasure");
		driver.chooseFile(ProgramDriver.uploadFile("medicao.pdf", "Plano de Medicao"));
		driver.ok("Operação realizada com sucesso!");
		driver.click(screen, "jBGenerate");
		driver.ok("Operação realizada com sucesso!");

		assertThat(stored(SolicitationPackage.class)).hasSize(1);
		assertThat(stored(SolicitationPackageAppend.class)).hasSize(1);
		// Regenerating keeps one row per table instead of adding rows. The new zip holds the six
		// earlier entries plus the measurement plan, seven in all.
		assertThat(unzip(stored(SolicitationPackageAppend.class).get(0).getSolicitationPackage()).keySet())
				.contains("PlanoMedicao.pdf", "Cronograma.pdf", "PlanoRiscos.pdf").hasSize(7);
	}

	@Test
	public void d_storedDocumentIsViewedAndAnAbsentOneIsRefused() throws Exception {
		BuildSolicitationPackageUI screen = open(ACTIVITY);
		// The viewer is expected to write the risk plan to this fixed temporary path. Deleting the
		// file first means the byte comparison proves this click wrote it, not an earlier run.
		File viewed = new File(System.getProperty("java.io.tmpdir"), "PlanoRiscos.pdf");
		viewed.delete();
		// Counting desktop calls before the click lets desktopSince report only the calls this
		// test causes.
		int opened = desktop.size();
		// Row 8, column 2 is the risk plan's view cell.
		driver.clickCell(screen, "jTDocuments", 8, 2);
		assertThat(desktopSince(opened)).containsExactly("open " + viewed);
		assertThat(Files.readAllBytes(viewed.toPath())).isEqualTo(stored(SolicitationPackageAppend.class).get(0).getRisks());

		// Row 5 is a document that was never stored. It is refused without opening anything, so
		// the call count stays at one.
		driver.clickCell(screen, "jTDocuments", 5, 2);
		driver.ok("Nenhum arquivo foi carregado.");
		assertThat(desktopSince(opened)).hasSize(1);
	}

	@Test
	public void e_activityIsFinishedAndThePackageReachesItsSending() {
		BuildSolicitationPackageUI screen = open(ACTIVITY);
		driver.click(screen, "jCBFinished_");
		driver.ok("Operação realizada com sucesso!");
		// Only the activity's own function rows are kept, and exactly one must remain, finished.
		assertThat(stored(FunctionByProject.class)).filteredOn(f -> f.getFunction().startsWith(ACTIVITY))
				.extracting(FunctionByProject::isFinished).containsExactly(true);
		// The finished activity reappears in the menu with a concluded suffix, at a positive row.
		assertThat(driver.menuRow(PHASE, ACTIVITY + " (Concluído)")).isPositive();

		// After supplier identification is finished, the distribution screen opens and its size
		// label is expected in megabytes.
		finish(MenuTree.IDENTIFY_SUPPLIERS);
		SendPackageUI send = open(MenuTree.DISTRIBUTE_DOCUMENTATION);
		assertThat(label(send, "jLSize")).startsWith("Tamanho do Pacote: ").endsWith("MB");
	}

	/**
	 * Inserts one risk, deliverable, responsibility and supplier-selection factor for the project
	 * on the Swing event thread. Their texts are the ones test b looks for in the generated PDFs.
	 */
	private static void seedPlanRows() {
		GuiActionRunner.execute(() -> {
			Risk risk = new Risk();
			risk.setRisk("Atraso na entrega");
			risk.setType("Cronograma");
			risk.setProbability("Alta");
			risk.setImpact("Alto");
			risk.setSeverity("Grave");
			risk.setDescription("Fornecedor atrasa");
			risk.setMitigation("Multa contratual");
			risk.setContingence("Fornecedor reserva");
			risk.setResponsibility("Gerente");
			risk.setProject(project);
			TestData.db().silentInsert(risk);
			Deliverable deliverable = new Deliverable();
			deliverable.setName("Manual do usuario");
			deliverable.setDescription("Manual impresso");
			deliverable.setProject(project);
			TestData.db().silentInsert(deliverable);
			Responsibility responsibility = new Responsibility();
			responsibility.setName("Gerente do contrato");
			responsibility.setDescription("Acompanha o fornecedor");
			responsibility.setProject(project);
			TestData.db().silentInsert(responsibility);
			Factor factor = new Factor();
			factor.setName("Experiencia");
			factor.setDescription("Projetos semelhantes");
			factor.setProject(project);
			return TestData.db().silentInsert(factor);
		});
	}

	private static String label(Object screen, String field) {
		JLabel label = ProgramDriver.field(screen, field);
		// The label text is read on the event dispatch thread through GuiActionRunner.
		return GuiActionRunner.execute(() -> label.getText());
	}

	/**
	 * Reads every zip entry into a map keyed by entry name, in zip order; a repeated name would
	 * keep only the last entry's bytes. The inner loop copies 4096-byte chunks until read reports
	 * the entry's end with -1.
	 */
	private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
				bytes.write(buffer, 0, read);
			}
			entries.put(entry.getName(), bytes.toByteArray());
		}
		in.close();
		return entries;
	}

	/**
	 * The driver's PDF reader takes a file, so the bytes go to a temporary file that is deleted
	 * when the JVM exits.
	 */
	private static String text(byte[] pdf) throws Exception {
		File file = File.createTempFile("zipped", ".pdf");
		file.deleteOnExit();
		Files.write(file.toPath(), pdf);
		return ProgramDriver.pdfText(file);
	}
}
