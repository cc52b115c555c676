/*
 * Fetches a string for a key through gdtadv while declaring LoadException for callers; loading the
 * class reads an int from the hub's priority store.
 */
package ads.sdk.util;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import app.common.text.codec.decoder.StringDecoder;
import yaq.gdtadv;

public class RemoteStringLoader {
    public static String fetchRemoteString(String key) throws LoadException {
        return (String) gdtadv.getobjresult(398, 1, key);
    }

    public static class LoadException extends Exception {
    }

    static {
        AdSdkHub.getInstance().getPriorityStore().getInt(StringDecoder.decode(new byte[]{}, 20), 0);
    }
}
