package br.alrorio.spider.acq;

import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.Function;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.UserByProject;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Test data: a fresh SPIDER_ACQ database on the local MariaDB for each test class (each runs in a
 * JVM of its own, surefire reuseForks=false), the outside tools' stand-in databases, and rows
 * stored through the program's own DatabaseGeneration as earlier activities would leave them.
 */
public class TestData {

	/** The local MariaDB's port: 3306, or ACQ_DB_PORT where a developer runs a server of their own. */
	public static final String DB_PORT = System.getenv().getOrDefault("ACQ_DB_PORT", "3306");
	public static final String DB_URL = "jdbc:mysql://127.0.0.1:" + DB_PORT + "/?useSSL=false&allowPublicKeyRetrieval=true";

	/** Drops SPIDER_ACQ and writes configDB.properties for the local MariaDB. */
	public static void freshDatabase() throws Exception {
		sql("DROP DATABASE IF EXISTS SPIDER_ACQ");
		FileWriter writer = new FileWriter("configDB.properties");
		writer.write("dbHost=127.0.0.1\ndbPort=" + DB_PORT + "\ndbUser=acq\ndbPass=acq\n");
		writer.close();
	}

	/** Runs SQL statements on the local MariaDB as the program's database user. */
	public static void sql(String... statements) throws Exception {
		Connection connection = DriverManager.getConnection(DB_URL, "acq", "acq");
		try {
			for (String statement : statements) {
				connection.createStatement().execute(statement);
			}
		} finally {
			connection.close();
		}
	}

	/** Recreates the outside tools' stand-in databases (stubs/*.sql), empty. */
	public static void freshToolDatabases() throws Exception {
		sql("DROP DATABASE IF EXISTS redmine", "DROP DATABASE IF EXISTS osrmt", "DROP DATABASE IF EXISTS spider_mp");
		for (File script : new File("../../stubs").listFiles((dir, name) -> name.endsWith(".sql"))) {
			String text = new String(Files.readAllBytes(script.toPath()), "UTF-8");
			ArrayList<String> statements = new ArrayList<String>();
			for (String statement : text.replaceAll("(?m)^--.*$", "").split(";")) {
				if (!statement.trim().isEmpty()) {
					statements.add(statement);
				}
			}
			sql(statements.toArray(new String[0]));
		}
	}

	/** The JDBC URL of a stand-in database of an outside tool. */
	public static String toolUrl(String database) {
		return "jdbc:mysql://127.0.0.1:" + DB_PORT + "/" + database;
	}

	/** A Config row for an outside tool, as its configuration dialog stores it. */
	public static Config seedConfig(String tool, String database) {
		Config config = new Config();
		config.setTool(tool);
		config.setUrl("http://127.0.0.1:8080/" + tool);
		if (database != null) {
			config.setUrlDatabe(toolUrl(database));
			config.setUserDatabase("acq");
			config.setPasswordDatabe("acq");
		}
		db().silentInsert(config);
		return config;
	}

	public static DatabaseGeneration db() {
		return DatabaseGeneration.getInstance();
	}

	/** A profile with the given menu functions (every function when none is given). */
	public static Profile seedProfile(String name, String... functionNames) {
		ArrayList<String> names = new ArrayList<String>();
		if (functionNames.length == 0) {
			names.addAll(Arrays.asList(MenuTree.systemAdminOptions));
			names.addAll(Arrays.asList(MenuTree.planAcqOptions));
			names.addAll(Arrays.asList(MenuTree.slctSupOptions));
			names.addAll(Arrays.asList(MenuTree.monAcqOptions));
			names.add(MenuTree.CLOSE_PROJECT);
			names.addAll(Arrays.asList(MenuTree.acceptOptions));
		} else {
			names.addAll(Arrays.asList(functionNames));
		}
		// Each function keeps its row in the fully expanded tree of "Gerenciar Perfis de Acesso", as
		// that screen stores it: a group row, then its functions.
		ArrayList<Function> functions = new ArrayList<Function>();
		int row = 0;
		for (Object group : MenuTree.getModeloMenuCheckTree()) {
			row++;
			for (Object option : (java.util.Vector<?>) group) {
				if (names.contains(option.toString())) {
					Function function = new Function();
					function.setNome(option.toString());
					function.setIndex(row);
					functions.add(function);
				}
				row++;
			}
		}
		Profile profile = new Profile();
		profile.setName(name);
		profile.setDescription(name);
		profile.setLogin(false);
		profile.setFuntions(functions);
		db().silentInsert(profile);
		return profile;
	}

	public static User seedUser(String name, String email, String password, Profile profile) {
		User user = new User();
		user.setName(name);
		user.setEmail(email);
		user.setKey(password);
		user.setJob("Analista");
		user.setProfile(profile);
		db().silentInsert(user);
		return user;
	}

	/** A project with its first monitoring iteration, allocated to the given users. */
	public static Project seedProject(String name, User... users) {
		Project project = new Project();
		project.setName(name);
		project.setDescription("Projeto " + name);
		project.setStatus("Planejamento");
		db().silentInsert(project);
		Iteration iteration = new Iteration();
		iteration.setNumber("1");
		iteration.setIterationType("monitor");
		iteration.setProject(project);
		db().silentInsert(iteration);
		for (User user : users) {
			UserByProject allocation = new UserByProject();
			allocation.setUser(user);
			allocation.setProject(project);
			db().silentInsert(allocation);
		}
		return project;
	}

	/** A further iteration of the project ("monitor" or "accept"), as "Nova Iteração" or finishing one leaves it. */
	public static Iteration seedIteration(Project project, String number, String type) {
		Iteration iteration = new Iteration();
		iteration.setNumber(number);
		iteration.setIterationType(type);
		iteration.setProject(project);
		db().silentInsert(iteration);
		return iteration;
	}

	/** Marks activities of the project as finished, as their "Tarefa Concluída" box does. */
	public static void finish(Project project, Iteration iteration, String... functions) {
		for (String name : functions) {
			FunctionByProject function = new FunctionByProject();
			function.setFunction(name);
			function.setProject(project);
			function.setIteration(iteration);
			function.setFinished(true);
			db().silentInsert(function);
		}
	}
}
