/*
 * Detects whether the current network shows signs of a captive portal by sending an HTTP request
 * to a probe URL and inspecting the response. The outcome is cached together with an identifier
 * for the network: the Wi-Fi SSID, or else the digits of the SIM operator code. The two singletons
 * differ only in mode, which decides whether probing is limited to connected Wi-Fi and is also
 * handed to the connection factory. checkAsync marks the instance running and runs checkNetwork,
 * either on a handler thread or inline; probePortal then loops openConnection and checkResponse,
 * restarting on redirects and timeouts. isOnline reuses a cached failure for the same network;
 * otherwise it starts a check and waits on lock for up to five seconds.
 */
package com.vivo.ic.dm.netcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.handler.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Probes a configured URL over the current network and caches the result
 * together with the identifier (Wi-Fi SSID or SIM operator code) of that network.
 */
public class CaptivePortalChecker {
    /**
     * Applied to both the connect and the read step in openConnection, so one attempt can take
     * about 12 s before timing out.
     */
    private static final int TIMEOUT_MS = 6 * 1000;
    /**
     * Redirect hops followed per probe; once this is reached, a further 3xx response ends the
     * probe with false instead of restarting it.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Limit on timeouts, but retryCount also counts redirects: two redirects followed by one
     * timeout already reach 3 and stop the probe.
     */
    private static final int MAX_RETRIES = 3;

    public static final String TAG = StringDecoder.decode(new byte[]{}, 152);
    private static final String LOG_PREFIX = StringDecoder2.decode(new byte[]{}, 106);
    private static final String PROBE_KEY = StringDecoder2.decode(new byte[]{}, 145);

    /**
     * Monitor that isOnline waits on and that the check runnable notifies after publishing state
     * and ssid.
     */
    private final Object lock = new Object();
    /**
     * Null means not yet resolved; checkNetwork fills it from configuration and uses an empty
     * string to mark that no probe is configured, so later checks return false at once.
     */
    public String probeUrl = null;
    private static final int MAX_OPERATOR_DIGITS = 6;
    public static final int STATE_IDLE = 0;
    /**
     * Alias of STATE_IDLE that checkOnce uses to mean no check has been started yet.
     */
    private static final int STATE_NONE = STATE_IDLE;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;
    /**
     * Regexes compiled case-insensitively against every 200/204 body; the first one that finds a
     * match marks a portal.
     */
    private static final String[] PORTAL_PATTERNS = new String[]{};
    private static CaptivePortalChecker sInstance = null;
    private static CaptivePortalChecker sAltInstance = null;
    /**
     * Volatile so callers can read the latest result without holding lock; checkAsync moves it
     * from IDLE to RUNNING, and the runnable then sets SUCCESS or FAILED; nothing shown resets it
     * to IDLE.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Network identifier recorded when the last check finished; isOnline compares it with the
     * current one.
     */
    private String ssid = null;
    /**
     * 1 for getInstance and 2 for getAltInstance; passed as checkMode to checkNetwork and to
     * ConnectionFactory.
     */
    private int mode;

    /**
     * Presets probeUrl to a fixed value unless the system property read here equals a specific
     * value; in that case probeUrl stays null and is resolved from configuration later.
     */
    private CaptivePortalChecker(int mode) {
        this.mode = mode;
        String fp = readSystemProperty(StringDecoder2.decode(new byte[]{}, 148),
                StringDecoder.decode(new byte[]{}, 64));
        if (!fp.equals(StringDecoder2.decode(new byte[]{}, 163))) {
            probeUrl = StringDecoder.decode(new byte[]{}, 191);
        }
    }


    /**
     * Starts a check only while state is still idle; once any check has started, even one that
     * failed, further calls do nothing.
     */
    public void checkOnce(Context context) {
        if (state != STATE_NONE) {
            return;
        }

        checkAsync(context);
    }

