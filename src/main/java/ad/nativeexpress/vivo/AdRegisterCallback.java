/*
 * Register listener that NativeAdListenerImpl attaches to each AdRequest; when the ad layer
 * registers its rendered host, the listener forwards the host container, click views and layout
 * params to NativeAdManager.registerView, together with the captured request and AdInfo.
 */
package ad.nativeexpress.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;

public class AdRegisterCallback implements AdData.RegisterListener
{

  public final NativeAdListenerImpl this$0;
  public final AdRequest val$mAdRequest;
  
  public AdRegisterCallback(NativeAdListenerImpl nativeAdListenerImpl, AdRequest adRequest)
  {
    this.this$0 = nativeAdListenerImpl;
    this.val$mAdRequest = adRequest;
  }
  
  @Override
  public void registerAd(AdHost host, List<View> clickViews,
                         FrameLayout.LayoutParams params)
  {
    this.this$0.this$0.registerView((ViewGroup)host.getContainer(), clickViews, this.this$0.val$adInfo, params, val$mAdRequest);
  }
}
