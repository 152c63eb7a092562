/*
 * Drives the screen that records meetings on the winner's contract terms, held as a list of
 * TermsUnderstandment rows per project. test1 shows the screen waits for both the technical and
 * the legal considerations to be finished, then opens it; later tests add, change, open and delete
 * meetings on that screen. The tests run in name order and share the screen and the minutes file
 * from test3, and each one checks the table against the rows read from TestData.db().
 */
package br.alrorio.spider.acq.ui.selectsupplier;

import static br.alrorio.spider.acq.ui.selectsupplier.SelectionPhaseData.alfa;
import static br.alrorio.spider.acq.ui.selectsupplier.SelectionPhaseData.cell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.TermsUnderstandment;
import br.alrorio.spider.acq.ui.common.HomeUI;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Garantir o Bom Entendimento dos Termos": the meetings on the terms with Alfa, the winner. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GrantUnderstandmentUITest {

	private static ProgramDriver driver;
	/**
	 * Set in test1 and used by all later tests.
	 */
	private static JPanel screen;
	/**
	 * Uploaded in test3 and compared again in test4 and test5 to show the minutes survive an
	 * update.
	 */
	private static File minutes;

	@BeforeClass
	public static void setUp() throws Exception {
		// The technical considerations are listed as met but the legal ones are not, so the first
		// open is refused on the legal activity alone.
		SelectionPhaseData.seed("Receber Propostas", "Emitir Parecer Técnico", "Emitir Parecer Operacional",
				"Selecionar o Fornecedor", "Preparar e Negociar um Contrato", "Emitir Considerações Técnicas Sobre os Termos");
		SelectionPhaseData.win(alfa);
		driver = SelectionPhaseData.start("ana@acq.br");
	}

	@Test
	public void test1_opensOnceBothConsiderationsAreFinished() {
		driver.openMenu("Selecionar Fornecedor", "Garantir o Bom Entendimento dos Termos");
		// The refusal names the legal considerations and leaves the user on the home screen;
		// finishing that activity directly then lets the screen open.
		driver.ok("A atividade Emitir Considerações Jurídicas Sobre os Termos deve ser finalizada primeiro");
		assertTrue(driver.screen() instanceof HomeUI);

		TestData.finish(SelectionPhaseData.project, null, "Emitir Considerações Jurídicas Sobre os Termos");
		driver.openMenu("Selecionar Fornecedor", "Garantir o Bom Entendimento dos Termos");
		screen = driver.screen();
		assertEquals(GrantUnderstandmentUI.class, screen.getClass());
	}

	@Test
	public void test2_refusesAMeetingWithoutItsMinutes() {
		// Only observations are typed, with no date, status or minutes file.
		driver.type(screen, "jTAObservations", "Reunião sem ata");
		driver.click(screen, "jBSave");
		driver.ok("Você deve anexar o arquivo referente à ata da reunião.");

		// The refused save must store no meeting for the project.
		assertTrue(TestData.db().getObjectByProject(TermsUnderstandment.class, SelectionPhaseData.project).isEmpty());
	}

	@Test
	public void test3_recordsAMeeting() throws Exception {
		minutes = ProgramDriver.uploadFile("ata-entendimento.pdf", "ata da reunião de entendimento");
		meeting("05/03/2031", "Entendidos com Considerações", "Prazo de garantia discutido", minutes);

		ArrayList<TermsUnderstandment> stored = TestData.db().getObjectByProject(TermsUnderstandment.class, SelectionPhaseData.project);
		assertEquals(1, stored.size());
		TermsUnderstandment meeting = stored.get(0);
		// The date is compared through the same formatter the application uses, giving
		// "05/03/2031".
		assertEquals("05/03/2031", SupportFunctions.dateFormat(meeting.getTermDate()));
		assertEquals("Entendidos com Considerações", meeting.getStatusTerms());
		assertEquals("Prazo de garantia discutido", meeting.getDescription());
		assertArrayEquals(Files.readAllBytes(minutes.toPath()), meeting.getMeeting());
		// The meeting is linked to the winner's proposal.
		assertEquals(alfa, meeting.getSelect_proposal());
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTTerms"));
		assertEquals("05/03/2031", cell(screen, "jTTerms", 0, 0));
		assertEquals("Entendidos com Considerações", cell(screen, "jTTerms", 0, 1));
	}

	@Test
	public void test4_changesTheMeetingAndKeepsItsMinutes() throws Exception {
		// Column 0 selects the meeting so its fields can be edited; no file is chosen this time.
		driver.clickCell(screen, "jTTerms", 0, 0);
		driver.choose(screen, "jCBStatus", "Entendidos");
		driver.type(screen, "jTAObservations", "Garantia acordada");
		driver.click(screen, "jBUpdate");
		driver.ok("sucesso");

		TermsUnderstandment meeting = TestData.db().getObjectByProject(TermsUnderstandment.class, SelectionPhaseData.project).get(0);
		assertEquals("Entendidos", meeting.getStatusTerms());
		assertEquals("Garantia acordada", meeting.getDescription());
		assertEquals("05/03/2031", SupportFunctions.dateFormat(meeting.getTermDate()));
		// Updating without choosing a new file keeps the minutes stored in test3.
		assertArrayEquals(Files.readAllBytes(minutes.toPath()), meeting.getMeeting());
	}

	@Test
	public void test5_opensTheMinutes() throws Exception {
		// Column 2 opens the minutes through a temporary PDF; its path follows "open " in the
		// recorded desktop call.
		driver.clickCell(screen, "jTTerms", 0, 2);

		String call = SelectionPhaseData.lastDesktopCall();
		assertTrue(call, call.startsWith("open ") && call.endsWith("meetingTemp.pdf"));
		assertArrayEquals(Files.readAllBytes(minutes.toPath()), Files.readAllBytes(new File(call.substring(5)).toPath()));
	}

	@Test
	public void test6_deletesAMeeting() throws Exception {
		// Clears the fields left from the selection in test4 so that save creates a new meeting
		// instead of acting on the selected one.
		driver.click(screen, "jBClearFields");
		meeting("12/03/2031", "Não Entendidos", "Reunião repetida", ProgramDriver.uploadFile("ata-2.pdf", "segunda ata"));
		assertEquals(2, SelectionPhaseData.rowCount(screen, "jTTerms"));

		// Row 1 is the meeting just added, as the check below shows that the one left is the
		// meeting changed in test4; column 3 deletes after a yes to the confirmation.
		driver.clickCell(screen, "jTTerms", 1, 3);
		driver.yes("Deseja excluir a ata de reunião selecionada?");
		driver.ok("sucesso");

		ArrayList<TermsUnderstandment> stored = TestData.db().getObjectByProject(TermsUnderstandment.class, SelectionPhaseData.project);
		assertEquals(1, stored.size());
		assertEquals("Garantia acordada", stored.get(0).getDescription());
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTTerms"));
	}

	/**
	 * Fills date, status and observations, attaches the file through the chooser and saves,
	 * confirming the success dialog; the file must be chosen before saving or the save is refused
	 * as in test2.
	 */
	private void meeting(String date, String status, String considerations, File file) {
		driver.typeDate(screen, "dFDate", date);
		driver.choose(screen, "jCBStatus", status);
		driver.type(screen, "jTAObservations", considerations);
		driver.click(screen, "jBFile");
		driver.chooseFile(file);
		driver.click(screen, "jBSave");
		driver.ok("sucesso");
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests to release the shared driver.
		driver.cleanUp();
	}
}
