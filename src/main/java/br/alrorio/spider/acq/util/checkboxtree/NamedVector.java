package br.alrorio.spider.acq.util.checkboxtree;

import java.util.Vector;

/**
 * Grupo de nós da árvore de funções; a árvore mostra o grupo pelo seu nome.
 */
public class NamedVector extends Vector<Object> {

	private static final long serialVersionUID = 1L;

	private String name;

	public NamedVector(String name, Object elements[]) {
		this.name = name;
		for (Object element : elements) {
			add(element);
		}
	}

	@Override
	public synchronized String toString() {
		return name;
	}
}
