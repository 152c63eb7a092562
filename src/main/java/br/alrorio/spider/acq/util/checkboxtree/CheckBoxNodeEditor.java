/*
 * Tree cell editor that toggles one role leaf with a single click. Editing starts only on a mouse
 * event over a CheckBoxNode while the tree is enabled. One shared check box is loaded with the
 * node's text and state. Its action writes the new state into the node and ends editing right
 * away, and the node itself is returned as the edited value.
 */
package br.alrorio.spider.acq.util.checkboxtree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Marca e desmarca uma função com um clique; a edição termina no mesmo clique, e o valor editado
 * é o próprio CheckBoxNode com o novo estado.
 */
public class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 1L;

	private JTree tree;
	private JCheckBox checkBox = new JCheckBox();
	/**
	 * Node being edited, set by getTreeCellEditorComponent and updated by the check box action.
	 */
	private CheckBoxNode node;

	public CheckBoxNodeEditor(JTree tree) {
		this.tree = tree;
		checkBox.setOpaque(false);
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The node is updated before editing stops, so getCellEditorValue already returns
				// it with the new state.
				node.setSelected(checkBox.isSelected());
				stopCellEditing();
			}
		});
	}

	public Object getCellEditorValue() {
		return node;
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent) || !tree.isEnabled()) {
			return false;
		}
		MouseEvent mouseEvent = (MouseEvent) event;
		TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
		// Assumes tree nodes are DefaultMutableTreeNode. Group nodes and clicks outside any row
		// (null path) are not editable.
		return path != null && ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject() instanceof CheckBoxNode;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row) {
		// isCellEditable has already limited editing to CheckBoxNode user objects, so this cast
		// holds.
		node = (CheckBoxNode) ((DefaultMutableTreeNode) value).getUserObject();
		checkBox.setText(node.getText());
		checkBox.setSelected(node.isSelected());
		return checkBox;
	}
}
