/*
 * Opens pages of external web tools in the system browser and launches two desktop programs for a
 * project. Each browser method loads every stored Config row and keeps those whose tool field
 * equals a fixed key ("redmine", "spider_cl" or "spider_mp"). It then builds a URL from that row's
 * base URL plus the caller's arguments; the methods differ only in path and query values. The last
 * three methods build a command line from a Project's id and name and hand it to ExecTool. No
 * state is kept between calls, and each call reads the Config table afresh.
 */
package br.alrorio.spider.acq.tools.common;

import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.planacq.ReviseRequirementsUI;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SetParametersTool {

	/**
	 * Opens the new-issue form of the given project. With a matching config whose URL is U and
	 * project "acq", the browser goes to U/projects/acq/issues/new. The project string is appended
	 * without encoding, so a character not allowed in a URI, such as a space, makes URI.create
	 * throw IllegalArgumentException, which this catch does not handle.
	 */
	public static void creatIssue(String project) {
		try {
			ArrayList<Config> configs;
			// The whole Config list is read on each call and nothing is cached here, so a changed
			// config takes effect on the next call.
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				// Each matching row opens its own browser page, so two "redmine" rows give two
				// pages and no matching row gives no action at all. A row whose tool is null makes
				// equals throw NullPointerException.
				if (config.getTool().equals("redmine")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/projects/" + project + "/issues/new"));
				}
			}
		} catch (IOException ex) {
			// Desktop.browse reports a failure to launch the browser with IOException. Because the
			// catch is outside the loop, the error is logged under the ReviseRequirementsUI logger
			// name and any later matching rows are skipped.
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Same lookup as creatIssue, but the browser goes to the project's issue list,
	 * U/projects/<project>/issues.
	 */
	public static void viewIssues(String project) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("redmine")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/projects/" + project + "/issues"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Opens the edit page of one issue, with the int appended in decimal: issue 42 of project
	 * "acq" gives U/projects/acq/issues/42/edit. The method does not check that the issue exists
	 * or that the number is positive.
	 */
	public static void editIssues(String project, int issue) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("redmine")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/projects/" + project + "/issues/"
									+ issue + "/edit"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Opens the "spider_cl" tool, with the login and the result of
	 * SupportFunctions.toMD5(password) sent as query parameters and option=2. The user name is
	 * concatenated without encoding, unlike the organization in the "spider_mp" methods, so it
	 * must already be valid in a URI.
	 */
	public static void initCreateCriterion(String user, String password) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_cl")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&option=2"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Same URL as initCreateCriterion except that option is 1.
	 */
	public static void initCreateChecklist(String user, String password) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_cl")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&option=1"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Same URL as initCreateCriterion except that option is 0. The three "spider_cl" methods
	 * differ only in this value.
	 */
	public static void initApplyChecklist(String user, String password) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_cl")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&option=0"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Opens index.zul of the "spider_mp" tool for one organization. The query carries login, the
	 * toMD5 form of the password, the organization passed through SupportFunctions.urlString, and
	 * option=1. Across the five organization-level methods the option value, 1 to 5, is the only
	 * part of the URL that changes.
	 */
	public static void initDefineOrgObjectives(String user, String password, String organization) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&option=1"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineOrgObjectives with option=2.
	 */
	public static void initDefineOrgMeasure(String user, String password, String organization) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&option=2"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineOrgObjectives with option=3.
	 */
	public static void initDefineOrgCollect(String user, String password, String organization) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&option=3"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineOrgObjectives with option=4.
	 */
	public static void initDefineOrgAnalyze(String user, String password, String organization) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&option=4"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineOrgObjectives with option=5, the last of the organization-level values.
	 */
	public static void initDefineOrgResult(String user, String password, String organization) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&option=5"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Project-level form of the organization methods: a project parameter, also passed through
	 * urlString, follows organization, and option is 6. The five project-level methods use options
	 * 6 to 10 and are otherwise identical.
	 */
	public static void initDefineProjObjectives(String user, String password, String organization,
			String project) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&project="
									+ SupportFunctions.urlString(project) + "&option=6"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineProjObjectives with option=7.
	 */
	public static void initDefineProjMeasure(String user, String password, String organization,
			String project) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&project="
									+ SupportFunctions.urlString(project) + "&option=7"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineProjObjectives with option=8.
	 */
	public static void initDefineProjCollect(String user, String password, String organization,
			String project) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&project="
									+ SupportFunctions.urlString(project) + "&option=8"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineProjObjectives with option=9.
	 */
	public static void initDefineProjAnalyze(String user, String password, String organization,
			String project) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&project="
									+ SupportFunctions.urlString(project) + "&option=9"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Same as initDefineProjObjectives with option=10, the highest value sent to "spider_mp".
	 */
	public static void initDefineProjResult(String user, String password, String organization,
			String project) {
		try {
			ArrayList<Config> configs;
			configs = DatabaseGeneration.getInstance().getAllObject(Config.class);
			Iterator<Config> it = configs.iterator();
			while (it.hasNext()) {
				Config config = it.next();
				if (config.getTool().equals("spider_mp")) {
					Desktop.getDesktop().browse(
							URI.create(config.getUrl() + "/index.zul?login=" + user + "&password="
									+ SupportFunctions.toMD5(password) + "&organization="
									+ SupportFunctions.urlString(organization) + "&project="
									+ SupportFunctions.urlString(project) + "&option=10"));
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(ReviseRequirementsUI.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Builds the command java -jar Osrmt/Osrmt.jar false <id> Req <name> and passes it to
	 * ExecTool.startTool. Concatenating the id with an empty string turns it into text. The jar
	 * path is relative, so java resolves it against the working directory of the started process.
	 * The project must be non-null, since getIdProject is called on it.
	 */
	public static void initRequirements(Project project) {
		ExecTool.startTool(new String[] { "java", "-jar", "Osrmt/Osrmt.jar", "false",
				project.getIdProject() + "", "Req", project.getName() });
	}

	/**
	 * Same command as initRequirements, with Matrix instead of Req as the sixth argument.
	 */
	public static void initMatrix(Project project) {
		ExecTool.startTool(new String[] { "java", "-jar", "Osrmt/Osrmt.jar", "false",
				project.getIdProject() + "", "Matrix", project.getName() });
	}

	/**
	 * Runs OpenProj on a file named after the project, so project "acq" gives OpenProj/acq.pod.
	 * The Project itself is also passed to ExecTool.runOpenProjArgs. A name containing a path
	 * separator changes where that file is looked up.
	 */
	public static void initSchedule(Project project) {
		ExecTool.runOpenProjArgs(new String[] { "java", "-jar", "OpenProj/openproj.jar",
				"OpenProj/" + project.getName() + ".pod" }, project);
	}

}
