/*
 * Reuses AccountPayJobsTest's fixture, including its activity, account service and wait helpers,
 * after loading an XML config with a privacy URL and screen_orientation 0. It checks that the
 * privacy page opens, that orientation 0 turns both the game and its tip popup landscape, that
 * login sets the login state, and that a paid order kept across a simulated restart is still
 * delivered. ShadowSdkSelfCheck is installed over the SDK's self-check package.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.milelia.activity.PopupActivity;
import com.pay.vivo.VivoPayHandler;
import com.vivo.unionsdk.check.ShadowSdkSelfCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.config.remote.ConfigAccess;
import app.dialog.OrderManager;
import app.dialog.PaymentManager;
import app.remoteconfig.SplashConfig;

/** The config's values, the login state and the kept orders as the game meets them (the account service of AccountPayJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSelfCheck.class, instrumentedPackages = "com.vivo.unionsdk.check")
public class ConfigValuesTest {
    /**
     * Compared as a parsed Uri against the data of the intent the game starts.
     */
    private static final String PRIVACY = "https://127.0.0.1:1/privacy";
    /**
     * A plain instance whose setUp and tearDown are called by hand here, because JUnit runs only
     * this class's own hooks.
     */
    private final AccountPayJobsTest jobs = new AccountPayJobsTest();

    @Before
    public void setUp() {
        // Loaded before jobs.setUp so the activity built there already sees landscape and the
        // privacy URL.
        SplashConfig.getInstance().load("<config><privacy_policy_url>" + PRIVACY + "</privacy_policy_url>"
                + "<screen_orientation>0</screen_orientation></config>");
        jobs.setUp();
        // Drains every intent started during setUp, so later getNextStartedActivity calls see only
        // what the test itself starts.
        while (shadowOf(jobs.activity).getNextStartedActivity() != null) {
            // the pages that the start opened
        }
    }

    @After
    public void tearDown() {
        jobs.tearDown();
        // These values live in singletons that outlive the test, so they are reset here and the
        // next test does not inherit landscape, the URL or a logged-in state.
        SplashConfig.getInstance().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        ConfigAccess.get().privacyPolicyUrl = "";
        ConfigAccess.get().state = 0;
    }

    @Test
    public void thePrivacyPolicyOfTheConfigOpens() {
        jobs.activity.openPrivacyPolicy();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse(PRIVACY), shadowOf(jobs.activity).getNextStartedActivity().getData());
    }

    @Test
    public void aLandscapeConfigTurnsTheGameAndItsTipLandscape() {
        // Config value 0 comes out as SCREEN_ORIENTATION_LANDSCAPE, whose platform value is also
        // 0.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, jobs.activity.getRequestedOrientation());
        jobs.activity.showTipDialog("Tip", "Double coins tonight");
        ShadowLooper.idleMainLooper();
        // The tip opens as a PopupActivity; building it from the started intent shows that it
        // takes landscape too and fills the window width.
        PopupActivity tip = Robolectric.buildActivity(PopupActivity.class, shadowOf(jobs.activity).getNextStartedActivity()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tip.getRequestedOrientation());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, tip.getWindow().getAttributes().width);
    }

    @Test
    public void aLoginSetsTheLoginStateAndThePayAgentKnowsTheGameScreen() {
        // After login answers under code 0 the shared state reads 1, and the pay agent does not
        // treat the game activity as foreign.
        jobs.activity.login(0);
        jobs.waitForGame(0);
        assertEquals(1, ConfigAccess.get().getState());
        assertFalse(((VivoPayHandler) PaymentManager.getSharedInstance().getAgent()).isForeignActivity(jobs.activity));
    }

    @Test
    public void aPaidOrderKeptBeforeARestartIsDeliveredAfterIt() {
        // The account service reports payments as paid, so payThroughAgent(600) ends in a held
        // order whose answer comes under code 11.
        AccountPayJobsTest.service.paid = true;
        jobs.activity.login(0);
        jobs.waitForGame(0);
        jobs.payThroughAgent(600);
        jobs.waitForGame(11);
        // The transNo of the first held order keys the rest of the test.
        String transNo = AccountPayJobsTest.service.heldOrders.get(0).optString("transNo");
        // a restart: the orders in memory are gone (their key is hidden, "" here), the stored ones stay
        OrderManager.getInstance().removeOrderItem("", transNo);
        // With the in-memory entry removed, the stored copy still lists the order as unshipped;
        // consuming it clears it at the service first and then from this list.
        assertTrue(jobs.activity.getUnshippedOrderList().contains(transNo));
        jobs.activity.consumePayOrder(transNo);
        AccountPayJobsTest.waitFor(() -> AccountPayJobsTest.service.heldOrders.isEmpty());
        assertFalse(jobs.activity.getUnshippedOrderList().contains(transNo));
    }
}
