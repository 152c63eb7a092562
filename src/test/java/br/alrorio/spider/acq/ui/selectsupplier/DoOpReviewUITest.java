/*
 * Drives the operational review screen as a user who reviews Alfa's proposal operationally and
 * Beta's technically. The tests run in name order on one driver and one screen field: test1 shows
 * the screen is refused until proposal reception is finished, then opens it, and later tests act
 * on that screen. test3 creates the checklists in the middle of the run and reopens the screen, so
 * test4 and test5 use the new one. Each action is checked both in the table and in the stored
 * IdentifiedSupplier, and test6 checks that the technical review screen lists this user's other
 * proposal.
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
import br.alrorio.spider.acq.ui.common.HomeUI;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Emitir Parecer Operacional" as Dora, the operational reviewer of Alfa's proposal and the
 * technical reviewer of Beta's.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoOpReviewUITest {

	private static ProgramDriver driver;
	/**
	 * Assigned in test1 and replaced in test3 after the menu is reopened, so later tests must run
	 * after those two.
	 */
	private static JPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		// Seeded with no finished activities, so the first menu open below is refused.
		SelectionPhaseData.seed();
		driver = SelectionPhaseData.start("dora@acq.br");
	}

	@Test
	public void test1_opensOnceTheProposalsAreReceived() {
		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Operacional");
		// The refusal leaves the user on the home screen; the prerequisite is then finished
		// directly in the database and the menu is opened again.
		driver.ok("A atividade Receber Propostas deve ser finalizada primeiro");
		assertTrue(driver.screen() instanceof HomeUI);

		TestData.finish(SelectionPhaseData.project, null, "Receber Propostas");
		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Operacional");
		screen = driver.screen();
		assertEquals(DoOpReviewUI.class, screen.getClass());
	}

	@Test
	public void test2_listsOnlyTheProposalAssignedToTheReviewerAndOpensIt() throws Exception {
		// Only the proposal assigned to this reviewer for operational review is listed, so Beta
		// does not appear.
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTProposals"));
		assertEquals(Boolean.FALSE, cell(screen, "jTProposals", 0, 0));
		assertEquals("Alfa Ltda", cell(screen, "jTProposals", 0, 1));
		assertEquals("15/03/2031", cell(screen, "jTProposals", 0, 2));

		// Column 3 opens the proposal file through a temporary PDF whose path follows "open " in
		// the recorded desktop call.
		driver.clickCell(screen, "jTProposals", 0, 3);

		String call = SelectionPhaseData.lastDesktopCall();
		assertTrue(call, call.startsWith("open ") && call.endsWith("identifiedSupplierTemp.pdf"));
		assertArrayEquals(alfa.getProposalFile(), Files.readAllBytes(new File(call.substring(5)).toPath()));
	}

	@Test
	public void test3_appliesTheOperationalChecklistOnceCreated() {
		// Column 4 applies the checklist; before any checklist exists it shows a message and must
		// not browse, so the last desktop call stays the "open" from test2.
		driver.clickCell(screen, "jTProposals", 0, 4);
		driver.ok("O checklist ainda não foi criado!");
		assertFalse(SelectionPhaseData.lastDesktopCall().startsWith("browse"));

		SelectionPhaseData.checklist("operacional", "Checklist Operacional");
		SelectionPhaseData.checklist("tecnica", "Checklist Técnico");
		// Reopened after the checklists are created, since the screen shown before was built
		// without them.
		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Operacional");
		screen = driver.screen();
		driver.clickCell(screen, "jTProposals", 0, 4);
		// The message names the operational checklist, not the technical one created alongside it.
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Checklist Operacional");

		assertEquals("browse " + SelectionPhaseData.CHECKLIST_URL, SelectionPhaseData.lastDesktopCall());
	}

	@Test
	public void test4_uploadsTheReviewThenApproves() throws Exception {
		File review = ProgramDriver.uploadFile("parecer-operacional-alfa.pdf", "parecer operacional da Alfa");
		// Column 5 uploads the review through a file chooser; the bytes of the chosen file must
		// land in the supplier's operational review.
		driver.clickCell(screen, "jTProposals", 0, 5);
		driver.chooseFile(review);
		driver.ok("sucesso");
		assertArrayEquals(Files.readAllBytes(review.toPath()),
				TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier()).getOpReview());

		// Column 0 is the approval check box; approving after the upload succeeds and sets only
		// the operational flag, leaving the technical one false.
		driver.clickCell(screen, "jTProposals", 0, 0);
		driver.ok("sucesso");

		IdentifiedSupplier stored = TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier());
		assertTrue(stored.isOpApproved());
		assertFalse(stored.isApproved());
		assertEquals(Boolean.TRUE, cell(screen, "jTProposals", 0, 0));
	}

	@Test
	public void test5_finishesTheActivity() {
		// Ticking the finished box marks the operational review finished for the project.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");

		assertTrue(TestData.db().getFunctionByNameAndProject("Emitir Parecer Operacional", SelectionPhaseData.project).get(0).isFinished());
	}

	@Test
	public void test6_theTechnicalReviewShowsTheReviewerTheOtherProposal() {
		// Opening the technical review as the same user lists Beta, the proposal assigned to her
		// for that review.
		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Técnico");
		JPanel techReview = driver.screen();

		assertEquals(DoTechReviewUI.class, techReview.getClass());
		assertEquals(1, SelectionPhaseData.rowCount(techReview, "jTProposals"));
		assertEquals("Beta SA", cell(techReview, "jTProposals", 0, 1));
		assertEquals("20/03/2031", cell(techReview, "jTProposals", 0, 2));
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests to release the shared driver.
		driver.cleanUp();
	}
}
