/*
 * Builds a native ad view inside one FrameLayout. initView creates the container, media area and
 * info bar, gives them ids and registers those ids with a view binder. isReady reads position and
 * size values from the ad item, then places the media area, the info bar, an optional border
 * overlay and a close icon, and positions the whole view. Ad content arrives through addChildView
 * or showBitmap, and both fill the media area. initView may clear gifBorderEnabled and isReady
 * reads it, so the border only reflects the configured transparency if initView runs first.
 */
package ads.sdk.platform.nativead.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

import ad.sdk.core.model.AdRequest;
import ad.sdk.core.model.AdHost;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import sdk.core.base.common.display.DensityUtil2;
import app.assets.secure.LogUtil;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdView extends ads.nativead.view.NativeAdView {

    public LinearLayout infoBar;
    public FrameLayout frameContainer;
    public AspectRatioLayout mediaView;

    /**
     * Defaults to true; initView sets it to false when the configured alpha is below 0.5.
     */
    public boolean gifBorderEnabled=true;

    public NativeAdView(@NonNull Context context, @NonNull AdRequest adRequest) {
        super(context, adRequest);
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 224);
    }

    @Override
    public boolean isReady() {
        // Integer.parseInt throws NumberFormatException if any of these four values is null or not
        // numeric, so isReady fails before any view is added.
        int leftMargin = Integer.parseInt(adItem.getString(StringDecoder2.decode(new byte[]{}, 155)));
        int topMargin = Integer.parseInt(adItem.getString(StringDecoder.decode(new byte[]{}, 138)));

        int width = Integer.parseInt(adItem.getString(StringDecoder2.decode(new byte[]{}, 7)));
        int height = Integer.parseInt(adItem.getString(StringDecoder.decode(new byte[]{}, 129)));

        int padding = DensityUtil2.dpToPx(getContext(),2f);
        int iconSize = DensityUtil2.dpToPx(getContext(),15f);
        // The media height comes from the width alone, using integer division: a width of 300
        // gives 360. The height read above is not used here.
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        mediaLayoutParams.gravity = Gravity.CENTER;
        mediaLayoutParams.setMargins(padding, padding, padding, padding);
        // Children are added in drawing order. The media is at the bottom, then the info bar, then
        // the border, and the close icon is on top so it can still be clicked.
        frameContainer.addView(mediaView, mediaLayoutParams);

        // -2 is WRAP_CONTENT, so the info bar takes only the space its source and logo need.
        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        infoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameContainer.addView(infoBar, infoLayoutParams);


        addSourceAndLogo(infoBar);
        if(gifBorderEnabled){
            GifImageView gifImageView= new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            // -1 is MATCH_PARENT, so the border image stretches over the whole container.
            ViewGroup.LayoutParams gifImageLayoutParam=new ViewGroup.LayoutParams(-1,-1);
            frameContainer.addView(gifImageView, gifImageLayoutParam);
        }


        // 添加一个小图标用于关闭广告
        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeIconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        closeIconLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeIconLayoutParams.setMargins(padding, padding, padding, padding);
        frameContainer.addView(closeIcon, closeIconLayoutParams);

        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The outer view uses the full width and height read from the ad item, offset by the left
        // and top margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public void addChildView(View view) {
        // Added views fill the media area at MATCH_PARENT in both directions.
        mediaView.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void initView() {
        frameContainer = new FrameLayout(getContext());
        mediaView = new AspectRatioLayout(getContext());
        infoBar = new LinearLayout(getContext());
        infoBar.setOrientation(LinearLayout.HORIZONTAL);
        // These ids must match the ids passed to the binder below, or the binder cannot find the
        // media area and info bar.
        frameContainer.setId(R.id.z2f);
        mediaView.setId(R.id.ykp);
        infoBar.setId(R.id.ys0);

        addView(frameContainer);
        childViews.add(frameContainer);
        AdHost.ViewBinder adConfig = new AdHost.ViewBinder(frameContainer);
        adConfig.setMediaViewId(R.id.ykp);
        adConfig.setInfoBarId(R.id.ys0);
        this.adConfig = adConfig;

        try {
            String value = adItem.getString(StringDecoder2.decode(new byte[]{}, 61));
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 155),StringDecoder.decode(new byte[]{}, 130) + value);
            if (value != null && !value.isEmpty()) {
                // The value is a percentage: "80" gives 0.8 and keeps the border, "40" gives 0.4
                // and drops it, and "0" is treated as fully opaque. A non-numeric value throws, is
                // caught below, and leaves the alpha and the flag unchanged.
                float alpha = Float.parseFloat(value) / 100;
                if (alpha == 0) {
                    alpha = 1;
                }
                gifBorderEnabled = alpha >= 0.5f;
                setAlpha(alpha);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        //底层视图
        ImageView underImageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the media area, which may leave empty
        // bands.
        underImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //底层底图
        underImageView.setImageBitmap(bitmap);
        //添加视图和布局
        mediaView.addView(underImageView, new FrameLayout.LayoutParams(-1, -1));
    }
}
