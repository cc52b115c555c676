/*
 * Abstract FrameLayout base for native ad views, built around an AdRequest and the AdInfo it
 * carries. The constructor keeps the request and calls the subclass initView only when the request
 * has ad params. showAd checks the view's state and then hands off to the subclass loadAd. close
 * and recycle cancel the animator, detach child views, drop the bitmap and, for the close type,
 * notify the listener and release or report the ad item before destroying the loader. A click
 * schedules a delayed close of the ad by its id through the dispatch proxy.
 */
package ads.nativead.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import sdk.ads.common.util.view.AdUtils;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ad.manager.NativeDispatchProxy;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import app.common.text.codec.decoder.StringDecoder;
import sdk.protect.runtime.text.codec.TextDecoder;

public abstract class AdContainerView extends FrameLayout implements AdViewCallback {
    /**
     * Passing this value to recycle adds the listener callback, ad item release or reporting, and
     * loader teardown to the plain view cleanup.
     */
    protected static final int REPORT_BUSINESS_WITH_CLOSE = 1;

    public Animator animator;
    public AdRequest adLoader;
    public AdHost.ViewBinder adConfig;
    public AdInfo adItem;
    public List<View> childViews = new ArrayList<>();
    public Bitmap cachedBitmap;
    public List<AdInfo> adTrackers;
    public boolean visible;
    public List<AdRequest> eventList;
    public AdCloseListener listener;

    public AdContainerView(@NonNull Context context, AdRequest adLoader) {
        this(context, null, adLoader);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, AdRequest adLoader) {
        this(context, attrs, 0, adLoader);
    }
	
    /**
     * initView runs from inside this super constructor, before subclass field initializers have
     * run. When the request or its ad params are null, adItem stays null, and showAd checks for
     * that.
     */
    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdRequest adLoader) {
        super(context, attrs, defStyleAttr);
		this.adLoader = adLoader;
		if(adLoader != null && adLoader.getADParam() != null){
			this.adLoader = adLoader;
			this.adItem = adLoader.getADParam();
			initView();
		}
	}
	
	
	public abstract void initView();
	
	public abstract void loadAd(AdViewHost adHost);

	public abstract boolean isReady();

	@Override
	public void showAd(AdViewHost adHost) {
		// Without an ad item there is nothing to load, so only a log line is written.
		if (adItem == null) {
			LogUtil.logMessage(TextDecoder.decode(new byte[]{}, 196),
					TextDecoder.decode(new byte[]{}, 47));
		} else if (getParent() != null) {
			LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 178),
					TextDecoder.decode(new byte[]{}, 243) + this);
			adItem.reportError(TextDecoder.decode(new byte[]{}, 137),
					TextDecoder.decode(new byte[]{}, 118), "", "");
		} else {
			loadAd(adHost);
		}
	}

	public abstract void startTracking(final AdViewHost adHost);

	public abstract void addChildView(View view);
	
	
	public abstract String getAdId();

	public abstract void reportEvent(final AdViewHost adHost,String eventType);

	@Override
	public void close() {
		recycle(REPORT_BUSINESS_WITH_CLOSE);
	}
	
    public void recycle(int businessType){
		// businessType 1 additionally notifies the listener and releases the ad item and loader
		try {
			// Each stage has its own try block, so a failure in one stage does not stop the later
			// cleanup.
			if (animator != null) {
				animator.cancel();
				animator = null;
			}
		} catch (Exception e) {
			LogUtil.logError(TextDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 106), e);
		}
		try {
			this.removeAllViews();
			
			AdUtils.detachView(this);
			childViews.clear();
		} catch (Exception e) {
			LogUtil.logError(StringDecoder.decode(new byte[]{}, 18), TextDecoder.decode(new byte[]{}, 208), e);
		}
		// Only the field is cleared here; the bitmap object itself is left as it is.
		if(cachedBitmap != null && !cachedBitmap.isRecycled()){
			cachedBitmap = null;
		}
		if(REPORT_BUSINESS_WITH_CLOSE == businessType){
			try {
				if (listener != null) {
					listener.onClose();
				}
				if(adItem != null){
					// An id of -1 takes the reporting path instead of release: close, show and
					// click events are reported with the item's timestamp. Both paths end with
					// finish.
					if(adItem.getId() != -1){
						adItem.release();
					} else{
						AdInfo.report(adItem.resolveKey(TextDecoder.decode(new byte[]{}, 39)),AdInfo.AdReportEvent.EVENT_CLOSE,adItem.getTimestamp());
						AdInfo.report(adItem.resolveKey(StringDecoder.decode(new byte[]{}, 163)),AdInfo.AdReportEvent.EVENT_SHOW,adItem.getTimestamp());
						AdInfo.report(adItem.resolveKey(TextDecoder.decode(new byte[]{}, 247)),AdInfo.AdReportEvent.EVENT_CLICK,adItem.getTimestamp());
					}
					adItem.finish();
				}
			} catch (Exception e) {
				LogUtil.logError(TextDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 114), e);
			}
			
			try {
				// After this block the view holds no listener, config, item or loader, so a second
				// close skips the listener and item steps.
				if (null != adLoader) {
					adLoader.destroy();
					adLoader = null;
				}
				//remove ref.
				listener = null;
				adConfig = null;
				adItem = null;
			} catch (Exception e) {
				LogUtil.logError(TextDecoder.decode(new byte[]{}, 67), TextDecoder.decode(new byte[]{}, 144), e);
			}
		}
    }
	public abstract void setAdCallback(final AdHost adConfig);

	@Override
	public void setListener(AdCloseListener listener) {
		this.listener = listener;
	}

	public abstract void showBitmap(Bitmap bitmap);

	@Override
	public void onClick() {
		// close the native ad shortly after the click
		HandlerUtils.postDelayed3(new Runnable() {

			@Override
			public void run() {
				try {
					if (adItem != null) {

						NativeDispatchProxy.getInstance().closeNativeAdById(adItem.getId());
					}
				} catch (Throwable e) {
					e.printStackTrace();
					LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 219),StringDecoder.decode(new byte[]{}, 183)+e);
				}
			}
		}, 500L);
	}
    
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
