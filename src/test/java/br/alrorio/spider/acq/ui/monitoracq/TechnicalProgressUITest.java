/*
 * Drives the technical-progress screen of iteration 1 and then iteration 2 through a shared
 * driver, in name order, with each test relying on the state the earlier ones left. Selected
 * artifacts get checklist and review files and are edited, exported and deleted. setUp stores one
 * project risk before the program starts, so the risk tab opens with one panel; test g adds a
 * second risk through the NewRiskUI dialog. Tests h and k record per-iteration follow-ups, which
 * followUp reads back and requires to be unique per risk and iteration. riskPanel and riskPanels
 * read the risk list's Swing components through ProgramDriver.execute.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import static br.alrorio.spider.acq.ProgramDriver.field;
import static br.alrorio.spider.acq.TestData.db;
import static br.alrorio.spider.acq.ui.monitoracq.MonitorPhaseData.*;
import static org.assertj.core.api.Assertions.assertThat;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.RiskPerIteration;
import br.alrorio.spider.acq.jpa.entities.SelectedArtifact;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * "Trocar Informações Sobre Progresso Técnico": artifacts selected for assessment with their
 * checklists and technical-review reports, the cost tracking tool, the risk follow-up of the
 * iteration (with "Adicionar Risco", NewRiskUI) and the non-conformity issue in Redmine.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TechnicalProgressUITest {

	private static final String ACTIVITY = "Trocar Informações Sobre Progresso Técnico";
	/**
	 * Finished in both iterations so the screen opens for either.
	 */
	private static final String[] BEFORE = {"Desenvolver Plano de Inserção", "Realizar Reunião Inicial",
			"Estabelecer Canal de Comunicação", "Selecionar e Gerenciar Interfaces do S&SC"};
	private static ProgramDriver driver;
	private static Iteration second;
	/**
	 * Stored in setUp; its generated id is the name of its panel on the risk tab, which riskPanel
	 * looks up in tests h, i and k.
	 */
	private static Risk delay;
	/**
	 * Each file has distinct contents, so stored bytes show which file went where.
	 */
	private static File modelChecklist;
	private static File codeChecklist;
	private static File review;

	@BeforeClass
	public static void setUp() throws Exception {
		seed();
		second = iteration("2");
		TestData.finish(project, first, BEFORE);
		TestData.finish(project, second, BEFORE);
		// a risk of the acquisition plan
		delay = new Risk();
		delay.setRisk("Atraso na entrega");
		delay.setType("Cronograma");
		delay.setProbability("Alta");
		delay.setImpact("Alto");
		delay.setSeverity("Alta");
		delay.setDescription("O fornecedor entrega depois do prazo");
		delay.setMitigation("Marcos quinzenais");
		delay.setContingence("Multa contratual");
		delay.setResponsibility("Ana");
		delay.setProject(project);
		db().silentInsert(delay);
		modelChecklist = ProgramDriver.uploadFile("checklist-modelo.pdf", "checklist do modelo de dados");
		codeChecklist = ProgramDriver.uploadFile("checklist-codigo.pdf", "checklist do codigo fonte");
		review = ProgramDriver.uploadFile("revisao-modelo.pdf", "revisao tecnica do modelo");
		driver = start();
	}

	@AfterClass
	public static void tearDown() {
		driver.cleanUp();
	}

	private static ArrayList<SelectedArtifact> artifacts(Iteration iteration) {
		return db().getObjectByProjectAndIteration(SelectedArtifact.class, project, iteration);
	}

	/**
	 * Requiring exactly one row makes a second save that inserted a new follow-up, instead of
	 * updating the existing one, fail here.
	 */
	private static RiskPerIteration followUp(Risk risk, Iteration iteration) {
		ArrayList<RiskPerIteration> rows = db().getObjectByRiskAndIteration(RiskPerIteration.class, risk, iteration);
		assertThat(rows).hasSize(1);
		return rows.get(0);
	}

	/**
	 * The file is attached before Save, so success is expected.
	 */
	private static void addArtifact(Object screen, String name, String description, File checklist) {
		driver.type(screen, "jTFArtifact", name);
		driver.type(screen, "jTADescription", description);
		driver.click(screen, "jBFile");
		driver.chooseFile(checklist);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
	}

	/** The panel of the risk list that stands for the risk (its name is the risk id). */
	private static JPanel riskPanel(Object screen, Risk risk) {
		JPanel list = field(screen, "jPInsertRisks");
		// The loop compares each child's name with the risk id made into text by concatenation; a
		// missing panel throws AssertionError naming the risk, which fails the test.
		return ProgramDriver.execute(() -> {
			for (Component component : list.getComponents()) {
				if ((risk.getIdRisk() + "").equals(component.getName())) {
					return (JPanel) component;
				}
			}
			throw new AssertionError("no panel for risk " + risk.getRisk());
		});
	}

	/**
	 * One child per risk: one after setUp and two after test g.
	 */
	private static int riskPanels(Object screen) {
		JPanel list = field(screen, "jPInsertRisks");
		return ProgramDriver.execute(() -> list.getComponentCount());
	}

	/**
	 * Found by name among the project's risks, because the risk added in test g gets its id only
	 * when it is stored.
	 */
	private static Risk risk(String name) {
		for (Risk risk : db().getObjectByProject(Risk.class, project)) {
			if (risk.getRisk().equals(name)) {
				return risk;
			}
		}
		throw new AssertionError("no risk " + name);
	}

	@Test
	public void a_theArtifactSelectionChecklistIsCreatedAndApplied() {
		TechnicalProgressUI screen = open(driver, "1", ACTIVITY);
		// Before a checklist exists, the apply button only warns; jButton1 then browses with
		// option=2 and asks for the name to store.
		driver.click(screen, "jBChecklist1");
		driver.ok("O checklist ainda não foi criado!");
		driver.click(screen, "jButton1");
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=2");
		driver.input("Informe o nome do checklist criado:", "Artefatos v1");
		driver.ok("Operação realizada com sucesso!");
		assertThat(db().getChecklistByFunctionAndProjectAndIteration(ACTIVITY, project, first))
				.extracting(Checklist::getChecklist).containsExactly("Artefatos v1");

		// After reopening, the button shows the stored name, and applying it browses with
		// option=0.
		screen = open(driver, "1", ACTIVITY);
		assertThat(buttonText(screen, "jBChecklist1")).contains("Nome do Checklist: Artefatos v1");
		driver.click(screen, "jBChecklist1");
		driver.ok("Na ferramenta Spider-CL você deve procurar pelo checklist: Artefatos v1");
		assertThat(lastDesktopCall()).isEqualTo("browse " + CHECKLIST_URL + "&option=0");
	}

	@Test
	public void b_registersTwoArtifactsEachWithItsChecklist() throws Exception {
		TechnicalProgressUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Artefatos Selecionados");
		driver.type(screen, "jTFArtifact", "Modelo de dados");
		driver.type(screen, "jTADescription", "Diagrama entidade-relacionamento");
		// Save without a file is refused; the typed fields stay for the save after attaching.
		driver.click(screen, "jBSave");
		driver.ok("Você deve anexar o arquivo referente ao checklist.");
		driver.click(screen, "jBFile");
		driver.chooseFile(modelChecklist);
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		addArtifact(screen, "Código fonte", "Módulo de faturamento", codeChecklist);

		// Rows come back in insertion order, each with its own checklist bytes; the review table
		// lists the same two artifacts.
		ArrayList<SelectedArtifact> stored = artifacts(first);
		assertThat(stored).extracting(SelectedArtifact::getName).containsExactly("Modelo de dados", "Código fonte");
		assertThat(stored.get(0).getChecklist()).isEqualTo(Files.readAllBytes(modelChecklist.toPath()));
		assertThat(stored.get(1).getChecklist()).isEqualTo(Files.readAllBytes(codeChecklist.toPath()));
		assertThat(rowCount(screen, "jTArtifacts")).isEqualTo(2);
		assertThat(rowCount(screen, "jTReviewArtifacts")).isEqualTo(2);
		assertThat(logActions(ACTIVITY)).containsExactly("Cadastrou", "Cadastrou");
	}

	@Test
	public void c_altersViewsAndExportsTheArtifacts() throws Exception {
		TechnicalProgressUI screen = driver.screen();
		// Column 0 loads row 1 into the form; the update changes the description and keeps the
		// code checklist's bytes.
		driver.clickCell(screen, "jTArtifacts", 1, 0);
		assertThat(text(screen, "jTFArtifact")).isEqualTo("Código fonte");
		driver.type(screen, "jTADescription", "Módulos de faturamento e cobrança");
		driver.click(screen, "jBUpdate");
		driver.ok("Operação realizada com sucesso!");
		assertThat(artifacts(first).get(1).getDescription()).isEqualTo("Módulos de faturamento e cobrança");
		assertThat(artifacts(first).get(1).getChecklist()).isEqualTo(Files.readAllBytes(codeChecklist.toPath()));

		// Column 1 opens the stored checklist of row 0.
		driver.clickCell(screen, "jTArtifacts", 0, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(modelChecklist.toPath()));
		driver.click(screen, "jBClear");

		// jBClear1 produces the export that pdf() reads back.
		driver.click(screen, "jBClear1");
		assertThat(pdf("_ArtefatosSelecionados_")).contains("Artefatos Selecionados", "Modelo de dados",
				"Diagrama entidade-relacionamento", "Código fonte", "Módulos de faturamento e cobrança");
	}

	@Test
	public void d_theTechnicalReviewIsUploadedThenViewed() throws Exception {
		TechnicalProgressUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Anexar Revisões Técnicas");
		// In the review table, column 1 views (warning before any upload) and column 2 uploads.
		// Only row 0 receives a review, so row 1 stays null.
		driver.clickCell(screen, "jTReviewArtifacts", 0, 1);
		driver.ok("O relatório da revisão técnica ainda não foi carregado.");
		driver.clickCell(screen, "jTReviewArtifacts", 0, 2);
		driver.chooseFile(review);
		driver.ok("Operação realizada com sucesso!");
		assertThat(artifacts(first).get(0).getReview()).isEqualTo(Files.readAllBytes(review.toPath()));
		assertThat(artifacts(first).get(1).getReview()).isNull();

		driver.clickCell(screen, "jTReviewArtifacts", 0, 1);
		assertThat(lastOpened()).isEqualTo(Files.readAllBytes(review.toPath()));
	}

	@Test
	public void e_anArtifactIsDeleted() {
		TechnicalProgressUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Artefatos Selecionados");
		// Column 2 deletes row 1 after confirmation, and both tables drop to one row.
		driver.clickCell(screen, "jTArtifacts", 1, 2);
		driver.yes("Deseja excluir o artefato selecionado?");
		driver.ok("Operação realizada com sucesso!");
		assertThat(artifacts(first)).extracting(SelectedArtifact::getName).containsExactly("Modelo de dados");
		assertThat(rowCount(screen, "jTArtifacts")).isEqualTo(1);
		assertThat(rowCount(screen, "jTReviewArtifacts")).isEqualTo(1);
		assertThat(logActions(ACTIVITY)).endsWith("Excluiu");
	}

	@Test
	public void f_theCostTrackingToolIsStartedAndTheScreenStaysUsable() {
		TechnicalProgressUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Acompanhar Custo Planejado/Efetivo das Atividades");
		// The tool cannot start in this environment, so only the error message appears; the test
		// then checks the form still accepts input.
		driver.click(screen, "jBDefineCycle");
		// OpenProj (OpenProj/openproj.jar) is not installed here
		driver.ok("Não foi possível iniciar a ferramenta.");
		driver.selectTab(screen, "jTPane", "Artefatos Selecionados");
		assertThat(enabled(screen, "jBSave")).isTrue();
	}

	@Test
	public void g_aNewRiskIsAddedToTheProject() {
		TechnicalProgressUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Gerencia de Riscos");
		// Only the risk stored in setUp is listed.
		assertThat(riskPanels(screen)).isEqualTo(1);

		// The first dialog is left through jBSave1 with nothing typed, and the project still has
		// one risk.
		driver.click(screen, "jButton4");
		DialogFixture dialog = WindowFinder.findDialog(NewRiskUI.class).withTimeout(10000).using(driver.robot);
		driver.click(dialog.target(), "jBSave1");
		assertThat(db().getObjectByProject(Risk.class, project)).hasSize(1);

		driver.click(screen, "jButton4");
		DialogFixture form = WindowFinder.findDialog(NewRiskUI.class).withTimeout(10000).using(driver.robot);
		driver.type(form.target(), "jTFRisk", "Rotatividade da equipe");
		driver.type(form.target(), "jTFRiskType", "Pessoal");
		driver.type(form.target(), "jTFRiskProbability", "Média");
		driver.type(form.target(), "jTFRiskImpact", "Alto");
		driver.type(form.target(), "jTFSeverity", "Média");
		driver.type(form.target(), "jTAMitigation", "Documentação do código");
		driver.type(form.target(), "jTAContingence", "Reforço temporário");
		driver.type(form.target(), "jTFRiskResponsibility", "Bruno");
		// the description is missing: nothing is stored
		driver.click(form.target(), "jBSave");
		// False means no success message showed within 1000 ms, so the save without a description
		// stored nothing.
		assertThat(driver.dismissIfShown("sucesso", 1000)).isFalse();
		driver.type(form.target(), "jTARiskDescription", "Saída de desenvolvedores do fornecedor");
		driver.click(form.target(), "jBSave");
		driver.ok("Operação realizada com sucesso!");

		Risk added = risk("Rotatividade da equipe");
		assertThat(added.getType()).isEqualTo("Pessoal");
		assertThat(added.getProbability()).isEqualTo("Média");
		assertThat(added.getImpact()).isEqualTo("Alto");
		assertThat(added.getSeverity()).isEqualTo("Média");
		assertThat(added.getDescription()).isEqualTo("Saída de desenvolvedores do fornecedor");
		assertThat(added.getMitigation()).isEqualTo("Documentação do código");
		assertThat(added.getContingence()).isEqualTo("Reforço temporário");
		assertThat(added.getResponsibility()).isEqualTo("Bruno");
		assertThat(logActions(ACTIVITY)).endsWith("Cadastrou");
		// After the successful save the dialog is closed, and the list gains a panel without the
		// screen being reopened.
		assertThat(ProgramDriver.execute(() -> form.target().isShowing())).isFalse();
		assertThat(riskPanels(screen)).isEqualTo(2);
	}

	@Test
	public void h_recordsWhichRisksOccurredInTheIteration() {
		TechnicalProgressUI screen = driver.screen();
		Risk turnover = risk("Rotatividade da equipe");
		// One risk is marked as occurred with an action and the other as not occurred; a single
		// Save stores the follow-up of both for iteration 1.
		driver.click(riskPanel(screen, delay), "jRBYes");
		driver.type(riskPanel(screen, delay), "jTextField1", "Marcos replanejados com o fornecedor");
		driver.click(riskPanel(screen, turnover), "jRBNo");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		assertThat(followUp(delay, first).getOccur()).isTrue();
		assertThat(followUp(delay, first).getAction()).isEqualTo("Marcos replanejados com o fornecedor");
		assertThat(followUp(turnover, first).getOccur()).isFalse();

		// saving again alters the same follow-up
		driver.click(riskPanel(screen, turnover), "jRBYes");
		driver.type(riskPanel(screen, turnover), "jTextField1", "Dois desenvolvedores substituídos");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");
		assertThat(followUp(turnover, first).getOccur()).isTrue();
		assertThat(followUp(turnover, first).getAction()).isEqualTo("Dois desenvolvedores substituídos");
		assertThat(followUp(delay, first).getOccur()).isTrue();
	}

	@Test
	public void i_exportsTheRiskAnalysisAndConsultsTheRiskPlan() throws Exception {
		// The reopened screen restores the saved answer from the stored follow-up. jBClear1
		// exports the analysis with the actions typed in test h, and jButton3 exports the risk
		// plan listing both risks.
		TechnicalProgressUI screen = open(driver, "1", ACTIVITY);
		driver.selectTab(screen, "jTPane", "Gerencia de Riscos");
		assertThat(ProgramDriver.execute(() -> ((javax.swing.JRadioButton) field(riskPanel(screen, delay), "jRBYes")).isSelected())).isTrue();
		driver.click(screen, "jBClear1");
		assertThat(pdf("_GerenciaRiscos_")).contains("Gerencia de Riscos", "Atraso na entrega",
				"Marcos replanejados com o fornecedor", "Rotatividade da equipe", "Dois desenvolvedores substituídos");
		driver.click(screen, "jButton3");
		assertThat(pdf("_PlanoRiscos_")).contains("Atraso na entrega", "Rotatividade da equipe");
	}

	@Test
	public void j_aNonConformityIsReportedInRedmine() {
		TechnicalProgressUI screen = driver.screen();
		driver.selectTab(screen, "jTPane", "Comunicar Não Conformidades");
		// Browses to the project's new-issue page in Redmine.
		driver.click(screen, "jButton2");
		assertThat(lastDesktopCall()).isEqualTo("browse http://127.0.0.1:8080/redmine/projects/projeto-alfa/issues/new");
	}

	@Test
	public void k_theSecondIterationKeepsItsOwnArtifactsAndFollowUp() {
		// Iteration 2 shows no checklist name and no artifacts, yet both risk panels are there
		// because risks belong to the project. The follow-up saved here is for iteration 2 only,
		// while iteration 1 keeps its answer.
		TechnicalProgressUI screen = open(driver, "2", ACTIVITY);
		assertThat(buttonText(screen, "jBChecklist1")).doesNotContain("Nome do Checklist");
		assertThat(rowCount(screen, "jTArtifacts")).isZero();
		driver.selectTab(screen, "jTPane", "Artefatos Selecionados");
		addArtifact(screen, "Manual do usuário", "Versão preliminar", codeChecklist);
		driver.selectTab(screen, "jTPane", "Gerencia de Riscos");
		driver.click(riskPanel(screen, delay), "jRBNo");
		driver.click(riskPanel(screen, risk("Rotatividade da equipe")), "jRBNo");
		driver.click(screen, "jBSave");
		driver.ok("Operação realizada com sucesso!");

		assertThat(artifacts(second)).extracting(SelectedArtifact::getName).containsExactly("Manual do usuário");
		assertThat(artifacts(first)).extracting(SelectedArtifact::getName).containsExactly("Modelo de dados");
		assertThat(followUp(delay, second).getOccur()).isFalse();
		assertThat(followUp(delay, first).getOccur()).isTrue();
	}
}
