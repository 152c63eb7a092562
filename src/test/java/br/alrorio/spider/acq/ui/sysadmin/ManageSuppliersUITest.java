/*
 * Drives the supplier administration screen through the running program, then checks each outcome
 * in the database and in the SystemLog entries. The four tests run in name order and share one
 * static driver, one login and whatever records earlier tests leave. b relies on the supplier that
 * a created, c edits that supplier and d deletes it, so reordering the tests or running one alone
 * breaks the later assertions. Each successful action is confirmed through done() before the
 * database is read.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.SystemLog;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Gerenciar Fornecedores": create, alter, delete, and the repeated-CNPJ refusal. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageSuppliersUITest {

	private static final String MENU = "Gerenciar Fornecedores";
	/**
	 * Created and logged in once in setUp, so every test acts on the same open screen.
	 */
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		// Starts from an empty database so that the table sizes and log counts below start from
		// zero.
		TestData.freshDatabase();
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		driver.maximize();
		driver.openMenu("Administração do Sistema", MENU);
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_createsSupplier() {
		fill("Fornecedor Um", "12.345.678/0001-90", "vendas@um.com.br");
		driver.click(driver.screen(), "jBSave");
		done();

		List<Supplier> suppliers = TestData.db().getAllObject(Supplier.class);
		assertThat(suppliers).hasSize(1);
		assertThat(suppliers.get(0).getName()).isEqualTo("Fornecedor Um");
		assertThat(suppliers.get(0).getCnpj()).isEqualTo("12.345.678/0001-90");
		assertThat(suppliers.get(0).getEmail()).isEqualTo("vendas@um.com.br");
		assertThat(logs("Cadastrou")).isEqualTo(1);
	}

	@Test
	public void b_refusesRepeatedCnpj() {
		// Uses the same CNPJ as the supplier from a_createsSupplier, so the refusal must leave
		// exactly one supplier stored.
		fill("Fornecedor Dois", "12.345.678/0001-90", "vendas@dois.com.br");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Já existe um fornecedor cadastrado com este CNPJ!");
		assertThat(TestData.db().getAllObject(Supplier.class)).hasSize(1);
	}

	@Test
	public void c_altersSupplier() {
		// After the refusal, row 0 is the only supplier; selecting it loads it into the form, so
		// only the e-mail gets retyped.
		driver.clickCell(driver.screen(), "jTSuppliers", 0, 0);
		driver.type(driver.screen(), "jTFEmail", "compras@um.com.br");
		driver.click(driver.screen(), "jBUpdate");
		done();

		Supplier supplier = TestData.db().getSupplierByCnpj("12.345.678/0001-90");
		assertThat(supplier.getEmail()).isEqualTo("compras@um.com.br");
		assertThat(supplier.getName()).isEqualTo("Fornecedor Um");
		assertThat(logs("Alterou")).isEqualTo(1);
	}

	@Test
	public void d_deletesSupplier() {
		// Clicking column 3 of the only row brings up the delete confirmation answered on the next
		// line.
		driver.clickCell(driver.screen(), "jTSuppliers", 0, 3);
		driver.yes("Deseja excluir o fornecedor selecionado?");
		done();

		assertThat(TestData.db().getAllObject(Supplier.class)).isEmpty();
		assertThat(logs("Excluiu")).isEqualTo(1);
	}

	private void fill(String name, String cnpj, String email) {
		driver.type(driver.screen(), "jTFName", name);
		driver.type(driver.screen(), "jFTFCnpj", cnpj);
		driver.type(driver.screen(), "jTFEmail", email);
	}

	/**
	 * Counts log entries for this menu and the given action. Entries accumulate across tests, but
	 * each action is performed once in the class, so every expected count is 1.
	 */
	private static long logs(String action) {
		return TestData.db().getAllObject(SystemLog.class).stream()
				.filter(log -> log.getFunction().equals(MENU) && log.getAction().equals(action)).count();
	}

	/** Answers the success message and waits until the handler behind it has finished. */
	private static void done() {
		driver.ok("Operação realizada com sucesso!");
		ProgramDriver.execute(() -> null);
	}
}
