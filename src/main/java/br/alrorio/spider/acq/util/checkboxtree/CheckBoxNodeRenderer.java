/*
 * Tree renderer that draws CheckBoxNode leaves with one reused check box and passes every other
 * node to a standard tree renderer.
 */
package br.alrorio.spider.acq.util.checkboxtree;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Desenha as funções (CheckBoxNode) como caixas de seleção e os grupos como nós comuns.
 */
public class CheckBoxNodeRenderer implements TreeCellRenderer {

	private JCheckBox checkBox = new JCheckBox();
	private DefaultTreeCellRenderer groupRenderer = new DefaultTreeCellRenderer();

	public CheckBoxNodeRenderer() {
		checkBox.setOpaque(false);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Values that are not DefaultMutableTreeNode are used as they are.
		Object userObject = value instanceof DefaultMutableTreeNode
				? ((DefaultMutableTreeNode) value).getUserObject() : value;
		if (userObject instanceof CheckBoxNode) {
			checkBox.setText(((CheckBoxNode) userObject).getText());
			checkBox.setSelected(((CheckBoxNode) userObject).isSelected());
			// Greyed out while the tree is disabled, when the editor also refuses to edit.
			checkBox.setEnabled(tree.isEnabled());
			return checkBox;
		}
		return groupRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
				row, hasFocus);
	}
}
