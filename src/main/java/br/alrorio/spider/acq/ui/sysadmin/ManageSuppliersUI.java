/*
 * Shows every supplier from the database in a table and edits them through a form with name, CNPJ
 * and e-mail. The table holds a hidden id, the name, CNPJ, e-mail and a trash icon. Clicking a row
 * loads that supplier into the form and into the supplier field, and enables Alterar. Clicking the
 * trash column of that row can delete it, while Salvar Novo inserts a new supplier built from the
 * form. Each successful insert, update or delete is logged with the session user's e-mail, the
 * table is reloaded from the database, and the form is cleared.
 */
package br.alrorio.spider.acq.ui.sysadmin;

import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;
import br.alrorio.spider.acq.util.misc.TableModels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.persistence.NoResultException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * UI para o gerenciamento dos fornecedores. O e-mail é o endereço para o qual o pacote de
 * solicitação é enviado; o CNPJ não pode se repetir.
 */
public class ManageSuppliersUI extends JPanel {

	/**
	 * Entity loaded for the most recently clicked row; the update handler writes the form into
	 * this object, so it must have been set by a row click first.
	 */
	private Supplier supplier;
	/**
	 * Header names handed to the table model; their order must match the arrays built in
	 * loadTableData.
	 */
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	/**
	 * Put in the last cell of each row; the model takes each column's class from its first row, so
	 * this column is drawn as an image.
	 */
	private ImageIcon garbageCan;
	/**
	 * Its e-mail is recorded as the actor in every log entry written by this panel.
	 */
	private User sessionUser;

	//Método construtor
	public ManageSuppliersUI(User user) {
		// Must run first: it creates jTSuppliers and the form fields used by the rest of the
		// constructor.
		initComponents();
		this.sessionUser = user;
		//Iniciar atributos
		this.garbageCan = new IconsCollection().garbageCanIcon();
		this.columns = new Vector();
		this.data = new Vector();
		//Configurar componentes gráficos
		this.columns.add("id");
		this.columns.add("Nome");
		this.columns.add("CNPJ");
		this.columns.add("E-mail");
		this.columns.add("Excluir");
		this.tableModel = TableModels.modelFiveColumns(this.columns, this.data);
		jTSuppliers.setModel(this.tableModel);
		//Recuperar dados iniciais dos fornecedores
		if (!(DatabaseGeneration.getInstance().getAllObject(Supplier.class)).isEmpty()) {
			// Rows are loaded only when the database returns at least one supplier.
			this.loadTableData();
		}
		//Restrições para os campos da tabela
		jTSuppliers = TableModels.setColumnsRestrictions(jTSuppliers);
	}

	/**
	 * Atualizar os dados da tabela com os dados correntes na base de dados
	 */
	private void loadTableData() {
		//Limpar a tabela
		if (this.jTSuppliers.getRowCount() > 0) {
			// Rows are removed from the last index down so the indexes still to be removed stay
			// valid as the model shrinks.
			for (int i = (this.jTSuppliers.getRowCount() - 1); i >= 0; i--)
				this.tableModel.removeRow(i);
		}
		//Carregar novos dados na tabela
		ArrayList suppliers = DatabaseGeneration.getInstance().getAllObject(Supplier.class);
		Iterator it = suppliers.iterator();
		while (it.hasNext()) {
			Supplier supplier = (Supplier) it.next();
			// The id is stored as a string, and the click handler parses it back with
			// Integer.parseInt; the array order follows the columns vector.
			this.tableModel.addRow(new Object[] {supplier.getIdSupplier() + "", supplier.getName(), supplier.getCnpj(), supplier.getEmail(), this.garbageCan});
		}
	}

