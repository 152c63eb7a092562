package br.alrorio.spider.acq.ui.sysadmin;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.jpa.util.MPlan_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.RedMine_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.RedMine_Project;
import br.alrorio.spider.acq.ui.common.FadedPaneUI;
import br.alrorio.spider.acq.ui.common.MainUI;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * UI para o gerenciamento dos projetos de aquisição. Cada projeto é registrado também no Redmine
 * e na Spider-MPlan (identificador = SupportFunctions.urlString(nome)), e o combo de projetos da
 * MainUI acompanha as inclusões, alterações e exclusões.
 */
public class ManageProjectsUI extends JPanel {

	private static final String NO_PROJECT = "Selecione um Projeto...";

	private Project project;
	private Vector columns;
	private Vector data;
	private DefaultTableModel tableModel;
	private ImageIcon garbageCan;
	private ImageIcon userProject;
	private JComboBox comboProjects;
	private JTree tree;
	private User sessionUser;
	private MainUI parent;

	//Método construtor
	public ManageProjectsUI(JComboBox comboProjects, JTree tree, int x, int y, User user, MainUI parent) {
		initComponents();
		this.comboProjects = comboProjects;
		this.tree = tree;
		this.sessionUser = user;
		this.parent = parent;
		//Iniciar atributos
		this.garbageCan = new IconsCollection().garbageCanIcon();
		this.userProject = new IconsCollection().userProjectIcon();
		this.columns = new Vector();
		this.data = new Vector();
		//Configurar componentes gráficos
		this.columns.add("id");
		this.columns.add("Nome");
		this.columns.add("Alocar Usuários");
		this.columns.add("Excluir");
		this.tableModel = TableModels.modelFourColumnsWithTwoImages(this.columns, this.data);
		jTProjects.setModel(this.tableModel);
		//Recuperar dados iniciais dos projetos
		if (!(DatabaseGeneration.getInstance().getAllObject(Project.class)).isEmpty()) {
			this.loadTableData();
		}
		//Restrições para os campos da tabela
		jTProjects = TableModels.setColumnsRestrictionsTwoImages(jTProjects);
	}

	/**
	 * Atualizar os dados da tabela com os dados correntes na base de dados
	 */
	private void loadTableData() {
		//Limpar a tabela
		if (this.jTProjects.getRowCount() > 0) {
			for (int i = (this.jTProjects.getRowCount() - 1); i >= 0; i--)
				this.tableModel.removeRow(i);
		}
		//Carregar novos dados na tabela
		ArrayList projects = DatabaseGeneration.getInstance().getAllObject(Project.class);
		Iterator it = projects.iterator();
		while (it.hasNext()) {
			Project project = (Project) it.next();
			this.tableModel.addRow(new Object[] {project.getIdProject() + "", project.getName(), this.userProject, this.garbageCan});
		}
	}

	/**
	 * Verifica se já existe outro projeto com o nome informado (getProjectByName lança
	 * NoResultException quando não encontra)
	 */
	private boolean isNameTaken(String name, Project current) {
		try {
			Project stored = DatabaseGeneration.getInstance().getProjectByName(name);
			if (stored != current) {
				JOptionPane.showMessageDialog(null, "Já existe um projeto cadastrado com este nome!", "Erro", JOptionPane.ERROR_MESSAGE);
				return true;
			}
			return false;
		} catch (NoResultException ex) {
			return false;
		}
	}