    /**
     * Returns false without probing until DownloadManager is initialised. A cached FAILED result
     * for the same identifier returns false immediately, while a new network, a cached SUCCESS or
     * no cached identifier triggers a fresh check.
     */
    public boolean isOnline(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String ssid = getNetworkIdentifier(context);

        if (this.ssid == null || !(this.ssid.equals(ssid) && state == STATE_FAILED)) {
            checkAsync(context);
            // If checkAsync ran inline, the state is already final and the wait is skipped; if it
            // posted to a handler, this waits up to 5 s, and a check still running after that
            // reports false.
            synchronized (lock) {
                if (state != STATE_FAILED && state != STATE_SUCCESS) {
                    try {
                        lock.wait(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return state == STATE_SUCCESS;
    }

    /**
     * Lazily creates the mode-1 instance, locking on the class so that concurrent first calls
     * construct it only once.
     */
    public static CaptivePortalChecker getInstance() {
        if (sInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (sInstance == null) {
                    sInstance = new CaptivePortalChecker(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Same as getInstance but for mode 2, which probes on any network type; both methods share the
     * class lock.
     */
    public static CaptivePortalChecker getAltInstance() {
        if (sAltInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (sAltInstance == null) {
                    sAltInstance = new CaptivePortalChecker(2);
                }
            }
        }
        return sAltInstance;
    }

    /**
     * Prefers the Wi-Fi SSID; a null or empty SSID, from being off Wi-Fi or from a failed lookup,
     * falls back to the SIM operator code.
     */
    private String getNetworkIdentifier(final Context context) {
        String ssid = getWifiSsid(context);
        return TextUtils.isEmpty(ssid) ? getSimOperatorCode(context) : ssid;
    }

    /**
     * Returns null for a null context or an unexpected exception, and "0" when there is no
     * telephony service or the operator string is shorter than five characters.
     */
    private String getSimOperatorCode(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{112, 115, 54, 104,
                            122, 54, 111, 61, 10}, 214));
            if (telephonyManager == null) {
                return String.valueOf(STATE_IDLE);
            }

            String operator = telephonyManager.getSimOperator();
            if (operator == null || operator.length() < 5) {
                return String.valueOf(STATE_IDLE);
            }

            // Keeps the first run of digits within the first six characters: "46000" gives
            // "46000", "3102605" is cut to "310260", and "ab12c" skips the letters, collects "12"
            // and stops at "c".
            StringBuilder operatorCode = new StringBuilder();
            try {
                int length = operator.length();
                if (length > MAX_OPERATOR_DIGITS) {
                    length = MAX_OPERATOR_DIGITS;
                }
                for (int i = 0; i < length; i++) {
                    char c = operator.charAt(i);
                    if (Character.isDigit(c)) {
                        operatorCode.append(operator.charAt(i));
                    } else {
                        if (operatorCode.length() > 0) {
                            break;
                        }
                    }
                }
                return operatorCode.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(STATE_IDLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi, exactly as WifiManager reports it; a
     * missing service, missing info or any exception gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(
                            StringDecoder.decode(new byte[]{}, 148));
            if (cm == null) {
                return null;
            }

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || ConnectivityManager.TYPE_WIFI != info.getType()) {
                return null;
            }

            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(
                    new byte[]{}, 155));
            if (wm == null) {
                return null;
            }

            WifiInfo wi = wm.getConnectionInfo();
            if (wi == null) {
                return null;
            }

            String ssid = wi.getSSID();
            return ssid;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves probeUrl on first use by wrapping the configured value between a fixed prefix and a
     * fixed suffix; a missing value leaves it empty for good.
     */
    private boolean checkNetwork(Context context, int checkMode) {
        if (probeUrl == null) {
            String probeFn = ConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{}, 110), null);
            if (probeFn == null) {
                probeUrl = "";
            } else {
                probeUrl = StringDecoder2.decode(new byte[]{}, 114) + probeFn
                        + StringDecoder.decode(new byte[]{}, 2);
            }
        }

        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }

        // Mode 2 probes on any network; other modes return false on mobile data and probe only a
        // connected Wi-Fi network.
        if (2 == checkMode) {
            return probePortal(checkMode);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecoder2.decode(new byte[]{}, 19));
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED
                    && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return probePortal(checkMode);
            }
            return false;
        }
    }

    /**
     * Looks up a static string getter by reflection and calls it with key; any Throwable, or a
     * null or empty result, yields defValue.
     */
    private static String readSystemProperty(final String key, final String defValue) {
        String val = defValue;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 162));
            Method getMethod = null;
            getMethod = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 218), String.class);
            val = (String) getMethod.invoke(null, key);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (val == null || val.length() == 0) {
            val = defValue;
        }
        return val;
    }

    /**
     * Returns true only when checkResponse flagged a portal. The loop is capped at MAX_RETRIES + 7
     * = 10 iterations, with redirects and timeouts counted together.
     */
    private boolean probePortal(int checkMode) {
        int state = 0;
        boolean hasCaptivePortal = false;
        HttpURLConnection con = null;
        int retryCount = 0;
        RedirectState redirectState = new RedirectState();
        redirectState.currentUrl = redirectState.originalUrl = probeUrl;
        // Redirects and timeouts restart the request; other failures end the probe.
        while (state == 0 && retryCount < MAX_RETRIES + 7) {
            try {
                con = openConnection(redirectState.currentUrl, checkMode);
                // A null connection from the factory ends the probe at once, without retrying.
                if (con == null) {
                    return false;
                }

                hasCaptivePortal = checkResponse(redirectState, con);
                state = 1;
            } catch (RedirectException e) {
                LogUtil.info(StringDecoder2.decode(new byte[]{}, 50),
                        StringDecoder2.decode(new byte[]{}, 239) + retryCount);
                retryCount++;
            } catch (SocketTimeoutException e) {
                LogUtil.info(StringDecoder2.decode(new byte[]{}, 245),
                        StringDecoder.decode(new byte[]{}, 19) + retryCount);
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    state = 1;
                    hasCaptivePortal = false;
                }
            } catch (Exception e) {
                LogUtil.info(StringDecoder2.decode(new byte[]{}, 189),
                        StringDecoder2.decode(new byte[]{}, 178) + e);
                e.printStackTrace();
                state = 1;
            } finally {
                // Disconnects each attempt, including one cut short by a redirect, before the next
                // iteration reassigns con.
                if (con != null) {
                    con.disconnect();
                }
            }
        }
        LogUtil.info(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 9) +
                hasCaptivePortal + StringDecoder.decode(new byte[]{}, 166) + mode);
        return hasCaptivePortal;
    }

    /**
     * Builds a fresh connection for each attempt, with 6 s connect and read timeouts and two fixed
     * request headers; returns null when the factory supplies none.
     */
    private HttpURLConnection openConnection(String url, int checkMode) throws IOException {
        HttpURLConnection con = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(new URL(url), null, checkMode);
        if (con == null) {
            return null;
        }

        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        con.setRequestProperty(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{},
                187));
        con.setRequestProperty(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 82));
        con.setDoOutput(true);
        con.setDoInput(true);
        return con;
    }

    /**
     * Maps the response to a verdict. A 200 or 204 whose body matches a PORTAL_PATTERNS entry
     * gives true, as does an unverified TLS peer. A redirect restarts through followRedirect.
     * Every other code or IOException gives false.
     */
    private boolean checkResponse(RedirectState redirectState, HttpURLConnection con) throws RedirectException {
        boolean hasCaptivePortal = false;
        InputStream in = null;
        BufferedReader bufferedReader = null;
        try {
            int responseCode = con.getResponseCode();
            LogUtil.d(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 111) + responseCode);
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                hasCaptivePortal = false;
                in = con.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in, StringDecoder.decode(new byte[]{}, 231)));
                StringBuilder stringBuilder = new StringBuilder();
                String inputString;
                // readLine drops line terminators, so the patterns see the whole body as one
                // joined line.
                while ((inputString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(inputString);
                }
                String s = stringBuilder.toString();
                LogUtil.d(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{},
                        87) + s);
                if (!TextUtils.isEmpty(s)) {
                    boolean foundPortal = false;
                    for (String pattern : PORTAL_PATTERNS) {
                        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(s);
                        if (m.find()) {
                            LogUtil.d(StringDecoder2.decode(new byte[]{},
                                    194), StringDecoder2.decode(new byte[]{}, 41) + m.group());
                            foundPortal = true;
                            break;
                        }
                    }
                    if (foundPortal) {
                        hasCaptivePortal = true;
                    }
                }
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == 307) {
                followRedirect(redirectState, con, responseCode);
            }
        } catch (final SSLPeerUnverifiedException e) {
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 46),
                    StringDecoder2.decode(new byte[]{}, 152) + e);
            hasCaptivePortal = true;
        } catch (IOException e) {
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 15),
                    StringDecoder2.decode(new byte[]{}, 210) + e);
            e.printStackTrace();
        } finally {
            // The stream and the reader are closed separately, and each close failure is only
            // printed, so one failure does not skip the other close.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hasCaptivePortal;
    }

    /**
     * Resolves Location against originalUrl, not currentUrl: with an original path /x/p, Location
     * /y becomes /y and Location z becomes /x/z on the same host. On success it counts the hop,
     * stores the target and throws RedirectException so that probePortal reopens.
     */
    private void followRedirect(RedirectState redirectState, HttpURLConnection con, int responseCode) throws RedirectException {
        String code = responseCode + "";
        LogUtil.info(StringDecoder.decode(new byte[]{}, 224),
                StringDecoder2.decode(new byte[]{}, 110) + code);
        // At the limit the redirect is ignored, and the caller treats the response as showing no
        // portal.
        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String location = con.getHeaderField(StringDecoder2.decode(new byte[]{}, 245));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        LogUtil.d(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 225) + location);
        try {
            URI base = new URI(redirectState.originalUrl);
            location = base.resolve(new URI(location)).toString();
        } catch (URISyntaxException e) {
            LogUtil.d(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 26) + location
                    + StringDecoder.decode(new byte[]{}, 149) + redirectState.originalUrl);
            return;
        }
        ++redirectState.redirectCount;
        redirectState.currentUrl = location;
        throw new RedirectException();//restart to request a new page
    }

    /**
     * Does nothing before DownloadManager is initialised or while a check is running. State is set
     * to RUNNING before the work is scheduled, so callers arriving in the meantime see it.
     */
    public void checkAsync(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }

        if (state == STATE_RUNNING) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 30) + mode);
            return;
        }

        state = STATE_RUNNING;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                // checkNetwork returns the portal verdict from probePortal, or false when no probe
                // runs, so SUCCESS is set exactly when a portal was reported.
                success = checkNetwork(context, mode);
                synchronized (lock) {
                    state = success ? STATE_SUCCESS : STATE_FAILED;
                    // The identifier is read after the probe, so the result is tied to whatever
                    // network is active when the probe ends; notifyAll then wakes every thread
                    // waiting in isOnline.
                    ssid = getNetworkIdentifier(context);
                    LogUtil.info(StringDecoder.decode(new byte[]{},
                            64), StringDecoder2.decode(new byte[]{}, 15) + ssid
                            + StringDecoder2.decode(new byte[]{}, 41) + state);
                    lock.notifyAll();
                }
            }
        };

        // From the main looper the probe is posted to HandlerManager so its network I/O stays off
        // the main thread; from any other thread it runs inline and blocks the caller until it
        // ends.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerManager.getInstance().post2(r, StringDecoder.decode(new byte[]{},
                    228));
        } else {
            r.run();
        }
    }

    /** Thrown to restart the probe with the redirect target. */
    public static class RedirectException extends Throwable {
    }

    /**
     * Mutable state carried across the attempts of one probe: redirectCount grows with each
     * followed hop, currentUrl is the next URL to open, and originalUrl stays the probe URL used
     * as the base for resolving Location.
     */
    public static class RedirectState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

    }

}
