/*
 * Reads device facts through UnityBridgeActivity's getters after seeding the values a Robolectric
 * test can set: the secure Android ID, a sticky battery broadcast and the music stream volume. The
 * second test only creates the activity, without starting or resuming it, and expects the same
 * cutout and safe-rect answers as a fully set-up one.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.game.bridge.UnityBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    @Test
    public void theGameReadsTheDevicesFacts() throws Exception {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // Sent sticky, so the battery state is still there whenever the getter asks for it.
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
        ((AudioManager) game.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        assertEquals("a1b2", game.getAndroidId());
        assertEquals(64, game.getCurBatteryLev());
        assertEquals(7, game.getMusicVolume());
        // Two calls must give the same UUID.
        assertEquals(game.getUuid(), game.getUuid());
        assertEquals(android.net.ConnectivityManager.TYPE_MOBILE, game.getNetState());
        assertFalse(game.checkHasCutout());
        // The rect is four space-separated numbers, left top right bottom; with no cutout it spans
        // Robolectric's default 320 by 470 screen.
        assertEquals("0 0 320 470", game.getScreenSafeRect());
        assertEquals("1.0", game.getVerName());
    }

    @Test
    public void theGameAsksForTheCutoutBeforeItsScreenIsShown() throws Exception {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).create().get();

        assertFalse(game.checkHasCutout());
        assertEquals("0 0 320 470", game.getScreenSafeRect());
    }
}
