/*
 * Instantiates plugin classes named in a configuration map and registers them with the shared
 * PluginRegistry, then initialises every registered plugin.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PluginLoader {

    public static void loadPlugins(Context context, Map<String, String> plugins){

        for (String confKey : plugins.keySet()){
            if (TextUtils.isEmpty(confKey)) {
                continue;
            }
            // Only keys with this prefix are plugin entries. Each value is a fully qualified class
            // name that needs a public no-argument constructor and must implement Plugin.
            if (confKey.startsWith(StringDecoder.decode(new byte[]{}, 27))) {
                String pluginName = plugins.get(confKey);
                if (TextUtils.isEmpty(pluginName)) {
                    continue;
                }

                try {
                    Class clazz = Class.forName(pluginName);
                    Plugin plugin = (Plugin) clazz.newInstance();
                    PluginRegistry.getInstance().register(plugin);
                } catch (Exception e) {
                    String errorMsg = StringDecoder2.decode(new byte[]{}, 8) + pluginName + StringDecoder.decode(new byte[]{}, 225);
                    LOG.e(StringDecoder.decode(new byte[]{}, 16), errorMsg, e);
                    CrashReporter.getInstance().report(e, false);
                }
            }
        }

        //初始化所有插件
        PluginRegistry.getInstance().initAll(context);
    }
}
