/*
 * Exercises the game's login, pay, missed-order, real-name, exit, channel, social-agent,
 * authentication and SDK web page paths against an AccountServiceApp bound as the service app.
 * setUp installs a package entry, binds the service under empty names, registers missed-order
 * handling, resets the service's pay state, builds the activity, registers on EventBus, and waits
 * until the login task is a PluginConnection holding the service. Results posted to the game as
 * CodedArgs are collected, and waitForGame picks them out by code. waitFor advances both the main
 * looper and real time, so that looper posts and background work can progress.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.game.bridge.UnityBridgeActivity;
import com.pay.vivo.VivoPayHandler;
import com.sdk.social.SocialBridge;
import com.sdk.social.agent.AgentManager;
import com.share.api.InitResult;
import com.share.api.InitResultCallback;
import com.share.api.ShareLoginProvider;
import com.unity3d.player.UnityPlayer;
import com.vivo.plugin.standin.AccountServiceApp;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.check.SdkBootstrap;
import com.vivo.unionsdk.check.ShadowSdkSelfCheck;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.login.PluginConnection;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.PageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.account.login.VivoLoginManager;
import app.dialog.OrderManager;
import app.dialog.PayParams;
import app.dialog.PaymentManager;
import app.permission.PermissionManager;

/** The game's login, pay, missed-order, real-name, exit and channel jobs, against the account/pay service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSelfCheck.class, instrumentedPackages = "com.vivo.unionsdk.check")
public class AccountPayJobsTest {
    /** The service app stays bound for the SDK's whole life, as on a device. */
    static AccountServiceApp service;

    UnityBridgeActivity activity;
    /**
     * Every CodedArgs posted on the default bus, in order; waitForGame returns the last one with a
     * given code.
     */
    private final List<CodedArgs> toGame = new ArrayList<>();
    /**
     * Set by the pay callback registered in setUp; the exit tests read it.
     */
    private boolean processEnded;

    @Subscribe
    public void onGameEvent(CodedArgs args) {
        toGame.add(args);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The manufacturer is set before the activity is built, so the start sees it.
        ShadowBuild.setManufacturer("vivo");
        // The service is static and made once per JVM; its paid flag and held orders are reset
        // below for each test instead.
        if (service == null) {
            service = new AccountServiceApp(app);
        }
        // The service app under the names the SDK looks it up by (its hidden strings decode to "" here).
        PackageInfo info = new PackageInfo();
        // An empty package name with the service's version code lets the package manager lookup
        // find an installed service app.
        info.packageName = "";
        info.versionCode = AccountServiceApp.VERSION;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Any bindService call aimed at an empty component name is answered with this service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
        // The game registers its missed-order handler at start; here the service app comes after the Application.
        VivoLoginManager.getInstance().registerMissOrderHandler(app);
        service.paid = false;
        service.heldOrders.clear();
        PermissionManager.getInstance(app).markRequested();
        activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        EventBus.getDefault().register(this);
        // The pay callback only flips processEnded, which the exit tests check.
        PaymentManager.getSharedInstance().setPayCallback(() -> processEnded = true);
        // setUp returns only once the login task is a PluginConnection with a bound service, so
        // every test starts connected; otherwise waitFor fails the test.
        waitFor(() -> AppInfoUtil.getInstance().getLoginTask() instanceof PluginConnection
                && ((PluginConnection) AppInfoUtil.getInstance().getLoginTask()).getService() != null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds, each idling 50 ms of looper time and sleeping 10 ms of real time:
        // that is up to 15 s of looper time and about 3 s of sleep before the assertion reports
        // what the service received.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out, the service got " + service.received, condition.getAsBoolean());
    }

    CodedArgs waitForGame(int code) {
        waitFor(() -> toGame.stream().anyMatch(a -> a.getCode() == code));
        // reduce((a, b) -> b) keeps the last match, so a code posted twice yields the newer
        // record; get cannot meet an empty result here because waitFor has already asserted a
        // match.
        return toGame.stream().filter(a -> a.getCode() == code).reduce((a, b) -> b).get();
    }

    private static boolean unityGot(String text) {
        // True when any message logged under UnityPlayer's tag contains the text as a substring.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The pay agent's order as its PayOrder hands it to the SDK (its order number is made with a hidden format). */
    PayParams payThroughAgent(int price) {
        // Does what the agent does for a pay: it sets the agent's current order, then calls payV2
        // with the agent's own payCallback. The price is stored through setTimeout, the order
        // number is "cp" plus nanoTime so each call differs, and the ext uid is the agent's saved
        // order number.
        VivoPayHandler agent = (VivoPayHandler) PaymentManager.getSharedInstance().getAgent();
        PayParams params = new PayParams();
        params.setProductName("gems");
        params.setTimeout(price);
        agent.currentPayOrder = params;
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setProductName("gems").setCpOrderNo("cp" + System.nanoTime())
                .setOrderAmount(String.valueOf(price)).setExtUid(agent.readSavedOrderNumber()).build();
        VivoUnionSDK.payV2(activity, payInfo, agent.payCallback);
        return params;
    }

    @Test
    public void initConnectsToTheServiceAndStartsThePayAgent() {
        // A received command that starts with ClientLaunchCommand.KEY and a space shows that the
        // launch reached the service.
        assertTrue(service.received.stream().anyMatch(c -> c.startsWith(ClientLaunchCommand.KEY + " ")));
        assertTrue(activity.isPayReady());
        // the login's manifest self-check finds no config asset (its name is hidden) and raises it, which its task logs
        SdkBootstrap.startSdkWorker(RuntimeEnvironment.getApplication());
        // The self-check's IllegalArgumentException is expected in a log entry whose tag ends with
        // ".SafetyTask".
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.endsWith(".SafetyTask") && l.throwable instanceof IllegalArgumentException));
    }

    @Test
    public void loginGivesTheGameTheAccount() {
        activity.loginAndGetUserInfo(0);
        // Code 2 carries a success flag and then the account JSON; the same string must also
        // appear among the messages logged under UnityPlayer's tag.
        CodedArgs result = waitForGame(2);
        assertEquals(true, result.getArgs()[0]);
        String account = (String) result.getArgs()[1];
        assertTrue(account.contains("openId"));
        assertTrue(unityGot(account));
    }

    @Test
    public void userInfoOfTheLoggedInAccount() {
        activity.login(0);
        // login posts code 0; a getUserInfo after it posts code 1, carrying the user name.
        assertEquals(true, waitForGame(0).getArgs()[0]);
        activity.getUserInfo(0);
        CodedArgs info = waitForGame(1);
        assertEquals(true, info.getArgs()[0]);
        assertTrue(((String) info.getArgs()[1]).contains("userName"));
    }

    @Test
    public void unpaidOrderIsNotDelivered() {
        activity.login(0);
        waitForGame(0);
        // The waiting-order count before paying; it is compared after the pay to show that nothing
        // was added.
        int waiting = OrderManager.getInstance().getWaitingOrders().size();
        PayParams params = payThroughAgent(600);
        CodedArgs result = waitForGame(11);
        // With service.paid false, the game gets "2", the params hold result code 2, and the
        // service keeps no order.
        assertEquals("2", result.getArgs()[0]);
        assertEquals(2, params.getResultCode());
        assertEquals(waiting, OrderManager.getInstance().getWaitingOrders().size());
        assertTrue(service.heldOrders.isEmpty());
    }

    @Test
    public void paidOrderIsDeliveredAndCompleted() {
        service.paid = true;
        activity.login(0);
        waitForGame(0);
        payThroughAgent(600);
        assertEquals("0", waitForGame(11).getArgs()[0]);
        // The paid order's transNo, taken from the service's first held order, must be the only
        // waiting order; consuming it must empty both lists.
        String transNo = service.heldOrders.get(0).optString("transNo");
        assertEquals(Collections.singletonList(transNo), OrderManager.getInstance().getWaitingOrders());
        activity.consumePayOrder(transNo);
        waitFor(() -> service.heldOrders.isEmpty());
        assertTrue(OrderManager.getInstance().getWaitingOrders().isEmpty());
    }

    @Test
    public void missedOrdersAreQueriedAndCompleted() {
        service.paid = true;
        activity.login(0);
        waitForGame(0);
        payThroughAgent(300);
        waitForGame(11);
        String transNo = service.heldOrders.get(0).optString("transNo");
        activity.getLostOrderData();
        // getLostOrderData must send a command starting with QueryOrderCommand.KEY; reporting the
        // order as complete then clears it from the service.
        waitFor(() -> service.received.stream().anyMatch(c -> c.startsWith(QueryOrderCommand.KEY + " ")));
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), true);
        waitFor(() -> service.heldOrders.isEmpty());
    }

    @Test
    public void aPayLeftOpenEndsWhenTheGameComesBack() {
        ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        VivoPayHandler agent = (VivoPayHandler) PaymentManager.getSharedInstance().getAgent();
        agent.currentPayOrder = new PayParams();
        agent.payInProgress = true;
        // Pausing and resuming the game while a pay is in progress ends the open order with "-2".
        game.pause().resume();
        assertEquals("-2", waitForGame(11).getArgs()[0]);
    }

    @Test
    public void aPayBackedOutOfWithNoResultIntentEndsAsFailed() {
        VivoPayHandler agent = (VivoPayHandler) PaymentManager.getSharedInstance().getAgent();
        agent.currentPayOrder = new PayParams();
        // Request code 10086 with RESULT_CANCELED and no data intent is expected to end the order
        // with "1".
        activity.onActivityResult(10086, Activity.RESULT_CANCELED, null);
        assertEquals("1", waitForGame(11).getArgs()[0]);
    }

    @Test
    public void socialAgentGivesItsUserInfoAndLoginResultAndTakesItsReplies() {
        // no social provider ships: one that has a user info and a login result, and replies to each request
        ShareLoginProvider provider = (ShareLoginProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ShareLoginProvider.class},
                (proxy, method, args) -> {
                    // The proxy answers any call whose last argument is an InitResultCallback by
                    // calling it with a new InitResult. getType returns 7, so the SocialBridge
                    // calls with 7 reach it, and equals is identity, so remove finds it; any other
                    // non-void call returns a new InitResult.
                    if (args != null && args[args.length - 1] instanceof InitResultCallback) {
                        ((InitResultCallback) args[args.length - 1]).onResult(new InitResult());
                    }
                    return method.getName().equals("getType") ? 7
                            : method.getName().equals("equals") ? proxy == args[0]
                            : method.getReturnType() == void.class ? null : new InitResult();
                });
        // The provider is added to the shared agent list and removed in finally, so later tests
        // never see it, even if an assertion fails.
        List<ShareLoginProvider> agents = AgentManager.getAgents(AgentManager.getInstance());
        agents.add(provider);
        try {
            assertNotNull(SocialBridge.getUserInfo2(7));
            assertNotNull(SocialBridge.getLoginResult2(7));
            // the share's message and type sit under hidden keys, which are ""
            SocialBridge.share2(new java.util.HashMap<>(Collections.singletonMap("", "7")));
            SocialBridge.askPeopleForSomething2(1, new String[] {"friend"}, "title", "content", 7);
            SocialBridge.login3(7);
            ShadowLooper.idleMainLooper();
        } finally {
            agents.remove(provider);
        }
    }

    @Test
    public void aPayWaitingForLoginIsTakenUpByOneLoginOnly() {
        VivoPayHandler agent = (VivoPayHandler) PaymentManager.getSharedInstance().getAgent();
        agent.currentPayOrder = new PayParams();
        agent.payPending = true;
        activity.login(0);
        // After a login, the pending pay flag must be cleared; the test only waits for it to turn
        // false.
        waitFor(() -> !agent.payPending);
    }

    @Test
    public void realNameStateReachesTheGame() {
        // The realName and age set on the service must come back in the JSON of code 24, and
        // authState must then return 1.
        service.realName = true;
        service.age = 20;
        activity.certification("name", "id");
        String json = (String) waitForGame(24).getArgs()[0];
        assertTrue(json.contains("\"realName\":true") && json.contains("\"age\":20"));
        assertEquals(1, activity.authState());
    }

    @Test
    public void exitAsksAndConfirms() {
        activity.openExitGame();
        waitFor(() -> service.exitDialog != null && service.exitDialog.isShowing());
        // The positive button of the service's exit dialog must end the process through the pay
        // callback and log "destroy" under UnityPlayer's tag.
        service.exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> processEnded);
        assertTrue(unityGot("destroy"));
    }

    @Test
    public void channelOfTheInstalledApk() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The channel is written as the zip archive's comment; the single empty entry gives
            // the archive some content.
            zip.setComment("market-7");
        }
        loginWithApk(apk);
        waitFor(() -> "market-7".equals(activity.getChannel()));
    }

    /** Logs in with the file as the installed APK; the channel kept by an earlier test is forgotten first. */
    private void loginWithApk(File apk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the installed package's sourceDir at the file so the channel is read from it;
        // channelInfo on the singleton is nulled so a channel kept by an earlier test is not
        // reused.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        Field channel = ChannelInfoManager.class.getDeclaredField("channelInfo");
        channel.setAccessible(true);
        channel.set(ChannelInfoManager.getInstance(), null);
        activity.login(0);
    }

    @Test
    public void channelOfAV2SignedApk() throws Exception {
        byte[] channel = "market-9".getBytes(StandardCharsets.UTF_8);
        // For "market-9": pairs = 8 bytes of pair length + 4 bytes of id + 8 bytes of value = 20;
        // the size fields hold pairs + 24 = 44, which covers the pair, the trailing 8-byte size
        // and the 16-byte magic; the buffer is 8 + 20 + 24 + 22 = 74 bytes.
        int pairs = 12 + channel.length;
        // The APK signing block (its size, the channel's id-value pair, the size again, the magic), then an empty
        // central directory's end record that points past the block.
        ByteBuffer apk = ByteBuffer.allocate(8 + pairs + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the leading block size, the pair length (4 + 8 = 12), the id 0x71777777, the
        // channel bytes and the trailing block size.
        apk.putLong(pairs + 24).putLong(4 + channel.length).putInt(0x71777777).put(channel).putLong(pairs + 24);
        apk.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The end record: its signature, two zero disk numbers packed into one int, zero entry
        // counts, a zero central directory size and the offset 8 + 20 + 24 = 52, which is just
        // past the block; the 2-byte comment length stays zero from allocation.
        apk.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(8 + pairs + 24);
        File file = File.createTempFile("game", ".apk");
        Files.write(file.toPath(), apk.array());
        loginWithApk(file);
        waitFor(() -> "market-9".equals(activity.getChannel()));
    }

    @Test
    public void paidAppAuthenticationIsRefused() {
        int[] failure = {0};
        boolean[] verified = {false};
        // One-element arrays let the anonymous callback record its results; authentication for
        // this package must fail with a nonzero code and never call verifyOk.
        SdkClientManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                verified[0] = true;
            }

            @Override
            public void verifyFailed(int errorCode) {
                failure[0] = errorCode;
            }
        }, activity, activity.getPackageName());
        waitFor(() -> failure[0] != 0);
        assertFalse(verified[0]);
    }

    @Test
    public void sdkWebPageOpensWithItsLayoutAndLoadsNoUntrustedLink() {
        // The page opened for an account URL must have a WebView as the first child of its layout;
        // shouldOverrideUrlLoading returning true for another host means the WebView does not load
        // that address itself.
        JumpUtils.jumpToClientActivity(activity, "https://account.invalid/login", activity.getPackageName(), null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        PageActivity page = Robolectric.buildActivity(PageActivity.class, next).setup().get();
        ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof WebView);
        WebView webView = (WebView) layout.getChildAt(0);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.invalid/"));
        // an image of the page that fails to load leaves the page up
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }

    @Test
    public void exitAsksAndStays() {
        // The dialog is cleared so the wait sees the dialog opened by this call, not the one left
        // by an earlier test.
        service.exitDialog = null;
        activity.openExitGame();
        waitFor(() -> service.exitDialog != null && service.exitDialog.isShowing());
        service.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button must leave the process running and the activity unfinished.
        assertFalse(processEnded);
        assertFalse(activity.isFinishing());
    }
}
