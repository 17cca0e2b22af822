/*
 * Collects the parts of one email (sender, recipient lists, subject, body lines, attachments and
 * SMTP settings) through setters and add methods, then builds and sends a MIME message in
 * sendMail. The address methods wrap each string in an InternetAddress and report a bad address as
 * false instead of throwing. sendMail puts the text body first in a multipart message, then the
 * file attachments, then the byte-array attachments, connects the transport with or without
 * credentials, and sends to every TO, CC and BCC address. After a send attempt only the attachment
 * lists are emptied, so reusing the object sends the same recipients, subject and body lines
 * again.
 */
package garralin.mail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

public class SendMail {
    private InternetAddress from = null;
    private ArrayList to = new ArrayList();
    private ArrayList cc = new ArrayList();
    private ArrayList bcc = new ArrayList();
    private ArrayList message = new ArrayList();
    private ArrayList file = new ArrayList();
    /**
     * Holds finished MimeBodyPart objects from addFile(String, byte[]), while the file list holds
     * File objects that become parts only inside sendMail.
     */
    private ArrayList byteArray = new ArrayList();
    private String subject = "";
    /**
     * An empty string for either charset, or for ContentType, means sendMail skips that setting
     * and uses the plain setter.
     */
    private String subject_charset = "";
    private String sendMsg_charset = "";
    private String smtphost = "";
    private String mailer = "";
    private String protocol = "smtp";
    /**
     * Any non-empty useAuth makes sendMail log in with user and pass, and the same string is
     * written as the mail.smtp.auth property.
     */
    private String useAuth = "";
    private String user = "";
    private String pass = "";
    private String ContentType = "";

    public void setSmtp(String smtphost) {
        this.smtphost = smtphost;
    }

