/*
 * Keeps one process-wide list of plugins, filled by register and walked by initAll; the single
 * instance lives in a nested holder class.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder2;

public class PluginRegistry {

    private List<Plugin> plugins;

    private PluginRegistry() {
        plugins = new ArrayList<>();
    }

    public static PluginRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the live list itself, so changes made through it affect later initAll calls.
     */
    public List<Plugin> getPlugins() {
        return plugins;
    }

    public void register(Plugin plugin) {
        // Duplicates are not checked, so registering the same plugin twice makes initAll
        // initialise it twice.
        plugins.add(plugin);
    }

    public void initAll(Context context) {


        for (Plugin plugin : plugins) {
            try {
                plugin.init(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 182), e);
                CrashReporter.getInstance().report(e, false);
            }

        }
    }

    public static class InstanceHolder {
        private static final PluginRegistry instance = new PluginRegistry();

        public static PluginRegistry getInstance() {
            return instance;
        }

    }

}
