/*
 * Parses HTML text or a file into an htmlparser HtmlPage, and flattens a parsed node tree into an
 * array. File input is read fully into memory and decoded with the given charset, UTF-8 by
 * default. The decoded text then goes to the string parser. getAllNode walks the nodes depth-first
 * in pre-order, passes each one to an HtmlNodeFilter, and keeps the ones it accepts.
 */
package garralin.html.HtmlParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.HtmlPage;

/**
 * 會處理iso8859-1以外問題的api
 *
 */
public class HtmlParserUtil {
	public static HtmlPage createHtmlPage(File file) throws IOException, ParserException {
		return createHtmlPage(file, "UTF-8");
	}

	public static HtmlPage createHtmlPage(File file, String charsetName) throws IOException, ParserException {
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
		try {
			ByteArrayOutputStream byte_output = new ByteArrayOutputStream();
			BufferedOutputStream output = new BufferedOutputStream(byte_output);
			try {
				byte[] buffer = new byte[2048];
				int length;
				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}
				output.flush();
				// Decoding happens here, so an unsupported charsetName fails with
				// UnsupportedEncodingException before any parsing starts.
				return createHtmlPage(new String(byte_output.toByteArray(), charsetName), charsetName);
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}

	public static HtmlPage createHtmlPage(String html) throws ParserException {
		return createHtmlPage(html, "UTF-8");
	}

	public static HtmlPage createHtmlPage(String html, String charset) throws ParserException {
		Parser parser = Parser.createParser(html, charset);
		HtmlPage htmlPage = new HtmlPage(parser);
		// HtmlPage is a visitor, so it has gathered the page's content only after every node has
		// been visited.
		parser.visitAllNodesWith(htmlPage);
		return htmlPage;
	}

	public static Node[] getAllNode(NodeList nodes) {
		return getAllNode(nodes, new HtmlNodeFilter() {
			@Override
			public boolean accept(Node node) {
				return true;
			}
		});
	}

	public static Node[] getAllNode(NodeList nodes, HtmlNodeFilter filter) {
		ArrayList list = new ArrayList();
		getAllNode(nodes, filter, list);
		return (Node[]) list.toArray(new Node[list.size()]);
	}

	/**
	 * Each node is added before its children, so a parent always comes before its descendants in
	 * the result. A null list ends the recursion.
	 */
	private static void getAllNode(NodeList nodes, HtmlNodeFilter filter, ArrayList list) {
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				Node node = nodes.elementAt(i);
				if (filter.accept(node)) {
					list.add(node);
				}
				// Children are visited even when the filter rejects their parent.
				getAllNode(node.getChildren(), filter, list);
			}
		}
	}

	public static String getNodeTypeName(Node node) {
		return node.getClass().getSimpleName();
	}
}
