/*
 * Drives the organizational-unit screen and checks the stored unit, the Spider-MPlan organization
 * row, the main window's footer label and the system log. setUp seeds a fresh database with a
 * spider_mp tool config, kept in spiderMp, and logs in Ana as Administrador. Tests run in name
 * order and build on each other: a leaves nothing stored, b registers the unit and c alters that
 * same unit. Each test reopens the screen through the menu, and the form helpers read and type
 * through ProgramDriver.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.count;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.eventually;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.logs;
import static br.alrorio.spider.acq.ui.sysadmin.SysadminChecks.messageShows;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Gerenciar Unidade Organizacional": register and alter the unit, Spider-MPlan first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageOrganizationalUnitUITest {

	/**
	 * The same string serves as the menu label and as the function name that logs() matches in the
	 * system log.
	 */
	private static final String MENU = "Gerenciar Unidade Organizacional";
	private static ProgramDriver driver;
	/**
	 * Kept so test a can point the config's database URL at a missing database and then restore
	 * it.
	 */
	private static Config spiderMp;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		TestData.freshToolDatabases();
		spiderMp = TestData.seedConfig("spider_mp", "spider_mp");
		TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusesIncompleteFormAndUnreachableSpiderMPlan() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// The empty CNPJ makes the form incomplete: saving shows no message box within 1000 ms,
		// and the checks at the end prove nothing was stored.
		fill("Secretaria de Saúde do Pará", "", "Carlos Souza", "Saúde");
		driver.click(driver.screen(), "jBSave");
		assertThat(messageShows(1000)).isFalse();

		// silentUpdate writes the changed URL to the database, so the following save reads the
		// broken Spider-MPlan config and fails with the warning.
		spiderMp.setUrlDatabe(TestData.toolUrl("spider_mp_inexistente"));
		TestData.db().silentUpdate(spiderMp);
		fill("Secretaria de Saúde do Pará", "12.345.678/0001-90", "Carlos Souza", "Saúde");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Verifique as configurações da ferramenta Spider-MPlan");
		// The URL is restored before b, which needs to reach spider_mp.
		spiderMp.setUrlDatabe(TestData.toolUrl("spider_mp"));
		TestData.db().silentUpdate(spiderMp);

		assertThat(TestData.db().getAllObject(OrganizationalUnit.class)).isEmpty();
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM organization")).isZero();
		// With no unit stored, the footer keeps its placeholder text.
		assertThat(footer()).isEqualTo("Unidade Organizacional: Informação Não Cadastrada");
	}

	@Test
	public void b_registersUnitInSpiderMPlanFirstAndShowsItInFooter() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		fill("Secretaria de Saúde do Pará", "12.345.678/0001-90", "Carlos Souza", "Saúde");
		driver.choose(driver.screen(), "jCBSize", "Médio Porte");
		driver.choose(driver.screen(), "jCBType", "Empresa Pública");
		// The level combo is visible for the type Empresa Pública; c shows it is hidden again for
		// Empresa Privada.
		assertThat(ProgramDriver.execute(() -> ((JComponent) ProgramDriver.field(driver.screen(), "jCBLevel")).isVisible())).isTrue();
		driver.choose(driver.screen(), "jCBLevel", "Estadual");
		driver.click(driver.screen(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		// The footer and the log entry are updated after the success message, so both checks are
		// retried together.
		eventually(() -> {
			assertThat(footer()).isEqualTo("Unidade Organizacional: Secretaria de Saúde do Pará");
			assertThat(logs(MENU, "Cadastrou")).isEqualTo(1);
		});
		List<OrganizationalUnit> units = TestData.db().getAllObject(OrganizationalUnit.class);
		assertThat(units).hasSize(1);
		assertThat(units.get(0).getName()).isEqualTo("Secretaria de Saúde do Pará");
		assertThat(units.get(0).getCnpj()).isEqualTo("12.345.678/0001-90");
		assertThat(units.get(0).getOwner()).isEqualTo("Carlos Souza");
		assertThat(units.get(0).getSector()).isEqualTo("Saúde");
		assertThat(units.get(0).getSize()).isEqualTo("Médio Porte");
		assertThat(units.get(0).getType()).isEqualTo("Empresa Pública");
		assertThat(units.get(0).getLevel()).isEqualTo("Estadual");
		// Spider-MPlan holds the name lower-cased, with accents dropped and spaces turned to
		// hyphens: "Secretaria de Saúde do Pará" becomes secretaria-de-saude-do-para.
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM organization WHERE name = 'secretaria-de-saude-do-para'")).isEqualTo(1);
	}

	@Test
	public void c_altersStoredUnitAndRenamesItInSpiderMPlan() throws Exception {
		driver.openMenu("Administração do Sistema", MENU);
		// Opening the screen again loads the unit stored in b into the fields.
		assertThat(text("jTFOrganizationalUnit")).isEqualTo("Secretaria de Saúde do Pará");
		assertThat(text("jFTFCnpj")).isEqualTo("12.345.678/0001-90");
		assertThat(ProgramDriver.execute(() -> ((JComponent) ProgramDriver.field(driver.screen(), "jCBLevel")).isVisible())).isTrue();
		// Typing into the loaded field replaces its text, as the stored name checked below shows.
		driver.type(driver.screen(), "jTFOrganizationalUnit", "Secretaria de Educação");
		driver.choose(driver.screen(), "jCBType", "Empresa Privada");
		// Choosing Empresa Privada hides the level combo.
		assertThat(ProgramDriver.execute(() -> ((JComponent) ProgramDriver.field(driver.screen(), "jCBLevel")).isVisible())).isFalse();
		driver.click(driver.screen(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		eventually(() -> {
			assertThat(footer()).isEqualTo("Unidade Organizacional: Secretaria de Educação");
			assertThat(logs(MENU, "Alterou")).isEqualTo(1);
		});
		// Still exactly one organizational_unit row, so altering updates the unit in place, and
		// the owner typed in b is kept.
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM organizational_unit")).isEqualTo(1);
		assertThat(count("SPIDER_ACQ", "SELECT COUNT(*) FROM organizational_unit WHERE name = 'Secretaria de Educação'"
				+ " AND type = 'Empresa Privada' AND owner = 'Carlos Souza'")).isEqualTo(1);
		// The Spider-MPlan organization is renamed rather than added: secretaria-de-educacao
		// exists and the old name is gone.
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM organization WHERE name = 'secretaria-de-educacao'")).isEqualTo(1);
		assertThat(count("spider_mp", "SELECT COUNT(*) FROM organization WHERE name = 'secretaria-de-saude-do-para'")).isZero();
	}

	/**
	 * Types the four text fields in order; the size, type and level combos are left to the caller.
	 */
	private void fill(String name, String cnpj, String owner, String sector) {
		driver.type(driver.screen(), "jTFOrganizationalUnit", name);
		driver.type(driver.screen(), "jFTFCnpj", cnpj);
		driver.type(driver.screen(), "jTFOwner", owner);
		driver.type(driver.screen(), "jTFSector", sector);
	}

	/**
	 * Reads a text field of the current screen through ProgramDriver.execute.
	 */
	private String text(String field) {
		return ProgramDriver.execute(() -> ((JTextComponent) ProgramDriver.field(driver.screen(), field)).getText());
	}

	/**
	 * The footer is a label on the main window, not on the screen, so it stays readable after the
	 * screen changes.
	 */
	private String footer() {
		return ProgramDriver.execute(() -> ((JLabel) ProgramDriver.field(driver.mainUI(), "jLOrganizationalUnit")).getText());
	}
}
