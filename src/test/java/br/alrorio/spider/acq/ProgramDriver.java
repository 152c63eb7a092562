package br.alrorio.spider.acq;

import br.alrorio.spider.acq.ui.common.LoadProjectUI;
import br.alrorio.spider.acq.ui.common.LoginUI;
import br.alrorio.spider.acq.ui.common.MainUI;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.assertj.swing.fixture.JTreeFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;

/**
 * Drives the program as a user does: starts it through {@link Main}, logs in, picks the project
 * in the combo, clicks menu entries, fills fields and presses buttons, and answers the message
 * dialogs. The data a test starts from is set up through {@link TestData}.
 */
public class ProgramDriver {

	public final Robot robot;
	public FrameFixture main;
	/** Whether the last login showed the warning about missing e-mail settings. */
	public boolean emailWarningShown;

	public ProgramDriver() {
		robot = BasicRobot.robotWithCurrentAwtHierarchy();
		robot.settings().delayBetweenEvents(30);
	}

	/** Starts the program through its start class, on a thread of its own. */
	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Main.main(new String[0]);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Logs in at the login dialog and waits until the login is over: the new main window shows and
	 * the login's parent window (splash or former main window) is gone. The warning about missing
	 * e-mail settings is answered when it shows.
	 */
	public FrameFixture login(String email, String password) {
		// waited for here first: a finder that misses while the start's windows come and go can fail
		// on printing the window hierarchy instead of trying again
		Pause.pause(new Condition("login dialog showing") {
			public boolean test() {
				return execute(() -> Arrays.stream(java.awt.Window.getWindows()).anyMatch(window -> window instanceof LoginUI && window.isShowing()));
			}
		}, Timeout.timeout(60000));
		DialogFixture login = WindowFinder.findDialog(new GenericTypeMatcher<LoginUI>(LoginUI.class) {
			protected boolean isMatching(LoginUI dialog) {
				return dialog.isShowing();
			}
		}).withTimeout(60000).using(robot);
		final java.awt.Window parent = field(login.target(), "parent");
		type(login.target(), "jTFUser", email);
		type(login.target(), "jPFPassword", password);
		click(login.target(), "jBOn");
		long end = System.currentTimeMillis() + 30000;
		emailWarningShown = false;
		while (execute(() -> parent.isDisplayable()) && System.currentTimeMillis() < end) {
			emailWarningShown |= dismissIfShown("verifque as configurações", 200);
		}
		main = WindowFinder.findFrame(new GenericTypeMatcher<MainUI>(MainUI.class) {
			protected boolean isMatching(MainUI frame) {
				return frame != parent && frame.isShowing();
			}
		}).withTimeout(20000).using(robot);
		return main;
	}

	/** Starts the program and logs in. */
	public FrameFixture startAndLogin(String email, String password) {
		start();
		return login(email, password);
	}

	/** "Efetuar Logout" in the main window, then the login of the given user. */
	public FrameFixture relogin(String email, String password) {
		click(main.target(), "jBExit");
		return login(email, password);
	}

	/** Sizes the main window to the screen, as maximizing does where a window manager runs (Xvfb has none). */
	public void maximize() {
		execute(() -> {
			mainUI().setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
			return null;
		});
		robot.waitForIdle();
	}

	public MainUI mainUI() {
		return (MainUI) main.target();
	}

	/** Picks the project in the combo with the mouse and waits for the project to load. */
	public void selectProject(String name) {
		main.comboBox(new GenericTypeMatcher<JComboBox>(JComboBox.class) {
			protected boolean isMatching(JComboBox combo) {
				return combo == field(mainUI(), "jCBProjects");
			}
		}).selectItem(name);
		Pause.pause(new Condition("project loaded") {
			public boolean test() {
				return execute(() -> {
					for (java.awt.Window window : java.awt.Window.getWindows()) {
						if (window instanceof LoadProjectUI && window.isShowing()) {
							return false;
						}
					}
					return true;
				});
			}
		}, Timeout.timeout(30000));
		robot.waitForIdle();
	}

