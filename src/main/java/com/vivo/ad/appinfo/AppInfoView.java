/*
 * Builds an app information card entirely in code, stacking a 60dp icon, a single-line title, a
 * description of up to two lines, a hidden banner line, and a horizontal row holding a rating bar,
 * download count and size separated by thin dividers. Every constructor funnels into the
 * three-argument one, so initView creates all child views exactly once per instance. The public
 * setters only fill or toggle those children afterwards. showBanner makes the banner take the
 * description's slot, and the score row is hidden with INVISIBLE so the rest of the card does not
 * move.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdRectClickView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.TextPicker;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import stringcrypt.runtime.core.decoder.impl.SecondaryStringDecoder;

public class AppInfoView extends LinearLayout {
    private AdRectClickView iconView;
    private TextView tvTitle;
    private LayoutParams titleParams;
    private TextView descView;
    private LayoutParams descParams;
    private RatingBar ratingBar;
    private LinearLayout llScore;
    private LayoutParams scoreParams;
    private LayoutParams buttonParams;
    private TextView downloadCountView;
    private TextView sizeView;
    private TextView bannerView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so initView runs for every way the
     * view is created.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Vertical orientation with centered gravity lines every child up on the card's center
        // axis.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new AdRectClickView(context, DensityUtils.dip2px(context, 16));
        LayoutParams iconParams = new LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 60));
        iconView.setLayoutParams(iconParams);

        tvTitle = new TextView(context);
        titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 17);
        tvTitle.setLayoutParams(titleParams);
        // The title stays on one line and is cut with an ellipsis once it would pass 181dp.
        tvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine();
        tvTitle.setIncludeFontPadding(false);
        // Typeface.create takes a family name string, here produced by the decoder, and keeps the
        // normal style.
        tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 83), Typeface.NORMAL));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        tvTitle.setTextColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 64)));

        descView = new TextView(context);
        descParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 10);
        descView.setLayoutParams(descParams);
        // The size is given in pixels from dip2px, which matches the title's approach of passing
        // dp directly: 15 here works out to 15dp.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        // The description wraps to at most two lines within 260dp and is centered; the 0.7 alpha
        // dims it relative to the title.
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dip2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 135)));

        llScore = new LinearLayout(context);
        llScore.setOrientation(LinearLayout.HORIZONTAL);
        llScore.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        scoreParams.topMargin = DensityUtils.dip2px(context, 10);
        llScore.setLayoutParams(scoreParams);
        ratingBar = new RatingBar(context);
        View divider1 = new View(context);
        View divider2 = new View(context);
        // This single LayoutParams object is shared by both dividers, so changing its size or
        // margins changes both of them.
        LayoutParams dividerParams = new LayoutParams(
                DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        dividerParams.leftMargin = DensityUtils.dip2px(context, 8);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 8);
        divider1.setLayoutParams(dividerParams);
        divider1.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 5)));

        divider2.setLayoutParams(dividerParams);
        divider2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 84)));

        // Optional drawable shown to the right of the download count
        Drawable dra = ResourceUtils.getDrawable(context, SecondaryStringDecoder.decode(new byte[]{}, 19));
        if (dra != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // explicitly before attaching it to the right side.
            dra.setBounds(0, 0, DensityUtils.dip2px(context, dra.getMinimumWidth()), DensityUtils.dip2px(context, dra.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, dra, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        sizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 187)));

        // Insertion order fixes the row as rating, divider, download count, divider, size, from
        // left to right.
        llScore.addView(ratingBar);
        llScore.addView(divider1);
        llScore.addView(downloadCountView);
        llScore.addView(divider2);
        llScore.addView(sizeView);

        buttonParams = new LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 41));
        buttonParams.topMargin = DensityUtils.dip2px(context, 20);

        // The order of addView calls sets the vertical order. initBannerView adds the banner
        // itself, so calling it between the description and the score row places the banner
        // directly above the row.
        addView(iconView);
        addView(tvTitle);
        addView(descView);
        initBannerView();
        addView(llScore);
    }

    private void initBannerView() {
        bannerView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dip2px(getContext(), 10);
        bannerView.setLayoutParams(params);
        bannerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        bannerView.setLines(1);
        bannerView.setEllipsize(TextUtils.TruncateAt.END);
        bannerView.setTypeface(Typeface.DEFAULT_BOLD);
        bannerView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        // The banner starts GONE and takes no space until showBanner makes it visible.
        bannerView.setVisibility(GONE);
        addView(bannerView,params);
    }


    public void setDefaultDesc() {
        // Four candidate strings are passed to TextPicker.pick, and whatever it returns becomes
        // the description text.
        descView.setText(TextPicker.pick(
                StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 252), SecondaryStringDecoder.decode(new byte[]{}, 253)));
    }

    public void setIconClick(final AdWidgetClickListener listener) {
        // With a null listener or icon view nothing is registered, and any earlier icon listener
        // stays in place.
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo info) {
                    listener.onClick(view, info);
                }
            });
        }
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setAppSize(long sizeM) {
        try {
            // Integer division by 1024 drops the remainder, so 5120 shows as 5 and 1023 shows as
            // 0, followed by the decoded unit suffix. Any exception is caught and ignored.
            sizeView.setText((sizeM / 1024) + SecondaryStringDecoder.decode(new byte[]{}, 218));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setLlScoreState(boolean state) {
        if (state) {
            // INVISIBLE keeps the row's height so the icon and text above stay where they are.
            // hideScore does the same.
            llScore.setVisibility(VISIBLE);
        } else {
            llScore.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The banner takes the description's place: the banner is shown and the description is set to
     * GONE, so the two never show together after this call.
     */
    public void showBanner(SpannableStringBuilder text) {
        bannerView.setText(text);
        bannerView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Unlike setIcon, which takes a ready bitmap, this hands raw image bytes together with the
     * file to the icon view.
     */
    public void saveIcon(byte[] bitmapBuff, File appFile) {
        iconView.setImageData(bitmapBuff, appFile);
    }

    public void hideScore() {
        llScore.setVisibility(INVISIBLE);
    }


}
