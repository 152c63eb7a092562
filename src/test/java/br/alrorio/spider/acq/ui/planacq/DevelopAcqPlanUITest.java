/*
 * Exercises the acquisition-plan screen of a project seeded up to the acceptance criteria, with
 * JUnit running the tests in name order. a_ finishes the supplier criteria after the refusal. The
 * next three tests register three rows on one tab, reopen the screen, alter one row and delete
 * another; they cover risks, deliverables and responsibilities per profile. e_ then exports each
 * tab to its own PDF and checks that the altered values appear.
 */
package br.alrorio.spider.acq.ui.planacq;

import static br.alrorio.spider.acq.ui.planacq.PlanTestSupport.*;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Deliverable;
import br.alrorio.spider.acq.jpa.entities.Responsibility;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Elaborar Plano da Aquisição" (finished through its box in MainUIPlanPhaseTest, reopening: see DefineStakeholdersUITest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DevelopAcqPlanUITest {

	private static final String ACTIVITY = MenuTree.DEVELOP_PLAN_ACQ;
	/**
	 * These nine fields are filled in step with the nine values built for each risk, so both
	 * arrays must keep the same order and length.
	 */
	private static final String[] RISK_FIELDS = {"jTFRisk", "jTARiskDescription", "jTFRiskType", "jTFRiskProbability", "jTFRiskImpact",
			"jTFSeverity", "jTAMitigation", "jTAContingence", "jTFRiskResponsibility"};

	@BeforeClass
	public static void setUp() throws Exception {
		// Every activity through the acceptance criteria is seeded as finished; a_ finishes the
		// supplier criteria.
		seed("Projeto Iota", MenuTree.NEEDS, MenuTree.STAKEHOLDERS, MenuTree.DEFINE_REQUIREMENTS, MenuTree.REVISE_REQUIREMENTS,
				MenuTree.TECHNICAL_VIABILITY, MenuTree.STRATEGY, MenuTree.SCHEDULE, MenuTree.MEASURE, MenuTree.CRITERION_SSC);
		// Seeding this profile puts Gerente de Aquisição among the choices offered in jCBProfiles.
		TestData.seedProfile("Gerente de Aquisição", MenuTree.PLAN_ACQ);
		startProgram("Projeto Iota");
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	@Test
	public void a_refusedUntilSupplierCriteriaAreDefined() {
		driver.openMenu(PHASE, ACTIVITY);
		ok("A atividade Definir Critérios para Seleção do Fornecedor deve ser finalizada primeiro");
		finish(MenuTree.CRITERION_SUPPLIERS);
	}

	@Test
	public void b_risksAreRegisteredShownAlteredAndDeleted() throws Exception {
		DevelopAcqPlanUI screen = open(ACTIVITY);
		for (String name : new String[] {"Atraso", "Falência", "Rotatividade"}) {
			// Values match RISK_FIELDS by index; for Atraso, index 6 gives Mitigar Atraso and
			// index 8 gives the responsible person.
			String[] values = {name, "Descrição " + name, "Prazo", "Alta", "Alto", "Crítica", "Mitigar " + name, "Contingência " + name, "Ana"};
			for (int i = 0; i < RISK_FIELDS.length; i++) {
				driver.type(screen, RISK_FIELDS[i], values[i]);
			}
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		assertThat(stored(Risk.class)).extracting(Risk::getRisk, Risk::getContingence, Risk::getResponsibility).containsExactly(
				tuple("Atraso", "Contingência Atraso", "Ana"), tuple("Falência", "Contingência Falência", "Ana"),
				tuple("Rotatividade", "Contingência Rotatividade", "Ana"));

		DevelopAcqPlanUI shown = open(ACTIVITY);
		// The first five columns hold risk, type, probability, impact and severity, e.g. [Atraso,
		// Prazo, Alta, Alto, Crítica].
		assertThat(rows(shown, "jTRisks")).extracting(row -> row.subList(0, 5).toString())
				.containsExactly("[Atraso, Prazo, Alta, Alto, Crítica]", "[Falência, Prazo, Alta, Alto, Crítica]", "[Rotatividade, Prazo, Alta, Alto, Crítica]");
		driver.clickCell(shown, "jTRisks", 1, 0);
		eventually(() -> assertThat(text(shown, "jTAMitigation")).isEqualTo("Mitigar Falência"));
		// Only probability and severity change, so Falência keeps its description while becoming
		// Baixa and Média.
		driver.type(shown, "jTFRiskProbability", "Baixa");
		driver.type(shown, "jTFSeverity", "Média");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// In the risk table the deletion prompt comes from column 5; row 2 is Rotatividade.
		driver.clickCell(shown, "jTRisks", 2, 5);
		driver.yes("Deseja excluir o risco selecionado?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Risk.class)).extracting(Risk::getRisk, Risk::getProbability, Risk::getSeverity, Risk::getDescription)
				.containsExactly(tuple("Atraso", "Alta", "Crítica", "Descrição Atraso"), tuple("Falência", "Baixa", "Média", "Descrição Falência"));
		assertLogged(ACTIVITY, "Cadastrou", "Cadastrou", "Cadastrou", "Alterou", "Excluiu");
	}

	@Test
	public void c_deliverablesAreRegisteredShownAlteredAndDeleted() throws Exception {
		DevelopAcqPlanUI screen = open(ACTIVITY);
		// Deliverables live on their own tab, which is selected again after every reopen.
		tab(screen, "jTPane", "Identificar Lista de Entregáveis");
		for (String name : new String[] {"Código-fonte", "Manual", "Treinamento"}) {
			driver.type(screen, "jTFDeliverable", name);
			driver.type(screen, "jTADescriptionDeliverable", "Entrega de " + name);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		DevelopAcqPlanUI shown = open(ACTIVITY);
		tab(shown, "jTPane", "Identificar Lista de Entregáveis");
		assertThat(rows(shown, "jTDeliverable")).extracting(row -> row.get(0)).containsExactly("Código-fonte", "Manual", "Treinamento");
		driver.clickCell(shown, "jTDeliverable", 1, 0);
		eventually(() -> assertThat(text(shown, "jTADescriptionDeliverable")).isEqualTo("Entrega de Manual"));
		driver.type(shown, "jTFDeliverable", "Manual do usuário");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		// Clicking column 1 of row 2 deletes Treinamento; the rename of Manual leaves its
		// description unchanged.
		driver.clickCell(shown, "jTDeliverable", 2, 1);
		driver.yes("Deseja excluir o entregável selecionada?");
		ok("Operação realizada com sucesso!");

		assertThat(stored(Deliverable.class)).extracting(Deliverable::getName, Deliverable::getDescription)
				.containsExactly(tuple("Código-fonte", "Entrega de Código-fonte"), tuple("Manual do usuário", "Entrega de Manual"));
	}

	@Test
	public void d_responsibilitiesPerProfileAreRegisteredShownAlteredAndDeleted() throws Exception {
		DevelopAcqPlanUI screen = open(ACTIVITY);
		tab(screen, "jTPane", "Definir Responsabilidades");
		// Administrador is chosen twice, so deleting row 2 removes only its second responsibility.
		String[][] responsibilities = {{"Administrador", "Aprovar o plano"}, {"Gerente de Aquisição", "Conduzir a aquisição"},
				{"Administrador", "Manter os usuários"}};
		for (String[] responsibility : responsibilities) {
			driver.choose(screen, "jCBProfiles", responsibility[0]);
			driver.type(screen, "jTAResponsibility", responsibility[1]);
			driver.click(screen, "jBSave");
			ok("Operação realizada com sucesso!");
		}
		DevelopAcqPlanUI shown = open(ACTIVITY);
		tab(shown, "jTPane", "Definir Responsabilidades");
		assertThat(rows(shown, "jTResponsibility")).extracting(row -> row.get(0)).containsExactly("Administrador", "Gerente de Aquisição", "Administrador");
		driver.clickCell(shown, "jTResponsibility", 1, 0);
		eventually(() -> assertThat(text(shown, "jTAResponsibility")).isEqualTo("Conduzir a aquisição"));
		// Selecting the row must also set the profile combo, read straight from the screen's
		// field.
		javax.swing.JComboBox profiles = br.alrorio.spider.acq.ProgramDriver.field(shown, "jCBProfiles");
		assertThat((Object) profiles.getSelectedItem()).isEqualTo("Gerente de Aquisição");
		driver.type(shown, "jTAResponsibility", "Conduzir e acompanhar a aquisição");
		driver.click(shown, "jBUpdate");
		ok("Operação realizada com sucesso!");
		driver.clickCell(shown, "jTResponsibility", 2, 1);
		driver.yes("Deseja excluir a responsabilidade do perfil selecionado?");
		ok("Operação realizada com sucesso!");

		// The remaining rows keep their order: Administrador's first entry, then the altered
		// manager entry.
		assertThat(stored(Responsibility.class)).extracting(Responsibility::getName, Responsibility::getDescription)
				.containsExactly(tuple("Administrador", "Aprovar o plano"), tuple("Gerente de Aquisição", "Conduzir e acompanhar a aquisição"));
	}

	@Test
	public void e_risksDeliverablesAndResponsibilitiesAreExportedAsPdf() throws Exception {
		// The same export button serves all three tabs, each producing a PDF named for its
		// content; the first must include the update (Baixa) and unchanged text (Mitigar Atraso).
		DevelopAcqPlanUI screen = open(ACTIVITY);
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoIota_PlanoRiscos_")).contains("Falência", "Baixa", "Mitigar Atraso", "Contingência Falência");
		tab(screen, "jTPane", "Identificar Lista de Entregáveis");
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoIota_ListaEntregaveis_")).contains("Manual do usuário", "Entrega de Código-fonte");
		tab(screen, "jTPane", "Definir Responsabilidades");
		driver.click(screen, "jBClear1");
		assertThat(pdf("ProjetoIota_Responsabilidades_")).contains("Gerente de Aquisição", "Conduzir e acompanhar a aquisição");
	}
}
