/*
 * Pairs a fixed decoded label with a model-style value read from one system property. When that
 * property equals a decoded marker string, a second property is read instead.
 */
package device.info.provider;

import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class SimpleInfoProvider extends DeviceInfoProvider {
    @Override
    public String getLabel() {
        return StringDecoder2.decode(new byte[]{}, 173);
    }

    @Override
    public String getValue() {
        String modelPropertyOne = StringDecoder.decode(new byte[]{}, 60);
        String model = DeviceUtil.getSystemProperty(StringDecoder.decode(new byte[]{}, 65));
        // Only an exact match with the marker triggers the fallback; any other value, empty
        // included, is returned unchanged.
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 79), model)) {
            model = DeviceUtil.getSystemProperty(modelPropertyOne);
        }
        return model;
    }
}
