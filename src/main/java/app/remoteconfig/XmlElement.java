/*
 * A node type that XmlConfigParser builds from a start tag's attribute map.
 */
package app.remoteconfig;

import java.util.HashMap;

public class XmlElement {
    public XmlElement(HashMap<String, String> attributesMap) {
    }
}
