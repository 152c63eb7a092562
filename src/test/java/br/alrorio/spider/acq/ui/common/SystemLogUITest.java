package br.alrorio.spider.acq.ui.common;

import static org.junit.Assert.assertEquals;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.util.misc.RegisterLog;

import javax.swing.JTable;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Toolbar "Ver Log do Sistema": the entries RegisterLog left, listed and searched by a field.
 */
public class SystemLogUITest {

	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		RegisterLog.registerLog("ana@acq.br", "Gerenciar Fornecedores", "Cadastrou", "Supplier [name=Gama]");
		RegisterLog.registerLog("bia@acq.br", "Definir Interessados no Projeto", "Alterou", "Stakeholder [name=Caio]");
		RegisterLog.registerLog("bia@acq.br", "Gerenciar Fornecedores", "Excluiu", "Supplier [name=Delta]");
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	private static void search(DialogFixture dialog, String field, String text) {
		driver.choose(dialog.target(), "jCBField", field);
		driver.type(dialog.target(), "jTFSearch", text);
		driver.click(dialog.target(), "jBSearch");
	}

	private static String cell(JTable table, int row, int column) {
		// String.valueOf turns a null cell into the text "null" rather than failing.
		return ProgramDriver.execute(() -> String.valueOf(table.getValueAt(row, column)));
	}

	@Test
	public void listsTheLogAndSearchesItByTheChosenField() {
		driver.click(driver.mainUI(), "jBLog");
		DialogFixture dialog = WindowFinder.findDialog(SystemLogUI.class).withTimeout(10000).using(driver.robot);
		JTable table = ProgramDriver.field(dialog.target(), "jTLog");
		assertEquals(3, (int) ProgramDriver.execute(() -> table.getRowCount()));
		// Five columns; the checks below read 1 as user, 2 as function, 3 as action and 4 as
		// object.
		assertEquals(5, (int) ProgramDriver.execute(() -> table.getColumnCount()));

		search(dialog, "Usuário", "bia");
		assertEquals(2, (int) ProgramDriver.execute(() -> table.getRowCount()));
		search(dialog, "Função", "Interessados");
		assertEquals(1, (int) ProgramDriver.execute(() -> table.getRowCount()));
		assertEquals("bia@acq.br", cell(table, 0, 1));
		assertEquals("Definir Interessados no Projeto", cell(table, 0, 2));
		assertEquals("Alterou", cell(table, 0, 3));
		assertEquals("Stakeholder [name=Caio]", cell(table, 0, 4));
		search(dialog, "Ação", "Cadastrou");
		assertEquals(1, (int) ProgramDriver.execute(() -> table.getRowCount()));
		assertEquals("ana@acq.br", cell(table, 0, 1));
		// "Delta" matches inside "Supplier [name=Delta]".
		search(dialog, "Objeto", "Delta");
		assertEquals(1, (int) ProgramDriver.execute(() -> table.getRowCount()));
		assertEquals("Excluiu", cell(table, 0, 3));

		driver.click(dialog.target(), "jBBack");
	}
}
