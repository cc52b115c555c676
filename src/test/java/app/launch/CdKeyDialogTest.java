package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.game.bridge.UnityBridgeActivity;
import com.sun.net.httpserver.HttpServer;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.remoteconfig.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class CdKeyDialogTest {
    private HttpServer server;

    @After
    public void stop() {
        SplashConfig.getInstance().params.clear();
        if (server != null) {
            server.stop(0);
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
        confirm.setId(R.id.w0z);
        dialog.onClick(confirm);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(keys.isEmpty());
        dialog.codeInput.setText("GIFT2024");
        dialog.onClick(confirm);
        assertEquals(List.of("GIFT2024"), keys);
    }

    @Test
    public void anEnteredKeyIsRedeemedAtTheServer() throws Exception {
        // The game server's stand-in on this machine, pointed at by the config.
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cdkey", exchange -> {
            requests.incrementAndGet();
            byte[] body = ("redeemed " + exchange.getRequestURI().getPath().substring("/cdkey/".length())).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SplashConfig.getInstance().params.put(AdManager2.CDKEY_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/cdkey/");

        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        game.useCDKey("GIFT2024");
        for (int i = 0; i < 100 && !unityGot("redeemed GIFT2024"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, requests.get());
        assertTrue(unityGot("200"));
    }

    private static boolean unityGot(String text) {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(item -> item.msg.contains(text));
    }
}
