/*
 * Uses a fixed decoded label and a value read from a system property, falling back to a second
 * property when the first equals a decoded marker.
 */
package device.info.provider;

import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PrefixStrippedInfo extends DeviceInfoProvider {
    @Override
    public String getLabel() {
        return StringDecoder2.decode(new byte[]{}, 174);
    }

    @Override
    public String getValue() {
        String versionPropertyOne = StringDecoder.decode(new byte[]{}, 207);
        String version = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 9));
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 94), version)) {
            version = DeviceUtil.getSystemProperty(versionPropertyOne);
        }
        // substring(1) drops the first character of whichever property was kept; an empty string
        // here throws StringIndexOutOfBoundsException.
        return version.substring(1);
    }
}
