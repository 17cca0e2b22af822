/*
 * Writes a UTF-8 text file to an SMB share through SMBClient, reads it back through a fresh
 * SmbFile, then deletes it and checks that it no longer exists.
 */
package garralin.smb;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

import jcifs.smb.SmbFile;

import org.junit.Test;

/** Needs the share "garralin" of Debian's samba on localhost (.ci/services). */
public class SMBClientTest {

	@Test
	public void writesAndReadsAFileOnAShare() throws Exception {
		SMBClient client = new SMBClient("127.0.0.1", "garralin", "garralin");
		SmbFile file = client.getFile("garralin/smbtest.txt");
		OutputStream out = file.getOutputStream();
		out.write("共享 file".getBytes("UTF-8"));
		out.close();
		assertTrue(client.getFile("garralin/").isDirectory());
		InputStream in = client.getFile("garralin/smbtest.txt").getInputStream();
		// The \A delimiter makes Scanner return the whole stream as one token.
		assertEquals("共享 file", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		file.delete();
		assertFalse(client.getFile("garralin/smbtest.txt").exists());
	}
}
