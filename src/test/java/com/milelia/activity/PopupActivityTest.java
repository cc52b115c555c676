/*
 * Checks that the game's tip dialog starts PopupActivity, that the popup shows the message text,
 * and that its button closes it.
 */
package com.milelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.game.bridge.UnityBridgeActivity;
import com.zm.kbhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    @Test
    public void theTipShowsAndCloses() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Drains any activity the game started during setup, so the next read returns the popup's
        // intent.
        shadowOf(game).getNextStartedActivity();
        game.showTipDialog("Tip", "Double coins tonight");
        // The popup is started through the main looper, so the looper is idled before the intent
        // is read.
        ShadowLooper.idleMainLooper();
        // Built from the captured intent so the popup receives the extras that carry the message.
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Double coins tonight", ((TextView) popup.findViewById(R.id.s8b)).getText().toString());
        popup.findViewById(R.id.sm3).performClick();
        assertTrue(popup.isFinishing());
    }
}
