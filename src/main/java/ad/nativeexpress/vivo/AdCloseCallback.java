/*
 * Close listener that NativeAdListenerImpl sets on an AdInfo; on dismiss it removes that ad's
 * cached view and request from the NativeAdManager maps, keyed by setButtonRef(), then runs
 * closeMsg.
 */
package ad.nativeexpress.vivo;

import ad.manager.AdInfo;

public class AdCloseCallback implements AdInfo.CloseListener
{

  public final NativeAdListenerImpl this$1;
  
  public AdCloseCallback(NativeAdListenerImpl nativeAdListenerImpl)
  {
    this.this$1 = nativeAdListenerImpl;
  }
  
  @Override
  public void onDismiss() {
      // Any Throwable is swallowed, so a failure part way through leaves the remaining cleanup
      // steps undone without notice.
      try {
          this.this$1.this$0.mNativeViews.remove(this.this$1.val$adInfo.setButtonRef());
          this.this$1.this$0.mNativeBeans.remove(this.this$1.val$adInfo.setButtonRef());
          this.this$1.this$0.closeMsg(this.this$1.val$adInfo);
      }catch (Throwable e){}
  }
}
