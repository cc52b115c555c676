/*
 * Lays out an ad end card around an AppInfoCardView. In landscape the card takes the right 70% of
 * the screen width; in portrait it takes the bottom 70% of the screen height. The content layout
 * is placed beside or above it, the close control is moved, and an action view is added to the
 * content after 100 ms. Two listeners pass the card's button and background clicks to
 * rewardCallback with click-area codes. Fields such as adModel, sourceId, contentLayout,
 * rewardEndView, isClosed and cardType are inherited state. onCardBind, onCardShow and onCardHide
 * switch the warning on and hide the card.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import stringcrypt.runtime.core.decoder.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class EndCardView extends BaseCardView {

    public final AdWidgetClickListener mBtnClickListener =
            new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    // Drops the click if the callback, model or click info is missing. The area
                    // code is 3 once the card is closed and 0 otherwise, and offsets are zeroed
                    // before forwarding.
                    if (rewardCallback != null && adModel != null && clickInfo != null) {
                        int clickArea = isClosed ? 3 : 0;
                        clickInfo.setOffsetY(0.0).setOffsetX(0.0);
                        rewardCallback.onButtonClick(clickInfo, clickArea);
                    }
                }
            };

    public final AdWidgetClickListener mBgClickListener =
            new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    // Background clicks are forwarded, with area code 4, only while closeEnabled
                    // is true and nothing is missing.
                    if (rewardCallback != null && closeEnabled && adModel != null
                            && clickInfo != null) {
                        rewardCallback.onBackgroundClick(clickInfo, 4);
                    }
                }
            };

    public EndCardView(Context context) {
        super(context);
    }

    @Override
    public void layoutLandscape() {
        // The card width is 70% of the screen width, so a 2400 px wide screen gives a 1680 px
        // card.
        int width = (int) (DeviceUtils.getScreenWidth() * 0.7f);

        // Must run before addView and bindData, because it creates the card, sets its scene and
        // id, and wires its listeners.
        createCardView();

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoCardView, infoParams);
        appInfoCardView.bindData(adModel, sourceId);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Relies on the fixed id set in createCardView to keep the content to the left of the
        // card.
        contentParams.addRule(RelativeLayout.LEFT_OF, appInfoCardView.getId());
        contentLayout.setLayoutParams(contentParams);

        rewardEndView.setCloseStyle(SecondaryStringDecoder.decode(new byte[]{}, 167),
                        StringDecoder.decode(new byte[]{}, 0),
                        SecondaryStringDecoder.decode(new byte[]{}, 43));
        rewardEndView.updateClosePosition(getContext(), DensityUtils.dp2px(getContext(), 20));

        // Keeps the close control drawn above the card that was just added.
        rewardEndView.bringToFront();
        rewardEndView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    @Override
    public void layoutPortrait() {
        // The card height is 70% of the screen height, so 2400 px gives 1680 px.
        int cardHeight = (int) (DeviceUtils.getScreenHeight() * 0.7f);

        createCardView();

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cardHeight);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoCardView, infoParams);
        appInfoCardView.bindData(adModel, sourceId);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, appInfoCardView.getId());
        contentLayout.setLayoutParams(contentParams);

        // The close position is derived from the card height minus 6.67dp, so it moves with the
        // card size.
        rewardEndView.updateClosePosition(getContext(), cardHeight - DensityUtils.dp2px(getContext(), 6.67f));

        rewardEndView.bringToFront();
        rewardEndView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    @Override
    public void resetBackground() {
        super.resetBackground();

        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onCardShow() {
        // Only card type 1 shows the default warning when the card appears.
        if (cardType == 1 && appInfoCardView != null) {
            appInfoCardView.showDefaultWarning();
        }
    }

    @Override
    public void onCardHide() {
        super.onCardHide();
        if (appInfoCardView != null) {
            appInfoCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCardBind() {
        if (!isClosed) {
            // The model-based warning is applied only while the card is not closed.
            appInfoCardView.showWarning(adModel);
        }
    }

    private void createCardView() {
        appInfoCardView = new AppInfoCardView(context);
        // Scene 3 in the reward scene and 1 otherwise. It is set before bindData, which passes it
        // to the exposure binding.
        appInfoCardView.setScene(isRewardScene ? 3 : 1);
        appInfoCardView.setId(BaseCardView.APP_INFO_CARD_ID);
        appInfoCardView.setDialogListener(dialogListener);
        appInfoCardView.setBtnClick(mBtnClickListener);
        appInfoCardView.setBgClick(mBgClickListener);
    }

    private void addActionViewDelayed() {
        // After 100 ms, the action view is prepared, given a fresh id, aligned to the bottom when
        // its params are RelativeLayout params, and added to the content layout. A null action
        // view is skipped.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();

                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(ViewIdUtils.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
