/*
 * Runs the persistence layer through the same query methods the screens call, against a SPIDER_ACQ
 * database rebuilt once for the class. Setup stores one user, and each test allocates its own
 * projects to that user, naming them so they do not collide with other tests' projects. The tests
 * store rows, then read them back filtered by project, iteration or selection flag. They also
 * change rows, remove a project together with its rows, write an audit log entry and export a risk
 * PDF. All tests share one database, so a count in one test holds only while no other test stores
 * rows of that kind for the same project.
 */
package br.alrorio.spider.acq.jpa.util;

import static br.alrorio.spider.acq.TestData.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.alrorio.spider.acq.TestData;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Interface;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.RiskPerIteration;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.pdfs.RisksPdf;

import java.io.File;

import javax.persistence.NoResultException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The persistence layer under the screens: rows stored, changed, found and removed through the
 * query methods the screens call, the audit log, and a PDF written from stored rows.
 */
public class DatabaseGenerationTest {

	/**
	 * Seeded once for the class and shared by every test as the user allocated to their projects.
	 */
	private static User user;

	@BeforeClass
	public static void setUp() throws Exception {
		// This runs before any db() call in the seeds below, since it drops the schema those rows
		// go into.
		TestData.freshDatabase();
		// No function names are passed, so seedProfile gives the profile every menu function.
		user = TestData.seedUser("Ana", "ana@acq.br", "segredo", TestData.seedProfile("Administrador"));
	}

	@Test
	public void findsUserByEmailAndPasswordOnly() throws Exception {
		assertEquals(user, db().getUserByEmailAndPassword("ana@acq.br", "segredo"));
		assertEquals(user, db().getUserByEmail("ana@acq.br"));
		try {
			// The wrong password must throw NoResultException; if the lookup returns instead, the
			// next line fails the test.
			db().getUserByEmailAndPassword("ana@acq.br", "errada");
			throw new AssertionError("a wrong password found a user");
		} catch (NoResultException expected) {
			// the login shows its refusal on this exception
		}
	}

	@Test
	public void scopesRowsByProjectAndIteration() {
		Project first = TestData.seedProject("Primeiro", user);
		Project second = TestData.seedProject("Segundo", user);
		// seedProject has already stored iteration "1" of type "monitor", so it is fetched here,
		// not created.
		Iteration one = db().getIterationByProject(first, "1", "monitor");
		Iteration two = new Iteration();
		two.setNumber("2");
		two.setIterationType("monitor");
		two.setProject(first);
		// A second iteration gives the per-iteration query one iteration holding the Interface and
		// one that holds none.
		db().silentInsert(two);
		Interface inOne = new Interface();
		inOne.setName("Banco");
		inOne.setDescription("Integração");
		inOne.setProject(first);
		inOne.setIteration(one);
		db().silentInsert(inOne);

		assertEquals(first, db().getProjectByName("Primeiro"));
		assertEquals(1, db().getObjectByProjectAndIteration(Interface.class, first, one).size());
		assertTrue(db().getObjectByProjectAndIteration(Interface.class, first, two).isEmpty());
		// Sorting on "iteration_number" puts "1" before "2", so get(1) in the next line is
		// iteration two.
		assertEquals(2, db().getObjectByProject(Iteration.class, first, "iteration_number").size());
		assertEquals("2", db().getObjectByProject(Iteration.class, first, "iteration_number").get(1).getNumber());
		assertTrue(db().getObjectByProject(Interface.class, second).isEmpty());

		// The activity is finished only in iteration two of the first project, so the lookups for
		// iteration one and for the second project must come back empty.
		TestData.finish(first, two, "Desenvolver Plano de Inserção");
		assertTrue(db().getFunctionByNameAndProjectAndIteration("Desenvolver Plano de Inserção", first, one).isEmpty());
		FunctionByProject finished = db().getFunctionByNameAndProjectAndIteration("Desenvolver Plano de Inserção", first, two).get(0);
		assertTrue(finished.isFinished());
		assertTrue(db().getFunctionByNameAndProject("Desenvolver Plano de Inserção", second).isEmpty());

		inOne.setName("Banco de Dados");
		// silentUpdate reports success as true, and findById re-reads the row to show the new name
		// was stored.
		assertTrue(db().silentUpdate(inOne));
		assertEquals("Banco de Dados", db().findById(Interface.class, inOne.getIdInterface()).getName());
	}

