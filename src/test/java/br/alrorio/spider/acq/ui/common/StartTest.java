package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
	}

	@Test
	public void loginOpensMainWindow() {
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		assertEquals("Usuário: Ana", ((javax.swing.JLabel) ProgramDriver.field(driver.mainUI(), "jLUser")).getText());
	}

	@After
	public void tearDown() {
		driver.cleanUp();
	}
}
