/*
 * Builds on AccountPayJobsTest's fixture and adds a GameServerStandIn set as SERVER_URL, plus a
 * loopback HttpServer that records every request's path and body in posted and answers each with
 * FILE. Facade calls from the game activity are checked through three outputs: CodedArgs posted on
 * EventBus and collected in answers, the last log line under UnityPlayer.TAG, and the posted list
 * or files written to disk. setUp starts both servers before jobs.setUp builds the activity, and
 * tearDown stops them after jobs.tearDown.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.check.ShadowSdkSelfCheck;

import game.server.GameServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.manager.AdInfo;
import ad.manager.NativeDispatchProxy;
import ad.sdk.core.model.AdData;
import app.config.remote.ConfigAccess;
import app.remoteconfig.SplashConfig;

/** The facade's jobs with the game server, the account service, a file server here and the ad dispatcher, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSelfCheck.class, instrumentedPackages = "com.vivo.unionsdk.check")
public class FacadeJobsTest {
    /**
     * The body of every answer from the files server: 10 bytes, the length the download wait
     * compares against.
     */
    private static final byte[] FILE = "level pack".getBytes(StandardCharsets.UTF_8);
    private final AccountPayJobsTest jobs = new AccountPayJobsTest();
    private GameServerStandIn server;
    /** A server here that serves FILE to a GET and keeps each POST (path and body). */
    private HttpServer files;
    /**
     * Copy-on-write lists, because other threads add to them while the test thread reads them.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private final List<CodedArgs> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new GameServerStandIn(0);
        // Set before jobs.setUp builds the activity, so the facade picks up this URL.
        SplashConfig.getInstance().params.put(GameServer.SERVER_URL, server.url());
        // Port 0 picks a free loopback port, which filesUrl reads back.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            // Records path and body for every method, then answers 200 with FILE whatever the
            // path, so a GET downloads FILE and a POST is checked through posted.
            posted.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, FILE.length);
            exchange.getResponseBody().write(FILE);
            exchange.close();
        });
        files.start();
        jobs.setUp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        jobs.tearDown();
        files.stop(0);
        server.stop();
    }

    @Subscribe
    public void onAnswer(CodedArgs args) {
        answers.add(args);
    }

    /**
     * Waits for an answer with the code, removes only the first match so repeated calls with one
     * code each consume a fresh answer, and drains the main looper so work triggered there has run
     * before returning.
     */
    private CodedArgs await(int code) {
        AccountPayJobsTest.waitFor(() -> answers.stream().anyMatch(a -> a.getCode() == code));
        Optional<CodedArgs> answer = answers.stream().filter(a -> a.getCode() == code).findFirst();
        answers.remove(answer.get());
        ShadowLooper.idleMainLooper();
        return answer.get();
    }

    /**
     * Throws if nothing has been logged under the tag yet.
     */
    private static String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    private String filesUrl() {
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }

    @Test
    public void downloadAppFetchesTheFileServedHere() {
        // its notification stops at NotificationHelper's manager, looked up by a hidden service name ("" gives none)
        assertThrows(NullPointerException.class, () -> jobs.activity.downloadApp(filesUrl() + "/levels.apk"));
        // The download keeps running despite the exception; the cached file is complete once its
        // length equals FILE's 10 bytes.
        File file = new File(jobs.activity.getCacheDir(), "levels.apk");
        AccountPayJobsTest.waitFor(() -> file.length() == FILE.length);
    }

    @Test
    public void uploadedFileGetsTheServersRecordId() throws Exception {
        File log = File.createTempFile("level", ".log");
        Files.write(log.toPath(), FILE);
        jobs.activity.upLoadFile("level.log", log.getPath());
        // args[0] is the record id the server gives the upload, 36 characters long, and args[1] is
        // the success flag.
        CodedArgs uploaded = await(GameServer.UPLOAD_FILE);
        assertEquals(true, uploaded.getArgs()[1]);
        // The game's message runs the success flag and the id together with no separator.
        assertEquals("UnitySendMessage(, , true" + uploaded.getArgs()[0] + ")", lastUnityMessage());
        assertEquals(36, ((String) uploaded.getArgs()[0]).length());
        // A path that does not exist answers with success false.
        jobs.activity.upLoadFile("gone.log", log.getPath() + ".gone");
        assertEquals(false, await(GameServer.UPLOAD_FILE).getArgs()[1]);
    }

    @Test
    public void reportUserDataComesFromTheServer() {
        jobs.activity.getReportUserData();
        await(GameServer.REPORT_USER_DATA);
        // The game receives the code 0, the separator ##, then the server's empty JSON object.
        assertEquals("UnitySendMessage(, , 0##{})", lastUnityMessage());
    }

    @Test
    public void accountLevelComesFromTheServer() {
        jobs.activity.getAccountLevel();
        await(GameServer.ACCOUNT_LEVEL);
        assertEquals("UnitySendMessage(, , {})", lastUnityMessage());
    }

    @Test
    public void gameSystemCallsGoToTheAddressSet() {
        // Game-system calls go to the files server as POSTs under /system/ followed by the call
        // name, with a JSON body carrying the given user name.
        jobs.activity.setGameSystemUrl(filesUrl() + "/system");
        jobs.activity.gameSystemBind("phone", "lsn", "god", "pw", "neo", 2);
        AccountPayJobsTest.waitFor(() -> posted.stream().anyMatch(p -> p.startsWith("/system/gameSystemBind ") && p.contains("\"userName\":\"neo\"")));
    }

    @Test
    public void closeAccountLogsOutAtTheAccountService() {
        jobs.activity.login(0);
        jobs.waitForGame(0);
        jobs.activity.closeAccount();
        // Logging out is asynchronous; the wait ends when the shared login state drops back to 0,
        // after which account info answers false.
        AccountPayJobsTest.waitFor(() -> ConfigAccess.get().getState() == 0);
        jobs.activity.getAccountInfo();
        assertEquals(false, jobs.waitForGame(1).getArgs()[0]);
    }

    @Test
    public void nativeDataOfTheLoadedAd() throws Exception {
        // With no native data for the name yet, the answer is an empty string.
        assertEquals("", jobs.activity.getNativeData("msgad"));
        AdInfo info = new AdInfo();
        info.init("{\"id\":\"43\",\"name\":\"msgad\",\"type\":\"msg\",\"code\":\"native-code\"}");
        // The ad config and the native data share the id 43, which lets getNativeData find the
        // name msgad and return its fields as JSON.
        ad.manager.AdManager2.getInstance().adInfos.put(43, info);
        AdData data = new AdData(info);
        data.setTitle("Castle");
        data.setButtonText("Play");
        NativeDispatchProxy.getInstance().putNativeData(43, data);
        JSONObject json = new JSONObject(jobs.activity.getNativeData("msgad"));
        assertEquals("Castle", json.getString("title"));
        assertEquals("Play", json.getString("buttonText"));
    }
}
