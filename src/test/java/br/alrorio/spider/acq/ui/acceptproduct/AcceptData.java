package br.alrorio.spider.acq.ui.acceptproduct;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.entities.Technique;
import br.alrorio.spider.acq.jpa.entities.TestCase;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * What the acceptance screens ("Aceitação pelo Cliente") start from: a project whose plan and
 * selection are completed, monitoring iteration "1" finished (which opened acceptance iteration
 * "1"), the communication channel of that monitoring iteration, the test technique and test case
 * of the plan, and a verification product delivered during monitoring. Ana runs the project.
 */
class AcceptData {

	static final String PROJECT = "Aquisicao do Portal";
	static final String PHASE = MenuTree.CLIENT_ACCEPT;
	static final String EMAIL = "ana@acq.br";

	static User ana;
	static Project project;
	static Iteration monitor;
	static Iteration accept;
	static ComChannel channel;
	static ProgramDriver driver;
	/** Files opened and pages browsed through java.awt.Desktop since the start. */
	static List<String> desktop;

	static void seed(String... finishedActivities) throws Exception {
		TestData.freshDatabase();
		ana = TestData.seedUser("Ana", EMAIL, "segredo", TestData.seedProfile("Gerente"));
		project = TestData.seedProject(PROJECT, ana);
		project.setPlanCompleted(true);
		project.setSelectCompleted(true);
		project.setStatus("Em Execução");
		TestData.db().silentUpdate(project);
		monitor = TestData.db().getIterationByProject(project, "1", "monitor");
		monitor.setCompleted(true);
		TestData.db().silentUpdate(monitor);
		accept = TestData.seedIteration(project, "1", "accept");

		channel = new ComChannel();
		channel.setChannelType("E-mail");
		channel.setAcquirer("Ana");
		channel.setChannelValue(EMAIL);
		channel.setSupplier("Caio");
		channel.setChannelValueSupplier("caio@fornecedor.br");
		channel.setProject(project);
		channel.setIteration(monitor);
		TestData.db().silentInsert(channel);
		// a channel recorded on the acceptance iteration, which the e-mail screens must not take
		ComChannel other = new ComChannel();
		other.setChannelType("E-mail");
		other.setAcquirer("Ana");
		other.setChannelValue(EMAIL);
		other.setSupplier("Outro");
		other.setChannelValueSupplier("outro@fornecedor.br");
		other.setProject(project);
		other.setIteration(accept);
		TestData.db().silentInsert(other);

		Technique technique = new Technique();
		technique.setName("Teste de Caixa Preta");
		technique.setDescription("Entradas e saídas");
		technique.setType("Técnica Funcional");
		technique.setProject(project);
		TestData.db().silentInsert(technique);
		TestCase testCase = new TestCase();
		testCase.setName("CT01 Login");
		testCase.setDescription("Entrar com usuário válido");
		testCase.setProject(project);
		TestData.db().silentInsert(testCase);

		VerProduct delivered = new VerProduct();
		delivered.setName("Relatório de Monitoramento");
		delivered.setDescription("Entregue na monitoração");
		delivered.setProject(project);
		delivered.setIteration(monitor);
		TestData.db().silentInsert(delivered);

		TestData.finish(project, accept, finishedActivities);
	}

	/** Ana's e-mail settings, pointing at an SMTP server in this process. */
	static GreenMail startMailServer() {
		// a port of this developer's own (the database port shifted), so parallel runs do not meet
		int port = 10000 + Integer.parseInt(TestData.DB_PORT);
		GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		Email email = new Email();
		email.setUser(ana);
		email.setHost("127.0.0.1");
		email.setPort(port + "");
		email.setEmail(EMAIL);
		email.setLogin("");
		TestData.db().silentInsert(email);
		return greenMail;
	}

	static VerProduct verProduct(String name, Iteration iteration) {
		VerProduct product = new VerProduct();
		product.setName(name);
		product.setDescription("Descrição de " + name);
		product.setProject(project);
		product.setIteration(iteration);
		TestData.db().silentInsert(product);
		return product;
	}

	static ValProduct valProduct(String name, Iteration iteration) {
		ValProduct product = new ValProduct();
		product.setName(name);
		product.setDescription("Descrição de " + name);
		product.setProject(project);
		product.setIteration(iteration);
		TestData.db().silentInsert(product);
		return product;
	}

	/** Starts the program with a recorder in place of the desktop, logs in and picks the project. */
	static ProgramDriver start() throws Exception {
		desktop = ProgramDriver.recordDesktop();
		driver = new ProgramDriver();
		driver.startAndLogin(EMAIL, "segredo");
		driver.maximize();
		driver.selectProject(PROJECT);
		return driver;
	}

