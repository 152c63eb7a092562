/*
 * Each of the three public constructors chains into a private one that builds the form. It then
 * loads the recipient list, the To field and, when given, one attachment with its name and MIME
 * type. Enviar checks the form, takes the user's first stored e-mail configuration and hands a
 * copy of the recipient list to a worker thread, which calls send once per address. Progress and
 * the final result return to the Swing event thread through invokeLater. On full success the
 * dialog and its overlay close; otherwise only the failed addresses remain as recipients, and the
 * buttons are enabled again for a retry.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.ComChannel;
import br.alrorio.spider.acq.jpa.entities.Email;
import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Invoice;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackage;
import br.alrorio.spider.acq.jpa.entities.SolicitationPackageAppend;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog that sends an e-mail through the SMTP server of the logged user's e-mail configuration:
 * the solicitation package to the selected suppliers, or a message (with the invoice, when given)
 * to the supplier contact of the communication channel. It is opened over a FadedPaneUI, which it
 * disposes when it closes.
 */
public class SendingEmailUI extends javax.swing.JDialog {

	// Declare instance variables
	private User user;
	/**
	 * The overlay under this dialog, which close disposes together with the dialog.
	 */
	private FadedPaneUI parent;
	/**
	 * Each address gets a separate message. After a partial failure this list is replaced by the
	 * failed addresses only.
	 */
	private ArrayList<String> recipients = new ArrayList<String>();
	/**
	 * Set only by the solicitation-package constructor. When it is null, send adds no Reply-To
	 * header.
	 */
	private String replyTo;
	/**
	 * Null means no file part; attachmentName and attachmentType are set along with it in
	 * setAttachment.
	 */
	private byte[] attachment;
	private String attachmentName;
	private String attachmentType;

	// Declare UI components
	private javax.swing.JButton jBBack;
	private javax.swing.JButton jBSend;
	private javax.swing.JLabel jLAttachment;
	private javax.swing.JLabel jLStatus;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextArea jTAMessage;
	private javax.swing.JTextField jTFSubject;
	private javax.swing.JTextField jTFTo;

	/**
	 * Sends the solicitation package zip to each selected supplier, with the return deadline and
	 * the reply address saved in the package.
	 */
	public SendingEmailUI(FadedPaneUI parent, boolean modal, User user,
			ArrayList<IdentifiedSupplier> suppliers, SolicitationPackage packet,
			SolicitationPackageAppend packetAppend) {
		// Builds the form first, since jTFTo, jTFSubject and jTAMessage are written below.
		this(parent, modal, user);
		// The caller passes every supplier of the project; only the selected ones receive it.
		for (IdentifiedSupplier supplier : suppliers) {
			if (supplier.isSelected()) {
				// Addresses are added as given, with no de-duplication, so a repeated address
				// receives two messages.
				recipients.add(supplier.getSupplier().getEmail());
			}
		}
		String project = packetAppend.getProject().getName();
		// Becomes the Reply-To header of every message, so answers go to the package's address.
		replyTo = packet.getEmail();
		// The file is named after the project; for example, a project called Alpha gives
		// Alpha.zip. Null package bytes leave the dialog without an attachment.
		setAttachment(packetAppend.getSolicitationPackage(), project + ".zip", "application/zip");
		// This text is for display only; sending iterates the list, not this text.
		jTFTo.setText(String.join(", ", recipients));
		jTFSubject.setText("Pacote de Solicitação de Proposta - " + project);
		// The prefilled text stays editable. The deadline and reply address come from the package,
		// and the message is signed with the user's name.
		jTAMessage.setText("Prezado(a) fornecedor(a),\n\n"
				+ "Segue em anexo o pacote de solicitação de proposta do projeto " + project + ".\n"
				+ "A proposta deve ser enviada até " + SupportFunctions.dateFormat(packet.getDeadline())
				+ " para o email " + packet.getEmail() + ".\n\n"
				+ "Atenciosamente,\n" + user.getName());
	}

	/**
	 * Sends a message typed by the user to the supplier contact of the channel.
	 */
	public SendingEmailUI(FadedPaneUI parent, boolean modal, User user, ComChannel channel) {
		this(parent, modal, user);
		// Only the supplier-side value of the channel is used. The subject and message start empty
		// for the user to type.
		recipients.add(channel.getChannelValueSupplier());
		jTFTo.setText(channel.getChannelValueSupplier());
	}

