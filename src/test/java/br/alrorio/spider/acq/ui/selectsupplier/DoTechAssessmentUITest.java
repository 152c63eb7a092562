/*
 * Drives the technical considerations screen as the technical user of Alfa's contract terms. setUp
 * inserts two versions of the terms directly, finishes every earlier activity and opens the
 * screen, so the tests begin on a screen that lists only the last version. The NAME_ASCENDING
 * order matters: test0 first saves with no status chosen, test1 overwrites those fields, test2
 * exports what test1 saved, test3 finishes the activity and test4 logs in as another user. Stored
 * results are read back through TestData.db() to check that only the technical fields of the last
 * terms change.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.alfa;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.ana;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.beto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ContractTerms;

import java.io.File;
import java.util.Date;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoTechAssessmentUITest {

	private static ProgramDriver driver;
	/**
	 * Captured in setUp and used by test0 to test3; test4 reads the screen again after a new
	 * login.
	 */
	private static JPanel screen;
	/**
	 * Kept only so test1 can check that this earlier version gets no technical status.
	 */
	private static ContractTerms older;
	private static ContractTerms last;

	@BeforeClass
	public static void setUp() throws Exception {
		SelectionData.seed();
		// Alfa's proposal is received with beto and ana as its users before it is marked as winner
		// and saved.
		SelectionData.receive(alfa, beto, ana);
		alfa.setWinner(true);
		TestData.db().silentUpdate(alfa);
		// two versions of the terms, as NegotiateContractUI stores them; the assessment is on the last
		older = terms();
		last = terms();
		// Every activity before the technical considerations is finished here, so the menu below
		// opens the screen directly.
		TestData.finish(SelectionData.project, null, "Receber Propostas", "Emitir Parecer Técnico",
				"Emitir Parecer Operacional", "Selecionar o Fornecedor", "Preparar e Negociar um Contrato");

		driver = SelectionData.start("beto@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Técnicas Sobre os Termos");
		screen = driver.screen();
	}

	/**
	 * Builds and inserts one version of the terms for Alfa, with beto as technical user and ana as
	 * legal user; the two calls differ only in insertion order, which decides which version is the
	 * last.
	 */
	private static ContractTerms terms() {
		ContractTerms terms = new ContractTerms();
		// A small byte array starting like a PDF stands in for the draft contract.
		terms.setContract("%PDF-1.4 minuta".getBytes());
		terms.setTermDate(new Date());
		terms.setDeadline(new Date());
		terms.setUsertech(beto);
		terms.setUserlaw(ana);
		terms.setProject(SelectionData.project);
		terms.setSupplier(alfa);
		TestData.db().silentInsert(terms);
		return terms;
	}

	@Test
	public void test0_savesWithTheFirstStatusWhenNoneWasChosen() {
		// Column 0 selects the terms before any field is edited or saved.
		driver.clickCell(screen, "jTTerms", 0, 0);
		driver.type(screen, "jTAScope", "Módulo A");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		// No status was chosen, so the save must store the first entry of the status list.
		assertEquals("Em Avaliação", TestData.db().findById(ContractTerms.class, last.getIdContract()).getTechStatus());
	}

	@Test
	public void test1_recordsTechnicalConsiderationsOnTheLastTerms() {
		// Two versions exist but only one row is listed.
		assertEquals(1, SelectionData.rowCount(screen, "jTTerms"));

		driver.clickCell(screen, "jTTerms", 0, 0);
		driver.type(screen, "jTALimitations", "Sem suporte a nuvem");
		driver.type(screen, "jTAScope", "Módulos A e B");
		driver.type(screen, "jTAWeakestPoints", "Garantia curta");
		driver.type(screen, "jTAStrongestPoints", "Código-fonte entregue");
		driver.type(screen, "jTAConsiderations", "Ampliar a garantia");
		driver.choose(screen, "jCBStatus", "Aprovado com Considerações");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		ContractTerms stored = TestData.db().findById(ContractTerms.class, last.getIdContract());
		// The technical screen writes the fields with the 2 suffix and the technical status.
		assertEquals("Sem suporte a nuvem", stored.getLimitations2());
		assertEquals("Módulos A e B", stored.getScope2());
		assertEquals("Garantia curta", stored.getWeakestPoints2());
		assertEquals("Código-fonte entregue", stored.getStrongestPoints2());
		assertEquals("Ampliar a garantia", stored.getConsiderations2());
		assertEquals("Aprovado com Considerações", stored.getTechStatus());
		// the legal half and the older terms are left alone
		assertNull(stored.getLimitations());
		assertNull(stored.getLawStatus());
		assertNull(TestData.db().findById(ContractTerms.class, older.getIdContract()).getTechStatus());
	}

	@Test
	public void test2_exportsTheConsiderationsAsPdf() throws Exception {
		// The export is checked by file name fragment, size and the text read back from it.
		driver.click(screen, "jBExportPdf");

		File[] pdfs = ProgramDriver.pdfs("_ConsideracoesTecnicasSobreTermos_");
		assertEquals(1, pdfs.length);
		assertTrue(pdfs[0].length() > 0);
		String text = ProgramDriver.pdfText(pdfs[0]);
		assertTrue(text, text.contains("Sem suporte a nuvem") && text.contains("Aprovado com Considerações"));
	}

	@Test
	public void test3_finishesTheActivity() {
		// Ticking the finished box marks the activity finished for the project.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");

		assertTrue(TestData.db().getFunctionByNameAndProject("Emitir Considerações Técnicas Sobre os Termos", SelectionData.project).get(0).isFinished());
	}

	@Test
	public void test4_showsTheTermsOnlyToTheirTechnicalUser() {
		// Ana is only the legal user of these terms, so the technical screen must list none for
		// her.
		SelectionData.relogin(driver, "ana@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Técnicas Sobre os Termos");

		assertEquals(0, SelectionData.rowCount(driver.screen(), "jTTerms"));
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests to release the shared driver.
		driver.cleanUp();
	}
}
