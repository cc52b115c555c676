/*
 * Checks the gift-key flow in two parts: CdKeyDialog's confirm click with an empty and then a
 * filled input, and UnityBridgeActivity.useCDKey sending a key to a GameServerStandIn reached
 * through the CDKEY_URL config param. The game receives the reply as a log line under
 * UnityPlayer.TAG, which unityGot searches. The After hook clears the shared config params and
 * stops any server a test started.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.game.bridge.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import com.zm.kbhcr.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.remoteconfig.SplashConfig;
import game.server.GameServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CdKeyDialogTest {
    /**
     * Set only by the redeem test and null otherwise, which stop checks for.
     */
    private GameServerStandIn server;

    @After
    public void stop() {
        SplashConfig.getInstance().params.clear();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anEmptyKeyIsRefused() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        CdKeyDialog dialog = new CdKeyDialog(game, R.style.dhw);
        // buildView stops at a hidden service name (the LayoutInflater's), so the input is set directly.
        dialog.codeInput = new EditText(game);
        List<String> keys = new ArrayList<>();
        dialog.setListener(keys::add);
        View confirm = new View(game);
        // The confirm branch is chosen by view id, so a plain View carrying R.id.w0z is enough to
        // take it.
        confirm.setId(R.id.w0z);
        // With the input empty, the click shows a toast and the listener gets nothing.
        dialog.onClick(confirm);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(keys.isEmpty());
        dialog.codeInput.setText("GIFT2024");
        // Once text is set, the same click hands exactly that text to the listener, once.
        dialog.onClick(confirm);
        assertEquals(List.of("GIFT2024"), keys);
    }

    @Test
    public void anEnteredKeyIsRedeemedAtTheServer() throws Exception {
        // The game server's stand-in on this machine, pointed at by the config.
        server = new GameServerStandIn(0);
        // Port 0 lets the server pick a free port; the config URL ends in /cdkey/.
        SplashConfig.getInstance().params.put(AdManager2.CDKEY_URL, server.url() + "/cdkey/");

        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        game.useCDKey("KEY-123");
        // The reply arrives asynchronously, so the loop sleeps 50 ms and drains the main looper up
        // to 100 times, about five seconds, and stops once the key appears in the log.
        for (int i = 0; i < 100 && !unityGot("KEY-123"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The server's whole JSON reply, code 0 with the key echoed in data, reaches the game
        // verbatim.
        assertTrue(unityGot("{\"code\":0,\"msg\":\"ok\",\"data\":{\"cdkey\":\"KEY-123\"}}"));
    }

    /**
     * Searches every captured log item under the tag, so a match from an earlier call in the same
     * test also counts.
     */
    private static boolean unityGot(String text) {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(item -> item.msg.contains(text));
    }
}
