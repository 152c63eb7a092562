/*
 * Drives the supplier-performance review screen through a shared driver, in name order. In
 * iteration 1 the tests create a verification checklist name and a validation one, register two
 * products of each kind with attached checklist files, and then upload reports, edit, export and
 * delete. Iteration 2 is then shown to start empty and keep its own rows. Verification and
 * validation products are separate entities queried by project and iteration; verProducts and
 * valProducts read them straight from the database so the tests can compare them with the screen
 * tables. Each test continues from the screen and data the previous one left.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Revisar o Desempenho do Fornecedor": the products selected for verification and for validation
 * in a monitoring iteration (selection checklists in Spider-CL, applied checklists, reports), and
 * the non-conformity issue in Redmine.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviseSupplierPerformanceUITest {

	private static final String ACTIVITY = "Revisar o Desempenho do Fornecedor";
	/**
	 * Finished in both iterations so the screen opens for either of them.
	 */
	private static final String[] BEFORE = {"Desenvolver Plano de Inserção", "Realizar Reunião Inicial",
			"Estabelecer Canal de Comunicação", "Selecionar e Gerenciar Interfaces do S&SC"};
	private static ProgramDriver driver;
	private static Iteration second;
	/**
	 * The two checklist files have different contents, so comparing stored bytes shows which file
	 * went with which product.
	 */
	private static File checklistA;
	private static File checklistB;
	/**
	 * Used as the review report of both a verification product and a validation product.
	 */
	private static File report;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		second = iteration("2");
		TestData.finish(project, first, BEFORE);
		TestData.finish(project, second, BEFORE);
		checklistA = ProgramDriver.uploadFile("checklist-a.pdf", "checklist de selecao A");
		checklistB = ProgramDriver.uploadFile("checklist-b.pdf", "checklist de selecao B");
		report = ProgramDriver.uploadFile("relatorio.pdf", "relatorio de verificacao");
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Rows come back in insertion order as the tests use them: index 0 is the first product
	 * registered.
	 */
	private static ArrayList<VerProduct> verProducts(Iteration iteration) {
		return db().getObjectByProjectAndIteration(VerProduct.class, project, iteration);
	}

	private static ArrayList<ValProduct> valProducts(Iteration iteration) {
		return db().getObjectByProjectAndIteration(ValProduct.class, project, iteration);
	}

	/**
	 * kind is "Ver" or "Val" and picks the matching field names, for example jTFVerProduct or
	 * jBValFile. The file is always attached before Save, so success is expected.
	 */
	private static void add(Object screen, String kind, String name, String description, File checklist) {
		driver.type(screen, "jTF" + kind + "Product", name);
		driver.type(screen, "jTA" + kind + "Description", description);
		driver.click(screen, "jB" + kind + "File");
		driver.chooseFile(checklist);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
	}

	/**
	 * The create button browses to CHECKLIST_URL with option=2, then the program asks for a name;
	 * the name typed is the one stored.
	 */
	private static void createChecklist(Object screen, String button, String name) {
		driver.click(screen, button);
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=2");
		driver.input("Informe o nome do checklist criado:", name);
		driver.ok("Operação realizada com sucesso!");
	}

	@Test
	public void a_theVerificationAndValidationChecklistsAreCreatedApartAndApplied() {
		ReviseSupplierPerformanceUI screen = open(driver, "1", ACTIVITY);
		assertThat(enabled(screen, "jBClear2")).isFalse();
		// Before a checklist exists, the apply button only warns.
		driver.click(screen, "jBChecklist1");
		driver.ok("O checklist ainda não foi criado!");
		createChecklist(screen, "jButton1", "Verificação v1");
		screen = open(driver, "1", ACTIVITY);
		driver.selectTab(screen, "jTPane", "Selecionar Produtos para Validação");
		driver.click(screen, "jBChecklist2");
		driver.ok("O checklist ainda não foi criado!");
		createChecklist(screen, "jButton3", "Validação v1");
		// Two checklist rows for this activity, project and iteration, told apart by their options
		// value and kept in creation order.
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, first))
				.extracting(Checklist::getOptions, Checklist::getChecklist)
				.containsExactly(tuple("Verificacao", "Verificação v1"), tuple("Validacao", "Validação v1"));

		// After reopening, each button shows its stored name. Applying names the checklist to look
		// for and browses with option=0.
		screen = open(driver, "1", ACTIVITY);
		assertThat(buttonText(screen, "jBChecklist1")).contains("Nome do Checklist: Verificação v1");
		assertThat(buttonText(screen, "jBChecklist2")).contains("Nome do Checklist: Validação v1");
		driver.click(screen, "jBChecklist1");
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Verificação v1");
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=0");
		driver.selectTab(screen, "jTPane", "Selecionar Produtos para Validação");
		driver.click(screen, "jBChecklist2");
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Validação v1");
	}

	@Test
	public void b_registersTwoProductsForVerification() throws Exception {
		ReviseSupplierPerformanceUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Produtos Selecionados para Verificação");
		driver.type(screen, "jTFVerProduct", "Módulo de cadastro");
		driver.type(screen, "jTAVerDescription", "Telas de clientes");
		// Save without a file is refused; the typed name and description stay, so the save after
		// attaching stores them.
		driver.click(screen, "jBSave");
		driver.ok("Você deve anexar o arquivo referente ao checklist.");
		driver.click(screen, "jBVerFile");
		driver.chooseFile(checklistA);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		add(screen, "Ver", "Módulo de relatórios", "Relatórios gerenciais", checklistB);

		ArrayList<VerProduct> stored = verProducts(first);
		assertThat(stored).extracting(VerProduct::getName).containsExactly("Módulo de cadastro", "Módulo de relatórios");
		assertThat(stored.get(1).getChecklist()).isEqualTo(Files.readAllBytes(checklistB.toPath()));
		// Registering verification products creates no validation rows.
		assertThat(valProducts(first)).isEmpty();
		assertThat(rowCount(screen, "jTVerArtifacts")).isEqualTo(2);
		// The report table lists the same verification products, so it also has two rows.
		assertThat(rowCount(screen, "jTVerReport")).isEqualTo(2);

		// Column 0 loads the product into the form; the update changes the description and keeps
		// checklist A's bytes.
		driver.clickCell(screen, "jTVerArtifacts", 0, 0);
		driver.type(screen, "jTAVerDescription", "Telas de clientes e fornecedores");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");
		assertThat(verProducts(first).get(0).getDescription()).isEqualTo("Telas de clientes e fornecedores");
		assertThat(verProducts(first).get(0).getChecklist()).isEqualTo(Files.readAllBytes(checklistA.toPath()));

		// Column 1 opens the stored checklist of row 1, which is checklist B.
		driver.clickCell(screen, "jTVerArtifacts", 1, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(checklistB.toPath()));
		driver.click(screen, "jBClear1");
		assertThat(pdf("_ProdutosVerificacao_")).contains("Módulo de cadastro", "Telas de clientes e fornecedores",
				"Módulo de relatórios");
		// Two registrations and one alteration, in that order.
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou", "Cadastrou", "Alterou");
	}

	@Test
	public void c_theVerificationReportIsUploadedThenViewed() throws Exception {
		ReviseSupplierPerformanceUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Anexar Relatório de Verificação");
		// In the report table, column 1 views and column 2 uploads. Viewing before any upload only
		// warns.
		driver.clickCell(screen, "jTVerReport", 1, 1);
		driver.ok("O relatório da verificação ainda não foi carregado.");
		driver.clickCell(screen, "jTVerReport", 1, 2);
		driver.chooseFile(report);
		driver.ok("Operação realizada com sucesso!");
		assertThat(verProducts(first).get(1).getReview()).isEqualTo(Files.readAllBytes(report.toPath()));
		// Only the row that received the upload has a review; the other stays null.
		assertThat(verProducts(first).get(0).getReview()).isNull();
		driver.clickCell(screen, "jTVerReport", 1, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(report.toPath()));
	}

	@Test
	public void d_registersTwoProductsForValidation() throws Exception {
		ReviseSupplierPerformanceUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Produtos Selecionados para Validação");
		// The files are swapped compared with the verification products, so the byte check on row
		// 0 tells the two lists apart.
		add(screen, "Val", "Fluxo de vendas", "Do pedido à nota", checklistB);
		add(screen, "Val", "Fluxo de compras", "Da cotação ao pagamento", checklistA);

		ArrayList<ValProduct> stored = valProducts(first);
		assertThat(stored).extracting(ValProduct::getName).containsExactly("Fluxo de vendas", "Fluxo de compras");
		assertThat(stored.get(0).getChecklist()).isEqualTo(Files.readAllBytes(checklistB.toPath()));
		// Adding validation products leaves the two verification products untouched.
		assertThat(verProducts(first)).hasSize(2);

		// Row 1 is loaded into the form and renamed through Update.
		driver.clickCell(screen, "jTValArtifacts", 1, 0);
		assertThat(text(screen, "jTFValProduct")).isEqualTo("Fluxo de compras");
		driver.type(screen, "jTFValProduct", "Fluxo de compras e pagamentos");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");
		assertThat(valProducts(first).get(1).getName()).isEqualTo("Fluxo de compras e pagamentos");

		driver.clickCell(screen, "jTValArtifacts", 0, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(checklistB.toPath()));
		driver.click(screen, "jBClear1");
		assertThat(pdf("_ProdutosValidacao_")).contains("Fluxo de vendas", "Do pedido à nota", "Fluxo de compras e pagamentos");
	}

	@Test
	public void e_theValidationReportIsUploadedThenViewed() throws Exception {
		ReviseSupplierPerformanceUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Anexar Relatório de Validação");
		driver.clickCell(screen, "jTValReport", 0, 1);
		driver.ok("ainda não foi carregado.");
		driver.clickCell(screen, "jTValReport", 0, 2);
		driver.chooseFile(report);
		driver.ok("Operação realizada com sucesso!");
		assertThat(valProducts(first).get(0).getReview()).isEqualTo(Files.readAllBytes(report.toPath()));
		driver.clickCell(screen, "jTValReport", 0, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(report.toPath()));
	}

	@Test
	public void f_productsAreDeleted() {
		ReviseSupplierPerformanceUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Produtos Selecionados para Validação");
		// Column 2 deletes after confirmation. Row 0 goes from each list, and the verification
		// report table shrinks with its product list.
		driver.clickCell(screen, "jTValArtifacts", 0, 2);
		driver.yes("Deseja excluir o produto selecionado?");
		driver.ok("Operação realizada com sucesso!");
		driver.selectTab(screen, "jTPane", "Produtos Selecionados para Verificação");
		driver.clickCell(screen, "jTVerArtifacts", 0, 2);
		driver.yes("Deseja excluir o produto selecionado?");
		driver.ok("Operação realizada com sucesso!");
		assertThat(valProducts(first)).extracting(ValProduct::getName).containsExactly("Fluxo de compras e pagamentos");
		assertThat(verProducts(first)).extracting(VerProduct::getName).containsExactly("Módulo de relatórios");
		assertThat(rowCount(screen, "jTVerReport")).isEqualTo(1);
		assertThat(logActions(ACTIVITY)).endsWith("Excluiu", "Excluiu");
	}

	@Test
	public void g_aNonConformityIsReportedInRedmine() {
		ReviseSupplierPerformanceUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Comunicar Não Conformidades");
		// Browses to the project's new-issue page in Redmine.
		driver.click(screen, "jButton2");
		assertThat(lastDesktopCall()).isEqualTo("browse http://127.0.0.1:8080/redmine/projects/projeto-alfa/issues/new");
	}

	@Test
	public void h_theSecondIterationKeepsItsOwnProductsAndChecklists() {
		// Iteration 2 shows no checklist names and empty tables. Products added here are stored
		// under iteration 2, and the iteration 1 rows left by test f stay as they were.
		ReviseSupplierPerformanceUI screen = open(driver, "2", ACTIVITY);
		assertThat(buttonText(screen, "jBChecklist1")).doesNotContain("Nome do Checklist");
		assertThat(buttonText(screen, "jBChecklist2")).doesNotContain("Nome do Checklist");
		assertThat(rowCount(screen, "jTVerArtifacts")).isZero();
		assertThat(rowCount(screen, "jTValArtifacts")).isZero();
		driver.selectTab(screen, "jTPane", "Produtos Selecionados para Verificação");
		add(screen, "Ver", "Módulo financeiro", "Contas a pagar", checklistA);
		driver.selectTab(screen, "jTPane", "Produtos Selecionados para Validação");
		add(screen, "Val", "Fluxo financeiro", "Conciliação", checklistA);

		assertThat(verProducts(second)).extracting(VerProduct::getName).containsExactly("Módulo financeiro");
		assertThat(valProducts(second)).extracting(ValProduct::getName).containsExactly("Fluxo financeiro");
		assertThat(verProducts(first)).extracting(VerProduct::getName).containsExactly("Módulo de relatórios");
		assertThat(valProducts(first)).extracting(ValProduct::getName).containsExactly("Fluxo de compras e pagamentos");
	}
}
