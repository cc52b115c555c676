/*
 * A clickable, underlined text span that opens its URL through SplashConfig.openLink using the
 * current activity. When there is no activity yet it hands off to a ClickRetryTask.
 */
package app.remoteconfig;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.bootstrap.SdkCore;
import sdk.text.obfuscation.codec.decode.AdStringDecoder;

public class LinkSpan extends ClickableSpan {
    public final String url;
    public final int color;

    public LinkSpan(SplashConfig splashConfig, String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
        LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[]{}, 140), AdStringDecoder.decode(new byte[]{}, 69) + url + AdStringDecoder.decode(new byte[]{}, 11) + activity);
        if (activity != null) {
            SplashConfig.openLink(activity, url);
        } else {
            // No activity yet: retry shortly
            HandlerUtils
                    .postDelayed3(new ClickRetryTask(this), 500);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling first, and the fixed colour and underline then
        // override it.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
