package com.vivo.unionsdk.plugin;

import android.content.Context;

/** A part of the SDK named in the game's config and started with it. */
public interface Plugin {
    void init(Context context);
}
