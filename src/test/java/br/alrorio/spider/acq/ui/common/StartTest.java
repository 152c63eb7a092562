/*
 * Follows a first start from an empty database to the main window. The tests share one running
 * program and run in name order, so each begins where the previous one left it. setUp empties the
 * database and deletes configDB.properties so the start asks for database settings. The first test
 * fills those settings in and registers the first administrator. The later tests log in and check
 * menu gating with and without a selected project, menu search, relogin as a user with fewer
 * functions, and the toolbar home and help buttons.
 */
package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start: first run on an empty server (database settings, schema, first administrator),
 * the login, and the main window (project combo, menu gates, search, home, logout).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/**
	 * Shared by all tests; the program started in the first test keeps running until tearDown.
	 */
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		new File("configDB.properties").delete();
		driver = new ProgramDriver();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_firstRunConfiguresTheDatabaseAndTheAdministrator() {
		// Only starts the program, with no login, because the database settings and the
		// administrator come before the login dialog.
		driver.start();
		DialogFixture config = WindowFinder.findDialog(DatabaseConfigUI.class).withTimeout(60000).using(driver.robot);
		driver.type(config.target(), "jTFUrlBase", "127.0.0.1");
		driver.type(config.target(), "jTFport", TestData.DB_PORT);
		driver.type(config.target(), "jTFUserBase", "acq");
		driver.type(config.target(), "jPFPassword", "acq");
		driver.click(config.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// The saved file is read back: dbHost and dbPass hold exactly what was typed, so the
		// database password is stored as typed.
		Properties saved = new SupportFunctions().getProperties("configDB.properties");
		assertEquals("127.0.0.1", saved.getProperty("dbHost"));
		assertEquals("acq", saved.getProperty("dbPass"));

		DialogFixture admin = WindowFinder.findDialog(AdminUserRegistrationUI.class).withTimeout(60000).using(driver.robot);
		// The empty form is tried first.
		driver.click(admin.target(), "jBSave");
		driver.ok("Preencha todas as informações!");
		driver.type(admin.target(), "jTFEmail", "admin@acq.br");
		driver.type(admin.target(), "jPFPassword", "chave");
		driver.type(admin.target(), "jPFConfirmedPassword", "outra");
		driver.click(admin.target(), "jBSave");
		driver.ok("A repetição da senha não confere");
		// Only the repetition is typed again; the email and password from the refused attempt stay
		// in their fields.
		driver.type(admin.target(), "jPFConfirmedPassword", "chave");
		driver.click(admin.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		User user = TestData.db().getUserByEmail("admin@acq.br");
		// The stored key differs from the typed "chave", so the password is not kept as plain
		// text.
		assertNotEquals("chave", user.getKey());
		assertEquals("Administrador", user.getProfile().getName());
		// The administrator profile holds one function per option of the five menu arrays plus
		// one; for example, arrays of 3, 5, 4, 6 and 2 options would mean 21 functions.
		assertEquals(MenuTree.systemAdminOptions.length + MenuTree.planAcqOptions.length + MenuTree.slctSupOptions.length
				+ MenuTree.monAcqOptions.length + 1 + MenuTree.acceptOptions.length, user.getProfile().getFunctions().size());
	}

	@Test
	public void b_loginRefusesAWrongPasswordThenOpensTheMainWindow() {
		// The login dialog follows the administrator's registration and may take up to 20 s.
		DialogFixture login = WindowFinder.findDialog(LoginUI.class).withTimeout(20000).using(driver.robot);
		driver.type(login.target(), "jTFUser", "admin@acq.br");
		driver.type(login.target(), "jPFPassword", "errada");
		driver.click(login.target(), "jBOn");
		driver.ok("O usuário ou senha informados não estão corretos.");
		// After the refusal the login dialog stays open for another try.
		assertTrue(login.target().isShowing());

		driver.login("admin@acq.br", "chave");
		// The administrator has no Email row, and the driver records that a warning was shown
		// during login.
		assertTrue(driver.emailWarningShown);
		assertEquals("Usuário: Administrador", ((JLabel) ProgramDriver.field(driver.mainUI(), "jLUser")).getText());
		// The administrator was registered with only an email and a password, so the
		// organizational unit shows the placeholder text.
		assertEquals("Unidade Organizacional: Informação Não Cadastrada",
				((JLabel) ProgramDriver.field(driver.mainUI(), "jLOrganizationalUnit")).getText());
		// menuRow gives a positive row when the path is in the menu and -1 when it is not, as the
		// last tests check.
		assertTrue(driver.menuRow("Administração do Sistema", "Gerenciar Usuários") > 0);
		assertTrue(driver.screen() instanceof HomeUI);
	}

	@Test
	public void c_phasesStayClosedWithoutAProject() {
		// The row is taken before expanding so the test can check afterwards that it stayed
		// collapsed.
		int plan = driver.menuRow("Preparar Aquisição");
		driver.expandMenu("Preparar Aquisição");
		driver.ok("Selecione primeiramente um projeto.");
		assertFalse(ProgramDriver.execute(() -> driver.menu().isExpanded(plan)));
	}

	@Test
	public void d_loadingAProjectMarksFinishedActivitiesAndGatesTheNextOnes() {
		User admin = TestData.db().getUserByEmail("admin@acq.br");
		// The project and its finished activity are written straight to the database, so a relogin
		// is needed before the main window lists them.
		Project project = TestData.seedProject("Aquisição do ERP", admin);
		TestData.finish(project, null, "Estabelecer Necessidades e Resultados Pretendidos");
		driver.relogin("admin@acq.br", "chave");

		driver.selectProject("Aquisição do ERP");
		// A finished activity shows in the menu with the "(Concluído)" suffix.
		assertTrue(driver.menuRow("Preparar Aquisição", "Estabelecer Necessidades e Resultados Pretendidos (Concluído)") > 0);
		driver.openMenu("Preparar Aquisição", "Definir e Priorizar os Requisitos");
		// The gate names the activity that must be finished first, and the screen stays on home.
		driver.ok("A atividade Definir Interessados no Projeto deve ser finalizada primeiro");
		assertTrue(driver.screen() instanceof HomeUI);
		driver.expandMenu("Selecionar Fornecedor");
		// The next phase stays closed while the current phase is unfinished.
		driver.ok("Você deve primeiro finalizar a fase anterior do projeto.");
	}

	@Test
	public void e_searchFindsAMenuFunction() {
		JTextField search = ProgramDriver.field(driver.mainUI(), "jTFSearchMenu");
		driver.click(search);
		// Typing part of a name selects the matching menu node.
		driver.robot.enterText("Gerenciar Fo");
		JTree menu = driver.menu();
		assertEquals("Gerenciar Fornecedores",
				ProgramDriver.execute(() -> menu.getSelectionPath().getLastPathComponent().toString()));
	}

	@Test
	public void f_logoutReturnsToTheLoginForAnotherUser() {
		// The profile is seeded with a single function, "Gerenciar Fornecedores".
		Profile reader = TestData.seedProfile("Leitor", "Gerenciar Fornecedores");
		TestData.seedUser("Bia", "bia@acq.br", "1234", reader);
		driver.relogin("bia@acq.br", "1234");
		assertEquals("Usuário: Bia", ((JLabel) ProgramDriver.field(driver.mainUI(), "jLUser")).getText());
		assertTrue(driver.menuRow("Administração do Sistema", "Gerenciar Fornecedores") > 0);
		// -1: Bia's profile lacks user management, so that option is absent from her menu.
		assertEquals(-1, driver.menuRow("Administração do Sistema", "Gerenciar Usuários"));
		// Exactly one MainUI is showing, so the relogin replaced the window rather than opening a
		// second one.
		assertEquals(1, ProgramDriver.execute(() -> java.util.Arrays.stream(java.awt.Frame.getFrames())
				.filter(frame -> frame instanceof MainUI && frame.isShowing()).count()).intValue());
	}

	@Test
	public void g_homeAndHelpFromTheToolbar() {
		driver.openMenu("Administração do Sistema", "Gerenciar Fornecedores");
		assertFalse(driver.screen() instanceof HomeUI);
		driver.click(driver.mainUI(), "jBHome");
		assertTrue(driver.screen() instanceof HomeUI);
		driver.click(driver.mainUI(), "jBHelp");
		// The help button gives the message for a URL that cannot be opened.
		driver.ok("Não foi possível acessar a URL:");
	}
}
