/*
 * Base of the pages that PageActivity builds by reflection: the host forwards onCreate, onResume,
 * onDestroy, back presses and permission results, and subclasses override what they need. onCreate
 * only calls setupOrientation, so a subclass that overrides onCreate must call super to keep that
 * step. The back press goes through handleBackPressed, whose default false lets the activity
 * close.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/** A page of the SDK shown in {@link PageActivity}: the host hands it the activity's lifecycle. */
public abstract class BasePlugin {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;

    public BasePlugin(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.packageName = activity.getPackageName();
    }

    public void onCreate() {
        setupOrientation();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** 0 full screen, 1 a dialog over the game. */
    public int getDisplayMode() {
        return 0;
    }

    public void setupOrientation() {
    }

    public boolean onBackPressed() {
        return handleBackPressed();
    }

    public boolean handleBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }

    public void close() {
        finish();
    }
}
