/*
 * Tests the consent screen at first start. Each game start with no stored choice launches
 * AgreementActivity. Tag 2 accepts: the agreement finishes, the game continues, acceptance is
 * stored, and a later start opens nothing. Tag 3 refuses under strategy 4: both activities finish,
 * nothing is stored, and the next start shows the agreement again. The config singleton's flag is
 * restored after each test.
 */
package com.renvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.game.bridge.UnityBridgeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bootstrap.SdkCore;
import app.config.remote.ConfigAccess;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @After
    public void reset() {
        // ConfigAccess is a singleton, so the strategy chosen by one test would otherwise carry
        // into the next.
        ConfigAccess.getInstance().agreementFlag = -1;
    }

    /**
     * Asserts that the game's next started activity is the agreement, and returns that activity
     * created but not set up.
     */
    private static AgreementActivity agreementStartedBy(UnityBridgeActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        // Its onCreate stops at a hidden colour (Color.parseColor of an empty string), so its buttons' handler is driven directly.
        return Robolectric.buildActivity(AgreementActivity.class, intent).get();
    }

    /**
     * The handler tells its buttons apart by tag, so a bare View carrying the tag is enough to
     * reach the matching branch.
     */
    private static View button(AgreementActivity agreement, int tag) {
        View view = new View(agreement);
        view.setTag(tag);
        return view;
    }

    @Test
    public void acceptedAtFirstStartTheGameGoesOnAndTheChoiceIsKept() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        AgreementActivity agreement = agreementStartedBy(game);
        // Tag 2 is the accepting button.
        agreement.onClick(button(agreement, 2));
        assertTrue(agreement.isFinishing());
        assertFalse(game.isFinishing());
        assertTrue(SdkCore.getSharedInstance().isPrivacyAccepted());

        // A second game start after acceptance starts no activity, so the choice has been kept.
        UnityBridgeActivity next = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void refusedTheGameClosesAndTheAgreementComesBack() {
        ConfigAccess.getInstance().agreementFlag = 4; // the strategy whose refusal closes without a second question
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        AgreementActivity agreement = agreementStartedBy(game);
        // Tag 3 is the refusing button; under strategy 4 one click closes both activities.
        agreement.onClick(button(agreement, 3));
        assertTrue(agreement.isFinishing());
        assertTrue(game.isFinishing());
        assertFalse(SdkCore.getSharedInstance().isPrivacyAccepted());

        // With no acceptance stored, a new game start opens the agreement again.
        UnityBridgeActivity next = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        assertEquals(AgreementActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
