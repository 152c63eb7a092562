/*
 * Drives the project's user-allocation dialog with a Swing robot and checks each effect in the
 * application's user_project table and in Redmine's members and member_roles tables. setUp seeds
 * fresh databases with two users, the project and the matching Redmine rows, then logs Ana in. The
 * tests share the static driver and dialog and run in name order. Test a opens the dialog, b and c
 * act in that dialog (c closes and reopens it), and d works in the dialog c reopened. Table rows
 * are found by e-mail through emails and row, and stored state is read with count and allocated.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.count;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.eventually;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.User;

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
 * The allocation dialog of a project, opened from "Gerenciar Projetos de Aquisição": allocate a user
 * and remove them, Redmine first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AllocateUserByProjectUITest {

	private static final String MEMBERS = "SELECT COUNT(*) FROM members m JOIN users u ON u.id = m.user_id"
			+ " JOIN projects p ON p.id = m.project_id WHERE u.login = 'bia@acq.br' AND p.identifier = 'projeto-alfa'";
	private static ProgramDriver driver;
	/**
	 * Reassigned by every open(), so each test acts on whichever allocation dialog was found last.
	 */
	private static DialogFixture dialog;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.freshToolDatabases();
		TestData.seedConfig("redmine", "redmine");
		// Ana holds Administrador and Bia only Analista; seeding the project with Ana is why test
		// a finds her already in jTUserProject and only Bia in jTUsers.
		User ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		TestData.seedUser("Bia", "bia@acq.br", "1234", TestData.seedProfile("Analista", "Gerenciar Fornecedores"));
		TestData.seedProject("Projeto Alfa", ana);
		// the Redmine rows that creating the users and the project leave there
		TestData.sql("INSERT INTO redmine.users (login, firstname, mail) VALUES ('ana@acq.br', 'Ana', 'ana@acq.br'),"
				+ " ('bia@acq.br', 'Bia', 'bia@acq.br')",
				"INSERT INTO redmine.projects (name, identifier) VALUES ('Projeto Alfa', 'projeto-alfa')");
		driver = new ProgramDriver();
		// Every test runs in Ana's session until d logs her out with jBExit.
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_asksForASelectedUser() {
		open();
		// jTUsers lists users who can still be allocated, and jTUserProject lists those already on
		// the project.
		assertThat(emails("jTUsers")).containsOnly("bia@acq.br");
		assertThat(emails("jTUserProject")).containsOnly("ana@acq.br");
		// With no row selected, both JBAdd and jBRemove answer with the same warning and change
		// nothing; driver.ok acknowledges that message box.
		driver.click(dialog.target(), "JBAdd");
		driver.ok("Selecione primeiro um usuário!");
		driver.click(dialog.target(), "jBRemove");
		driver.ok("Selecione primeiro um usuário!");
	}

	@Test
	public void b_allocatesUserInRedmineAndHere() throws Exception {
		// The row is looked up by e-mail in column 2 rather than fixed, and the click goes to
		// column 0 of that row.
		driver.clickCell(dialog.target(), "jTUsers", row("jTUsers", "bia@acq.br"), 0);
		driver.click(dialog.target(), "JBAdd");

		// The tables refresh after the click, so the check is retried until jTUsers is empty; the
		// checks after it then see the settled dialog.
		eventually(() -> assertThat(emails("jTUsers")).isEmpty());
		assertThat(emails("jTUserProject")).containsOnly("ana@acq.br", "bia@acq.br");
		assertThat(allocated("bia@acq.br")).isEqualTo(1);
		assertThat(count("redmine", MEMBERS)).isEqualTo(1);
		// The whole member_roles table holds three rows after this single allocation, and c
		// expects it back at zero.
		assertThat(count("redmine", "SELECT COUNT(*) FROM member_roles")).isEqualTo(3);
	}

	@Test
	public void c_removesUserJustAllocatedAndAfterReopening() throws Exception {
		// the row added in b, still in the open dialog
		driver.clickCell(dialog.target(), "jTUserProject", row("jTUserProject", "bia@acq.br"), 0);
		// Removing the row added in b must undo both stores: Bia returns to jTUsers, and the
		// user_project and Redmine member rows go.
		driver.click(dialog.target(), "jBRemove");
		eventually(() -> assertThat(emails("jTUsers")).containsOnly("bia@acq.br"));
		assertThat(emails("jTUserProject")).containsOnly("ana@acq.br");
		assertThat(allocated("bia@acq.br")).isZero();
		assertThat(count("redmine", MEMBERS)).isZero();

		// Bia is allocated again and jBClear closes the dialog, so the second removal below runs
		// on a dialog loaded afresh from the stored allocation.
		driver.clickCell(dialog.target(), "jTUsers", row("jTUsers", "bia@acq.br"), 0);
		driver.click(dialog.target(), "JBAdd");
		driver.click(dialog.target(), "jBClear");
		open();
		// This time column 1 is clicked to select the row; the removal must work the same way.
		driver.clickCell(dialog.target(), "jTUserProject", row("jTUserProject", "bia@acq.br"), 1);
		driver.click(dialog.target(), "jBRemove");
		eventually(() -> assertThat(emails("jTUsers")).containsOnly("bia@acq.br"));
		assertThat(allocated("bia@acq.br")).isZero();
		assertThat(count("redmine", MEMBERS)).isZero();
		// After the removal from the reopened dialog no member_roles rows are left.
		assertThat(count("redmine", "SELECT COUNT(*) FROM member_roles")).isZero();
	}

	@Test
	public void d_allocatedUserSeesProjectInComboAfterLogin() {
		// The third allocation is kept; closing with jBClear must hide the dialog before logging
		// out.
		driver.clickCell(dialog.target(), "jTUsers", row("jTUsers", "bia@acq.br"), 0);
		driver.click(dialog.target(), "JBAdd");
		driver.click(dialog.target(), "jBClear");
		assertThat(ProgramDriver.execute(() -> dialog.target().isShowing())).isFalse();

		driver.click(driver.main.target(), "jBExit");
		// Bia logs in with her own password, so the combo below shows what an allocated user is
		// offered.
		driver.login("bia@acq.br", "1234");
		JComboBox combo = ProgramDriver.field(driver.mainUI(), "jCBProjects");
		// The combo is read through ProgramDriver.execute like every other Swing read here; the
		// placeholder must come first and the project must follow.
		assertThat(ProgramDriver.execute(() -> {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < combo.getItemCount(); i++) {
				items.add(combo.getItemAt(i).toString());
			}
			return items;
		})).containsExactly("Selecione um Projeto...", "Projeto Alfa");
	}

	/** Opens the allocation dialog from the "Alocar Usuários" column of the project's row. */
	private static void open() {
		// The project list is reached through the menu each time, so open() also works after the
		// dialog has been closed.
		driver.openMenu("Administração do Sistema", "Gerenciar Projetos de Aquisição");
		JTable projects = ProgramDriver.field(driver.screen(), "jTProjects");
		// Finds the view row whose model column 1 holds the project name; the lambda yields -1
		// when no row matches.
		int row = ProgramDriver.execute(() -> {
			for (int i = 0; i < projects.getRowCount(); i++) {
				if ("Projeto Alfa".equals(projects.getModel().getValueAt(i, 1))) {
					return i;
				}
			}
			return -1;
		});
		// The column index is computed as the column count minus two, so the click still lands on
		// the allocation column if other columns are added before it.
		driver.clickCell(driver.screen(), "jTProjects", row, ProgramDriver.execute(() -> projects.getColumnCount() - 2));
		// Waits up to 10000 ms for the AllocateUserByProjectUI dialog and stores its fixture for
		// later tests.
		dialog = WindowFinder.findDialog(AllocateUserByProjectUI.class).withTimeout(10000).using(driver.robot);
	}

	/**
	 * Counts rows in the application's user_project table that join the given e-mail to Projeto
	 * Alfa: 1 after b, 0 after each removal in c.
	 */
	private static int allocated(String email) throws Exception {
		return count("SPIDER_ACQ", "SELECT COUNT(*) FROM user_project a JOIN user u ON u.id_user = a.user"
				+ " JOIN project p ON p.id_project = a.project WHERE u.email = '" + email + "' AND p.name = 'Projeto Alfa'");
	}

	/**
	 * Reads model column 2 (the e-mail) at each row index of the named table in the current
	 * dialog.
	 */
	private static List<String> emails(String table) {
		JTable component = ProgramDriver.field(dialog.target(), table);
		return ProgramDriver.execute(() -> {
			List<String> emails = new ArrayList<String>();
			for (int i = 0; i < component.getRowCount(); i++) {
				emails.add(component.getModel().getValueAt(i, 2).toString());
			}
			return emails;
		});
	}

	/**
	 * Yields the e-mail's row index, or -1 when the table does not list it.
	 */
	private static int row(String table, String email) {
		return emails(table).indexOf(email);
	}
}
