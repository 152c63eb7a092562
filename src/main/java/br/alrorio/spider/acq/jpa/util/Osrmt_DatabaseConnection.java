/*
 * Reads requirements, and the components below them, from the database set up for the tool
 * "osrmt", and maps the rows into Osrmt_Requirement and Osrmt_ChildTree objects. Both readers copy
 * the last matching Config into the shared static fields, open a fresh MySQL connection, query and
 * map the rows, and return null after logging any exception. readRequirements returns the
 * requirements of one product. readRequirementsTree takes one of those requirements and uses its
 * artifact id to collect the components below it. closeQuietly in each finally block releases the
 * statement and the connection on success and on failure.
 */
package br.alrorio.spider.acq.jpa.util;

import br.alrorio.spider.acq.jpa.entities.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Osrmt_DatabaseConnection {

    private static String JDBC_DRIVER = "com.mysql.jdbc.Driver";
    private static String JDBC_URL;
    private static String JDBC_USER;
    private static String JDBC_PASSWORD;
    /**
     * Static, so an "osrmt" row matched in an earlier call stays in use when a later call finds
     * none.
     */
    private static Config config;

    /**
     * Returns one Osrmt_Requirement per artifactdetail row whose Product equals the argument: an
     * empty list when none match, null on any failure.
     */
    public static ArrayList<Osrmt_Requirement> readRequirements(String product) {
        //Configura URL, usuário e senha do Banco
        ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
        Iterator<Config> it = configs.iterator();
        while (it.hasNext()) {
            Config configTemp = it.next();
            if (configTemp.getTool().equals("osrmt")) {
                config = configTemp;
            }
        }
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            // If no "osrmt" Config has ever been found, config is null and the method returns
            // null. When several rows match, the last one wins.
            JDBC_URL = config.getUrlDatabe();
            JDBC_USER = config.getUserDatabase();
            JDBC_PASSWORD = config.getPasswordDatabe();

            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);

            //Realiza a Query
            stmt = con.prepareStatement("SELECT * FROM artifactdetail WHERE Product = ?");
            stmt.setString(1, product);
            stmt.execute();
            ResultSet rs = stmt.getResultSet();
            ArrayList<Osrmt_Requirement> list = new ArrayList<>();
            while (rs.next()) {

                // getInt returns 0 for SQL NULL, and 0, like any code other than the four checked
                // below, leaves the category null.
                int category = rs.getInt("category_ref_id");

                Osrmt_Requirement req = new Osrmt_Requirement();
                req.setArtifactId(rs.getInt("artifact_id"));
                req.setArtifactName(rs.getString("ArtifactName"));
                req.setArtifactType(rs.getString("ArtifactType"));
                req.setArtifactDescription(rs.getString("description"));
                req.setArtifactStatus(rs.getString("Status"));
                req.setArtifactPriority(rs.getString("Priority"));
                req.setArtifactGoal(rs.getString("goal"));
                req.setArtifactContext(rs.getString("context"));
                req.setArtifactPreCondition(rs.getString("precondition"));
                req.setArtifactPostCondition(rs.getString("postcondition"));
                req.setProduct(rs.getString("Product"));

                // The checks are separate ifs, but since the codes differ at most one applies; for
                // example 977 sets "Negócio".
                if (category == 976) {
                    req.setArtifactCategory("Caso de Uso");
                }
                if (category == 977) {
                    req.setArtifactCategory("Negócio");
                }
                if (category == 978) {
                    req.setArtifactCategory("Sistema");
                }
                if (category == 979) {
                    req.setArtifactCategory("Dados");
                }

                list.add(req);
            }

            //Fecha a Conexão
            stmt.close();
            con.close();

            return list;
        } catch (Exception ex) {
            Logger.getLogger(Osrmt_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            closeQuietly(stmt);
            closeQuietly(con);
        }
    }

    /**
     * Returns the components of all children of the given requirement as an untyped list of
     * Osrmt_ChildTree. Unlike readRequirements, the config lookup runs outside the try, so a
     * missing config throws NullPointerException to the caller instead of returning null.
     */
    public static ArrayList readRequirementsTree(Osrmt_Requirement requirement) {
        //Configura URL, usuário e senha do Banco
        ArrayList<Config> configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
        Iterator<Config> it = configs.iterator();
        while (it.hasNext()) {
            Config configTemp = it.next();
            if (configTemp.getTool().equals("osrmt")) {
                config = configTemp;
            }
        }
        JDBC_URL = config.getUrlDatabe();
        JDBC_USER = config.getUserDatabase();
        JDBC_PASSWORD = config.getPasswordDatabe();

        Connection con = null;
        Statement stmt = null;
        try {
            //Obtém a Conexão
            Class.forName(JDBC_DRIVER);
            con = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);

            //Realiza a Query
            stmt = con.createStatement();
            stmt.execute("SELECT * FROM requirement_tree WHERE parent_id = '" + requirement.getArtifactId() + "'");
            ResultSet rs = stmt.getResultSet();
            ArrayList<Integer> listChildTree = new ArrayList<>();

            // All child ids are copied into a list first, because executing the same Statement
            // again closes its current ResultSet.
            while (rs.next()) {
                listChildTree.add(rs.getInt("child_id"));
            }

            ArrayList<Osrmt_ChildTree> childs = new ArrayList<>();
            for (int child : listChildTree) {

                // Rows come back ordered by artifact_seq within each child, and the children
                // follow the order the tree query returned them in.
                stmt.execute("SELECT * FROM artifactsummary WHERE artifact_id = '" + child + "' ORDER BY artifact_seq");
                ResultSet rsChild = stmt.getResultSet();

                while (rsChild.next()) {
                    // Rows with type 0, which is also what getInt returns for SQL NULL, are
                    // skipped.
                    if (rsChild.getInt("component_type_ref_id") != 0) {

                        int componentType = rsChild.getInt("component_type_ref_id");

                        Osrmt_ChildTree childComponent = new Osrmt_ChildTree();
                        childComponent.setComponentName(rsChild.getString("artifact_name"));

                        childComponent.setOrderBy(rsChild.getInt("artifact_seq"));

                        // A non-zero type other than these three is still added, but its component
                        // type stays unset.
                        if (componentType == 981) {
                            childComponent.setComponentType("Fluxo Principal");
                        }
                        if (componentType == 989) {
                            childComponent.setComponentType("Fluxo Alternativo");
                        }
                        if (componentType == 988) {
                            childComponent.setComponentType("Detalhes do Requisito");
                        }

                        childs.add(childComponent);
                    }
                }
            }

            //Fecha a Conexão
            stmt.close();
            con.close();

            return childs;
        } catch (Exception ex) {
            Logger.getLogger(Osrmt_DatabaseConnection.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            closeQuietly(stmt);
            closeQuietly(con);
        }
    }

    /**
     * Closes a statement or connection if one was opened, logging any failure at WARNING instead
     * of throwing, so cleanup in finally cannot replace the method's return value or exception.
     */
    private static void closeQuietly(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception ex) {
                Logger.getLogger(Osrmt_DatabaseConnection.class.getName()).log(Level.WARNING, null, ex);
            }
        }
    }
}
