/*
 * Runs a GreenMail SMTP server on a free local port for each test and sends to it through
 * SendMail. It then reads what arrived: recipients, subject and body charsets, attachments, and
 * the login when authentication is set.
 */
package garralin.mail;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class SendMailTest {
	GreenMail greenMail;

	@Before
	public void start() {
		// Port 0 makes GreenMail bind a free port, which is read back below once started.
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// SendMail names only the host; the port comes from the JVM's mail settings
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
	}

	@After
	public void stop() {
		greenMail.stop();
	}

	@Test
	public void sendsToCcAndBccWithAttachments() throws Exception {
		File file = File.createTempFile("report", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("file body".getBytes("UTF-8"));
		out.close();

		SendMail mail = new SendMail();
		mail.setSmtp("127.0.0.1");
		assertTrue(mail.setFrom("boss@localhost", "老闆", "UTF-8"));
		assertTrue(mail.addTo("ann@localhost"));
		assertTrue(mail.addCC("bob@localhost", "Bob"));
		assertTrue(mail.addBCC("carl@localhost"));
		// An invalid address is refused with false and adds no recipient, so only three copies
		// arrive below.
		assertFalse(mail.addTo("not an address"));
		mail.setSubject("月報", "Big5");
		mail.setMsgCharset("UTF-8");
		mail.addMsg("第一行");
		mail.addFile(file);
		mail.addFile("資料.bin", new byte[] { 1, 2, 3 });
		mail.sendMail();

		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so To, CC and BCC give three messages.
		assertEquals(3, received.length);
		MimeMessage message = received[0];
		assertEquals("月報", message.getSubject());
		assertEquals(1, message.getRecipients(Message.RecipientType.CC).length);
		Multipart parts = (Multipart) message.getContent();
		assertEquals(3, parts.getCount());
		// addMsg is expected to end the text with a newline.
		assertEquals("第一行\n", parts.getBodyPart(0).getContent());
		assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
		// The Chinese file name travels MIME-encoded and is decoded before comparing.
		assertEquals("資料.bin", MimeUtility.decodeText(parts.getBodyPart(2).getFileName()));
	}

	@Test
	public void logsInWhenAuthIsSet() throws Exception {
		greenMail.setUser("ann@localhost", "ann", "secret");
		SendMail mail = new SendMail();
		mail.setSmtp("127.0.0.1");
		mail.setFrom("ann@localhost");
		mail.addTo("bob@localhost");
		mail.setSubject("hi");
		mail.addMsg("plain");
		// Authentication is set after the message is built, and the send succeeds only if the
		// login as the user set on GreenMail works.
		mail.setAuth("true", "ann", "secret");
		mail.sendMail();
		assertEquals("hi", greenMail.getReceivedMessages()[0].getSubject());
	}
}
