/*
 * Requests one native express ad from the imported ad SDK, either as a plain request or as a bid
 * request carrying a token. It renders the ad and turns the SDK's callbacks into LoadResult values
 * for handleLoadResult, listener calls and report events. Control runs from load or loadWithBid
 * into loadAd, which builds an AdSlot and loads asynchronously. onNativeExpressAdLoad then stores
 * the ad, attaches interactionListener and the dislike callback, and starts render(). The render
 * callbacks decide the final load outcome, so createExpressView can only wrap a real ad after a
 * load has delivered expressAd.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.report.ReportEventType;
import com.vivo.mobilead.platform.constant.AdSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.view.adinfo.TTNativeExpressAdView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.LoadResult;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeExpressAdImpl extends BaseNativeExpressAd {

    /**
     * Assigned only in onNativeExpressAdLoad when the SDK returns a non-null first ad, and null
     * before that.
     */
    private TTNativeExpressAd expressAd;

    public NativeExpressAdImpl(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * A null or empty bwin gives a plain request, and any other value is sent as a bid token.
     */
    public void loadAd(String bwin) {
        // Failing any precondition ends the load with code 402114, and no request report is sent
        // because the method returns before reportRequest.
        if(!TTAdManagerHolder.isInitialized() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())){
            handleLoadResult(new LoadResult().setSource(AdSource.TT).setCode(402114).setMsg(StringDecoder2.decode(new byte[]{}, 70)).setSuccess(false));
            return;
        }
        boolean autoPlay = false;
        // Policy 0 autoplays only when the network type equals 100, policy 1 always autoplays, and
        // any other policy value leaves autoPlay false.
        int policy = adParams.getVideoPolicy();
        if (policy == 0) {
            autoPlay = NetUtils.getNetworkType(context) == 100;
        } else if (policy == 1) {
            autoPlay = true;
        }
        // Only one ad is requested, which matches the callback using just list element 0.
        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setIsAutoPlay(autoPlay)
                .setAdCount(1);
        // a non-empty bid token turns the request into a bidding request
        if(!TextUtils.isEmpty(bwin)){
            slotBuilder.withBid(bwin);
        }
        // A width of zero or less skips setting an accepted size; otherwise the height is passed
        // as 0 with the computed width.
        int expressWidth = getExpressViewWidth(context, adParams.getNativeExpressWidth());
        if(expressWidth > 0){
            slotBuilder.setExpressViewAcceptedSize(expressWidth, 0);
        }
        AdSlot slot = slotBuilder.build();
        // The load is asynchronous, and its outcome arrives through onError or
        // onNativeExpressAdLoad and later the render callbacks.
        TTAdManagerHolder.getManager().createAdNative(context).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The listener gets the normalized code, while the report below keeps the raw SDK
                // code.
                handleLoadResult(new LoadResult()
                        .setSource(AdSource.TT)
                        .setCode(ErrorMessages.normalizeCodeC(code)).setMsg(message)
                        .setSuccess(false));
                
                AdReportUtils.reportLoadResult(
                        statParams.positionId
                        ,statParams.requestId
                        , StringDecoder2.decode(new byte[]{}, 108)
                        , statParams.token
                        , 0
                        , 1
                        , 2
                        , code
                        , message
                        , AdSource.TT
                        , valid);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null list, an empty list or a null first element is treated as a failure with
                // code 402114 rather than ignored.
                if(list != null && list.size() > 0 && list.get(0) != null){
                    expressAd = list.get(0);
                    // The interaction listener must be attached before render(), because render
                    // success or failure is reported only through it.
                    expressAd.setExpressInteractionListener(interactionListener);
                    bindDislikeCallback(expressAd);
                    // Load success is not signalled here; onRenderSuccess or onRenderFail
                    // completes the load.
                    expressAd.render();
                }else{
                    handleLoadResult(new LoadResult()
                            .setSource(AdSource.TT)
                            .setCode(402114)
                            .setMsg(StringDecoder.decode(new byte[]{}, 4))
                            .setSuccess(false));

                    AdReportUtils.reportLoadResult(
                            statParams.positionId
                            ,statParams.requestId
                            , StringDecoder.decode(new byte[]{}, 141)
                            , statParams.token
                            , 0
                            , 1
                            , 2
                            , 402114
                            , StringDecoder.decode(new byte[]{}, 61)
                            , AdSource.TT
                            , valid);
                }
            }
        });

        // Runs only on the path that passed the precondition check, right after the load has been
        // issued.
        AdReportUtils.reportRequest(
                statParams.positionId
                ,statParams.requestId
                , StringDecoder.decode(new byte[]{}, 160),
                1,
                0,
                1,
                AdSource.TT,
                1,
                valid);
    }

    @Override
    public void load() {
        // Passing null makes this a non-bid request.
        loadAd(null);
    }

    @Override
    public void loadWithBid(AdModel adModel, long cost) {
        // Missing bid info fails the load without changing valid or adModel.
        if(adModel == null || adModel.getBidInfo() == null){
            handleLoadResult(new LoadResult().setSource(AdSource.TT).setMsg(StringDecoder2.decode(new byte[]{}, 116))
                    .setCode(402114).setSuccess(false));
            return;
        }
        try {
            // valid and adModel are set before loadAd, so later reports and getPrice see them even
            // if loadAd then fails.
            valid = true;
            this.adModel = adModel;
            loadAd(adModel.getBidInfo().getBidToken());
        }catch (Exception e) {
            // Catches anything thrown synchronously by loadAd; valid has already been set to true
            // at this point.
            handleLoadResult(new LoadResult().setSource(AdSource.TT).setMsg(StringDecoder.decode(new byte[]{}, 219))
                    .setCode(402114).setSuccess(false));
        }
    }

    private void bindDislikeCallback(TTNativeExpressAd expressAd){
        // The dislike dialog needs an Activity, so with any other Context no dislike-based close
        // is wired up.
        if(expressAd == null || context == null || !(context instanceof Activity)){
            return;
        }
        expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing a dislike option is reported to the listener as a close of the express
                // view; cancel and show are ignored.
                if (listenerObject != null) {
                    ((UnifiedVivoNativeExpressAdListener)listenerObject).onAdClose(expressView);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public int getPrice() {
        // While valid is false the price is the fixed value -3001 instead of the base price.
        if(!valid){
            return -3001;
        }
        return super.getPrice();
    }

    @Override
    public void createExpressView() {
        // Wraps whatever expressAd holds, so it should run only after onNativeExpressAdLoad has
        // assigned the ad.
        expressView = new TTNativeExpressAdView(context, expressAd, statParams.token, statParams.requestId, statParams.positionId, this);
    }

    /**
     * Created when the object is constructed, so it exists before any load and reads the current
     * field values when each event fires.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            // Listener events need expressView, which only exists after createExpressView has run.
            if(listenerObject != null && expressView != null){
                ((UnifiedVivoNativeExpressAdListener)listenerObject).onAdClick(expressView);
            }

            AdReportUtils.reportAdClick(
                    StringDecoder2.decode(new byte[]{}, 223),
                    String.valueOf(AdSource.TT),
                    statParams.token,
                    statParams.requestId,
                    statParams.positionId,
                    0,
                    false,
                    valid);

            // adModel is set only by loadWithBid, so on plain loads this event is sent with
            // whatever adModel the base holds.
            AdReportUtils.reportEvent(adModel, ReportEventType.CLICK, null, null);
        }

        @Override
        public void onAdDismiss() {
            if(listenerObject != null && expressView != null){
                ((UnifiedVivoNativeExpressAdListener)listenerObject).onAdClose(expressView);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if(listenerObject != null && expressView != null){
                ((UnifiedVivoNativeExpressAdListener)listenerObject).onAdShow(expressView);
            }

            // Elapsed time is the current time minus startTime in milliseconds, for example 1500
            // when startTime was 1.5 s earlier.
            AdReportUtils.reportAdShow(
                    StringDecoder.decode(new byte[]{}, 227),
                    String.valueOf(AdSource.TT),
                    statParams.token,
                    statParams.requestId,
                    statParams.positionId,
                    System.currentTimeMillis() - startTime,
                    0,
                    valid);

            AdReportUtils.reportEvent(adModel, ReportEventType.SHOW, null, null);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            handleLoadResult(new LoadResult()
                    .setSource(AdSource.TT)
                    .setCode(ErrorMessages.normalizeCodeC(code))
                    .setMsg(msg)
                    .setSuccess(false));
            // The failed ad is destroyed, but the field still references it.
            if(expressAd != null){
                expressAd.destroy();
            }

            AdReportUtils.reportLoadResult(
                    statParams.positionId,
                    statParams.requestId,
                    StringDecoder.decode(new byte[]{}, 102),
                    statParams.token,
                    0,
                    1,
                    2,
                    code,
                    msg,
                    AdSource.TT,
                    valid);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            handleLoadResult(new LoadResult()
                    .setSource(AdSource.TT)
                    .setSuccess(true));

            // Success is reported with status 1, fixed code -10000 and an empty message, while
            // every failure path uses status 2.
            AdReportUtils.reportLoadResult(
                    statParams.positionId,
                    statParams.requestId,
                    StringDecoder.decode(new byte[]{}, 159),
                    statParams.token,
                    0,
                    1,
                    1,
                    -10000,
                    "",
                    AdSource.TT,
                    valid);
        }
    };

}
