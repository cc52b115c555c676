package ad.view.helper;

import android.app.Application;

import com.vivo.mobilead.manager.AdManager3;

import app.assets.secure.LogUtil;

/** Starts the ad SDK once, with the app id of the ad source config, and tells who waits for it. */
public class AdSdkInitializer {
    private static final AdSdkInitializer instance = new AdSdkInitializer();
    private boolean initSuccess;
    private long initTime;
    private InitCallback initCallback;

    public interface InitCallback {
        void onInitComplete();
    }

    public static AdSdkInitializer getInstance() {
        return instance;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK was started (ms); its first requests wait until it has run for a while. */
    public long getInitTime() {
        return initTime;
    }

    public void init(Application application, String appId) {
        if (initSuccess || application == null) {
            return;
        }
        AdManager3.getInstance().init(application, appId);
        initTime = System.currentTimeMillis();
        initSuccess = true;
        LogUtil.logInfo("AdSdkInitializer", "ad SDK started for " + appId);
        if (initCallback != null) {
            initCallback.onInitComplete();
        }
    }
}
