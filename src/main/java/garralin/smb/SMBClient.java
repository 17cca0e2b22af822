package garralin.smb;

import java.io.File;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbSession;

public class SMBClient {
    private UniAddress domain;
    private NtlmPasswordAuthentication authentication;

    public SMBClient(String address, String username, String password) throws UnknownHostException, SmbException {
        this(UniAddress.getByName(address), new NtlmPasswordAuthentication(address, username, password));
    }

    public SMBClient(UniAddress domain, NtlmPasswordAuthentication authentication) throws UnknownHostException, SmbException {
        this.domain = domain;
        this.authentication = authentication;
        SmbSession.logon(domain, authentication);
    }

    public UniAddress getDomain() {
        return this.domain;
    }

    public NtlmPasswordAuthentication getAuthentication() {
        return this.authentication;
    }

    public SmbFile getFile(String file) throws MalformedURLException, SmbException {
        return getFile(new File(file), file.substring(file.length() - 1));
    }

    public SmbFile getFile(File file) throws MalformedURLException, SmbException {
        // A null ending means no trailing separator is ever appended.
        return getFile(file, null);
    }

    private SmbFile getFile(File file, String endWith) throws MalformedURLException, SmbException {
        // Backslashes become slashes only after the ending is appended, so a trailing "\" also
        // ends as "/".
        return new SmbFile(
                "smb://" + domain.getHostAddress() + "/" +
                        (file.getPath() + (("\\".equals(endWith) || "/".equals(endWith)) ? endWith : "")).replace("\\", "/"), this.authentication);
    }
}
