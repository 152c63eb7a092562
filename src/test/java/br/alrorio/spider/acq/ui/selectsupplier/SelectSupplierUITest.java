/*
 * Checks the "Selecionar o Fornecedor" screen as Ana on seeded data where both proposals were
 * received and assessed, with Alfa approved on both counts and Beta only on the first. The tests
 * run in name order over one shared driver and screen. They pick Alfa as winner, move the win to
 * Beta, refuse a save without justification, export the selection to PDF and finish the activity.
 * Every step is checked in the database and in the jTProposals table, and later tests rely on what
 * earlier ones stored.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.alfa;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.ana;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.beta;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.beto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;

import java.io.File;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Order matters: test2 expects Alfa as winner from test1, test3 expects Alfa's justification from
 * test1 and no win after test2, and test4 expects the points saved in both.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SelectSupplierUITest {

	private static ProgramDriver driver;
	private static JPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		SelectionData.seed();
		// both proposals received and reviewed; only Alfa passed the operational review
		SelectionData.receive(alfa, beto, ana);
		SelectionData.receive(beta, ana, beto);
		// Beta gets only setApproved; its opApproved stays false, which test1 reads as "Não
		// Aprovada" in column 2.
		alfa.setApproved(true);
		alfa.setOpApproved(true);
		TestData.db().silentUpdate(alfa);
		beta.setApproved(true);
		TestData.db().silentUpdate(beta);
		// Marks the three earlier activities of the phase finished for the project before the
		// screen is opened.
		TestData.finish(SelectionData.project, null, "Receber Propostas", "Emitir Parecer Técnico",
				"Emitir Parecer Operacional");

		driver = SelectionData.start("ana@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Selecionar o Fornecedor");
		screen = driver.screen();
	}

	@Test
	public void test1_choosesTheWinnerBesideTheReviewVerdicts() {
		int betaRow = SelectionData.row(screen, "jTProposals", "Beta SA");
		// Column 1 reflects approved and column 2 opApproved; Beta has true and false.
		assertEquals("Aprovada", SelectionData.cell(screen, "jTProposals", betaRow, 1));
		assertEquals("Não Aprovada", SelectionData.cell(screen, "jTProposals", betaRow, 2));

		choose("Alfa Ltda", "Suporte local", "Preço alto", "Aprovada nos dois pareceres");

		IdentifiedSupplier stored = TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier());
		assertTrue(stored.isWinner());
		assertEquals("Suporte local", stored.getStrongestPoints());
		assertEquals("Preço alto", stored.getWeakestPoints());
		assertEquals("Aprovada nos dois pareceres", stored.getJustify());
		// Column 3 shows the winner flag as "Sim" or "Não".
		assertEquals("Sim", SelectionData.cell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", "Alfa Ltda"), 3));
	}

	@Test
	public void test2_choosingAnotherWinnerClearsThePreviousOne() {
		choose("Beta SA", "Prazo curto", "Parecer operacional negativo", "Único a cumprir o prazo");

		assertTrue(TestData.db().findById(IdentifiedSupplier.class, beta.getIdIdentifiedSupplier()).isWinner());
		// Saving Beta as winner must clear Alfa's flag both in the database and in the table, so
		// only one supplier is the winner.
		assertFalse(TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier()).isWinner());
		assertEquals("Não", SelectionData.cell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", "Alfa Ltda"), 3));
	}

	@Test
	public void test3_refusesAProposalWithoutJustification() {
		driver.clickCell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", "Alfa Ltda"), 0);
		// The justification is emptied; Alfa is not the winner after test2, so the click checks
		// the winner box and the save must be refused.
		driver.type(screen, "jTAJustify", "");
		driver.click(screen, "jCBWinner");
		driver.click(screen, "jBSave");

		// No success dialog appears within 1500 ms, and the stored row keeps isWinner false and
		// the justification from test1, so nothing was written.
		assertFalse(driver.dismissIfShown("sucesso", 1500));
		IdentifiedSupplier stored = TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier());
		assertFalse(stored.isWinner());
		assertEquals("Aprovada nos dois pareceres", stored.getJustify());
	}

	@Test
	public void test4_exportsTheSelectionAsPdf() throws Exception {
		driver.click(screen, "jBExportPdf");

		// Exactly one PDF whose name contains "_FornecedoresSelecionados_" is expected, and it
		// must not be empty.
		File[] pdfs = ProgramDriver.pdfs("_FornecedoresSelecionados_");
		assertEquals(1, pdfs.length);
		assertTrue(pdfs[0].length() > 0);
		String text = ProgramDriver.pdfText(pdfs[0]);
		// The text must hold Beta's strongest point from test2 and Alfa's from test1, so the
		// export lists both proposals and not only the winner.
		assertTrue(text, text.contains("Prazo curto") && text.contains("Suporte local"));
	}

	@Test
	public void test5_finishesTheActivity() {
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");

		assertTrue(TestData.db().getFunctionByNameAndProject("Selecionar o Fornecedor", SelectionData.project).get(0).isFinished());
	}

	/** Picks the proposal in the table, fills its points and saves it as the winner. */
	private void choose(String supplier, String strongest, String weakest, String justify) {
		// row looks up the supplier name in column 0 and fails if it is absent.
		driver.clickCell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", supplier), 0);
		driver.type(screen, "jTAStrongestPoints", strongest);
		driver.type(screen, "jTAWeakestPoints", weakest);
		driver.type(screen, "jTAJustify", justify);
		// A click toggles the box, so this marks a winner only when the picked row loads
		// unchecked, as Alfa does in test1 and Beta in test2.
		driver.click(screen, "jCBWinner");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");
	}

	@AfterClass
	public static void tearDown() {
		// Runs once, after the last test.
		driver.cleanUp();
	}
}
