/*
 * Wraps a lazily created single instance around an app.nativead.view.NativeAdManager, a different
 * class from the manager of the same name in this package, and forwards each call to it. If
 * building that bridge throws an Exception, nativeBridge stays null. Every forwarding method then
 * does nothing and returns false, null or nothing. Each forward catches any Throwable, so bridge
 * failures never reach callers. Some failures are logged or printed and others are dropped.
 */
package ad.manager;

import app.assets.secure.LogUtil;
import ad.sdk.core.model.AdData;
import app.nativead.view.NativeAdManager;
import app.security.text.codec.impl.SecondaryStringDecoder;

public class NativeDispatchProxy {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static NativeDispatchProxy instance;
    public NativeAdManager nativeBridge = null;
    public static String logTag = "NativeDispachProxy";
    public NativeDispatchProxy() {
        try {
            // Only Exception is caught here. On failure the field keeps its null value, which
            // every method below checks.
            this.nativeBridge = new NativeAdManager();
        }catch (Exception e) {
             e.printStackTrace();
        }
    }
    public static NativeDispatchProxy getInstance() {
        if(instance == null) {
            instance = new NativeDispatchProxy();
        }
        return instance;
    }

    public void putNativeData(int key,Object obj) {
        if(nativeBridge != null)
        {
            try {
                this.nativeBridge.putNativeData(key, obj);
            }catch (Throwable e) {
            }
        }
    }

    /**
     * Returns false both when there is no bridge and when the bridge throws, so callers cannot
     * tell these from the bridge itself returning false.
     */
    public boolean dispatchNativeAd(AdInfo info, AdViewHost adHost) {
        if(nativeBridge != null)
        {
            try {
                return this.nativeBridge.dispatchNativeAd(info, adHost);
            }catch (Throwable e) {
                LogUtil.logInfoWithStack(logTag, SecondaryStringDecoder.decode(new byte[]{}, 234)+e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdInfo info) {
        if(nativeBridge != null)
        {
            try {
                return this.nativeBridge.closeEmbeddedAd(info);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void sendEventCallback(int id) {
        if(nativeBridge != null)
        {
            try {
                // Passes the fixed values 1 and null along with the id.
                this.nativeBridge.eventCallBack(id,1,null);
            }catch (Throwable e) {
            }
        }
    }

    /**
     * A null result can mean no bridge, a thrown error, or the bridge itself returning null.
     */
    public Object getNativeDataById(int id)
    {
        if(nativeBridge != null)
        {
            try {
                return this.nativeBridge.getNativeDataById(id);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean openEmbeddedAd(AdData adData, AdViewHost host)
    {
        if(nativeBridge != null)
        {
            try {
                return this.nativeBridge.openEmbeddedAd(adData, host);
            }catch (Throwable e) {
            }
        }
        return false;
    }

    public void closeNativeAd(String adKey)
    {
        if(nativeBridge != null)
        {
            try {
                this.nativeBridge.closeNativeAD(adKey);
            }catch (Throwable e) {
            }
        }
    }

    public void removeNativeData(int id) {
        // Logs with a stack trace on every call, even when there is no bridge.
        LogUtil.logInfoWithStack(logTag, SecondaryStringDecoder.decode(new byte[]{}, 186));
        if(nativeBridge != null)
        {
            try {
                this.nativeBridge.removeNativeData(id);
            }catch (Throwable e) {
            }
        }
    }
    public void closeNativeAdById(int id) {
        if(nativeBridge != null)
        {
            try {
                this.nativeBridge.closeNativeAdById(id);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
