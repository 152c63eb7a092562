package br.alrorio.spider.acq.ui.planacq;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.JTabbedPaneFixture;

/**
 * What the tests of the plan phase ("Preparar Aquisição") share: one project, started from the
 * program's start class with the activities before the screen under test finished, and small
 * look-ups of what the program stored, showed or wrote.
 */
public class PlanTestSupport {

	public static final String PHASE = MenuTree.PLAN_ACQ;
	public static final String EMAIL = "ana@acq.br";

	public static ProgramDriver driver;
	public static Project project;
	/** Pages browsed and files opened through java.awt.Desktop since the start. */
	public static List<String> desktop;

	/**
	 * A fresh database with a user allocated to the project, the given plan activities finished,
	 * and the program started, logged in and on the project. Extra rows are seeded by the caller
	 * before (rows the screen reads when it opens) or after (rows read later) this call.
	 */
	public static ProgramDriver start(String projectName, String... finishedActivities) throws Exception {
		seed(projectName, finishedActivities);
		return startProgram(projectName);
	}

	public static void seed(String projectName, String... finishedActivities) throws Exception {
		TestData.freshDatabase();
		TestData.seedUser("Ana", EMAIL, "segredo", TestData.seedProfile("Administrador"));
		project = TestData.seedProject(projectName, TestData.db().getAllObject(br.alrorio.spider.acq.jpa.entities.User.class).get(0));
		finish(finishedActivities);
	}

