/*
 * Shows a dialog-style screen with two buttons, either of which closes it, while back presses are
 * ignored and unhandled touches are not consumed. Orientation comes from SplashConfig on every API
 * level except 26, and its fullscreen setting is applied before super.onCreate.
 */
package com.mm.auth;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zm.kbhcr.vivo.R;

import app.remoteconfig.SplashConfig;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != 26) { // API 26 上不设置屏幕方向
            setRequestedOrientation(SplashConfig.getInstance().getScreenOrientation());
        }
        SplashConfig.getInstance().applyFullscreenIfNeeded(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.v4k).setOnClickListener(this);
        findViewById(R.id.gju).setOnClickListener(this);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full
        // width and is only as tall as its content.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void onBackPressed() {
    }

    public void onClick(View view) {
        if (view.getId() == R.id.v4k || view.getId() == R.id.gju) {
            finish();
        }
    }
}
