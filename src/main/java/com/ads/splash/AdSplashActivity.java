/*
 * Shows a full-screen ad for the position passed in the launching intent and holds the user on it
 * until a close control appears. onCreate reads the position, looks up its AdRequest through
 * NativeDispatchProxy and builds an AdLog loader. It gives the loader an AdViewHost that puts each
 * delivered ad view into one container and the loader's secondary view into the other.
 * showAdWithTimeout then runs a 15-second countdown, after which a close button replaces it;
 * clicking that button destroys the loader, reports the close to AdManager2 and finishes.
 */
package com.ads.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.widget.CountdownView;
import com.zm.kbhcr.vivo.R;

import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ad.manager.NativeDispatchProxy;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view2.AdLog;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdSplashActivity extends Activity {
    public static final String TAG = AdSplashActivity.class.getSimpleName();

    public int adPosition;
    public AdRequest adInfo;
    public AdLog adLoader;
    public LinearLayout adContainer;
    public CountdownView countdownView;
    public LinearLayout fallbackContainer;
    public ImageView closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfoWithStack(TAG, StringDecoder2.decode(new byte[]{}, 191));
        setContentView(R.layout.pci);
        // A missing extra yields -1, which ends the activity before the loader or any view lookup,
        // so every field below stays null in that case.
        adPosition = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 112), -1);
        if (adPosition == -1) {
            LogUtil.logInfoWithStack(TAG, StringDecoder2.decode(new byte[]{}, 108));
            finish();
            return;
        }
        adInfo = (AdRequest) NativeDispatchProxy.getInstance().getNativeDataById(adPosition);

        adLoader = new AdLog(this, adInfo);
        adContainer = findViewById(R.id.ad_container);
        fallbackContainer = findViewById(R.id.t33);
        countdownView = findViewById(R.id.p3w);
        closeButton = findViewById(R.id.hvo);
        adLoader.setAdViewHost(new AdViewHost() {
            @Override
            public void addADView(View adView, String source) {
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                // A view without layout params gets FrameLayout params of (-1, -1), that is
                // MATCH_PARENT in both directions; params the view already has are kept.
                layoutParams = layoutParams == null ? new FrameLayout.LayoutParams(-1, -1) : layoutParams;
                adView.setLayoutParams(layoutParams);
                // Both containers are emptied first, so a repeated callback replaces the earlier
                // ad instead of stacking a second view.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(adLoader.getSecondaryView());
            }

            @Override
            public Activity getActivity() {
                return AdSplashActivity.this;
            }
        });
        showAdWithTimeout();
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }

    public final void showAdWithTimeout() {
        // After 15 000 ms the close button is shown and the countdown hidden; until then back
        // presses are ignored, so the user has no shown way out.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000L);
        countdownView.setVisibility(View.VISIBLE);
        // Posting to the view's queue applies the 15-second duration after onCreate returns,
        // matching the 15 000 ms delay above.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDurationMillis(15 * 1000L);
                countdownView.setCountdownSeconds(15L);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The first click nulls adLoader, so later clicks do nothing; an exception is
                    // only printed and leaves the activity open.
                    if (adLoader != null) {
                        adLoader.destroy();
                        AdManager2.getInstance().getAdInfo(adPosition).onClose();
                        adLoader = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
