package br.alrorio.spider.acq.util.misc;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Modelos das tabelas da aplicação e as restrições aplicadas às colunas. A coluna 0 de todo
 * modelo guarda o identificador do registro; ela fica no modelo e é retirada da vista.
 */
public class TableModels {

	/**
	 * Modelo cujas colunas tomam a classe do valor da primeira linha, de modo que ícones são
	 * desenhados como imagens e valores lógicos como caixas de seleção. Somente as caixas de
	 * seleção podem ser editadas.
	 */
	private static class Model extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		Model(Vector columns, Vector data) {
			super(data, columns);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			if (getRowCount() > 0 && getValueAt(0, column) != null) {
				return getValueAt(0, column).getClass();
			}
			return Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return getColumnClass(column) == Boolean.class;
		}
	}

	public static DefaultTableModel modelOneColumns(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelThreeColumns(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelThreeColumnsNoImage(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFourColumns(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFourColumnsWithTwoImages(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFourColumnsWithCheck(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFiveColumns(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFiveColumnsNoImage(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFiveColumnsWithTwoImages(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelFiveColumnsWithThreeImages(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelSixColumns(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelSevenColumns(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	public static DefaultTableModel modelSevenColumnsThreeImages(Vector columns, Vector data) {
		return new Model(columns, data);
	}

	/**
	 * Retira da vista a coluna do identificador, impede a troca de ordem das colunas e estreita
	 * as últimas colunas (ícones), e a primeira coluna da vista quando ela é uma caixa de
	 * seleção.
	 */
	private static JTable restrict(JTable table, int lastNarrowColumns, boolean firstNarrowColumn) {
		table.getTableHeader().setReorderingAllowed(false);
		TableColumnModel columns = table.getColumnModel();
		if (columns.getColumnCount() > 0 && columns.getColumn(0).getModelIndex() == 0) {
			columns.removeColumn(columns.getColumn(0));
		}
		for (int i = 1; i <= lastNarrowColumns; i++) {
			narrow(columns.getColumn(columns.getColumnCount() - i));
		}
		if (firstNarrowColumn) {
			narrow(columns.getColumn(0));
		}
		return table;
	}

	private static void narrow(TableColumn column) {
		column.setPreferredWidth(110);
		column.setMaxWidth(130);
	}

	public static JTable setColumnsRestrictions(JTable table) {
		return restrict(table, 1, false);
	}

	public static JTable setColumnsRestrictionsTwoImages(JTable table) {
		return restrict(table, 2, false);
	}

	public static JTable setColumnsRestrictionsWithoutTrash(JTable table) {
		return restrict(table, 2, false);
	}

	public static JTable setColumnsRestrictionsWithCheck(JTable table) {
		return restrict(table, 1, true);
	}

	public static JTable setColumnsRestrictionsThreeImages(JTable table) {
		return restrict(table, 3, true);
	}

	public static JTable setColumnsRestrictionsThreeImages3(JTable table) {
		return restrict(table, 3, false);
	}

	public static JTable setColumnsRestrictionsProposals(JTable table) {
		return restrict(table, 0, false);
	}

	public static JTable removeColumns(JTable table) {
		return restrict(table, 0, false);
	}
}
