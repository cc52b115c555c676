package ad.manager;

import android.app.Activity;

import app.assets.secure.LogUtil;
import app.bootstrap.SdkCore;

/** The ad layer's watch over the game's activity and the time it spends in the background. */
public class AdManager3 {
    private static final AdManager3 manager = new AdManager3();

    public static AdManager3 getManager() {
        return manager;
    }

    public void checkBackgroundTimeout() {
    }

    /** The game's activity while it is in front, when no other is current. */
    public Activity getCurrentActivity() {
        return SdkCore.getSharedInstance().getResumedActivity();
    }

    public void dispatchStatusChanged(AdInfo adInfo) {
        LogUtil.logInfo("AdManager3", adInfo.getAdTag() + " state " + adInfo.getState());
    }
}
