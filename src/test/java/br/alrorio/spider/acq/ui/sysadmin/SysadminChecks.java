package br.alrorio.spider.acq.ui.sysadmin;

import br.alrorio.spider.acq.ProgramDriver;
import br.alrorio.spider.acq.TestData;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.assertj.swing.timing.Pause;

/** What the administration screens' tests read back: rows of a database, log rows, dialogs. */
class SysadminChecks {

	/** The rows a query returns from a database of the local server (SPIDER_ACQ or a tool's stand-in). */
	static List<List<Object>> rows(String database, String query) throws Exception {
		Connection connection = DriverManager.getConnection(TestData.toolUrl(database), "acq", "acq");
		try {
			ResultSet result = connection.createStatement().executeQuery(query);
			List<List<Object>> rows = new ArrayList<List<Object>>();
			while (result.next()) {
				List<Object> row = new ArrayList<Object>();
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
					row.add(result.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		} finally {
			connection.close();
		}
	}

	static int count(String database, String query) throws Exception {
		return ((Number) rows(database, query).get(0).get(0)).intValue();
	}

	/** SystemLog rows stored for the function (menu label) and action ("Cadastrou", "Alterou", "Excluiu"). */
	static int logs(String function, String action) throws Exception {
		return count("SPIDER_ACQ", "SELECT COUNT(*) FROM system_log WHERE function = '" + function + "' AND action = '" + action + "'");
	}

	interface Check {
		void run() throws Exception;
	}

	/**
	 * Runs the checks until they pass (at most 10 s): after a message dialog is answered, the
	 * screen's handler goes on writing the log and reloading its table.
	 */
	static void eventually(Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				check.run();
				return;
			} catch (AssertionError ex) {
				if (System.currentTimeMillis() > end) {
					throw ex;
				}
			} catch (Exception ex) {
				if (System.currentTimeMillis() > end) {
					throw ex;
				}
			}
			Pause.pause(200);
		}
	}

	/** Whether a message dialog shows within the time (an incomplete form shows none). */
	static boolean messageShows(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			boolean shown = ProgramDriver.execute(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()
							&& ((JDialog) window).getContentPane().getComponentCount() > 0
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
						return true;
					}
				}
				return false;
			});
			if (shown) {
				return true;
			}
			Pause.pause(200);
		}
		return false;
	}
}
