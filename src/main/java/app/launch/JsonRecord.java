/*
 * Holds one record's attributes both as typed public fields and as a string-keyed map, and renders
 * that map as JSON text. One constructor reads the typed fields out of a supplied map, and the
 * other writes supplied values into a new map. Both finish with buildLabel, which may derive a
 * label from width, platform and mode and then stores it in the map. toString serializes only the
 * map, so the typed fields and the map stay in step only through the constructors and buildLabel.
 */
package app.launch;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import ad.manager.AdInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonRecord {


    public    String     name;
    public    int        code;
    public    int        width;
    public    int        height;
    public    String     target;
    public    String     category;
    public    String     source;
    public    String     path;
    public    String     label;
    public    String     mode;
    public    int        platform;
    /**
     * Defaults to 1, but both constructors overwrite it: the map constructor with the stored
     * value, and the other with 0 or 1.
     */
    public    int        flag       = 1;
    public    int        eventType;
    /**
     * Neither constructor sets status, eventType or resultCode, and none of them is put into the
     * map, so they change only through direct writes to the public fields.
     */
    public    String     status     = "";
    public    int        resultCode;

    /**
     * The map constructor replaces this map with the caller's own instance, so later writes here,
     * such as the label, are visible to the caller.
     */
    public    Map<String, Object> fields = new HashMap<String, Object>();

    public JsonRecord(Map<String, Object> fields) {
        this.fields = fields;

        this.name = (String) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 82));
        // Each int field is unboxed from its map value, so a missing key throws
        // NullPointerException and a non-Integer value throws ClassCastException; the String casts
        // accept a missing key as null and fail only on non-String values.
        this.code = (int) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 195));
        this.category = (String) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 30));
        this.source = (String) fields.get(StringDecoder.decode(new byte[]{}, 59));
        this.target = (String) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 68));
        this.mode = (String) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 71));
        this.width = (int) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 42));
        this.height = (int) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 239));
        this.platform = (int) fields.get(StringDecoder.decode(new byte[]{}, 131));
        this.path = (String) fields.get(StringDecoder2.AdStringDecoder(new byte[]{}, 31));
        this.flag = (int) fields.get(StringDecoder.decode(new byte[]{}, 9));

        // Runs last because the label depends on width, platform and mode, which must already be
        // read from the map.
        buildLabel();
    }

    public String getName() {
        return this.name;
    }

    public int getCode() {
        return this.code;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSource() {
        return this.source;
    }

    public String getTarget() {
        return this.target;
    }

    public String getMode() {
        return this.mode;
    }

    /**
     * Changes only the field; the map keeps its old label until buildLabel runs again, and
     * toString reads the map.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getPath() {
        return this.path;
    }

    public int getEventType() {
        return eventType;
    }

    public String getStatus() {
        return status;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getFlag() {
        return this.flag;
    }

    public JsonRecord(
            String name,
            int code,
            String category,
            String source,
            String target,
            String mode,
            int width,
            int height,
            int platform,
            String path,
            boolean truable) {
        this.name = name;
        this.code = code;
        this.category = category;
        this.source = source;
        this.target = target;
        this.mode = mode;
        this.width = width;
        this.height = height;
        this.platform = platform;
        this.path = path;
        // The flag is the inverse of the argument: truable true stores 0, and false stores 1.
        this.flag = truable ? 0 : 1;

        fields.put(StringDecoder.decode(new byte[]{}, 117), this.name);
        fields.put(StringDecoder.decode(new byte[]{}, 235), this.code);
        fields.put(StringDecoder2.AdStringDecoder(new byte[]{}, 255), this.category);
        fields.put(StringDecoder2.AdStringDecoder(new byte[]{}, 123), this.source);
        fields.put(StringDecoder.decode(new byte[]{}, 11), this.target);
        fields.put(StringDecoder.decode(new byte[]{}, 101), this.mode);
        fields.put(StringDecoder.decode(new byte[]{}, 8), this.width);
        fields.put(StringDecoder.decode(new byte[]{}, 44), this.height);
        fields.put(StringDecoder.decode(new byte[]{}, 243), this.platform);
        fields.put(StringDecoder.decode(new byte[]{}, 153), this.path);
        fields.put(StringDecoder2.AdStringDecoder(new byte[]{}, 20), this.flag);

        buildLabel();
    }

    // When width is 0, derives the label from platform and mode; always stores the label in fields.
    public void buildLabel() {
        // With a nonzero width the label is not touched, so it stays null after construction, or
        // keeps whatever setLabel last stored.
        if (this.width == 0) {
            // The base text depends only on whether platform equals AdInfo.PRIMARY_PLATFORM, and
            // it is reassigned on every call, so calling buildLabel twice never wraps it twice.
            if (this.platform == AdInfo.PRIMARY_PLATFORM)
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 56);
            else
                this.label = StringDecoder.decode(new byte[]{}, 78);

            // mode must be non-null here or equals throws NullPointerException; the first matching
            // mode wraps the base text in its own prefix and suffix, and a mode matching none of
            // them leaves the plain base text.
            if (this.mode.equals(StringDecoder2.AdStringDecoder(new byte[]{}, 203))) {
                this.label = StringDecoder.decode(new byte[]{}, 138) + this.label + StringDecoder2.AdStringDecoder(new byte[]{}, 161);
            } else if (this.mode.equals(StringDecoder.decode(new byte[]{}, 156))) {
                this.label = StringDecoder.decode(new byte[]{}, 145) + this.label + StringDecoder.decode(new byte[]{}, 246);
            } else if (this.mode.equals(StringDecoder2.AdStringDecoder(new byte[]{}, 99))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 53) + this.label + StringDecoder2.AdStringDecoder(new byte[]{}, 234);
            } else if (this.mode.equals(StringDecoder2.AdStringDecoder(new byte[]{}, 204))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 218) + this.label + StringDecoder2.AdStringDecoder(new byte[]{}, 47);
            } else if (this.mode.equals(StringDecoder2.AdStringDecoder(new byte[]{}, 131))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 216) + this.label + StringDecoder.decode(new byte[]{}, 145);
            } else if (this.mode.equals(StringDecoder.decode(new byte[]{}, 129))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 228) + this.label + StringDecoder.decode(new byte[]{}, 240);
            } else if (this.mode.equals(StringDecoder2.AdStringDecoder(new byte[]{}, 157))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 54) + this.label + StringDecoder.decode(new byte[]{}, 126);
            } else if (this.mode.equals(StringDecoder2.AdStringDecoder(new byte[]{}, 163))) {
                this.label = StringDecoder.decode(new byte[]{}, 171) + this.label + StringDecoder2.AdStringDecoder(new byte[]{}, 169);
            } else if (this.mode.equals(StringDecoder.decode(new byte[]{}, 234))) {
                this.label = StringDecoder.decode(new byte[]{}, 174) + this.label + StringDecoder.decode(new byte[]{}, 108);
            } else if (this.mode.equals(StringDecoder.decode(new byte[]{}, 39))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 43) + this.label + StringDecoder.decode(new byte[]{}, 44);
            } else if (this.mode.equals(StringDecoder.decode(new byte[]{}, 74))) {
                this.label = StringDecoder2.AdStringDecoder(new byte[]{}, 75) + this.label + StringDecoder2.AdStringDecoder(new byte[]{}, 214);
            }
        }

        // Runs whatever the width, so with a nonzero width and no setLabel the map gets a null
        // label value.
        fields.put(StringDecoder2.AdStringDecoder(new byte[]{}, 240), this.label);
    }

    @Override
    public String toString() {
        // Serializes the map only, so a setLabel without a later buildLabel, and direct field
        // writes, do not appear in the output.
        return new JSONObject(fields).toString();
    }

}
