/*
 * Checks that openAuth starts AuthDialogActivity, that its button is shown, and that a click on it
 * finishes the dialog.
 */
package com.mm.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.bridge.UnityBridgeActivity;
import com.zm.kbhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogActivityTest {

    @Test
    public void theAuthDialogShowsAndCloses() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Drains whatever the game started during setup, so the following read returns the auth
        // dialog's intent.
        shadowOf(game).getNextStartedActivity();
        game.openAuth();
        AuthDialogActivity auth = Robolectric.buildActivity(AuthDialogActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(auth.findViewById(R.id.v4k).isShown());
        auth.findViewById(R.id.v4k).performClick();
        assertTrue(auth.isFinishing());
    }
}
