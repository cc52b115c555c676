/*
 * Shows a plugin screen with a single-button message dialog built from one entry of params, and
 * gives no way back out of it. Back presses are swallowed at both plugin and dialog level, and the
 * only button ends the current process, so the dialog stays until the process is killed. An empty
 * or missing message is replaced with a fixed default text before display.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class MessagePromptPlugin extends com.vivo.unionsdk.ui.BasePlugin {
    /**
     * 构造方法
     *
     * @param activity 上下文
     * @param extras   附加数据
     */
    public MessagePromptPlugin(Activity activity, Map<String, String> extras) {
        super(activity, extras);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 192));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing key yields null, which setupViews replaces with the default text.
        String message =  params.get(StringDecoder.decode(new byte[]{}, 249));
        MessageDialog dialog = new MessageDialog(activity, message);
        dialog.show();
    }

    @Override
    public boolean handleBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 243));
        // Returns true without calling super, unlike PayDialogPlugin, so the base back handling is
        // skipped.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getDisplayMode() {
        return 1;
    }
    /**
     * The constructor calls super first, which builds the single-button layout through the
     * overridden initLayout; only after that are the message stored and the views filled.
     */
    public static class MessageDialog extends BaseDialog {
        public String message;

        public MessageDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override
        public void initLayout() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Same steps as the base initLayout, only with the single-button style.
            DialogLayout dialogLayout = new DialogLayout(context, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            this.dialogLayout = dialogLayout;
        }


        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 255));
            // TextUtils.isEmpty covers both null and the empty string.
            if (TextUtils.isEmpty(message)){
                message = StringDecoder2.decode(new byte[]{}, 52);
            }
            setContentText(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                int leftDp = 16; // Left padding in dp
                // Converts 16 dp to pixels with the screen density, e.g. 16 dp at density 2.0
                // gives 32 px; the other three sides are set to 0.
                int leftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, context.getResources().getDisplayMetrics());
                contentView.setPadding(leftPx, 0, 0, 0);
            }

            // The only button terminates the app
            setRightButtonText(StringDecoder2.decode(new byte[]{}, 67)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });

        }

        /**
         * Left empty on purpose, so the system back key never cancels or dismisses this dialog.
         */
        @Override
        public void onBackPressed() {

        }

    }

}