	public JTree menu() {
		return field(mainUI(), "jTMenu");
	}

	/** Row of the first menu node whose label starts with the text, under the given parent labels. */
	public int menuRow(String... labels) {
		return execute(() -> {
			JTree tree = menu();
			int from = 0;
			for (int level = 0; level < labels.length; level++) {
				boolean found = false;
				for (int row = from; row < tree.getRowCount(); row++) {
					if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith(labels[level])) {
						if (level < labels.length - 1) {
							tree.expandRow(row);
						}
						from = row;
						found = true;
						break;
					}
				}
				if (!found) {
					return -1;
				}
			}
			return from;
		});
	}

	/** Expands a menu node (collapsing it first), as a click on its handle does; gates may warn. */
	public void expandMenu(String... labels) {
		int row = menuRow(labels);
		execute(() -> {
			menu().collapseRow(row);
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> menu().expandRow(row));
		robot.waitForIdle();
	}

	/** Clicks a menu entry, found by the start of its label under the given parent labels. */
	public void openMenu(String... labels) {
		int row = menuRow(labels);
		if (row < 0) {
			throw new AssertionError("menu entry not found: " + Arrays.toString(labels));
		}
		new JTreeFixture(robot, menu()).clickRow(row);
		robot.waitForIdle();
	}

	/** Right-clicks a menu entry (found as openMenu finds it) and clicks the popup menu item with the text. */
	public void popupMenu(String item, String... labels) {
		int row = menuRow(labels);
		if (row < 0) {
			throw new AssertionError("menu entry not found: " + Arrays.toString(labels));
		}
		GenericTypeMatcher<javax.swing.JMenuItem> matcher = new GenericTypeMatcher<javax.swing.JMenuItem>(javax.swing.JMenuItem.class, true) {
			protected boolean isMatching(javax.swing.JMenuItem candidate) {
				return item.equals(candidate.getText());
			}
		};
		// right-clicked again when a busy machine lost the click
		long end = System.currentTimeMillis() + 15000;
		do {
			new JTreeFixture(robot, menu()).rightClickRow(row);
			robot.waitForIdle();
			for (int wait = 0; wait < 10 && robot.finder().findAll(matcher).isEmpty(); wait++) {
				Pause.pause(200);
			}
		} while (robot.finder().findAll(matcher).isEmpty() && System.currentTimeMillis() < end);
		new org.assertj.swing.fixture.JMenuItemFixture(robot, robot.finder().find(matcher)).click();
		robot.waitForIdle();
	}

	/** The screen shown in the main window's content panel. */
	@SuppressWarnings("unchecked")
	public <T extends Component> T screen() {
		JPanel inner = mainUI().getjPInner();
		return execute(() -> inner.getComponentCount() == 0 ? null : (T) inner.getComponent(0));
	}

	/** A component held in a private field of a screen, as its name in the source says. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + owner.getClass());
	}

	public static GenericTypeMatcher<JTextComponent> textField(final String name) {
		return new GenericTypeMatcher<JTextComponent>(JTextComponent.class) {
			protected boolean isMatching(JTextComponent component) {
				Container owner = component;
				while (owner != null) {
					try {
						if (field(owner, name) == component) {
							return true;
						}
					} catch (IllegalArgumentException ex) {
						// not declared here
					}
					owner = owner.getParent();
				}
				return false;
			}
		};
	}

	/** Types the text into a text field of the screen (set at once, as a paste would). */
	public void type(Object owner, String fieldName, String text) {
		JTextComponent component = field(owner, fieldName);
		GuiActionRunner.execute(() -> component.setText(text));
		robot.waitForIdle();
	}

	/** Clicks the component, scrolled into view first (the main window is not maximized under Xvfb). */
	public void click(Component component) {
		if (component instanceof javax.swing.JComponent) {
			execute(() -> {
				((javax.swing.JComponent) component).scrollRectToVisible(new java.awt.Rectangle(component.getSize()));
				return null;
			});
		}
		robot.click(component);
		robot.waitForIdle();
	}

	/** Clicks a button (or check box) held in a field of the owner. */
	public void click(Object owner, String fieldName) {
		AbstractButton button = field(owner, fieldName);
		click(button);
	}

	/** Picks an item of a combo held in a field of the owner. */
	public void choose(Object owner, String fieldName, String item) {
		JComboBox combo = field(owner, fieldName);
		new org.assertj.swing.fixture.JComboBoxFixture(robot, combo).selectItem(item);
		robot.waitForIdle();
	}

	/** Clicks a cell of a table held in a field of the owner (column counted in the view). */
	public void clickCell(Object owner, String fieldName, int row, int column) {
		JTable table = field(owner, fieldName);
		// the cell into the main window's view too (the fixture scrolls only the table's own pane)
		execute(() -> {
			java.awt.Rectangle cell = table.getCellRect(row, column, true);
			table.scrollRectToVisible(cell);
			javax.swing.JComponent pane = (javax.swing.JComponent) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, table);
			if (pane != null) {
				pane.scrollRectToVisible(javax.swing.SwingUtilities.convertRectangle(table, cell, pane));
			}
			return null;
		});
		new JTableFixture(robot, table).cell(org.assertj.swing.data.TableCell.row(row).column(column)).click();
		robot.waitForIdle();
	}

	/** The message dialog now showing, which must contain the text; it is answered with OK. */
	public String ok(String expected) {
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().withTimeout(15000).using(robot);
		String message = execute(() -> String.valueOf(pane.target().getMessage()));
		if (!message.contains(expected)) {
			throw new AssertionError("expected a message with \"" + expected + "\" but it was \"" + message + "\"");
		}
		answer(pane, pane.okButton());
		return message;
	}

	/** Answers a confirmation dialog with yes. */
	public void yes(String expected) {
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().withTimeout(15000).using(robot);
		String message = execute(() -> String.valueOf(pane.target().getMessage()));
		if (!message.contains(expected)) {
			throw new AssertionError("expected a question with \"" + expected + "\" but it was \"" + message + "\"");
		}
		answer(pane, pane.yesButton());
	}

	/**
	 * Clicks the button of the message dialog until the dialog closes. A busy machine may drop a
	 * click, and under Xvfb a dialog now and then takes no mouse input at all: after two missed
	 * clicks the button is pressed as the keyboard would press it.
	 */
	private void answer(JOptionPaneFixture pane, org.assertj.swing.fixture.JButtonFixture button) {
		for (int attempt = 0; attempt < 5 && execute(() -> pane.target().isShowing()); attempt++) {
			placeCentered(pane.target());
			if (attempt < 2) {
				button.click();
			} else {
				execute(() -> {
					button.target().doClick();
					return null;
				});
			}
			robot.waitForIdle();
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end && execute(() -> pane.target().isShowing())) {
				Pause.pause(100);
			}
		}
	}

	/** Answers with OK a message dialog with the text, when one shows within the time. */
	public boolean dismissIfShown(String expected, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			JOptionPane pane = execute(() -> {
				for (java.awt.Window window : java.awt.Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()
							&& ((JDialog) window).getContentPane().getComponentCount() > 0
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
						return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					}
				}
				return null;
			});
			if (pane != null && String.valueOf(pane.getMessage()).contains(expected)) {
				JOptionPaneFixture fixture = new JOptionPaneFixture(robot, pane);
				answer(fixture, fixture.okButton());
				return true;
			}
			Pause.pause(200);
		}
		return false;
	}

	/** Chooses the file in the file chooser that the last click opened. */
	public void chooseFile(File file) {
		org.assertj.swing.fixture.JFileChooserFixture chooser = JFileChooserFinder.findFileChooser().withTimeout(15000).using(robot);
		placeCentered(chooser.target());
		chooser.selectFile(file).approve();
		robot.waitForIdle();
	}

	/**
	 * Under Xvfb (no window manager) Java now and then takes a dialog shown centred on the screen
	 * for one at 0,0, and robot clicks then miss it: such a dialog (JOptionPane, file chooser with
	 * no parent) is placed again where it is, centred on the screen.
	 */
	public void placeCentered(Component component) {
		execute(() -> {
			java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(component);
			if (window != null && window.getX() == 0 && window.getY() == 0) {
				window.setLocationRelativeTo(null);
			}
			return null;
		});
		robot.waitForIdle();
	}

	/** A small PDF-like file to upload. */
	public static File uploadFile(String name, String content) throws Exception {
		File file = new File(name);
		FileWriter writer = new FileWriter(file);
		writer.write("%PDF-1.4\n" + content + "\n%%EOF\n");
		writer.close();
		return file.getAbsoluteFile();
	}

	/** PDF files in the working directory whose names contain the text. */
	public static File[] pdfs(final String part) {
		return new File(".").listFiles((dir, name) -> name.contains(part) && name.endsWith(".pdf"));
	}

	/** The text of a written PDF, page after page (iText's own extractor). */
	public static String pdfText(File file) throws Exception {
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(file.getPath());
		StringBuilder text = new StringBuilder();
		com.lowagie.text.pdf.parser.PdfTextExtractor extractor = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader);
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(extractor.getTextFromPage(page)).append('\n');
		}
		reader.close();
		return text.toString();
	}

	/** Types a date (dd/MM/yyyy) into the text of a DateField held in a field of the owner. */
	public void typeDate(Object owner, String fieldName, String date) {
		Container dateField = field(owner, fieldName);
		GuiActionRunner.execute(() -> ((JTextComponent) dateField.getComponent(0)).setText(date));
		robot.waitForIdle();
	}

	/** Clicks the tab with the title in a tabbed pane held in a field of the owner. */
	public void selectTab(Object owner, String fieldName, String title) {
		new org.assertj.swing.fixture.JTabbedPaneFixture(robot, (javax.swing.JTabbedPane) field(owner, fieldName)).selectTab(title);
		robot.waitForIdle();
	}

	/** Answers an input dialog (a JOptionPane asking for text) with the text and OK. */
	public void input(String expected, String text) {
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().withTimeout(15000).using(robot);
		String message = execute(() -> String.valueOf(pane.target().getMessage()));
		if (!message.contains(expected)) {
			throw new AssertionError("expected an input dialog with \"" + expected + "\" but it was \"" + message + "\"");
		}
		pane.textBox().setText(text);
		answer(pane, pane.okButton());
	}

	/**
	 * Puts a recorder in place of the desktop (no browser or file viewer runs under Xvfb): from now
	 * on java.awt.Desktop reports every action as supported and only notes each call, as
	 * "browse &lt;uri&gt;" or "open &lt;file&gt;", in the list returned.
	 */
	public static java.util.List<String> recordDesktop() throws Exception {
		final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
		Object peer = java.lang.reflect.Proxy.newProxyInstance(ProgramDriver.class.getClassLoader(),
				new Class<?>[] {Class.forName("java.awt.peer.DesktopPeer")}, (proxy, method, args) -> {
					if (method.getReturnType() == boolean.class) {
						return true;
					}
					if (args != null && args.length == 1) {
						calls.add(method.getName() + " " + args[0]);
					}
					return null;
				});
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class)
				.invoke(unsafe, java.awt.Desktop.class.getDeclaredField("peer"));
		unsafe.getClass().getMethod("putObject", Object.class, long.class, Object.class)
				.invoke(unsafe, java.awt.Desktop.getDesktop(), offset, peer);
		return calls;
	}

	public static <T> T execute(Callable<T> query) {
		return GuiActionRunner.execute(query);
	}

	public void cleanUp() {
		robot.cleanUp();
	}
}
