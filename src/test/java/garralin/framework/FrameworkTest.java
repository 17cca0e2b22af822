/*
 * Tests the XML-driven framework. BusinessFlowManager runs actions and follows forwards by
 * outcome, reporting to a listener. ObjectManager builds objects from XML through constructors,
 * setters and method calls, caching only where it is asked to. PropertyReader loads a properties
 * file. Each XML definition is written to a temporary file and read from there.
 */
package garralin.framework;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class FrameworkTest {

	/**
	 * Writes the text as UTF-8 to a new temporary .xml file and returns it.
	 */
	static File write(String name, String text) throws Exception {
		File file = File.createTempFile(name, ".xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	public static class Check implements Action {
		public String execute(Request request, Response response, SystemProp props) throws Exception {
			response.setParameter("checked", "yes");
			// Amounts above 100 forward as "big"; 100 and below go to "small".
			return ((Integer) request.getParameter("amount")).intValue() > 100 ? "big" : "small";
		}
	}

	public static class Approve implements Action {
		public String execute(Request request, Response response, SystemProp props) throws Exception {
			response.setParameter("approved", request.getParameter("checked"));
			// "unknown" has no forward defined, which drives the forwardFail case.
			return "unknown";
		}
	}

	/**
	 * Records each listener callback as text in order. forward returns true so that every forward
	 * goes ahead.
	 */
	static class Recorder implements ActionForwardListener {
		List events = new ArrayList();

		public void actionFail(String actionID, HashMap valueMap, HashMap sysMap) {
			events.add("actionFail " + actionID);
		}

		public boolean forward(String forward, HashMap valueMap, HashMap sysMap) {
			events.add("forward " + forward);
			return true;
		}

		public void forwardFail(String actionID, String forward, HashMap valueMap, HashMap sysMap) {
			events.add("forwardFail " + actionID + " " + forward);
		}
	}

	@Test
	public void runsAnXmlFlowOfActionsAndForwards() throws Exception {
		File flow = write("flow", "<flow>"
				+ "<action id=\"check\" class=\"" + Check.class.getName() + "\">"
				+ "<forward name=\"big\" to=\"approve\"/><forward name=\"small\" to=\"nowhere\"/></action>"
				+ "<action id=\"approve\" class=\"" + Approve.class.getName() + "\"/>"
				+ "</flow>");
		Recorder listener = new Recorder();
		BusinessFlowManager manager = new BusinessFlowManager(flow, listener);
		HashMap values = new HashMap();
		values.put("amount", Integer.valueOf(500));
		// The same values map is passed to both actions. Check's "checked" is read back by
		// Approve, and Approve's "approved" shows up in the map.
		manager.executeAction("check", values, new HashMap());
		assertEquals("yes", values.get("approved"));
		// With 500, the flow goes check → big → approve, and Approve's "unknown" outcome matches
		// no forward.
		assertEquals("[forward approve, forwardFail approve unknown]", listener.events.toString());

		listener.events.clear();
		values.put("amount", Integer.valueOf(5));
		manager.executeAction("check", values, new HashMap());
		// With 5, the flow goes to "nowhere", which is a forward target with no action of that id.
		assertEquals("[forward nowhere, actionFail nowhere]", listener.events.toString());
	}

	/**
	 * Has public fields for the assertions, a String constructor for init, and setters and addTag
	 * for the property elements.
	 */
	public static class Person {
		public String name;
		public int age;
		public Person friend;
		public List tags = new ArrayList();

		public Person() {
		}

		public Person(String name) {
			this.name = name;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public void setFriend(Person friend) {
			this.friend = friend;
		}

		public void addTag(Object tag) {
			tags.add(tag);
		}
	}

	@Test
	public void loadsObjectsFromAnXmlDefinition() throws Exception {
		String person = Person.class.getName();
		File objects = write("objects", "<objects>"
				+ "<object id=\"ann\" class=\"" + person + "\" isRenew=\"false\">"
				+ "<init><value type=\"java.lang.String\">Ann</value></init>"
				+ "<bean-property name=\"age\"><value type=\"java.lang.Integer\">30</value></bean-property>"
				+ "<bean-property name=\"friend\"><ref>bob</ref></bean-property>"
				+ "<property name=\"addTag\"><value type=\"java.lang.String\" cast=\"java.lang.Object\">admin</value></property>"
				+ "</object>"
				+ "<object id=\"bob\" class=\"" + person + "\">"
				+ "<init><value type=\"java.lang.String\">Bob</value></init></object>"
				+ "</objects>");
		// ann is marked isRenew="false", and bob uses the default; ann refers to bob, which is
		// defined later in the file.
		ObjectManager manager = new ObjectManager(objects);
		// The loader has no URLs of its own and delegates to the test's loader, which holds
		// Person.
		URLClassLoader loader = new URLClassLoader(new URL[0], getClass().getClassLoader());
		Person ann = (Person) manager.loadObject("ann", loader);
		assertEquals("Ann", ann.name);
		assertEquals(30, ann.age);
		assertEquals("Bob", ann.friend.name);
		// The cast attribute makes the String value match addTag(Object).
		assertEquals("[admin]", ann.tags.toString());
		// With isRenew="false", ann is cached and returned again. bob is built anew on each load.
		assertSame(ann, manager.loadObject("ann", loader));
		assertNotSame(manager.loadObject("bob", loader), manager.loadObject("bob", loader));
		try {
			// An id that is not in the file is expected to fail with ClassNotFoundException.
			manager.loadObject("carl", loader);
			fail();
		} catch (ClassNotFoundException e) {
		}
	}

	@Test
	public void readsProperties() throws Exception {
		File file = File.createTempFile("props", ".properties");
		FileOutputStream out = new FileOutputStream(file);
		// Spaces around "=" are dropped, so b reads as "two" and the file holds two keys.
		out.write("a=1\nb = two\n".getBytes("ISO-8859-1"));
		out.close();
		PropertyReader reader = new PropertyReader(file);
		assertEquals("two", reader.getProperty("b"));
		assertEquals(2, reader.size());
	}
}
