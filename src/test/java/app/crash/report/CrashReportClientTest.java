/*
 * Checks that CrashReportClient.onLogGenerated sends a report to a local CollectorServer. setUp
 * points EventUploader at the collector through a system property, loads AnalyticsAdapter into
 * EventReporter through its private loadPlugin, and then initializes the uploader's helpers. The
 * test expects a posted body that carries the log's tag both as the event and as the tag. tearDown
 * stops the server and clears the property so neither reaches other tests.
 */
package app.crash.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sdk.analytics.AnalyticsAdapter;
import com.talmetec.dispatch.EventReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import analytics.server.CollectorServer;
import app.device.db.EventUploader;

/** A crash log that the crash SDK made goes to the analytics server at once. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportClientTest {
    private CollectorServer collector;

    @Before
    public void setUp() throws Exception {
        collector = new CollectorServer();
        System.setProperty(EventUploader.URL_PROPERTY, collector.url());
        Application app = RuntimeEnvironment.getApplication();
        // the analytics provider, as the asset plugin list would name it (its tag name is a hidden string)
        Method load = EventReporter.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        load.setAccessible(true);
        load.invoke(EventReporter.getInstance(), AnalyticsAdapter.class.getName(), app);
        EventUploader.getInstance().initHelpers(app);
    }

    @After
    public void tearDown() {
        collector.stop();
        System.clearProperty(EventUploader.URL_PROPERTY);
    }

    @Test
    public void crashLogIsReported() throws Exception {
        // The file is never written; only its path and the tag "java_crash" are handed to the
        // client.
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash.log");
        new CrashReportClient().onLogGenerated(log, "java_crash");

        // Waits on the collector for the next body it receives, passing 10000 as the wait.
        String body = collector.next(10000);
        assertNotNull(body);
        assertTrue(body, body.contains("\"event\":\"java_crash\""));
        assertTrue(body, body.contains("\"tag\":\"java_crash\""));
    }
}
