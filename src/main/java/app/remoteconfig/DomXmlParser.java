/*
 * Parses an XML string into a flat map from the name of each direct child element of the root to
 * the value of that element's first child node. parseOrNull builds an instance and calls loadXml,
 * returning null for empty input or a failed parse. getValueOrDefault then reads entries from the
 * map.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomXmlParser {

    /**
     * Filled only by loadXml. Repeated calls add to the same map, and a later element with the
     * same name overwrites an earlier one.
     */
    public final HashMap<String, String> values = new HashMap<String, String>();

    public static DomXmlParser parseOrNull(String xml) {
        // TextUtils.isEmpty treats null as empty, so null input also gives null.
        if (TextUtils.isEmpty(xml)) {
            return null;
        } else {
            DomXmlParser ret = new DomXmlParser();
            if (ret.loadXml(xml)) {
                return ret;
            } else {
                return null;
            }
        }
    }

    public final boolean loadXml(String xml) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // These features must be set before newDocumentBuilder, because the builder takes the
            // factory's settings when it is created.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support these features
        }
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = dbf.newDocumentBuilder();
            Document document = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element root = document.getDocumentElement();
            if (root != null) {
                // Only direct children of the root are read; nested elements are not walked.
                NodeList nodeList = root.getChildNodes();
                for (int index = 0; index < nodeList.getLength(); ++index) {
                    Node node = nodeList.item(index);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // Empty elements such as <b/> are skipped. For <a>1</a> the value is "1".
                        // For <c><d>x</d></c> the first child is an element whose node value is
                        // null, so c maps to null. Leading whitespace text would be stored as that
                        // whitespace.
                        if (element.getFirstChild() != null) {
                            values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Returns true after any successful parse, even one that stored nothing.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Failures are printed and reported as false; values is unchanged because parse throws
            // before the loop runs.
            e.printStackTrace();
            return false;
        }

    }

    public String getValueOrDefault(String key, String def) {
        // containsKey is checked so that a key stored with a null value returns null rather than
        // def.
        return values.containsKey(key) ? values.get(key) : def;
    }

}
