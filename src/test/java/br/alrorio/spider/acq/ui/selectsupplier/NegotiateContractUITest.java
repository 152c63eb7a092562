/*
 * Drives the contract preparation screen as the user who negotiates with Alfa, the approved
 * winner. setUp receives two proposals, marks Alfa approved and winner, finishes the earlier
 * activities and opens the screen. The tests run in name order on one screen: test1 stores the
 * terms, test2 and test3 work on the expectations tab and its PDF, and test4 finishes the activity
 * and opens the legal considerations screen to see the stored terms there. Results are read back
 * from TestData.db() per project.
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
import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.ExpectationAndResponsibility;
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

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NegotiateContractUITest {

	private static ProgramDriver driver;
	/**
	 * Set in setUp and shared by test1 to test3; test4 reads the legal screen separately.
	 */
	private static JPanel screen;

	@BeforeClass
	public static void setUp() throws Exception {
		SelectionData.seed();
		SelectionData.receive(alfa, beto, ana);
		// Beta is received with the users swapped, so it stays as a second proposal that is not
		// approved.
		SelectionData.receive(beta, ana, beto);
		alfa.setApproved(true);
		alfa.setOpApproved(true);
		alfa.setWinner(true);
		// The approval flags and the winner mark are written straight to the database before the
		// screen opens.
		TestData.db().silentUpdate(alfa);
		TestData.finish(SelectionData.project, null, "Receber Propostas", "Emitir Parecer Técnico",
				"Emitir Parecer Operacional", "Selecionar o Fornecedor");

		driver = SelectionData.start("ana@acq.br");
		driver.openMenu("Selecionar Fornecedor", "Preparar e Negociar um Contrato");
		screen = driver.screen();
	}

	@Test
	public void test1_storesTheContractTermsOfTheWinner() throws Exception {
		driver.click(screen, "jBSave");
		// Saving with no draft file is refused before any field is filled.
		driver.ok("Você deve anexar o arquivo referente à minuta do contrato.");

		File draft = ProgramDriver.uploadFile("minuta.pdf", "minuta do contrato");
		driver.click(screen, "jBFile");
		driver.chooseFile(draft);
		driver.typeDate(screen, "dFDate", "02/02/2031");
		driver.typeDate(screen, "dFDeadline", "28/02/2031");
		// Users are chosen by the combo label, built as the user id, " - " and the name.
		driver.choose(screen, "jCBTechUser", beto.getIdUser() + " - Beto");
		driver.choose(screen, "jCBLawUser", ana.getIdUser() + " - Ana");
		driver.type(screen, "jTAObservations", "Primeira versão");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		// Exactly one ContractTerms row must exist, since the refused save above stored nothing.
		ArrayList<ContractTerms> stored = TestData.db().getObjectByProject(ContractTerms.class, SelectionData.project);
		assertEquals(1, stored.size());
		ContractTerms terms = stored.get(0);
		assertArrayEquals(Files.readAllBytes(draft.toPath()), terms.getContract());
		assertEquals("02/02/2031", SupportFunctions.dateFormat(terms.getTermDate()));
		assertEquals("28/02/2031", SupportFunctions.dateFormat(terms.getDeadline()));
		assertEquals(beto, terms.getUsertech());
		assertEquals(ana, terms.getUserlaw());
		assertEquals("Primeira versão", terms.getObservations());
		assertEquals(alfa, terms.getSupplier());
		assertEquals(1, SelectionData.rowCount(screen, "jTTerms"));
	}

	@Test
	public void test2_recordsExpectationsAndResponsibilities() {
		// The expectations are on their own tab, which must be selected before its fields are
		// typed into.
		driver.selectTab(screen, "jTPane", "Expectativas e Responsabilidades");

		expectation("Adquirente", "Receber o produto no prazo", "Pagar as faturas", "Multa por atraso");
		expectation("Fornecedor", "Requisitos estáveis", "Entregar o produto", "Receber em dia");

		// change the first, delete the second
		driver.clickCell(screen, "jTExpectations", SelectionData.row(screen, "jTExpectations", "Adquirente"), 0);
		driver.type(screen, "jTARights", "Multa de 2% por atraso");
		driver.click(screen, "jBUpdate");
		driver.ok("sucesso");
		driver.clickCell(screen, "jTExpectations", SelectionData.row(screen, "jTExpectations", "Fornecedor"), 2);
		driver.yes("Deseja excluir");
		driver.ok("sucesso");

		ArrayList<ExpectationAndResponsibility> stored = TestData.db().getObjectByProject(ExpectationAndResponsibility.class, SelectionData.project);
		// Of the two expectations added, only the changed "Adquirente" one remains, carrying the
		// new rights text.
		assertEquals(1, stored.size());
		ExpectationAndResponsibility adquirente = stored.get(0);
		assertEquals("Adquirente", adquirente.getSide());
		assertEquals("Receber o produto no prazo", adquirente.getExpectation());
		assertEquals("Pagar as faturas", adquirente.getResponsiblity());
		assertEquals("Multa de 2% por atraso", adquirente.getRights());
		assertEquals(alfa, adquirente.getSupplier());
		assertEquals(1, SelectionData.rowCount(screen, "jTExpectations"));
	}

	@Test
	public void test3_exportsExpectationsAsPdf() throws Exception {
		// The export is checked by file name fragment, size and the text read back from it.
		driver.click(screen, "jBExportPdf");

		File[] pdfs = ProgramDriver.pdfs("_ExpectativasResponsabilidades_");
		assertEquals(1, pdfs.length);
		assertTrue(pdfs[0].length() > 0);
		String text = ProgramDriver.pdfText(pdfs[0]);
		assertTrue(text, text.contains("Adquirente") && text.contains("Multa de 2% por atraso"));
	}

	@Test
	public void test4_legalAssessmentShowsTheTermsToTheirLegalUser() {
		// The legal screen below is only checked after this activity is finished, which the
		// database check confirms.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertTrue(TestData.db().getFunctionByNameAndProject("Preparar e Negociar um Contrato", SelectionData.project).get(0).isFinished());

		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Jurídicas Sobre os Termos");
		JPanel lawAssessment = driver.screen();
		assertEquals(DoLawAssessmentUI.class, lawAssessment.getClass());
		// Ana is the legal user chosen in test1, so the legal screen lists the terms, with the
		// deadline typed there, 28/02/2031, in column 0.
		assertEquals(1, SelectionData.rowCount(lawAssessment, "jTProposals"));
		assertEquals("28/02/2031", SelectionData.cell(lawAssessment, "jTProposals", 0, 0));
	}

	/**
	 * Fills the four fields of one expectation and saves it, confirming the success dialog.
	 */
	private void expectation(String side, String expectation, String responsibility, String rights) {
		driver.type(screen, "jTFSide", side);
		driver.type(screen, "jTAExpectation", expectation);
		driver.type(screen, "jTAResponsibility", responsibility);
		driver.type(screen, "jTARights", rights);
		driver.click(screen, "jBSave");
		driver.ok("sucesso");
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests to release the shared driver.
		driver.cleanUp();
	}
}
