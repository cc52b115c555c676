package app.hook;

import android.app.AlertDialog;
import android.content.Context;

import com.zm.kbhcr.vivo.R;

import app.cache.listener.StateListener;

/** Tells the player that the game needs a login: log in (onStart) or leave the game (onStop). */
public class LoginTipDialog {
    private final Context context;
    private StateListener callback;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.pay_login_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.pay_login, (dialog, which) -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .setNegativeButton(R.string.pay_exit, (dialog, which) -> {
                    if (callback != null) {
                        callback.onStop();
                    }
                })
                .show();
    }
}
