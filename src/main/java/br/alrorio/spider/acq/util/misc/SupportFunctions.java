package br.alrorio.spider.acq.util.misc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Funções de apoio usadas por toda a aplicação: imagens, datas, arquivos, formulários, árvore de
 * menu e o arquivo de configuração do banco de dados.
 */
public class SupportFunctions {

	/**
	 * Redimensiona o ícone mantendo a proporção, de modo que o maior lado tenha size pixels.
	 */
	public static ImageIcon resizeImage(ImageIcon icon, int size) {
		int width = icon.getIconWidth();
		int height = icon.getIconHeight();
		if (width >= height) {
			height = Math.max(1, height * size / Math.max(1, width));
			width = size;
		} else {
			width = Math.max(1, width * size / height);
			height = size;
		}
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	/**
	 * Verifica se todos os campos de texto do formulário (inclusive os de painéis internos)
	 * foram preenchidos.
	 */
	public static boolean isFormFilled(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTextComponent) {
				String text = ((JTextComponent) component).getText();
				// num campo com máscara, os caracteres fixos não contam como preenchimento
				if (component instanceof JFormattedTextField) {
					text = text.replaceAll("[^\\p{L}\\p{N}]", "");
				}
				if (text.trim().isEmpty()) {
					return false;
				}
			} else if (component instanceof Container && !isFormFilled((Container) component)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Data no formato dd/MM/yyyy; vazio quando não há data.
	 */
	public static String dateFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	/**
	 * Data e hora atuais, no formato dd/MM/yyyy - HH:mm:ss.
	 */
	public static String getHour() {
		return new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss").format(new Date());
	}

	/**
	 * Hora atual, no formato HH:mm:ss.
	 */
	public String getTimeStamp() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/**
	 * Lê todo o arquivo; null quando não há arquivo ou ele não pode ser lido.
	 */
	public static byte[] getBytesFromFile(File file) {
		if (file == null) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException ex) {
			Logger.getLogger(SupportFunctions.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}

	/**
	 * Grava os bytes num arquivo com o nome informado, numa pasta temporária própria a cada
	 * chamada; null quando não há bytes.
	 */
	public static File createFile(byte[] bytes, String fileName) {
		if (bytes == null) {
			return null;
		}
		try {
			File folder = Files.createTempDirectory("spider-acq").toFile();
			folder.deleteOnExit();
			File file = new File(folder, fileName);
			file.deleteOnExit();
			writeFile(bytes, file);
			return file;
		} catch (IOException ex) {
			Logger.getLogger(SupportFunctions.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}

	/**
	 * Grava os bytes no arquivo temporário de nome informado e o abre no visualizador do sistema.
	 */
	public static void createAndOpenTempFile(byte[] bytes, String fileName) {
		if (bytes == null) {
			JOptionPane.showMessageDialog(null, "Nenhum arquivo foi carregado.", "Aviso",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			File file = new File(System.getProperty("java.io.tmpdir"), fileName);
			writeFile(bytes, file);
			file.deleteOnExit();
			Desktop.getDesktop().open(file);
		} catch (Exception ex) {
			Logger.getLogger(SupportFunctions.class.getName()).log(Level.SEVERE, null, ex);
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void writeFile(byte[] bytes, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/**
	 * Pergunta de confirmação; true quando o usuário responde sim.
	 */
	public static boolean question(String message) {
		return JOptionPane.showConfirmDialog(null, message, "Confirmação",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Identificador de um nome para uso em URLs e nas ferramentas externas: sem acentos, em
	 * minúsculas, com hífens no lugar dos demais caracteres.
	 */
	public static String urlString(String name) {
		String text = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return text.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
	}

	/**
	 * Texto com os campos do objeto, para o registro de log. Arquivos aparecem pelo tamanho,
	 * listas são omitidas e outras entidades aparecem pelo seu identificador.
	 */
	public static String genericToString(Class<?> classe, Object obj) {
		StringBuilder text = new StringBuilder(classe.getSimpleName()).append(" [");
		String separator = "";
		for (Field field : classe.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || Collection.class.isAssignableFrom(field.getType())) {
				continue;
			}
			field.setAccessible(true);
			Object value;
			try {
				value = field.get(obj);
			} catch (IllegalAccessException ex) {
				continue;
			}
			if (value instanceof byte[]) {
				value = ((byte[]) value).length + " bytes";
			} else if (value != null && value.getClass().isAnnotationPresent(Entity.class)) {
				value = idOf(value);
			}
			text.append(separator).append(field.getName()).append("=").append(value);
			separator = ", ";
		}
		return text.append("]").toString();
	}

	private static Object idOf(Object entity) {
		for (Field field : entity.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(Id.class)) {
				field.setAccessible(true);
				try {
					return field.get(entity);
				} catch (IllegalAccessException ex) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Resumo MD5 do texto, em 32 dígitos hexadecimais minúsculos.
	 */
	public static String toMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Resumo PBKDF2 (HMAC-SHA256) da senha, como "sal:resumo" em Base64. O sal vem do resumo
	 * guardado, ou é sorteado quando este é null.
	 */
	public static String hashKey(String password, String stored) {
		try {
			byte[] salt = new byte[16];
			if (stored == null) {
				new SecureRandom().nextBytes(salt);
			} else {
				salt = Base64.getDecoder().decode(stored.split(":")[0]);
			}
			byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 120000, 256)).getEncoded();
			return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(digest);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Atualiza o rótulo do nó conforme a atividade esteja concluída ou não.
	 */
	public static void refreshTree(Class<?> classe, Object entity, DefaultMutableTreeNode node, JTree tree) {
		boolean finished;
		try {
			finished = (Boolean) classe.getMethod("isFinished").invoke(entity);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex);
		}
		String label = node.toString().replace(" (Concluído)", "");
		node.setUserObject(finished ? label + " (Concluído)" : label);
		((DefaultTreeModel) tree.getModel()).nodeChanged(node);
	}

	/**
	 * Grava no arquivo configDB.properties os dados de conexão ao banco de dados.
	 */
	public static void initConfs(String host, String port, String user, String password) {
		Properties properties = new Properties();
		properties.setProperty(Config.host, host);
		properties.setProperty(Config.port, port);
		properties.setProperty(Config.user, user);
		properties.setProperty(Config.password, password);
		try {
			OutputStream out = new FileOutputStream("configDB.properties");
			try {
				properties.store(out, "Configuração do banco de dados");
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Lê o arquivo de propriedades; vazio quando o arquivo não existe.
	 */
	public Properties getProperties(String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(fileName);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			Logger.getLogger(SupportFunctions.class.getName()).log(Level.WARNING, ex.getMessage());
		}
		return properties;
	}

	/**
	 * Máscara de CNPJ.
	 */
	public static MaskFormatter cnpjMask() {
		try {
			return new MaskFormatter("##.###.###/####-##");
		} catch (ParseException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Caminho da raiz até o nó.
	 */
	public static TreePath getPath(DefaultMutableTreeNode node) {
		return new TreePath(node.getPath());
	}
}
