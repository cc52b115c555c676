/*
 * Lazy singleton that forwards setup and reporting to ServiceRegistry.navigator. init initializes
 * the navigator with the context and token, then registers it with a poll interval of 100. When
 * the navigator is null at call time, init only logs and report does nothing, with no retry.
 */
package app.launch;

import android.content.Context;

import app.assets.secure.LogUtil;
import app.callbacks.ui.RegisterListener;
import app.messaging.registry.ServiceRegistry;
import app.common.text.codec.decoder.StringDecoder2;

public class SdkManager {
    public static SdkManager instance;
    public int pollInterval;
    public String token;

    public SdkManager() {
        StringDecoder2.decode(new byte[]{}, 4);
        pollInterval = 100;
        token = null;
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }

        return instance;
    }

    public void init(Context context, String token) {

        // The navigator is read at each call, so init only has an effect once it is set.
        if (ServiceRegistry.navigator != null) {
            ServiceRegistry.navigator.initialize(context, token);
            ServiceRegistry.navigator.register(pollInterval, new RegisterListener() {

            });
        } else {
            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 28));
        }
    }

    public String getToken() {
        return token;
    }

    public void report(boolean isInstallAoftOpen, String extraInfo) {
        // Reports made while the navigator is null are dropped.
        if(ServiceRegistry.navigator != null){
            ServiceRegistry.navigator.report(isInstallAoftOpen, extraInfo);
        }
    }

    public void setCallback(Callback callback) {
    }

    public interface Callback {
    }
}
