package ad.sdk.core.model;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.manager.AdInfo;
import app.assets.secure.LogUtil;

/** A loaded native ad of one ad source: its texts, images and media view, the platform's response behind them. */
public class AdData {
    public final AdInfo adParam;
    private String title;
    private String desc;
    private String buttonText;
    private String iconUrl;
    private String badge;
    private List<String> imageUrls;
    private Bitmap markBitmap;
    private Bitmap bigBitmap;
    private View mediaView;
    private Object nativeResponse;
    private RegisterListener registerListener;
    private AdDownloadListener downloadListener;
    private VideoCallback videoCallback;
    private View registeredView;
    private String appName;
    private String appCompany;
    private String appVersion;

    public interface VideoCallback {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoError(int code, String msg);

        void onVideoAdComplete();
    }

    public AdData(AdInfo adParam) {
        this.adParam = adParam;
    }

    public AdInfo getADParam() {
        return adParam;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The ad's kind of material (one image, several, video) as the platform names it. */
    public String getRenderType() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public List<String> getImageList() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public Bitmap getAdLogo() {
        return markBitmap;
    }

    public void setMarkBitmap(Bitmap markBitmap) {
        this.markBitmap = markBitmap;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public Object getNativeResponse() {
        return nativeResponse;
    }

    public void bindResponse(Object nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    /** The advertised app's name, developer and version, when the platform gives them. */
    public String getAdName() {
        return appName;
    }

    public String getAdCompany() {
        return appCompany;
    }

    public String getAdVersion() {
        return appVersion;
    }

    /** A tap on a part of the app info; the platform's response here has no page for it. */
    public void onViewClick(ClickArea area, View view) {
        LogUtil.logInfo("AdData", area + " of " + appName);
    }

    public String getAdSource() {
        return getADParam().getPlatformName();
    }

    public void setRegisterCallback(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /** Hands the drawn ad's views to the platform, which makes them clickable. */
    public void registerView(AdHost host, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (registerListener != null && registeredView != host.getView()) {
            registeredView = host.getView();
            registerListener.registerAd(host, clickViews, params);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        registerView(new AdHost(container), clickViews, params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params : null);
    }

    public void setDownloadListener(AdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public VideoCallback getVideoCallback() {
        return videoCallback;
    }

    public void destroy() {
        registerListener = null;
        downloadListener = null;
        videoCallback = null;
        mediaView = null;
    }

    /** The platform's part: makes the host's views clickable for this ad. */
    public interface RegisterListener {
        void registerAd(AdHost host, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /** The parts of a download ad's app info that open a page of their own. */
    public enum ClickArea { PRIVACY, PERMISSION, INTRODUCE }

    public interface AdDownloadListener {
        void downloadActive(int percent);

        void downloadFailed(int percent, String msg);

        void downloadFinished();

        void appInstalled();
    }
}
