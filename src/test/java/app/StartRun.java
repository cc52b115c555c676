/*
 * Starts the game activity under Robolectric, optionally drives it to one named screen, then
 * prints that screen's view tree and the messages logged under UnityPlayer's tag, and renders the
 * screen to a PNG. run builds and idles the activity, openScreen triggers the chosen screen and
 * decides which window to show, and print walks the chosen view tree recursively. The screen name
 * comes from the "screen" system property; when it is empty the game activity's own decor view is
 * used.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.game.bridge.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.launch.AdManager2;
import app.remoteconfig.SplashConfig;

/** The app's start under Robolectric: `mvn -q test -Dtest=StartRun` (not part of the test suite). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Idling the main looper runs the work posted during start-up, so the printed tree and the
        // logged messages hold what the start produced.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            root = openScreen((UnityBridgeActivity) activity, screen);
        }
        System.out.println("== Screen: " + (screen.isEmpty() ? activity.getClass().getName() : screen));
        print(root, "");
        System.out.println("== Messages to Unity:");
        // Messages toward the engine are read back from ShadowLog under UnityPlayer's tag, in the
        // order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println(item.msg);
        }
        // With no real window, the tree is measured and laid out at exactly 480x800 so that it can
        // be drawn; the bitmap has the same size, so nothing is clipped or scaled.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved target/screen.png");
    }

    /** -Dscreen=agreement|update|cdkey|survey|popup|auth|notification opens that screen the way the game reaches it. */
    private static View openScreen(UnityBridgeActivity game, String screen) throws Exception {
        // The intent the game started during setup is popped here, before the switch, so
        // "agreement" gets that intent and the later read for other screens sees only what the
        // chosen case started.
        Intent agreement = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
        switch (screen) {
            case "update":
                // The update case puts an update-info JSON into the splash config's params under
                // AdManager2.UPDATE_INFO, and getVerForNet then works from it.
                SplashConfig.getInstance().params.put(AdManager2.UPDATE_INFO, "{\"url\":\"http://127.0.0.1:9/game.apk\",\"version\":\"2\",\"desc\":\"Faster levels\",\"status\":\"2\"}");
                game.getVerForNet();
                break;
            case "cdkey":
                game.showCdKeyDialog("");
                break;
            case "survey":
                game.openQuestionnaire("about:blank");
                break;
            case "popup":
                game.showTipDialog("Tip", "Double coins tonight");
                break;
            case "auth":
                game.openAuth();
                break;
            case "notification":
                game.notifyNotification(1, "Your energy is full", 0L, 1, new HashMap<>());
                break;
            default:
                break;
        }
        // Two seconds of looper time lets delayed posts, such as a dialog being shown or an
        // activity being started, run before the result is picked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent started = "agreement".equals(screen) ? agreement : org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
        if (started != null) {
            // The started activity is rebuilt from the intent's component class name and set up so
            // that its own window is printed; this requires an explicit component in the intent.
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started).setup().get().getWindow().getDecorView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no started activity, the most recent dialog Robolectric saw is shown, and failing
        // that the game's own window.
        return dialog != null ? dialog.getWindow().getDecorView() : game.getWindow().getDecorView();
    }

    private static void print(View view, String indent) {
        // Prints one line per view, indented two spaces per level of depth, with a TextView's text
        // quoted; both INVISIBLE and GONE views are marked hidden.
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
