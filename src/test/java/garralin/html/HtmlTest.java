/*
 * Checks the HTML helpers against one form page with a Chinese title. HtmlParserUtil parses files
 * in a given charset and strings, and collects nodes through a filter. FckEditorFormParser reads
 * form values. JsoupUtil parses strings, files and pages from a local HTTP server that echoes the
 * request method.
 */
package garralin.html;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.visitors.HtmlPage;
import org.jsoup.nodes.Document;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import garralin.fckeditor.FckEditorFormParser;
import garralin.html.HtmlParser.HtmlNodeFilter;
import garralin.html.HtmlParser.HtmlParserUtil;
import garralin.html.Jsoup.JsoupUtil;

public class HtmlTest {

	/**
	 * The form has a named text input, two checkboxes with only "a" checked, a select with "k"
	 * selected, a textarea and one input without a name.
	 */
	static final String PAGE = "<html><head><title>標題</title></head><body><p>one</p><div><p>two</p></div>"
			+ "<form><input name=\"user\" value=\"ann\"><input type=\"checkbox\" name=\"pick\" value=\"a\" checked>"
			+ "<input type=\"checkbox\" name=\"pick\" value=\"b\"><select name=\"city\"><option value=\"t\">T</option>"
			+ "<option value=\"k\" selected>K</option></select><textarea name=\"note\">hello</textarea><input value=\"x\"></form></body></html>";

	@Test
	public void parsesPagesAndListsNodesThroughAFilter() throws Exception {
		File file = File.createTempFile("page", ".html");
		// The file is written in Big5 and read back with that charset name, so the title only
		// decodes if the charset is used.
		Files.write(file.toPath(), PAGE.getBytes("Big5"));
		HtmlPage page = HtmlParserUtil.createHtmlPage(file, "Big5");
		assertEquals("標題", page.getTitle());
		Node[] paragraphs = HtmlParserUtil.getAllNode(HtmlParserUtil.createHtmlPage(PAGE).getBody(), new HtmlNodeFilter() {
			public boolean accept(Node node) {
				// htmlparser reports tag names in upper case.
				return node instanceof Tag && "P".equals(((Tag) node).getTagName());
			}
		});
		// The filter finds the paragraph nested in the div too, so the search goes below the
		// body's direct children.
		assertEquals(2, paragraphs.length);
		assertEquals("two", paragraphs[1].toPlainTextString());
		assertEquals("ParagraphTag", HtmlParserUtil.getNodeTypeName(paragraphs[0]));
	}

	@Test
	public void readsTheFieldsOfAForm() throws Exception {
		FckEditorFormParser form = new FckEditorFormParser(HtmlParserUtil.createHtmlPage(PAGE).getBody());
		assertEquals("ann", form.getTagValue("user"));
		// Only checked boxes count, so "b" is left out.
		assertArrayEquals(new String[] { "a" }, form.getTagValues("pick"));
		assertEquals("k", form.getTagValue("city"));
		assertEquals("hello", form.getTagValue("note"));
		// The input with no name sets this flag and is left out of the 4 named fields: user, pick,
		// city and note.
		assertTrue(form.isTagNoName());
		assertEquals(4, form.size());
		FckEditorFormParser teas = new FckEditorFormParser(HtmlParserUtil.createHtmlPage("<html><body><form><select name=\"tea\" multiple>"
				+ "<option value=\"g\" selected>G</option><option value=\"o\">O</option><option value=\"b\" selected>B</option></select></form></body></html>").getBody());
		// A multiple select gives every selected option in document order.
		assertArrayEquals(new String[] { "g", "b" }, teas.getTagValues("tea"));
	}

	@Test
	public void jsoupParsesStringsFilesAndServedPages() throws Exception {
		assertEquals("two", JsoupUtil.createDocument(PAGE).select("div p").text());
		File file = File.createTempFile("page", ".html");
		Files.write(file.toPath(), PAGE.getBytes("UTF-8"));
		assertEquals("標題", JsoupUtil.createDocument(file).title());

		// Port 0 takes a free port; the handler echoes the request method, so each helper's method
		// can be checked.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = ("<html><body><p id=m>" + exchange.getRequestMethod() + "</p></body></html>").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			assertEquals("GET", JsoupUtil.createGetDocument(url).getElementById("m").text());
			assertEquals("POST", JsoupUtil.createPostDocument(url).getElementById("m").text());
			Document doc = JsoupUtil.createDocument(new URL(url));
			assertEquals("GET", doc.getElementById("m").text());
		} finally {
			// The server stops even when an assertion fails.
			server.stop(0);
		}
	}
}
