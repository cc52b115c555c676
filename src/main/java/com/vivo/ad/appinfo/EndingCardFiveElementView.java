/*
 * Builds a small vertical block of gray 9dp text: a top row with the app name, description and
 * score separated by thin vertical dividers, and a bottom row of three underlined action labels.
 * bindAd stores the ad model and source and fills all six texts. It must run before a tapped
 * action can open anything, because showDetailDialog returns early while no model is stored.
 * Tapping an action records its position 0 to 2 in selectedIndex, reports the click, then opens an
 * AdDislikeDialog on that page. The view-level onClick builds click info from recorded touch
 * coordinates, reports it and forwards it to the widget listener when one is set.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDislikeDialog;
import com.vivo.ad.view.AdWidgetLayout;

import app.common.text.codec.decoder.StringDecoder;
import stringcodec.core.runtime.internal.impl.TextDecoder;

public class EndingCardFiveElementView extends AdWidgetLayout implements S15View {

    private TextView appNameView;
    private TextView descView;
    private TextView scoreView;
    private TextView secondActionView;
    private TextView firstActionView;
    private TextView thirdActionView;
    private LinearLayout actionRow;
    private LinearLayout bottomRow;
    /**
     * Replaced with a new dialog on every action tap, so only the latest one is held.
     */
    private AdDislikeDialog detailDialog;

    private String hintText = TextDecoder.decode(new byte[]{}, 176);

    /**
     * Children are added in order, so the info row appears above the action row, and each row is
     * centered horizontally within this vertical layout.
     */
    public EndingCardFiveElementView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 应用名称 || 应用简介 || 应用分数 (第一层)
        actionRow = new LinearLayout(context);
        actionRow.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams actionRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionRowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(actionRow, actionRowLayoutParams);
        // 应用名称
        appNameView = new TextView(context);
        // Name and score are capped at 90dp and the description at 180dp. The score passes false
        // for the divider flag so no divider trails the last item.
        initTextItem(context, appNameView, 90, actionRow, true, false);
        //应用简介
        descView = new TextView(context);
        initTextItem(context, descView, 180, actionRow, true, false);
        //应用分数
        scoreView = new TextView(context);
        initTextItem(context, scoreView, 90, actionRow, false, false);

        //btns (第二层)
        bottomRow = new LinearLayout(context);
        LinearLayout.LayoutParams bottomRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomRowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomRow.setOrientation(HORIZONTAL);
        addView(bottomRow, bottomRowLayoutParams);
        firstActionView = new TextView(context);
        // Each action gets a generated id because clickListener tells the three apart by comparing
        // ids.
        firstActionView.setId(ViewIdUtils.generateViewId());
        // clickListener is declared below, but as an instance field initializer it runs before
        // this constructor body, so the listener is already non-null here.
        firstActionView.setOnClickListener(clickListener);
        // A max width of 0 leaves the action labels uncapped, and only the third label skips the
        // trailing divider.
        initTextItem(context, firstActionView, 0, bottomRow, true, true);

        secondActionView = new TextView(context);
        secondActionView.setId(ViewIdUtils.generateViewId());
        secondActionView.setOnClickListener(clickListener);
        initTextItem(context, secondActionView, 0, bottomRow, true, true);

        thirdActionView = new TextView(context);
        thirdActionView.setId(ViewIdUtils.generateViewId());
        thirdActionView.setOnClickListener(clickListener);
        initTextItem(context, thirdActionView, 0, bottomRow, false, true);
    }

    private String labelText = TextDecoder.decode(new byte[]{}, 114);
    private String tagText = StringDecoder.decode(new byte[]{}, 171);

    /**
     * Maps the tapped view to 0, 1 or 2. A view matching none of the ids leaves selectedIndex at
     * its previous value, which starts at 0. The click is reported before the dialog opens.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == firstActionView.getId()) {
                selectedIndex = 0;
            } else if (v.getId() == secondActionView.getId()) {
                selectedIndex = 1;
            } else if (v.getId() == thirdActionView.getId()) {
                selectedIndex = 2;
            }
            AdReportUtils.reportClick(adModel, source);
            showDetailDialog();
        }
    };

    /**
     * Applies the shared single-line, end-ellipsized, 9dp gray style, appends the view to the
     * given row and, when hasDivide is true, appends a divider after it. maxWidth is in dp and is
     * applied only when positive.
     */
    private void initTextItem(Context context, TextView textView, int maxWidth, LinearLayout linearLayout, boolean hasDivide, boolean hasUnderline) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidth > 0) {
            textView.setMaxWidth(DensityUtils.dip2px(context, maxWidth));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(Color.GRAY);
        if (hasUnderline) {
            // OR-ing the flag keeps the existing paint flags while adding the underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(textView, textViewLayoutParams);
        if (hasDivide) {
            // The same 6dp value is both the divider height and its margin on each side, so a
            // divider is 1dp wide, 6dp tall and sits 6dp from each neighbour.
            int dividerWidth = DensityUtils.dp2px(context, 6.0f);
            View divideView = new View(context);
            divideView.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 25)));
            LinearLayout.LayoutParams bottomRowLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1.0f), dividerWidth);
            // CENTER gravity centers the short divider vertically against the taller text in the
            // horizontal row.
            bottomRowLayoutParams.gravity = Gravity.CENTER;
            bottomRowLayoutParams.setMargins(dividerWidth, 0, dividerWidth, 0);
            linearLayout.addView(divideView, bottomRowLayoutParams);
        }
    }

    /**
     * Needs bindAd to have stored a model; otherwise it does nothing.
     */
    private void showDetailDialog() {
        if (adModel == null) {
            return;
        }
        // A fresh dialog is built on each call, so the isShowing check below applies to the new
        // instance.
        detailDialog = new AdDislikeDialog(getContext(), adModel, source);
        if (!detailDialog.isShowing()) {
            // Opens on the page matching the tapped action, e.g. the second label opens page 1.
            detailDialog.showPage(selectedIndex);
        }
    }

    /**
     * Builds click info from the last recorded raw and local touch positions plus the area and
     * jump handling the native manager assigns to the view, reports it, then passes the same info
     * outward.
     */
    @Override
    public void onClick(View v) {
        //点击事件上报处理
        com.vivo.mobilead.model.AdClickInfo clickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false,
                        ClickSourceType.CLICK)
                .setArea(NativeManager.getInstance().getArea(v))
                .setHandlerJump(NativeManager.getInstance().handlerJump(v));
        //上报点击事件埋点
        ClickReporter.report(v, clickInfo);
        //触发点击回调，向外层传递点击信息
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(v, clickInfo);
        }
    }

    private AdModel adModel;
    private String source;
    private int selectedIndex;

    /**
     * adModel must be non-null since getAppInfo is called on it directly. When app info is
     * missing, the info row keeps its previous text but the three action labels are still set.
     */
    public void bindAd(AdModel adModel, String source) {
        this.adModel = adModel;
        this.source = source;

        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            appNameView.setText(appInfo.getAppName());
            descView.setText(appInfo.getDescription());
            // The score is appended to a fixed prefix by string concatenation.
            scoreView.setText(TextDecoder.decode(new byte[]{}, 214) + appInfo.getScore());
        }
        firstActionView.setText(StringDecoder.decode(new byte[]{}, 106));
        secondActionView.setText(TextDecoder.decode(new byte[]{}, 59));
        thirdActionView.setText(StringDecoder.decode(new byte[]{}, 164));
    }
}
