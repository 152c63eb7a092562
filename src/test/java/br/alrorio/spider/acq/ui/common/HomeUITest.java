/*
 * UI tests for the home panel, run in name order. Test a checks the labels right after login, with
 * no project picked. Test b picks the seeded project and checks that the labels show its name, its
 * status and the state of two of its phases.
 */
package br.alrorio.spider.acq.ui.common;

import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.User;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The home panel: the user after login, then the project picked in the combo. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeUITest {

	private static ProgramDriver driver;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		User ana = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		TestData.seedProject("Projeto Alfa", ana);
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_showsUserAndNoProjectAfterLogin() {
		HomeUI home = driver.screen();
		assertThat(text(home, "jLUser")).contains("Ana").contains("ana@acq.br");
		assertThat(text(home, "jLProject")).contains("nenhum projeto selecionado");
		// The status label stays hidden until a project is picked.
		assertThat(((JLabel) ProgramDriver.field(home, "jLStatus")).isVisible()).isFalse();
	}

	@Test
	public void b_showsSelectedProject() {
		driver.selectProject("Projeto Alfa");
		HomeUI home = driver.screen();
		assertThat(text(home, "jLUser")).contains("Ana");
		assertThat(text(home, "jLProject")).isEqualTo("Projeto: Projeto Alfa");
		// Values shown for the project as seeded in setUp, with only the first phase under way.
		assertThat(text(home, "jLStatus")).isEqualTo("Situação: Planejamento");
		assertThat(text(home, "jLPlan")).isEqualTo("Preparar Aquisição: Em andamento");
		assertThat(text(home, "jLSelect")).isEqualTo("Selecionar Fornecedor: Não iniciada");
	}

	/**
	 * Reads the text of the label that ProgramDriver.field returns for the given name.
	 */
	private static String text(HomeUI home, String label) {
		return ((JLabel) ProgramDriver.field(home, label)).getText();
	}
}
