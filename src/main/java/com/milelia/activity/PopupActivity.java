/*
 * Shows a small popup window pinned to the top of the screen. It displays a message from the
 * intent and closes on its button or on a touch outside the window. onCreate sets the orientation,
 * window flags and layout attributes before super.onCreate and setContentView. A SplashConfig
 * value serves both as the requested orientation and, when 0, as the switch to a full-width
 * compact layout. Each creation also stores a boolean flag in PrefsStore.
 */
package com.milelia.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zm.kbhcr.vivo.R;

import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore;
import app.remoteconfig.SplashConfig;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import sdk.core.base.common.display.DensityUtil2;

public class PopupActivity extends Activity {

    public String message;
    public TextView titleView;


    /**
     * Looks up the system status bar dimension by resource name. It returns 0 when the id is not
     * found and a 30 dp fallback if the lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 101));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtil2.dpToPx(this, 30);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // The same int is passed to setRequestedOrientation and compared with 0 below; 0 equals
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        int screenOrientation = SplashConfig.getInstance().getSkipSeconds();
        // When the app targets API 28 or higher and runs on API 26 or 27, the requested
        // orientation is not applied and only a log line is written.
        if (targetSdkVersion >= Build.VERSION_CODES.P && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 187));
            // 不再支持强制横竖屏
        } else {
            setRequestedOrientation(screenOrientation);
        }
        Window window = this.getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE here, which onTouchEvent uses to
        // close the popup.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Attribute changes take effect only through the setAttributes call below.
        WindowManager.LayoutParams attrParams = window.getAttributes();
        //设置窗口显示的位置，左上角为（0,0）
        attrParams.gravity = Gravity.TOP;
        attrParams.horizontalMargin = 0;
        if (screenOrientation == 0) {
            //设置窗口的宽度，如果不设置宽度，默认为内容宽度
            attrParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrParams.verticalMargin = 0;

        }

        // In mode 0 the full-width window sits at y = 0. Otherwise it is pushed down by the status
        // bar height, so with a 63 px bar it starts 63 px from the top.
        attrParams.y = screenOrientation == 0 ? 0 : getStatusBarHeight();
        window.setAttributes(attrParams);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fed);
        findViewById(R.id.sm3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 98));
        titleView = (TextView) findViewById(R.id.s8b);
        // Mode 0 uses a compact title: 10sp text, left-aligned, full width, with 10 dp side
        // margins and a 2 dp top margin.
        if (screenOrientation == 0) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 216));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            titleView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtil2.dpToPx(this, 10);
            lp.rightMargin = DensityUtil2.dpToPx(this, 10);
            lp.topMargin = DensityUtil2.dpToPx(this, 2);
            titleView.setLayoutParams(lp);
        }
        titleView.setText(message);
        PrefsStore.putBoolean(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 35), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only because of FLAG_WATCH_OUTSIDE_TOUCH. It is consumed and
        // closes the activity, and all other events go to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                finish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }


}
