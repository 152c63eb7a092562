/*
 * Writes organization and project names into the database set up for the tool "spider_mp", one
 * JDBC statement per call. Every public method repeats the same steps. It scans all Config rows
 * loaded through DatabaseGeneration for that tool and copies the row's URL, user and password into
 * the shared static fields. It then opens a fresh connection with the MySQL driver, runs one
 * parameterized statement and closes the connection in a finally block. Each call reports only a
 * boolean: true once the statement ran, false after any exception, which is logged at SEVERE.
 * Calls can come in any order, because each one reloads its configuration and opens its own
 * connection.
 */
package br.alrorio.spider.acq.jpa.util;

import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MPlan_DatabaseConnection {

    /**
     * Loaded by name before each connection so that DriverManager can find the MySQL driver class.
     */
    private static String JDBC_DRIVER = "com.mysql.jdbc.Driver";
    /**
     * Overwritten from the matched Config on every call and shared by all methods, so these fields
     * hold only the values of the latest call.
     */
    private static String JDBC_URL;
    private static String JDBC_USER;
    private static String JDBC_PASSWORD;
    /**
     * As a static field it keeps its value between calls, so a call that finds no "spider_mp" row
     * reuses the row from an earlier call.
     */
    private static Config config;

    public static boolean insertOrg(String name) {
        try {
            //Configura URL, usuário e senha do Banco
            ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
            Iterator<Config> it = configs.iterator();
            while (it.hasNext()) {
                Config configTemp = it.next();
                // The loop does not stop at the first match, so when several rows match, the last
                // one in the list wins; a Config whose tool is null throws here, and the method
                // returns false.
                if (configTemp.getTool().equals("spider_mp")) {
                    config = configTemp;
                }
            }
            // If no call has ever found a matching row, config is still null here; the
            // NullPointerException is caught below and the method returns false.
            JDBC_URL = config.getUrlDatabe();
            JDBC_USER = config.getUserDatabase();
            JDBC_PASSWORD = config.getPasswordDatabe();

            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            Connection con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);
            try {
                //Realiza a Query
                PreparedStatement stmt = con.prepareStatement("INSERT INTO organization (name) VALUES (?); ");
                // The name is bound as a parameter, so quotes or other special characters in it go
                // into the row as they are.
                stmt.setString(1, name);
                stmt.execute();

                //Fecha a Conexão
                stmt.close();
            } finally {
                // Closing in finally releases the connection even when the statement fails; the
                // exception still reaches the outer catch.
                con.close();
            }

            // True means only that nothing threw; the number of affected rows is never checked.
            return true;
        } catch (Exception ex) {
            Logger.getLogger(MPlan_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Renames every organization row whose name equals oldName; if no row matches, nothing changes
     * and the method still returns true.
     */
    public static boolean updateOrg(String newName, String oldName) {
        try {
            //Configura URL, usuário e senha do Banco
            ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
            Iterator<Config> it = configs.iterator();
            while (it.hasNext()) {
                Config configTemp = it.next();
                if (configTemp.getTool().equals("spider_mp")) {
                    config = configTemp;
                }
            }
            JDBC_URL = config.getUrlDatabe();
            JDBC_USER = config.getUserDatabase();
            JDBC_PASSWORD = config.getPasswordDatabe();

            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            Connection con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);
            try {
                //Realiza a Query
                PreparedStatement stmt = con.prepareStatement("UPDATE organization SET name=? WHERE name=?;");
                stmt.setString(1, newName);
                stmt.setString(2, oldName);
                stmt.execute();

                //Fecha a Conexão
                stmt.close();
            } finally {
                con.close();
            }

            return true;
        } catch (Exception ex) {
            Logger.getLogger(MPlan_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Adds a project and links it to the organization whose name matches the first
     * OrganizationalUnit held by DatabaseGeneration.
     */
    public static boolean insertProject(String name) {
        try {
            //Configura URL, usuário e senha do Banco
            ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
            Iterator<Config> it = configs.iterator();
            while (it.hasNext()) {
                Config configTemp = it.next();
                if (configTemp.getTool().equals("spider_mp")) {
                    config = configTemp;
                }
            }
            JDBC_URL = config.getUrlDatabe();
            JDBC_USER = config.getUserDatabase();
            JDBC_PASSWORD = config.getPasswordDatabe();

            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            Connection con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);
            try {
                //Realiza a Query: o projeto fica na organização da unidade organizacional cadastrada
                OrganizationalUnit unit = DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).get(0);
                // The subquery resolves the organization id by name inside the same INSERT, so no
                // separate lookup query is needed.
                PreparedStatement stmt = con.prepareStatement("INSERT INTO project (name, organization) VALUES (?, (SELECT id FROM organization WHERE name=?)); ");
                stmt.setString(1, name);
                // The unit name goes through SupportFunctions.urlString before matching, so the
                // lookup finds only an organization stored under that converted form.
                stmt.setString(2, SupportFunctions.urlString(unit.getName()));
                stmt.execute();

                //Fecha a Conexão
                stmt.close();
            } finally {
                con.close();
            }

            return true;
        } catch (Exception ex) {
            Logger.getLogger(MPlan_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Renames every project whose name equals oldName, whatever organization it belongs to; zero
     * matches still return true.
     */
    public static boolean updateProject(String newName, String oldName) {
        try {
            //Configura URL, usuário e senha do Banco
            ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
            Iterator<Config> it = configs.iterator();
            while (it.hasNext()) {
                Config configTemp = it.next();
                if (configTemp.getTool().equals("spider_mp")) {
                    config = configTemp;
                }
            }
            JDBC_URL = config.getUrlDatabe();
            JDBC_USER = config.getUserDatabase();
            JDBC_PASSWORD = config.getPasswordDatabe();

            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            Connection con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);
            try {
                //Realiza a Query
                PreparedStatement stmt = con.prepareStatement("UPDATE project SET name=? WHERE name=?;");
                stmt.setString(1, newName);
                stmt.setString(2, oldName);
                stmt.execute();

                //Fecha a Conexão
                stmt.close();
            } finally {
                con.close();
            }

            return true;
        } catch (Exception ex) {
            Logger.getLogger(MPlan_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Deletes every project row with this name; with no match it deletes nothing and still returns
     * true.
     */
    public static boolean deleteProject(String name) {
        try {
            //Configura URL, usuário e senha do Banco
            ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
            Iterator<Config> it = configs.iterator();
            while (it.hasNext()) {
                Config configTemp = it.next();
                if (configTemp.getTool().equals("spider_mp")) {
                    config = configTemp;
                }
            }
            JDBC_URL = config.getUrlDatabe();
            JDBC_USER = config.getUserDatabase();
            JDBC_PASSWORD = config.getPasswordDatabe();

            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            Connection con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);
            try {
                //Realiza a Query
                PreparedStatement stmt = con.prepareStatement("DELETE from project WHERE name=?;");
                stmt.setString(1, name);
                stmt.execute();

                //Fecha a Conexão
                stmt.close();
            } finally {
                con.close();
            }

            return true;
        } catch (Exception ex) {
            Logger.getLogger(MPlan_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
}
