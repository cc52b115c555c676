/*
 * Checks the survey flow. openQuestionnaire starts SurveyActivity, whose WebView loads the given
 * URL. The page's answer is fed in directly through the JavaScript bridge object registered on
 * that WebView. The result then reaches the game as a Unity message logged under UnityPlayer.TAG,
 * and as a question result state of 1.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.bridge.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void theSurveysAnswerReachesTheGame() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Drains the activity the game started during setup, so the next read returns the survey's
        // intent.
        shadowOf(game).getNextStartedActivity();
        game.openQuestionnaire("http://127.0.0.1:9/survey");
        Intent intent = shadowOf(game).getNextStartedActivity();
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        // The shadow WebView only records the URL it was asked to load, so nothing is fetched from
        // this address.
        assertEquals("http://127.0.0.1:9/survey", shadowOf(survey.webView).getLastLoadedUrl());

        // The page answers through the JS bridge; the "completed" answer is a hidden string.
        SurveyActivity.SurveyJsBridge bridge = (SurveyActivity.SurveyJsBridge) shadowOf(survey.webView).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 12));
        bridge.showDescription(StringDecoder2.decode(new byte[]{}, 202));
        // Idled so the work the bridge posts to the main looper reaches the game before the
        // checks.
        ShadowLooper.idleMainLooper();
        // Looks for a Unity message whose text ends with ", true)".
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(item -> item.msg.endsWith(", true)")));
        assertEquals(1, game.getQuestionResState());
    }
}
