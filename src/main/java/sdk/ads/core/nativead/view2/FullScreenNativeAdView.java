/*
 * Builds a full-screen native ad. initView inflates one of two layouts, chosen by the remote
 * skip-seconds value, and fills the title, description and button text from adLoader, falling back
 * to built-in defaults. It also binds the host app's name, version and icon and registers the
 * clickable views in childViews. addChildView or showBitmap then puts the media into ratioLayout
 * and adds buttonRow last, in the bottom-right corner. reportEvent starts a four-second
 * CountDownTimer that counts down on closeView and closes the ad when it ends; close cancels it.
 * initView must run first, because the other methods use the fields it sets.
 */
package sdk.ads.core.nativead.view2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buttons.ButtonView;
import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.NativeAdView;
import image.cache.ImageCache;
import app.assets.secure.LogUtil;
import app.remoteconfig.SplashConfig;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 全屏native广告
 */

public class FullScreenNativeAdView extends NativeAdView {
    /**
     * Set in initView; it shows the countdown and closes the ad when tapped, and onTick checks it
     * for null before touching it.
     */
    public TextView closeView;
    /**
     * Made in initView; close and reportEvent check it for null, so they leave it alone if
     * initView has not made it yet.
     */
    public CountDownTimer countDownTimer;
    /**
     * The inflated layout; bindAppInfo looks up views in it, and initView adds it to this view
     * only as its last step.
     */
    public ViewGroup rootView;
    /**
     * The media container: addChildView and showBitmap add the media, the background and buttonRow
     * to it.
     */
    public AspectRatioLayout ratioLayout;
    /**
     * A horizontal row made in code rather than inflated; it is added to ratioLayout after the
     * media so it draws on top, and addSourceAndLogo fills it.
     */
    public LinearLayout buttonRow;

    public FullScreenNativeAdView(Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    @Override
    public String getAdId() {
        // Built from constant arguments, so the id is the same whatever request the view was made
        // for.
        return StringDecoder2.decode(new byte[]{}, 240);
    }

    @Override
    public boolean isReady() {
        // The readiness check also makes this view fill its parent, centred, and it always reports
        // ready.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void close() {
        // Cancelling first stops a later tick or onFinish from calling close again on a view that
        // is already closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    @Override
    public void reportEvent(AdViewHost taskInfo, String event) {
        super.reportEvent(taskInfo, event);
        // The countdown starts only once the superclass has reported the event, so the close timer
        // runs from that point.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void addChildView(View view) {
        // The media fills the width, and its height follows from the ratio set below.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        //设置居中
        float aspect = 4f / 3;
        // 4f / 3 is about 1.333, so a 1080 px wide layout is made about 810 px tall.
        ratioLayout.setRatio(aspect);
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 200) + aspect);
        // With a null bitmap the background comes from the image URL, if there is one; it is added
        // before the media so the media draws above it.
        showBackground(ratioLayout, null);
        ratioLayout.addView(view, layoutParams);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Added after the media so it sits over it in the bottom-right corner.
        ratioLayout.addView(buttonRow, params1);
        addSourceAndLogo(buttonRow);
    }

