/*
 * Pull-parses an XML config string into three outputs: a map of text values from the children of
 * one section element, a list of categories split from one element's text, and a list of attribute
 * values from another element. A boolean flag marks when the parser is inside the section. Other
 * tags create element lists and XmlElement nodes from attributes along the way. Parsing the same
 * string twice in a row is skipped by comparing it with lastXml.
 */
package app.remoteconfig;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sdk.text.obfuscation.codec.decode.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class XmlConfigParser {
    /**
     * Reset to null at each new parse and created only when the section's start tag appears, so it
     * stays null for input without that section.
     */
    public HashMap<String, String> values;
    /**
     * categories and names are never cleared, so they build up across parses of different strings.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public String lastXml;

    public void parse(String xml) {
        // The skip uses string equality with the previous input. xml must be non-null because
        // getBytes is called on it.
        if (lastXml != null && lastXml.equals(xml)) return;

        // Cleared first, so a failed parse leaves null or only what was read before the error.
        values = null;

        ArrayList<XmlElement> currentElements = null;
        XmlElement currentNode = null;
        XmlPullParser parser = Xml.newPullParser();

        boolean isSource = false;

        InputStream is = new ByteArrayInputStream(xml.getBytes());
        try {
            parser.setInput(is, AdStringDecoder.decode(new byte[]{}, 78));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Each of these five tags starts a new empty element list, which replaces
                        // the previous one.
                        if (AdStringDecoder.decode(new byte[]{}, 79).equals(name)) {
                            currentElements = new ArrayList<>();
                        } else if (AdStringDecoder.decode(new byte[]{}, 207).equals(name)) {
                            currentElements = new ArrayList<>();
                        } else if (AdStringDecoder.decode(new byte[]{}, 155).equals(name)) {
                            currentElements = new ArrayList<>();
                        } else if (AdStringDecoder.decode(new byte[]{}, 153).equals(name)) {
                            currentElements = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 162).equals(name)) {
                            currentElements = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 126).equals(name)) {
                            HashMap<String, String> attributesMap = new HashMap<>();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attributesMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            // The node is built from all attributes of the start tag and is added
                            // to the list only at the matching end tag below.
                            currentNode = new XmlElement(attributesMap);
                        } else if (AdStringDecoder.decode(new byte[]{}, 217).equals(name)) {
                            values = new HashMap<>();
                            isSource = true;
                        } else if (isSource) {
                            // nextText moves the parser to the element's end tag, so the following
                            // next call passes over that end tag and the END_TAG case never sees
                            // it. nextText throws if the element holds child elements, which ends
                            // the parse through the catch.
                            String textValue = parser.nextText();
                            values.put(name, textValue);
                        } else if (AdStringDecoder.decode(new byte[]{}, 140).equals(name)) {
                            String strCategories = parser.nextText();
                            if (strCategories.length() > 0) {
                                // split uses a regular expression and drops trailing empty parts,
                                // so text made only of separators gives an empty array and adds
                                // nothing.
                                String[] categoryArray = strCategories.split(StringDecoder.decode(new byte[]{}, 225));
                                if (categoryArray.length > 0) {
                                    Collections.addAll(categories, categoryArray);
                                }
                            }

                        } else if (StringDecoder.decode(new byte[]{}, 24).equals(name)) {
                            // A null namespace looks the attribute up by name alone; an element
                            // without the attribute adds nothing.
                            String nameValue = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 159));
                            if (nameValue != null) {
                                names.add(nameValue);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        name = parser.getName();

                        if (AdStringDecoder.decode(new byte[]{}, 40).equals(name)) {
                            if (currentElements != null) {
                                // currentNode is never reset, so it is added even when null or
                                // when it was already added at an earlier end tag.
                                currentElements.add(currentNode);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 222).equals(name)) {
                            isSource = false;
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // An error stops the loop where it happened; values, categories and names keep what
            // was gathered up to that point.
            e.printStackTrace();
        }

        // Set even after an error, so the same failing input is not parsed again.
        lastXml = xml;
    }
}
