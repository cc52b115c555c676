/*
 * Loads XML config text into the SplashConfig singleton and reads it back through RemoteConfig,
 * ConfigProxy and AdManager2's custom switches, all of which answer a key with the same value.
 * Text that is not XML leaves earlier params in place.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.proxy.ConfigProxy;
import app.launch.AdManager2;
import sdk.core.base.config.remote.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void aRemoteConfigIsParsedAndItsValuesAnswered() {
        SplashConfig config = SplashConfig.getInstance();
        config.params.clear();
        // Loads from the application first and then from text, so the readers see the text's
        // values.
        config.load(RuntimeEnvironment.getApplication());
        config.load("<config><survey_url>http://127.0.0.1:1/survey</survey_url><game_notice/></config>");

        assertEquals("http://127.0.0.1:1/survey", RemoteConfig.getInstance().getString("survey_url", "none"));
        assertEquals("http://127.0.0.1:1/survey", ConfigProxy.getDefault().lookup("survey_url"));
        assertEquals("http://127.0.0.1:1/survey", AdManager2.getInstance().getCustomSwitch("survey_url"));
        // game_notice is present but empty, and RemoteConfig gives the default for it just as for
        // a missing key; ConfigProxy answers a missing key with an empty string.
        assertEquals("none", RemoteConfig.getInstance().getString("game_notice", "none"));
        assertEquals("none", RemoteConfig.getInstance().getString("missing", "none"));
        assertEquals("", ConfigProxy.getDefault().lookup("missing"));
    }

    @Test
    public void aConfigThatIsNoXmlChangesNothing() {
        SplashConfig config = SplashConfig.getInstance();
        config.params.clear();
        config.params.put("cdkey_url", "kept");
        config.load("not xml");
        assertEquals("kept", RemoteConfig.getInstance().getString("cdkey_url"));
    }
}
