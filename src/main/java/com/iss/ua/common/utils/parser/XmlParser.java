package com.iss.ua.common.utils.parser;

import com.iss.ua.common.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utility class to deal with XML data.
 * 
 */
public class XmlParser {

    private static final String TAG = "XmlParser";

    /**
     * Returns a flat map of dotted element paths to text. The map is empty if parsing fails.
     * xmlString must not be null.
     */
    public HashMap<String, String> parseXML(String xmlString, String charset) {
        // Strips whitespace between tags, so indentation never becomes text nodes or map values.
        String xml = xmlString.replaceFirst("^\\s+<", "<").replaceAll(">\\s+<", "><").replaceFirst(">\\s+$", ">");

        Node mNode = loadXMLResource(xml, charset);

        HashMap<String, String> xmlMap = new HashMap<String, String>();

        if (mNode != null) {
            // root node
            mNode = mNode.getFirstChild();
            nodeToMap(mNode, xmlMap);
        }

        return xmlMap;
    }

    // Flatten leaf values into the map, keyed by the dotted path of their element names
    private void nodeToMap(Node node, HashMap<String, String> map) {
        NodeList chNodes = node.getChildNodes();

        // Only childless nodes are stored. Attributes are not child nodes, so they never reach the
        // map.
        if (chNodes.getLength() > 0) {
            for (int i = 0; i < chNodes.getLength(); i++) {
                nodeToMap(chNodes.item(i), map);
            }
        } else {
            String value = node.getNodeValue();
            Node temp = node.getParentNode();
            String key = temp.getNodeName();

            // The climb stops below the document node, so keys start with the root name. For
            // example, <r><a>x</a></r> gives "r.a" -> "x".
            while (temp.getParentNode() != null && temp.getParentNode().getNodeType() != Node.DOCUMENT_NODE) {
                temp = temp.getParentNode();
                key = temp.getNodeName() + "." + key;
            }

            // A repeated path is concatenated rather than overwritten. For example,
            // <r><a>x</a><a>y</a></r> gives "r.a" -> "xy".
            String oldValue = map.get(key);
            if (oldValue != null) {
                value = oldValue + value;
            }
            map.put(key, value);
        }
    }

    /**
     * Load an XML document from a xmlString resource.
     * <p>
     * 
     * @param xmlString The xmlString from which the XML document is loaded.
     * @param charset The encoding hint, may be null.
     * @return The DOM document.
     */
    private Node loadXMLResource(String xmlString, String charset) {
        Node document = null;

        String subXmlString;
        // ensure the BOM char is removed
        if (xmlString.length() > 0 && '\uFEFF' == xmlString.charAt(0)) {
            subXmlString = xmlString.substring(1);
        } else {
            subXmlString = xmlString;
        }

        InputSource input = new InputSource(new BufferedReader(new StringReader(subXmlString)));
        // The source is a character stream, so this encoding only labels the input and does not
        // change decoding.
        if (charset != null) {
            input.setEncoding(charset);
        }

        try {
            document = loadDocument(input);
        } catch (SAXParseException spe) {
            if (spe.getSystemId() != null) {
                LogUtil.e(TAG, spe.getMessage(), "** XML Parsing error **.line " + spe.getLineNumber(), " character "
                        + spe.getColumnNumber(), ", uri=" + spe.getSystemId());
            } else {
                LogUtil.e(TAG, spe.getMessage(), "** XML Parsing error **.");
            }
        } catch (SAXException se) {
            document = null;
            LogUtil.e(TAG, se.getMessage(), "Error parsing the XML resource - is the XML valid and well-formed?");
        } catch (IOException ioe) {
            document = null;
            LogUtil.e(TAG, ioe.getMessage(), "Error loading the XML resource - can the xmlString be read?");
        }

        return document;
    }

    /**
     * Load an XML document from an input source.
     * <p>
     * 
     * @param xmlString The input source from which the XML document is loaded.
     * @return The DOM document.
     * @throws SAXException
     * @throws IOException
     */
    private Node loadDocument(InputSource xmlString) throws SAXException, IOException {

        Node document = null;

        // Load document
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

        domFactory.setNamespaceAware(true);
        domFactory.setValidating(false);
        // keep external entities and DTDs from being resolved
        disableFeature(domFactory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(domFactory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(domFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");

        try {
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            document = builder.parse(xmlString);
        } catch (ParserConfigurationException pce) {
            LogUtil.e(TAG, pce.getMessage(), "Error domFactory.newDocumentBuilder().");
        }

        return document;

    }

    /**
     * Features this parser implementation does not know are skipped, so building still succeeds
     * without them.
     */
    private void disableFeature(DocumentBuilderFactory domFactory, String feature) {
        try {
            domFactory.setFeature(feature, false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
    }

}
