package app.config.remote;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.server.CollectorServer;

/** Log lines queued for upload reach the log server. */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private CollectorServer collector;

    @Before
    public void setUp() throws Exception {
        collector = new CollectorServer();
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    @Test
    public void queuedLogIsPosted() throws Exception {
        LogUploader uploader = LogUploader.create();
        // the server URL the app's config gives under a hidden key
        uploader.mServerUrl = collector.url();
        uploader.enqueue("{\"level\":\"error\",\"msg\":\"boom\"}");

        assertEquals("{\"level\":\"error\",\"msg\":\"boom\"}", collector.next(10000));
    }
}
