/*
 * Builds a label and a value from system properties, each switching to a second property when the
 * first one equals a fixed decoded marker.
 */
package device.info.provider;

import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class CombinedInfoProvider extends DeviceInfoProvider {
    @Override
    public String getLabel() {
        String errorLabel = StringDecoder2.decode(new byte[]{}, 79);
        String label = StringDecoder.decode(new byte[]{}, 229);
        String version = StringDecoder.decode(new byte[]{}, 114);
        // The first property decides which of the two label forms is built.
        String property = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 45));
        boolean equals = TextUtils.equals(StringDecoder.decode(new byte[]{}, 84), property);
        // On a match the label is the decoded prefix, a separator and the second property;
        // otherwise it is the error prefix, another separator and the first property as read.
        if (equals) {
            property = label + StringDecoder.decode(new byte[]{}, 152) + DeviceUtil.getSystemProperty(version);
        } else {
            property = errorLabel + StringDecoder.decode(new byte[]{}, 107) + property;
        }
        return property;
    }

    @Override
    public String getValue() {
        String version = StringDecoder.decode(new byte[]{}, 23);
        String property = DeviceUtil.getSystemProperty(StringDecoder.decode(new byte[]{}, 251));
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 230), property)) {
            // The first property is kept unless it equals the marker, in which case the second
            // property replaces it.
            property = DeviceUtil.getSystemProperty(version);
        }
        // Every occurrence of the decoded substring is removed from whichever property was kept.
        return property.replace(StringDecoder.decode(new byte[]{}, 24), "");
    }
}