	/**
	 * As the channel message, with the invoice file attached.
	 */
	public SendingEmailUI(FadedPaneUI parent, boolean modal, User user, ComChannel channel,
			Invoice invoice) {
		this(parent, modal, user, channel);
		// The invoice bytes go through setAttachment, so a null invoice file leaves this dialog
		// like the plain channel one.
		setAttachment(invoice.getInvoice(), "Fatura.pdf", "application/pdf");
	}

	/**
	 * Every public constructor runs this first. The attachment label stays hidden unless
	 * setAttachment later receives bytes.
	 */
	private SendingEmailUI(FadedPaneUI parent, boolean modal, User user) {
		super(parent, modal);
		this.parent = parent;
		this.user = user;
		initComponents();
		jLAttachment.setVisible(false);
	}

	private void setAttachment(byte[] bytes, String name, String type) {
		// Null bytes are ignored, leaving any earlier attachment and the label state unchanged.
		if (bytes != null) {
			attachment = bytes;
			attachmentName = name;
			attachmentType = type;
			jLAttachment.setText("Anexo: " + name);
			jLAttachment.setVisible(true);
		}
	}

	/**
	 * This method initiate the visual components
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jTFTo = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jTFSubject = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTAMessage = new javax.swing.JTextArea();
		jLAttachment = new javax.swing.JLabel();
		jLStatus = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		jBSend = new javax.swing.JButton();
		jBBack = new javax.swing.JButton();

		setResizable(false);
		setUndecorated(true);
		jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));

		jLabel1.setText("Para:");
		// The recipients come from the caller's records.
		jTFTo.setEditable(false);
		// The horizontal group ignores the 14 px width, sizing the field to 560 px and letting it
		// stretch; the 30 px height is kept.
		jTFTo.setPreferredSize(new Dimension(14, 30));

		jLabel2.setText("Assunto:");
		jTFSubject.setPreferredSize(new Dimension(14, 30));

		jLabel3.setText("Mensagem:");
		jTAMessage.setColumns(20);
		jTAMessage.setLineWrap(true);
		jTAMessage.setWrapStyleWord(true);
		jTAMessage.setRows(5);
		jScrollPane1.setViewportView(jTAMessage);

		jBSend.setIcon(new IconsCollection().emailIcon());
		jBSend.setBackground(new java.awt.Color(255, 255, 255));
		jBSend.setText("Enviar");
		jBSend.setPreferredSize(new Dimension(100, 29));
		jBSend.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBSendActionPerformed(evt);
			}
		});

		jBBack.setIcon(new IconsCollection().offIcon());
		jBBack.setBackground(new java.awt.Color(255, 255, 255));
		jBBack.setText("Sair");
		jBBack.setPreferredSize(new Dimension(100, 29));
		jBBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBBackActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel1)
								.add(jTFTo, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
								.add(jLabel2)
								.add(jTFSubject, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
								.add(jLabel3)
								.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
								.add(jLAttachment))
						.addContainerGap())
				.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLStatus, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jBSend, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		// The message area is the only part that grows vertically, starting at 200 px. The status
		// label and the buttons share a centred row at the bottom.
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLabel1)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFTo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel2)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jTFSubject, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel3)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLAttachment)
						.add(12, 12, 12)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.CENTER)
								.add(jLStatus)
								.add(jBSend, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.add(jBBack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 590 x 480 box, for example at (388, 144) on a 1366 x 768 screen.
		this.setBounds((screenSize.width - 590) / 2,
				(screenSize.height - 480) / 2, 590, 480);
	}

	/**
	 * Closes this dialog and the overlay it was opened on.
	 */
	private void close() {
		// Called from Sair and after a fully successful send. Disposing the parent removes the
		// overlay the dialog was shown on.
		this.dispose();
		parent.dispose();
	}

	private void jBBackActionPerformed(ActionEvent evt) {
		close();
	}

