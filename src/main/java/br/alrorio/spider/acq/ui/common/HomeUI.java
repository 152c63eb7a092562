/*
 * Fills a read-only home panel with the logged user's name, e-mail and profile. When a project is
 * selected, it also shows the project's status and the state of its two acquisition phases. The
 * constructor first builds and lays out every label through initComponents and only then sets
 * their texts, so that order must stay. A project whose name is null shows only the no-project
 * line, and the status and phase labels are hidden.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tela inicial: mostra o usuário e o projeto selecionado no combo da MainUI. Enquanto nenhum
 * projeto está selecionado, a MainUI passa um Project vazio (nome nulo).
 */
public class HomeUI extends JPanel {

	public HomeUI(User user, Project project) {
		// Must run before any setText below, because the labels stay null until initComponents
		// creates them.
		initComponents();
		jLUser.setText("Usuário: " + user.getName() + " (" + user.getEmail() + ")");
		jLProfile.setText("Perfil de Acesso: " + user.getProfile().getName());
		// Only the name is tested here, so the status and phase flags of an empty project are
		// never read.
		if (project.getName() == null) {
			jLProject.setText("Projeto: nenhum projeto selecionado.");
			jLStatus.setVisible(false);
			jLPlan.setVisible(false);
			jLSelect.setVisible(false);
		} else {
			jLProject.setText("Projeto: " + project.getName());
			jLStatus.setText("Situação: " + project.getStatus());
			// Estado das fases a partir dos indicadores do projeto
			jLPlan.setText("Preparar Aquisição: " + (project.isPlanCompleted() ? "Concluída" : "Em andamento"));
			// There are three states, and the plan flag breaks the tie. If select is done the
			// label says Concluída; otherwise, if plan is done it says Em andamento; otherwise it
			// says Não iniciada. For example, plan true and select false gives Em andamento.
			jLSelect.setText("Selecionar Fornecedor: " + (project.isSelectCompleted() ? "Concluída"
					: (project.isPlanCompleted() ? "Em andamento" : "Não iniciada")));
		}
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		jLTitle = new JLabel();
		jSeparator1 = new JSeparator();
		jLUser = new JLabel();
		jLProfile = new JLabel();
		jLProject = new JLabel();
		jLStatus = new JLabel();
		jLPlan = new JLabel();
		jLSelect = new JLabel();

		jLTitle.setFont(new Font("Lucida Grande", Font.BOLD, 18));
		jLTitle.setText("Tela Inicial");

		jLProject.setFont(new Font("Lucida Grande", Font.BOLD, 13));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jLTitle)
					.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
					.add(jLUser)
					.add(jLProfile)
					.add(jLProject)
					.add(jLStatus)
					.add(jLPlan)
					.add(jLSelect))
				.addContainerGap())
		);
		// The fixed 18 px gap separates the user block from the project block. The growing bottom
		// gap keeps the labels at the top when the panel is taller than it needs to be.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jLTitle)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLUser)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLProfile)
				.add(18, 18, 18)
				.add(jLProject)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLStatus)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLPlan)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLSelect)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	// Variables declaration - do not modify
	private JLabel jLPlan;
	private JLabel jLProfile;
	private JLabel jLProject;
	private JLabel jLSelect;
	private JLabel jLStatus;
	private JLabel jLTitle;
	private JLabel jLUser;
	private JSeparator jSeparator1;
	// End of variables declaration
}
