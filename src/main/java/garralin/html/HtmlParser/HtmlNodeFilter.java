/*
 * Callback that decides whether HtmlParserUtil.getAllNode collects a parsed node.
 */
package garralin.html.HtmlParser;

import org.htmlparser.Node;

public interface HtmlNodeFilter {
	boolean accept(Node node);
}
