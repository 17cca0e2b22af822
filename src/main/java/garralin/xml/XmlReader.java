/*
 * Parses a whole XML file into a DOM when constructed and then hands out its root element.
 */
package garralin.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM over an XML file.
 */
public class XmlReader {
	private Document document;

	public XmlReader(File file) throws ParserConfigurationException, SAXException, IOException {
		// A fresh default factory is used, which is neither namespace aware nor validating; parse
		// errors leave the constructor as SAXException.
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/**
	 * The root element of the file.
	 */
	public Node moveRootNode() {
		return document.getDocumentElement();
	}
}
