/*
 * Receives the SDK's native-ad load results for one AdInfo and turns the first returned
 * NativeResponse into an AdRequest that the ad layer renders. onADLoaded fills the request with
 * the mark bitmap, icon, title, description, button text, and either images or a video view chosen
 * by material mode. It then attaches close and register callbacks, binds the request to the AdInfo
 * and caches it in NativeAdManager.mNativeBeans under setButtonRef(). Show, click, failure and
 * close events are reported through the same AdInfo, and close also goes through
 * NativeAdManager.closeMsg.
 */
package ad.nativeexpress.vivo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.sdk.core.model.AdRequest;
import app.bootstrap.SdkCore;
import app.assets.secure.LogUtil;
import image.cache.ImageCache;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeAdListenerImpl implements NativeAdListener
{

  /**
   * Manager that created this listener; AdCloseCallback and AdRegisterCallback reach its maps,
   * registerView and closeMsg through this field.
   */
  public final NativeAdManager this$0;
  /**
   * The ad slot this load belongs to; every callback reports to it, and its setButtonRef() value
   * is the key in the manager's maps.
   */
  public final AdInfo val$adInfo;
  
  public NativeAdListenerImpl(NativeAdManager this$0, AdInfo adInfo)
  {
    this.this$0 = this$0;
    this.val$adInfo = adInfo;
  }
  
  @Override
  public void onADLoaded(List<NativeResponse> ads) {
    // The ad is marked loaded before any checks, so even an empty result counts as a completed
    // load before its failure is reported.
    val$adInfo.markLoaded();
    // A null or empty list reports a load failure and returns before anything is cached.
    if (ads == null || ads.size() <= 0) {
      LogUtil.logInfo(StringDecoder.decode(new byte[]{},130), StringDecoder2.decode(new byte[]{},183));
      //If the interface returns empty or null data
      val$adInfo.reportLoadFailure(StringDecoder.decode(new byte[]{},169), StringDecoder.decode(new byte[]{},24), "", "");
      return;
    }
    // Only the first response is used; any further responses in the list are ignored.
    NativeResponse nativeResponse = ads.get(0);
    final AdRequest mAdRequest = new AdRequest(AdManager2.getInstance().getApplication(), val$adInfo);



    // The mark image loads asynchronously, so the bitmap reaches the request only when onLoaded
    // fires, which may be after the request is already bound; on error only a log line is written.
    if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
      ImageCache.shared().loadDefault(AdManager2.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new ImageCache.ImageLoadListener() {
        @Override
        public void onLoaded(String key, Bitmap bmp) {
          mAdRequest.setMarkBitmap(bmp);
        }

        @Override
        public void onError(String key, String error) {
          Log.e(StringDecoder.decode(new byte[]{},222), StringDecoder2.decode(new byte[]{},0));
        }
      });
    }


    // Get image
    String imageUrl = nativeResponse.getIconUrl();
    // The icon is set only when the response has one, leaving the request's own value otherwise.
    if (imageUrl != null) {
      mAdRequest.setIconUrl(imageUrl);
    }

    // Binding the raw response lets registerView read it back through getNativeResponse and
    // register the wrapped container with the SDK.
    mAdRequest.bindResponse(nativeResponse);

    // Set topic
    mAdRequest.setTitle(nativeResponse.getTitle());
    // Set description
    mAdRequest.setDesc(nativeResponse.getDesc());


    // button
    final int buttonType = nativeResponse.getAPPStatus();
    // App status 0 and 1 each get their own button label; any other status value falls to the
    // default label.
    switch (buttonType) {
      case 0:
        mAdRequest.setButtonText(StringDecoder.decode(new byte[]{},103));
        break;
      case 1:
        mAdRequest.setButtonText(StringDecoder2.decode(new byte[]{},106));
        break;
      default:
        mAdRequest.setButtonText(StringDecoder.decode(new byte[]{},17));
    }

    // Set close button callback
    val$adInfo.setCloseListener(new AdCloseCallback(this));
    // The register callback captures this exact request, so registerView receives the same bean
    // that the ad layer rendered.
    mAdRequest.setRegisterCallback(new AdRegisterCallback(this, mAdRequest));
    // Material mode chooses the layout: 1 is image-only and requires images, 4 is video with
    // optional cover images, and any other value, 0 included, takes the default branch.
    int nativePicStatus = nativeResponse.getMaterialMode();
    switch (nativePicStatus) {
      case 1:
        // Image mode without image URLs is reported as no ad and returns before binding, so
        // mNativeBeans never holds such a request.
        if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
          val$adInfo.reportNoAd(StringDecoder2.decode(new byte[]{},168), StringDecoder.decode(new byte[]{},117));
          return;
        }

        // The badge depends on the image count: one value for more than one image, another for
        // exactly one.
        if (nativeResponse.getImgUrl().size() > 1) {
          mAdRequest.setBadge(StringDecoder.decode(new byte[]{},79));
        } else if (nativeResponse.getImgUrl().size() == 1) {
          mAdRequest.setBadge(StringDecoder2.decode(new byte[]{},69));
        }
        // Set multiple images
        mAdRequest.setImageUrls(nativeResponse.getImgUrl());
        // Callback to ad layer that ad data has been received
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},35),
                StringDecoder.decode(new byte[]{},194)  + val$adInfo.setButtonRef());
        val$adInfo.bindRequest(mAdRequest);
        break;
      case 4:
        // Images are optional in video mode and are copied only when the list is non-empty and its
        // first URL is non-null.
        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
          // Set multiple images
          mAdRequest.setImageUrls(nativeResponse.getImgUrl());
        }
        mAdRequest.setBadge(StringDecoder2.decode(new byte[]{},221));
        // The video view is built on the application context and stored on the request, where
        // registerView later finds it through getMediaView.
        NativeVideoView videoView = new NativeVideoView(SdkCore.getSharedInstance().getApplication());
        mAdRequest.setMediaView(videoView);
        videoView.setMediaListener(new MediaListener() {
          // Each media event is forwarded only when the ad layer has set a video callback; start
          // is reported to it as both a load and a start-play.
          @Override
          public void onVideoStart() {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},28), StringDecoder.decode(new byte[]{},103));
            if (mAdRequest.getVideoCallback() != null) {
              mAdRequest.getVideoCallback().onVideoLoad();
              mAdRequest.getVideoCallback().onVideoAdStartPlay();
            }
          }

          @Override
          public void onVideoPause() {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},53), StringDecoder2.decode(new byte[]{},1));
            if (mAdRequest.getVideoCallback() != null) mAdRequest.getVideoCallback().onVideoAdPaused();
          }

          @Override
          public void onVideoPlay() {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},123), StringDecoder2.decode(new byte[]{},106));
            if (mAdRequest.getVideoCallback() != null) mAdRequest.getVideoCallback().onVideoAdContinuePlay();
          }

          @Override
          public void onVideoError(VivoAdError vivoAdError) {
            // The SDK's error code and message are forwarded unchanged, so the ad layer sees the
            // SDK's own values.
            LogUtil.logMessage(StringDecoder2.decode(new byte[]{},179), StringDecoder.decode(new byte[]{},27) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{},137) + vivoAdError.getMsg());
            if (mAdRequest.getVideoCallback() != null)
              mAdRequest.getVideoCallback().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
          }

          @Override
          public void onVideoCompletion() {
            LogUtil.logMessage(StringDecoder.decode(new byte[]{},137), StringDecoder2.decode(new byte[]{},189));
            if (mAdRequest.getVideoCallback() != null) mAdRequest.getVideoCallback().onVideoAdComplete();
          }

          @Override
          public void onVideoCached() {
            // A cached video is only logged; nothing is forwarded to the video callback.
            LogUtil.logMessage(StringDecoder2.decode(new byte[]{},100), StringDecoder2.decode(new byte[]{},178));

          }
        });
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},142),
                StringDecoder2.decode(new byte[]{},87)  +val$adInfo.setButtonRef());
        val$adInfo.bindRequest(mAdRequest);
        break;
      case 0:
      default:
        // For one ad type a badge is set first; when images exist, the image-count badge below
        // overwrites it.
        if (TextUtils.equals(val$adInfo.getAdType(), StringDecoder.decode(new byte[]{},76))) {
          mAdRequest.setBadge(StringDecoder.decode(new byte[]{},113));
        }

        // Set multiple images
        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
          if (nativeResponse.getImgUrl().size() > 1) {
            mAdRequest.setBadge(StringDecoder.decode(new byte[]{},194));
          } else if (nativeResponse.getImgUrl().size() == 1) {
            mAdRequest.setBadge(StringDecoder.decode(new byte[]{},192));
          }
          // Setup multiple images
          mAdRequest.setImageUrls(nativeResponse.getImgUrl());
        } else if (!TextUtils.equals(val$adInfo.getAdType(), StringDecoder.decode(new byte[]{},104))) {
          // Reached only when images are missing and the ad type is not the exempt type; the load
          // fails without binding or caching the request.
          LogUtil.logInfo(StringDecoder.decode(new byte[]{},105),
                  StringDecoder2.decode(new byte[]{},132));
          val$adInfo.reportLoadFailure(StringDecoder2.decode(new byte[]{},53), StringDecoder.decode(new byte[]{},215), "", "");
          return;
        }
        // Report that ad data has been received
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},79),
                StringDecoder.decode(new byte[]{},196)  +val$adInfo.setButtonRef());
        val$adInfo.bindRequest(mAdRequest);
    }

    // Every branch that binds the request reaches here, so the cache entry is keyed by
    // setButtonRef(); the early returns leave the map untouched.
    this$0.mNativeBeans.put(val$adInfo.setButtonRef(), mAdRequest);
  }
  
  @Override
  public void onNoAD(AdError arg0) {
    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{},59),
            StringDecoder2.decode(new byte[]{},225) + arg0.getErrorCode() + StringDecoder.decode(new byte[]{},222) + arg0.getErrorMsg());
    // The numeric SDK error code is turned into a string and, with the message, fills the last two
    // failure fields.
    val$adInfo.reportLoadFailure(StringDecoder.decode(new byte[]{},120), "", "" + arg0.getErrorCode(), arg0.getErrorMsg());
  }

  
  @Override
  public void onAdShow(NativeResponse arg0) {
    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{},247), StringDecoder2.decode(new byte[]{},193));
    val$adInfo.reportShow();
  }
  
  @Override
  public void onClick(NativeResponse arg0) {
    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{},221), StringDecoder.decode(new byte[]{},199));
    val$adInfo.reportClick();
  }
 
  @Override
  public void onAdClose() {

    // The SDK's own close only runs closeMsg; unlike AdCloseCallback, it leaves the cached request
    // and view in the manager's maps.
    this$0.closeMsg(val$adInfo);
  }
}
