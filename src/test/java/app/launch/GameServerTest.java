/*
 * Checks UnityBridgeActivity's game-server calls against a GameServerStandIn on a free port, named
 * through the SERVER_URL config param. Each call answers twice: a CodedArgs on EventBus, collected
 * in answers, and a message logged under UnityPlayer.TAG. awaitAnswer takes the oldest answer, so
 * each call is awaited before the next is made.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.game.bridge.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;

import game.server.GameServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.remoteconfig.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    private GameServerStandIn server;
    private UnityBridgeActivity activity;
    /**
     * Filled by the EventBus subscriber and emptied from the front by awaitAnswer.
     */
    private final List<CodedArgs> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new GameServerStandIn(0);
        SplashConfig.getInstance().params.put(GameServer.SERVER_URL, server.url());
        activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onAnswer(CodedArgs args) {
        answers.add(args);
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, draining the main looper each round,
     * then drains once more so anything posted with the answer has run; if no answer came,
     * remove(0) throws IndexOutOfBoundsException.
     */
    private CodedArgs awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return answers.remove(0);
    }

    private String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void cashWithdrawalIsAnsweredToUnityAndAnEmptyValueIsRefused() throws Exception {
        // A valid withdrawal answers under NET_CASH with 0 first and passes JSON naming the friend
        // type to the game.
        activity.netCashWithdraw("wx", 3, 1.5f);
        CodedArgs ok = awaitAnswer();
        assertEquals(GameServer.NET_CASH, ok.getCode());
        assertEquals(0, ok.getArgs()[0]);
        assertTrue(lastUnityMessage().contains("\"friendType\":\"wx\""));

        // An empty friendType is refused: the first arg is 1 and the game gets a message about the
        // missing friendType.
        activity.netCashWithdraw("", 3, 1.5f);
        CodedArgs refused = awaitAnswer();
        assertEquals(1, refused.getArgs()[0]);
        assertTrue(lastUnityMessage().contains("missing friendType"));
    }

    @Test
    public void inviteAndPvpAndRankAnswerUnderTheirOwnCodes() throws Exception {
        activity.inviteWithDraw(1, 2f);
        assertEquals(GameServer.INVITE, awaitAnswer().getCode());
        activity.pvpGameStart("g1");
        CodedArgs pvp = awaitAnswer();
        assertEquals(GameServer.PVP, pvp.getCode());
        // The third arg names the call, pvpGameStart.
        assertEquals("pvpGameStart", pvp.getArgs()[2]);
        activity.sumbitRankData("week", 10, 2, 30, 1);
        // Rank submission reports its success as a boolean in the first arg.
        assertEquals(true, awaitAnswer().getArgs()[0]);
    }

    @Test
    public void wordFilterStarsOutTheServersWords() throws Exception {
        // "bad" is added to the server's list before the update is fetched; once that is answered,
        // wordFilter swaps each of its three letters for a star.
        server.words.add("bad");
        activity.wordFilterUpdate();
        awaitAnswer();
        assertEquals("a *** word", activity.wordFilter("a bad word"));
    }

    @Test
    public void blacklistedDeviceIsShownTheDialogAndTheGameCloses() throws Exception {
        // The blacklist is matched on the Android ID, so the same value is set on the device and
        // on the server.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        server.blacklist.add("dev-1");
        activity.getBlackConfig("blacklist");
        // The blacklist answer arrives asynchronously, so the check is retried every 20 ms, up to
        // 250 times, until it shows a dialog.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            activity.checkAndShowDialogIfBlacklist();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog finishes the activity once the main looper has run the click's
        // work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
