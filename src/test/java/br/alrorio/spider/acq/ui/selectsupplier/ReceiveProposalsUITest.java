/*
 * Drives the "Receber Propostas" screen as Ana, then switches to Beto to check the assessment
 * screens. The tests run in name order, test1 to test4, and share one driver and one screen held
 * in static fields that setUp fills once, so each test starts from what the earlier ones saved.
 * test1 attaches proposals and assigns assessors for both suppliers, test2 opens a stored proposal
 * and test3 finishes the activity. test4 relies on the crossed assignments from test1. Each save
 * is checked in the database through TestData and in the jTProposals table.
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.alfa;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.ana;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.beta;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionData.beto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is required: test2 opens the file saved in test1, and test4 counts the rows assigned
 * in test1, so no test can run alone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReceiveProposalsUITest {

	/**
	 * Shared by every test; created in setUp and released once in tearDown.
	 */
	private static ProgramDriver driver;
	/**
	 * The "Receber Propostas" panel, captured once; test1 to test3 act on it, while test4 reads
	 * panels of its own.
	 */
	private static JPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		// seed must run first: it rebuilds the database and sets alfa, beta, ana and beto, which
		// every later line reads.
		SelectionData.seed();
		driver = SelectionData.start("ana@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Receber Propostas");
		screen = driver.screen();
	}

	@Test
	public void test1_storesProposalDeadlineAndReviewers() throws Exception {
		// A real file is created so its bytes can later be compared with the bytes stored in the
		// database.
		File proposal = ProgramDriver.uploadFile("proposta-alfa.pdf", "proposta da Alfa");

		driver.clickCell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", "Alfa Ltda"), 0);
		driver.click(screen, "jBSave");
		// Saving a row with no file attached must be refused with this message, before anything
		// else is filled in.
		driver.ok("Você deve anexar o arquivo referente à proposta.");

		driver.click(screen, "jBFile");
		driver.chooseFile(proposal);
		driver.typeDate(screen, "dFDeadline", "15/03/2031");
		// Combo items read "<id> - <name>", so the expected item is built from the seeded user's
		// id.
		driver.choose(screen, "jCBTechUser", beto.getIdUser() + " - Beto");
		driver.choose(screen, "jCBOpUser", ana.getIdUser() + " - Ana");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		// Reads the entity back from the database rather than trusting what the screen shows.
		IdentifiedSupplier stored = TestData.db().findById(IdentifiedSupplier.class, alfa.getIdIdentifiedSupplier());
		assertArrayEquals(Files.readAllBytes(proposal.toPath()), stored.getProposalFile());
		// The deadline is turned back into dd/MM/yyyy by dateFormat so it matches the typed text.
		assertEquals("15/03/2031", SupportFunctions.dateFormat(stored.getDeadline()));
		assertEquals(beto, stored.getAssessedTechBy());
		assertEquals(ana, stored.getUserlaw());
		int row = SelectionData.row(screen, "jTProposals", "Alfa Ltda");
		// In this table, columns 2 and 3 hold the names of the technical and operational assessors
		// of the row.
		assertEquals("Beto", SelectionData.cell(screen, "jTProposals", row, 2));
		assertEquals("Ana", SelectionData.cell(screen, "jTProposals", row, 3));

		// the second proposal goes the other way round
		driver.clickCell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", "Beta SA"), 0);
		// Beta gets the same assessors as Alfa, swapped, so in test4 Beto sees exactly one row on
		// each assessment screen.
		driver.click(screen, "jBFile");
		driver.chooseFile(ProgramDriver.uploadFile("proposta-beta.pdf", "proposta da Beta"));
		driver.typeDate(screen, "dFDeadline", "20/03/2031");
		driver.choose(screen, "jCBTechUser", ana.getIdUser() + " - Ana");
		driver.choose(screen, "jCBOpUser", beto.getIdUser() + " - Beto");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		stored = TestData.db().findById(IdentifiedSupplier.class, beta.getIdIdentifiedSupplier());
		assertEquals(ana, stored.getAssessedTechBy());
		assertEquals(beto, stored.getUserlaw());
	}

	@Test
	public void test2_opensAStoredProposal() {
		// Column 4 opens the stored proposal; the desktop recorder set up by start notes the call
		// instead of launching a viewer.
		driver.clickCell(screen, "jTProposals", SelectionData.row(screen, "jTProposals", "Alfa Ltda"), 4);

		// The last recorded desktop call must end with proposalTemp.pdf; if it does not, the whole
		// recorded list is the failure message.
		assertTrue(SelectionData.desktop.toString(), SelectionData.desktop.get(SelectionData.desktop.size() - 1).endsWith("proposalTemp.pdf"));
	}

	@Test
	public void test3_finishesTheActivity() {
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");

		// get(0) takes the first "Receber Propostas" function row of the project, so at least one
		// must exist.
		FunctionByProject function = TestData.db().getFunctionByNameAndProject("Receber Propostas", SelectionData.project).get(0);
		assertTrue(function.isFinished());
	}

	@Test
	public void test4_eachReviewerSeesOnlyTheProposalsAssignedToThem() {
		// relogin logs in again and picks the project again, so the menus below act for Beto.
		SelectionData.relogin(driver, "beto@acq.br");

		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Técnico");
		JPanel techReview = driver.screen();
		assertEquals(DoTechReviewUI.class, techReview.getClass());
		// Beto is technical assessor only of Alfa (test1), so there is exactly one row: Alfa with
		// its 15/03/2031 deadline.
		assertEquals(1, SelectionData.rowCount(techReview, "jTProposals"));
		assertEquals("Alfa Ltda", SelectionData.cell(techReview, "jTProposals", 0, 1));
		assertEquals("15/03/2031", SelectionData.cell(techReview, "jTProposals", 0, 2));

		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Operacional");
		JPanel opReview = driver.screen();
		assertEquals(DoOpReviewUI.class, opReview.getClass());
		// Beto is operational assessor only of Beta, the crossed assignment from test1.
		assertEquals(1, SelectionData.rowCount(opReview, "jTProposals"));
		assertEquals("Beta SA", SelectionData.cell(opReview, "jTProposals", 0, 1));
	}

	@AfterClass
	public static void tearDown() {
		// Runs once, after the last test.
		driver.cleanUp();
	}
}
