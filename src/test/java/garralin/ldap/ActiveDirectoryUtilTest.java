/*
 * Starts an in-memory LDAP server on a free port with one user entry. It then checks that
 * ActiveDirectoryUtil.login accepts only the right password, and that a context bound as that user
 * can read the entry's attributes.
 */
package garralin.ldap;

import static org.junit.Assert.*;

import javax.naming.directory.DirContext;

import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class ActiveDirectoryUtilTest {

	@Test
	public void logsInAndReadsAnEntry() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		server.add("dn: uid=ann,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: ann", "cn: Ann Lee", "sn: Lee",
				"mail: ann@example.com", "userPassword: secret");
		server.startListening();
		try {
			int port = server.getListenPort();
			String ann = "uid=ann,dc=example,dc=com";
			assertTrue(ActiveDirectoryUtil.login("localhost", port, ann, "secret"));
			assertFalse(ActiveDirectoryUtil.login("localhost", port, ann, "wrong"));
			// An empty password is expected to fail as well, so it is not let through as an
			// unauthenticated bind.
			assertFalse(ActiveDirectoryUtil.login("localhost", port, ann, ""));

			// The base DN is passed with a leading slash, as it appears in the path of an LDAP
			// URL, and the entry is then looked up by a name relative to it.
			DirContext ctx = ActiveDirectoryUtil.createDirContext("localhost", port, "/dc=example,dc=com", ann, "secret");
			try {
				assertEquals("Ann Lee", ActiveDirectoryUtil.getAttributes(ctx, "uid=ann").get("cn").get());
			} finally {
				ctx.close();
			}
		} finally {
			// Passing true also closes open client connections, so the port is released after each
			// run.
			server.shutDown(true);
		}
	}
}