	@Test
	public void listsOnlySelectedIdentifiedSuppliers() {
		Project project = TestData.seedProject("Fornecimento", user);
		for (String name : new String[] { "Alfa", "Beta" }) {
			Supplier supplier = new Supplier();
			supplier.setName(name);
			supplier.setCnpj(name.equals("Alfa") ? "11.111.111/0001-11" : "22.222.222/0001-22");
			supplier.setEmail(name.toLowerCase() + "@fornecedor.br");
			db().silentInsert(supplier);
			IdentifiedSupplier identified = new IdentifiedSupplier();
			identified.setSupplier(supplier);
			identified.setProject(project);
			// Only Beta is marked selected, so filtering with true yields one row, Beta's.
			identified.setSelected(name.equals("Beta"));
			db().silentInsert(identified);
		}
		assertEquals(1, db().getIdentifiedSuppliersByProject(project, true).size());
		assertEquals("Beta", db().getIdentifiedSuppliersByProject(project, true).get(0).getSupplier().getName());
		assertEquals("Alfa", db().getSupplierByCnpj("11.111.111/0001-11").getName());
	}

	@Test
	public void removesAProjectCreatedInThisSessionWithItsRows() {
		Project project = TestData.seedProject("Descartado", user);
		Iteration iteration = db().getIterationByProject(project, "1", "monitor");
		Risk risk = new Risk();
		risk.setRisk("Atraso");
		risk.setProject(project);
		db().silentInsert(risk);
		RiskPerIteration riskPerIteration = new RiskPerIteration();
		riskPerIteration.setRisk(risk);
		riskPerIteration.setIteration(iteration);
		db().silentInsert(riskPerIteration);
		TestData.finish(project, iteration, "Realizar Reunião Inicial");

		// Removing the project must also take its RiskPerIteration row, so that table ends up
		// empty. This holds because no other test here stores RiskPerIteration rows.
		assertTrue(db().silentRemove(project));
		assertTrue(db().getAllObject(RiskPerIteration.class).isEmpty());
		assertFalse(db().getAllObject(Project.class).contains(project));
	}

	@Test
	public void registerLogLeavesASearchableRow() {
		// The arguments are user, function, action and object text, and the search below finds the
		// row by "Gama" inside the object text.
		RegisterLog.registerLog("ana@acq.br", "Gerenciar Fornecedores", "Cadastrou", "Supplier [name=Gama]");
		SystemLog log = db().getSystemLogsPerField("objectAction", "Gama").get(0);
		assertEquals("ana@acq.br", log.getUser());
		assertEquals("Cadastrou", log.getAction());
		assertEquals("Gerenciar Fornecedores", log.getFunction());
		assertTrue(db().getSystemLogsPerField("function", "Usuários").isEmpty());
	}

	@Test
	public void writesAPdfFromStoredRows() {
		Project project = TestData.seedProject("Relatorio", user);
		Risk risk = new Risk();
		risk.setRisk("Fornecedor abandona o contrato");
		risk.setType("Externo");
		risk.setProbability("Alta");
		risk.setImpact("Alto");
		risk.setSeverity("Grave");
		risk.setDescription("Descrição");
		risk.setMitigation("Mitigação");
		risk.setContingence("Contingência");
		risk.setResponsibility("Gerente");
		risk.setProject(project);
		db().silentInsert(risk);

		File pdf = new RisksPdf().exportRisks(project, false);
		assertTrue(pdf.exists());
		assertTrue(pdf.length() > 500);
	}
}
