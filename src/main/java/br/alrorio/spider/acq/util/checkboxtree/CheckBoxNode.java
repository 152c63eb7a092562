package br.alrorio.spider.acq.util.checkboxtree;

/**
 * Folha marcável da árvore de funções de um perfil: o rótulo da função e se está marcada.
 */
public class CheckBoxNode {

	private String text;
	private boolean selected;

	public CheckBoxNode(String text, boolean selected) {
		this.text = text;
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
