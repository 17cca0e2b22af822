/*
 * Calls a Calculator service through both web-service clients, each against a real server running
 * in this JVM. The Axis test writes a deployment descriptor into a temporary web app, serves
 * AxisServlet from Jetty and calls add and greet through DynamicInvocationInterface. The Axis2
 * test builds a service from the same class in a default configuration context, serves it with
 * SimpleHTTPServer on a free port and calls it through Axis2CommonClient. Each client takes
 * arguments either added one by one before the call or passed with it. Both tests stop their
 * server in finally, so a failed assertion does not leave a port in use.
 */
package garralin.net;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.apache.axis.transport.http.AxisServlet;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

import garralin.net.webservice.axis.DynamicInvocationInterface;
import garralin.net.webservice.axis2.Axis2CommonClient;

public class WebServiceTest {

	@Test
	public void callsAnAxisServiceDynamically() throws Exception {
		File webapp = Files.createTempDirectory("axis").toFile();
		new File(webapp, "WEB-INF").mkdir();
		// The URLMapper handler maps the path after /services/ to a service name.
		// allowedMethods="*" exposes every public method of Calculator through the RPC provider.
		Files.write(new File(webapp, "WEB-INF/server-config.wsdd").toPath(), ("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\""
				+ " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">"
				+ "<transport name=\"http\"><requestFlow><handler type=\"java:org.apache.axis.handlers.http.URLMapper\"/></requestFlow></transport>"
				+ "<service name=\"Calculator\" provider=\"java:RPC\"><parameter name=\"className\" value=\"" + Calculator.class.getName() + "\"/>"
				+ "<parameter name=\"allowedMethods\" value=\"*\"/></service></deployment>").getBytes("UTF-8"));
		// Port 0 lets Jetty pick a free port, which getURI reports after start.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setResourceBase(webapp.getPath());
		context.addServlet(AxisServlet.class, "/services/*");
		server.setHandler(context);
		server.start();
		try {
			String url = "http://localhost:" + server.getURI().getPort() + "/services/Calculator";
			DynamicInvocationInterface client = new DynamicInvocationInterface(url, "urn:calculator");
			client.setTimeout(Integer.valueOf(10000));
			// Parameters added before invokeMethod become the call's arguments, so 2 and 40 give
			// 42.
			client.addParameter(Integer.valueOf(2));
			client.addParameter(Integer.valueOf(40));
			assertEquals(Integer.valueOf(42), client.invokeMethod("add"));
			assertEquals("hello ann", client.invokeMethod("greet", new Object[] { "ann" }));
		} finally {
			server.stop();
		}
	}

	@Test
	public void callsAnAxis2RpcService() throws Exception {
		// With both paths null, the configuration uses Axis2's defaults instead of a repository on
		// disk.
		ConfigurationContext configuration = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
		// addService registers the service built from the class, so /axis2/services/<name> reaches
		// it.
		AxisService service = AxisService.createService(Calculator.class.getName(), configuration.getAxisConfiguration());
		configuration.getAxisConfiguration().addService(service);
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		SimpleHTTPServer server = new SimpleHTTPServer(configuration, port);
		server.start();
		try {
			// The namespace is taken from the service itself, so it matches whatever Axis2 derived
			// from the class.
			Axis2CommonClient client = new Axis2CommonClient("http://localhost:" + port + "/axis2/services/" + service.getName(),
					service.getTargetNamespace());
			client.addParameter(Integer.valueOf(2));
			client.addParameter(Integer.valueOf(40));
			// The reply of add is read as Integer. greet passes its return type with the call
			// instead.
			client.setReturnType(Integer.class);
			assertEquals(Integer.valueOf(42), client.invokeMethod("add"));
			assertEquals("hello ann", client.invokeMethod("greet", new Object[] { "ann" }, String.class));
		} finally {
			server.stop();
		}
	}
}