	public static ProgramDriver startProgram(String projectName) throws Exception {
		desktop = ProgramDriver.recordDesktop();
		driver = new ProgramDriver();
		driver.startAndLogin(EMAIL, "segredo");
		// a window large enough to show the whole activity screen
		GuiActionRunner.execute(() -> driver.mainUI().setBounds(0, 0, 1500, 950));
		driver.robot.waitForIdle();
		driver.selectProject(projectName);
		// the pick may reach the program after selectProject returned: wait for the load to end
		javax.swing.JComboBox combo = ProgramDriver.field(driver.mainUI(), "jCBProjects");
		waitFor("project " + projectName + " loaded", () -> GuiActionRunner.execute(() -> {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				if (window instanceof br.alrorio.spider.acq.ui.common.LoadProjectUI && window.isShowing()) {
					return false;
				}
			}
			return projectName.equals(combo.getSelectedItem()) && ((javax.swing.DefaultComboBoxModel) combo.getModel()).getIndexOf("Selecione um Projeto...") < 0;
		}));
		driver.robot.waitForIdle();
		return driver;
	}

	/**
	 * Answers the message dialog with OK and waits until the handler that showed it from the
	 * event thread has run to its end (a reload or clearing of the form often follows the dialog).
	 */
	public static String ok(String expected) {
		String message = driver.ok(expected);
		settle();
		return message;
	}

	/** Waits (up to 5 s) until the event thread is no longer inside a modal dialog's event loop. */
	public static void settle() {
		for (int attempt = 0; attempt < 50; attempt++) {
			boolean nested = GuiActionRunner.execute(() -> {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().equals("java.awt.WaitDispatchSupport")) {
						return true;
					}
				}
				return false;
			});
			if (!nested) {
				driver.robot.waitForIdle();
				return;
			}
			org.assertj.swing.timing.Pause.pause(100);
		}
	}

	/** Marks plan activities as finished, as their "Tarefa Concluída" box does. */
	public static void finish(String... activities) {
		GuiActionRunner.execute(() -> {
			TestData.finish(project, null, activities);
			return null;
		});
	}

	/** Opens a plan activity from the menu and returns its screen. */
	public static <T extends java.awt.Component> T open(String activity) {
		java.awt.Component before = driver.screen();
		driver.openMenu(PHASE, activity);
		waitFor("screen of " + activity, () -> {
			java.awt.Component now = driver.screen();
			return now != null && now != before && now.isShowing();
		});
		return driver.screen();
	}

	/** The rows of a kind stored for the project (read on the event thread, as the screens do). */
	public static <T> List<T> stored(Class<T> type) {
		return GuiActionRunner.execute(() -> new ArrayList<T>(TestData.db().getObjectByProject(type, project)));
	}

	/** The actions logged for the activity, e.g. [Cadastrou, Cadastrou, Alterou]. */
	public static List<String> logged(String activity) {
		return GuiActionRunner.execute(() -> {
			List<String> actions = new ArrayList<String>();
			for (SystemLog log : TestData.db().getAllObject(SystemLog.class)) {
				if (activity.equals(log.getFunction()) && EMAIL.equals(log.getUser())) {
					actions.add(log.getAction());
				}
			}
			return actions;
		});
	}

	/** Checks the actions logged for the activity (waiting for the log written after a dialog). */
	public static void assertLogged(String activity, String... actions) {
		try {
			waitFor("log " + Arrays.asList(actions), () -> logged(activity).size() >= actions.length);
		} finally {
			org.assertj.core.api.Assertions.assertThat(logged(activity)).containsExactly(actions);
		}
	}

	/** Picks a tab of a tabbed pane held in a field of the screen. */
	public static void tab(Object screen, String field, String title) {
		JTabbedPane pane = ProgramDriver.field(screen, field);
		new JTabbedPaneFixture(driver.robot, pane).selectTab(title);
		waitFor("tab " + title, () -> GuiActionRunner.execute(() -> pane.getSelectedIndex() == pane.indexOfTab(title)));
		driver.robot.waitForIdle();
	}

	/** The visible cells of a table held in a field of the screen, row by row. */
	public static List<List<Object>> rows(Object screen, String field) {
		JTable table = ProgramDriver.field(screen, field);
		return GuiActionRunner.execute(() -> {
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (int row = 0; row < table.getRowCount(); row++) {
				List<Object> cells = new ArrayList<Object>();
				for (int column = 0; column < table.getColumnCount(); column++) {
					cells.add(table.getValueAt(row, column));
				}
				rows.add(cells);
			}
			return rows;
		});
	}

	/** The text of the one PDF written whose name has the part (its absence fails the test). */
	public static String pdf(String part) throws Exception {
		// the export opens the file once it is written
		waitFor("PDF *" + part + "* opened", () -> desktop.toString().contains(part));
		File[] files = ProgramDriver.pdfs(part);
		if (files == null || files.length != 1) {
			throw new AssertionError("expected one PDF named *" + part + "* but found " + (files == null ? null : Arrays.asList(files)));
		}
		if (files[0].length() == 0) {
			throw new AssertionError("empty PDF " + files[0]);
		}
		return ProgramDriver.pdfText(files[0]);
	}

	/** The desktop calls since the given count, e.g. ["browse http://...", "open x.pdf"]. */
	public static List<String> desktopSince(int count) {
		synchronized (desktop) {
			return new ArrayList<String>(desktop.subList(count, desktop.size()));
		}
	}

	/** Waits (up to 15 s) until the condition holds, else fails. */
	public static void waitFor(String description, java.util.concurrent.Callable<Boolean> condition) {
		org.assertj.swing.timing.Pause.pause(new org.assertj.swing.timing.Condition(description) {
			public boolean test() {
				try {
					return condition.call();
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		}, org.assertj.swing.timing.Timeout.timeout(15000));
	}

	public interface Check {
		void run() throws Exception;
	}

	/**
	 * Repeats the check until it passes (up to 15 s): on a busy machine a robot click reaches the
	 * program some time after the call that made it returned.
	 */
	public static void eventually(Check check) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			try {
				check.run();
				return;
			} catch (AssertionError ex) {
				if (System.currentTimeMillis() > end) {
					throw ex;
				}
				Thread.sleep(200);
			}
		}
	}

	public static boolean visible(Object screen, String field) {
		java.awt.Component component = ProgramDriver.field(screen, field);
		return GuiActionRunner.execute(() -> component.isVisible());
	}

	public static boolean enabled(Object screen, String field) {
		java.awt.Component component = ProgramDriver.field(screen, field);
		return GuiActionRunner.execute(() -> component.isEnabled());
	}

	public static String text(Object screen, String field) {
		Object component = ProgramDriver.field(screen, field);
		return GuiActionRunner.execute(() -> component instanceof javax.swing.AbstractButton
				? ((javax.swing.AbstractButton) component).getText()
				: ((javax.swing.text.JTextComponent) component).getText());
	}
}
