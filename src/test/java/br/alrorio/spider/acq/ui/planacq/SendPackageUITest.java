/*
 * Drives the screen that sends the solicitation package to the selected suppliers, and stops at
 * the e-mail dialog. setUp finishes every plan activity up to the solicitation package. Before the
 * program starts, it seeds three identified suppliers, two of them selected. The tests run in name
 * order: the first is refused and then finishes supplier identification, and the second tries to
 * send without a package. The third seeds a package and checks that the return e-mail and deadline
 * are stored once sending is confirmed.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.ui.common.SendingEmailUI;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Window;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import net.sf.nachocalendar.components.DateField;

import org.assertj.swing.edt.GuiActionRunner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Distribuir Documentação da Aquisição", up to the e-mail dialog (SendingEmailUI sends the mail and has
 * tests of its own). Finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SendPackageUITest {

	private static final String ACTIVITY = MenuTree.DISTRIBUTE_DOCUMENTATION;

	@BeforeClass
	public static void setUp() throws Exception {
		seed("Projeto Lambda", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY, MenuTree.STRATEGY, MenuTree.SCHEDULE, MenuTree.MEASURE, MenuTree.CRITERION_SSC,
				MenuTree.CRITERION_SUPPLIERS, MenuTree.DEVELOP_PLAN_ACQ, MenuTree.ESTABLISH_PACKAGE);
		identified("Fornecedor Um", "11.111.111/0001-11", true);
		identified("Fornecedor Dois", "22.222.222/0001-22", false);
		identified("Fornecedor Três", "33.333.333/0001-33", true);
		startProgram("Projeto Lambda");
	}

	/** A supplier with its checklist as "Identificar Potenciais Fornecedores" leaves it. */
	private static void identified(String name, String cnpj, boolean selected) {
		Supplier supplier = new Supplier();
		supplier.setName(name);
		supplier.setCnpj(cnpj);
		supplier.setEmail(name.replace(" ", "").toLowerCase() + "@fornecedor.br");
		TestData.db().silentInsert(supplier);
		// Inserted after the supplier it refers to.
		IdentifiedSupplier identified = new IdentifiedSupplier();
		identified.setSupplier(supplier);
		identified.setProject(project);
		identified.setChecklistFile(new byte[] {1, 2, 3});
		identified.setSelected(selected);
		TestData.db().silentInsert(identified);
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilSuppliersAreIdentified() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Identificar Potenciais Fornecedores deve ser finalizada primeiro");
		finish(MenuTree.IDENTIFY_SUPPLIERS);
	}

	@Test
	public void b_sendingIsRefusedWithoutSolicitationPackage() {
		SendPackageUI screen = open(ACTIVITY);
		// Only selected suppliers are listed, so Fornecedor Dois is left out.
		assertThat(rows(screen, "jTSupplier")).extracting(row -> row.get(0)).containsExactly("Fornecedor Um", "Fornecedor Três");
		driver.type(screen, "jTFEmail", "retorno@acq.br");
		driver.click(screen, "jButton1");
		ok("Você deve primeiro gerar o pacote de solicitação.");
		// The refusal stores nothing, not even the typed e-mail.
		assertThat(stored(SolicitationPackage.class)).isEmpty();
	}

	@Test
	public void c_deadlineAndReturnEmailAreSavedBeforeThePackageIsSent() throws Exception {
		// the package as "Estabelecer Pacote de Solicitação" leaves it, sent once before
		GuiActionRunner.execute(() -> {
			SolicitationPackage packet = new SolicitationPackage();
			packet.setRequirements(new byte[] {1});
			packet.setEmail("antigo@acq.br");
			packet.setDeadline(new SimpleDateFormat("dd/MM/yyyy").parse("10/12/2026"));
			packet.setProject(project);
			TestData.db().silentInsert(packet);
			SolicitationPackageAppend append = new SolicitationPackageAppend();
			// 3 * 512 * 1024 = 1,572,864 bytes, which is 1.5 of 1,048,576-byte megabytes, the size
			// the label and the first confirmation show.
			append.setSolicitationPackage(new byte[3 * 512 * 1024]);
			append.setProject(project);
			return TestData.db().silentInsert(append);
		});
		SendPackageUI screen = open(ACTIVITY);
		assertThat(text(screen, "jTFEmail")).isEqualTo("antigo@acq.br");
		// The date field's first child is its text editor, and it is read and written only on the
		// event thread.
		JTextComponent deadline = (JTextComponent) GuiActionRunner.execute(() -> ((DateField) ProgramDriver.field(screen, "dFDeadline")).getComponent(0));
		assertThat(GuiActionRunner.execute(() -> deadline.getText())).isEqualTo("10/12/2026");
		// The decimal separator depends on the locale, so either a point or a comma is accepted.
		assertThat(GuiActionRunner.execute(() -> ((JLabel) ProgramDriver.field(screen, "jLSize")).getText())).matches("Tamanho do Pacote: 1[.,]5MB");

		driver.type(screen, "jTFEmail", "retorno@acq.br");
		GuiActionRunner.execute(() -> {
			deadline.setText("20/01/2027");
			return null;
		});
		driver.click(screen, "jButton1");
		// Two confirmations come before the dialog: the package size first, then a warning about
		// the time it may take.
		driver.yes("O pacote possui o tamanho de 1");
		driver.yes("Esta operação poderá levar alguns minutos.");
		waitFor("e-mail dialog", () -> sendingDialog() != null);
		// Read while the e-mail dialog is up, so the new e-mail and deadline are already saved
		// before any sending.
		SolicitationPackage packet = stored(SolicitationPackage.class).get(0);
		assertThat(packet.getEmail()).isEqualTo("retorno@acq.br");
		assertThat(SupportFunctions.dateFormat(packet.getDeadline())).isEqualTo("20/01/2027");
		// sending is SendingEmailUI's own job: its dialog is left with "Sair"
		driver.click(sendingDialog(), "jBBack");
		// Waiting for the close keeps the dialog from staying open into tearDown.
		waitFor("e-mail dialog closed", () -> sendingDialog() == null);
	}

	/**
	 * Returns the showing SendingEmailUI window, or null when none is open, after scanning all
	 * windows on the event thread.
	 */
	private static Window sendingDialog() {
		return GuiActionRunner.execute(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof SendingEmailUI && window.isShowing()) {
					return window;
				}
			}
			return null;
		});
	}
}
