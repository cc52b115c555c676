package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.download.AppDownloadTask;
import com.vivo.mobilead.download.DownloadRegistry;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DownloadStatusUtils;

/** The ad's action button: says what a click does (open, download, install) and follows the app's download. */
public class AdBaseClickView extends AdTextView {
    protected AdModel clickTarget;
    private boolean scrollClickEnabled = true;

    public AdBaseClickView(Context context) {
        this(context, null, 0);
    }

    public AdBaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        useDefaultStyle();
    }

    public void useDefaultStyle() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#2A72FF"));
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        setBackground(bg);
        setTextColor(Color.WHITE);
    }

    public void setLandscapeStyle() {
        setPadding(dp(40), dp(8), dp(40), dp(8));
    }

    public void setPortraitStyle() {
        setPadding(dp(24), dp(10), dp(24), dp(10));
    }

    public void setScrollClcikEnable(boolean enabled) {
        this.scrollClickEnabled = enabled;
    }

    /** Binds the button to the ad: its text tells what a click does. */
    public void setText(AdModel adModel) {
        this.clickTarget = adModel;
        setText(DownloadStatusUtils.getButtonText(getContext(), adModel));
    }

    /** Shows the state of the app's download or install. */
    public void setInstallText(String text) {
        setText(text);
    }

    /** On a click of an app's button, it follows that app's download from now on. */
    public void handleClick(AdModel adModel) {
        if (adModel != null && AdUtils.isAppAd(adModel)) {
            AppDownloadTask task = DownloadRegistry.getInstance().getTask(adModel);
            task.addListener(this);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
