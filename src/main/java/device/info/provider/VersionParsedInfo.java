/*
 * Derives the label from the value: getValue strips a prefix built from one property out of
 * another property. getLabel parses the leading number of that result and picks one of two names.
 */
package device.info.provider;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class VersionParsedInfo extends DeviceInfoProvider {

    @Override
    public String getLabel() {
        String name;
        int version;
        try {
            // Parses the part before the first decoded separator, so a value starting with 12 and
            // then the separator yields 12.
            version = Integer.parseInt(getValue().split(StringDecoder.decode(new byte[]{}, 51))[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or split failure returns this fallback label instead of throwing.
            return StringDecoder2.decode(new byte[]{}, 92);
        }
        // Numbers 6 and above take the first name, 5 and below take the second.
        if (version > 5) {
            name = StringDecoder2.decode(new byte[]{}, 153);
        } else {
            name = StringDecoder2.decode(new byte[]{}, 233);
        }

        return name;
    }

    @Override
    public String getValue() {
        String versionName = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 25));
        String version = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 2));
        // Removes the first property plus a decoded suffix wherever it appears in the second
        // property.
        return version.replace(versionName + StringDecoder.decode(new byte[]{}, 172), "");
    }
}
