/*
 * Turns a JSON object into a TaskInfo holding two integer settings, two optional Limits blocks, an
 * optional EntryList of labelled records, and a list of Record objects that is also indexed by
 * key. All parsing happens in constructors. The outer constructor builds each inner object from a
 * nested JSON object or array. The inner classes are non-static, so each one is created with this
 * enclosing TaskInfo. Exceptions are caught and printed, which leaves the fields set before the
 * failure in place and the rest at their defaults.
 */
package app.core.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.assets.secure.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskInfo {

    public String className;

    public int limit;
    public int offset;
    public EntryList groups;
    public Limits firstRange;
    public Limits secondRange;

    public List<Record> items;
    public HashMap<String, Record> itemsByKey;

    public TaskInfo(JSONObject jSONObject) {
        this.className = TaskInfo.class.getSimpleName();

        // With null input the constructor logs with a stack trace and returns early. Every
        // reference field then stays null, including items and itemsByKey, and limit and offset
        // stay 0.
        if (jSONObject == null) {
            LogUtil.logInfoWithStack(this.className, StringDecoder.decode(new byte[]{}, 207));
            return;
        }
        try {
            // optInt yields 0 when the key is absent or not numeric, so callers cannot tell a
            // missing limit from an explicit 0.
            this.limit = jSONObject.optInt(StringDecoder.decode(new byte[]{
                    74,
                    85,
                    107,
                    103,
                    81,
                    121,
                    104,
                    51,
                    71,
                    110,
                    115,
                    68,
                    10
            }, 70));
            this.offset = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 82));
            jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 22));
            jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 91));

            // firstRange stays null unless this field holds a JSON object, so callers of
            // getFirstRange must handle null. The same holds for secondRange and groups below.
            if (jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 242)) != null) {
                this.firstRange = new Limits(jSONObject.optJSONObject(StringDecoder2.AdStringDecoder(new byte[]{}, 59)));
            }
            if (jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 51)) != null) {
                this.secondRange = new Limits(jSONObject.optJSONObject(StringDecoder2.AdStringDecoder(new byte[]{}, 54)));
            }
            if (jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 115)) != null) {
                this.groups = new EntryList(jSONObject.optJSONArray(StringDecoder2.AdStringDecoder(new byte[]{}, 138)));
            }

            // items and itemsByKey are created only at this point. If any earlier step throws,
            // both remain null rather than empty.
            JSONArray jSONArray = jSONObject.optJSONArray(StringDecoder2.AdStringDecoder(new byte[]{}, 14));
            this.items = new ArrayList<>();
            this.itemsByKey = new HashMap<>();

            // A missing or empty array leaves both collections empty but non-null.
            if (jSONArray != null && jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object. The catch below
                    // then ends the loop, keeping the records already added.
                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                    Record record = new Record(jsonObject);
                    // The list keeps every record, but the map keeps the last one per key. For
                    // keys a, b, a, items has size 3, and itemsByKey has size 2 with a mapped to
                    // the third record.
                    this.itemsByKey.put(Record.keyOf(record), record);
                    this.items.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Limits getFirstRange() {
        return this.firstRange;
    }

    public int getLimit() {
        return this.limit;
    }

    public Limits getSecondRange() {
        return this.secondRange;
    }

    public int getOffset() {
        return this.offset;
    }

    public EntryList getGroups() {
        return this.groups;
    }

    public class Limits {

        /**
         * Fields are filled by the constructor. The four bound fields default to -1 when absent,
         * so an unset bound differs from an explicit 0. baseValue, scaleFactor and offsetValue
         * default to 0.
         */
        public int baseValue;
        public int lowerBound;
        public int upperBound;
        public int lowerLimit;
        public int upperLimit;
        public int scaleFactor;
        public int offsetValue;

        public Limits(JSONObject jSONObject) {
            this.baseValue = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 130));
            this.lowerBound = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 79), -1);
            this.upperBound = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 9), -1);
            this.lowerLimit = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 34), -1);
            this.upperLimit = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 227), -1);
            this.scaleFactor = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 243));
            this.offsetValue = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 49));
        }

    }

    public class EntryList {

        public List<NamedEntry> entries;
        public HashMap<String, NamedEntry> entriesByLabel;

        /**
         * The list and map are built together in array order. A non-object element throws and
         * stops the loop, keeping the earlier entries. A repeated label overwrites the map slot,
         * while the list keeps both entries.
         */
        public EntryList(JSONArray jSONArray) {
            this.entries = new ArrayList<>();
            this.entriesByLabel = new HashMap<>();
            try {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                    NamedEntry entry = new NamedEntry(jsonObject);
                    this.entries.add(entry);
                    this.entriesByLabel.put(entry.label, entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class NamedEntry {

        public String label;
        public Record record;

        public NamedEntry(JSONObject jSONObject) {
            // The label and the record are read from the same JSON object, so the record's fields
            // sit beside the label in each element.
            this.label = jSONObject.optString(StringDecoder2.AdStringDecoder(new byte[]{}, 125));
            this.record = new Record(jSONObject);
        }
    }

    public class Record {

        public String key;
        public int priority;
        public int minValue;
        public int minLevel;
        public int minCount;
        public int minScore;
        public int minSize;
        public int maxValue;
        public int maxLevel;
        public int maxCount;
        public int maxScore;
        public int sizeStep;
        public int padding;

        public Record(JSONObject jSONObject) {
            // optString gives a default when the key is missing. Records without one therefore
            // share a single key in itemsByKey, where only the last such record survives.
            this.key = jSONObject.optString(StringDecoder2.AdStringDecoder(new byte[]{}, 194));
            this.priority = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 124));
            // Each min and max bound, and minSize, default to -1 when absent. priority, sizeStep
            // and padding default to 0.
            this.minValue = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 159), -1);
            this.maxValue = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 111), -1);
            this.minLevel = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 30), -1);
            this.maxLevel = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 213), -1);
            this.minCount = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 131), -1);
            this.maxCount = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 205), -1);
            this.minScore = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 98), -1);
            this.maxScore = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 214), -1);
            this.minSize = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 137), -1);
            this.sizeStep = jSONObject.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 75));
            this.padding = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 168));
        }

        /**
         * Supplies the key under which TaskInfo indexes each record in itemsByKey.
         */
        public static String keyOf(Record record) {
            return record.key;
        }
    }
}