	/**
	 * Verifica se o CNPJ já pertence a outro fornecedor (getSupplierByCnpj lança
	 * NoResultException quando não encontra)
	 */
	private boolean isCnpjTaken(String cnpj, Supplier current) {
		try {
			Supplier stored = DatabaseGeneration.getInstance().getSupplierByCnpj(cnpj);
			// Only the reference is compared: on save current is null, so any stored supplier with
			// this CNPJ counts as taken; on update, a match that is the supplier being edited is
			// allowed to keep its own CNPJ.
			if (stored != current) {
				// The error dialog is shown here, so callers only test the boolean.
				JOptionPane.showMessageDialog(null, "Já existe um fornecedor cadastrado com este CNPJ!", "Erro", JOptionPane.ERROR_MESSAGE);
				return true;
			}
			return false;
		} catch (NoResultException ex) {
			// No supplier has this CNPJ, so it is free.
			return false;
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		jTSuppliers = new JTable();
		jLabel1 = new JLabel();
		jTFName = new JTextField();
		jLabel2 = new JLabel();
		// Masked as ##.###.###/####-##; isFormFilled strips the mask's fixed characters, so an
		// untouched mask counts as empty.
		jFTFCnpj = new JFormattedTextField(SupportFunctions.cnpjMask());
		jLabel3 = new JLabel();
		jTFEmail = new JTextField();
		jSeparator1 = new JSeparator();
		jBSave = new JButton();
		jBUpdate = new JButton();
		jBClear = new JButton();

		setAutoscrolls(true);

		// Placeholder model, replaced by the five-column model in the constructor.
		jTSuppliers.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		jTSuppliers.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		jTSuppliers.setFillsViewportHeight(true);
		jTSuppliers.setGridColor(new Color(0, 0, 0));
		// With single selection, the row that was clicked is the selected row, which the click
		// handler reads with getSelectedRow.
		jTSuppliers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTSuppliers.setShowGrid(true);
		jTSuppliers.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTSuppliersMouseClicked(evt);
			}
		});
		// Each mouse move is passed to CommonActions together with the table.
		jTSuppliers.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTSuppliersMouseMoved(evt);
			}
		});
		jScrollPane1.setViewportView(jTSuppliers);

		jLabel1.setText("Nome:");

		jTFName.setPreferredSize(new Dimension(14, 30));

		jLabel2.setText("CNPJ:");

		jFTFCnpj.setPreferredSize(new Dimension(14, 30));

		jLabel3.setText("E-mail:");

		jTFEmail.setPreferredSize(new Dimension(14, 30));

		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setText("Salvar Novo");
		jBSave.setIcon(new IconsCollection().saveIcon());
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBUpdate.setBackground(new Color(255, 255, 255));
		jBUpdate.setText("Alterar");
		jBUpdate.setIcon(new IconsCollection().updateIcon());
		// Starts disabled; only a click on a selected row enables it and Limpar disables it again,
		// so Alterar is reached only after a supplier has been loaded.
		jBUpdate.setEnabled(false);
		jBUpdate.setPreferredSize(new Dimension(137, 29));
		jBUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBUpdateActionPerformed(evt);
			}
		});

		jBClear.setBackground(new Color(255, 255, 255));
		jBClear.setText("Limpar");
		jBClear.setIcon(new IconsCollection().clearIcon());
		jBClear.setPreferredSize(new Dimension(137, 29));
		jBClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBClearActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
					.add(jLabel1)
					.add(jTFName, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
					.add(jLabel2)
					.add(jFTFCnpj, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
					.add(jLabel3)
					.add(jTFEmail, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE))
				.addContainerGap())
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(8, 8, 8))
			.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE)
		);
		// The table gets a fixed preferred height of 163 pixels; the stretchable gap above the
		// separator takes extra height.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jTFName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel2)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jFTFCnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel3)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jTFEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jBSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jBUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jBClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(8, 8, 8))
		);
	}

	/**
	 * Evento clique do mouse sobre a tabela de fornecedores
	 *
	 * @param evt
	 *        MouseEvent
	 */
	private void jTSuppliersMouseClicked(MouseEvent evt) {
		// Obter posição da linha e da coluna corrente na tabela
		int line = this.jTSuppliers.rowAtPoint(evt.getPoint());
		// View column index, compared with the last view column to detect a click on the trash
		// icon.
		int column = this.jTSuppliers.columnAtPoint(evt.getPoint());
		//Se existe alguma linha na tabela e a linha clicada está selecionada
		if ((this.jTSuppliers.getRowCount() > 0) && (this.jTSuppliers.isRowSelected(line))) {
			// A click on an empty area below the rows gives line -1, which is not selected, so
			// nothing happens. Otherwise the supplier is fetched again by the id held in hidden
			// model column 0.
			this.jBUpdate.setEnabled(true);
			//Recuperar objeto associado a linha selecionada
			this.supplier = DatabaseGeneration.getInstance().findById(Supplier.class,
					Integer.parseInt(this.tableModel.getValueAt(this.jTSuppliers.getSelectedRow(), 0).toString()));
			// The form is filled even for a trash click, so after a cancelled delete it still
			// shows the supplier.
			this.jTFName.setText(this.supplier.getName());
			this.jFTFCnpj.setText(this.supplier.getCnpj());
			this.jTFEmail.setText(this.supplier.getEmail());
			//Se a coluna selecionada é a última (pertencente a lixeira do excluir)
			if ((column == this.jTSuppliers.getColumnCount() - 1) && (SupportFunctions.question("Deseja excluir o fornecedor selecionado?"))) {
				// Reached only for a click in the trash column that the user confirmed, because &&
				// shows the question only for that column. If remove returns false, nothing is
				// logged or reloaded.
				if (DatabaseGeneration.getInstance().remove(this.supplier)) {
					RegisterLog.registerLog(this.sessionUser.getEmail(), "Gerenciar Fornecedores", "Excluiu", this.supplier.toString(this.supplier));
					// Clearing also disables Alterar, so the entity just deleted cannot be sent to
					// update.
					this.jBClearActionPerformed(null);
					this.loadTableData();
				}
			}
		}
	}

	/**
	 * Evento quando o mouse se mover sobre a tabela de fornecedores
	 *
	 * @param evt
	 *        MouseEvent
	 */
	private void jTSuppliersMouseMoved(MouseEvent evt) {
		// The helper returns the table, which is assigned back to the field.
		this.jTSuppliers = CommonActions.setGarbageMouseCursorAction(this.jTSuppliers, evt);
	}

	/**
	 * Evento clique do botão Salvar Novo
	 *
	 * @param evt
	 *        ActionEvent
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		//Se o formulário está preenchido corretamente e o CNPJ ainda não existe
		if (SupportFunctions.isFormFilled(this) && !isCnpjTaken(this.jFTFCnpj.getText(), null)) {
			// Built from the form's current text; the CNPJ is stored with its mask, the same form
			// in which isCnpjTaken looked it up.
			Supplier supplier = new Supplier();
			supplier.setName(this.jTFName.getText());
			supplier.setCnpj(this.jFTFCnpj.getText());
			supplier.setEmail(this.jTFEmail.getText());
			// On failure nothing is logged and the form keeps its values.
			if (DatabaseGeneration.getInstance().insert(supplier)) {
				RegisterLog.registerLog(this.sessionUser.getEmail(), "Gerenciar Fornecedores", "Cadastrou", supplier.toString(supplier));
				this.loadTableData();
				this.jBClearActionPerformed(evt);
			}
		}
	}

	/**
	 * Evento clique do botão Limpar
	 *
	 * @param evt
	 *        ActionEvent
	 */
	private void jBClearActionPerformed(ActionEvent evt) {
		this.jTFName.setText("");
		// The formatted field is reset through its value instead of its text, which empties the
		// masked field.
		this.jFTFCnpj.setValue(null);
		this.jTFEmail.setText("");
		// Ends editing of the loaded supplier until another row is clicked.
		this.jBUpdate.setEnabled(false);
	}

	/**
	 * Evento clique do botão Alterar
	 *
	 * @param evt
	 *        ActionEvent
	 */
	private void jBUpdateActionPerformed(ActionEvent evt) {
		//Verificar se o formulário está totalmente preenchido e se o CNPJ não é de outro fornecedor
		if (SupportFunctions.isFormFilled(this) && !isCnpjTaken(this.jFTFCnpj.getText(), this.supplier)) {
			// The loaded entity is overwritten in place with the form values, then persisted. The
			// table is then reloaded from the database, not from this object.
			this.supplier.setName(this.jTFName.getText());
			this.supplier.setCnpj(this.jFTFCnpj.getText());
			this.supplier.setEmail(this.jTFEmail.getText());
			if (DatabaseGeneration.getInstance().update(this.supplier)) {
				RegisterLog.registerLog(this.sessionUser.getEmail(), "Gerenciar Fornecedores", "Alterou", this.supplier.toString(this.supplier));
				this.loadTableData();
				this.jBClearActionPerformed(evt);
			}
		}
	}

	// Variables declaration - do not modify
	private JButton jBClear;
	private JButton jBSave;
	private JButton jBUpdate;
	private JFormattedTextField jFTFCnpj;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	/**
	 * Reassigned by the constructor and the mouse-move handler with the table that the helpers
	 * return.
	 */
	private JTable jTSuppliers;
	private JTextField jTFEmail;
	private JTextField jTFName;
	// End of variables declaration

}
