/*
 * Keeps a running monthly total in SharedPreferences and checks each new amount against limits
 * chosen by a stored level, showing a dialog when the amount is refused. init must run before any
 * other method, because prefs stays null until then. recordUsage adds the amounts of successful
 * results and stamps the time of the last one. resetIfNewMonth compares that stamp's month with
 * the current month. checkLimit enforces the tiers only when a config value or the fullscreen
 * splash flag calls for it. Where a DelayScheduler is registered on ServiceRegistry.router,
 * monthlyTotal is taken from its getDelay value instead of the local count.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigStore;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.zm.kbhcr.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.assets.secure.UiHandler;
import app.bootstrap.SdkCore;
import app.callbacks.DelayScheduler;
import app.messaging.registry.ServiceRegistry;
import app.remoteconfig.SplashConfig;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UsageQuota {
    /**
     * Stays null until init opens the file named by payKey, so every method that reads or writes
     * prefs needs init first.
     */
    public SharedPreferences prefs = null;
    /**
     * A value of -1 means the level is not loaded yet, and checkLimit loads it lazily once.
     */
    public int vipLevel =-1;

    public int getMonthlyTotal() {
        return this.monthlyTotal;
    }

    /**
     * In-memory total for the current month, loaded in init and possibly overwritten from the
     * router.
     */
    public int monthlyTotal = 0;

    // Clears the stored monthly total when the last recorded timestamp lies in another month.
    public void resetIfNewMonth() {

        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int monthNow = calendar.get(Calendar.MONTH);
        // Defaulting to now means that with no stored stamp both months match and nothing is
        // reset.
        long lastTs = prefs.getLong((StringDecoder2.decode(new byte[]{}, 27)), now);
        calendar.setTimeInMillis(lastTs);
        int monthLast = calendar.get(Calendar.MONTH);
        if (monthNow != monthLast) {
            prefs.edit().putInt((StringDecoder2.decode(new byte[]{}, 70)), 0).apply();
            monthlyTotal = 0;
        }
    }

    /**
     * Resolves the application context through PaymentManager, loads the stored total, then clears
     * it if the month has changed.
     */
    public void init(String payKey) {
        PaymentManager manager = PaymentManager.getSharedInstance();
        Application application = manager.getApplication();
        Context ctx = application.getApplicationContext();
        prefs = ctx.getSharedPreferences(payKey, Context.MODE_PRIVATE);
        monthlyTotal = prefs.getInt(StringDecoder.decode(new byte[]{}, 244), 0);
        resetIfNewMonth();
    }


    /**
     * Resets first so the amount counts toward the current month, then ignores any result whose
     * code is not 0.
     */
    public void recordUsage(PayParams params) {
        resetIfNewMonth();
        if(params.getResultCode() != 0) {
            return;
        }
        addAmount(params.getTimeout());
        prefs.edit().putLong((StringDecoder.decode(new byte[]{}, 159)), System.currentTimeMillis()).apply();

        try {
            // Any Throwable from the router is swallowed, so a failing scheduler never blocks
            // recording.
            DelayScheduler delayScheduler = ServiceRegistry.router;
            if(delayScheduler != null) {
                delayScheduler.setDelay(params.getTimeout());
                // Reads the total back after setting it, so the router's value replaces the local
                // sum.
                monthlyTotal = ServiceRegistry.router.getDelay();
            }

        }
        catch(Throwable e) {
        }
    }

    public int getStoredTotal() {
        return prefs.getInt((StringDecoder.decode(new byte[]{}, 168)), 0);
    }

    /**
     * Returns true and shows a dialog when the amount is refused, and returns false when it is
     * allowed or the check is not active.
     */
    public boolean checkLimit(int timeoutMs) {
        String GamePayStatus = ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 77));
        // The limits apply only when the config value exists and differs from the decoded string,
        // or when the splash config is fullscreen.
        if((GamePayStatus != null && !GamePayStatus.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 167))) || SplashConfig.getInstance().isFullscreen()) {
            try {
                DelayScheduler delayScheduler = ServiceRegistry.router;
                if(delayScheduler != null) {
                    monthlyTotal = delayScheduler.getDelay();
                }

            }catch(Throwable e) {
            }

            if(vipLevel==-1) {
                String vipKey;
                String vipDefault;
                // Which key and default are read depends on whether another stored string is
                // empty.
                if(TextUtils.isEmpty(PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 76), ""))) {
                    vipKey = StringDecoder.decode(new byte[]{}, 13);
                    vipDefault = StringDecoder.decode(new byte[]{}, 120);
                } else {
                    vipKey = StringDecoder2.decode(new byte[]{}, 106);
                    vipDefault = StringDecoder2.decode(new byte[]{}, 92);
                }
                // parseInt throws NumberFormatException on a non-numeric stored value, and nothing
                // here catches it.
                vipLevel = Integer.parseInt(PrefsStore2.getString(vipKey, vipDefault));
            }
            String vipMessage = StringDecoder2.decode(new byte[]{}, 89) + monthlyTotal + StringDecoder.decode(new byte[]{}, 160) + vipLevel + StringDecoder2.decode(new byte[]{}, 2) + (monthlyTotal + timeoutMs);
            LogUtil.logMessage((StringDecoder.decode(new byte[]{}, 143)), vipMessage);
            String msg ;
            // Below 0 and 0 to 7 are refused outright with fixed messages; 8 to 15 allow at most
            // 5000 per call and 20000 per month.
            if(vipLevel < 0) {
                msg = StringDecoder.decode(new byte[]{}, 110);
            } else if(vipLevel < 8) {
                msg = StringDecoder2.decode(new byte[]{}, 216);
            } else if(vipLevel < 16) {
                // For example, total 18000 and amount 3000 pass the first test but give 21000, so
                // the amount is refused.
                if(timeoutMs <= 5000 && (monthlyTotal + timeoutMs) <= 20000) {
                    return false;
                }
                // The room left is clamped at zero, then divided by 100 for display; in that
                // example 2000 becomes 20.
                int maxValue = (20000 - monthlyTotal) < 0 ? 0:(20000 - monthlyTotal);
                String maxMon = (new DecimalFormat(StringDecoder.decode(new byte[]{}, 203))).format((float)maxValue / 100.0f);
                msg = StringDecoder.decode(new byte[]{}, 116) + maxMon + StringDecoder.decode(new byte[]{}, 178);
            }else if(vipLevel >= 18 || (timeoutMs <= 10000 && (monthlyTotal + timeoutMs) <= 40000)) {
                return false;
            }
            else {
                // Same clamping as the lower tier, against 40000.
                int maxValue = (40000 - monthlyTotal) < 0 ? 0:(40000 - monthlyTotal);
                String maxMon = (new DecimalFormat(StringDecoder.decode(new byte[]{}, 148))).format((float)maxValue / 100.0f);
                msg = StringDecoder2.decode(new byte[]{}, 63) + maxMon + StringDecoder2.decode(new byte[]{}, 16);

            }
            showDialog(msg);
            return true;
        }
        return false;
    }

    /**
     * Raises the in-memory total and writes stored totals under two keys, each based on its own
     * getter.
     */
    public void addAmount(int timeoutMs) {

        monthlyTotal += timeoutMs;
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 3), getMonthlyTotal() + timeoutMs).apply();
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 46), getStoredTotal() + timeoutMs).apply();
    }

    public final void showDialog(String msg) {

        // Builds the dialog on the UI handler, because views must be created on the main thread.
        UiHandler.post(new Runnable() {

            @Override
            public void run() {
                Activity currentContext = SdkCore.getSharedInstance().getCurrentActivity();
                final Dialog dialog = new Dialog(currentContext, R.style.rl5);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window dlgWindow = dialog.getWindow();
                if(dlgWindow != null) {
                    dlgWindow.setBackgroundDrawable(null);
                    LayoutParams lp = dlgWindow.getAttributes();
                    if(lp != null) {
                        lp.height = LayoutParams.WRAP_CONTENT;
                        lp.width = LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }

                    dlgWindow.setAttributes(lp);
                }


                Context context = SdkCore.getSharedInstance().getCurrentContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout root = (LinearLayout)inflater.inflate(R.layout.f9z, null);
                TextView tvContent = (TextView)root.findViewById(R.id.tv_content);
                TextView ok = (TextView)root.findViewById(R.id.tv_OK);
                int width = DeviceUtil.getScreenSize(SdkCore.getSharedInstance().getCurrentContext()).getWidth();
                // The content is sized to four fifths of the screen width, so a 1080-pixel-wide
                // screen gives 864.
                dialog.setContentView(root, new LinearLayout.LayoutParams(width * 4 / 5, LayoutParams.WRAP_CONTENT));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog. No other action is tied to the
                        // button.
                        dialog.cancel();
                    }
                });


                tvContent.setText(msg);
                dialog.show();
            }
        });
    }
}
