/*
 * Drives the update prompt: an UPDATE_INFO config param holds a JSON offer, getVerForNet reads it,
 * and within two seconds of main-looper time a dialog shows the offer's desc. The tests cover
 * waiting on an optional update, refusing a forced one, the config hiding the prompt, and a
 * downloaded APK being offered on the next prompt. The flags live in the SplashConfig, ConfigProxy
 * and UpdateDialogHelper singletons, so reset clears each one after every test.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.game.bridge.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import com.zm.kbhcr.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import app.config.proxy.ConfigProxy;
import app.launch.AdManager2;
import app.remoteconfig.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTaskTest {
    /**
     * An offer of version 2 with status "2"; the last test swaps port 9 for its own server's port.
     */
    private static final String OFFER = "{\"url\":\"http://127.0.0.1:9/game.apk\",\"version\":\"2\",\"desc\":\"Faster levels\",\"status\":\"2\"}";

    @After
    public void reset() {
        SplashConfig.getInstance().params.clear();
        SplashConfig.getInstance().updateDone = false;
        ConfigProxy.getInstance().forceUpdate = false;
        ConfigProxy.getInstance().hideUpdateWin = false;
        UpdateDialogHelper.getInstance().hidden = false;
        UpdateDialogHelper.getInstance().forceUpdate = false;
    }

    private Dialog offerUpdate(UnityBridgeActivity game) {
        SplashConfig.getInstance().params.put(AdManager2.UPDATE_INFO, OFFER);
        game.getVerForNet();
        // The prompt is expected within two seconds of main-looper time after getVerForNet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        return dialog;
    }

    @Test
    public void optionalUpdateCanWait() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        Dialog dialog = offerUpdate(game);
        // The offer JSON is also passed to the game unchanged.
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(item -> item.msg.contains(OFFER)));
        // On an optional offer the right button closes the dialog and marks the update done
        // without finishing the game.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(SplashConfig.getInstance().updateDone);
        assertFalse(game.isFinishing());
    }

    @Test
    public void forcedUpdateFromTheConfigClosesTheGameIfRefused() {
        // Set before the activity is built; the forced dialog cannot be cancelled, and its right
        // button finishes the game while the dialog stays up.
        ConfigProxy.getInstance().forceUpdate = true;
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        Dialog dialog = offerUpdate(game);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void theConfigCanHideThePrompt() {
        // With hideUpdateWin set no dialog appears, yet the update still counts as done.
        ConfigProxy.getInstance().hideUpdateWin = true;
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        SplashConfig.getInstance().params.put(AdManager2.UPDATE_INFO, OFFER);
        game.getVerForNet();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(SplashConfig.getInstance().updateDone);
    }

    @Test
    public void aSecondPromptForTheVersionOffersTheDownloadedApk() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("apk".getBytes());
            exchange.close();
        });
        files.start();
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // The offer now points at the local server, which answers any path with 3 bytes.
        SplashConfig.getInstance().params.put(AdManager2.UPDATE_INFO, OFFER.replace(":9/", ":" + files.getAddress().getPort() + "/"));
        game.getVerForNet();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The left button starts the download; the loop waits up to about five seconds for the
        // helper's config to turn active.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        for (int i = 0; i < 250 && !UpdateDialogHelper.getInstance().config.active; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The server is stopped before the second prompt, so the path offered there has to come
        // from the file already saved in the cache dir as update-2.apk, named after version 2.
        files.stop(0);
        game.getVerForNet();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Object offered = ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).getTag();
        assertEquals(new File(game.getCacheDir(), "update-2.apk").getAbsolutePath(), offered);
    }
}
