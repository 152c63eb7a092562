/*
 * Drives the legal considerations screen end to end as its legal user, against seeded data where
 * Alfa has won and two versions of contract terms exist. One ProgramDriver and one captured screen
 * are shared by all tests, and NAME_ASCENDING runs test1 to test6 in order, so each step builds on
 * what the previous one stored: the considerations saved in test2 are what test3 exports and test6
 * expects to survive. The UI is checked for what is shown and TestData.db() for what was stored,
 * including that only the legal fields of the last terms change.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import static br.alrorio.spider.acq.ui.selectsupplier.SelectionPhaseData.cell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ContractTerms;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Emitir Considerações Jurídicas Sobre os Termos" as Dora, the legal user of the contract terms
 * negotiated with Alfa, the winner.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoLawAssessmentUITest {

	private static ProgramDriver driver;
	/**
	 * Captured once in setUp and reused by test1 to test4; test5 and test6 reopen the menu under a
	 * login and read driver.screen() afresh instead.
	 */
	private static JPanel screen;
	/**
	 * Kept only so test2 can prove that saving on the last terms leaves this earlier version
	 * without a legal status.
	 */
	private static ContractTerms older;
	private static ContractTerms last;

	@BeforeClass
	public static void setUp() throws Exception {
		// The listed activities stand as prerequisites already met, so opening the menu below
		// reaches the screen instead of a "must be finished first" message.
		SelectionPhaseData.seed("Receber Propostas", "Emitir Parecer Técnico", "Emitir Parecer Operacional",
				"Selecionar o Fornecedor", "Preparar e Negociar um Contrato");
		// The terms and the screen are tied to the winning supplier, so Alfa must win before the
		// terms are created.
		SelectionPhaseData.win(SelectionPhaseData.alfa);
		// two versions of the terms; the assessment is on the last one
		older = SelectionPhaseData.terms("minuta v1", "28/02/2031");
		last = SelectionPhaseData.terms("minuta v2", "10/03/2031");
		driver = SelectionPhaseData.start("dora@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Jurídicas Sobre os Termos");
		// Read right after openMenu, while the legal screen is the one shown.
		screen = driver.screen();
	}

	@Test
	public void test1_showsTheLastTermsAndOpensTheDraft() throws Exception {
		assertEquals(DoLawAssessmentUI.class, screen.getClass());
		// Two terms exist but only one row is listed, and its date is the one given to the last
		// terms, which tells the two versions apart.
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTProposals"));
		assertEquals("10/03/2031", cell(screen, "jTProposals", 0, 0));

		// Column 1 opens the draft; the desktop call is recorded rather than run, so the test can
		// read back the temporary file it names.
		driver.clickCell(screen, "jTProposals", 0, 1);

		String call = SelectionPhaseData.lastDesktopCall();
		assertTrue(call, call.startsWith("open ") && call.endsWith("reviewTerms.pdf"));
		// substring(5) drops the five characters of "open ", leaving the path of the temporary
		// PDF, whose bytes must equal the stored contract of the last terms.
		assertArrayEquals(last.getContract(), Files.readAllBytes(new File(call.substring(5)).toPath()));
	}

	@Test
	public void test2_recordsTheLegalConsiderations() {
		// Clicking column 0 selects the terms whose considerations the text areas and the save
		// button act on.
		driver.clickCell(screen, "jTProposals", 0, 0);
		driver.type(screen, "jTALimitations", "Foro fora do estado");
		driver.type(screen, "jTAScope", "Cláusulas 1 a 12");
		driver.type(screen, "jTAWeakestPoints", "Multa baixa");
		driver.type(screen, "jTAStrongestPoints", "Garantia de cinco anos");
		driver.type(screen, "jTAConsiderations", "Rever a cláusula de rescisão");
		driver.choose(screen, "jCBStatus", "Aprovado com Considerações");
		// jButton1 is the save button here; the success dialog must be confirmed before the
		// database is read.
		driver.click(screen, "jButton1");
		driver.ok("sucesso");

		ContractTerms stored = TestData.db().findById(ContractTerms.class, last.getIdContract());
		assertEquals("Foro fora do estado", stored.getLimitations());
		assertEquals("Cláusulas 1 a 12", stored.getScope());
		assertEquals("Multa baixa", stored.getWeakestPoints());
		assertEquals("Garantia de cinco anos", stored.getStrongestPoints());
		assertEquals("Rever a cláusula de rescisão", stored.getConsiderations());
		assertEquals("Aprovado com Considerações", stored.getLawStatus());
		// the technical half and the older terms are left alone
		assertNull(stored.getLimitations2());
		assertNull(stored.getTechStatus());
		assertNull(TestData.db().findById(ContractTerms.class, older.getIdContract()).getLawStatus());
	}

	@Test
	public void test3_exportsTheConsiderationsAsPdf() throws Exception {
		// jButton2 exports the saved considerations; an error dialog, if one appears, is dismissed
		// so the file checks below decide the outcome.
		driver.click(screen, "jButton2");
		driver.dismissIfShown("Não foi possível completar a operação.", 500);

		// The export file is found by a name fragment, and exactly one must exist.
		File[] pdfs = ProgramDriver.pdfs("_ConsideracoesJuridicasSobreTermos_");
		assertEquals(1, pdfs.length);
		assertTrue(pdfs[0].getName().startsWith("CompradoERP_"));
		String text = ProgramDriver.pdfText(pdfs[0]);
		assertTrue(text, text.contains("Foro fora do estado") && text.contains("Garantia de cinco anos")
				&& text.contains("Rever a cláusula de rescisão") && text.contains("Aprovado com Considerações"));
	}

	@Test
	public void test4_finishesTheActivity() {
		// Ticking the finished box marks the activity finished in the project, which the database
		// check confirms.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");

		assertTrue(TestData.db().getFunctionByNameAndProject("Emitir Considerações Jurídicas Sobre os Termos",
				SelectionPhaseData.project).get(0).isFinished());
	}

	@Test
	public void test5_showsTheTermsOnlyToTheirLegalUser() {
		// Caio is not the legal user of these terms, so after logging in as him the same menu must
		// list no rows.
		SelectionPhaseData.relogin(driver, "caio@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Jurídicas Sobre os Termos");

		assertEquals(0, SelectionPhaseData.rowCount(driver.screen(), "jTProposals"));
	}

	@Test
	public void test6_savingOnOpeningKeepsTheStoredConsiderations() {
		// Back as Dora, saving straight after opening, without selecting or typing, must keep the
		// values stored in test2 rather than overwrite them with empty fields.
		SelectionPhaseData.relogin(driver, "dora@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Jurídicas Sobre os Termos");
		driver.click(driver.screen(), "jButton1");
		driver.ok("sucesso");

		ContractTerms stored = TestData.db().findById(ContractTerms.class, last.getIdContract());
		assertEquals("Foro fora do estado", stored.getLimitations());
		assertEquals("Aprovado com Considerações", stored.getLawStatus());
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests to release what the shared driver opened.
		driver.cleanUp();
	}
}
