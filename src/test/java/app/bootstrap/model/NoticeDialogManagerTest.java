/*
 * Tests the login notice dialog. putLoginNotice writes a notice config into SplashConfig's params
 * under AdManager2.LOGIN_NOTICE. showLoginNotice starts the game, asks it for that config and
 * returns the latest dialog. reset clears the NoticeDialogManager singleton, the params and the
 * orientation both before and after each test, so neither parsed notices nor config carry over
 * from one test to the next.
 */
package app.bootstrap.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.game.bridge.UnityBridgeActivity;
import com.zm.kbhcr.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import app.launch.AdManager2;
import app.remoteconfig.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {

    /** The notice manager parses its notices once a process: each test meets it new, as a started game does. */
    @Before
    @After
    public void reset() throws Exception {
        // The private static instance field is set to null through reflection, so the next lookup
        // builds a new manager that parses the notices again.
        Field instance = NoticeDialogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SplashConfig.getInstance().params.clear();
        // The orientation is put back because the landscape test changes it through load.
        SplashConfig.getInstance().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** A login notice in the config. Every field of a notice is read under a hidden name (they all decode to ""),
     * so one value stands for them all: 1001, a notice shown once. */
    public static void putLoginNotice() throws Exception {
        // Builds nested JSON: an outer object holds a data object, the data object holds an array,
        // and the array holds one item carrying "1001"; each key comes from a decoder call, and
        // the outer object is stored as a string.
        JSONObject item = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 120), "1001");
        JSONObject data = new JSONObject().put(StringDecoder.decode(new byte[]{}, 227), new JSONArray().put(item));
        SplashConfig.getInstance().params.put(AdManager2.LOGIN_NOTICE, new JSONObject().put(StringDecoder2.decode(new byte[]{}, 179), data).toString());
    }

    private static Dialog showLoginNotice() throws Exception {
        putLoginNotice();
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        game.getLoginNoticeConfig();
        // One second of looper time lets the game's posted work show the dialog before it is
        // fetched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLoginNoticeIsShownOnceAndConfirmed() throws Exception {
        Dialog dialog = showLoginNotice();
        assertTrue(dialog.isShowing());
        // The tip view is expected to show the item's value verbatim, and a confirm click
        // dismisses the dialog.
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        dialog.findViewById(R.id.login_notice_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLandscapeGameGetsTheNoticesLandscapeForm() throws Exception {
        // The XML config sets screen_orientation to 0, which is
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; with it, the notice's tip view is expected to
        // allow at most 4 lines.
        SplashConfig.getInstance().load("<config><screen_orientation>0</screen_orientation></config>");
        assertEquals(4, ((TextView) showLoginNotice().findViewById(R.id.login_notice_tip)).getMaxLines());
    }
}
