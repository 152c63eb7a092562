/*
 * UI tests for the email configuration dialog opened from the main window toolbar, run in name
 * order on one program logged in as a seeded administrator. Test a saves a first configuration and
 * checks that the login warning is gone after logging in again. Test b reopens the dialog, expects
 * it to show the stored host, saves again and checks that the user still has exactly one
 * configuration row, now holding the new values.
 */
package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.User;

import java.util.ArrayList;

import javax.swing.JTextField;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Toolbar "Configurações de Email": the user's one SMTP configuration, which ends the warning
 * shown at login.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EmailConfigurationUITest {

	/**
	 * Shared by both tests; b depends on the row that a stored.
	 */
	private static ProgramDriver driver;
	private static User ana;

	@BeforeClass
	public static void setUp() throws Exception {
		// A fresh database means the user starts with no email configuration, so the warning is
		// shown at the login below.
		TestData.freshDatabase();
		ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * Clicks the toolbar button and waits up to 10 s for the dialog to appear.
	 */
	private static DialogFixture open() {
		driver.click(driver.mainUI(), "jBEmail");
		return WindowFinder.findDialog(EmailConfigurationUI.class).withTimeout(10000).using(driver.robot);
	}

	@Test
	public void a_storedConfigurationEndsTheWarningAtTheNextLogin() {
		assertTrue(driver.emailWarningShown);
		DialogFixture dialog = open();
		driver.type(dialog.target(), "jTFHost", "smtp.acq.br");
		driver.click(dialog.target(), "jBSave");
		// With only the host filled, saving is refused with a "fill in all the information"
		// message.
		driver.ok("Preencha todas as informações!");
		// Port and email complete the fields the dialog requires; login and password stay empty,
		// so the stored login is "".
		driver.type(dialog.target(), "jTFPort", "25");
		driver.type(dialog.target(), "jTFEmail", "ana@acq.br");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");
		// A successful save closes the dialog.
		assertFalse(dialog.target().isShowing());

		ArrayList<Email> emails = TestData.db().getEmailConfByUser(ana);
		assertEquals(1, emails.size());
		assertEquals("smtp.acq.br", emails.get(0).getHost());
		assertEquals("25", emails.get(0).getPort());
		assertEquals("ana@acq.br", emails.get(0).getEmail());
		assertEquals("", emails.get(0).getLogin());

		driver.relogin("ana@acq.br", "segredo");
		assertFalse(driver.emailWarningShown);
	}

	@Test
	public void b_aSecondSaveEditsTheSameRow() {
		DialogFixture dialog = open();
		// The dialog comes back filled with the stored host.
		assertEquals("smtp.acq.br", ProgramDriver.execute(() -> ((JTextField) ProgramDriver.field(dialog.target(), "jTFHost")).getText()));
		driver.type(dialog.target(), "jTFPort", "587");
		driver.type(dialog.target(), "jTFLogin", "ana");
		driver.type(dialog.target(), "jPFPassword", "smtp-secreta");
		driver.click(dialog.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		ArrayList<Email> emails = TestData.db().getEmailConfByUser(ana);
		// Still one row: the second save changed the existing configuration instead of adding
		// another.
		assertEquals(1, emails.size());
		assertEquals("587", emails.get(0).getPort());
		assertEquals("ana", emails.get(0).getLogin());
		assertEquals("smtp-secreta", emails.get(0).getPassword());
	}
}
