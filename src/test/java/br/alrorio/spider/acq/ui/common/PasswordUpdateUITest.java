/*
 * Drives the password-change dialog against a fresh database: setUp seeds one administrator named
 * Ana with an email row and logs in. The two tests share that running program and run in name
 * order, because the second changes the password the first relies on. open() presses the toolbar
 * button and waits for the dialog, and fill() types the current password, the new one and its
 * repetition, then presses save. The first test checks each refusal and that the old password
 * still works. The second saves a new password, then logs out and back in with it.
 */
package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Email;

import javax.swing.JLabel;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Toolbar "Mudar Senha de Acesso": the logged user's password, checked against the current one
 * and typed twice; the next login takes the new one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PasswordUpdateUITest {

	/**
	 * One driver serves both tests, so the window, the login and the stored password carry over
	 * from the first test to the second.
	 */
	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		Email email = new Email();
		// "segredo" is the current password that both tests type and the one the login uses.
		email.setUser(TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador")));
		email.setHost("127.0.0.1");
		email.setPort("3025");
		email.setEmail("ana@acq.br");
		TestData.db().silentInsert(email);
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	private static DialogFixture open() {
		driver.click(driver.mainUI(), "jBChangePassword");
		// The dialog is looked up by class with a 10 s timeout, so a button that opens nothing
		// fails here.
		return WindowFinder.findDialog(PasswordUpdateUI.class).withTimeout(10000).using(driver.robot);
	}

	private static void fill(DialogFixture dialog, String current, String password, String repetition) {
		driver.type(dialog.target(), "jPFCurrentPassword", current);
		driver.type(dialog.target(), "jPFNewPassword", password);
		driver.type(dialog.target(), "jPFConfirmedPassword", repetition);
		driver.click(dialog.target(), "jBSave");
	}

	@Test
	public void a_refusesAnIncompleteFormAWrongCurrentPasswordAndADifferentRepetition() throws Exception {
		DialogFixture dialog = open();
		// The empty form is tried first, before any field has text.
		driver.click(dialog.target(), "jBSave");
		driver.ok("Preencha todas as informações!");
		// A wrong current password is refused even though the new password and its repetition
		// match.
		fill(dialog, "errada", "nova", "nova");
		driver.ok("A senha atual informada não confere com a senha cadastrada!");
		// With the right current password, a repetition that differs from the new password is
		// refused next.
		fill(dialog, "segredo", "nova", "outra");
		driver.ok("A repetição da senha não confere com a nova senha informada!");
		driver.click(dialog.target(), "jBBack");
		assertFalse(dialog.target().isShowing());
		// Looking Ana up with the old password still succeeds, so none of the refused saves or the
		// back button changed it.
		assertEquals("Ana", TestData.db().getUserByEmailAndPassword("ana@acq.br", "segredo").getName());
	}

	@Test
	public void b_theNextLoginTakesTheNewPassword() {
		DialogFixture dialog = open();
		fill(dialog, "segredo", "nova", "nova");
		driver.ok("Operação realizada com sucesso!");
		assertFalse(dialog.target().isShowing());
		// The stored key differs from the typed "nova", so the password is not kept as plain text.
		assertNotEquals("nova", TestData.db().getUserByEmail("ana@acq.br").getKey());

		driver.click(driver.mainUI(), "jBExit");
		// Exit goes back to the login dialog, which may take up to 20 s to show.
		DialogFixture login = WindowFinder.findDialog(LoginUI.class).withTimeout(20000).using(driver.robot);
		driver.type(login.target(), "jTFUser", "ana@acq.br");
		driver.type(login.target(), "jPFPassword", "segredo");
		driver.click(login.target(), "jBOn");
		// The old password is now refused, before the new one is tried.
		driver.ok("O usuário ou senha informados não estão corretos.");
		driver.login("ana@acq.br", "nova");
		assertEquals("Usuário: Ana", ((JLabel) ProgramDriver.field(driver.mainUI(), "jLUser")).getText());
	}
}
