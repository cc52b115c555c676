/*
 * Manages vivo float icon ads, one SDK ad object per ad id, kept in a SparseArray from loading
 * until close, timeout, failure or teardown. A boolean gate blocks a new load once an icon is
 * ready; a load requested while blocked is parked in a single slot and started by closeIconAd
 * after the current icon is destroyed. openIconAd shows an icon that loadIconAD already stored, so
 * loadIconAD must run first for the same ad id. The SDK callbacks share the array, the gate and
 * the open flag with the public methods.
 */
package app.ad.nativeexpress.vivo;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.assets.secure.LogUtil;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import app.bootstrap.SdkCore;

public class PayManager {

    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Keyed by AdInfo.getAdId(); an entry exists from loadIconAD until close, timeout, failure or
     * onDestroy removes it.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<UnifiedVivoFloatIconAd>();
    /**
     * Set by openIconAd, cleared on close; onAdFailed uses it to tell a failure after a show
     * request from a preload failure.
     */
    private boolean openADed ;
    /**
     * Turned false only in onAdReady and back to true when a stored icon is closed or timed out.
     */
    private boolean canLoadIconAD = true;
    /**
     * Holds at most one queued request; a second blocked call to loadIconAD overwrites the first.
     */
    private AdInfo tADParam ;

    /**
     * Unlike closeIconAd, this reopens the gate but does not start a queued request, and does
     * nothing when no icon is stored for the id.
     */
    public void clearTimeOutAd(AdInfo cpsAdInfo) {

        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(cpsAdInfo.getAdId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(cpsAdInfo.getAdId());
            canLoadIconAD = true;
        }
    }

    public void closeIconAd(AdInfo cpsAdInfo) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(cpsAdInfo.getAdId());
        if (unifiedVivoFloatIconAd == null) {
            cpsAdInfo.reportFailure(StringDecoder.decode(new byte[]{}, 177),StringDecoder.decode(new byte[]{}, 150),"","");
            return;
        }
        // Dismiss runs before destroy, and the array entry is removed so a later openIconAd with
        // this id reports a failure instead of showing a destroyed ad.
        cpsAdInfo.dismiss();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(cpsAdInfo.getAdId());
        canLoadIconAD = true;

        // The slot is cleared before loadIconAD runs, and the gate is already true, so the queued
        // request loads instead of being parked again.
        if(tADParam != null){
            AdInfo cpsAdParam1 = tADParam;
            tADParam = null;
            loadIconAD(cpsAdParam1);

        }
    }

    /**
     * The gate is checked before any SDK object is created, so a blocked call stores the request
     * and makes no network request.
     */
    public void loadIconAD(final AdInfo cpsAdInfo){

        if(!canLoadIconAD){
            tADParam = cpsAdInfo;
            return;
        }

        //createVivoParams
        AdParams adRequestParam = new AdParams.Builder(cpsAdInfo.getCodeId()).build();
        // The ad is built against the SDK core's current activity, not the activity later passed
        // to showAd.
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(SdkCore.getSharedInstance().getCurrentActivity(), adRequestParam,
                new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 92) + cpsAdInfo.getAdId());
                        // Closing the gate here, not at request time, means several loads issued
                        // before any icon is ready all proceed.
                        canLoadIconAD = false;
                        cpsAdInfo.reportReady();
                        cpsAdInfo.notifyAdLoaded();
                    }

                    @Override
                    public void onAdShow() {
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 197));
                        cpsAdInfo.reportShown();
                        cpsAdInfo.reportExposure();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 81));
                        // Reset before closeIconAd so any queued load that closeIconAd starts
                        // begins with the open flag false.
                        openADed = false;
                        closeIconAd(cpsAdInfo);
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 137));
                        cpsAdInfo.reportClick();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 234) + vivoAdError.getCode() + StringDecoder2.decode(new byte[]{}, 130) + vivoAdError.getMsg());
                        // The gate is not touched here; it is only false if onAdReady already
                        // fired.
                        iconAdArray.remove(cpsAdInfo.getAdId());
                        if (openADed){
                            cpsAdInfo.reportLoadFailed(vivoAdError.getCode()+"",vivoAdError.getMsg());
                            cpsAdInfo.dismiss();
                        } else {
                            cpsAdInfo.reportPreloadFailed(vivoAdError.getCode()+"",vivoAdError.getMsg());
                        }
                    }
                }
        );
        // Stored before loadAd so callbacks that fire during loading can find the entry.
        iconAdArray.put(cpsAdInfo.getAdId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }

    /**
     * Destroys every stored icon; the gate, the open flag and any queued request keep their
     * values.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null) {
                unifiedVivoFloatIconAd.destroy();
            }
        }
        iconAdArray.clear();
    }


    public void openIconAd(final AdInfo cpsAdInfo, final AdViewHost adViewHost) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(cpsAdInfo.getAdId());

        // Checks run in order host, activity, stored ad, and each failure reports and returns
        // before any layout work.
        if(adViewHost == null ){
            cpsAdInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 221), "","");
            return;
        }
        Activity showActivity = adViewHost.getActivity();
        if (showActivity == null) {
            cpsAdInfo.reportFailure(StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 191), "","");
            return;
        }
        if (unifiedVivoFloatIconAd == null) {
            cpsAdInfo.reportFailure(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 104), "","");
            return;
        }

        // An empty config value keeps WRAP_CONTENT; a value such as "120" becomes 120, and a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String stradWidth = cpsAdInfo.getConfigValue(StringDecoder2.decode(new byte[]{}, 36));
        int adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(stradWidth.length()>0){
            adWidth = Integer.parseInt(stradWidth);
        }

        String strHeight = cpsAdInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 236));
        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(strHeight.length()>0){
            adHeight = Integer.parseInt(strHeight);
        }


        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adWidth,adHeight);
        String strTopMargin = cpsAdInfo.getConfigValue(StringDecoder2.decode(new byte[]{}, 82));
        int topMargin = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(strTopMargin.length()>0){
            topMargin = Integer.parseInt(strTopMargin);
        }
        String strBottomMargin = cpsAdInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 71));
        int bottonMargin = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(strBottomMargin.length()>0){
            bottonMargin = Integer.parseInt(strBottomMargin);
        }

        // The arguments are passed as left, top, right, bottom, in the order
        // FrameLayout.LayoutParams.setMargins takes them.
        adParams.setMargins(topMargin,bottonMargin,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 143) + cpsAdInfo.getSlotId()+StringDecoder.decode(new byte[]{}, 250)+topMargin+StringDecoder2.decode(new byte[]{}, 91)+bottonMargin+StringDecoder.decode(new byte[]{}, 174)+adWidth+StringDecoder.decode(new byte[]{}, 45)+adHeight);
        // Set before showAd so a failure callback after this point is reported as a load failure
        // and dismisses the ad.
        openADed=true;
        unifiedVivoFloatIconAd.showAd(showActivity,topMargin,bottonMargin);

    }




}
