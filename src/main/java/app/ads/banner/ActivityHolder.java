/*
 * Keeps the game activity through a weak reference, so holding it does not keep a finished
 * activity alive. It shows a debug dialog over that activity with the package name, version name
 * and version code. If the activity was never set or is gone, no dialog is shown.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

/** Holds the game activity for the parts that show things over it. */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Shows the app's package and version over the game. */
    public void showDebugDialog() {
        // Read once into a local variable, so the reference cannot clear between the null check
        // and its use.
        Activity act = activity.get();
        if (act == null) {
            return;
        }
        String info = act.getPackageName();
        try {
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            info = info + "\n" + pi.versionName + " (" + pi.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // If the package lookup failed, the message holds only the package name.
        new AlertDialog.Builder(act).setTitle("Debug").setMessage(info).setPositiveButton(android.R.string.ok, null).show();
    }
}
