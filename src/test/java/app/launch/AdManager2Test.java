/*
 * Drives a Robolectric-built UnityBridgeActivity and the AdManager2 singleton through four
 * behaviours: the back key around pause and resume, permission answers taken from what the app
 * holds, deep links opened only when some activity resolves them, and ID-number checking. Each
 * test builds its own activity, while AdManager2 is always reached through getInstance.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.game.bridge.UnityBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @Test
    public void keysAreOffWhilePausedAndBackSoonAfterResume() {
        ActivityController<UnityBridgeActivity> controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        UnityBridgeActivity activity = controller.get();
        // The activity is paused first so the back key arrives while paused; onKeyDown returning
        // false means the key was not consumed.
        controller.pause();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();
        // Right after resume the key flag is still off; it comes back only once delayed
        // main-looper work has run.
        assertFalse(AdManager2.getInstance().getKeyEnable());
        // Advancing the main looper 600 ms runs whatever resume posted with a delay up to that
        // point, and the flag is expected to be on by then.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(AdManager2.getInstance().getKeyEnable());
    }

    @Test
    public void permissionsAnsweredFromWhatTheAppHolds() {
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Both permissions go in as one comma-separated string; neither is granted yet, so
        // grantedPermission is false.
        String both = Manifest.permission.READ_PHONE_STATE + "," + Manifest.permission.ACCESS_WIFI_STATE;
        assertFalse(activity.grantedPermission(both));
        activity.requestPermissions(both);
        // This only checks that some request reached the shadow, not which permissions it named.
        assertTrue(Shadows.shadowOf(activity).getLastRequestedPermission() != null);
        // Granting both to the application shadow is what turns the answer true.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        assertTrue(activity.grantedPermission(both));
    }

    @Test
    public void deepLinksOpenOnlyInAnAppThatTakesThem() {
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        String link = "alipays://platformapi/startapp?appId=1";
        // Nothing resolves this scheme yet, so openDeepLink answers 0.
        assertEquals(0, activity.openDeepLink(link));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "pay.app";
        info.activityInfo.name = "pay.app.Main";
        // A ResolveInfo registered for exactly this VIEW intent makes the package manager report a
        // handler, so the same link answers 1 and the started intent carries the link unchanged as
        // its data.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
        assertEquals(1, activity.openDeepLink(link));
        assertEquals(link, Shadows.shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void idCardNumbersAreCheckedByTheirCheckDigit() {
        AdManager2 manager = AdManager2.getInstance();
        // The first two numbers differ only in the case of their last character and both pass; the
        // third changes only that last character and fails, and the fourth has 16 characters
        // instead of 18 and fails.
        assertTrue(manager.identityCardVerification("11010519491231002X"));
        assertTrue(manager.identityCardVerification("11010519491231002x"));
        assertFalse(manager.identityCardVerification("110105194912310021"));
        assertFalse(manager.identityCardVerification("1101051949123100"));
    }
}
