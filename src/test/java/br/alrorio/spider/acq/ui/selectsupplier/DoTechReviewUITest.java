/*
 * Drives the technical review screen as the reviewer of Alfa's proposal. setUp finishes proposal
 * reception and creates both checklists before opening the screen, so every action is available
 * from test1 on. The tests run in name order on one screen: they open the proposal, are refused
 * approval without an uploaded review, apply the checklist, upload then approve, and finally
 * finish and reopen the activity. Each step is checked in the table, the stored
 * IdentifiedSupplier, the system log or the menu.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import static br.alrorio.spider.acq.ui.selectsupplier.SelectionPhaseData.alfa;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionPhaseData.cell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.SystemLog;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Emitir Parecer Técnico" as Caio, the technical reviewer of Alfa's proposal. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoTechReviewUITest {

	private static ProgramDriver driver;
	private static JPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		// The listed activity stands as a prerequisite already met, so the menu below opens the
		// screen.
		SelectionPhaseData.seed("Receber Propostas");
		// Both checklists exist from the start, so test3 reaches the browse step without the "not
		// created" message.
		SelectionPhaseData.checklist("operacional", "Checklist Operacional");
		SelectionPhaseData.checklist("tecnica", "Checklist Técnico");
		driver = SelectionPhaseData.start("caio@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Técnico");
		screen = driver.screen();
	}

	@Test
	public void test1_listsOnlyTheProposalAssignedToTheReviewerAndOpensIt() throws Exception {
		assertEquals(DoTechReviewUI.class, screen.getClass());
		// Only the proposal assigned to this reviewer is listed.
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTProposals"));
		assertEquals(Boolean.FALSE, cell(screen, "jTProposals", 0, 0));
		assertEquals("Alfa Ltda", cell(screen, "jTProposals", 0, 1));
		assertEquals("15/03/2031", cell(screen, "jTProposals", 0, 2));

		driver.clickCell(screen, "jTProposals", 0, 3);

		String call = SelectionPhaseData.lastDesktopCall();
		assertTrue(call, call.startsWith("open ") && call.endsWith("identifiedSupplierTemp.pdf"));
		// substring(5) removes the five characters of "open " to get the temporary file, whose
		// bytes must equal the stored proposal.
		assertArrayEquals(alfa.getProposalFile(), Files.readAllBytes(new File(call.substring(5)).toPath()));
	}

	@Test
	public void test2_refusesApprovalBeforeTheReviewIsUploaded() {
		// Approving before a review file is attached is refused, and the check box goes back to
		// FALSE in the table and the database.
		driver.clickCell(screen, "jTProposals", 0, 0);
		driver.ok("O arquivo contendo a avaliação utilizando checklist ainda não foi anexado.");

		assertEquals(Boolean.FALSE, cell(screen, "jTProposals", 0, 0));
		assertFalse(TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier()).isApproved());
	}

	@Test
	public void test3_appliesTheTechnicalChecklistInSpiderCl() {
		// Column 4 names the technical checklist to look up and then browses to the checklist
		// tool.
		driver.clickCell(screen, "jTProposals", 0, 4);
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Checklist Técnico");

		assertEquals("browse " + SelectionPhaseData.CHECKLIST_URL, SelectionPhaseData.lastDesktopCall());
	}

	@Test
	public void test4_uploadsTheReviewThenApproves() throws Exception {
		File review = ProgramDriver.uploadFile("parecer-tecnico-alfa.pdf", "parecer técnico da Alfa");
		// Column 5 uploads the review through a file chooser; its bytes must be stored as the
		// technical review.
		driver.clickCell(screen, "jTProposals", 0, 5);
		driver.chooseFile(review);
		driver.ok("sucesso");
		assertArrayEquals(Files.readAllBytes(review.toPath()),
				TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier()).getTechReview());

		// With the review attached, approval now succeeds and sets only the technical flag.
		driver.clickCell(screen, "jTProposals", 0, 0);
		driver.ok("sucesso");

		IdentifiedSupplier stored = TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier());
		assertTrue(stored.isApproved());
		assertFalse(stored.isOpApproved());
		assertEquals(Boolean.TRUE, cell(screen, "jTProposals", 0, 0));
		// Exactly two "Alterou" entries for this activity must exist after the upload and the
		// approval; any entry written for the refused approval in test2 would make the count
		// differ.
		assertEquals(2, TestData.db().getAllObject(SystemLog.class).stream()
				.filter(log -> "Emitir Parecer Técnico".equals(log.getFunction()) && "Alterou".equals(log.getAction())).count());
	}

	@Test
	public void test5_finishesAndReopensTheActivity() {
		// The first click finishes the activity, and the menu then shows the entry with the
		// "(Concluído)" suffix.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertTrue(TestData.db().getFunctionByNameAndProject("Emitir Parecer Técnico", SelectionPhaseData.project).get(0).isFinished());
		assertTrue(driver.menuRow("Selecionar Fornecedor", "Emitir Parecer Técnico (Concluído)") > 0);

		// A second click reopens it; menuRow returns -1 when the suffixed entry is no longer in
		// the menu.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertFalse(TestData.db().getFunctionByNameAndProject("Emitir Parecer Técnico", SelectionPhaseData.project).get(0).isFinished());
		assertEquals(-1, driver.menuRow("Selecionar Fornecedor", "Emitir Parecer Técnico (Concluído)"));
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests to release the shared driver.
		driver.cleanUp();
	}
}
