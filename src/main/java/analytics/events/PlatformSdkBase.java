/*
 * Abstract contract for a platform SDK: initialization, activity lifecycle and result hooks, event
 * reporting overloads and payment reporting.
 */
package analytics.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PlatformSdkBase {


    public abstract boolean init(Context context);


    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    /**
     * Three event overloads cover a bare name, a name with one label, and a name with a parameter
     * map; each subclass must implement all three.
     */
    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    public abstract void event(Context context, String event, HashMap<String, String> p);

    /**
     * Unlike the other methods, this one has an empty body, so subclasses need not override it and
     * calls on those that don't have no effect.
     */
    public void trackEvent(Context context, String category, HashMap<String, String> p) {

    }

    public abstract void pay(double saveMoney, double price, int type);

    /**
     * The second pay overload adds an order id and a second type value to the amounts.
     */
    public abstract void pay(double saveMoney, String orderId, int type, double price, int type2);

}
