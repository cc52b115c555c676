/*
 * Checks that mapStatus turns download status codes into the numbers used for the button states.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileUtilsTest {

    @Test
    public void downloadStatusesMapToTheButtonStates() {
        // For example 190 maps to 8, 192 to 3, 193 to 2 and 200 to 4, while 1 stays 1.
        assertEquals(1, DownloadFileUtils.mapStatus(1));
        assertEquals(8, DownloadFileUtils.mapStatus(190));
        assertEquals(3, DownloadFileUtils.mapStatus(192));
        assertEquals(2, DownloadFileUtils.mapStatus(193));
        assertEquals(4, DownloadFileUtils.mapStatus(200));
        assertEquals(5, DownloadFileUtils.mapStatus(491));
    }
}
