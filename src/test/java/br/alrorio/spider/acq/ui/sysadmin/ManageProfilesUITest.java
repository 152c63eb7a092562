/*
 * Drives the access-profile screen: the name and description fields, the check-box tree of menu
 * functions, the profile table and the "cannot start the system" box, then the main window's menu
 * after a login. setUp seeds a fresh database with only Ana as Administrador. Tests run in name
 * order on shared state. a creates PROFILE with four functions ticked, b reloads and alters it and
 * sets the box, c adds and deletes a second profile, d tries duplicate names, and e logs in a user
 * of PROFILE. Functions are ticked and read back through tick and ticked, which walk the tree's
 * rows, and functions() reads the stored name and tree_index pairs.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.count;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.eventually;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.logs;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.rows;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.ui.common.LoginUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.checkboxtree.CheckBoxNode;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.awt.Window;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Gerenciar Perfis de Acesso": create a profile with ticked menu functions, load and alter it
 *, delete it, a repeated name refused, and the login and menu a user of the profile gets.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageProfilesUITest {

	private static final String MENU = "Gerenciar Perfis de Acesso";
	/**
	 * The profile created in a and reused by every later test.
	 */
	private static final String PROFILE = "Analista de Aquisição";
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_createsProfileWithTickedFunctionsStoredByTreeRow() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// jTFFunction holds the profile's name.
		driver.type(driver.screen(), "jTFFunction", PROFILE);
		driver.type(driver.screen(), "jTADescription", "Prepara a aquisição");
		tick(MenuTree.USERS);
		tick(MenuTree.NEEDS);
		tick(MenuTree.RECEIVE_PROPOSAL);
		tick(MenuTree.CLOSE_PROJECT);
		// Only the four clicked functions may be ticked; one click on a row's box selects one
		// function.
		assertThat(ticked()).containsOnly(MenuTree.USERS, MenuTree.NEEDS, MenuTree.RECEIVE_PROPOSAL, MenuTree.CLOSE_PROJECT);
		driver.click(driver.screen(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		// After the save the profile appears in the table and the tree is cleared, so the checks
		// are retried together with the log entry.
		eventually(() -> {
			assertThat(tableRow(PROFILE)).isGreaterThanOrEqualTo(0);
			assertThat(ticked()).isEmpty();
			assertThat(logs(MENU, "Cadastrou")).isEqualTo(1);
		});
		// rows of the fully expanded tree: group "Administração do Sistema" is row 0, its fifth
		// function row 5, "Preparar Aquisição" row 6, "Selecionar Fornecedor" row 21, "Monitorar
		// Aquisição" row 31 with "Encerrar Projeto" after its eleven functions
		assertThat(functions(PROFILE)).containsOnly(entry(MenuTree.USERS, 5), entry(MenuTree.NEEDS, 7),
				entry(MenuTree.RECEIVE_PROPOSAL, 22), entry(MenuTree.CLOSE_PROJECT, 43));
		// is_login is 0 for a profile saved with the box unticked; b ticks jCBProfile and the row
		// then holds 1.
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM profile WHERE name = '" + PROFILE
				+ "' AND description = 'Prepara a aquisição' AND is_login = 0")).isEqualTo(1);
	}

	@Test
	public void b_loadingProfileTicksItsFunctionsAgainAndAlterReplacesThem() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// Clicking column 0 of the profile's row loads it into the form and ticks its stored
		// functions again.
		driver.clickCell(driver.screen(), "jTProfiles", tableRow(PROFILE), 0);
		assertThat(text("jTFFunction")).isEqualTo(PROFILE);
		assertThat(text("jTADescription")).isEqualTo("Prepara a aquisição");
		assertThat(ticked()).containsOnly(MenuTree.USERS, MenuTree.NEEDS, MenuTree.RECEIVE_PROPOSAL, MenuTree.CLOSE_PROJECT);

		// Ticking an already ticked function clears it, so the set becomes USERS, NEEDS, STRATEGY
		// and CLOSE_PROJECT.
		tick(MenuTree.RECEIVE_PROPOSAL);
		tick(MenuTree.STRATEGY);
		driver.type(driver.screen(), "jTADescription", "Prepara e planeja a aquisição");
		// "Perfil não pode iniciar o sistema" only disables the tree: its ticks stay and are stored
		driver.click(driver.screen(), "jCBProfile");
		JTree tree = ProgramDriver.field(driver.screen(), "jTFunctions");
		assertThat(ProgramDriver.execute(() -> tree.isEnabled())).isFalse();
		// This click lands on the disabled tree; SCHEDULE is missing from the stored functions
		// checked below, so the click must leave the ticks as they were.
		tick(MenuTree.SCHEDULE);
		driver.click(driver.screen(), "jBUpdate");
		driver.ok("Operação realizada com sucesso!");

		eventually(() -> assertThat(logs(MENU, "Alterou")).isEqualTo(1));
		// RECEIVE_PROPOSAL at row 22 is replaced by STRATEGY at row 12; the other three rows are
		// unchanged.
		assertThat(functions(PROFILE)).containsOnly(entry(MenuTree.USERS, 5), entry(MenuTree.NEEDS, 7),
				entry(MenuTree.STRATEGY, 12), entry(MenuTree.CLOSE_PROJECT, 43));
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM profile WHERE name = '" + PROFILE
				+ "' AND description = 'Prepara e planeja a aquisição' AND is_login = 1")).isEqualTo(1);

		// Reloading the altered profile restores the ticked box, the disabled tree and the altered
		// ticks.
		driver.clickCell(driver.screen(), "jTProfiles", tableRow(PROFILE), 0);
		assertThat(ProgramDriver.execute(() -> ((AbstractButton) ProgramDriver.field(driver.screen(), "jCBProfile")).isSelected())).isTrue();
		assertThat(ProgramDriver.execute(() -> tree.isEnabled())).isFalse();
		assertThat(ticked()).containsOnly(MenuTree.USERS, MenuTree.NEEDS, MenuTree.STRATEGY, MenuTree.CLOSE_PROJECT);
	}

	@Test
	public void c_deletesProfileFromTrashColumn() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// A second profile with no ticked functions is created just so it can be deleted.
		driver.type(driver.screen(), "jTFFunction", "Auditor");
		driver.type(driver.screen(), "jTADescription", "Perfil a excluir");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		eventually(() -> assertThat(tableRow("Auditor")).isGreaterThanOrEqualTo(0));

		JTable table = ProgramDriver.field(driver.screen(), "jTProfiles");
		// The last column of the profile table is the trash column; its index is taken from the
		// column count.
		driver.clickCell(driver.screen(), "jTProfiles", tableRow("Auditor"), ProgramDriver.execute(() -> table.getColumnCount() - 1));
		driver.yes("Deseja excluir o perfil selecionado?");
		driver.ok("Operação realizada com sucesso!");

		eventually(() -> {
			// tableRow gives -1 once the row is gone from the table.
			assertThat(tableRow("Auditor")).isEqualTo(-1);
			assertThat(logs(MENU, "Excluiu")).isEqualTo(1);
		});
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM profile WHERE name = 'Auditor'")).isZero();
		// Only the chosen profile is deleted: PROFILE stays listed, and the form is left empty.
		assertThat(tableRow(PROFILE)).isGreaterThanOrEqualTo(0);
		assertThat(text("jTFFunction")).isEmpty();
	}

	@Test
	public void d_repeatedNameIsRefusedNamingValueAndFieldOnSaveAndAlter() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// Administrador already exists from setUp, so saving a new profile with that name is
		// refused.
		driver.type(driver.screen(), "jTFFunction", "Administrador");
		driver.type(driver.screen(), "jTADescription", "Outro administrador");
		driver.click(driver.screen(), "jBSave");
		// The message names both the repeated value and the column, name.
		driver.ok("Entrada duplicada 'Administrador'. Campo 'name' não pode conter valores já cadastrados.");

		// The same refusal comes from altering PROFILE to the existing name.
		driver.clickCell(driver.screen(), "jTProfiles", tableRow(PROFILE), 0);
		driver.type(driver.screen(), "jTFFunction", "Administrador");
		driver.click(driver.screen(), "jBUpdate");
		driver.ok("Entrada duplicada 'Administrador'. Campo 'name' não pode conter valores já cadastrados.");
		// Neither refused attempt changed the stored rows: one Administrador and one PROFILE
		// remain.
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM profile WHERE name = 'Administrador'")).isEqualTo(1);
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM profile WHERE name = '" + PROFILE + "'")).isEqualTo(1);
	}

	@Test
	public void e_userOfTheProfileIsRefusedWhileItCannotStartTheSystemThenSeesExactlyItsFunctions() throws Exception {
		// Caio gets the profile as b stored it, including is_login 1.
		TestData.seedUser("Caio", "caio@acq.br", "1234", TestData.db().getProfileByName(PROFILE));
		driver.click(driver.main.target(), "jBExit");
		// the profile is stored with "Perfil não pode iniciar o sistema" (b_): the login stays open
		DialogFixture login = WindowFinder.findDialog(new GenericTypeMatcher<LoginUI>(LoginUI.class) {
			protected boolean isMatching(LoginUI dialog) {
				return dialog.isShowing();
			}
		}).withTimeout(20000).using(driver.robot);
		driver.type(login.target(), "jTFUser", "caio@acq.br");
		driver.type(login.target(), "jPFPassword", "1234");
		driver.click(login.target(), "jBOn");
		// The refusal leaves the login dialog showing, and exactly one showing MainUI window is
		// counted.
		driver.ok("O perfil de acesso deste usuário não pode iniciar o sistema.");
		assertThat(ProgramDriver.execute(() -> login.target().isShowing())).isTrue();
		assertThat(ProgramDriver.execute(() -> Arrays.stream(Window.getWindows()).filter(window -> window instanceof MainUI && window.isShowing()).count())).isEqualTo(1L);

		// The flag is cleared directly in the database, not through the screen, before Caio logs
		// in again.
		Profile profile = TestData.db().getProfileByName(PROFILE);
		profile.setLogin(false);
		TestData.db().silentUpdate(profile);
		driver.login("caio@acq.br", "1234");
		// The menu must hold exactly the functions stored in b, without SCHEDULE.
		assertThat(menuFunctions()).containsOnly(MenuTree.USERS, MenuTree.NEEDS, MenuTree.STRATEGY, MenuTree.CLOSE_PROJECT);
	}

	/** Clicks the check box of the function in the profile screen's tree (also while the tree is disabled). */
	private void tick(String function) {
		// Searches only the tree's current rows, matching CheckBoxNode text; the row is -1 when
		// the function is not among them.
		JTree tree = ProgramDriver.field(driver.screen(), "jTFunctions");
		int row = ProgramDriver.execute(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				Object node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
				if (node instanceof CheckBoxNode && ((CheckBoxNode) node).getText().equals(function)) {
					return i;
				}
			}
			return -1;
		});
		// The row is scrolled into both the tree's view and the enclosing scroll pane, so its
		// bounds lie where the robot can click.
		java.awt.Rectangle bounds = ProgramDriver.execute(() -> {
			// the row into the tree's view, then into the main window's view
			tree.scrollRowToVisible(row);
			JComponent pane = (JComponent) SwingUtilities.getAncestorOfClass(JScrollPane.class, tree);
			pane.scrollRectToVisible(SwingUtilities.convertRectangle(tree, tree.getRowBounds(row), pane));
			return tree.getRowBounds(row);
		});
		// Clicks the middle of the row's bounds, which toggles that row's check box.
		driver.robot.click(tree, new java.awt.Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2));
		// Waits until the click's events are handled, so the next ticked() sees the new state.
		driver.robot.waitForIdle();
	}

	/**
	 * Collects the text of every CheckBoxNode among the tree's rows that is selected; rows of
	 * other node types are skipped.
	 */
	private Set<String> ticked() {
		JTree tree = ProgramDriver.field(driver.screen(), "jTFunctions");
		return ProgramDriver.execute(() -> {
			Set<String> ticked = new HashSet<String>();
			for (int i = 0; i < tree.getRowCount(); i++) {
				Object node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
				if (node instanceof CheckBoxNode && ((CheckBoxNode) node).isSelected()) {
					ticked.add(((CheckBoxNode) node).getText());
				}
			}
			return ticked;
		});
	}

	/** The profile's stored functions: name and tree row. */
	private static Map<String, Integer> functions(String profile) throws Exception {
		// Duplicate function names would keep only the last row read, so each name must map to one
		// tree row.
		Map<String, Integer> functions = new HashMap<String, Integer>();
		for (List<Object> row : rows("SPIDER_ACQ", "SELECT f.name, f.tree_index FROM function f JOIN profile p"
				+ " ON f.profile = p.id_profile WHERE p.name = '" + profile + "'")) {
			// tree_index is read through Number, so intValue works whatever numeric type the query
			// returns.
			functions.put((String) row.get(0), ((Number) row.get(1)).intValue());
		}
		return functions;
	}

	/**
	 * Matches the name in model column 1 of the profile table and gives -1 when absent; c relies
	 * on -1 to prove deletion.
	 */
	private int tableRow(String name) {
		JTable table = ProgramDriver.field(driver.screen(), "jTProfiles");
		return ProgramDriver.execute(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				if (name.equals(table.getModel().getValueAt(i, 1))) {
					return i;
				}
			}
			return -1;
		});
	}

	private String text(String field) {
		return ProgramDriver.execute(() -> ((JTextComponent) ProgramDriver.field(driver.screen(), field)).getText());
	}

	/** The labels of the main window's menu, without the root and the five phase nodes. */
	private Set<String> menuFunctions() {
		// Walks every node from the model's root breadth-first, whether or not it is expanded in
		// the view.
		JTree menu = driver.menu();
		return ProgramDriver.execute(() -> {
			Set<String> labels = new HashSet<String>();
			Enumeration<?> nodes = ((DefaultMutableTreeNode) menu.getModel().getRoot()).breadthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				labels.add(nodes.nextElement().toString());
			}
			// Removing the root and the five phase labels leaves only function labels for
			// comparison with the stored set.
			labels.removeAll(Arrays.asList("root", MenuTree.SYSTEM_ADMIN, MenuTree.PLAN_ACQ, MenuTree.SELECT_SUPPLIER,
					MenuTree.MONITOR_ACQ, MenuTree.CLIENT_ACCEPT));
			return labels;
		});
	}
}
