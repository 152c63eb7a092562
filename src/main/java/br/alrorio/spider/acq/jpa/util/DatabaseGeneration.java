package br.alrorio.spider.acq.jpa.util;

import br.alrorio.spider.acq.jpa.entities.Assessment;
import br.alrorio.spider.acq.jpa.entities.Attendant;
import br.alrorio.spider.acq.jpa.entities.Checklist;
import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.Config;
import br.alrorio.spider.acq.jpa.entities.ContractFinal;
import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.jpa.entities.DecisionMaking;
import br.alrorio.spider.acq.jpa.entities.Deliverable;
import br.alrorio.spider.acq.jpa.entities.DeliverableAccepted;
import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.EndProject;
import br.alrorio.spider.acq.jpa.entities.ExpectationAndResponsibility;
import br.alrorio.spider.acq.jpa.entities.Factor;
import br.alrorio.spider.acq.jpa.entities.Function;
import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.InsertionPlan;
import br.alrorio.spider.acq.jpa.entities.Interface;
import br.alrorio.spider.acq.jpa.entities.Invoice;
import br.alrorio.spider.acq.jpa.entities.IssueAssessment;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.KickOff;
import br.alrorio.spider.acq.jpa.entities.Need;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.jpa.entities.Profile;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Requirement;
import br.alrorio.spider.acq.jpa.entities.Responsibility;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.RiskPerIteration;
import br.alrorio.spider.acq.jpa.entities.SelectedArtifact;
import br.alrorio.spider.acq.jpa.entities.SelectedProcess;
import br.alrorio.spider.acq.jpa.entities.Skill;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.jpa.entities.Stakeholder;
import br.alrorio.spider.acq.jpa.entities.Strategy;
import br.alrorio.spider.acq.jpa.entities.Supplier;
import br.alrorio.spider.acq.jpa.entities.SystemLog;
import br.alrorio.spider.acq.jpa.entities.TechnicalViability;
import br.alrorio.spider.acq.jpa.entities.Technique;
import br.alrorio.spider.acq.jpa.entities.TermsUnderstandment;
import br.alrorio.spider.acq.jpa.entities.TestCase;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.UserByProject;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.swing.JOptionPane;

import org.hibernate.exception.ConstraintViolationException;

public class DatabaseGeneration{
	
	private Pattern pt = Pattern.compile("'.*?'"); // captura os trechos entre aspas simples da mensagem SQL
	private Matcher m;
	private static DatabaseGeneration databaseGenerationInstance = null;
	private final Class<?>[] CLASSES = { 
		Supplier.class, Function.class, Profile.class, 
		Project.class, OrganizationalUnit.class, User.class, 
		Need.class, Skill.class, Stakeholder.class, FunctionByProject.class, 
		Requirement.class, TechnicalViability.class, Strategy.class, Technique.class, 
		TestCase.class, Assessment.class,
		Factor.class, Risk.class, Deliverable.class, Responsibility.class, 
		IdentifiedSupplier.class, ExpectationAndResponsibility.class,
		ContractTerms.class, TermsUnderstandment.class, ContractFinal.class,
		Email.class, SystemLog.class, SolicitationPackage.class, InsertionPlan.class, KickOff.class, ComChannel.class,
		Interface.class, SelectedArtifact.class, VerProduct.class, ValProduct.class, SelectedProcess.class, Iteration.class,
		RiskPerIteration.class, DeliverableAccepted.class, Invoice.class, Checklist.class, 
		Attendant.class, Config.class, UserByProject.class, EndProject.class, IssueAssessment.class, 
		DecisionMaking.class, SolicitationPackageAppend.class
	};
	private SupportFunctions supportFunctions;
	private Properties p;

	private static EntityManagerFactory emf = null; // fábrica que irá gerenciar todos os gerenciadores de entidade da aplicação
	private EntityManager em = null; // gerenciador de entidades pelo qual todas as operações com a entidade JPA pode ser feita
	
