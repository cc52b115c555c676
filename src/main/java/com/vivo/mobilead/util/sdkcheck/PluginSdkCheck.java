/*
 * Checks whether the plugin name from PluginNameSource.currentPluginName() equals the string
 * StringDecoder.decode returns; because equals is called on the expected value, a null current
 * name gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.common.text.codec.decoder.StringDecoder;
import readFieldByName.platform.core.info.runtime.env.PluginNameSource;

public class PluginSdkCheck {

    public PluginSdkCheck() {
    }

    public static boolean isPluginSdk() {
        String sdkName = PluginNameSource.currentPluginName();
        String pluginSdkName = StringDecoder.decode(new byte[]{}, 52);
        return pluginSdkName.equals(sdkName);
    }
}
