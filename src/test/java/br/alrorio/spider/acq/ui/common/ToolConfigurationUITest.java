/*
 * Checks that each outside-tool dialog opened from the toolbar keeps a single Config row per tool,
 * and that the connection helpers work once that row exists. setUp empties the main database and
 * the tool databases, seeds an administrator and logs in. open() presses a toolbar button and
 * waits for the given dialog class, and configs() filters every Config row by tool name. The tests
 * run in name order on the shared program. The first saves and then edits the Redmine settings in
 * place; the second covers the other three tools, one of which already has a row.
 */
package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.util.MPlan_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.Osrmt_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.RedMine_DatabaseConnection;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Toolbar configurations of the outside tools (Redmine, OSRMT, Spider-MPlan, Spider-CL): one
 * Config row per tool, with the fields its readers use. The Redmine dialog is followed fully; the
 * others by the row they leave.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolConfigurationUITest {

	/**
	 * Shared by both tests; Config rows saved in the first test remain for the second.
	 */
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		// The tool databases are what the connection helpers read once a Config row points at
		// them.
		TestData.freshToolDatabases();
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	private static DialogFixture open(String button, Class<? extends JDialog> dialog) {
		driver.click(driver.mainUI(), button);
		// The dialog class to wait for comes from the caller, with a 10 s timeout.
		return WindowFinder.findDialog(dialog).withTimeout(10000).using(driver.robot);
	}

	private static ArrayList<Config> configs(String tool) {
		ArrayList<Config> configs = new ArrayList<Config>();
		// Every Config row is read and kept when its tool equals the given name; no match gives an
		// empty list.
		for (Config config : TestData.db().getAllObject(Config.class)) {
			if (config.getTool().equals(tool)) {
				configs.add(config);
			}
		}
		return configs;
	}

	@Test
	public void a_redmineIsStoredOnceAndEditedInPlace() {
		DialogFixture dialog = open("jBRedMine", RedmineConfigurationUI.class);
		driver.type(dialog.target(), "jTFUrl", "http://127.0.0.1:3000/");
		driver.click(dialog.target(), "jBSave");
		// The URL alone is refused; the database fields are needed too.
		driver.ok("Preencha todas as informações!");
		driver.type(dialog.target(), "jTFUrlDatabase", TestData.toolUrl("redmine"));
		driver.type(dialog.target(), "jTFUserDatabase", "acq");
		driver.type(dialog.target(), "jPFPasswordDatabase", "acq");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertFalse(dialog.target().isShowing());

		assertEquals(1, configs("redmine").size());
		Config stored = configs("redmine").get(0);
		assertEquals("http://127.0.0.1:3000", stored.getUrl());
		assertEquals(TestData.toolUrl("redmine"), stored.getUrlDatabe());
		// With the row saved, the Redmine helper reads issues from the test database instead of
		// returning null.
		assertNotNull(RedMine_DatabaseConnection.getIssues("projeto-alfa"));

		dialog = open("jBRedMine", RedmineConfigurationUI.class);
		JTextField url = ProgramDriver.field(dialog.target(), "jTFUrl");
		// The reopened dialog shows the stored URL.
		assertEquals("http://127.0.0.1:3000", ProgramDriver.execute(() -> url.getText()));
		driver.type(dialog.target(), "jTFUrl", "http://127.0.0.1:3001/redmine");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertEquals(1, configs("redmine").size());
		// assertSame needs getAllObject to return the same instance for the same row, so a row
		// deleted and inserted anew would fail here.
		assertSame(stored, configs("redmine").get(0));
		// A URL without a trailing slash is kept as typed.
		assertEquals("http://127.0.0.1:3001/redmine", configs("redmine").get(0).getUrl());
	}

	@Test
	public void b_theOtherToolsStoreTheFieldsTheirReadersUse() {
		// Before OSRMT is configured its reader returns null, which the later non-null check
		// contrasts.
		assertNull(Osrmt_DatabaseConnection.readRequirements("Projeto Alfa"));
		DialogFixture dialog = open("jBOsrmt", OsrmtConfigurationUI.class);
		driver.type(dialog.target(), "jTFUrlDatabase", TestData.toolUrl("osrmt"));
		driver.type(dialog.target(), "jTFUserDatabase", "acq");
		driver.type(dialog.target(), "jPFPasswordDatabase", "acq");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertEquals(1, configs("osrmt").size());
		assertNotNull(Osrmt_DatabaseConnection.readRequirements("Projeto Alfa"));

		dialog = open("jBSpiderCl", SpiderClConfigurationUI.class);
		driver.type(dialog.target(), "jTFUrl", "http://127.0.0.1:8081/spider-cl/");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertEquals(1, configs("spider_cl").size());
		// The Spider-CL URL loses its trailing slash as the Redmine one did.
		assertEquals("http://127.0.0.1:8081/spider-cl", configs("spider_cl").get(0).getUrl());

		// A row already there is the one the dialog edits.
		Config seeded = TestData.seedConfig("spider_mp", "spider_mp");
		// The dialog opens with the row seeded just above in place, and saving must update that
		// row.
		dialog = open("jBSpiderMp", SpiderMpConfigurationUI.class);
		driver.type(dialog.target(), "jTFUrl", "http://127.0.0.1:8082/spider-mp");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertEquals(1, configs("spider_mp").size());
		assertSame(seeded, configs("spider_mp").get(0));
		assertEquals("http://127.0.0.1:8082/spider-mp", configs("spider_mp").get(0).getUrl());
		// With the spider_mp row pointing at its test database, insertOrg reports success.
		assertTrue(MPlan_DatabaseConnection.insertOrg("unidade-alfa"));
	}
}