	private DatabaseGeneration(){
		// carregar o arquivo de configuração
		supportFunctions = new SupportFunctions();
		p = supportFunctions.getProperties("configDB.properties");
		
		// PEGAR OS DADOS DA CONFIGURACAO
		String host = p.getProperty(br.alrorio.spider.acq.util.misc.Config.host); // variável do banco, host, porta, o nome do banco, o usuário de acesso e a senha
		String port = p.getProperty(br.alrorio.spider.acq.util.misc.Config.port);
		String DBname = "SPIDER_ACQ";
		String DBUser = p.getProperty(br.alrorio.spider.acq.util.misc.Config.user);
		String DBpassword = p.getProperty(br.alrorio.spider.acq.util.misc.Config.password);
		
		emf = DynamicPersistenceUnits.createEMF(CLASSES, host, port, DBname, DBUser, DBpassword); // gerenciamento de entidades persistidas (CLASSES), de acordo com o tipo de banco de dados e os parâmetros
		em = emf.createEntityManager(); // gerenciador de entidades
	}
	
	public static synchronized DatabaseGeneration getInstance(){
		if(emf == null || !emf.isOpen()){ // se a fabrica de gerenciadores de entidade não existir ou não estiver aberta
			databaseGenerationInstance = new DatabaseGeneration(); // instancia uma nova forma de gerenciar uma entidade
		}
		return databaseGenerationInstance;
	}
	
