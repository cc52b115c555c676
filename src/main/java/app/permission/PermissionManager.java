package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvatec.AgreementActivity;

/** The privacy agreement at first start: shows AgreementActivity until it is accepted, and remembers the answer. */
public class PermissionManager {
    private static final String PREFS = "privacy_agreement";
    private static final String KEY_ACCEPTED = "accepted";
    private static PermissionManager instance;

    public Callback callback;
    private Context context;

    /** The agreement's answer: accepted (the game goes on) or closed/refused. */
    public interface Callback {
        void onAccept();

        void onClose();
    }

    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isRequested() {
        return prefs().getBoolean(KEY_ACCEPTED, false);
    }

    public void markRequested() {
        prefs().edit().putBoolean(KEY_ACCEPTED, true).apply();
    }

    public void clearRequested() {
        prefs().edit().putBoolean(KEY_ACCEPTED, false).apply();
    }

    /** Opens the agreement unless it was accepted before; the callback hears the answer. */
    public void showAgreement(Activity activity, Callback callback) {
        this.callback = callback;
        if (isRequested()) {
            callback.onAccept();
            return;
        }
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }
}
