/*
 * Sends one SMTP mail per call. sendMail builds the session properties and authenticates with the
 * user and password given to the constructor. It then addresses a MIME message and either sets a
 * plain UTF-8 body or wraps the body and one file in a multipart before handing it to
 * Transport.send. The method is synchronized, so sends through one instance run one at a time.
 */
package com.ws.mobile.otcmami.mail;

import android.content.Context;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends the app's mails over SMTP. The server is Gmail's unless the system properties
 * otcmami.smtp.host, otcmami.smtp.port and otcmami.smtp.tls point elsewhere.
 */
public class GMailSender {
	private final String user;
	private final String password;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * Attaches filePath when fromFile is true, the context's private data.oct when it is false,
	 * and nothing when both filePath and context are null. Throws when sending fails.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients,
			String filePath, Context context, boolean fromFile) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("otcmami.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("otcmami.smtp.port", "587"));
		props.put("mail.smtp.starttls.enable", System.getProperty("otcmami.smtp.tls", "true"));
		props.put("mail.smtp.auth", "true");
		// A new Session is built on each call, so a change to the otcmami.smtp system properties
		// takes effect on the next send.
		Session session = Session.getInstance(props, new javax.mail.Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		// InternetAddress.parse accepts a comma-separated list, so recipients may hold several
		// addresses.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject, "UTF-8");
		message.setSentDate(new Date());

		// With fromFile true, a null filePath means no attachment even when context is set. A
		// plain recommendation mail is sent this way.
		String attachment = fromFile ? filePath
				: context != null ? context.getFilesDir() + "/data.oct" : null;
		if (attachment == null) {
			message.setText(body, "UTF-8");
		} else {
			Multipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body, "UTF-8");
			multipart.addBodyPart(text);
			MimeBodyPart file = new MimeBodyPart();
			file.setDataHandler(new DataHandler(new FileDataSource(attachment)));
			// The part is named data.oct whatever file the attachment path points to; the file
			// itself is read only when the message is sent.
			file.setFileName("data.oct");
			multipart.addBodyPart(file);
			message.setContent(multipart);
		}
		Transport.send(message);
	}
}
