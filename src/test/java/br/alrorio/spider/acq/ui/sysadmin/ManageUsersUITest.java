/*
 * Exercises the user administration screen end to end: each test acts through the driver and then
 * reads the SPIDER_ACQ and redmine databases directly. Tests run in name order and depend on each
 * other. b creates Caio, c renames him, d resets his password and g logs in with the result, while
 * the redmine config seeded in b is broken and restored in e. a runs on an empty database before
 * any login, so setUp starts the driver without logging in. Database effects are awaited with
 * eventually because the screen's handler keeps working after the success dialog is answered.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.count;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.eventually;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.logs;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.messageShows;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Gerenciar Usuários": create a user with password "1234" in Redmine first, alter,
 * reset the password, delete, and the refusals.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageUsersUITest {

	private static final String MENU = "Gerenciar Usuários";
	private static ProgramDriver driver;
	/**
	 * Kept so that e can point its database URL at a missing database and then restore it for f.
	 */
	private static Config redmine;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.freshToolDatabases();
		driver = new ProgramDriver();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusesToSaveWhileNoProfileExists() throws Exception {
		// with no profile no user can log in (the menu is built from the profile): the screen is built
		// as MainUI builds it, on an empty database
		AtomicReference<ManageUsersUI> screen = new AtomicReference<ManageUsersUI>();
		// Built through invokeLater so the test thread stays free to answer the message the screen
		// raises; eventually then waits until the reference has been set.
		SwingUtilities.invokeLater(() -> screen.set(new ManageUsersUI(null)));
		driver.ok("Não existem perfis de acesso cadastrados. Você deve primeiramente cadastra-los.");
		eventually(() -> assertThat(screen.get()).isNotNull());
		// Read through ProgramDriver.execute, like every Swing read here; the save button must be
		// disabled while no profile exists.
		assertThat(ProgramDriver.execute(() -> ((AbstractButton) ProgramDriver.field(screen.get(), "jBSave")).isEnabled())).isFalse();
	}

	@Test
	public void b_createsUserWithPassword1234InRedmineFirst() throws Exception {
		redmine = TestData.seedConfig("redmine", "redmine");
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		// Gives the new user a profile to choose, while the Administrador profile lets Ana log in
		// and reach this menu.
		TestData.seedProfile("Analista", MenuTree.SUPPLIERS);
		driver.startAndLogin("ana@acq.br", "segredo");

		driver.openMenu("Administração do Sistema", MENU);
		fill("Caio Lima", "caio@acq.br", "Analista de Sistemas");
		driver.choose(driver.screen(), "jCBProfile", "Analista");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		eventually(() -> {
			assertThat(tableRow("caio@acq.br")).isGreaterThanOrEqualTo(0);
			// An empty e-mail field shows that the form was cleared after saving.
			assertThat(text("jTFEmail")).isEmpty();
			assertThat(logs(MENU, "Cadastrou")).isEqualTo(1);
		});
		// The stored password differs from the typed 1234, yet the lookup by 1234 on the next line
		// still finds the user, so the value is not stored as typed.
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM user u JOIN profile p ON p.id_profile = u.profile"
				+ " WHERE u.email = 'caio@acq.br' AND u.name = 'Caio Lima' AND u.job = 'Analista de Sistemas'"
				+ " AND u.password <> '1234' AND p.name = 'Analista'")).isEqualTo(1);
		assertThat(TestData.db().getUserByEmailAndPassword("caio@acq.br", "1234").getName()).isEqualTo("Caio Lima");
		assertThat(count("redmine", "SELECT COUNT(*) FROM users WHERE login = 'caio@acq.br' AND firstname = 'Caio Lima'")).isEqualTo(1);
	}

	@Test
	public void c_altersUserInRedmineUnderOldLogin() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		driver.clickCell(driver.screen(), "jTUsers", tableRow("caio@acq.br"), 0);
		assertThat(text("jTFName")).isEqualTo("Caio Lima");
		assertThat(text("jTFFunction")).isEqualTo("Analista de Sistemas");
		fill("Caio Alves Lima", "caio.lima@acq.br", "Gerente");
		driver.choose(driver.screen(), "jCBProfile", "Administrador");
		driver.click(driver.screen(), "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		eventually(() -> {
			assertThat(tableRow("caio.lima@acq.br")).isGreaterThanOrEqualTo(0);
			assertThat(logs(MENU, "Alterou")).isEqualTo(1);
		});
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM user u JOIN profile p ON p.id_profile = u.profile"
				+ " WHERE u.email = 'caio.lima@acq.br' AND u.name = 'Caio Alves Lima' AND u.job = 'Gerente'"
				+ " AND p.name = 'Administrador'")).isEqualTo(1);
		assertThat(count("redmine", "SELECT COUNT(*) FROM users WHERE login = 'caio.lima@acq.br' AND firstname = 'Caio Alves Lima'")).isEqualTo(1);
		// No Redmine row remains under the old login, so the entry moved to the new login rather
		// than a second one being added beside it.
		assertThat(count("redmine", "SELECT COUNT(*) FROM users WHERE login = 'caio@acq.br'")).isZero();
	}

	@Test
	public void d_resetsPasswordTo1234() throws Exception {
		User caio = TestData.db().getUserByEmail("caio.lima@acq.br");
		// The key is changed and saved through silentUpdate so that the 1234 lookup below can pass
		// only if the reset actually ran.
		caio.setKey("trocada");
		TestData.db().silentUpdate(caio);
		driver.openMenu("Administração do Sistema", MENU);
		driver.clickCell(driver.screen(), "jTUsers", tableRow("caio.lima@acq.br"), 0);
		driver.click(driver.screen(), "jBPassword");
		driver.yes("Deseja resetar a senha de acesso?");
		driver.ok("Operação realizada com sucesso!");

		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM user WHERE email = 'caio.lima@acq.br' AND password <> '1234'")).isEqualTo(1);
		assertThat(TestData.db().getUserByEmailAndPassword("caio.lima@acq.br", "1234").getName()).isEqualTo("Caio Alves Lima");
	}

	@Test
	public void e_refusesIncompleteFormAndUnreachableRedmine() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		fill("Davi", "", "Analista");
		driver.click(driver.screen(), "jBSave");
		// With the e-mail empty, no dialog appears within one second and nothing is saved.
		assertThat(messageShows(1000)).isFalse();

		// Points the Redmine config at a database that does not exist so that saving fails on the
		// Redmine side. The URL is restored right after so that f can reach Redmine again.
		redmine.setUrlDatabe(TestData.toolUrl("redmine_inexistente"));
		TestData.db().silentUpdate(redmine);
		fill("Davi", "davi@acq.br", "Analista");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Verifique as configurações da ferramenta Redmine");
		redmine.setUrlDatabe(TestData.toolUrl("redmine"));
		TestData.db().silentUpdate(redmine);

		// Neither database gains the user, so the Redmine failure also blocks the local insert.
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM user WHERE email = 'davi@acq.br'")).isZero();
		assertThat(count("redmine", "SELECT COUNT(*) FROM users WHERE login = 'davi@acq.br'")).isZero();
	}

	@Test
	public void f_deletesUserHereAndInRedmine() throws Exception {
		// Eva is seeded directly in both databases, with a Redmine membership and role under id
		// 900, so the check can confirm that deletion also removes those dependent rows.
		TestData.seedUser("Eva", "eva@acq.br", "1234", TestData.db().getProfileByName("Analista"));
		TestData.sql("INSERT INTO redmine.users (id, login, firstname, mail) VALUES (900, 'eva@acq.br', 'Eva', 'eva@acq.br')",
				"INSERT INTO redmine.members (id, user_id, project_id) VALUES (900, 900, 1)",
				"INSERT INTO redmine.member_roles (member_id, role_id) VALUES (900, 3)");
		driver.openMenu("Administração do Sistema", MENU);
		JTable table = ProgramDriver.field(driver.screen(), "jTUsers");
		// The delete action sits in the last column, whose index is the column count minus one,
		// read on the Swing thread.
		driver.clickCell(driver.screen(), "jTUsers", tableRow("eva@acq.br"), ProgramDriver.execute(() -> table.getColumnCount() - 1));
		driver.yes("Deseja excluir o usuário selecionado?");
		driver.ok("Operação realizada com sucesso!");

		eventually(() -> {
			assertThat(tableRow("eva@acq.br")).isEqualTo(-1);
			assertThat(count("redmine", "SELECT COUNT(*) FROM users WHERE login = 'eva@acq.br'")).isZero();
		});
		assertThat(count("redmine", "SELECT COUNT(*) FROM members WHERE user_id = 900")).isZero();
		assertThat(count("redmine", "SELECT COUNT(*) FROM member_roles WHERE member_id = 900")).isZero();
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM user WHERE email = 'eva@acq.br'")).isZero();
		assertThat(logs(MENU, "Excluiu")).isEqualTo(1);
	}

	@Test
	public void g_createdUserLogsInWith1234() {
		// Logs out from the main window and back in as Caio, whose e-mail and name come from c and
		// whose password comes from d.
		driver.click(driver.main.target(), "jBExit");
		driver.login("caio.lima@acq.br", "1234");
		assertThat(ProgramDriver.execute(() -> ((JLabel) ProgramDriver.field(driver.mainUI(), "jLUser")).getText())).isEqualTo("Usuário: Caio Alves Lima");
	}

	private void fill(String name, String email, String job) {
		driver.type(driver.screen(), "jTFName", name);
		driver.type(driver.screen(), "jTFEmail", email);
		driver.type(driver.screen(), "jTFFunction", job);
	}

	private String text(String field) {
		return ProgramDriver.execute(() -> ((JTextComponent) ProgramDriver.field(driver.screen(), field)).getText());
	}

	private int tableRow(String email) {
		JTable table = ProgramDriver.field(driver.screen(), "jTUsers");
		return ProgramDriver.execute(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				if (email.equals(table.getModel().getValueAt(i, 2))) {
					return i;
				}
			}
			return -1;
		});
	}
}
