package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.assets.secure.AssetLoader;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.assets.secure.UiHandler;
import app.base.AdConfigBase;
import app.bootstrap.SdkCore;
import app.callbacks.AdSwitch;
import app.callbacks.DownloadManager2;
import app.callbacks.Scheduler;
import app.config.proxy.ConfigProxy;
import app.config.store.PayloadBuilder;
import app.messaging.registry.ServiceRegistry;
import app.remoteconfig.SplashConfig;
import ad.sdk.core.model.AdData;
import ad.display.RemoteConfig;
import ad.display.RemoteConfigLoader;

import com.adbridge.AdReporter;
import com.android.hgj.inapp.IInApp;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AdManager2 extends AdConfigBase {
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutsByActivity;
    public Application application;
    public List<BaseAdPlatform> adPlatforms;
    public ConcurrentHashMap<Integer, AdInfo> adInfos;
    public int adWidth;
    public boolean enabled;
    public int visibilityState;
    public int layoutMode;
    public int savedWidth;
    public static final List<String> pluginClassNames = new ArrayList<>();

    public AdManager2() {
        new Handler(Looper.getMainLooper());
        this.layoutsByActivity = new ConcurrentHashMap<>();
        this.application = null;
        this.adPlatforms = new ArrayList<>();
        this.adInfos = new ConcurrentHashMap<>();
        this.adWidth = -1;
        this.enabled = true;
        this.visibilityState = 1;
        this.layoutMode = 0;
        this.savedWidth = -3;
    }

    public static AdManager2 getInstance() {
        return getInstance(AdManager2.class);
    }

    public final AdInfo getAdInfoFromMap(HashMap<String, String> params) {
        return findAdInfo(params, true);
    }

    public final AdInfo findAdInfo(HashMap<String, String> params, boolean shouldUpdate) {
        if (params == null) {
            return null;
        }
        String idString = params.get(StringDecoder.decode(new byte[]{}, 141));
        if (idString == null) {
            return null;
        }
        AdInfo adInfo = this.adInfos.get(Integer.parseInt(idString));
        if (shouldUpdate && adInfo != null && params.size() > 5) {
            adInfo.applyParams(params);
        }
        return adInfo;
    }

    public AdInfo getAdInfo(int i) {
        if (i < 0) {
            return null;
        }
        return this.adInfos.get(i);
    }

    /** The native data of the registered ad source with the given key. */
    public AdData getAdData(String adKey) {
        for (AdInfo info : this.adInfos.values()) {
            if (TextUtils.equals(adKey, info.getAdKey())) {
                return getAdDataFromMap(info);
            }
        }
        return null;
    }

    /** The registered ad sources of one product (a group of ads that show together). */
    public List<AdInfo> getAdInfos(String productId) {
        List<AdInfo> infos = new ArrayList<>();
        for (AdInfo info : this.adInfos.values()) {
            if (TextUtils.equals(productId, info.getString("product"))) {
                infos.add(info);
            }
        }
        return infos;
    }

    public AdViewHost createViewHost(AdInfo adInfo) {
        final AdInfo info = adInfo;
        return new AdContainer() {
            @Override
            public void addADView(View view, String placement) {
                if (info != null && (info.getSource().equals(StringDecoder2.decode(new byte[]{}, 139))
                        || info.getSource().equals(StringDecoder2.decode(new byte[]{}, 178))
                        || info.getFormat().equals(StringDecoder.decode(new byte[]{}, 65)))) {
                    info.markAdded();
                }
                if (!info.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 139))
                        && !info.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 72))) {
                    if (info.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 40))) {
                        AdManager2.getInstance().attachView(view, StringDecoder2.decode(new byte[]{}, 141));
                        return;
                    }
                    if (info.getPlacement().contains(StringDecoder2.decode(new byte[]{}, 95))) {
                        AdManager2.getInstance().attachView(view, StringDecoder2.decode(new byte[]{}, 186));
                        return;
                    }
                    if (info.getPlacement().contains(StringDecoder.decode(new byte[]{}, 21))) {
                        view.setAlpha(0.0f);
                        AdManager2.getInstance().attachView(view, StringDecoder2.decode(new byte[]{}, 203));
                        return;
                    }
                    if (info.getFormat().equals(StringDecoder2.decode(new byte[]{}, 230)) && info.isDirect()) {
                        AdManager2.getInstance().attachView(view, StringDecoder2.decode(new byte[]{}, 50));
                        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 144));
                        return;
                    }
                    if (info.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 57))
                            || info.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 217))) {
                        AdManager2.getInstance().attachView(view, StringDecoder.decode(new byte[]{}, 245));
                        return;
                    }
                    if (!info.getFormat().equals(StringDecoder2.decode(new byte[]{}, 164))
                            && !info.getFormat().equals(StringDecoder2.decode(new byte[]{}, 153))) {
                        AdManager2.getInstance().attachView(view, placement);
                        return;
                    }
                } else if (info.isOverlay()) {
                    AdManager2.getInstance().attachAdView(view, StringDecoder2.decode(new byte[]{}, 184), info);
                    return;
                }
                AdManager2.getInstance().attachAdView(view, placement, info);
            }

            @Override
            public Activity getActivity() {
                return AdManager2.this.getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdManager2.this.findLayout(info.getFormat());
            }
        };
    }

    public boolean dispatchAd(AdInfo originalAdInfo, final AdViewHost viewHost) {
        Scheduler scheduler = ServiceRegistry.scheduler;
        if (scheduler != null && scheduler.isActive()
                && ServiceRegistry.scheduler.isLimited(originalAdInfo.getPlacement())
                && !originalAdInfo.isExempt()) {
            originalAdInfo.setStatus(StringDecoder.decode(new byte[]{}, 238), "");
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 211));
            originalAdInfo.notifyBlocked();
            return false;
        }
        final AdInfo resolvedInfo = getAdInfo(originalAdInfo.getId());
        if (resolvedInfo != null) {
            HashMap<String, String> existing = resolvedInfo.getExtras();
            if (!originalAdInfo.getFormat().equals(StringDecoder2.decode(new byte[]{}, 172))) {
                PayloadBuilder.buildPayload(existing);
            }
            resolvedInfo.copyFrom(originalAdInfo);
            String platformName = resolvedInfo.getPlatformName();
            if (this.adInfos.size() > 30) {
                cleanupAdInfos();
            }
            String tagMessage = StringDecoder2.decode(new byte[]{}, 135) + resolvedInfo.getAdTag();
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 195), tagMessage);
            scheduleDelayedUpdate(resolvedInfo);
            final BaseAdPlatform adPlatform = findPlatform(platformName);
            String source = resolvedInfo.getSource();
            applyAdLayout(resolvedInfo);
            if (adPlatform == null) {
                resolvedInfo.setStatus("", StringDecoder.decode(new byte[]{}, 215) + platformName);
                String missingMessage = StringDecoder2.decode(new byte[]{}, 235) + platformName;
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 229), missingMessage);
                NativeDispatchProxy.getInstance().removeNativeData(resolvedInfo.getId());
                return false;
            }
            resolvedInfo.prepareAd();
            if (!source.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 41))
                    && !source.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 71))) {
                if (getAdDataFromMap(originalAdInfo) != null) {
                    String vSource = resolvedInfo.getSource();
                    if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 16), vSource)) {
                        return NativeDispatchProxy.getInstance().dispatchNativeAd(resolvedInfo, viewHost);
                    }
                }
                resolvedInfo.beginOpen();
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        AdViewHost host = viewHost;
                        if (host != null) {
                            adPlatform.openAD(resolvedInfo, host);
                        } else {
                            adPlatform.openAD(resolvedInfo, AdManager2.this.createViewHost(resolvedInfo));
                        }
                    }
                });
                return true;
            }
            return NativeDispatchProxy.getInstance().dispatchNativeAd(resolvedInfo, viewHost);
        }
        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 35));
        return false;
    }

    public BaseAdPlatform findPlatform(String platformName) {
        for (BaseAdPlatform platform : this.adPlatforms) {
            if (platform != null && platform.getName().equalsIgnoreCase(platformName)) {
                return platform;
            }
        }
        return null;
    }

    public final void scheduleDelayedUpdate(AdInfo adInfo) {
        if (adInfo != null && adInfo.getFormat().equals(StringDecoder2.decode(new byte[]{}, 213))
                || adInfo.getFormat().equals(StringDecoder.decode(new byte[]{}, 85))) {
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager2.this.getScreenSize();
                }
            }, 2000L);
        }
    }

    public void closeAd(AdInfo adInfo) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 57) + adInfo);
        AdInfo adInfo2 = getAdInfo(adInfo.getId());
        if (adInfo2 != null) {
            adInfo2.copyFrom(adInfo);
            String platformName = adInfo2.getPlatformName();
            BaseAdPlatform adPlatform = findPlatform(platformName);
            String message = StringDecoder2.decode(new byte[]{}, 71) + platformName
                    + StringDecoder2.decode(new byte[]{}, 94) + adInfo.getPlacement()
                    + StringDecoder.decode(new byte[]{}, 216) + adInfo.getSource()
                    + StringDecoder.decode(new byte[]{}, 144) + adInfo.getFormat();
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 23), message);
            if (adInfo2.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 84))
                    || TextUtils.equals(adInfo2.getSource(), StringDecoder.decode(new byte[]{}, 91))
                    || (TextUtils.equals(adInfo2.getSource(), StringDecoder.decode(new byte[]{}, 160)) && getAdDataFromMap(adInfo) != null)) {
                NativeDispatchProxy.getInstance().closeNativeAdById(adInfo2.getId());
            } else if (adPlatform != null) {
                adPlatform.closeAD(adInfo2);
            } else {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 8) + platformName);
            }
        }
    }

    public AdData requestAd(String url, int i, int i2, int i3, int i4) {
        HashMap<String, String> params = RemoteConfigLoader.parseJsonToMap(AdReporter.fetchAdResponse(url, i, i2, i3, i4, 0));
        if (params.containsKey(StringDecoder.decode(new byte[]{}, 168))) {
            return getAdDataFromMap(new AdInfo(params));
        }
        String message = StringDecoder2.decode(new byte[]{}, 30) + url;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 71), message);
        return null;
    }

    public AdData requestAd(String url) {
        return requestAd(url, 0, 0, 0, 0);
    }

    public void loadAdById(String jsonData) {
        AdInfo adInfo = getAdInfoFromMap(RemoteConfigLoader.parseJsonToMap(jsonData));
        if (adInfo != null) {
            synchronized (this) {
                final AdInfo adInfo2 = adInfo;
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager2.this.closeAd(adInfo2);
                    }
                });
            }
        }
    }

    public void removeAdInfo(AdInfo adInfo) {
        if (adInfo != null) {
            int id = adInfo.getId();
            if (this.adInfos.containsKey(Integer.valueOf(id))) {
                this.adInfos.remove(Integer.valueOf(id));
            }
            String source = adInfo.getSource();
            if (source.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 65))
                    || source.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 32))) {
                NativeDispatchProxy.getInstance().removeNativeData(id);
            }
            adInfo.release();
        }
    }

    public void checkAd(String jsonData) {
        AdInfo adInfo = getAdInfoFromMap(RemoteConfigLoader.parseJsonToMap(jsonData));
        if (adInfo != null) {
            synchronized (this) {
                final AdInfo adInfo2 = adInfo;
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String platformName = adInfo2.getPlatformName();
                        BaseAdPlatform adPlatform = AdManager2.this.findPlatform(platformName);
                        if (adPlatform != null) {
                            adPlatform.checkAD(adInfo2);
                        } else {
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 63) + platformName);
                        }
                    }
                });
            }
        }
    }

    public void updateAdInfo(String jsonData) {
        List<AdInfo> adInfoList = getInstance().parseAdInfoList(jsonData);
        AdInfo firstAdInfo;
        if (adInfoList != null) {
            firstAdInfo = adInfoList.get(0);
            if (firstAdInfo != null && adInfoList.size() > 1) {
                firstAdInfo.putExtra(StringDecoder2.decode(new byte[]{}, 150), jsonData);
            }
        } else {
            firstAdInfo = null;
        }
        HashMap<String, String> params = RemoteConfigLoader.parseJsonToMap(jsonData);
        if (firstAdInfo != null) {
            firstAdInfo.applyParams(params);
            synchronized (this) {
                final AdInfo adInfo = firstAdInfo;
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager2.this.dispatchAd(adInfo, AdManager2.this.createViewHost(adInfo));
                    }
                });
            }
        }
    }

    public void dismissAd(String jsonData) {
        AdInfo adInfo = getAdInfoFromMap(RemoteConfigLoader.parseJsonToMap(jsonData));
        if (adInfo != null) {
            adInfo.markClosed();
            AdManager3.getManager().dispatchStatusChanged(adInfo);
        }
        final BaseAdPlatform adPlatform = adInfo != null ? findPlatform(adInfo.getPlatformName()) : null;
        if (adPlatform != null) {
            final AdInfo adInfo2 = adInfo;
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String source = adInfo2.getSource();
                        if (source.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 146))
                                || source.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 164))) {
                            NativeDispatchProxy.getInstance().removeNativeData(adInfo2.getId());
                        }
                        adPlatform.clearTimeOutAd(adInfo2);
                        AdManager2.this.cleanupAdInfos();
                    } catch (Throwable th) {
                        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 32));
                    }
                }
            });
        }
    }

    public int getAdState(int adId) {
        AdInfo adInfo = getAdInfo(adId);
        if (adInfo != null) {
            return adInfo.getStatus();
        }
        return 0;
    }

    public boolean openNativeAd(AdData data, AdViewHost viewHost) {
        if (data == null || data.getADParam() == null) {
            return false;
        }
        try {
            AdInfo adInfo = data.getADParam();
            AdInfo existingAd = getAdInfo(adInfo.getId());
            HashMap<String, String> existingExtras = adInfo.getExtras();
            if (!adInfo.getFormat().equals(StringDecoder2.decode(new byte[]{}, 236))) {
                PayloadBuilder.buildPayload(existingExtras);
            }
            existingAd.copyFrom(adInfo);
            if (this.adInfos.size() > 30) {
                cleanupAdInfos();
            }
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 55) + adInfo);
            scheduleDelayedUpdate(adInfo);
            return NativeDispatchProxy.getInstance().openEmbeddedAd(data, viewHost);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hideEmbeddedAd(AdInfo adInfo) {
        return NativeDispatchProxy.getInstance().closeEmbeddedAd(adInfo);
    }

    public void closeNativeAd(String jsonData) {
        NativeDispatchProxy.getInstance().closeNativeAd(jsonData);
    }

    public void dismissNativeAd(String jsonData) {
        closeNativeAd(jsonData);
    }

    public boolean loadResponse(final AdResponseData response) {
        Scheduler scheduler = ServiceRegistry.scheduler;
        if (scheduler != null) {
            scheduler.cancelAll();
        }
        AdSwitch adSwitch = ServiceRegistry.imageLoader;
        if (adSwitch != null) {
            adSwitch.reset();
        }
        RemoteConfig.loadRemoteConfig();
        RemoteConfig.scheduleConfigLoad();
        final BaseAdPlatform adPlatform = findPlatform(response.getPrimaryField());
        if (adPlatform != null) {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adPlatform.loadAdSource(response);
                }
            });
            return true;
        }
        return false;
    }

    public AdData getAdDataFromMap(AdInfo adInfo) {
        if (adInfo != null) {
            String message = StringDecoder2.decode(new byte[]{}, 233) + adInfo.getId()
                    + StringDecoder.decode(new byte[]{}, 69) + adInfo.getSource();
            LogUtil.logError(StringDecoder2.decode(new byte[]{}, 227), message);
            AdData nativeData = (AdData) NativeDispatchProxy.getInstance().getNativeDataById(adInfo.getId());
            if (nativeData != null) {
                nativeData.getADParam().bindTo(adInfo);
            }
            return nativeData;
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 117));
        return null;
    }

    @Override
    public void activityOnCreate(Activity activity) {
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (BaseAdPlatform platform : this.adPlatforms) {
            if (platform != null) {
                platform.onPause();
            }
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 254));
        for (BaseAdPlatform platform : this.adPlatforms) {
            if (platform != null) {
                platform.onResume();
            }
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (BaseAdPlatform platform : this.adPlatforms) {
            if (platform != null) {
                platform.onDestroy();
            }
        }
        if (activity != null) {
            this.layoutsByActivity.remove(activity.hashCode() + "");
        }
    }

    @Override
    public void applicationAttachBaseContext(Application application2, Context context) {
        this.application = application2;
        loadPluginList();
        loadPluginClasses();
        if (this.adPlatforms.size() > 0) {
            for (int i = 0; i < this.adPlatforms.size(); i++) {
                this.adPlatforms.get(i).applicationAttachBaseContext(application2, context);
            }
        }
        DownloadManager2 downloadManager2 = ServiceRegistry.downloadManager;
        if (downloadManager2 != null) {
            downloadManager2.start();
        }
        RemoteConfigLoader.loadSettings();
        RemoteConfigLoader.fetchKeyConfig();
    }

    @Override
    public void applicationOnCreate(Application application2) {
        this.application = application2;
        if (this.adPlatforms.size() > 0) {
            for (int i = 0; i < this.adPlatforms.size(); i++) {
                this.adPlatforms.get(i).applicationOnCreate(application2);
            }
        }
    }

    public final void loadPluginClasses() {
        for (String pluginClassName : pluginClassNames) {
            loadPluginClass(pluginClassName);
        }
    }

    public final void loadPluginClass(String className) {
        if (className != null) {
            ClassLoader classLoader = AdManager2.class.getClassLoader();
            try {
                assert classLoader != null;
                Class<BaseAdPlatform> baseClass = BaseAdPlatform.class;
                Class<?> pluginClass = classLoader.loadClass(className);
                if (baseClass.isAssignableFrom(pluginClass)) {
                    BaseAdPlatform plugin = (BaseAdPlatform) pluginClass.newInstance();
                    if (plugin.init(getCurrentActivity())) {
                        this.adPlatforms.add(plugin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadPluginList() {
        pluginClassNames.clear();
        List<?> pluginXmls;
        try {
            String listKey = ConfigProxy.getDefault().lookup(StringDecoder2.decode(new byte[]{}, 83));
            pluginXmls = AssetLoader.loadEntries(this.application, listKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 137) + pluginXmls.size());
            for (int i = 0; i < pluginXmls.size(); i++) {
                String pluginXml = (String) pluginXmls.get(i);
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new ByteArrayInputStream(pluginXml.getBytes()));
                Element root = doc.getDocumentElement();
                if (root != null) {
                    Element nameTag = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 148)).item(0);
                    if (nameTag != null && !pluginClassNames.contains(nameTag.getTextContent())) {
                        pluginClassNames.add(nameTag.getTextContent());
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public void onConfigUpdated(String newConfig) {
    }

    public void cleanupAdInfos() {
        synchronized (this) {
            // keySet() is called through AbstractMap, so a plain Set is returned
            Iterator<Integer> iterator = ((AbstractMap<Integer, AdInfo>) this.adInfos).keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                AdInfo data = this.adInfos.get(key);
                if (data != null) {
                    if (data.getState() == AdInfo.STATE_EXPIRED || data.getState() == AdInfo.STATE_CANCELLED) {
                        data.release();
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void updateVisibility(final boolean force) {
        if (force || Utils.getConfigInt() != 0) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 118));
            if (this.visibilityState != 0) {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 226));
                this.visibilityState = 0;
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout bannerLayout = AdManager2.this.findLayout(StringDecoder.decode(new byte[]{}, 117));
                        FrameLayout homepageLayout = AdManager2.this.findLayout(StringDecoder.decode(new byte[]{}, 158));
                        AdManager2.this.setLayoutVisible(bannerLayout, force);
                        AdManager2.this.setLayoutVisible(homepageLayout, force);
                    }
                });
                return;
            }
            return;
        }
        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 248));
    }

    public void hideAdLayouts() {
        if (this.visibilityState != 1) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 238));
            this.visibilityState = 1;
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout openLayout = AdManager2.this.findLayout(StringDecoder2.decode(new byte[]{}, 23));
                    FrameLayout floatLayout = AdManager2.this.findLayout(StringDecoder.decode(new byte[]{}, 213));
                    if ((openLayout == null || openLayout.getChildCount() <= 0) && (floatLayout == null || floatLayout.getChildCount() <= 0)) {
                        FrameLayout bannerLayout = AdManager2.this.findLayout(StringDecoder2.decode(new byte[]{}, 143));
                        FrameLayout homepageLayout = AdManager2.this.findLayout(StringDecoder2.decode(new byte[]{}, 15));
                        AdManager2.this.applyLayoutMode(bannerLayout);
                        AdManager2.this.applyLayoutMode(homepageLayout);
                        return;
                    }
                    AdManager2.this.showAdLayouts();
                }
            });
        }
    }

    public void showAdLayouts() {
        updateVisibility(false);
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public int getVisibilityState() {
        return this.visibilityState;
    }

    public void applyLayoutMode(FrameLayout layout) {
        if (layout != null) {
            int mode = this.layoutMode;
            if (mode != 1) {
                if (mode == 2) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = this.savedWidth == -3 ? this.adWidth : this.savedWidth;
                    this.savedWidth = -3;
                    layout.setLayoutParams(layoutParams);
                }
                layout.setVisibility(View.VISIBLE);
            } else {
                FrameLayout.LayoutParams adWidthParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                String message = StringDecoder2.decode(new byte[]{}, 160) + this.adWidth
                        + StringDecoder.decode(new byte[]{}, 53) + adWidthParams.width
                        + StringDecoder2.decode(new byte[]{}, 248) + this.savedWidth;
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 143), message);
                adWidthParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                adWidthParams.width = this.savedWidth == -3 ? this.adWidth : this.savedWidth;
                this.savedWidth = -3;
                layout.setLayoutParams(adWidthParams);
            }
        }
    }

    public void setLayoutVisible(FrameLayout layout, boolean force) {
        if (!force && Utils.getConfigInt() == 0) {
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 204));
        } else if (layout != null) {
            int mode = this.layoutMode;
            if (mode != 1) {
                if (mode == 2) {
                    ViewGroup.LayoutParams adWidthParams = layout.getLayoutParams();
                    if (this.savedWidth == -3) {
                        this.savedWidth = adWidthParams.width;
                    }
                    adWidthParams.height = 1;
                    adWidthParams.width = 1;
                    layout.setLayoutParams(adWidthParams);
                }
                layout.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams adWidthParams2 = layout.getLayoutParams();
                if (this.savedWidth == -3) {
                    this.savedWidth = adWidthParams2.width;
                }
                adWidthParams2.height = 1;
                adWidthParams2.width = 1;
                layout.setLayoutParams(adWidthParams2);
            }
        }
    }

    public void refreshLayouts() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout bottomLayout = AdManager2.this.findLayout(StringDecoder.decode(new byte[]{}, 66));
                String message = StringDecoder.decode(new byte[]{}, 13) + AdManager2.this.layoutMode;
                Log.i(StringDecoder2.decode(new byte[]{}, 44), message);
                if (bottomLayout != null) {
                    if (AdManager2.this.layoutMode != 1) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    ViewGroup.LayoutParams adWidthParams = bottomLayout.getLayoutParams();
                    adWidthParams.height = 1;
                    adWidthParams.width = 1;
                    bottomLayout.setLayoutParams(adWidthParams);
                }
            }
        });
    }

    public void restoreLayout() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager2.this.findLayout(StringDecoder2.decode(new byte[]{}, 22));
                if (layout != null) {
                    if (AdManager2.this.layoutMode != 1) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layout.setLayoutParams(layoutParams);
                    }
                    layout.requestLayout();
                    if (layout.getChildCount() > 0 && AdManager2.this.getVisibilityState() == 1) {
                        AdManager2.this.showAdLayouts();
                    }
                }
            }
        });
    }

    public void onAdFailed(String jsonData, int code) {
    }

    public final FrameLayout getOrCreateContainer(Activity activity, String str, AdInfo adInfo) {
        String idx = activity.hashCode() + "";
        HashMap<String, FrameLayout> layouts = this.layoutsByActivity.get(idx);
        String str2 = StringDecoder2.decode(new byte[]{}, 2);
        if (adInfo != null) {
            str2 = adInfo.getPlacement();
        }
        String placementMessage = StringDecoder2.decode(new byte[]{}, 246) + str2;
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 129), placementMessage);
        if (layouts != null) {
            if (adInfo == null) {
                if (layouts.containsKey(str)) {
                    FrameLayout container = layouts.get(str);
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    activity.addContentView(container, container.getLayoutParams());
                    return container;
                }
            } else {
                if (layouts.containsKey(str2)) {
                    FrameLayout container = layouts.get(adInfo.getPlacement());
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    activity.addContentView(container, container.getLayoutParams());
                    return container;
                }
                if (adInfo.getFormat().equals(StringDecoder.decode(new byte[]{}, 6))
                        || adInfo.getFormat().equals(StringDecoder.decode(new byte[]{}, 64))) {
                    FrameLayout container = layouts.get(adInfo.getPlacement());
                    if (container != null) {
                        return container;
                    }
                    String missingMessage = StringDecoder.decode(new byte[]{}, 69) + adInfo.getPlacement();
                    LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 71), missingMessage);
                    return createLayoutFor(adInfo, activity, layouts);
                }
            }
        } else {
            layouts = new HashMap<>();
            FrameLayout bottomLayout = new FrameLayout(activity);
            bottomLayout.setTag(StringDecoder2.decode(new byte[]{}, 93));
            activity.addContentView(bottomLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            layouts.put(StringDecoder2.decode(new byte[]{}, 22), bottomLayout);
            FrameLayout openLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams openLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            openLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            openLayout.setTag(StringDecoder2.decode(new byte[]{}, 97));
            activity.addContentView(openLayout, openLayoutParams);
            layouts.put(StringDecoder.decode(new byte[]{}, 183), openLayout);
            layouts.put(StringDecoder2.decode(new byte[]{}, 113), openLayout);
            FrameLayout floatLayout = new FrameLayout(activity);
            floatLayout.setTag(StringDecoder2.decode(new byte[]{}, 116));
            WindowManager windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 195));
            DisplayMetrics screenMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(screenMetrics);
            int widthPixels = screenMetrics.widthPixels;
            int heightPixels = screenMetrics.heightPixels;
            if (widthPixels >= heightPixels) {
                int swap = heightPixels;
                heightPixels = widthPixels;
                widthPixels = swap;
            }
            if ((float) widthPixels / heightPixels > 0.8 || SplashConfig.getInstance().getSkipSeconds() == 0) {
                this.adWidth = heightPixels * 3 / 5;
            } else {
                this.adWidth = -1;
            }
            String sizeMessage = StringDecoder2.decode(new byte[]{}, 213) + this.adWidth
                    + StringDecoder.decode(new byte[]{}, 12) + screenMetrics.heightPixels;
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 171), sizeMessage);
            FrameLayout.LayoutParams floatLayoutParams = new FrameLayout.LayoutParams(this.adWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            floatLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(floatLayout, floatLayoutParams);
            layouts.put(StringDecoder2.decode(new byte[]{}, 187), floatLayout);
            layouts.put(StringDecoder.decode(new byte[]{}, 247), floatLayout);
            FrameLayout dynamicLayout = new FrameLayout(activity);
            dynamicLayout.setTag(StringDecoder.decode(new byte[]{}, 222));
            FrameLayout.LayoutParams dialogLayoutParams = new FrameLayout.LayoutParams(this.adWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            dialogLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dialogLayoutParams.bottomMargin = 100;
            activity.addContentView(dynamicLayout, dialogLayoutParams);
            layouts.put(StringDecoder.decode(new byte[]{}, 106), dynamicLayout);
            createLayoutFor(adInfo, activity, layouts);
            FrameLayout interstitialLayout = new FrameLayout(activity);
            FrameLayout interstitial2Layout = new FrameLayout(activity);
            FrameLayout.LayoutParams interstitialParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            interstitialLayout.setTag(StringDecoder2.decode(new byte[]{}, 40));
            interstitial2Layout.setTag(StringDecoder.decode(new byte[]{}, 24));
            activity.addContentView(interstitialLayout, interstitialParams);
            activity.addContentView(interstitial2Layout, interstitialParams);
            layouts.put(StringDecoder.decode(new byte[]{}, 139), interstitial2Layout);
            layouts.put(StringDecoder2.decode(new byte[]{}, 18), interstitialLayout);
            layouts.put(StringDecoder2.decode(new byte[]{}, 205), interstitialLayout);
            FrameLayout resultLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            resultLayout.setTag(StringDecoder2.decode(new byte[]{}, 159));
            activity.addContentView(resultLayout, resultParams);
            layouts.put(StringDecoder2.decode(new byte[]{}, 224), resultLayout);
            FrameLayout adLayout3 = new FrameLayout(activity);
            activity.addContentView(adLayout3, new FrameLayout.LayoutParams(1, 1));
            layouts.put(StringDecoder.decode(new byte[]{}, 71), adLayout3);
            FrameLayout pauseLayout = new FrameLayout(activity);
            activity.addContentView(pauseLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            layouts.put(StringDecoder2.decode(new byte[]{}, 6), pauseLayout);
            FrameLayout modalLayout = new FrameLayout(activity);
            activity.addContentView(modalLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            layouts.put(StringDecoder.decode(new byte[]{}, 66), modalLayout);
            modalLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            FrameLayout timeoutLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams timeoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            timeoutLayout.setTag(StringDecoder2.decode(new byte[]{}, 14));
            activity.addContentView(timeoutLayout, timeoutParams);
            layouts.put(StringDecoder2.decode(new byte[]{}, 32), timeoutLayout);
            layouts.put(StringDecoder.decode(new byte[]{}, 251), timeoutLayout);
            this.layoutsByActivity.put(idx, layouts);
            if (layouts.get(str) != null) {
                return layouts.get(str);
            }
        }
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setTag(str);
        activity.addContentView(layout, layoutParams2);
        layouts.put(str, layout);
        this.layoutsByActivity.put(idx, layouts);
        return layout;
    }

    public final FrameLayout createLayoutFor(AdInfo adInfo, Activity activity, HashMap<String, FrameLayout> layouts) {
        if (adInfo == null) {
            return null;
        }
        if (!adInfo.getFormat().equals(StringDecoder2.decode(new byte[]{}, 198))
                && !adInfo.getFormat().equals(StringDecoder.decode(new byte[]{}, 102))) {
            return null;
        }
        String posJson = adInfo.getExtra(StringDecoder2.decode(new byte[]{}, 21));
        if (TextUtils.isEmpty(posJson) || !posJson.contains(StringDecoder.decode(new byte[]{}, 26))) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(posJson);
            WindowManager windowManager = (WindowManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 210));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            if (screenWidth >= screenHeight) {
                int swap = screenWidth;
                screenWidth = screenHeight;
                screenHeight = swap;
            }
            float ratio = ((float) screenWidth) / ((float) screenHeight);
            if (ratio > 0.8) {
                this.adWidth = (screenHeight * 3) / 5;
            } else if (SplashConfig.getInstance().getSkipSeconds() != 0) {
                this.adWidth = -1;
            } else {
                this.adWidth = (screenHeight * 3) / 5;
            }
            float widthRatio = ((float) screenWidth) / 100.0f;
            float heightRatio = ((float) screenHeight) / 100.0f;
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setTag(adInfo.getPlacement());
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 164) + this.adWidth
                    + StringDecoder.decode(new byte[]{}, 79) + displayMetrics.heightPixels);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.adWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            int gravity = json.optInt(StringDecoder.decode(new byte[]{}, 248));
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 75) + gravity);
            int x;
            int y;
            int px;
            int py;
            if (gravity == 0 && json.has(StringDecoder.decode(new byte[]{}, 239))
                    && json.has(StringDecoder2.decode(new byte[]{}, 177))) {
                // Only an explicit position is scaled to the screen; other cases keep zero margins
                x = json.getInt(StringDecoder2.decode(new byte[]{}, 63));
                y = json.getInt(StringDecoder.decode(new byte[]{}, 242));
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 141) + x
                        + StringDecoder2.decode(new byte[]{}, 96) + y);
                if (SdkCore.getSharedInstance().getCurrentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.d(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 161));
                    py = (int) (json.getInt(StringDecoder.decode(new byte[]{}, 9)) * widthRatio);
                    px = (int) (json.getInt(StringDecoder2.decode(new byte[]{}, 178)) * heightRatio);
                } else {
                    Log.d(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 250));
                    px = ((int) (x * widthRatio)) - (this.adWidth / 2);
                    py = (int) (y * heightRatio);
                }
            } else {
                x = displayMetrics.widthPixels / 2;
                y = gravity == 1 ? 0 : displayMetrics.heightPixels - ((int) ((this.adWidth * heightRatio) / 2.0f));
                px = 0;
                py = 0;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | (gravity == 1 ? Gravity.TOP : Gravity.BOTTOM);
            }
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 98) + x
                    + StringDecoder2.decode(new byte[]{}, 76) + y);
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 73) + px
                    + StringDecoder2.decode(new byte[]{}, 103) + py);
            layoutParams.leftMargin = px;
            layoutParams.topMargin = py;
            activity.addContentView(frameLayout, layoutParams);
            layouts.put(adInfo.getPlacement(), frameLayout);
            return frameLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public FrameLayout findLayout(String layoutType) {
        Log.getStackTraceString(new Throwable()).toString();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (layoutType.equals(StringDecoder.decode(new byte[]{}, 246))
                || layoutType.equals(StringDecoder2.decode(new byte[]{}, 78))) {
            if (!(activity instanceof IInApp)) {
                return null;
            }
        }
        return getOrCreateContainer(activity, layoutType, null);
    }

    public FrameLayout resolveLayout(String layoutType, AdInfo adInfo) {
        Activity activity = SdkCore.getSharedInstance().getResumedActivity();
        if (activity == null) {
            return null;
        }
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 199) + activity.getLocalClassName());
        if ((layoutType.equals(StringDecoder.decode(new byte[]{}, 82)) && !(activity instanceof IInApp))
                || layoutType.equals(StringDecoder2.decode(new byte[]{}, 100))) {
            return null;
        }
        return getOrCreateContainer(activity, layoutType, adInfo);
    }

    public void attachView(View view, String placement) {
        addViewToGroup(view, placement, findLayout(placement));
    }

    public void attachAdView(View view, String layoutType, AdInfo adInfo) {
        addViewToGroup(view, layoutType, resolveLayout(layoutType, adInfo));
    }

    public final void addViewToGroup(View view, String viewType, ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (!StringDecoder2.decode(new byte[]{}, 3).equals(viewType)
                    && !StringDecoder2.decode(new byte[]{}, 21).equals(viewType)) {
                viewGroup.removeAllViews();
            }
            if (StringDecoder2.decode(new byte[]{}, 154).equals(viewType)
                    || StringDecoder2.decode(new byte[]{}, 59).equals(viewType)) {
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(params);
                } catch (Exception e) {
                    String message = e.getMessage();
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 20), message);
                }
            } else if (StringDecoder2.decode(new byte[]{}, 221).equals(viewType)
                    || StringDecoder2.decode(new byte[]{}, 52).equals(viewType)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            viewGroup.addView(view);
        }
    }

    public int[] getScreenSize() {
        int[] outSize = {0, 0};
        try {
            Class<?> phoneWindowClass = Class.forName(StringDecoder2.decode(new byte[]{}, 59));
            String methodName = StringDecoder2.decode(new byte[]{}, 245);
            phoneWindowClass.getDeclaredMethod(methodName).invoke(phoneWindowClass.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } catch (Throwable th) {
        }
        return outSize;
    }

    public final void applyAdLayout(AdInfo adInfo) {
        String adSource = adInfo.getSource();
        String adFormat = adInfo.getFormat();
        String message = StringDecoder2.decode(new byte[]{}, 213) + adSource + StringDecoder.decode(new byte[]{}, 150) + adFormat
                + StringDecoder2.decode(new byte[]{}, 22) + adInfo.getPriority();
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 27), message);
        if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 208))
                || TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 113))
                || TextUtils.equals(adFormat, StringDecoder2.decode(new byte[]{}, 39))
                || TextUtils.equals(adFormat, StringDecoder2.decode(new byte[]{}, 3))) {
            try {
                int priority = adInfo.getPriority();
                FrameLayout layout = resolveLayout(StringDecoder.decode(new byte[]{}, 44), adInfo);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                if (adInfo.getPlacement().startsWith(StringDecoder2.decode(new byte[]{}, 136))) {
                    if (priority < 100) {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    } else {
                        int offset = priority - 100;
                        adInfo.putExtra(StringDecoder.decode(new byte[]{}, 197), offset + "");
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    layout.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                LogUtil.logException(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 115), e);
            }
        }
    }

    public void applyAdAction(String jsonData, boolean success, int delayTime) {
        AdInfo adInfo = findAdInfo(RemoteConfigLoader.parseJsonToMap(jsonData), false);
        if (adInfo != null) {
            if (success) {
                adInfo.cancelTimer();
            } else {
                adInfo.setDelay(delayTime);
            }
        }
    }

    public void dispatchTouch(MotionEvent ev) {
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 110));
        for (BaseAdPlatform platform : this.adPlatforms) {
            if (platform != null) {
                platform.dispatchTouchEvent(ev);
            }
        }
    }

    public Activity getCurrentActivity() {
        Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
        if (activity != null) {
            String message = StringDecoder2.decode(new byte[]{}, 43) + activity.getLocalClassName();
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 48), message);
        }
        if (activity == null) {
            return AdManager3.getManager().getCurrentActivity();
        }
        return activity;
    }

    public AdInfo parseAdInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        return getAdInfoFromMap(RemoteConfigLoader.parseJsonToMap(jsonString));
    }

    public List<AdInfo> parseAdInfoList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        String[] entries = jsonString.split(StringDecoder2.decode(new byte[]{96}, 67));
        List<AdInfo> adInfoList = new ArrayList<>();
        for (String entry : entries) {
            adInfoList.add(getAdInfoFromMap(RemoteConfigLoader.parseJsonToMap(entry)));
        }
        return adInfoList;
    }

    public void registerAdInfo(String jsonData) {
        final AdInfo data = new AdInfo();
        if (data.init(jsonData)) {
            synchronized (this) {
                this.adInfos.put(data.getId(), data);
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String platformName = data.getPlatformName();
                        BaseAdPlatform adSource = AdManager2.this.findPlatform(platformName);
                        if (adSource != null) {
                            if (data.getSource().equals(StringDecoder2.decode(new byte[]{}, 151))
                                    || data.getSource().equals(StringDecoder2.decode(new byte[]{}, 127))
                                    || data.getSource().contains(StringDecoder2.decode(new byte[]{}, 143))
                                    || data.getSource().equals(StringDecoder2.decode(new byte[]{}, 221))) {
                                data.setCallback(new AdInfo.Callback() {
                                    @Override
                                    public void onLoaded(AdData adData) {
                                        NativeDispatchProxy.getInstance().putNativeData(data.getId(), adData);
                                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 78) + data.getId());
                                    }

                                    @Override
                                    public void onError(String jsonData, String message) {
                                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 126) + data.getId());
                                    }
                                });
                            }
                            data.markPrepared();
                            adSource.loadAD(data);
                            StatsReporter.getInstance().trackRequest(data.getSource());
                            return;
                        }
                        data.reportError("", StringDecoder2.decode(new byte[]{}, 139) + platformName);
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 73) + platformName);
                    }
                });
            }
        }
    }
}
