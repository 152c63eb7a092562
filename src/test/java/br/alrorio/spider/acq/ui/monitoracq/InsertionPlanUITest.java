/*
 * Drives the insertion-plan screen, the first activity of a monitoring iteration, so it needs no
 * prerequisite finished. It checks that the plan's twelve fields are stored as one record per
 * iteration, that attendants are added, rejected without an email, and deleted from the table, and
 * that the plan exports to PDF with its attendants. It also checks that reopening and saving
 * alters the one plan, that iteration 2 starts empty, and that finishing this activity unlocks the
 * kick-off meeting. Tests run in name order on shared static state: b's two attendants are
 * expected by c and d, d exports before f deletes one, and e alters the plan saved by a.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.ProgramDriver.field;
import static br.alrorio.spider.acq.TestData.db;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Attendant;
import br.alrorio.spider.acq.jpa.entities.InsertionPlan;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Desenvolver Plano de Inserção": the insertion plan of a monitoring iteration, its participants
 * and its PDF.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InsertionPlanUITest {

	private static ProgramDriver driver;
	private static Project project;
	/**
	 * Only iteration 1 is kept; iteration 2 is reached through its menu label alone.
	 */
	private static Iteration first;

	@BeforeClass
	public static void setUp() throws Exception {
		TestData.freshDatabase();
		User user = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Gerente"));
		project = TestData.seedProject("Projeto Alfa", user);
		project.setPlanCompleted(true);
		project.setSelectCompleted(true);
		db().silentUpdate(project);
		first = db().getIterationByProject(project, "1", "monitor");
		// Seeded so that test g has an iteration with no plan of its own.
		TestData.seedIteration(project, "2", "monitor");
		driver = new ProgramDriver();
		driver.startAndLogin("ana@acq.br", "segredo");
		driver.maximize();
		driver.selectProject("Projeto Alfa");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	/**
	 * A refusal here would make the generic screen() cast fail, which test h avoids by calling
	 * openMenu for the kick-off.
	 */
	private static InsertionPlanUI open(String iteration) {
		driver.openMenu("Monitorar Aquisição", "Iteração " + iteration, "Desenvolver Plano de Inserção");
		return driver.screen();
	}

	/**
	 * JTextComponent covers both the text fields and the text areas of this screen.
	 */
	private static String text(Object screen, String name) {
		return ProgramDriver.execute(() -> ((JTextComponent) field(screen, name)).getText());
	}

	/**
	 * Every call also asserts that there is exactly one plan for iteration 1, so a save that
	 * duplicated the plan fails wherever plan() is used.
	 */
	private static InsertionPlan plan() {
		ArrayList<InsertionPlan> plans = db().getObjectByProjectAndIteration(InsertionPlan.class, project, first);
		assertThat(plans).hasSize(1);
		return plans.get(0);
	}

	/**
	 * The caller handles the outcome: test b confirms the success dialog, while test c checks that
	 * none appears.
	 */
	private static void addAttendant(InsertionPlanUI screen, String name, String email) {
		driver.type(screen, "jTFAttendant", name);
		driver.type(screen, "jTFEmail", email);
		driver.click(screen, "jBAddAttendant");
	}

	@Test
	public void a_storesThePlanOfTheIteration() {
		InsertionPlanUI screen = open("1");
		driver.type(screen, "jTAContent", "Uso do sistema de compras");
		driver.type(screen, "jTFFormat", "Presencial");
		driver.typeDate(screen, "dFStart", "02/06/2025");
		driver.typeDate(screen, "dFFinish", "06/06/2025");
		driver.type(screen, "jTFHours", "20 horas");
		driver.type(screen, "jTAPhysicalSpace", "Sala de treinamento");
		driver.type(screen, "jTAHardwareNeed", "Dez computadores");
		driver.type(screen, "jTASoftwareNeed", "Navegador atualizado");
		driver.type(screen, "jTABackupPolitics", "Copia diaria");
		driver.type(screen, "jTAAntiVirusPolitics", "Varredura semanal");
		driver.type(screen, "jTAAttackPolitics", "Firewall ativo");
		driver.type(screen, "jTAInformationPolitics", "Acesso por perfil");
		// A single save stores all twelve fields typed above.
		driver.click(screen, "jBSave");
		driver.ok("sucesso");

		InsertionPlan plan = plan();
		assertThat(plan.getContent()).isEqualTo("Uso do sistema de compras");
		assertThat(plan.getFormat()).isEqualTo("Presencial");
		// Dates are typed and compared in day/month/year form through SupportFunctions.dateFormat.
		assertThat(SupportFunctions.dateFormat(plan.getStart())).isEqualTo("02/06/2025");
		assertThat(SupportFunctions.dateFormat(plan.getFinish())).isEqualTo("06/06/2025");
		assertThat(plan.getHours()).isEqualTo("20 horas");
		assertThat(plan.getPhysicalSpace()).isEqualTo("Sala de treinamento");
		assertThat(plan.getHardwareNeed()).isEqualTo("Dez computadores");
		assertThat(plan.getSoftwareNeed()).isEqualTo("Navegador atualizado");
		assertThat(plan.getBackupPolitics()).isEqualTo("Copia diaria");
		assertThat(plan.getAntiVirusPolitics()).isEqualTo("Varredura semanal");
		assertThat(plan.getAttackPolitics()).isEqualTo("Firewall ativo");
		assertThat(plan.getInformationPolitics()).isEqualTo("Acesso por perfil");
	}

	@Test
	public void b_addsTwoAttendants() {
		InsertionPlanUI screen = open("1");
		// The attendant fields sit on this tab, so it is selected before typing.
		driver.selectTab(screen, "jTPane", "Participantes");
		addAttendant(screen, "Carla Dias", "carla@acq.br");
		driver.ok("sucesso");
		addAttendant(screen, "Davi Melo", "davi@acq.br");
		driver.ok("sucesso");

		ArrayList<Attendant> attendants = db().getObjectByProjectAndIteration(Attendant.class, project, first);
		// extracting uses the property names, and containsExactly also checks that attendants come
		// back in the order they were added.
		assertThat(attendants).extracting("attendant").containsExactly("Carla Dias", "Davi Melo");
		assertThat(attendants).extracting("email").containsExactly("carla@acq.br", "davi@acq.br");
		// The table shows both rows without reopening the screen.
		assertThat(ProgramDriver.execute(() -> ((JTable) field(screen, "jTAttendants")).getRowCount())).isEqualTo(2);
	}

	@Test
	public void c_anAttendantNeedsAnEmail() {
		InsertionPlanUI screen = open("1");
		driver.selectTab(screen, "jTPane", "Participantes");
		addAttendant(screen, "Eva Reis", "");
		// With an empty email no success is shown within 2000 ms.
		assertThat(driver.dismissIfShown("sucesso", 2000)).isFalse();
		// Still the two attendants from test b, so the incomplete one was not stored.
		assertThat(db().getObjectByProjectAndIteration(Attendant.class, project, first)).hasSize(2);
	}

	@Test
	public void d_exportsThePlanWithItsAttendants() throws Exception {
		InsertionPlanUI screen = open("1");
		driver.click(screen, "jBExport");
		driver.dismissIfShown("Não foi possível", 20000);
		// Runs before test f deletes an attendant, so both appear in the PDF.
		File[] pdfs = ProgramDriver.pdfs("_PlanoInsercao_");
		assertThat(pdfs).hasSize(1);
		assertThat(pdfs[0].length()).isGreaterThan(0);
		assertThat(ProgramDriver.pdfText(pdfs[0])).contains("Uso do sistema de compras", "Presencial",
				"02/06/2025", "06/06/2025", "20 horas", "Sala de treinamento", "Navegador atualizado",
				"Acesso por perfil", "Carla Dias", "carla@acq.br", "Davi Melo", "davi@acq.br");
	}

	@Test
	public void e_reloadsAndAltersTheOnePlan() {
		InsertionPlanUI screen = open("1");
		assertThat(text(screen, "jTAContent")).isEqualTo("Uso do sistema de compras");
		assertThat(text(screen, "jTAAttackPolitics")).isEqualTo("Firewall ativo");
		// Export is enabled because a plan is stored; test g shows the opposite.
		assertThat(((JButton) field(screen, "jBExport")).isEnabled()).isTrue();
		driver.type(screen, "jTAContent", "Uso do sistema de compras e relatorios");
		driver.click(screen, "jBSave");
		driver.ok("sucesso");
		// The content changed while plan() still finds a single record, so the save updated it.
		assertThat(plan().getContent()).isEqualTo("Uso do sistema de compras e relatorios");
	}

	@Test
	public void f_deletesAnAttendant() {
		InsertionPlanUI screen = open("1");
		driver.selectTab(screen, "jTPane", "Participantes");
		// Clicking column 2 of row 0, the attendant added first, asks for confirmation before
		// deleting.
		driver.clickCell(screen, "jTAttendants", 0, 2);
		driver.yes("Deseja excluir o participante selecionado?");
		driver.ok("sucesso");
		// Only the second attendant is left after the confirmed deletion.
		assertThat(db().getObjectByProjectAndIteration(Attendant.class, project, first))
				.extracting("attendant").containsExactly("Davi Melo");
	}

	@Test
	public void g_theSecondIterationStartsEmpty() {
		InsertionPlanUI screen = open("2");
		assertThat(text(screen, "jTAContent")).isEmpty();
		assertThat(text(screen, "jTAInformationPolitics")).isEmpty();
		// No attendants or plan carry over from iteration 1.
		assertThat(ProgramDriver.execute(() -> ((JTable) field(screen, "jTAttendants")).getRowCount())).isZero();
		assertThat(((JButton) field(screen, "jBExport")).isEnabled()).isFalse();
	}

	@Test
	public void h_finishingOpensTheKickOff() {
		driver.openMenu("Monitorar Aquisição", "Iteração 1", "Realizar Reunião Inicial");
		// Before this activity is finished, the kick-off is refused with this activity's name.
		driver.ok("A atividade Desenvolver Plano de Inserção deve ser finalizada primeiro");

		InsertionPlanUI screen = open("1");
		driver.click(screen, "jCBFinished_");
		driver.ok("sucesso");
		assertThat(db().getFunctionByNameAndProjectAndIteration("Desenvolver Plano de Inserção", project, first).get(0).isFinished()).isTrue();
		driver.openMenu("Monitorar Aquisição", "Iteração 1", "Realizar Reunião Inicial");
		// The same menu entry now opens the kick-off screen, so finishing this activity lifted the
		// block.
		assertThat(driver.<java.awt.Component>screen()).isInstanceOf(KickOffMeetingUI.class);
	}
}
