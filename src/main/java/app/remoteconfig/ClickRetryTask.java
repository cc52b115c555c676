/*
 * A delayed link click that opens the LinkSpan's URL with whatever activity is current when it
 * runs.
 */
package app.remoteconfig;

import android.app.Activity;

import app.bootstrap.SdkCore;

public class ClickRetryTask implements Runnable {
    public final LinkSpan linkSpan;

    public ClickRetryTask(LinkSpan linkSpan) {
        this.linkSpan = linkSpan;
    }

    @Override
    public void run() {
        Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
        // The activity is passed even if it is still null, and no further retry is scheduled here.
        SplashConfig.openLink(activity, linkSpan.url);
    }
}
