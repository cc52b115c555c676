/*
 * Lays out an end card as a RelativeLayout chain: icon, title below it, description below the
 * title, a score row below that, and a 48dp install-button row below the score row, all on a white
 * rounded background. Orientation is read from the context's configuration each time it is needed.
 * Construction uses it to pick margins, corner shape and whether the five-element block exists;
 * that block is created only in landscape and stays hidden until bindFiveElement shows it for a
 * five-element ad. onTouchEvent stores the touch-up position so the click listener set by
 * bindClickListener can report where the card was tapped. setDesc later moves the button row
 * depending on how many lines the description wraps to.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.view.clickable.AdInstallView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.TextResolver;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.ad.model.AdModel;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import stringcodec.core.runtime.internal.impl.TextDecoder;

public class EndingCardView extends RelativeLayout implements S15View {

    private AdIconView iconView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private ImageView scoreIconView;
    private TextView scoreView;
    //分割viewA
    private View scoreDividerView;
    private TextView downloadCountView;
    //分割viewB
    private View appSizeDividerView;
    private TextView appSizeView;
    private LinearLayout btnLayout;
    //五要素信息
    private EndingCardFiveElementView fiveElementView;
    /**
     * Kept as a field so setDesc can change the top margin after layout.
     */
    private RelativeLayout.LayoutParams btnLayoutParams;
    private LinearLayout.LayoutParams btnLayoutParamsLinear;
    private AdInstallView adInstallView;
    private Context context;
    /**
     * Set by setBtnText, bindFiveElement, bindAd and bindClickListener.
     * getEndingCardFiveElementView and bindClickListener read it to decide whether the
     * five-element block applies.
     */
    private AdModel adModel;

    /**
     * Position of the last touch-up: the raw values are screen coordinates, the others are
     * relative to this view.
     */
    private int rawTouchX;
    private int rawTouchY;
    private int touchX;
    private int touchY;

    private String labelText = StringDecoder.decode(new byte[]{}, 138);

    public EndingCardView(Context context) {
        super(context);
        initViews(context);
    }

    public AdInstallView getAdInstallView() {
        return adInstallView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return btnLayout;
    }

    /**
     * 竖版时该视图不存在, 返回null;
     * 横版且为五要素广告时返回该视图
     */
    public EndingCardFiveElementView getEndingCardFiveElementView() {
        // In portrait fiveElementView is never created, so this returns null there. In landscape
        // it also returns null until a five-element model has been stored.
        if (!isLandscape() || !AdUtils.isFiveElementAd(adModel)) {
            return null;
        }
        return fiveElementView;
    }

    private String hintText = TextDecoder.decode(new byte[]{}, 47);
    private String tagText = StringDecoder.decode(new byte[]{}, 121);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 记录抬起时的坐标, 供点击上报使用
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setAppSize(long size) {
        try {
            // Integer division truncates, e.g. 5,000,000 becomes 4882, before the suffix is
            // appended. The second divider and the size text start GONE and are revealed here.
            appSizeView.setText(size / 1024 + TextDecoder.decode(new byte[]{}, 22));
            appSizeView.setVisibility(VISIBLE);
            appSizeDividerView.setVisibility(VISIBLE);
        } catch (Exception e) {
        }
    }

    public void setBtnClick(AdWidgetClickListener listener) {
        // Only the install button gets this listener; the card body and icon are wired in
        // bindClickListener.
        adInstallView.setOnADWidgetClickListener(listener);
    }

    public void setBtnText(AdModel adModel) {
        this.adModel = adModel;
        adInstallView.setText(adModel);
    }

    public void bindFiveElement(AdModel adModel, String source) {
        // Stored even when nothing is shown, since later five-element checks read this field.
        this.adModel = adModel;
        // 横版且为五要素广告时显示五要素信息
        if (isLandscape() && AdUtils.isFiveElementAd(adModel)) {
            fiveElementView.bindAd(adModel, source);
            fiveElementView.setVisibility(View.VISIBLE);
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
        // Line count is only known after layout, so the button's top margin is chosen in a
        // one-shot global layout listener. A two-line description gets 23dp and one line keeps
        // 42dp, so wrapping pulls the button 19dp closer.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                btnLayoutParams.topMargin = DensityUtils.dip2px(context, descView.getLineCount() > 1 ? 23 : 42);
                btnLayout.setLayoutParams(btnLayoutParams);
                // Removing the listener keeps later layouts from re-running this adjustment.
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setDefaultDesc() {
        // TextResolver combines the four decoded parts into the fallback description.
        String fullDesc = TextResolver.resolve(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 100), TextDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 58));
        descView.setText(fullDesc);
    }

    private boolean isLandscape() {
        // Reads the current configuration on each call instead of caching it.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void loadIcon(byte[] bytes, File file) {
        iconView.loadImage(bytes, file);
    }

    public void setScore(float score) {
        // Shown as the float's string form, e.g. 4.5f gives 4.5.
        scoreView.setText(String.valueOf(score));
    }

    public void setScoreState(boolean isVisibility) {
        // GONE removes the whole row from layout, hiding score, download count and size together.
        // The button row, anchored below it, then follows the chain up to sit below the
        // description.
        scoreLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void initViews(Context context) {
        this.context = context;
        // The icon is a fixed 60dp square, centered horizontally, 50dp from the top in landscape
        // and 32dp in portrait.
        int iconSize = DensityUtils.dip2px(context, 60);

        //IMAGE_ICON
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.topMargin = DensityUtils.dip2px(context, isLandscape() ? 50 : 32);
        iconLayoutParams.bottomMargin = DensityUtils.dip2px(context, 16);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconView = new AdIconView(context, 14);
        iconView.setId(ViewIdUtils.generateViewId());
        addView(iconView, iconLayoutParams);

        //TITLE_AD
        int portOrLandSidePaddingPort = DensityUtils.dip2px(context, 28);
        int portOrLandSidePaddingLand = DensityUtils.dip2px(context, 43);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.leftMargin = isLandscape() ? portOrLandSidePaddingLand : portOrLandSidePaddingPort;
        titleLayoutParams.rightMargin = isLandscape() ? portOrLandSidePaddingLand : portOrLandSidePaddingPort;
        titleLayoutParams.bottomMargin = DensityUtils.dip2px(context, 13.33f);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW rules take the anchor's id value, so each anchor's id is generated before the next
        // view's rules are added.
        titleLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
        titleView = new TextView(context);
        titleView.setId(ViewIdUtils.generateViewId());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, titleLayoutParams);

        //desc
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutParams.leftMargin = isLandscape() ? portOrLandSidePaddingLand : portOrLandSidePaddingPort;
        descLayoutParams.rightMargin = isLandscape() ? portOrLandSidePaddingLand : portOrLandSidePaddingPort;
        descLayoutParams.bottomMargin = DensityUtils.dip2px(context, 10);
        descLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        descLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descView = new TextView(context);
        descView.setId(ViewIdUtils.generateViewId());
        // At most two lines; setDesc relies on this when it checks for more than one line.
        descView.setMaxLines(2);
        // Adds 10px of extra spacing between lines, with a multiplier of 1.
        descView.setLineSpacing(10, 1);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        descView.setGravity(Gravity.CENTER);
        addView(descView, descLayoutParams);

        //scoreLayout
        //分数
        RelativeLayout.LayoutParams scoreLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreLayoutParams.addRule(RelativeLayout.BELOW, descView.getId());
        scoreLayout = new LinearLayout(context);
        scoreLayout.setId(ViewIdUtils.generateViewId());
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        // These params are set here and passed again to addView below.
        scoreLayout.setLayoutParams(scoreLayoutParams);

        //icon
        Bitmap scoreIconBitmap = ResourceUtils.getBitmap(context, TextDecoder.decode(new byte[]{}, 0));
        scoreIconView = new ImageView(context);
        int iconWidth = DensityUtils.dp2px(context, 11);
        int iconHeight = DensityUtils.dp2px(context, 11);
        LinearLayout.LayoutParams scoreIconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        scoreIconView.setImageBitmap(scoreIconBitmap);
        // Row order is icon, score, divider, download count, divider, size.
        scoreLayout.addView(scoreIconView,scoreIconParams);

        //txt
        scoreView = new TextView(context);
        scoreView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 85)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams scoreTxtLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreTxtLayoutParams.setMargins(DensityUtils.dip2px(context, 1),0,0,0);
        scoreLayout.addView(scoreView,scoreTxtLayoutParams);

        //divider
        int dividerWidth = DensityUtils.dip2px(context, 8);
        int dividerMargin = DensityUtils.dip2px(context, 6);
        scoreDividerView = new View(context);
        scoreDividerView.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 125)));
        LinearLayout.LayoutParams scoreDividerLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), dividerWidth);
        scoreDividerLayoutParams.setMargins(dividerMargin, 0, dividerMargin, 0);
        scoreLayout.addView(scoreDividerView,scoreDividerLayoutParams);

        //下载量
        downloadCountView = new TextView(context);
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 177)));
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        downloadCountView.setLines(1);
        Drawable download = ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 246));
        if (download != null) {
            // Bounds are the drawable's reported width and height passed through dip2px, so they
            // are scaled by screen density. setCompoundDrawables draws only with bounds set, which
            // is why this precedes it.
            download.setBounds(0, 0, DensityUtils.dip2px(context, download.getMinimumWidth()), DensityUtils.dip2px(context, download.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(download, null, null, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 2));
        }
        scoreLayout.addView(downloadCountView);

        //文件大小
        appSizeDividerView = new View(context);
        appSizeDividerView.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 88)));
        // Hidden until setAppSize reveals it together with the size text.
        appSizeDividerView.setVisibility(GONE);
        LinearLayout.LayoutParams scoreDivider2LayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), dividerWidth);
        scoreDivider2LayoutParams.setMargins(dividerMargin, 0, dividerMargin, 0);
        scoreLayout.addView(appSizeDividerView, scoreDivider2LayoutParams);
        appSizeView = new TextView(context);
        appSizeView.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 81)));
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        appSizeView.setLines(1);
        appSizeView.setVisibility(GONE);
        scoreLayout.addView(appSizeView);
        addView(scoreLayout, scoreLayoutParams);

        // btn
        int btnLeftMarginPort = DensityUtils.dip2px(context, 22);
        int btnLeftMarginLand = DensityUtils.dip2px(context, 37);
        btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The button row is 48dp tall and spans the width between its side margins: 37dp in
        // landscape and 22dp in portrait. The bottom margin is 22dp either way, and the 42dp top
        // margin is the default that setDesc may reduce.
        btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48));
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayoutParams.addRule(RelativeLayout.BELOW, scoreLayout.getId());
        btnLayoutParams.leftMargin = isLandscape() ? btnLeftMarginLand : btnLeftMarginPort;
        btnLayoutParams.rightMargin = isLandscape() ? btnLeftMarginLand : btnLeftMarginPort;
        btnLayoutParams.bottomMargin = btnLeftMarginPort;
        btnLayoutParams.topMargin = DensityUtils.dip2px(context, 42);
        btnLayoutParamsLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The install view fills the whole button row.
        adInstallView = new AdInstallView(context);
        adInstallView.setGravity(Gravity.CENTER);
        adInstallView.setId(ViewIdUtils.generateViewId());
        adInstallView.applyDefaultStyle();
        btnLayout.addView(adInstallView, btnLayoutParamsLinear);
        addView(btnLayout, btnLayoutParams);
        /*
        下面为五要素相关设置
         */
        if (isLandscape()) {
            RelativeLayout.LayoutParams fiveElementLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fiveElementLayoutParams.bottomMargin = btnLeftMarginPort;
            fiveElementLayoutParams.leftMargin = btnLeftMarginPort;
            fiveElementLayoutParams.rightMargin = btnLeftMarginPort;
            fiveElementLayoutParams.addRule(ALIGN_PARENT_LEFT);
            fiveElementLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            // Pinned to the bottom edge across the full width inside 22dp margins, and starts
            // GONE.
            fiveElementLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            fiveElementView = new EndingCardFiveElementView(context);
            addView(fiveElementView, fiveElementLayoutParams);
            fiveElementView.setVisibility(GONE);

        }

        //背景
        GradientDrawable gd = new GradientDrawable();

        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.WHITE);
        int radius = DensityUtils.dp2px(context, 30);
        if (isLandscape()) {
            // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so
            // landscape rounds only the two left corners at 30dp while portrait rounds all four.
            gd.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        } else {
            gd.setCornerRadius(radius);
        }
        setBackground(gd);
    }

    public void bindAd(AdModel adModel, String source) {
        this.adModel = adModel;
        // Both the style and the trailing integer follow the orientation at call time: landscape
        // passes 2, portrait 0.
        com.vivo.mobilead.util.AdViewUtils.bindAdInfo(context, adModel, titleView, source, adInstallView, this, isLandscape() ? EndingCardConfig.Style.LANDSCAPE : EndingCardConfig.Style.PORTRAIT, isLandscape() ? 2 : 0);
    }

    public void bindClickListener(AdModel adModel, final AdWidgetClickListener listener) {
        this.adModel = adModel;
        if (listener != null) {
            // The icon forwards clicks only when a listener is supplied; a null listener leaves
            // the icon's listener as it was.
            if (iconView != null) {
                iconView.setOnADWidgetClickListener(listener);
            }
        }
        // The card's own click listener is always replaced; with a null listener, clicks on the
        // card do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AdClickInfo clickInfo = new AdClickInfo();
                    // If building or reporting the click info throws, the listener still runs with
                    // the empty AdClickInfo created above.
                    try {
                        clickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false,
                                        ClickSourceType.CLICK)
                                .setArea(NativeManager.getInstance().getArea(v))
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v));
                        ClickReporter.report(v, clickInfo);

                    } catch (Throwable ignore) {
                    }
                    listener.onClick(v, clickInfo);
                }
            }
        });

        /*
         * 五要素点击区
         */
        if(isLandscape() && AdUtils.isFiveElementAd(this.adModel)){
            fiveElementView.setOnADWidgetClickListener(listener);
        }
    }
}
