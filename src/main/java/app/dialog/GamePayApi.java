package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pay.flow.BasePayAgent;

/** The pay's lifecycle: the game activity's resume, pause, results and new intents reach the pay agent. */
public class GamePayApi {
    private static final GamePayApi instance = new GamePayApi();

    public static GamePayApi getInstance() {
        return instance;
    }

    /** The agent starts with the game (PaymentManager.initAgent); before that there is none. */
    private static BasePayAgent agent() {
        return PaymentManager.getSharedInstance().getAgent();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void init(Context context) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        if (agent() != null) {
            agent().onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        if (agent() != null) {
            agent().onPause(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (agent() != null) {
            agent().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        if (agent() != null) {
            agent().onNewIntent(intent);
        }
    }
}