	/** Opens an activity of acceptance iteration 1 and returns its screen. */
	static <T extends Component> T open(String activity) {
		Component before = driver.screen();
		driver.openMenu(PHASE, "Iteração 1", activity);
		Pause.pause(new Condition("screen of " + activity) {
			public boolean test() {
				return ProgramDriver.execute(() -> {
					Component now = driver.screen();
					return now != null && now != before && now.isShowing();
				});
			}
		}, Timeout.timeout(20000));
		return driver.screen();
	}

	/** Brings the tab into sight (the window is smaller than the screen was drawn for) and clicks it. */
	static void tab(Object screen, String title) {
		JTabbedPane tabs = ProgramDriver.field(screen, "jTPane");
		ProgramDriver.execute(() -> {
			tabs.scrollRectToVisible(tabs.getBoundsAt(tabs.indexOfTab(title)));
			return null;
		});
		driver.selectTab(screen, "jTPane", title);
	}

	/**
	 * Clicks a row of a table of the screen to load it into the form, and waits until the click
	 * has enabled "Alterar" (text typed at once must not reach the form before the row does).
	 */
	static void pick(Object screen, String tableName, String text) {
		driver.clickCell(screen, tableName, row(screen, tableName, text), 0);
		javax.swing.JButton update = ProgramDriver.field(screen, "jBUpdate");
		Pause.pause(new Condition("row " + text + " loaded") {
			public boolean test() {
				return ProgramDriver.execute(() -> update.isEnabled());
			}
		}, Timeout.timeout(10000));
	}

	/** Runs a look-up on the event thread, where the program uses the same EntityManager. */
	static <T> T read(Callable<T> query) {
		return GuiActionRunner.execute(query);
	}

	static <T> ArrayList<T> stored(Class<T> type) {
		return read(() -> TestData.db().getObjectByProject(type, project));
	}

	static <T> ArrayList<T> stored(Class<T> type, Iteration iteration) {
		return read(() -> TestData.db().getObjectByProjectAndIteration(type, project, iteration));
	}

	/** The log entries of an activity with the action ("Cadastrou", "Alterou", "Excluiu"). */
	static long logs(String activity, String action) {
		return read(() -> TestData.db().getAllObject(SystemLog.class).stream()
				.filter(log -> activity.equals(log.getFunction()) && action.equals(log.getAction())
						&& EMAIL.equals(log.getUser()))
				.count());
	}

	static boolean finished(String activity) {
		return read(() -> {
			List<?> found = TestData.db().getFunctionByNameAndProjectAndIteration(activity, project, accept);
			return !found.isEmpty() && ((br.alrorio.spider.acq.jpa.entities.FunctionByProject) found.get(0)).isFinished();
		});
	}

	/** The texts of a column of a table of the screen (column counted in the view). */
	static List<Object> column(Object screen, String tableName, int column) {
		JTable table = ProgramDriver.field(screen, tableName);
		return ProgramDriver.execute(() -> {
			List<Object> values = new ArrayList<Object>();
			for (int row = 0; row < table.getRowCount(); row++) {
				values.add(table.getValueAt(row, column));
			}
			return values;
		});
	}

	/** The view row of a table that shows the text in its first visible column. */
	static int row(Object screen, String tableName, String text) {
		List<Object> texts = column(screen, tableName, 0);
		int row = texts.indexOf(text);
		if (row < 0) {
			throw new AssertionError("no row " + text + " in " + tableName + ": " + texts);
		}
		return row;
	}

	/** Runs the user's action and returns the file it opened through the desktop. */
	static File opens(Runnable action) {
		int before = desktop.size();
		action.run();
		Pause.pause(new Condition("a file opened") {
			public boolean test() {
				return desktop.subList(before, desktop.size()).stream().anyMatch(call -> call.startsWith("open "));
			}
		}, Timeout.timeout(10000));
		return new File(desktop.subList(before, desktop.size()).stream().filter(call -> call.startsWith("open ")).findFirst().get().substring(5));
	}

	/** The bytes of a small PDF-like file, with the binary comment line real PDFs carry. */
	static byte[] pdfBytes(String text) {
		return ("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n" + text + "\n%%EOF\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	/** The single PDF written with the part in its name, after waiting for it to appear. */
	static File pdf(String part) {
		Pause.pause(new Condition("PDF " + part) {
			public boolean test() {
				File[] files = ProgramDriver.pdfs(part);
				return files != null && files.length > 0 && files[0].length() > 0;
			}
		}, Timeout.timeout(20000));
		return ProgramDriver.pdfs(part)[0];
	}
}
