/*
 * Picks one of two confirmation dialogs from a type parameter and reports each outcome to
 * AuthManager as success or a numeric failure code. onCreate chooses PayConfirmDialog or
 * ExitConfirmDialog, records an event and ties the dialog's cancel to closing the plugin; an
 * unknown type closes at once with failure 107. PayConfirmDialog fetches pay info through a
 * callback command and then starts payment, while ExitConfirmDialog opens a browser page and
 * relies on onResume to re-enable its button. currentDialog is the state shared between creation
 * and resume.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.request.PayInfoRequest;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.auth.AuthManager;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PayDialogPlugin extends com.vivo.unionsdk.ui.BasePlugin {
    /**
     * Set only in onCreate; it stays null for an unrecognised type, so the later null checks skip
     * showing and resetting.
     */
    private BaseDialog currentDialog;


    /**
     * 构造方法
     *
     * @param activity 上下文
     * @param extras   附加数据
     */
    public PayDialogPlugin(Activity activity, Map<String, String> extras) {
        super(activity, extras);
    }

    public static void reportEvent(Context context, String eventId, String value) {
        // Wraps the single value in a one-element array for ReportHelper.
        ReportHelper.reportEvent(context, eventId, new String[]{value});
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 107));
        if (currentDialog != null) {
            // Clears the clicked guard, so after the user returns from the browser the exit
            // dialog's button works again.
            currentDialog.resetClicked();
        }
        final String flag = params.get(StringDecoder.decode(new byte[]{}, 76));
        // Checked on every resume, not only the first; a match closes the plugin and reports
        // failure 102 whichever dialog is showing.
        if (TextUtils.equals(flag, StringDecoder.decode(new byte[]{}, 226))) {
            close();
            AuthManager.getInstance().onAuthFailed(102);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        final String type = params.get(StringDecoder2.decode(new byte[]{}, 80));
        // Built only for the debug log; a null type prints as "null".
        String info = StringDecoder.decode(new byte[]{}, 224) + type;
        LOG.d(StringDecoder2.decode(new byte[]{}, 87), info);
        // A missing type is compared as "null" and falls through to the failure branch
        String typeValue = String.valueOf(type);
        if (typeValue.equals(StringDecoder.decode(new byte[]{}, 210))) {
            ReportHelper.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 217), new String[0]);
            currentDialog = new PayConfirmDialog(activity);
        } else if (typeValue.equals(StringDecoder2.decode(new byte[]{}, 113))) {
            ReportHelper.reportEvent(activity, StringDecoder.decode(new byte[]{}, 231), new String[0]);
            currentDialog = new ExitConfirmDialog(activity);
        } else {
            // currentDialog stays null here, so the block below shows nothing.
            close();
            AuthManager.getInstance().onAuthFailed(107);
        }
        if (currentDialog != null) {
            // Any cancel, whether from a button, a result callback or the back key through
            // Dialog's default onBackPressed, closes the plugin.
            currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PayDialogPlugin.this.close();
                }
            });
            currentDialog.show();
        }
    }

    @Override
    public boolean handleBackPressed() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 13));
        // Defers to the base plugin, unlike MessagePromptPlugin which swallows the press.
        return super.handleBackPressed();
    }

    @Override
    public int getDisplayMode() {
        return 1;
    }

    /**
     * Two-button dialog: the right button fetches pay info and starts payment, while the left
     * button and back both report failure 106.
     */
    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 14));
            setContentText(StringDecoder2.decode(new byte[]{}, 216));
            setRightButtonText(StringDecoder2.decode(new byte[]{}, 232)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialogPlugin.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 25));
                    // dismiss rather than cancel, so the OnCancelListener does not fire and the
                    // plugin stays open while pay info is fetched; the later cancel calls close
                    // it.
                    dismiss();
                    PayInfoRequest baseTask = new PayInfoRequest();
                    // The request carries AuthManager's current params, and the callback answers
                    // with the pay info or null.
                    baseTask.setParams(AuthManager.getInstance().getParams());
                    AppInfoUtil.getInstance().sendCommandWithCallback(baseTask, new com.vivo.sdkplugin.callback.PluginCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            if (vivoPayInfo == null) {
                                // Null pay info counts as failure 105, and cancel then closes the
                                // plugin through the listener.
                                AuthManager.getInstance().onAuthFailed(105);
                                cancel();
                                return;
                            }
                            // The owner context is the Activity the plugin passed in, so the cast
                            // holds for dialogs built in onCreate.
                            Activity activity = (Activity) getOwnerContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 238));
                            SdkClientManager.getInstance().getProxyClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo resultDetail) {
                                    // Result code 0 means success; any other code is passed
                                    // through unchanged, e.g. a result of 3 becomes
                                    // onAuthFailed(3).
                                    if (resultCode == 0) {
                                        AuthManager.getInstance().onAuthSuccess();
                                    } else {
                                        AuthManager.getInstance().onAuthFailed(resultCode);
                                    }
                                    // Runs for both outcomes, so the plugin closes once payment
                                    // returns.
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });

            setLeftButtonText(StringDecoder2.decode(new byte[]{}, 133)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialogPlugin.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 36));
                    // Here cancel, and with it the plugin close, comes before failure 106 is sent;
                    // the exit dialog's left button uses the reverse order.
                    cancel();
                    AuthManager.getInstance().onAuthFailed(106);
                }
            });

            LOG.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 243));
        }

        @Override
        public void onBackPressed() {
            // super cancels the dialog, closing the plugin, and then the same failure 106 as the
            // cancel button is reported.
            super.onBackPressed();
            PayDialogPlugin.reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 204));
            AuthManager.getInstance().onAuthFailed(106);
        }
    }

    /**
     * Two-button dialog: the right button opens a browser page, while the left button and back
     * both report failure 101.
     */
    public static class ExitConfirmDialog extends BaseDialog {

        public ExitConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 195));
            setContentText(StringDecoder2.decode(new byte[]{}, 15));
            setRightButtonText(StringDecoder2.decode(new byte[]{}, 171)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated clicks until the plugin resumes
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    final Context context = getContext();
                    PayDialogPlugin.reportEvent(context, StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 72));
                    // The dialog stays shown while the browser is open and no auth result is sent,
                    // so the flow waits for the user to return and choose again.
                    Helpers.openByBrowser((Activity) getOwnerContext(), StringDecoder.decode(new byte[]{}, 164));
                }
            });

            setLeftButtonText(StringDecoder.decode(new byte[]{}, 50)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialogPlugin.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 15));
                    // Failure 101 is sent before cancel, which then closes the plugin.
                    AuthManager.getInstance().onAuthFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 113));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Back ends with the same failure 101 as the left button, after super has already
            // cancelled the dialog.
            PayDialogPlugin.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 141));
            AuthManager.getInstance().onAuthFailed(101);
        }

    }


}
