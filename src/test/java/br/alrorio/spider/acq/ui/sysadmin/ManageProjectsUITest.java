/*
 * Drives the acquisition-projects screen and checks each change in the application's database, in
 * Redmine and Spider-MPlan, in the main window's project combo and in the system log. setUp seeds
 * both tool configs, the organizational unit with its organization in spider_mp, Ana and Bia as
 * Administrador and Bia's Redmine user, then logs Ana in. Tests run in name order on shared state:
 * a creates Projeto Alfa, b allocates Bia to it, c deletes it, d creates and renames a second
 * project, and e tries refused saves and a refused rename against that project. Tool rows are read
 * by the file's own count over JDBC, and log entries by logs.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.entities.UserByProject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Gerenciar Projetos de Aquisição": create (in Spider-MPlan under the organizational unit's
 * organization), allocate users, delete, alter (the Redmine project follows), and the refusals.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageProjectsUITest {

	private static final String MENU = "Gerenciar Projetos de Aquisição";
	private static ProgramDriver driver;
	/**
	 * Kept so test e can point each tool's URL elsewhere and put it back.
	 */
	private static Config redmine;
	private static Config spiderMp;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.freshToolDatabases();
		redmine = TestData.seedConfig("redmine", "redmine");
		spiderMp = TestData.seedConfig("spider_mp", "spider_mp");
		// the organizational unit, as its screen leaves it here and in Spider-MPlan, before another organization
		TestData.sql("INSERT INTO spider_mp.organization (name) VALUES ('unidade-central'), ('outra-organizacao')");
		OrganizationalUnit unit = new OrganizationalUnit();
		unit.setName("Unidade Central");
		TestData.db().silentInsert(unit);
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		// Bia reuses the Administrador profile created for Ana.
		TestData.seedUser("Bia", "bia@acq.br", "1234", TestData.db().getProfileByName("Administrador"));
		// Bia exists in Redmine too, as ManageUsersUI leaves her
		TestData.sql("INSERT INTO redmine.users (login, firstname, mail) VALUES ('bia@acq.br', 'Bia', 'bia@acq.br')");
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		driver.maximize();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_createsProjectWithFirstIterationInEveryTool() throws Exception {
		// create opens the screen, fills it, saves, and waits out the success message.
		create("Projeto Alfa", "Compra do sistema de folha");

		Project project = project("Projeto Alfa");
		assertThat(project).isNotNull();
		assertThat(project.getDescription()).isEqualTo("Compra do sistema de folha");
		assertThat(project.isPlanCompleted()).isFalse();
		assertThat(project.isSelectCompleted()).isFalse();
		// The first iteration, "1" of kind "monitor", is created with the project and starts not
		// completed.
		Iteration iteration = TestData.db().getIterationByProject(project, "1", "monitor");
		assertThat(iteration.isCompleted()).isFalse();
		assertThat(combo()).contains("Projeto Alfa");
		// The new project is added to the combo, but the selection stays on the placeholder.
		assertThat(selected()).isEqualTo("Selecione um Projeto...");
		// The Redmine identifier is the lower-cased, hyphenated name: "Projeto Alfa" becomes
		// projeto-alfa, which Spider-MPlan uses as the project name.
		assertThat(count("redmine", "SELECT COUNT(*) FROM projects WHERE identifier = 'projeto-alfa' AND name = 'Projeto Alfa'")).isEqualTo(1);
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM project p JOIN organization o ON o.id = p.organization"
				+ " WHERE p.name = 'projeto-alfa' AND o.name = 'unidade-central'")).isEqualTo(1);
		assertThat(logs("Cadastrou")).isEqualTo(1);
	}

	@Test
	public void b_allocatesUserThroughDialogOfProjectRow() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// Column 1 of the project's row opens the allocation dialog.
		driver.clickCell(driver.screen(), "jTProjects", row("Projeto Alfa"), 1);
		DialogFixture dialog = WindowFinder.findDialog(AllocateUserByProjectUI.class).withTimeout(10000).using(driver.robot);
		JTable users = ProgramDriver.field(dialog.target(), "jTUsers");
		int bia = -1;
		// Keeps the last row whose model column 2 is Bia's e-mail; bia stays -1 if she is not
		// listed.
		for (int i = 0; i < users.getRowCount(); i++) {
			if ("bia@acq.br".equals(users.getModel().getValueAt(i, 2))) {
				bia = i;
			}
		}
		driver.clickCell(dialog.target(), "jTUsers", bia, 0);
		driver.click(dialog.target(), "JBAdd");
		// jBClear closes the dialog before the stored allocations are read.
		driver.click(dialog.target(), "jBClear");

		List<UserByProject> allocations = TestData.db().getObjectByProject(UserByProject.class, project("Projeto Alfa"));
		assertThat(allocations).hasSize(1);
		assertThat(allocations.get(0).getUser().getEmail()).isEqualTo("bia@acq.br");
		assertThat(count("redmine", "SELECT COUNT(*) FROM members m JOIN users u ON u.id = m.user_id JOIN projects p ON p.id = m.project_id"
				+ " WHERE u.login = 'bia@acq.br' AND p.identifier = 'projeto-alfa'")).isEqualTo(1);
	}

	@Test
	public void c_deletesLoadedProjectEverywhereAndComboGoesBackToNoProject() throws Exception {
		// Loading the project in the combo first means the deletion must also reset the combo's
		// selection.
		driver.selectProject("Projeto Alfa");
		Project project = project("Projeto Alfa");
		// The id is kept because the entity is gone after deletion, and it is still needed to
		// check the iterations.
		int id = project.getIdProject();
		driver.openMenu("Administração do Sistema", MENU);
		ManageProjectsUI screen = driver.screen();
		// Column 2 of the project's row asks to delete the project.
		driver.clickCell(screen, "jTProjects", row("Projeto Alfa"), 2);
		driver.yes("Deseja excluir o projeto selecionado?");
		done();

		assertThat(project("Projeto Alfa")).isNull();
		assertThat(TestData.db().getAllObject(Iteration.class)).noneMatch(i -> i.getProject().getIdProject() == id);
		// Deleting the project also removes Bia's allocation from b; no other allocation exists.
		assertThat(TestData.db().getAllObject(UserByProject.class)).isEmpty();
		assertThat(count("redmine", "SELECT COUNT(*) FROM projects WHERE identifier = 'projeto-alfa'")).isZero();
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM project WHERE name = 'projeto-alfa'")).isZero();
		assertThat(combo()).doesNotContain("Projeto Alfa");
		assertThat(selected()).isEqualTo("Selecione um Projeto...");
		// no project was loaded by the combo change: the screen is still shown
		assertThat((Object) driver.screen()).isSameAs(screen);
		assertThat(logs("Excluiu")).isEqualTo(1);
	}

	@Test
	public void d_altersNameAndDescriptionAndRedmineProjectFollows() throws Exception {
		create("Projeto Beta", "Primeira descrição");
		// Column 0 loads the project into the form for altering.
		driver.clickCell(driver.screen(), "jTProjects", row("Projeto Beta"), 0);
		driver.type(driver.screen(), "jTFName", "Projeto Gama");
		driver.type(driver.screen(), "jTADescription", "Descrição alterada");
		driver.click(driver.screen(), "jBUpdate");
		done();

		// The rename replaces the old name in the database, in Spider-MPlan and in Redmine, where
		// the identifier follows: projeto-beta becomes projeto-gama.
		assertThat(project("Projeto Beta")).isNull();
		assertThat(project("Projeto Gama").getDescription()).isEqualTo("Descrição alterada");
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM project WHERE name = 'projeto-gama'")).isEqualTo(1);
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM project WHERE name = 'projeto-beta'")).isZero();
		assertThat(count("redmine", "SELECT COUNT(*) FROM projects WHERE identifier = 'projeto-gama' AND name = 'Projeto Gama'")).isEqualTo(1);
		assertThat(count("redmine", "SELECT COUNT(*) FROM projects WHERE identifier = 'projeto-beta'")).isZero();
		assertThat(combo()).contains("Projeto Gama").doesNotContain("Projeto Beta");
		assertThat(logs("Alterou")).isEqualTo(1);
	}

	@Test
	public void e_refusesRepeatedNameAndUnreachableTools() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// Projeto Gama exists from d, so the save is refused and Gama stays the only project.
		fill("Projeto Gama", "Outro");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Já existe um projeto cadastrado com este nome!");
		assertThat(TestData.db().getAllObject(Project.class)).hasSize(1);

		String redmineUrl = redmine.getUrlDatabe();
		// The original URL is kept in redmineUrl and written back once the refusal is checked.
		redmine.setUrlDatabe("jdbc:mysql://127.0.0.1:1/redmine");
		TestData.db().silentUpdate(redmine);
		fill("Projeto Delta", "Sem Redmine");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Verifique as configurações da ferramenta Redmine");
		assertThat(project("Projeto Delta")).isNull();
		redmine.setUrlDatabe(redmineUrl);
		TestData.db().silentUpdate(redmine);

		// Now only Spider-MPlan's URL is changed; the form still holds Projeto Delta, so the save
		// sends it again.
		spiderMp.setUrlDatabe("jdbc:mysql://127.0.0.1:1/spider_mp");
		TestData.db().silentUpdate(spiderMp);
		driver.click(driver.screen(), "jBSave");
		driver.ok("Verifique as configurações da ferramenta Spider-MPlan");
		assertThat(project("Projeto Delta")).isNull();
		// the Redmine row written first is taken back
		assertThat(count("redmine", "SELECT COUNT(*) FROM projects WHERE identifier = 'projeto-delta'")).isZero();
		assertThat(combo()).doesNotContain("Projeto Delta");

		// a rename refused by Spider-MPlan is taken back in Redmine
		driver.clickCell(driver.screen(), "jTProjects", row("Projeto Gama"), 0);
		driver.type(driver.screen(), "jTFName", "Projeto Omega");
		driver.click(driver.screen(), "jBUpdate");
		driver.ok("Verifique as configurações da ferramenta Spider-MPlan");
		assertThat(project("Projeto Omega")).isNull();
		assertThat(count("redmine", "SELECT COUNT(*) FROM projects WHERE identifier = 'projeto-gama' AND name = 'Projeto Gama'")).isEqualTo(1);
	}

	private void create(String name, String description) {
		driver.openMenu("Administração do Sistema", MENU);
		fill(name, description);
		driver.click(driver.screen(), "jBSave");
		done();
	}

	private void fill(String name, String description) {
		driver.type(driver.screen(), "jTFName", name);
		driver.type(driver.screen(), "jTADescription", description);
	}

	/**
	 * A linear scan of all projects by exact name; null when none matches, which the tests use to
	 * prove removal.
	 */
	private static Project project(String name) {
		for (Project project : TestData.db().getAllObject(Project.class)) {
			if (project.getName().equals(name)) {
				return project;
			}
		}
		return null;
	}

	/**
	 * Matches the name in model column 1 of jTProjects and gives -1 when absent.
	 */
	private int row(String name) {
		JTable table = ProgramDriver.field(driver.screen(), "jTProjects");
		return ProgramDriver.execute(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				if (name.equals(table.getModel().getValueAt(i, 1))) {
					return i;
				}
			}
			return -1;
		});
	}

	/**
	 * Lists the combo's items through ProgramDriver.execute, the placeholder included.
	 */
	private List<String> combo() {
		JComboBox combo = ProgramDriver.field(driver.mainUI(), "jCBProjects");
		return ProgramDriver.execute(() -> {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < combo.getItemCount(); i++) {
				items.add(combo.getItemAt(i).toString());
			}
			return items;
		});
	}

	private Object selected() {
		JComboBox combo = ProgramDriver.field(driver.mainUI(), "jCBProjects");
		return ProgramDriver.execute(() -> combo.getSelectedItem());
	}

	/**
	 * Counts log entries of this screen's menu with the given action; each of Cadastrou, Excluiu
	 * and Alterou is expected exactly once across the ordered tests.
	 */
	private static long logs(String action) {
		return TestData.db().getAllObject(SystemLog.class).stream()
				.filter(log -> log.getFunction().equals(MENU) && log.getAction().equals(action)).count();
	}

	/**
	 * Opens a connection with user acq to the database's tool URL and returns the first column of
	 * the first row; the connection is closed in finally even when the query fails.
	 */
	private static int count(String database, String query) throws Exception {
		Connection connection = DriverManager.getConnection(TestData.toolUrl(database), "acq", "acq");
		try {
			ResultSet result = connection.createStatement().executeQuery(query);
			result.next();
			return result.getInt(1);
		} finally {
			connection.close();
		}
	}

	/** Answers the success message and waits until the handler behind it has finished. */
	private static void done() {
		driver.ok("Operação realizada com sucesso!");
		// The empty task runs through ProgramDriver.execute like the UI reads, and done() returns
		// only after that call does.
		ProgramDriver.execute(() -> null);
	}
}
