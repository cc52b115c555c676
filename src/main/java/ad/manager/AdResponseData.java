/*
 * Parses a JSON response into a string map and keeps it only when one required key is present.
 * Field reads then come from that stored map.
 */
package ad.manager;

import ad.display.RemoteConfigLoader;
import java.util.HashMap;
import app.common.text.codec.decoder.StringDecoder;

public class AdResponseData {
    public HashMap<String, String> responseMap = null;
    
    /**
     * A response without the required key returns false and leaves any earlier stored map
     * untouched.
     */
    public boolean parseResponse(String response) {
        HashMap<String, String> map = RemoteConfigLoader.parseJsonToMap(response);
        if (map.containsKey(StringDecoder.decode(new byte[]{}, 206))) {
            this.responseMap = map;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Never returns null: if no map is stored yet or the key is absent, the result is an empty
     * string.
     */
    public String getValue(String key) {
        String value = null;
        
        if (this.responseMap != null) {
            value = this.responseMap.get(key);
        }
        if (value == null) {
            value = "";
        }
        return value;
    }
    
    public String getPrimaryField() {
        return this.getValue(StringDecoder.decode(new byte[]{}, 69));
    }
    
    public String getSecondaryField() {
        return this.getValue(StringDecoder.decode(new byte[]{}, 227));
    }
}
