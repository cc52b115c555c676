/*
 * Loads a JSON configuration, either from a bundled asset or from the text of one element in an
 * XML file in the app's files directory, and parses it into groups of items, settings and filter
 * rules, plus an enabled flag and a shared message. load tries the asset text first and keeps it
 * when it parses and is enabled; otherwise it tries the XML-held JSON and falls back to the asset
 * result. fromJson keeps an instance only when parseJson reports that all three array steps saw a
 * non-empty array. findItem then matches a group by name, ignoring case, and an item inside it by
 * code.
 */
package app.sdk.core.config.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.sdk.core.util.json.JsonUtils;
import app.text.secure.codec.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {
    /**
     * Filled only by parseGroups, which clears it first; findItem scans it in insertion order.
     */
    public final GroupList categories = new GroupList();
    public final SettingList names = new SettingList();
    public final FilterRuleList filterRules = new FilterRuleList();
    /**
     * Set only by fromJson after a successful parse, so an instance parsed directly through
     * parseJson keeps null here.
     */
    public String rawJson;
    /**
     * Stays false when its key is absent or its value is not an integer, because the JSONException
     * is caught in parseJson.
     */
    public boolean enabled = false;
    /**
     * Static, so a message parsed by any instance replaces the value that getMessage returns for
     * every instance.
     */
    public static String message = "";

    public RemoteConfig() {
        StringDecoder.decode(new byte[]{}, 158);
    }

    /**
     * Returns the text content of the first element with the decoded tag name anywhere under the
     * root, since getElementsByTagName searches all descendants. A missing file, a parse error or
     * no matching element all end in null, because every exception is swallowed.
     */
    public static String readLocalXml(@NonNull Context context) {
        String string = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 68);
        File file = new File(string);
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        // A parser that rejects a feature throws here. If the first call throws, the second is
        // skipped, and parsing still goes ahead with the factory as it then stands.
        try {
            // keep external entities out of the parse where the parser supports it
            newInstance.setFeature("http://xml.org/sax/features/external-general-entities", false);
            newInstance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            FileInputStream inputStream = new FileInputStream(file);
            Document document = newInstance.newDocumentBuilder().parse(inputStream);
            Element element = document.getDocumentElement();
            NodeList tagList = element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 156));
            // item(0) returns null on an empty NodeList, so the null check covers a document
            // without the tag.
            element = (Element) tagList.item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Opens the asset only after finding its name in the root asset listing, so a missing asset
     * gives null rather than an IOException. The content is sized by available() and decoded as
     * UTF-8.
     */
    public static String readAssetText(@NonNull Context context) {
        String string = SecondaryStringDecoder.decode(new byte[]{}, 81);

        try {
            String[] list = context.getAssets().list("");
            boolean bs = false;
            if (list != null) {
                for (String it : list) {
                    if (it.equals(string)) {
                        bs = true;
                        break;
                    }
                }
            }

            if (bs) {
                InputStream i = context.getAssets().open(string);
                byte[] available = new byte[i.available()];
                i.read(available);
                i.close();
                return new String(available, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null or empty input returns null without building an instance.
     */
    public static RemoteConfig fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            RemoteConfig remoteConfig = new RemoteConfig();
            if (remoteConfig.parseJson(string)) {
                remoteConfig.rawJson = string;
                return remoteConfig;
            } else {
                return null;
            }
        }
    }

    public static RemoteConfig load(@NonNull Context context) {
        // the asset config wins when enabled; otherwise the local XML one, falling back to the asset one
        RemoteConfig rc = fromJson(readAssetText(context));
        if (rc != null && rc.enabled) {
            return rc;
        }
        // For example, if the asset parses but is disabled and the XML file is missing,
        // readLocalXml gives null, fromJson gives null, and the disabled asset config is returned.
        RemoteConfig localRc = fromJson(readLocalXml(context));
        if (localRc != null) {
            return localRc;
        }
        // Null here only when neither source produced a config that passed parseJson.
        return rc;
    }

    /**
     * The second argument is matched against item codes. Both group names are lowercased before
     * comparing. The first group whose name matches decides the result: if it lacks the item, null
     * is returned without checking later groups of the same name.
     */
    public ConfigItem findItem(String groupName, String group) {
        if (categories.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(group)) {
            for (int i = 0; i < categories.size(); ++i) {
                if (categories.get(i) != null && ConfigGroup
                    .getName(categories.get(i))
                    .toLowerCase()
                    .equals(groupName.toLowerCase())) {
                    return categories.get(i).findItem(group);
                }
            }
        }

        return null;
    }

    /**
     * The return value depends only on the array length. For example, ["x"] makes getJSONObject
     * throw, which is logged, so categories stays empty yet the method still returns true. Entries
     * whose parse returns false are skipped.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        this.categories.clear();
        boolean isSuccessParsed = false;

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                ConfigGroup configGroup = new ConfigGroup();
                if (configGroup.parse(jsonArray.getJSONObject(i))) {
                    this.categories.add(configGroup);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            isSuccessParsed = true;
        }

        return isSuccessParsed;
    }

    /**
     * Follows the same pattern as parseGroups. FilterRule.parse always returns true, so every
     * entry that is a JSON object is kept.
     */
    public final boolean parseFilterRules(JSONArray jsonArray) {
        this.filterRules.clear();
        boolean isSuccessParsed = false;

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                FilterRule filterRule = new FilterRule();
                if (filterRule.parse(jsonArray.getJSONObject(i))) {
                    this.filterRules.add(filterRule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            isSuccessParsed = true;
        }

        return isSuccessParsed;
    }


    /**
     * Follows the same pattern again. SettingItem.parse always returns true, so only entries that
     * are not objects are skipped.
     */
    public final boolean parseSettings(JSONArray jsonArray) {
        this.names.clear();
        boolean isSuccessParsed = false;

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                SettingItem settingItem = new SettingItem();
                if (settingItem.parse(jsonArray.getJSONObject(i))) {
                    this.names.add(settingItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            isSuccessParsed = true;
        }

        return isSuccessParsed;
    }

    /**
     * Returns the field itself, so changes a caller makes show up in later findItem calls.
     */
    public GroupList getGroups() {
        return this.categories;
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * A JSONException stops all later steps, leaving their flags false, but lists filled by
     * earlier steps keep their contents. For example, two groups and one setting with no
     * filter-rule array give false, and fromJson then discards the instance.
     */
    public final boolean parseJson(String configJson) {
        boolean bl = false;
        // each stays false unless its array is present and non-empty
        boolean categoriesParsed = false;
        boolean settingsParsed = false;
        boolean filterRulesParsed = false;

        try {
            JSONObject object = new JSONObject(configJson);
            if (object.has(SecondaryStringDecoder.decode(new byte[]{}, 129))) {
                JSONArray array = object.getJSONArray(StringDecoder.decode(new byte[]{}, 242));
                categoriesParsed = parseGroups(array);
            }

            if (object.has(SecondaryStringDecoder.decode(new byte[]{}, 66))) {
                JSONArray array = object.getJSONArray(StringDecoder.decode(new byte[]{}, 53));
                settingsParsed = parseSettings(array);
            }

            if (object.has(SecondaryStringDecoder.decode(new byte[]{}, 124))) {
                JSONArray array = object.getJSONArray(SecondaryStringDecoder.decode(new byte[]{}, 217));
                filterRulesParsed = parseFilterRules(array);
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 5))) {
                // Only 1 enables the config; 0, 2 or any other integer disables it.
                enabled = object.getInt(StringDecoder.decode(new byte[]{}, 53)) == 1;
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 139))) {
                object.getString(StringDecoder.decode(new byte[]{}, 157));
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 9))) {
                object.getString(SecondaryStringDecoder.decode(new byte[]{}, 241));
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 69))) {
                object.getString(StringDecoder.decode(new byte[]{}, 167));
            }

            if (object.has(StringDecoder.decode(new byte[]{}, 139))) {
                // The value is itself a JSON string that is parsed a second time. If the inner key
                // is absent, optString gives "". A malformed inner string throws into the outer
                // catch, which leaves message unchanged.
                String msg = object.getString(StringDecoder.decode(new byte[]{}, 46));
                if (!TextUtils.isEmpty(msg)) {
                    message = new JSONObject(msg).optString(SecondaryStringDecoder.decode(new byte[]{}, 155));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All three flags are needed; any one false makes the whole parse fail.
        if (categoriesParsed && settingsParsed && filterRulesParsed) {
            bl = true;
        }

        return bl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * parse fills the typed fields, using "" as the default for strings and 100 for priority. It
     * then mirrors them as strings into params, so params ends up holding every value, extras
     * included.
     */
    public static class SettingItem {
        public String key;
        public String title;
        public int priority;
        public String type;
        public String[] tags = null;
        public HashMap<String, String> extras = null;
        public final HashMap<String, String> params = new HashMap<>();

        public boolean parse(JSONObject jsonObject) {
            this.key = JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 156), "");
            this.title = JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 178), "");
            this.type = JsonUtils.optString(jsonObject, StringDecoder.decode(new byte[]{}, 94), "");
            this.priority = JsonUtils.optInt(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 215), 100);
            String tagString = JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 111), "");
            if (!TextUtils.isEmpty(tagString)) {
                // split treats the decoded separator as a regular expression and drops trailing
                // empty strings.
                tags = tagString.split(StringDecoder.decode(new byte[]{}, 218));
            }
            params.put(StringDecoder.decode(new byte[]{}, 183), key);
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 204), title);
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 61), type);
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 190), priority + "");
            String finalStr = "";
            // tags stays null when the tag string is empty, so params then gets no tags entry.
            if (tags != null) {
                for (String tag : tags) {
                    finalStr += tag + StringDecoder.decode(new byte[]{}, 119);
                }
                // drop the trailing separator
                finalStr = finalStr.substring(0, finalStr.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 84), finalStr);
            }
            // extras is created as soon as the key is present. Each name is written to both extras
            // and params, so an extras name equal to one of the fixed params keys overwrites that
            // entry. An exception partway through leaves the entries added so far.
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 3))) {
                try {
                    extras = new HashMap<>();
                    JSONObject object = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 180));
                    JSONArray array = object.names();
                    if (array != null) {
                        for (int i = 0; i < array.length(); ++i) {
                            extras.put(array.getString(i), object.getString(array.getString(i)));
                            params.put(array.getString(i), object.getString(array.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Always succeeds, whatever the fields contained.
            return true;
        }
    }

    /**
     * Unlike the other list types, this one is an inner class, so each instance is tied to an
     * enclosing RemoteConfig.
     */
    public class SettingList extends ArrayList<SettingItem> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * groupName is not read from JSON. ConfigGroup.parseItems sets it before parse, and findItem
     * matches on code.
     */
    public static class ConfigItem {
        public String label;
        public String groupName;
        public String url;
        public int order;
        public String path;
        public String code;

        public ConfigItem() {
        }

        public static String codeOf(ConfigItem item) {
            return item.code;
        }

        /**
         * Returns the value it assigned.
         */
        public static String setGroupName(ConfigItem item, String str) {
            return item.groupName = str;
        }

        /**
         * Strings default to "" and order defaults to -1 when absent, so after parse code is never
         * null for findItem. Always returns true.
         */
        public boolean parse(JSONObject jsonObject) {
            this.code = JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 138), "");
            this.url = JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 243), "");
            JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 96), "");
            this.label = JsonUtils.optString(jsonObject, StringDecoder.decode(new byte[]{}, 108), "");
            JsonUtils.optInt(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 50), -1);
            int order = JsonUtils.optInt(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 110), -1);
            this.order = order;
            this.path = JsonUtils.optString(jsonObject, StringDecoder.decode(new byte[]{}, 25), "");

            return true;
        }

        public int getOrder() {
            return order;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getLabel() {
            return label;
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public String getCode() {
            return code;
        }
    }

    public static class FilterRuleList extends ArrayList<FilterRule> {
    }

    /**
     * parse always returns true. A missing pattern array throws before ids are read, so the rule
     * is kept with both lists empty. An error partway through a loop leaves the values added so
     * far.
     */
    public static class FilterRule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> patterns = new ArrayList<>();

        public boolean parse(JSONObject jsonObject) {
            JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 26), "");
            try {
                // Patterns are read with getJSONArray, so this key must be present, while ids are
                // read only when their key is present.
                JSONArray patternArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{105, 79, 71, 70, 57, 103, 61, 61, 10}, 251));
                for (int i = 0; i < patternArray.length(); ++i) {
                    patterns.add(patternArray.getString(i));
                }
                if (jsonObject.has(StringDecoder.decode(new byte[]{}, 143))) {
                    JSONArray ids = jsonObject.getJSONArray(SecondaryStringDecoder.decode(new byte[]{}, 250));
                    for (int i = 0; i < ids.length(); ++i) {
                        this.ids.add(ids.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * A group is kept by parseGroups only when parse finds its items key.
     */
    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public ConfigGroup() {
        }

        public ArrayList<ConfigItem> getItems() {
            return this.items;
        }

        /**
         * Despite the parameter name, the argument is compared with item codes, ignoring case, and
         * the first match wins. Codes are "" after parse, so a non-empty argument never matches an
         * item that has no code.
         */
        public ConfigItem findItem(String groupName) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); ++i) {
                    ConfigItem item = items.get(i);
                    if (ConfigItem
                        .codeOf(item)
                        .equalsIgnoreCase(groupName)) {
                        return item;
                    }
                }
            }

            return null;
        }

        /**
         * Each item copies this.name before its own parse, so name must already be set;
         * ConfigGroup.parse assigns it before calling this method.
         */
        public void parseItems(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    ConfigItem configItem = new ConfigItem();
                    ConfigItem.setGroupName(configItem, this.name);
                    if (configItem.parse(jsonArray.getJSONObject(i))) {
                        this.items.add(configItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public static String getName(ConfigGroup group) {
            return group.name;
        }

        /**
         * Returns true whenever the items key is present, even if the array is empty or fails to
         * read. Only an absent key returns false, and parseGroups then drops the group.
         */
        public boolean parse(JSONObject jsonObject) {
            this.name = JsonUtils.optString(jsonObject, SecondaryStringDecoder.decode(new byte[]{}, 154), "");
            JsonUtils.optString(jsonObject, StringDecoder.decode(new byte[]{}, 6), "");
            JsonUtils.optString(jsonObject, StringDecoder.decode(new byte[]{}, 242), "");
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 146))) {
                try {
                    JSONArray array = jsonObject.getJSONArray(SecondaryStringDecoder.decode(new byte[]{}, 25));
                    this.parseItems(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return true;
            } else {
                return false;
            }
        }
    }
}
