/*
 * Reports the label and the value straight from two separate system properties, with no fallback
 * and no post-processing.
 */
package device.info.provider;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.common.text.codec.decoder.StringDecoder2;

public class FixedInfoProvider extends DeviceInfoProvider {
    @Override
    public String getLabel() {
        return DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 18));
    }

    @Override
    public String getValue() {
        return DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 62));
    }
}
