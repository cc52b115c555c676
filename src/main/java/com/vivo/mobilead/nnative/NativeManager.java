package com.vivo.mobilead.nnative;

import android.view.View;

/** Tells, for a clicked view, which area of the ad it is and whether it jumps by itself. */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The clicked area: the view's id. */
    public int getArea(View view) {
        return view == null ? View.NO_ID : view.getId();
    }

    /** Whether the view handles the jump through its own click listener. */
    public boolean handlerJump(View view) {
        return view != null && view.hasOnClickListeners();
    }
}
