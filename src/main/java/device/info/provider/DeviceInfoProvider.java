/*
 * Base type for brand-specific providers that each report a label and a value. create() lowercases
 * Build.BRAND, compares it with decoded brand names and returns one of six concrete subclasses.
 * Callers then use only getLabel and getValue, without knowing which brand logic applies.
 */
package device.info.provider;

import android.os.Build;
import android.text.TextUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public abstract class DeviceInfoProvider {

    public DeviceInfoProvider() {
        getClass().getSimpleName();
    }

    // Picks a provider matching the lowercase device brand.
    public static DeviceInfoProvider create() {
        String rom = Build.BRAND.toLowerCase();
        // Branches are tested in order and the first equal name wins; several branches accept more
        // than one name, and any brand that matches none falls through to BrandInfoProvider.
        if (TextUtils.equals(rom, StringDecoder2.decode(new byte[]{}, 99))) {
            return new VersionParsedInfo();
        } else if (TextUtils.equals(rom, StringDecoder.decode(new byte[]{}, 206)) ||
                TextUtils.equals(rom, StringDecoder2.decode(new byte[]{}, 139))) {
            return new CombinedInfoProvider();
        } else if (TextUtils.equals(rom, StringDecoder2.decode(new byte[]{}, 201)) ||
                TextUtils.equals(rom, StringDecoder2.decode(new byte[]{}, 57))) {
            return new SimpleInfoProvider();
        } else if (TextUtils.equals(rom, StringDecoder.decode(new byte[]{}, 86))
                || TextUtils.equals(rom, StringDecoder.decode(new byte[]{}, 161))
                || TextUtils.equals(rom, StringDecoder.decode(new byte[]{}, 25))) {
            return new PrefixStrippedInfo();
        } else if (TextUtils.equals(rom, StringDecoder.decode(new byte[]{}, 144))) {
            return new FixedInfoProvider();
        } else {
            return new BrandInfoProvider();
        }
    }

    /**
     * Human-readable name for the detected system; each subclass builds it differently.
     */
    public abstract String getLabel();

    /**
     * Raw reading that goes with the label, usually taken from one or two system properties.
     */
    public abstract String getValue();
}