    @Override
    public void initView() {
        // A value of 0 picks the first layout and mode 0; any other value, negatives included,
        // picks the second layout and mode 1.
        int skipTime = SplashConfig.getInstance().getSkipSeconds();
        if (skipTime == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.k1k, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.w9c, null);
        }
        TextView title = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        ratioLayout = rootView.findViewById(R.id.ykp);
        TextView titleDescView = rootView.findViewById(R.id.edz);
        ButtonView buttonView = rootView.findViewById(R.id.n09);
        // Gives the button's inner TextView the id that the view binder registers as the button.
        buttonView.getTextView().setId(R.id.r0d);
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.ys0);

        // Maps each view id to its role (button, title, description, media, info bar); storing it
        // in adConfig hands that map to the superclass.
        AdHost.ViewBinder viewBinder = new AdHost.ViewBinder(rootView);
        viewBinder.setButtonId(R.id.r0d);
        viewBinder.setTitleId(R.id.title_text);
        viewBinder.setDescId(R.id.edz);
        viewBinder.setMediaViewId(R.id.ykp);
        viewBinder.setInfoBarId(R.id.ys0);
        this.adConfig = viewBinder;

        if (skipTime == 0) {
            ratioLayout.setMode(0);
        } else {
            ratioLayout.setMode(1);
        }
        // Runs 4,000 ms in total, with a tick every 100 ms.
        countDownTimer = new CountDownTimer(4_000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: a tick at exactly 4,000 ms gives 4 and is skipped, 3,999 ms
                // gives 3 and shows 4, and 450 ms gives 0 and shows 1.
                long secondsLeft = millisUntilFinished / 1000;
                if (closeView != null && secondsLeft < 4) {
                    closeView.setVisibility(View.VISIBLE);
                    closeView.setText(StringDecoder2.decode(new byte[]{}, 154) + (secondsLeft + 1) + StringDecoder2.decode(new byte[]{}, 233));
                }
            }

            @Override
            public void onFinish() {
                // When the count runs out, the ad closes by itself.
                close();
            }
        };

        // The content container gets a white background, no padding and no margins; the cast
        // throws ClassCastException unless its parent gives it FrameLayout params.
        View contentView = rootView.findViewById(R.id.z2f);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentLayoutParams.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(contentLayoutParams);
        // It is registered before the adLoader check, so it is in childViews even when the rest of
        // the setup is skipped.
        childViews.add(contentView);
        // Without a loader nothing else is bound, and rootView is never added to this view.
        if (adLoader == null) {
            return;
        }
        if (buttonView != null) {
            // Color.parseColor throws IllegalArgumentException if the text is not a colour it can
            // parse.
            buttonView.setBgColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 253)));
            buttonView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 153)));
        }
        // The description defaults to empty, while the title and button text start from decoded
        // defaults; each is replaced by the loader's value only when that value is non-empty.
        String desc = "";
        String titleText = StringDecoder.decode(new byte[]{}, 182);
        String button = StringDecoder2.decode(new byte[]{}, 224);
        if (!TextUtils.isEmpty(adLoader.getDesc())) {
            desc = adLoader.getDesc();
        }
        if (!TextUtils.isEmpty(adLoader.getTitle())) {
            titleText = adLoader.getTitle();
        }
        if (!TextUtils.isEmpty(adLoader.getButtonText())) {
            button = adLoader.getButtonText();
        }
        if (title != null && !TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        // The description line shows the description, or the title when the description is empty;
        // if both are empty it keeps its visibility from the layout.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(titleText)) {
            String titleDesc = desc;
            if (TextUtils.isEmpty(titleDesc)) {
                titleDesc = titleText;
            }
            titleDescView.setVisibility(View.VISIBLE);
            titleDescView.setText(titleDesc);
        }
        childViews.add(ratioLayout);
        childViews.add(buttonView);
        buttonView.getTextView().setText(button);
        // Fills the name, version and icon views from this app's own package.
        bindAppInfo();
        bindButton(buttonView);
        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 60));
        // The root is added last, filling this view, once everything in it is bound.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * It asks PackageManager about this app's own package. The name comes from the label resource
     * when labelRes is non-zero, otherwise from loadLabel. If NameNotFoundException is thrown, the
     * stack trace is printed and the views keep their layout contents.
     */
    public final void bindAppInfo() {
        TextView tvName = (TextView) rootView.findViewById(R.id.app_name);
        TextView tvVersion = (TextView) rootView.findViewById(R.id.app_version);
        ImageView ivIcon = (ImageView) rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            tvName.setText(labelRes != 0 ? getContext().getResources().getString(labelRes) : packageInfo.applicationInfo.loadLabel(packageManager));
            tvVersion.setText(packageInfo.versionName);
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            ivIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks on the ad's background do nothing, tapping closeView closes the ad, and the button's
     * text view is passed to bindDownloadText.
     */
    public final void bindButton(ButtonView buttonView) {
        // 消费点击事件，不做处理
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        bindDownloadText(buttonView.getTextView());
    }

    // 背景图：使用传入的 bitmap，否则按图片地址异步加载
    public final void showBackground(AspectRatioLayout ratioLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView ivCont = createImageView(getContext(), bitmap);
            ratioLayout.addView(ivCont, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView ivBlur = new ImageView(getContext());
            ivBlur.setScaleType(ImageView.ScaleType.FIT_XY);
            ivBlur.setImageResource(R.drawable.lkm);
            ratioLayout.addView(ivBlur, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, the URL from getImageUrl is used; an empty URL adds nothing to
            // ratioLayout.
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // The empty image view and the overlay are added at once, in that order, so the
                // overlay sits above the picture that arrives later.
                ImageView ivCont = createImageView(getContext(), null);
                ratioLayout.addView(ivCont, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView ivBlur = new ImageView(getContext());
                ivBlur.setScaleType(ImageView.ScaleType.FIT_XY);
                ivBlur.setImageResource(R.drawable.lkm);
                ratioLayout.addView(ivBlur, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imgUrl, new ImageCache.ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap b) {
                        // A loaded bitmap is set only while adItem exists and the bitmap is not
                        // null; otherwise it is only logged.
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 226));
                            return;
                        }
                        if (b == null) {
                            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 238));
                            return;
                        }
                        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 101));
                        ivCont.setImageBitmap(b);
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 163) + errorMsg);
                    }
                });
            }
        }
        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 234));
    }

    @Override
    public void showBitmap(Bitmap b) {
        // A null bitmap adds nothing and leaves visible false. If the network type is not -1, an
        // empty string is stored under a decoded key; if it is -1, LOAD_FAILED is reported with
        // the item's retry limit.
        if (b == null) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 79));
            if (adItem.getNetworkType() != -1) {
                adItem.putString(StringDecoder.decode(new byte[]{}, 219), "");
            } else {
                AdInfo.reportFailure(adItem.resolveUrl(StringDecoder.decode(new byte[]{}, 1)), AdInfo.AdReportEvent.LOAD_FAILED, adItem.getRetryLimit());
            }
            visible = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(b);
        imageView.setId(R.id.rbt);
        FrameLayout.LayoutParams layoutParamsZ = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsZ.gravity = Gravity.CENTER;
        int bitmapWidth = b.getWidth();
        int bitmapHeight = b.getHeight();
        // If either side is under 150 px, the image keeps its own pixel size instead of filling
        // the layout: a 120×300 bitmap stays 120×300, centred.
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            layoutParamsZ.width = bitmapWidth;
            layoutParamsZ.height = bitmapHeight;
        }
        // A wide bitmap sets the ratio to width over height, so 1280×720 gives about 1.78; a
        // square or tall bitmap leaves the ratio unchanged.
        if (bitmapWidth > bitmapHeight) {
            ratioLayout.setRatio(1f * bitmapWidth / bitmapHeight);
        }
        ratioLayout.addView(imageView, layoutParamsZ);


        // The button row goes on last, in the bottom-right corner, above the image.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ratioLayout.addView(buttonRow, params1);
        addSourceAndLogo(buttonRow);
    }
}
