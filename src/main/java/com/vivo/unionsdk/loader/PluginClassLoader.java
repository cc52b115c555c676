/*
 * Loads classes from a dex path, but sends names starting with a decoded prefix straight to a
 * separately set parent loader, and falls back to that loader whenever the normal dex lookup
 * throws; setParentLoader must run before loadClass for either route to reach it.
 */
package com.vivo.unionsdk.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.common.text.codec.decoder.StringDecoder;

public class PluginClassLoader extends DexClassLoader {

    /**
     * Set after construction through setParentLoader; while it is null the prefix shortcut is
     * skipped and only the normal dex lookup applies.
     */
    private ClassLoader parentLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setParentLoader(ClassLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Classes with this prefix are delegated straight to the parent loader
        if (parentLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decode(new byte[]{}, 63))) {
            return parentLoader.loadClass(name);
        }

        try {
            return super.loadClass(name, resolve);
        } catch (Throwable t) {
            // Fall back to the parent loader when the plugin cannot load the class
            String e = StringDecoder.decode(new byte[]{}, 48) + name;
            LOG.d(StringDecoder.decode(new byte[]{}, 191), e);
            return parentLoader.loadClass(name);
        }
    }
}