	public boolean insert(Object o){ // método para inserção
		boolean error = true; // checar se houve erro no processo

		try {
			em.getTransaction().begin(); // inicia a operação de gerenciamento e recebe a transação
			em.persist(o); // persiste o objeto informado
			em.getTransaction().commit(); // comita a operação finalizando a transação
			em.refresh(o); // relê o objeto gravado, para que suas listas venham do banco quando lidas
			JOptionPane.showMessageDialog(null, "Operação realizada com sucesso!", "Informe", JOptionPane.INFORMATION_MESSAGE);
		} catch (PersistenceException e) { // caso ocorra alguma exceção de persistência, como a de um valor já existente
			if (e.getCause() instanceof ConstraintViolationException) { // se a causa da exceção é uma violação de restrição de chave, entre outras
				String[] mensagem = new String[2];
				int i = 0;
				
				ConstraintViolationException ex = (ConstraintViolationException) e.getCause(); // pega a causa no formato da biblioteca
				m = pt.matcher(ex.getSQLException().toString());
				
				while (m.find() && i < mensagem.length) { // enquanto houverem mensagens a serem apresentadas
					mensagem[i] = m.group();
					i++;
				}
				
				JOptionPane.showMessageDialog(null, "Entrada duplicada " + mensagem[0] + ". Campo " + mensagem[1] +" não pode conter valores já cadastrados.", "Erro", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
			}
			em.getTransaction().rollback(); // anula a transação e as alterações geradas pela mesma operação
			error = false;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
			em.getTransaction().rollback();
			error = false;
		}

		return error;
	}
	
	public boolean silentInsert(Object o){
		boolean error = true;

		try {
			em.getTransaction().begin(); // inicia a operação de gerenciamento e recebe a transação
			em.persist(o); // persiste o objeto informado
			em.getTransaction().commit(); // comita a operação finalizando a transação
			em.refresh(o); // relê o objeto gravado, para que suas listas venham do banco quando lidas
		} catch (PersistenceException e) {
			if (e.getCause() instanceof ConstraintViolationException) { // se a causa da exceção é uma violação de restrição de chave, entre outras
				String[] mensagem = new String[2];
				int i = 0;
				
				ConstraintViolationException ex = (ConstraintViolationException) e.getCause(); // pega a causa no formato da biblioteca
				m = pt.matcher(ex.getSQLException().toString());
				
				while (m.find() && i < mensagem.length) { // enquanto houverem mensagens a serem apresentadas
					mensagem[i] = m.group();
					i++;
				}
			}
			em.getTransaction().rollback(); // anula a transação e as alterações geradas pela mesma operação
			error = false;
		} catch (Exception e) {
			e.printStackTrace();
			em.getTransaction().rollback();
			error = false;
		}

		return error;
	}

	public boolean remove(Object o){ // método para apagar
		boolean error = true;

		try {
			em.getTransaction().begin(); // inicia a operação de gerenciamento e recebe a transação
            em.remove(o); // remove o objeto
            em.getTransaction().commit(); // comita a operação finalizando a transação
            JOptionPane.showMessageDialog(null, "Operação realizada com sucesso!", "Informe", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
			em.getTransaction().rollback();
			error = false;
		}

		return error;
	}
	
	public boolean silentRemove(Object o){
		boolean error = true;

		try {
			em.getTransaction().begin(); // inicia a operação de gerenciamento e recebe a transação
            em.remove(o); // remove o objeto
            em.getTransaction().commit(); // comita a operação finalizando a transação
		} catch (Exception e) {
			em.getTransaction().rollback();
			error = false;
		}

		return error;
	}
	
	public boolean update(Object o){ // método para atualizar
		try {
			em.getTransaction().begin(); // inicia a operação de gerenciamento e recebe a transação
			em.merge(o); // atualiza o objeto
			em.getTransaction().commit(); // comita a operação finalizando a transação
			JOptionPane.showMessageDialog(null, "Operação realizada com sucesso!", "Informe", JOptionPane.INFORMATION_MESSAGE);
			return true;
		} catch (PersistenceException e) {
			if (e.getCause() instanceof ConstraintViolationException) { // se a causa da exceção é uma violação de restrição de chave, entre outras
				String[] mensagem = new String[2];
				int i = 0;
				
				ConstraintViolationException ex = (ConstraintViolationException) e.getCause();
				m = pt.matcher(ex.getSQLException().toString());
				
				while (m.find() && i < mensagem.length) { // enquanto houverem mensagens a serem apresentadas
					mensagem[i] = m.group();
					i++;
				}
				JOptionPane.showMessageDialog(null, "Entrada duplicada " + mensagem[0] + ". Campo " + mensagem[1] +" não pode conter valores já cadastrados.", "Erro", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
			}
			em.getTransaction().rollback(); // anula a transação e as alterações geradas pela mesma operação
			return false;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação", "Erro", JOptionPane.ERROR_MESSAGE);
			em.getTransaction().rollback();
			return false;
		}
	}
	
	public boolean silentUpdate(Object o){ // método para atualizar
		try {
			em.getTransaction().begin(); // inicia a operação de gerenciamento e recebe a transação
			em.merge(o); // atualiza o objeto
			em.getTransaction().commit(); // comita a operação finalizando a transação
			return true;
		} catch (PersistenceException e) {
			if (e.getCause() instanceof ConstraintViolationException) { // se a causa da exceção é uma violação de restrição de chave, entre outras
				String[] mensagem = new String[2];
				int i = 0;
				
				ConstraintViolationException ex = (ConstraintViolationException) e.getCause();
				m = pt.matcher(ex.getSQLException().toString());
				
				while (m.find() && i < mensagem.length) { // enquanto houverem mensagens a serem apresentadas
					mensagem[i] = m.group();
					i++;
				}
			}
			em.getTransaction().rollback(); // anula a transação e as alterações geradas pela mesma operação
			return false;
		} catch (Exception e) {
			em.getTransaction().rollback();
			return false;
		}
	}
	
	public <T> T findById(Class<T> classe, int id){ // encontra um objeto de acordo com a identificação dele passada
		return (T) em.find(classe, id);
	}
	
	public <T> ArrayList<T> getAllObject(Class<T> classe){ // recupera todos os objetos de uma tabela
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classe.getName());
		buffer.append(" a");
	
		Query q = em.createQuery(buffer.toString());
		Collection<T> c = q.getResultList();
		ArrayList<T> set = new ArrayList<T>(c);
		
		buffer = null;
		return set;
	}
	
	
	public <T> ArrayList<T> getAllObject(Class<T> classe, String orderBy){ // recupera todos os objetos de uma tabela
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classe.getName());
		buffer.append(" a order by ");
		buffer.append(orderBy);
		
		Query q = em.createQuery(buffer.toString());
		Collection<T> c = (Collection<T>)q.getResultList();
		ArrayList<T> objectSet = new ArrayList<T>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public Profile getProfileByName(String name){ // busca uma Profile pelo seu nome
		Query q = em.createQuery("select i from "+ Profile.class.getName() +" i where (i.name) like :name");
		q.setParameter("name", name);
		return (Profile) (q.getSingleResult());
	}
	
	public Project getProjectByName(String name){ // busca um Project pelo seu nome
		Query q = em.createQuery("select i from "+ Project.class.getName() +" i where (i.name) like :name");
		q.setParameter("name", name);
		return (Project) q.getSingleResult();
	}
	
	public Supplier getSupplierByCnpj(String cnpj){ // busca um Supplier pelo seu CNPJ
		Query q = em.createQuery("select i from "+ Supplier.class.getName() +" i where (i.cnpj) like :cnpj");
		q.setParameter("cnpj", cnpj);
		return (Supplier) q.getSingleResult();
	}
	
	public Skill getSkillByName(String name){ // busca uma habilidade pelo seu nome
		Query q = em.createQuery("select i from "+ Skill.class.getName() +" i where (i.name) like :name");
		q.setParameter("name", name);
		return (Skill) q.getSingleResult();
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<FunctionByProject> getFunctionByNameAndProject(String name, Project project){ // busca uma Function pelo seu nome e projeto
		Query q = em.createQuery("select i from "+ FunctionByProject.class.getName() +" i where (i.function) like :function and (i.project) = :project");
		q.setParameter("function", name);
		q.setParameter("project", project);
		return (ArrayList<FunctionByProject>) q.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Checklist> getChecklistFunctionAndProject(String function, Project project){ // busca um Checklist pelo nome da Function e o projeto
		Query q = em.createQuery("select i from "+ Checklist.class.getName() +" i where (i.function) like :function and (i.project) = :project");
		q.setParameter("function", function);
		q.setParameter("project", project);
		return (ArrayList<Checklist>) q.getResultList();
	}
	
	public ArrayList<FunctionByProject> getFunctionByNameAndProjectAndIteration(String name, Project project, Iteration iteration){ // busca uma Function pelo seu nome, projeto e iteração
		Query q = em.createQuery("select i from "+ FunctionByProject.class.getName() +" i where (i.function) like :function and (i.project) = :project and (i.iteration) = :iteration");
		q.setParameter("function", name);
		q.setParameter("project", project);
		q.setParameter("iteration", iteration);
		return (ArrayList<FunctionByProject>) q.getResultList();
	}
	
	public ArrayList<Checklist> getChecklistByFunctionAndProjectAndIteration(String function, Project project, Iteration iteration){ // busca um Checklist pelo nome da Function, projeto e iteração
		Query q = em.createQuery("select i from "+ Checklist.class.getName() +" i where (i.function) like :function and (i.project) = :project and (i.iteration) = :iteration");
		q.setParameter("function", function);
		q.setParameter("project", project);
		q.setParameter("iteration", iteration);
		return (ArrayList<Checklist>) q.getResultList();
	}
	
	public <T> ArrayList<T> getObjectByProject(Class<T> classes, Project project){ // retorna todos os objetos de uma determinada tabela baseado no projeto
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classes.getName());
		buffer.append(" a where (a.project) = :project");
		
		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project); // parâmetro a ser substituído
		Collection c = (Collection) q.getResultList(); // lista dos resultados
		ArrayList<T> objectSet = new ArrayList<T>(c); // lista com os objetos resultados
		
		buffer = null;
		return objectSet;
	}
	
	public <T> ArrayList<T> getObjectByProject(Class<T> classes, Project project, String orderBy){ // retorna todos os objetos de uma determinada tabela baseado no projeto, ordenados
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classes.getName());
		buffer.append(" a where project = :project");
		buffer.append(" order by ");
		buffer.append(orderBy);

		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		Collection<T> c = (Collection<T>)q.getResultList();
		ArrayList<T> objectSet = new ArrayList<T>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public Iteration getIterationByProject(Project project, String iteration, String type){ // retorna a iteração do projeto de acordo com o número e o tipo
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(Iteration.class.getName());
		buffer.append(" a where project = :project");
		buffer.append(" and iteration_number = :iteration");
		buffer.append(" and iteration_type = :type");
		
		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		q.setParameter("iteration", iteration);
		q.setParameter("type", type);
		buffer = null;
		return (Iteration) q.getSingleResult();
	}
	
	public <T> ArrayList<T> getObjectByProjectAndIteration(Class<T> classes, Project project, Iteration iteration){ // retorna todos os objetos de uma determinada tabela baseado no projeto e na iteração
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classes.getName());
		buffer.append(" a where (a.project) = :project");
		buffer.append(" and (a.iteration) = :iteration");

		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		q.setParameter("iteration", iteration);
		Collection c = (Collection) q.getResultList();
		ArrayList<T> objectSet = new ArrayList<T>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public <T> ArrayList<T> getObjectByRiskAndIteration(Class<T> classes, Risk risk, Iteration iteration){ // retorna todos os objetos de uma determinada tabela baseado no risco e na iteração
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classes.getName());
		buffer.append(" a where (a.risk) = :risk");
		buffer.append(" and (a.iteration) = :iteration");

		Query q = em.createQuery(buffer.toString());
		q.setParameter("risk", risk);
		q.setParameter("iteration", iteration);
		Collection c = (Collection) q.getResultList();
		ArrayList<T> objectSet = new ArrayList<T>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public User getUserByEmail(String email){ // retorna o usuário de acordo com o e-mail solicitado
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(User.class.getName());
		buffer.append(" a where (a.email) = :email");
		
		Query q = em.createQuery(buffer.toString());
		q.setParameter("email", email);

		return (User) q.getSingleResult();
	}
	
	public ArrayList<Email> getEmailConfByUser(User user){ // retorna as configurações de e-mail do usuário
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(Email.class.getName());
		buffer.append(" a where (a.user) = :user");

		Query q = em.createQuery(buffer.toString());
		q.setParameter("user", user);
		Collection c = (Collection) q.getResultList();
		ArrayList<Email> objectSet = new ArrayList<Email>(c);
	
		return objectSet;
	}
	
	public User getUserByEmailAndPassword(String email, String password) throws Exception{ // retorna o usuário de acordo com o e-mail e a senha
		User user = getUserByEmail(email);
		if (!user.isKey(password)) {
			throw new NoResultException();
		}
		return user;
	}
	
	public ArrayList<IdentifiedSupplier> getIdentifiedSuppliersByProject(Project project, boolean selected){ // retorna lista das propostas selecionadas (ou não selecionadas) no projeto
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(IdentifiedSupplier.class.getName());
		buffer.append(" a where project = :project");
		buffer.append(" and is_selected = " + (selected ? 1 : 0));
		
		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		Collection c = (Collection) q.getResultList();
		ArrayList<IdentifiedSupplier> objectSet = new ArrayList<IdentifiedSupplier>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public ArrayList<IdentifiedSupplier> getProposalByProjectAndSupplier(Project project, Supplier supplier){ // retorna todos os objetos de uma determinada tabela baseado no projeto e no fornecedor
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(IdentifiedSupplier.class.getName());
		buffer.append(" a where (a.project) = :project");
		buffer.append(" and (a.supplier) = :supplier");

		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		q.setParameter("supplier", supplier);
		Collection c = (Collection) q.getResultList();
		ArrayList<IdentifiedSupplier> objectSet = new ArrayList<IdentifiedSupplier>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public ArrayList<ContractTerms> getProposalByProjectAndIdentifiedSupplier(Project project, IdentifiedSupplier supplier){ // retorna os termos de contrato baseados no projeto e na proposta selecionada
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(ContractTerms.class.getName());
		buffer.append(" a where project = :project");
		buffer.append(" and select_proposal = :supplier");

		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		q.setParameter("supplier", supplier);
		Collection c = (Collection) q.getResultList();
		ArrayList<ContractTerms> objectSet = new ArrayList<ContractTerms>(c);
		
		buffer = null;
		return objectSet;
	}
	
	public <T> ArrayList<T> getObjectByProjectAndIdentifiedSupplier(Class<T> classes, Project project, IdentifiedSupplier supplier){ // retorna todos os objetos de uma determinada tabela baseado no projeto e na proposta selecionada
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(classes.getName());
		buffer.append(" a where project = :project");
		buffer.append(" and select_proposal = :supplier");
		
		Query q = em.createQuery(buffer.toString());
		q.setParameter("project", project);
		q.setParameter("supplier", supplier);
		Collection c = q.getResultList();
		ArrayList objectSet = new ArrayList(c);
		
		buffer = null;
		return objectSet;
	}
	
	public ArrayList<SystemLog> getSystemLogsPerField(String field, String hint){ // retorna os logs do sistema cujo campo informado contém o trecho buscado
		StringBuffer buffer = new StringBuffer("select a from ");
		buffer.append(SystemLog.class.getName());
		buffer.append(" a where ");
		buffer.append(field);
		buffer.append(" like :hint");
		
		Query q = em.createQuery(buffer.toString());
		q.setParameter("hint", "%" + hint + "%");
		Collection c = (Collection) q.getResultList();
		ArrayList<SystemLog> objectSet = new ArrayList<SystemLog>(c);
		
		buffer = null;
		return objectSet;
	}
}
