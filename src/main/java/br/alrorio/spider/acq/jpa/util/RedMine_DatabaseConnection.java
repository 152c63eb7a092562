/*
 * Creates, renames and deletes projects and users directly in a Redmine MySQL database, links
 * users to projects, and reads issues with their tracker and status names. Each public method
 * first scans the stored Config rows for the one whose tool is "redmine", copies its URL, user and
 * password into the static fields, and opens its own JDBC connection. It then runs one or more
 * statements through execute, closes the connection, and reports success as true or a result
 * object. On any exception it closes the connection quietly, logs at SEVERE, and returns false or
 * null. Every member is static, so the connection settings are shared across all callers.
 */
package br.alrorio.spider.acq.jpa.util;

import br.alrorio.spider.acq.jpa.entities.Config;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RedMine_DatabaseConnection {
	/**
	 * Driver class loaded with Class.forName before each connection is opened; it must be on the
	 * classpath or every method takes its failure path.
	 */
	private static String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	/**
	 * The URL, user and password fields are overwritten from the matched Config on every public
	 * call, so they always hold the settings of the most recent call.
	 */
	private static String JDBC_URL;
	private static String JDBC_USER;
	private static String JDBC_PASSWORD;
	/**
	 * Keeps the last Config whose tool was "redmine" across calls; the lookup loops only assign it
	 * and never clear it.
	 */
	private static Config config;

	/**
	 * Insere um projeto no banco de dados do RedMine
	 * 
	 * @param project
	 *            representação do projeto que será inserido
	 * @return true se o projeto foi inserido como sucesso, e false se ocorreu
	 *         um erro.
	 */
	public static boolean insertProject(RedMine_Project project) {
		Connection con = null;
		try {
			// The loop keeps the last matching entry, so with two "redmine" rows the later one
			// wins. With no match, config keeps its value from an earlier call; if it was never
			// set, the getter below throws NullPointerException and the method returns false. A
			// Config whose getTool() returns null also throws here.
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			// Loads the driver class so that DriverManager can find a MySQL driver for JDBC_URL.
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);

			// The is_public value and the creation date are spliced into the SQL text, not bound.
			// java.sql.Date prints as yyyy-mm-dd with no time of day. Status, lft and rgt are
			// fixed at 1, 1 and 2. The three '?' are bound in order to name, description and
			// identifier.
			execute(con, "INSERT INTO projects (name, description, is_public, "
					+ "created_on, identifier, status, lft, rgt) VALUES (?, ?,"
					+ true
					+ ", '"
					+ new java.sql.Date(new java.util.Date().getTime())
					+ "', ?, '1', '1', '2'); ", project.getName(),
					project.getDescription(), project.getIdentifier());
			// The project row must already exist, because each module insert finds the new project
			// id by identifier. An identifier with no match inserts zero rows without error; one
			// that matches two projects inserts a module row for each.
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'issue_tracking' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'time_tracking' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'news' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'documents' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'files' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'wiki' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'repository' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'boards' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'calendar' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO enabled_modules (project_id, name) "
					+ "SELECT id, 'gantt' FROM projects WHERE "
					+ "identifier = ?;", project.getIdentifier());
			// Trackers 1, 2 and 3 are linked the same way as the modules, through a SELECT on the
			// identifier.
			execute(con, "INSERT INTO projects_trackers (project_id,"
					+ " tracker_id) SELECT id, '1' FROM projects "
					+ "WHERE identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO projects_trackers (project_id,"
					+ " tracker_id) SELECT id, '2' FROM projects "
					+ "WHERE identifier = ?;", project.getIdentifier());
			execute(con, "INSERT INTO projects_trackers (project_id,"
					+ " tracker_id) SELECT id, '3' FROM projects "
					+ "WHERE identifier = ?;", project.getIdentifier());
			// The connection stays in JDBC's default auto-commit mode, so each statement above has
			// already committed on its own. A failure partway through leaves the earlier rows in
			// place, and the method still returns false.
			con.close();
			return true;
		} catch (Exception ex) {
			// con is still null if the failure happened before getConnection, and closeQuietly
			// handles that case.
			closeQuietly(con);
			// Logged with a null message, so only the exception and its stack trace show up in the
			// log.
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Atualiza um projeto no banco de dados do RedMine
	 * 
	 * @param project
	 *            um projeto com o novo nome e o novo identificador
	 * @param identifier
	 *            o identificador atual do projeto que será atualizado
	 * @return true se o projeto foi atualizado com sucesso, e false se ocorreu
	 *         um erro.
	 */
	public static boolean updateProject(RedMine_Project project, String identifier) {
		Connection con = null;
		try {
			// Same Config lookup as insertProject, with the same last-match and stale-value
			// behaviour.
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			// Parameter order matters: the new name and the new identifier come from project, and
			// the WHERE clause uses the old identifier passed in separately. If no row has that
			// identifier, nothing changes and true is still returned.
			execute(con, "UPDATE projects SET name=?, identifier=? WHERE identifier=?;",
					project.getName(), project.getIdentifier(), identifier);
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Deleta um projeto no banco de dados do RedMine
	 * 
	 * @param name
	 *            String contendo o identificador do projeto que será deletado
	 * @return true se o projeto foi deletado como sucesso, e false se ocorreu
	 *         um erro.
	 */
	public static boolean deleteProject(String name) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);

			/* Os trackers são removidos antes, enquanto o projeto ainda existe */
			execute(con, "DELETE from projects_trackers WHERE project_id=(SELECT id FROM projects"
					+

					" WHERE identifier=?);", name);
			// Runs after the tracker delete, because that delete finds the project id through this
			// row. If the order were reversed, its subquery would find nothing.
			execute(con, "DELETE from projects WHERE identifier=?;", name);
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Insere um usuário no banco de dados do RedMine
	 * 
	 * @param user
	 *            representação do usuário que será inserido
	 * @return true se o usuário foi inserido com sucesso, e false se ocorreu um
	 *         erro.
	 */
	public static boolean insertUser(RedMine_User user) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			// Every user gets the same fixed hashed_password literal along with admin 0, status 1
			// and language en. mail is bound to the login, because the third parameter is
			// user.getLogin() again. The creation date is spliced in as a yyyy-mm-dd literal.
			execute(con, "INSERT INTO users (login, hashed_password, firstname, "
					+ "mail, admin, status, language, created_on, type, "
					+ "mail_notification) VALUES (?"
					+ ", '71f216065183dcdc37f5b3a12c70e9e91af66a8d',"
					+ "?, ?,"
					+ "'0','1','en', '"
					+ new Date(new java.util.Date().getTime())
					+ "', 'User', 'all'); ", user.getLogin(), user.getName(),
					user.getLogin());
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Atualiza um usuário no banco de dados do RedMine
	 * 
	 * @param login
	 *            o login do usuário que será atualizado
	 * @param user
	 *            um usuário com as novas informações
	 * @return true se o usuário foi atualizado com sucesso, e false se ocorreu
	 *         um erro.
	 */
	public static boolean updateUser(RedMine_User user, String login) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			// The four parameters are the new login, the name, the new login again as mail, and
			// the old login for the WHERE clause. The password is reset to the same fixed literal
			// that insertUser writes.
			execute(con, "UPDATE users SET login=?"
					+ ", hashed_password='71f216065183dcdc37f5b3a12c70e9e91af66a8d', "
					+ "firstname=?, mail=? WHERE login=?;", user.getLogin(),
					user.getName(), user.getLogin(), login);
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Deleta um usuário no banco de dados do RedMine
	 * 
	 * @param login
	 *            o login do usuário que será deletado
	 * @return true se o usuário foi deletado com sucesso, e false se ocorreu um
	 *         erro.
	 */
	public static boolean deleteUser(String login) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			// Deletes run from the innermost reference outward: member_roles, then members, then
			// users. The first two locate their rows through the users row, so deleting the user
			// first would leave them matching nothing.
			execute(con, "DELETE FROM member_roles WHERE member_id IN (SELECT id FROM members"
					+ " WHERE user_id=(SELECT id FROM users WHERE login=?))", login);
			execute(con, "DELETE FROM members WHERE user_id=(SELECT id FROM users"
					+

					" WHERE login=?)", login);
			// An unknown login makes all three deletes affect zero rows, and the method returns
			// true.
			execute(con, "DELETE FROM users WHERE login=?;", login);
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Adiciona um usuário a um projeto no banco de dados do RedMine
	 * 
	 * @param login
	 *            o login do usuário que será adicionado ao projeto
	 * @param project
	 *            o identifier do projeto ao qual esse usuário se associará
	 * @return true se a associação foi feita com sucesso, e false se ocorreu um
	 *         erro.
	 */
	public static boolean allocateUserToProject(String login, String project) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			/* Cria uma ligação entre um usuário e um projeto */
			execute(con, "INSERT INTO members (user_id, project_id, "
					+ "created_on, mail_notification) VALUES "
					+ "((SELECT id FROM users WHERE login=?),"
					+ "(SELECT id FROM projects WHERE identifier=?),'"
					+ new java.sql.Date(new java.util.Date().getTime())
					+ "','0'); ", login, project);
			/* Atribui ao usuário os papéis 3, 4 e 5 no projeto supracitado */
			execute(con, "INSERT INTO member_roles "
					+ "(member_id, role_id) VALUES "
					+ "((SELECT id FROM members WHERE "
					+ "user_id=(SELECT id FROM users "
					+ "WHERE login=?) "
					+ "AND project_id=(SELECT id FROM projects "
					+ "WHERE identifier=?)), 3);", login, project);
			// Each role insert resolves the member id from the row inserted just before, using the
			// same login and project identifier. If the user or project does not exist, the member
			// insert stores NULL ids, and these subqueries then find no match and insert NULL
			// member_id.
			execute(con, "INSERT INTO member_roles "
					+ "(member_id, role_id) VALUES "
					+ "((SELECT id FROM members WHERE "
					+ "user_id=(SELECT id FROM users "
					+ "WHERE login=?) "
					+ "AND project_id=(SELECT id FROM projects "
					+ "WHERE identifier=?)), 4);", login, project);
			execute(con, "INSERT INTO member_roles "
					+ "(member_id, role_id) VALUES "
					+ "((SELECT id FROM members WHERE "
					+ "user_id=(SELECT id FROM users "
					+ "WHERE login=?) "
					+ "AND project_id=(SELECT id FROM projects "
					+ "WHERE identifier=?)), 5);", login, project);
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Remove a associaçao entre um usuário e um projeto no banco de dados do
	 * RedMine
	 * 
	 * @param login
	 *            o login do usuário que será removido do projeto
	 * @param project
	 *            o identifier do projeto que terá o usuário removido
	 * @return true se a associação foi removida com sucesso, e false se ocorreu
	 *         um erro.
	 */
	public static boolean deallocateUserToProject(String login, String project) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);

			/* Remove o papel do usuário no projeto */
			execute(con, "DELETE FROM member_roles "
					+ "WHERE member_id=(SELECT id FROM members WHERE "
					+ "user_id=(SELECT id FROM users WHERE login=?) "
					+ "AND project_id="
					+ "(SELECT id FROM projects WHERE identifier=?));",
					login, project);
			/* Deleta a associação */
			execute(con, "DELETE FROM members WHERE "
					+ "user_id=(SELECT id FROM users WHERE login=?) "
					+ "AND project_id="
					+ "(SELECT id FROM projects WHERE identifier=?); ",
					login, project);
			// The member_roles delete has to run before the members delete, since it resolves
			// member_id from the members row that the second statement removes.
			con.close();
			return true;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Returns every issue of the project whose identifier is name, or null on any error. Each
	 * issue triggers two further lookups, and each lookup opens its own connection and reloads
	 * Config. For 5 issues that is 10 extra connections beyond this method's own.
	 */
	public static ArrayList<RedMine_Issue> getIssues(String name) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			java.sql.Statement stmt;
			ResultSet rs;
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			stmt = con.createStatement();
			// Only the identifier is bound here; the id it yields is spliced into the issue query
			// below.
			PreparedStatement ps = con
					.prepareStatement("SELECT id from projects WHERE identifier=?;");
			ps.setString(1, name);
			rs = ps.executeQuery();
			// Stays 0 when no project matches, so the issue query then asks for project_id '0'.
			// When several projects match, the last row's id is used.
			int projectId = 0;
			while (rs.next()) {
				projectId = rs.getInt("id");
			}
			ps.close();

			// projectId is an int, so only digits reach the SQL text.
			stmt.execute("SELECT * from issues WHERE project_id='" + projectId
					+ "';");
			rs = stmt.getResultSet();
			ArrayList<RedMine_Issue> list = new ArrayList<RedMine_Issue>();
			while (rs.next()) {
				RedMine_Issue issue = new RedMine_Issue();
				issue.setId(rs.getInt("id"));
				issue.setSubject(rs.getString("subject"));
				// getTrackerById returns "" for an unknown tracker id and null if its own
				// connection fails. Either value is stored in the issue as is.
				issue.setTracker(RedMine_DatabaseConnection
						.getTrackerById(rs.getInt("tracker_id")));
				issue.setStatus(RedMine_DatabaseConnection.getStatusById(rs
						.getInt("status_id")));
				issue.setDate(rs.getDate("created_on"));
				list.add(issue);
			}

			stmt.close();
			con.close();
			// An existing project with no issues gives an empty list, not null.
			return list;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			// null here means a failure and is distinct from an empty list, so callers must check
			// for it.
			return null;
		}
	}

	/**
	 * Looks up one issue by id, which is bound as a string and converted by MySQL to match the
	 * numeric column.
	 */
	public static RedMine_Issue getIssueById(String id) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			ResultSet rs;
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			PreparedStatement ps = con
					.prepareStatement("SELECT * from issues WHERE id=?;");
			ps.setString(1, id);
			rs = ps.executeQuery();
			// Starts as a blank issue, so an id with no matching row returns an empty
			// RedMine_Issue rather than null. If several rows matched, only the last one would be
			// kept.
			RedMine_Issue issue = new RedMine_Issue();
			while (rs.next()) {
				issue = new RedMine_Issue();
				issue.setId(rs.getInt("id"));
				issue.setSubject(rs.getString("subject"));
				issue.setTracker(RedMine_DatabaseConnection
						.getTrackerById(rs.getInt("tracker_id")));
				issue.setStatus(RedMine_DatabaseConnection.getStatusById(rs
						.getInt("status_id")));
				issue.setDate(rs.getDate("created_on"));
			}

			ps.close();
			con.close();
			return issue;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			// null only on an exception, such as a missing Config or a connection failure.
			return null;
		}
	}

	/**
	 * Maps a tracker id to its name by opening a new connection on each call. getIssues and
	 * getIssueById call it once per issue row.
	 */
	public static String getTrackerById(int id) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			java.sql.Statement stmt;
			ResultSet rs;
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			// Returned unchanged when no tracker row has this id, so the empty string marks "not
			// found" and null marks an error.
			String name = "";
			stmt = con.createStatement();
			// The id is an int, so the quoted value is always numeric.
			stmt.execute("SELECT * from trackers WHERE id='" + id + "';");
			rs = stmt.getResultSet();
			while (rs.next()) {
				name = rs.getString("name");
			}
			stmt.close();
			con.close();
			return name;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			// null signals a failure; callers such as getIssues store it in the issue without
			// checking.
			return null;
		}
	}

	/**
	 * Maps an issue status id to its name with the same pattern as getTrackerById: "" when no row
	 * matches and null on error.
	 */
	public static String getStatusById(int id) {
		Connection con = null;
		try {
			ArrayList<Config> configs = DatabaseGeneration.getInstance()
					.getAllObject(Config.class);
			Config configTemp;
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				configTemp = it.next();
				if (configTemp.getTool().equals("redmine"))
					config = configTemp;
			}
			JDBC_URL = config.getUrlDatabe();
			JDBC_USER = config.getUserDatabase();
			JDBC_PASSWORD = config.getPasswordDatabe();
			java.sql.Statement stmt;
			ResultSet rs;
			Class.forName(JDBC_DRIVER);
			con = DriverManager.getConnection(JDBC_URL, JDBC_USER,
					JDBC_PASSWORD);
			String name = "";
			stmt = con.createStatement();
			// As in the tracker lookup, the int id is spliced in as a quoted literal.
			stmt.execute("SELECT * from issue_statuses WHERE id='" + id + "';");
			rs = stmt.getResultSet();
			while (rs.next()) {
				name = rs.getString("name");
			}
			stmt.close();
			con.close();
			return name;
		} catch (Exception ex) {
			closeQuietly(con);
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.SEVERE, null, ex);
			return null;
		}
	}

	/**
	 * Fecha a conexão, se aberta, ignorando erros ao fechar
	 */
	private static void closeQuietly(Connection con) {
		// A null con means the connection was never opened, so there is nothing to close.
		if (con == null)
			return;
		try {
			// Failures while closing are logged at WARNING and not rethrown, so the caller's own
			// return value of false or null is kept.
			con.close();
		} catch (SQLException e) {
			Logger.getLogger(RedMine_DatabaseConnection.class.getName()).log(
					Level.WARNING, null, e);
		}
	}

	/**
	 * Executa um comando SQL parametrizado, ligando os valores aos '?' na
	 * ordem em que aparecem
	 */
	private static void execute(Connection con, String sql, String... params)
			throws SQLException {
		// Binds every value with setString in 1-based order, so params must match the '?'
		// placeholders one for one. With two '?' and one value, execute throws SQLException, which
		// reaches the caller's catch block.
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, params[i]);
		// execute is used for both updates and inserts, and its boolean result is ignored, so
		// affected row counts are never checked.
		ps.execute();
		ps.close();
	}
}
