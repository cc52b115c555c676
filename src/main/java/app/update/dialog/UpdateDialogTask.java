/*
 * Builds and shows an in-app update prompt from the helper's config. When showNow is false, the
 * task instead hands itself to an UpdateDelayedTask that is posted with a 2000 ms delay. Otherwise
 * a numeric status read from the config decides the path. Status 0 only appends the splash flag. A
 * layout found by name is passed to the helper. Without that layout, a non-cancelable dialog is
 * built here, and its button texts and listeners depend on the status and on whether a saved file
 * for the remote version still exists. A stats event is then uploaded, the dialog is shown, and
 * its dismissal appends the splash flag.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.stats.StatsUploader;
import com.zm.kbhcr.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.remoteconfig.SplashConfig;
import app.assets.secure.HandlerUtils;
import app.assets.secure.PrefsStore;
import sdk.core.base.common.display.DensityUtil2;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UpdateDialogTask implements Runnable {

    public final UpdateDialogHelper helper;
    /**
     * Chooses between building the prompt immediately and deferring the whole run by two seconds.
     */
    public final boolean showNow;
    public final Activity activity;
    /**
     * Supplies the version string used as the key for a stored file path, and receives the active
     * flag that each status branch sets.
     */
    public final RemoteConfig remoteConfig;

    public UpdateDialogTask(UpdateDialogHelper updateDialogHelper, boolean showNow, Activity activity, RemoteConfig remoteConfig) {
        this.helper = updateDialogHelper;
        this.showNow = showNow;
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void run() {
        if (this.showNow) {
            // If the config or its status string is null, nothing is shown and the splash flag is
            // not appended either.
            if (UpdateDialogHelper.getConfig(this.helper) != null && UpdateDialogHelper.getConfig(this.helper).getQuaternaryValue() != null) {
                // A non-numeric status makes parseInt throw NumberFormatException, which escapes
                // run().
                int status = Integer.parseInt(UpdateDialogHelper.getConfig(this.helper).getQuaternaryValue());
                if (status == 0) {
                    SplashConfig.getInstance().appendFlag(true);
                    return;
                }
                Resources resources = this.activity.getResources();
                String packageName = this.activity.getPackageName();
                // getIdentifier returns 0 when the package has no resource with that name and
                // type, and that result selects the built-in dialog below.
                int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 58), packageName);
                if (layoutId > 0) {
                    UpdateDialogHelper.showResourceDialog(this.helper, this.activity, layoutId, this.remoteConfig, status);
                } else {
                    // Inflating with a null parent drops the root's XML layout params, so explicit
                    // params are supplied to setContentView further down.
                    LinearLayout inflate = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.qsj, null);
                    ImageView appIcon = (ImageView) inflate.findViewById(R.id.og0);
                    TextView tittle = (TextView) inflate.findViewById(R.id.tv_tittle);
                    TextView contentView = (TextView) inflate.findViewById(R.id.tv_desc);
                    TextView leftBtn = (TextView) inflate.findViewById(R.id.tv_left_btn);
                    TextView rightBtn = (TextView) inflate.findViewById(R.id.tv_right_btn);
                    ProgressBar tvBar = (ProgressBar) inflate.findViewById(R.id.tv_bar);
                    Dialog dialog = new Dialog(this.activity, R.style.fvi);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With cancelable off, the back key does not close the dialog.
                    dialog.setCancelable(false);
                    int dialogWidth = DensityUtil2.dpToPx(this.activity, 300.0f);
                    // When the dialog has no window, the 300 dp width is used without checking it
                    // against the screen.
                    if (dialog.getWindow() != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int deviceWidth = dm.widthPixels;
                        // For example, 300 dp at density 3 is 900 px. On a 720 px-wide screen that
                        // is too wide, so the width becomes 720 * 9 / 10 = 648 px.
                        if (dialogWidth > deviceWidth) {
                            dialogWidth = deviceWidth * 9 / 10;
                        }
                    }
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.gravity = Gravity.CENTER;
                    dialog.setContentView(inflate, layout);
                    Activity post = this.activity;
                    // Loading the icon from ApplicationInfo avoids the name lookup that could
                    // throw NameNotFoundException.
                    appIcon.setImageDrawable(post.getPackageManager().getApplicationIcon(post.getApplicationInfo()));
                    tittle.setText(StringDecoder.decode(new byte[]{}, 13));
                    // Lets long update notes scroll inside the text view instead of stretching the
                    // dialog.
                    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentView.setText(UpdateDialogHelper.getConfig(this.helper).getTertiaryValue());
                    switch (status) {
                        case 1: {
                            String updateVersionCode = this.remoteConfig.getSecondaryValue();
                            String mPath = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 31), updateVersionCode, "");
                            // A stored path counts only if the file still exists. In that case the
                            // path goes on the button's tag and the bar is set to full, while a
                            // stale entry falls through to the other branches.
                            if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
                                this.remoteConfig.setActive(true);
                                leftBtn.setText(StringDecoder.decode(new byte[]{}, 21));
                                leftBtn.setTag(mPath);
                                tvBar.setProgress(100);
                            } else if (this.remoteConfig.isEnabled()) {
                                this.remoteConfig.setActive(false);
                                leftBtn.setText(StringDecoder2.decode(new byte[]{}, 135));
                            } else {
                                this.remoteConfig.setActive(false);
                                leftBtn.setText(StringDecoder.decode(new byte[]{}, 64));
                            }
                            // The status 1 listeners receive no dialog reference, whereas the
                            // status 2 listeners below do.
                            leftBtn.setOnClickListener(new UpdateLeftButtonListener(this, leftBtn, tittle, tvBar, status));
                            rightBtn.setText(StringDecoder.decode(new byte[]{}, 143));
                            rightBtn.setOnClickListener(new UpdateRightButtonListener(this, status));
                            break;
                        }
                        case 2: {
                            String updateVersionCode = this.remoteConfig.getSecondaryValue();
                            // Same lookup as status 1, but the preference name is decoded from a
                            // different call.
                            String mPath = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 113), updateVersionCode, "");
                            if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
                                tvBar.setProgress(100);
                                leftBtn.setText(StringDecoder.decode(new byte[]{}, 153));
                                this.remoteConfig.setActive(true);
                                leftBtn.setTag(mPath);
                            } else if (this.remoteConfig.isEnabled()) {
                                leftBtn.setText(StringDecoder.decode(new byte[]{}, 69));
                                this.remoteConfig.setActive(false);
                            } else {
                                leftBtn.setText(StringDecoder.decode(new byte[]{}, 76));
                                this.remoteConfig.setActive(false);
                            }
                            leftBtn.setOnClickListener(new UpdateDialogLeftButtonListener(this, dialog, leftBtn, tvBar, status));
                            rightBtn.setText(StringDecoder2.decode(new byte[]{}, 53));
                            rightBtn.setOnClickListener(new UpdateDialogRightButtonListener(this, status, dialog));
                            break;
                        }
                        // Any other status returns before the stats upload and before show(), so
                        // no dialog appears and the splash flag stays unset.
                        default:
                            return;
                    }
                    Map<String, Object> parmas = new HashMap<>();
                    // The int is boxed so it can go into the Object-valued map as the event
                    // parameter.
                    Integer value = status;
                    parmas.put(StringDecoder.decode(new byte[]{}, 224), value);
                    // The event is uploaded before show(), so it is recorded even if showing the
                    // dialog fails.
                    StatsUploader.upload(StringDecoder.decode(new byte[]{}, 239), parmas);
                    dialog.show();
                    // The listener is attached after show(). Every dismissal appends the splash
                    // flag, the same effect as the status 0 exit.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            SplashConfig.getInstance().appendFlag(true);
                        }
                    });
                }
            }
        } else {
            // The retry runs through UpdateDelayedTask, which receives this task, and this
            // instance's showNow stays false.
            HandlerUtils.postDelayed(new UpdateDelayedTask(this), 2000L);
        }
    }

}
