/*
 * Fallback provider used when no brand matches: the label is the raw Build.BRAND and the value is
 * one system property.
 */
package device.info.provider;

import android.os.Build;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.common.text.codec.decoder.StringDecoder2;

public class BrandInfoProvider extends DeviceInfoProvider {
    @Override
    public String getLabel() {
        return Build.BRAND;
    }

    @Override
    public String getValue() {
        return DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 83));
    }
}