	/**
	 * Sends one message per recipient on a thread of its own, so that the dialog keeps painting
	 * its progress text. Recipients that failed stay in the dialog for another try.
	 */
	private void jBSendActionPerformed(ActionEvent evt) {
		// The return stops before the e-mail configuration is read, so nothing is sent.
		if (!SupportFunctions.isFormFilled(jPanel1)) {
			JOptionPane.showMessageDialog(null, "Preencha todas as informações!",
					"Aviso", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// An empty result means this user has no SMTP configuration. The dialog stays open, so the
		// user can add one and press Enviar again.
		ArrayList<Email> emails = DatabaseGeneration.getInstance().getEmailConfByUser(user);
		if (emails.isEmpty()) {
			JOptionPane.showMessageDialog(null,
					"Nenhum email foi enviado. Cadastre as suas configurações de email\n"
							+ "em \"Configurações de Email\", na barra de menu, e tente novamente.",
					"Aviso", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// When the user has several configurations, only the first one is used.
		final Email email = emails.get(0);
		final String subject = jTFSubject.getText();
		final String text = jTAMessage.getText();
		// The subject, the text and a copy of the recipients are read here on the event thread.
		// The worker uses the copy, so reassigning recipients later cannot change the list it
		// walks.
		final ArrayList<String> pending = new ArrayList<String>(recipients);

		// Both buttons stay disabled while the thread runs, which blocks a second send or closing
		// midway. Only the failure path enables them again, because success closes the dialog.
		jBSend.setEnabled(false);
		jBBack.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<String> failed = new ArrayList<String>();
				for (int i = 0; i < pending.size(); i++) {
					// Counting starts at one, so with three recipients the second pass shows
					// Enviando email 2 de 3.
					final String status = "Enviando email " + (i + 1) + " de " + pending.size()
							+ ". Por favor, aguarde.";
					// The label is changed only on the event thread, so the text is handed over
					// through invokeLater.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							jLStatus.setText(status);
						}
					});
					try {
						// Any exception from one address is caught, so the remaining addresses are
						// still tried.
						send(email, pending.get(i), subject, text);
					} catch (Exception ex) {
						Logger.getLogger(SendingEmailUI.class.getName()).log(Level.SEVERE, null, ex);
						// The failed address is kept for the retry, and the cause goes only to the
						// log.
						failed.add(pending.get(i));
					}
				}
				// Runs once, after every address has been tried, on the event thread, and clears
				// the progress text first.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						jLStatus.setText("");
						if (failed.isEmpty()) {
							JOptionPane.showMessageDialog(null, "Email enviado com sucesso!",
									"Informe", JOptionPane.INFORMATION_MESSAGE);
							close();
						} else {
							// Only failed addresses are retried. With three recipients and one
							// failure, the next Enviar sends only to that one, and the To field
							// shows it.
							recipients = failed;
							jTFTo.setText(String.join(", ", failed));
							JOptionPane.showMessageDialog(null,
									"Não foi possível enviar o email para:\n" + String.join("\n", failed)
											+ "\nVerifique as configurações de email.",
									"Erro", JOptionPane.ERROR_MESSAGE);
							jBSend.setEnabled(true);
							jBBack.setEnabled(true);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Sends one message through the SMTP server of the configuration. The server is asked for
	 * authentication only when a login is configured.
	 */
	private void send(final Email email, String to, String subject, String text) throws Exception {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", email.getHost());
		properties.put("mail.smtp.port", email.getPort());
		// Connecting gives up after 30000 ms, that is 30 s, and the resulting exception marks the
		// address as failed.
		properties.put("mail.smtp.connectiontimeout", "30000");
		Session session;
		// A null or empty login sends without authentication, setting neither the auth property
		// nor an Authenticator.
		if (email.getLogin() != null && !email.getLogin().isEmpty()) {
			properties.put("mail.smtp.auth", "true");
			session = Session.getInstance(properties, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					// JavaMail calls this when the server asks for credentials, and the login and
					// password are read from the configuration at that moment.
					return new PasswordAuthentication(email.getLogin(), email.getPassword());
				}
			});
		} else {
			session = Session.getInstance(properties);
		}

		MimeMessage message = new MimeMessage(session);
		// The sender address is taken from the configuration, not from the logged user.
		message.setFrom(new InternetAddress(email.getEmail()));
		// parse accepts comma-separated addresses and throws on bad syntax, which the caller
		// records as a failed recipient.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		if (replyTo != null) {
			message.setReplyTo(InternetAddress.parse(replyTo));
		}
		message.setSubject(subject, "UTF-8");
		message.setSentDate(new Date());

		// The first part is always the typed text; the file, if any, follows as a second part.
		Multipart content = new MimeMultipart();
		MimeBodyPart body = new MimeBodyPart();
		body.setText(text, "UTF-8");
		content.addBodyPart(body);
		if (attachment != null) {
			MimeBodyPart file = new MimeBodyPart();
			file.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment, attachmentType)));
			file.setFileName(attachmentName);
			// the file goes byte for byte, whatever bytes it holds
			file.setHeader("Content-Transfer-Encoding", "base64");
			content.addBodyPart(file);
		}
		message.setContent(content);
		// Connects, sends and closes in one call, and any failure propagates out of send.
		Transport.send(message);
	}
}
