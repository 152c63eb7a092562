/*
 * Drives "Emitir o Contrato" as Ana on a project seeded with every earlier selection activity
 * finished except "Garantir o Bom Entendimento dos Termos", with Alfa as winner and one final
 * version of the terms. The nine tests run in name order over a shared static driver, screen and
 * signed file. They cover the gate on the unfinished activity, then saving, changing, opening and
 * deleting contracts, then ending the phase and checking that the screens turn read-only. Each
 * step is checked in the database through TestData and in the jTTerms table, so every test starts
 * from what the earlier ones left.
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
import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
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

/**
 * "Emitir o Contrato": it opens once "Garantir o Bom Entendimento dos Termos" is finished on its
 * screen; the signed contract with Alfa, the winner; then the end of the
 * supplier selection phase from the menu's popup and the read-only screens after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadContractUITest {

	/**
	 * Shared by every test; created in setUp and released in tearDown.
	 */
	private static ProgramDriver driver;
	/**
	 * Set in test1 and set again in test9 when the screen is reopened after the phase ends.
	 */
	private static JPanel screen;
	/**
	 * Saved by test3; test4 and test5 compare stored and opened bytes against it.
	 */
	private static File signed;

	@BeforeClass
	public static void setUp() throws Exception {
		// The list leaves out "Garantir o Bom Entendimento dos Termos" for test1 to finish, and
		// "Emitir o Contrato", so test7 still finds an unfinished activity.
		SelectionPhaseData.seed("Receber Propostas", "Emitir Parecer Técnico", "Emitir Parecer Operacional",
				"Selecionar o Fornecedor", "Preparar e Negociar um Contrato", "Emitir Considerações Técnicas Sobre os Termos",
				"Emitir Considerações Jurídicas Sobre os Termos");
		// win makes Alfa the winner; test3 expects the stored contract to point at Alfa.
		SelectionPhaseData.win(alfa);
		SelectionPhaseData.terms("minuta final", "10/03/2031");
		driver = SelectionPhaseData.start("ana@acq.br");
	}

	@Test
	public void test1_opensOnceTheTermsAreUnderstood() {
		driver.openMenu("Selecionar Fornecedor", "Emitir o Contrato");
		// Before the preceding activity is finished, the menu shows this message and leaves the
		// home screen in place.
		driver.ok("A atividade Garantir o Bom Entendimento dos Termos deve ser finalizada primeiro");
		assertTrue(driver.screen() instanceof HomeUI);

		driver.openMenu("Selecionar Fornecedor", "Garantir o Bom Entendimento dos Termos");
		// The activity is finished from its own screen, after which the same menu item must open
		// UploadContractUI.
		driver.click(driver.screen(), "jCBFinished_");
		driver.ok("sucesso");
		assertTrue(TestData.db().getFunctionByNameAndProject("Garantir o Bom Entendimento dos Termos",
				SelectionPhaseData.project).get(0).isFinished());

		driver.openMenu("Selecionar Fornecedor", "Emitir o Contrato");
		screen = driver.screen();
		assertEquals(UploadContractUI.class, screen.getClass());
	}

	@Test
	public void test2_refusesAContractWithoutItsFile() {
		driver.click(screen, "jBSave");
		driver.ok("Você deve anexar o arquivo referente ao contrato.");

		// A refused save must leave no ContractFinal row for the project.
		assertTrue(TestData.db().getObjectByProject(ContractFinal.class, SelectionPhaseData.project).isEmpty());
	}

	@Test
	public void test3_registersTheSignedContract() throws Exception {
		signed = ProgramDriver.uploadFile("contrato-assinado.pdf", "contrato assinado com a Alfa");
		// The date is typed as dd/MM/yyyy and read back in the same form through dateFormat.
		contract("01/04/2031", "Assinado pelas duas partes", signed);

		ArrayList<ContractFinal> stored = TestData.db().getObjectByProject(ContractFinal.class, SelectionPhaseData.project);
		assertEquals(1, stored.size());
		ContractFinal contract = stored.get(0);
		assertEquals("01/04/2031", SupportFunctions.dateFormat(contract.getTermDate()));
		assertEquals("Assinado pelas duas partes", contract.getObservations());
		assertArrayEquals(Files.readAllBytes(signed.toPath()), contract.getContract());
		assertEquals(alfa, contract.getSupplier());
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTTerms"));
		assertEquals("01/04/2031", cell(screen, "jTTerms", 0, 0));
		// The insert must also leave a SystemLog entry for function "Emitir o Contrato" with
		// action "Cadastrou".
		assertTrue(TestData.db().getAllObject(SystemLog.class).stream()
				.anyMatch(log -> log.getFunction().equals("Emitir o Contrato") && log.getAction().equals("Cadastrou")));
	}

	@Test
	public void test4_changesTheContractAndKeepsItsFile() throws Exception {
		// Clicking column 0 loads the row into the fields; no new file is chosen, so the update
		// must keep the bytes saved in test3.
		driver.clickCell(screen, "jTTerms", 0, 0);
		driver.typeDate(screen, "dFDate", "02/04/2031");
		driver.type(screen, "jTAObservations", "Assinado e registrado em cartório");
		driver.click(screen, "jBUpdate");
		driver.ok("sucesso");

		ContractFinal contract = TestData.db().getObjectByProject(ContractFinal.class, SelectionPhaseData.project).get(0);
		assertEquals("02/04/2031", SupportFunctions.dateFormat(contract.getTermDate()));
		assertEquals("Assinado e registrado em cartório", contract.getObservations());
		assertArrayEquals(Files.readAllBytes(signed.toPath()), contract.getContract());
	}

	@Test
	public void test5_opensTheContract() throws Exception {
		driver.clickCell(screen, "jTTerms", 0, 1);

		// The recorder notes calls as "open <path>"; substring(5) drops the five characters of
		// "open " to get the temp file path.
		String call = SelectionPhaseData.lastDesktopCall();
		assertTrue(call, call.startsWith("open ") && call.endsWith("contractTemp.pdf"));
		// After the update in test4, the file written for opening must still equal the signed file
		// byte for byte.
		assertArrayEquals(Files.readAllBytes(signed.toPath()), Files.readAllBytes(new File(call.substring(5)).toPath()));
	}

	@Test
	public void test6_deletesAContract() throws Exception {
		// Clears the row loaded in test4 before a second contract is entered, so that it is saved
		// as a new row.
		driver.click(screen, "jBClearFields");
		contract("03/04/2031", "Cópia enviada por engano", ProgramDriver.uploadFile("copia.pdf", "cópia"));
		assertEquals(2, SelectionPhaseData.rowCount(screen, "jTTerms"));

		// The new contract is row 1, and column 2 asks to delete it; after the deletion only the
		// contract changed in test4 remains.
		driver.clickCell(screen, "jTTerms", 1, 2);
		driver.yes("Deseja excluir o contrato selecionado?");
		driver.ok("sucesso");

		ArrayList<ContractFinal> stored = TestData.db().getObjectByProject(ContractFinal.class, SelectionPhaseData.project);
		assertEquals(1, stored.size());
		assertEquals("Assinado e registrado em cartório", stored.get(0).getObservations());
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTTerms"));
	}

	@Test
	public void test7_thePhaseCannotEndWhileAnActivityIsUnfinished() {
		// "Emitir o Contrato" is still unfinished here, so after the confirmation the phase end is
		// refused and selectCompleted stays false.
		driver.popupMenu("Finalizar Selecionar Fornecedor", "Selecionar Fornecedor");
		driver.yes("Você não poderá mais alterar as informações cadastradas nesta fase");
		driver.ok("Você deve primeiro concluir todas as atividades desta fase");

		assertFalse(project().isSelectCompleted());
	}

	@Test
	public void test8_endingThePhaseOpensTheMonitoring() {
		// Finishing the contract activity leaves the phase with no unfinished activity, so the
		// same popup now succeeds.
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");

		driver.popupMenu("Finalizar Selecionar Fornecedor", "Selecionar Fornecedor");
		driver.yes("Você não poderá mais alterar as informações cadastradas nesta fase");
		driver.ok("sucesso");

		Project project = project();
		assertTrue(project.isSelectCompleted());
		assertEquals("Em Execução", project.getStatus());
		// The menu entry must now carry "(Concluído)" and be found (row 0 or more).
		assertTrue(driver.menuRow("Selecionar Fornecedor (Concluído)") >= 0);
		driver.expandMenu("Monitorar Aquisição");
		// Expanding monitoring must not warn about the previous phase within 1000 ms, and must
		// list "Iteração 1" below it.
		assertFalse(driver.dismissIfShown("Você deve primeiro finalizar a fase anterior do projeto.", 1000));
		assertTrue(driver.menuRow("Monitorar Aquisição", "Iteração 1") > 0);
	}

	@Test
	public void test9_theSelectionScreensTurnReadOnly() {
		driver.openMenu("Selecionar Fornecedor", "Emitir o Contrato");
		screen = driver.screen();
		assertEquals(1, SelectionPhaseData.rowCount(screen, "jTTerms"));
		// Once the phase is complete, every editing control of the contract screen must be hidden.
		for (String control : new String[] {"jBSave", "jBUpdate", "jBFile", "jBClearFields", "jCBFinished_"}) {
			assertFalse(control, SelectionPhaseData.visible(screen, control));
		}
		// The delete column no longer asks for confirmation, and the single contract stays stored.
		driver.clickCell(screen, "jTTerms", 0, 2);
		assertFalse(driver.dismissIfShown("Deseja excluir", 1000));
		assertEquals(1, TestData.db().getObjectByProject(ContractFinal.class, SelectionPhaseData.project).size());

		driver.openMenu("Selecionar Fornecedor", "Garantir o Bom Entendimento dos Termos");
		assertFalse(SelectionPhaseData.visible(driver.screen(), "jBSave"));
		driver.openMenu("Selecionar Fornecedor", "Emitir Considerações Jurídicas Sobre os Termos");
		// On this screen jButton1 must be hidden while jButton2 stays visible.
		assertFalse(SelectionPhaseData.visible(driver.screen(), "jButton1"));
		assertTrue(SelectionPhaseData.visible(driver.screen(), "jButton2"));
		driver.openMenu("Selecionar Fornecedor", "Emitir Parecer Técnico");
		assertFalse(SelectionPhaseData.visible(driver.screen(), "jCBFinished_"));
	}

	/**
	 * Looks the project up by name on each call, so flags the program has just set are read fresh.
	 */
	private static Project project() {
		return TestData.db().getProjectByName(SelectionPhaseData.PROJECT);
	}

	/**
	 * Fills date, observations and file on the current screen, saves, and expects the success
	 * dialog.
	 */
	private void contract(String date, String considerations, File file) {
		driver.typeDate(screen, "dFDate", date);
		driver.type(screen, "jTAObservations", considerations);
		driver.click(screen, "jBFile");
		driver.chooseFile(file);
		driver.click(screen, "jBSave");
		driver.ok("sucesso");
	}

	@AfterClass
	public static void tearDown() {
		// Runs once, after the last test.
		driver.cleanUp();
	}
}
