package br.alrorio.spider.acq.util.misc;

/**
 * Classe com constantes que são utilizadas como entrada para o preenchimento do formulário que configura o banco de dados.
 */
public class Config
{
	
	/**
	 * Define o tipo de banco de acordo com a lista apresentada na JComboBox.
	 */
	public static String type = "dbCod";
	
	/**
	 * Variável que contém o hosting do banco de dados.
	 */
	public static String host = "dbHost";
	
	/**
	 * Variável que contém a porta de conexão no hosting do banco de dados.
	 */
	public static String port = "dbPort";
	
	/**
	 * Variável que contém o usuário para conectar ao banco de dados no hosting.
	 */
	public static String user = "dbUser";
	
	/**
	 * Variável que contém a senha para conexão ao banco de dados no hosting.
	 */
	public static String password = "dbPass";
}
