package app.remoteconfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/** The app's screen settings: orientation, full screen, and the name the launch intents carry. */
public class SplashConfig {
    private static final SplashConfig instance = new SplashConfig();

    public boolean fullscreen;
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public String versionName = "";

    public static SplashConfig getInstance() {
        return instance;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setFullscreenFlags(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void applyFullscreenIfNeeded(Activity activity) {
        if (isFullscreen()) {
            setFullscreenFlags(activity);
        }
    }
}
