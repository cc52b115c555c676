/*
 * Stores an int and a byte array through PrefsCodec under numeric codes and reads them back,
 * including a byte above 127, written as (byte) 0xfe, to cover signed bytes.
 */
package app.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsCodecTest {

    @Test
    public void valuesComeBackAsStored() {
        PrefsCodec.storeIntByCode(12, 41);
        assertEquals(41, PrefsCodec.loadIntByCode(12));
        byte[] bytes = {1, 2, (byte) 0xfe};
        PrefsCodec.storeBytesByCode(19, bytes);
        assertArrayEquals(bytes, PrefsCodec.loadBytesByCode(19));
    }
}
