/*
 * Checks a user name and password against an LDAP directory by opening a JNDI directory context
 * with a simple bind, and offers the same context creation to callers that want to read entries.
 * The shorter overloads fill in port 389 and an empty DN path, then delegate to the five-argument
 * versions. login only reports whether the bind worked and closes the context itself, while
 * createDirContext hands the open context to its caller, who must close it.
 */
package garralin.ldap;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class ActiveDirectoryUtil {
    /**
     * Uses 389, the standard LDAP port, and an empty DN path.
     */
    public static boolean login(String ip, String user, String pass) throws Exception {
        return login(ip, 389, "", user, pass);
    }
    public static boolean login(String ip, int port, String user, String pass) throws Exception {
        return login(ip, port, "", user, pass);
    }
    public static boolean login(
            String ip, String url, String user, String pass) throws Exception {
        return login(ip, 389, url, user, pass);
    }
    public static boolean login(
            String ip, int port, String url, String user, String pass) throws Exception {
        // a simple bind with an empty password is an anonymous bind and would always succeed
        if(pass == null || "".equals(pass)) return false;
        // Constructing the context performs the bind, so wrong credentials surface as
        // AuthenticationException and become false, while other failures such as an unreachable
        // host are rethrown.
        DirContext ctx = null;
        try {
            ctx = createDirContext(ip, port, url, user, pass);
        } catch (AuthenticationException e) {
            e.printStackTrace();
            return false;
        } catch(Exception e) {
            throw e;
        } finally {
            // Runs after success and failure alike; ctx is still null when the bind failed, so
            // there is nothing to close then.
            if(ctx != null) ctx.close();
        }
        return true;
    }

    public static DirContext createDirContext(String ip, String user, String pass) throws Exception {
        return createDirContext(ip, 389, "", user, pass);
    }
    public static DirContext createDirContext(
            String ip, int port, String user, String pass) throws Exception {
        return createDirContext(ip, port, "", user, pass);
    }
    public static DirContext createDirContext(
            String ip, String url, String user, String pass) throws Exception {
        return createDirContext(ip, 389, url, user, pass);
    }
    public static DirContext createDirContext(
            String ip, int port, String url, String user, String pass) throws Exception {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY,
                "com.sun.jndi.ldap.LdapCtxFactory");
// LDAP://host:389/OU=NY,OU=US,OU=Employees,DC=mydomain,DC=corp
        env.put(Context.PROVIDER_URL, 
                new StringBuilder("ldap://").append(ip).append(":")
                .append(port).append(url).toString());
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, user);
        env.put(Context.SECURITY_CREDENTIALS, pass);

        return new InitialDirContext(env);
    }

    public static Attributes getAttributes(DirContext ctx, String name) throws Exception {
        return ctx.getAttributes(name);
    }
}
