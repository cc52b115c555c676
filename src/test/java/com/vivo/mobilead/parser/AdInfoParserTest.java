/*
 * Checks that parseChecked throws RequestException instead of returning when the server answer is
 * unusable, with a distinct error code for each case.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.mobilead.http.RequestException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInfoParserTest {

    @Test
    public void anAnswerWithoutSuccessIsAnError() throws Exception {
        try {
            // An empty JSON object has no success field, and the exception carries code 0.
            new AdInfoParser().parseChecked(new JSONObject());
            fail();
        } catch (RequestException e) {
            assertEquals(0, e.getCode());
        }
    }

    @Test
    public void noAnswerIsAnError() throws Exception {
        try {
            // A null answer gives code 402123, so a caller can tell it apart from an answer
            // without success.
            new AdInfoParser().parseChecked(null);
            fail();
        } catch (RequestException e) {
            assertEquals(402123, e.getCode());
        }
    }
}
