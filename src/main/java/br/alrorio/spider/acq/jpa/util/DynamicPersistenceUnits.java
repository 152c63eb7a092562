package br.alrorio.spider.acq.jpa.util;

import javax.persistence.EntityManagerFactory;

import org.hibernate.cfg.Configuration;

/**
 * Monta em código a unidade de persistência da aplicação (não há persistence.xml): as classes
 * anotadas informadas, a conexão ao banco MySQL/MariaDB e a geração do esquema a partir das
 * entidades.
 */
public class DynamicPersistenceUnits {

	public static EntityManagerFactory createEMF(Class<?>[] classes, String host, String port,
			String dbName, String user, String password) {
		Configuration configuration = new Configuration();
		for (Class<?> classe : classes) {
			configuration.addAnnotatedClass(classe);
		}
		configuration.setProperty("hibernate.connection.driver_class", "com.mysql.cj.jdbc.Driver");
		// o banco é criado quando ainda não existe
		configuration.setProperty("hibernate.connection.url", "jdbc:mysql://" + host + ":" + port
				+ "/" + dbName + "?createDatabaseIfNotExist=true&characterEncoding=UTF-8"
				+ "&useSSL=false&allowPublicKeyRetrieval=true");
		configuration.setProperty("hibernate.connection.username", user);
		configuration.setProperty("hibernate.connection.password", password);
		configuration.setProperty("hibernate.dialect", "org.hibernate.dialect.MySQL57Dialect");
		configuration.setProperty("hibernate.hbm2ddl.auto", "update");
		// sem conexão ao banco, a geração do esquema falha e a fábrica não é criada
		configuration.setProperty("hibernate.hbm2ddl.halt_on_error", "true");
		// GenerationType.AUTO vira auto_increment em cada tabela
		configuration.setProperty("hibernate.id.new_generator_mappings", "false");
		return configuration.buildSessionFactory();
	}
}