	/**
	 * Altera o combo de projetos da MainUI sem avisar os seus ouvintes: uma troca de seleção feita
	 * dentro de um clique chega à MainUI com os modificadores do clique e carregaria um projeto.
	 */
	private void changeCombo(Runnable change) {
		ActionListener[] listeners = this.comboProjects.getActionListeners();
		for (ActionListener listener : listeners)
			this.comboProjects.removeActionListener(listener);
		change.run();
		for (ActionListener listener : listeners)
			this.comboProjects.addActionListener(listener);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		jTProjects = new JTable();
		jLabel1 = new JLabel();
		jTFName = new JTextField();
		jLabel2 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTADescription = new JTextArea();
		jSeparator1 = new JSeparator();
		jBSave = new JButton();
		jBUpdate = new JButton();
		jBClear = new JButton();

		setAutoscrolls(true);

		jTProjects.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		jTProjects.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		jTProjects.setFillsViewportHeight(true);
		jTProjects.setGridColor(new Color(0, 0, 0));
		jTProjects.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTProjects.setShowGrid(true);
		jTProjects.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTProjectsMouseClicked(evt);
			}
		});
		jTProjects.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTProjectsMouseMoved(evt);
			}
		});
		jScrollPane1.setViewportView(jTProjects);

		jLabel1.setText("Nome:");

		jTFName.setPreferredSize(new Dimension(14, 30));

		jLabel2.setText("Descrição:");

		jTADescription.setColumns(20);
		jTADescription.setLineWrap(true);
		jTADescription.setWrapStyleWord(true);
		jTADescription.setRows(5);
		jScrollPane2.setViewportView(jTADescription);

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
					.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE))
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
				.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
	 * Evento clique do mouse sobre a tabela de projetos
	 *
	 * @param evt
	 *        MouseEvent
	 */
	private void jTProjectsMouseClicked(MouseEvent evt) {
		// Obter posição da linha e da coluna corrente na tabela
		int line = this.jTProjects.rowAtPoint(evt.getPoint());
		int column = this.jTProjects.columnAtPoint(evt.getPoint());
		//Se existe alguma linha na tabela e a linha clicada está selecionada
		if ((this.jTProjects.getRowCount() > 0) && (this.jTProjects.isRowSelected(line))) {
			this.jBUpdate.setEnabled(true);
			//Recuperar objeto associado a linha selecionada
			this.project = DatabaseGeneration.getInstance().findById(Project.class,
					Integer.parseInt(this.tableModel.getValueAt(this.jTProjects.getSelectedRow(), 0).toString()));
			this.jTFName.setText(this.project.getName());
			this.jTADescription.setText(this.project.getDescription());
			//Penúltima coluna: alocar usuários ao projeto
			if (column == this.jTProjects.getColumnCount() - 2) {
				FadedPaneUI fadedPaneUI = new FadedPaneUI(this.parent);
				fadedPaneUI.setVisible(true);
				new AllocateUserByProjectUI(this.sessionUser, this.project).setVisible(true);
				fadedPaneUI.dispose();
			}
			//Última coluna: excluir o projeto
			if ((column == this.jTProjects.getColumnCount() - 1) && (SupportFunctions.question("Deseja excluir o projeto selecionado?"))) {
				final String name = this.project.getName();
				//Excluir primeiro nas ferramentas externas
				if (!RedMine_DatabaseConnection.deleteProject(SupportFunctions.urlString(name))) {
					JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Redmine", "Erro", JOptionPane.ERROR_MESSAGE);
				} else if (!MPlan_DatabaseConnection.deleteProject(SupportFunctions.urlString(name))) {
					//Recriar o projeto no Redmine, para não deixá-lo sem o projeto local
					RedMine_Project redMineProject = new RedMine_Project();
					redMineProject.setName(name);
					redMineProject.setDescription(this.project.getDescription());
					redMineProject.setIdentifier(SupportFunctions.urlString(name));
					RedMine_DatabaseConnection.insertProject(redMineProject);
					JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Spider-MPlan", "Erro", JOptionPane.ERROR_MESSAGE);
				} else if (DatabaseGeneration.getInstance().remove(this.project)) {
					RegisterLog.registerLog(this.sessionUser.getEmail(), "Gerenciar Projetos de Aquisição", "Excluiu", this.project.toString(this.project));
					changeCombo(new Runnable() {
						public void run() {
							// Excluído o projeto carregado, a MainUI volta ao estado sem projeto
							if (name.equals(comboProjects.getSelectedItem())) {
								if (((DefaultComboBoxModel) comboProjects.getModel()).getIndexOf(NO_PROJECT) < 0)
									comboProjects.insertItemAt(NO_PROJECT, 0);
								comboProjects.setSelectedItem(NO_PROJECT);
								tree.setModel(MenuTree.getFilledMenuTreeModelByProfile(sessionUser));
							}
							comboProjects.removeItem(name);
						}
					});
					this.jBClearActionPerformed(null);
					this.loadTableData();
				}
			}
		}
	}

	/**
	 * Evento quando o mouse se mover sobre a tabela de projetos
	 *
	 * @param evt
	 *        MouseEvent
	 */
	private void jTProjectsMouseMoved(MouseEvent evt) {
		this.jTProjects = CommonActions.setMouseCursorAction(this.jTProjects, evt);
	}

	/**
	 * Evento clique do botão Salvar Novo
	 *
	 * @param evt
	 *        ActionEvent
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		//Se o formulário está preenchido corretamente e o nome ainda não existe
		if (SupportFunctions.isFormFilled(this) && !isNameTaken(this.jTFName.getText(), null)) {
			Project project = new Project();
			project.setName(this.jTFName.getText());
			project.setDescription(this.jTADescription.getText());
			project.setStatus("Planejamento");
			project.setPlanCompleted(false);
			project.setSelectCompleted(false);
			//Objeto para inserir o projeto na base do Redmine
			RedMine_Project redMineProject = new RedMine_Project();
			redMineProject.setName(project.getName());
			redMineProject.setDescription(project.getDescription());
			redMineProject.setIdentifier(SupportFunctions.urlString(project.getName()));
			//Cadastrar primeiro nas ferramentas externas
			if (!RedMine_DatabaseConnection.insertProject(redMineProject)) {
				JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Redmine", "Erro", JOptionPane.ERROR_MESSAGE);
			} else if (!MPlan_DatabaseConnection.insertProject(SupportFunctions.urlString(project.getName()))) {
				//Desfazer o cadastro no Redmine, para não deixá-lo sem o projeto local
				RedMine_DatabaseConnection.deleteProject(redMineProject.getIdentifier());
				JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Spider-MPlan", "Erro", JOptionPane.ERROR_MESSAGE);
			} else if (DatabaseGeneration.getInstance().insert(project)) {
				//Primeira iteração de monitoramento; "Nova Iteração" numera a partir dela
				Iteration iteration = new Iteration();
				iteration.setNumber("1");
				iteration.setIterationType("monitor");
				iteration.setProject(project);
				DatabaseGeneration.getInstance().silentInsert(iteration);
				RegisterLog.registerLog(this.sessionUser.getEmail(), "Gerenciar Projetos de Aquisição", "Cadastrou", project.toString(project));
				final String name = project.getName();
				changeCombo(new Runnable() {
					public void run() {
						comboProjects.addItem(name);
					}
				});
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
		this.jTADescription.setText("");
		this.jBUpdate.setEnabled(false);
	}

	/**
	 * Evento clique do botão Alterar. No Redmine o nome e o identificador acompanham o novo nome.
	 *
	 * @param evt
	 *        ActionEvent
	 */
	private void jBUpdateActionPerformed(ActionEvent evt) {
		//Verificar se o formulário está totalmente preenchido
		if (SupportFunctions.isFormFilled(this) && !isNameTaken(this.jTFName.getText(), this.project)) {
			final String oldName = this.project.getName();
			final String newName = this.jTFName.getText();
			//Objeto para renomear o projeto no Redmine, achado pelo identificador antigo
			RedMine_Project redMineProject = new RedMine_Project();
			redMineProject.setName(newName);
			redMineProject.setIdentifier(SupportFunctions.urlString(newName));
			//Alterar primeiro nas ferramentas externas; o projeto só muda se elas aceitarem
			if (!RedMine_DatabaseConnection.updateProject(redMineProject, SupportFunctions.urlString(oldName))) {
				JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Redmine", "Erro", JOptionPane.ERROR_MESSAGE);
			} else if (MPlan_DatabaseConnection.updateProject(SupportFunctions.urlString(newName), SupportFunctions.urlString(oldName))) {
				this.project.setName(newName);
				this.project.setDescription(this.jTADescription.getText());
				if (DatabaseGeneration.getInstance().update(this.project)) {
					RegisterLog.registerLog(this.sessionUser.getEmail(), "Gerenciar Projetos de Aquisição", "Alterou", this.project.toString(this.project));
					changeCombo(new Runnable() {
						public void run() {
							int index = ((DefaultComboBoxModel) comboProjects.getModel()).getIndexOf(oldName);
							if ((index >= 0) && !oldName.equals(newName)) {
								boolean selected = oldName.equals(comboProjects.getSelectedItem());
								comboProjects.insertItemAt(newName, index);
								if (selected)
									comboProjects.setSelectedItem(newName);
								comboProjects.removeItem(oldName);
							}
						}
					});
					this.loadTableData();
					this.jBClearActionPerformed(evt);
				}
			} else {
				//Desfazer a alteração no Redmine, para que ele siga com o nome local
				redMineProject.setName(oldName);
				redMineProject.setIdentifier(SupportFunctions.urlString(oldName));
				RedMine_DatabaseConnection.updateProject(redMineProject, SupportFunctions.urlString(newName));
				JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Spider-MPlan", "Erro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// Variables declaration - do not modify
	private JButton jBClear;
	private JButton jBSave;
	private JButton jBUpdate;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JTextArea jTADescription;
	private JTextField jTFName;
	private JTable jTProjects;
	// End of variables declaration

}
