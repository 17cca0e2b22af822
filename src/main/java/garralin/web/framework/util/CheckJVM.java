/*
 * Applet exposing the running Java version through one public method.
 */
package garralin.web.framework.util;

import javax.swing.JApplet;

public class CheckJVM extends JApplet {
	public String getJavaVersion() {
		return System.getProperty("java.version");
	}
}
