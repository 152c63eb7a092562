/*
 * Checks that the "Sair" button on each of the three start dialogs asks for a program exit with
 * status 0, while keeping the JVM alive. setUp empties the database and deletes
 * configDB.properties, then installs a SecurityManager that records each Runtime.exit status in
 * exits and refuses the exit by throwing. The single test walks from the database settings to the
 * first administrator's registration to the login. It presses Sair on each dialog, then fills in
 * the first two so the next one opens. quit() waits for the next entry in exits and checks its
 * status.
 */
package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.timing.Pause;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Sair" on the database settings, the first administrator's registration and the login ends
 * the program. The exits are recorded, and refused, so that the test run goes on.
 */
public class QuitTest {

	/**
	 * Exit statuses in the order they were requested; quit() expects the n-th press to leave
	 * exactly n entries.
	 */
	private static final List<Integer> exits = new ArrayList<Integer>();
	private static ProgramDriver driver;

	@BeforeClass
	@SuppressWarnings("removal")
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		// Without configDB.properties the start opens the database settings dialog, which the test
		// waits for first.
		new File("configDB.properties").delete();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too; only a real exit is refused
				for (StackTraceElement frame : new Throwable().getStackTrace()) {
					// System.exit passes through Runtime.exit, so both are caught here; when no
					// such frame is found the check returns and passes.
					if (frame.getClassName().equals("java.lang.Runtime") && frame.getMethodName().equals("exit")) {
						exits.add(status);
						// Throwing refuses the exit, so the dialog that asked for it stays usable
						// and the run continues.
						throw new SecurityException("exit " + status);
					}
				}
			}

			// The empty body lets every other permission through, so only exits are checked.
			@Override
			public void checkPermission(Permission permission) {
				// everything else is allowed
			}
		});
		driver = new ProgramDriver();
	}

	@AfterClass
	@SuppressWarnings("removal")
	public static void tearDown() {
		// The manager is removed before cleanup so later exits in the JVM are no longer refused.
		System.setSecurityManager(null);
		driver.cleanUp();
	}

	@Test
	public void sairEndsTheProgramOnEachStartDialog() {
		driver.start();
		DialogFixture config = WindowFinder.findDialog(DatabaseConfigUI.class).withTimeout(60000).using(driver.robot);
		// First press: one recorded exit.
		quit(config, "jBBack", 1);
		driver.type(config.target(), "jTFUrlBase", "127.0.0.1");
		driver.type(config.target(), "jTFport", TestData.DB_PORT);
		driver.type(config.target(), "jTFUserBase", "acq");
		driver.type(config.target(), "jPFPassword", "acq");
		driver.click(config.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		DialogFixture admin = WindowFinder.findDialog(AdminUserRegistrationUI.class).withTimeout(60000).using(driver.robot);
		quit(admin, "jBBack", 2);
		driver.type(admin.target(), "jTFEmail", "admin@acq.br");
		driver.type(admin.target(), "jPFPassword", "chave");
		driver.type(admin.target(), "jPFConfirmedPassword", "chave");
		driver.click(admin.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		DialogFixture login = WindowFinder.findDialog(LoginUI.class).withTimeout(60000).using(driver.robot);
		// Third press, on the login dialog: three exits in all.
		quit(login, "jBOff", 3);
	}

	/** Presses the dialog's "Sair" and waits for the exit it asks for. */
	private static void quit(DialogFixture dialog, String button, int count) {
		driver.click(dialog.target(), button);
		// The exit may be requested after click() returns, so exits is polled every 100 ms for up
		// to 10 s; if none arrives, the loop ends at the deadline and the count check below fails.
		long end = System.currentTimeMillis() + 10000;
		while (exits.size() < count && System.currentTimeMillis() < end) {
			Pause.pause(100);
		}
		assertEquals(count, exits.size());
		// Only the newest entry, at index count - 1, is checked for status 0.
		assertEquals(0, exits.get(count - 1).intValue());
	}
}
