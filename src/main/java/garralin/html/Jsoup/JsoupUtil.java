/*
 * Thin wrappers around Jsoup that fetch a page by HTTP GET or POST, or parse HTML from a string, a
 * file (UTF-8 by default) or a URL (10000 ms timeout by default).
 */
package garralin.html.Jsoup;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsoupUtil {
	public static Document createGetDocument(String url) throws IOException {
		return Jsoup.connect(url).get();
	}

	/**
	 * Sends a POST with no request data set and parses the response body.
	 */
	public static Document createPostDocument(String url) throws IOException {
		return Jsoup.connect(url).post();
	}

	public static Document createDocument(String html) throws IOException {
		return Jsoup.parse(html);
	}

	public static Document createDocument(File file) throws IOException {
		return createDocument(file, "UTF-8");
	}

	public static Document createDocument(File file, String charsetName) throws IOException {
		return Jsoup.parse(file, charsetName);
	}

	public static Document createDocument(URL url) throws IOException {
		return createDocument(url, 10000);
	}

	public static Document createDocument(URL url, int timeoutMillis) throws IOException {
		return Jsoup.parse(url, timeoutMillis);
	}
}
