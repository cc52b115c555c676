/*
 * Singleton keeping an atomic pending counter that is compared against an integer threshold,
 * alongside state flags and two static encoded strings decoded in the constructor. getInstance
 * builds the one instance under a class lock. increment bumps the counter and reports an event
 * once the count reaches the threshold, and isCountReached answers the same comparison. reset sets
 * the count back to zero, and stats go through the shared AdSdkHub instance.
 */
package ads.sdk.util;

import android.os.Build;
import android.util.Base64;

import ads.sdk.Charsets;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import ads.sdk.core.impl.base.manager.AdSdkHub;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton holding a pending counter that is checked against a threshold.
 */
public class ConfigManager {
	static {
		AdSdkHub.getInstance().getStats().record(StringDecoder2.AdStringDecoder(new byte[] {}, 247), StringDecoder2.AdStringDecoder(new byte[] {}, 184));
		// Class initialization always ends with a NullPointerException.
		if (true) {
			throw null;
		}
	}
	/**
	 * Written only under the class lock in getInstance; volatile so the unlocked first check sees
	 * a fully built instance.
	 */
	public static volatile ConfigManager instance;
	public volatile boolean initialized = false;
	public final AtomicInteger pendingCount = new AtomicInteger(0);
	/**
	 * Starts at -1, and isCountReached takes its early branch while the value is negative.
	 */
	public int threshold = -1;
	public volatile int state = -1;
	public volatile int retryState = -1;
	public static String encodedAppName = "";
	public static String encodedSecret = "";
	public static volatile String[] stringTable;

	public ConfigManager() {
		try {
			final Charset charset = Charsets.CharsetConstants;
			// The static fields are overwritten in place with their URL-safe, unwrapped Base64
			// decoding, read as text in the shared charset.
			encodedAppName = new String(Base64.decode(encodedAppName, Base64.URL_SAFE | Base64.NO_WRAP), charset);
			encodedSecret = new String(Base64.decode(encodedSecret, Base64.URL_SAFE | Base64.NO_WRAP), charset);
			if (stringTable != null) {
				return;
			}
			AdSdkHub.getInstance().getStats().record(StringDecoder.decode(new byte[] {}, 202), StringDecoder2.AdStringDecoder(new byte[] {}, 98));
		} catch (Exception e) {
			return;
		}
		throw null;
	}

	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}
		return instance;
	}

	public final boolean checkIntegrity() {
		incrementState();
		throw null;
	}

	public boolean isReady() {
		incrementState();
		throw null;
	}

	public int incrementState() {
		AdSdkHub.getInstance().getStats().count(StringDecoder.decode(new byte[] {}, 2), 0);
		throw null;
	}

	public void reset() {
		pendingCount.set(0);
	}

	public String logValue(String value) {
		if (Build.VERSION.SDK_INT >= 31) {
			this.checkIntegrity();
			throw null;
		}
		final String sec = StringDecoder.decode(new byte[] {}, 58);
		AdLogger.logPair(StringDecoder.decode(new byte[] {}, 47), sec + value);
		return value;
	}

	public boolean isCountReached() {
		if (threshold < 0) {
			AdSdkHub.getInstance().getStats().count(StringDecoder2.AdStringDecoder(new byte[] {}, 51), 3);
			throw null;
		}
		return pendingCount.get() >= threshold;
	}

	public boolean isAllowed(String hubHashValue) {
		if (!isCountReached()) {
			this.checkIntegrity();
			throw null;
		}
		return false;
	}

	public void increment() {
		// incrementAndGet returns the new count. With threshold 3, the report fires on the third
		// call and on every later one; with the default -1, even the first call reports.
		if (pendingCount.incrementAndGet() >= threshold) {
			EventReporter.report(9130064);
		}
	}

	public boolean verifyState() {
		incrementState();
		throw null;
	}

	public boolean isInitialized() {
		return initialized;
	}

}
