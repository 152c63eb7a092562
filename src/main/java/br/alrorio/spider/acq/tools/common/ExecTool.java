package br.alrorio.spider.acq.tools.common;

import br.alrorio.spider.acq.jpa.entities.Project;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Inicia as ferramentas externas (OSRMT e OpenProj) como processos, com os argumentos informados,
 * a partir da pasta de trabalho da aplicação. Os chamadores já executam em uma thread própria, e
 * aqui se espera o término do processo.
 */
public class ExecTool {

	public static void startTool(String[] command) {
		try {
			if (new ProcessBuilder(command).inheritIO().start().waitFor() == 0) {
				return;
			}
		} catch (Exception ex) {
			Logger.getLogger(ExecTool.class.getName()).log(Level.SEVERE, null, ex);
		}
		JOptionPane.showMessageDialog(null, "Não foi possível iniciar a ferramenta.", "Erro",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * O cronograma do projeto fica no arquivo passado ao OpenProj, na pasta OpenProj.
	 */
	public static void runOpenProjArgs(String[] command, Project project) {
		new File("OpenProj").mkdirs();
		startTool(command);
	}
}
