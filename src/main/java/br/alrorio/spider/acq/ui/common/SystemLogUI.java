/*
 * Shows the log entries in a read-only table and filters them by one chosen field. The constructor
 * builds the widgets, creates the six-column model over the columns and data vectors, installs it
 * on the table and does a first load. Each search goes through loadTableData, which empties the
 * model and refills it from DatabaseGeneration using the field picked in the combo and the typed
 * text. The combo and the query field name are linked only by position in two parallel arrays.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class that implements the visual component where the system log (the actions registered by
 * RegisterLog) is listed and searched. Read-only.
 */
public class SystemLogUI extends javax.swing.JDialog {

	/**
	 * Items of the search combo and the SystemLog fields they search, in the same order.
	 */
	private static final String[] FIELD_LABELS = {"Usuário", "Função", "Ação", "Objeto"};
	/**
	 * Must stay aligned with FIELD_LABELS index for index; for example, choosing Objeto at index 3
	 * searches objectAction. Reordering one array without the other searches the wrong field.
	 */
	private static final String[] FIELDS = {"user", "function", "action", "objectAction"};

	// Declare instance variables
	private Vector columns;
	/**
	 * Row storage handed to the model. Afterwards, rows are removed and added only through
	 * tableModel.
	 */
	private Vector data;
	private DefaultTableModel tableModel;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSearch;
	private javax.swing.JComboBox jCBField;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTFSearch;
	private javax.swing.JTable jTLog;

	public SystemLogUI(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal);
		// Runs first because the setup and loadTableData use jTLog, jCBField and jTFSearch.
		initComponents();

		columns = new Vector();
		data = new Vector();
		// The six names match modelSixColumns and the six values each row gets, with id first, as
		// in the rows built by loadTableData.
		columns.add("id");
		columns.add("Data");
		columns.add("Usuário");
		columns.add("Função");
		columns.add("Ação");
		columns.add("Objeto");
		tableModel = TableModels.modelSixColumns(columns, data);
		jTLog.setModel(tableModel);
		// The field takes the table that removeColumns returns, and the id value is still present
		// in every model row.
		jTLog = TableModels.removeColumns(jTLog);

		// An empty search lists every entry.
		loadTableData();
	}

	/**
	 * Fills the table with the entries whose chosen field contains the searched text.
	 */
	private void loadTableData() {
		// Removes rows from the last one down so the remaining indexes stay valid; with three rows
		// it removes 2, then 1, then 0.
		for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
			tableModel.removeRow(i);
		}
		// Day/month/year with a 24-hour time to the second.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// The combo index chooses the field name. With nothing changed the index is 0, and the
		// search runs on user.
		String field = FIELDS[jCBField.getSelectedIndex()];
		for (SystemLog log : DatabaseGeneration.getInstance().getSystemLogsPerField(field, jTFSearch.getText())) {
			// The id becomes a String by concatenation, and a missing date shows as an empty cell
			// instead of reaching the formatter.
			tableModel.addRow(new Object[]{log.getIdSystemLog() + "",
					log.getDateAction() == null ? "" : format.format(log.getDateAction()),
					log.getUser(), log.getFunction(), log.getAction(), log.getObjectAction()});
		}
	}

	/**
	 * This method initiate the visual components
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jCBField = new javax.swing.JComboBox();
		jTFSearch = new javax.swing.JTextField();
		jBSearch = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTLog = new javax.swing.JTable();
		jSeparator1 = new javax.swing.JSeparator();
		jBBack = new javax.swing.JButton();

		setResizable(false);
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jLabel1.setText("Pesquisar por:");

		// Filled from FIELD_LABELS so each index matches FIELDS, with the first item selected by
		// default.
		jCBField.setModel(new javax.swing.DefaultComboBoxModel(FIELD_LABELS));
		jCBField.setPreferredSize(new Dimension(120, 30));

		jTFSearch.setPreferredSize(new Dimension(14, 30));

		jBSearch.setIcon(new IconsCollection().logIcon());
		jBSearch.setBackground(new java.awt.Color(255, 255, 255));
		jBSearch.setText("Pesquisar");
		jBSearch.setPreferredSize(new Dimension(137, 29));
		jBSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBSearchActionPerformed(evt);
			}
		});

		jScrollPane1.setViewportView(jTLog);

		jBBack.setIcon(new IconsCollection().offIcon());
		jBBack.setBackground(new java.awt.Color(255, 255, 255));
		jBBack.setText("Sair");
		jBBack.setPreferredSize(new Dimension(100, 29));
		jBBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBBackActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The search row and the table share one column. The text field takes the extra width, and
		// the Sair button sits alone at the right.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup()
										.add(jLabel1)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jCBField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jTFSearch, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jBSearch, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 770, Short.MAX_VALUE))
						.addContainerGap())
				.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 794, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		// Only the table grows vertically, starting at 400 px, below a search row whose items are
		// centred on each other.
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.CENTER)
								.add(jLabel1)
								.add(jCBField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jTFSearch, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jBSearch, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		// Centres an 800 x 520 box, for example at (283, 124) on a 1366 x 768 screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 800) / 2,
				(screenSize.height - 520) / 2, 800, 520);
	}

	/**
	 * Only closes the dialog; the log is never changed here.
	 */
	private void jBBackActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Re-runs the full load with the current combo choice and text, clearing the rows from the
	 * previous search first.
	 */
	private void jBSearchActionPerformed(ActionEvent evt) {
		loadTableData();
	}
}
