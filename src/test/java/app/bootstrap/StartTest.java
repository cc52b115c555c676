package app.bootstrap;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationFromManifestRunsTheBootstrap() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StatsApplication);
        assertSame(app, SdkBootstrap.application);
    }
}