    /**
     * Returns false when the address cannot be built, and the earlier sender then stays in place.
     */
    public boolean setFrom(String from) {
        try {
            this.from = new InternetAddress(from);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * The personal-name overloads can also fail on an unsupported encoding, which is reported as
     * false too.
     */
    public boolean setFrom(String from, String personal) {
        try {
            this.from = new InternetAddress(from, personal);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean setFrom(String from, String personal, String charset) {
        try {
            this.from = new InternetAddress(from, personal, charset);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * A failed build adds nothing, so a false return leaves the recipients already added
     * untouched.
     */
    public boolean addTo(String to) {
        try {
            this.to.add(new InternetAddress(to));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addTo(String to, String personal) {
        try {
            this.to.add(new InternetAddress(to, personal));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addTo(String to, String personal, String charset) {
        try {
            this.to.add(new InternetAddress(to, personal, charset));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addCC(String cc) {
        try {
            this.cc.add(new InternetAddress(cc));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addCC(String cc, String personal) {
        try {
            this.cc.add(new InternetAddress(cc, personal));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addCC(String cc, String personal, String charset) {
        try {
            this.cc.add(new InternetAddress(cc, personal, charset));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addBCC(String bcc) {
        try {
            this.bcc.add(new InternetAddress(bcc));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addBCC(String bcc, String personal) {
        try {
            this.bcc.add(new InternetAddress(bcc, personal));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public boolean addBCC(String bcc, String personal, String charset) {
        try {
            this.bcc.add(new InternetAddress(bcc, personal, charset));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public void setSubject(String subject) {
        this.subject = subject; }
    public void setSubject(String subject, String charset) {
        this.subject = subject;
        this.subject_charset = charset; }
    public void addMsg(String sendMsg) {
        message.add(sendMsg); }
    public void setMsgCharset(String charset) {
        this.sendMsg_charset = charset; }
    public void setMailSoft(String SoftName) {
        this.mailer = SoftName; }
    public void setAuth(String useAuth, String user, String pass) {
        this.useAuth = useAuth; this.user = user; this.pass = pass; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public void setContentType(String ContentType){this.ContentType=ContentType;}
    public void addFile(String path){addFile(new File(path));}
    public void addFile(File file){this.file.add(file);}
    /**
     * Builds the attachment part at once from the bytes, typed as generic binary, and encodeWord
     * encodes a non-ASCII name for the header.
     */
    public void addFile(String name, byte[] bytes) throws MessagingException, UnsupportedEncodingException {
        MimeBodyPart mbp = new MimeBodyPart();
        ByteArrayDataSource fileds = new ByteArrayDataSource(
                bytes, "application/octet-stream");
        mbp.setDataHandler(new DataHandler(fileds));
        mbp.setFileName(MimeUtility.encodeWord(name));
        byteArray.add(mbp);
    }

    public void sendMail() throws MessagingException, UnsupportedEncodingException {
        // These keys go into the JVM-wide system properties object, so they stay set for other
        // mail code in the same process.
        Properties props = System.getProperties();
        props.put("mail.smtp.host", smtphost);
        props.put("mail.smtp.auth", useAuth);

        Session s = Session.getDefaultInstance(props, null);

        MimeMessage msg = new MimeMessage(s);

        msg.setFrom(from);
        //MessageingExceptionが発生する可能性あり

        for(int i = 0; i < to.size(); i++) {
            msg.addRecipient(Message.RecipientType.TO, (InternetAddress)to.get(i));
            //MessageingExceptionが発生する可能性あり
        }
        for(int i = 0; i < cc.size(); i++) {
            msg.addRecipient(Message.RecipientType.CC, (InternetAddress)cc.get(i));
            //MessageingExceptionが発生する可能性あり
        }
        for(int i = 0; i < bcc.size(); i++) {
            msg.addRecipient(Message.RecipientType.BCC, (InternetAddress)bcc.get(i));
            //MessageingExceptionが発生する可能性あり
        }

        if("".equals(subject_charset)) {
            msg.setSubject(subject);
        } else {
            msg.setSubject(subject, subject_charset);
        }
        //MessageingExceptionが発生する可能性あり

        msg.setHeader("X-Mailer", mailer);
        //MessageingExceptionが発生する可能性あり

        msg.setSentDate(new Date());
        //MessageingExceptionが発生する可能性あり

        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart mbp1 = new MimeBodyPart();

        // Joins the body lines, each followed by a newline: lines a and b give a, newline, b,
        // newline; with no lines the body is an empty string.
        String sendMsg = "";
        for(int i = 0; i < message.size(); i++) {
            sendMsg = new StringBuilder(sendMsg).append(message.get(i))
                    .append("\n").toString();
        }

        // A non-empty ContentType wins and the body charset is then not used; otherwise setText
        // sends plain text, with the charset when one is set.
        if("".equals(ContentType)){
            if("".equals(sendMsg_charset)){mbp1.setText(sendMsg);}
            else{mbp1.setText(sendMsg, sendMsg_charset);}//MessageingExceptionが発生する可能性あり
        } else{mbp1.setContent(sendMsg, ContentType);}

        /*
        マルチパート/ミックスメッセージの生成
        */
        multipart.addBodyPart(mbp1);
        //MessageingExceptionが発生する可能性あり

        /*
        添付ファイル
        */
        for(int i = 0; i < file.size(); i++) {
            MimeBodyPart mbp = new MimeBodyPart();
            // The attachment name is the file's own name, encoded the same way as byte-array
            // names.
            FileDataSource fds = new FileDataSource((File)file.get(i));
            mbp.setDataHandler(new DataHandler(fds));
            //MessageingExceptionが発生する可能性あり
            mbp.setFileName(MimeUtility.encodeWord(fds.getName()));
            //MessageingExceptionが発生する可能性あり
            multipart.addBodyPart(mbp);
            //MessageingExceptionが発生する可能性あり
        }

        for(int i = 0; i < byteArray.size(); i++) {
            multipart.addBodyPart((MimeBodyPart)byteArray.get(i));
            //MessageingExceptionが発生する可能性あり
        }

        msg.setContent(multipart);
        //MessageingExceptionが発生する可能性あり

        Transport transport = s.getTransport(protocol);
        //javax.mail.NoSuchProviderException が発生する可能性あり

        try {
            // With useAuth empty, connect() takes the host from the session properties; otherwise
            // smtphost, user and pass are passed directly.
            if("".equals(useAuth)) {
                transport.connect();
                //javax.mail.AuthenticationFailedException : 認証失敗
                //MessageingException : サーバー接続失敗
            } else {
                transport.connect(smtphost, user, pass);
                //javax.mail.AuthenticationFailedException : 認証失敗
                //MessageingException : サーバー接続失敗
            }
            // getAllRecipients joins the TO, CC and BCC lists, so BCC addresses are part of the
            // delivery too.
            transport.sendMessage(msg, msg.getAllRecipients());
            //javax.mail.SendFailedException
            //IllegalStateException : connect()を呼んでいない場合
            //MessageingException : sendMessageでエラーが発生した場合
        } finally {
            // Clearing happens even when the send fails, so a retry has to add its attachments
            // again.
            file.clear();
            byteArray.clear();
            transport.close();
            //* トランスポートオブジェクトを閉じる（メールサーバーへの
            //* TCP/IP接続を切断するなど）。
        }
    }

    /**
     * Reads a whole file into memory in 1 MiB chunks, and the result can be passed to
     * addFile(String, byte[]); the nested finally blocks close the output stream first and the
     * input stream last.
     */
    public static byte[] toByteArray(String path) throws IOException{return toByteArray(new File(path));}
    public static byte[] toByteArray(File file) throws IOException{
        FileInputStream fis=new FileInputStream(file);
        try{
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            try{
                byte buffer[]=new byte[1024*1024];
                for(int bytesRead;(bytesRead=fis.read(buffer))!=-1;){
                    bos.write(buffer,0,bytesRead);
                    Arrays.fill(buffer, (byte)0);
                }
                bos.flush();
                return bos.toByteArray();
            }
            finally{bos.close();}
        }finally{fis.close();}
    }
}
