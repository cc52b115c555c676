/*
 * Builds the pieces of an ad information bar: a rounded row with an optional floating close
 * button, a text column of app details and feedback links, a score/source/size row, a close button
 * and async image loading. initDimensions fills static pixel sizes that createTextColumn and
 * createSizeRow read, so it must run before them or their margins come out as 0. The three
 * feedback links share the dialogType field with showDialog, which opens an AdDislikeDialog for
 * the current ad. The `button` field feeds the alpha, bounds and component info that the getBtn
 * overrides report.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDislikeDialog;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.ad.view.GifImageView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.AdClickLayout;
import com.vivo.mobilead.unified.base.view.clickable.AdGuardedClickView;
import com.vivo.mobilead.unified.base.view.clickable.AdTapLayout;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public abstract class AdInfoBar extends AdInfoBase {

    /**
     * Pixel sizes computed in initDimensions as dp × scale. They are static, so every instance
     * shares them and the latest initDimensions call overwrites them for all bars.
     */
    public static int gap3Dp;
    public static int gap4Dp;
    public static int gap5Dp;
    public static int gap6Dp;
    public static int gap8Dp;
    public static int gap8Point67Dp;
    public static int gap10Dp;
    public static int gap12Dp;
    public static int gap13Dp;
    public static int gap37Dp;
    public static int gap44Dp;
    public static int gap50Dp;
    public static int gap53Dp;
    public static int gap60Dp;
    public static int gap66Dp;
    public static int gap71Dp;
    public static int gap98Dp;
    public static int gap100Dp;
    public static int gap144Dp;
    public static int gap212Dp;

    public static int gap783Dp;

    public AdInfoBar(Context context) {
        super(context);
    }

    public AdInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set to 0, 1 or 2 by the three link click handlers just before showDialog, which passes it to
     * AdDislikeDialog.open.
     */
    private int dialogType;

    /**
     * Replaced by a new AdDislikeDialog on every showDialog call.
     */
    private AdDislikeDialog dialog;

    /**
     * View measured by getBtnAlpha, getBtnCompntInfo and getBtnCoordinate; it is public and
     * assigned outside this class.
     */
    public AdGuardedClickView button;


    /**
     * Passes null radii, so createContainer takes the createRowLayout branch (4dp corners);
     * isDislike decides whether the floating close button is appended.
     */
    public LinearLayout createInfoRow(final AdModel adModel, AdParams adParams, boolean isDislike) {
        return createContainer(adModel, adParams, isDislike, null);
    }


    /**
     * Each value is dip2px(dp × scale); with scale 1.5, gap4Dp is dip2px(6) and gap10Dp is
     * dip2px(15). The adModel and adParams arguments are not read here.
     */
    @Override
    public void initDimensions(AdModel adModel, AdParams adParams) {
        gap3Dp = DensityUtils.dip2px(context, 3 * scale);
        gap4Dp = DensityUtils.dip2px(context, 4 * scale);
        gap5Dp = DensityUtils.dip2px(context, 5 * scale);
        gap6Dp = DensityUtils.dip2px(context, 6 * scale);
        gap8Dp = DensityUtils.dip2px(context, 8 * scale);
        gap8Point67Dp = DensityUtils.dip2px(context, 8.67f * scale);
        gap10Dp = DensityUtils.dip2px(context, 10 * scale);
        gap12Dp = DensityUtils.dip2px(context, 12 * scale);
        gap13Dp = DensityUtils.dip2px(context, 13 * scale);
        DensityUtils.dip2px(context, 16 * scale);
        gap37Dp = DensityUtils.dip2px(context, 37 * scale);
        gap44Dp = DensityUtils.dip2px(context, 44 * scale);
        gap50Dp = DensityUtils.dip2px(context, 50 * scale);
        gap53Dp = DensityUtils.dip2px(context, 53 * scale);
        gap60Dp = DensityUtils.dip2px(context, 60 * scale);
        gap66Dp = DensityUtils.dip2px(context, 66 * scale);

        gap71Dp = DensityUtils.dip2px(context, 71 * scale);
        gap98Dp = DensityUtils.dip2px(context, 98 * scale);
        gap100Dp = DensityUtils.dip2px(context, 100 * scale);
        gap144Dp = DensityUtils.dip2px(context, 144 * scale);
        gap212Dp = DensityUtils.dip2px(context, 212 * scale);

        gap783Dp = DensityUtils.dip2px(context, 783 * scale);

    }

    /**
     * Name lookup in priority order: app info for app ads, then extra app info, then base info.
     * Returns "" when the model is null or none of those sources is present.
     */
    public String getSourceText(AdModel adModel) {
        if (adModel != null) {
            if (AdUtils.isAppAd(adModel)) {
                return adModel.getAppInfo().getName();
            } else if (adModel.getExtraAppInfo() != null) {
                return adModel.getExtraAppInfo().getName();
            } else if (adModel.getBaseInfo() != null) {
                return adModel.getBaseInfo().getName();
            }
        }
        return "";
    }

    @Override
    public String getBtnAlpha() {
        // The base value is extended, not replaced: when it is empty or equals the decoded
        // sentinel, only this button's alpha percent is returned; otherwise the percent is
        // appended after a decoded separator.
        String ret = super.getBtnAlpha();
        if (StringDecoder2.decode(new byte[]{}, 251).equals(ret) || TextUtils.isEmpty(ret)) {
            ret = String.valueOf(com.vivo.mobilead.util.view.ViewUtils.getAlphaPercent(button));
        } else {
            ret += StringDecoder2.decode(new byte[]{}, 58) + com.vivo.mobilead.util.view.ViewUtils.getAlphaPercent(button);
        }
        return ret;
    }

    @Override
    public JSONObject getBtnCompntInfo() {
        JSONObject retCompntInfo = ClickReporter.getComponentInfo(button);
        return retCompntInfo;
    }

    @Override
    public String getBtnCoordinate() {
        // Same combining rule as getBtnAlpha, but for view bounds, and only an empty base value
        // triggers replacement.
        String ret = super.getBtnCoordinate();
        if (TextUtils.isEmpty(ret)) {
            ret = ViewUtils.getViewBounds(button);
        } else {
            ret += StringDecoder2.decode(new byte[]{}, 29) + ViewUtils.getViewBounds(button);
        }
        return ret;
    }


    /**
     * Returns null without a model or app info. Otherwise it lays out developer and version text,
     * each only when non-empty and each followed by a divider. Three underlined links come next,
     * with dividers between them and none after the last. useTapLayout picks AdTapLayout over
     * AdClickLayout; either way the layout gets widgetClickListener.
     */
    public LinearLayout createTextColumn(final AdModel model, boolean useTapLayout, final String source, int maxDeveloperWidth, int maxVersionWidth, int textColor, boolean shadow) {
        if (null == model || null == model.getAppInfo()) {
            return null;
        }
        AdWidgetLayout layout;
        if (useTapLayout) {
            layout = new AdTapLayout(context);
        } else {
            layout = new AdClickLayout(context);
        }
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final AdAppInfo info = model.getAppInfo();
        // The one params object is passed for every divider, so a change to it affects all
        // dividers. The width is an unscaled 0.5dp, the height is 10dp × scale, and gap4Dp goes on
        // each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dip2px(context, 10 * scale);
        params.width = DensityUtils.dip2px(context, 0.5f);
        params.leftMargin = gap4Dp;
        params.rightMargin = gap4Dp;
        // The cast truncates the size: scale 1.5 gives 13.5, which becomes 13 dip.
        int textSize = (int) (9 * scale);
        if (!TextUtils.isEmpty(info.getDeveloper())) {
            TextView author = new TextView(context);
            author.setIncludeFontPadding(false);
            author.setSingleLine();
            author.setEllipsize(TextUtils.TruncateAt.END);
            author.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            author.setTextColor(textColor);
            // Longer developer names are cut at maxDeveloperWidth and end in an ellipsis because
            // of the single line and END truncation.
            author.setMaxWidth(maxDeveloperWidth);
            author.setText(info.getDeveloper());
            layout.addView(author);
            if (shadow) {
                // The shadow has a 4px blur, is offset 4px down, and is black at alpha 0x4D (about
                // 30%).
                author.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View divderh1 = new View(context);
            divderh1.setBackgroundColor(textColor);
            layout.addView(divderh1, params);
        }
        if (!TextUtils.isEmpty(info.getVersionName())) {
            TextView version = new TextView(context);
            version.setIncludeFontPadding(false);
            version.setSingleLine();
            version.setEllipsize(TextUtils.TruncateAt.END);
            version.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            version.setTextColor(textColor);
            version.setMaxWidth(maxVersionWidth);
            // The version name is shown after a decoded prefix and capped at maxVersionWidth.
            version.setText(StringDecoder2.decode(new byte[]{}, 47) + info.getVersionName());
            layout.addView(version);
            if (shadow) {
                version.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View divderh2 = new View(context);
            divderh2.setBackgroundColor(textColor);
            layout.addView(divderh2, params);
        }

        TextView reason = new TextView(context);
        reason.setIncludeFontPadding(false);
        reason.setSingleLine();
        reason.setEllipsize(TextUtils.TruncateAt.END);
        reason.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        reason.setTextColor(textColor);
        reason.setText(StringDecoder2.decode(new byte[]{}, 178));
        reason.setPaintFlags(reason.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before showDialog, because showDialog reads the field rather
                // than taking the type as a parameter. The feedback click is reported first, with
                // the caller-supplied source.
                dialogType = 0;
                AdReportUtils.reportFeedbackClick(model, source);
                showDialog();
            }
        });
        layout.addView(reason);
        View divder = new View(context);
        divder.setBackgroundColor(textColor);
        layout.addView(divder, params);

        TextView private_report = new TextView(context);
        private_report.setIncludeFontPadding(false);
        private_report.setSingleLine();
        private_report.setEllipsize(TextUtils.TruncateAt.END);
        private_report.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        private_report.setTextColor(textColor);
        private_report.setText(StringDecoder.decode(new byte[]{}, 47));
        private_report.setPaintFlags(private_report.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        private_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType = 1;
                AdReportUtils.reportFeedbackClick(model, source);
                showDialog();
            }
        });
        layout.addView(private_report);
        View divder1 = new View(context);
        divder1.setBackgroundColor(textColor);
        layout.addView(divder1, params);

        TextView permission = new TextView(context);
        permission.setIncludeFontPadding(false);
        permission.setSingleLine();
        permission.setEllipsize(TextUtils.TruncateAt.END);
        permission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        permission.setTextColor(textColor);
        permission.setText(StringDecoder.decode(new byte[]{}, 12));
        permission.setPaintFlags(permission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType = 2;
                AdReportUtils.reportFeedbackClick(model, source);
                showDialog();
            }
        });
        layout.addView(permission);
        // Clicks on the row itself, outside the links, go to the base class's widgetClickListener.
        layout.setOnADWidgetClickListener(widgetClickListener);
        // The link shadows are applied here, after creation, while the developer and version
        // shadows are set when those views are built.
        if (shadow) {
            permission.setShadowLayer(4, 0, 4, 0x4D000000);
            private_report.setShadowLayer(4, 0, 4, 0x4D000000);
            reason.setShadowLayer(4, 0, 4, 0x4D000000);
        }
        return layout;
    }


    private void showDialog() {
        // Without a current ad there is nothing to give the dialog, so this returns silently.
        if (currentAd == null) {
            return;
        }
        // Skips opening a dialog on a host activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The source append comes from currentAdParams, or "" when there are no params.
        dialog = new AdDislikeDialog(getContext(), currentAd, null == currentAdParams ? "" : currentAdParams.getSourceAppend());
        if (!dialog.isShowing()) {
            // Exceptions from open are logged and swallowed, so a failed dialog never reaches the
            // click handler.
            try {
                dialog.open(dialogType);
            } catch (Exception e) {
                LogUtil.logError(e);
            }

        }
    }

    public RelativeLayout createCloseLayout(boolean isFloat) {
        // The floating variant uses 2dp padding, a rounded 4dp background and an 11.3dp icon. The
        // plain variant uses 6dp padding, no background and an 8dp icon. None of these sizes is
        // multiplied by scale.
        int padding = DensityUtils.dip2px(getContext(), isFloat ? 2 : 6);
        // This overwrites the inherited closeLayout reference, so it points at the most recently
        // created close button.
        closeLayout = new RelativeLayout(getContext());
        if (isFloat) {
            float radius = DensityUtils.dip2px(getContext(), 4);
            // GradientDrawable expects eight values, an x/y radius pair for each of the four
            // corners, so every corner gets the same 4dp rounding.
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 33)));
            gradientDrawable.setCornerRadii(radii);
            closeLayout.setBackgroundDrawable(gradientDrawable);
        }
        closeLayout.setPadding(padding, padding, padding, padding);
        closeLayout.setContentDescription(StringDecoder.decode(new byte[]{}, 90));
        ImageView closeBtn = new ImageView(getContext());

        String iconPath = isFloat ? StringDecoder2.decode(new byte[]{}, 125) : StringDecoder2.decode(new byte[]{}, 42);
        Drawable iconDrawable = ResourceUtils.getDrawable(getContext(), iconPath);
        closeBtn.setImageDrawable(iconDrawable);
        int width = DensityUtils.dp2px(getContext(), isFloat ? 11.3f : 8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        closeLayout.addView(closeBtn, params);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded to the base class's closeClickListener as it stands at
                // click time.
                closeClickListener.onClick(v);
            }
        });
        return closeLayout;
    }

    @Override
    public LinearLayout createSizeRow(AdAppInfo info) {
        if (info == null) {
            return null;
        }
        LinearLayout ret = new LinearLayout(context);
        ret.setOrientation(LinearLayout.HORIZONTAL);
        ret.setGravity(Gravity.CENTER_VERTICAL);
        if (currentAd.isShowAppDetail() && info != null) {
            Bitmap starView = ResourceUtils.getBitmap(context, StringDecoder.decode(new byte[]{}, 220));
            ImageView ivStar = new ImageView(context);
            int starWidth = DensityUtils.dp2px(context, 9 * scale);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth);
            ivStar.setImageBitmap(starView);
            ret.addView(ivStar, params);

            TextView score = new TextView(getContext());
            score.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 112)));
            score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
            // Rounds to one decimal: a score of 4.26 becomes 42.6, rounds to 43, and 43 / 10 gives
            // 4.3.
            score.setText(String.valueOf((float) Math.round(info.getScore() * 10) / 10));

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(DensityUtils.dip2px(getContext(), 1 * scale), 0, 0, 0);
            ret.addView(score, params2);

            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 1)));
            // Each divider is 1dp wide and gap6Dp tall, with gap6Dp margins on both sides.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), gap6Dp);
            viewParams.setMargins(gap6Dp, 0, gap6Dp, 0);
            ret.addView(view, viewParams);

            TextView source = new TextView(getContext());
            source.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 80)));
            source.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
            source.setText(getAppSourceText(info));
            source.setLines(1);

            Drawable drawable = ResourceUtils.getDrawable(context, StringDecoder2.decode(new byte[]{}, 133));
            if (drawable != null) {
                // setCompoundDrawables needs explicit bounds. The drawable's minimum width and
                // intrinsic height are treated as dp and converted to px.
                drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), drawable.getMinimumWidth()), DensityUtils.dip2px(getContext(), drawable.getIntrinsicHeight()));
                source.setCompoundDrawables(drawable, null, null, null);
                source.setCompoundDrawablePadding(gap4Dp);
            }
            ret.addView(source);


            View view2 = new View(getContext());
            view2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 226)));
            LinearLayout.LayoutParams viewParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), gap6Dp);
            viewParams2.setMargins(gap6Dp, 0, gap6Dp, 0);
            ret.addView(view2, viewParams2);
        }

        TextView size = new TextView(context);
        size.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 242)));
        size.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
        // The size is divided by 1024 before the decoded suffix is added; for example, a getSize()
        // of 20480 shows 20.
        size.setText(info.getSize() / 1024 + StringDecoder2.decode(new byte[]{}, 15));
        size.setLines(1);
        ret.addView(size);

        return ret;
    }

    /***
     * 创建可以关闭的右侧关闭布局的视图
     * @param hasRightColse 是否有关闭部分
     */
    public LinearLayout createContainer(AdModel adModel, AdParams adParams, boolean hasRightColse, float[] radii) {
        // The row sits at wrap-content width and a fixed 15dp height, not scaled, centred
        // vertically beside the optional close button.
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 15));
        params.gravity = Gravity.CENTER;
        // Null or empty radii fall back to createRowLayout's uniform 4dp corners; otherwise the
        // caller's radii are used.
        if (radii == null || radii.length == 0) {
            container.addView(createRowLayout(adModel, adParams), params);
        } else {
            container.addView(createRoundedRowLayout(adModel, adParams, radii), params);
        }
        if (hasRightColse) {
            // The close button always uses the floating style. Its margins are 7dp × scale on the
            // left and 13.67dp × scale on the right.
            int left = DensityUtils.dip2px(getContext(), 7 * scale);
            int right = DensityUtils.dip2px(getContext(), 13.67f * scale);
            RelativeLayout rightClose = createCloseLayout(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(left, 0, right, 0);

            container.addView(rightClose, lp);
        }

        return container;

    }

    @Override
    public GradientDrawable createBackground(float[] radii) {
        // Keeps the base shape and corner radii and replaces only the fill colour.
        GradientDrawable gd = super.createBackground(radii);
        gd.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 176)));
        return gd;
    }

    @Override
    public AdTagView createProgressView(Context context) {
        AdTagView progressView = new AdTagView(getContext());
        // The text size is 10 × scale truncated to an int, in white, with 4dp × scale horizontal
        // padding and no vertical padding.
        progressView.setTextStyle((int) (10 * scale), Color.WHITE);
        int padding = DensityUtils.dip2px(getContext(), 4 * scale);
        progressView.setPadding(padding, 0, padding, 0);
        return progressView;
    }

    @Override
    public LinearLayout createRowLayout(AdModel adModel, AdParams adParams) {
        // Uses the same 4dp radius for all eight corner values, so the row is evenly rounded.
        float radius = DensityUtils.dip2px(getContext(), 4);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return createRoundedRowLayout(adModel, adParams, radii);
    }

    public void loadImageInto(final GifImageView imageView, String imageSrc) {
        // Both callbacks post to this view's message queue, so the image view is changed on the UI
        // thread. A null imageView is ignored.
        com.vivo.mobilead.util.image.loader.ImageLoader.getInstance().load(imageSrc, new ImageLoadListener() {
            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                AdInfoBar.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String imageUrl, final byte[] data, final File file) {
                AdInfoBar.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // GIFs get the rounded overlay colour before their data is set; plain
                            // bitmaps are set directly.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 27)));
                            imageView.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }

}
