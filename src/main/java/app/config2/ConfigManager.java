/*
 * Keeps one shared set of string-keyed maps (memoryValues, userData, eventLog) in memory, each
 * mirrored as a JSON object string in PrefsStore2. The load methods merge stored JSON into the
 * maps, and the save methods write a map back only when it has entries. saveEvent appends to the
 * event log, and flushStoredEvents passes each stored entry to EventUploader before blanking the
 * stored string. Besides this, it has gzip helpers, reads an asset that it gunzips and
 * AES-decrypts, reads typed preference values with defaults, checks connectivity, and reshapes
 * event parameters for AnalyticsManager.
 */
package app.config2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.assets.secure.AesCipher;
import app.assets.secure.AssetReader;
import app.assets.secure.HexDigests;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.bootstrap.SdkCore;
import app.device.counter.Counter;
import app.device.db.EventUploader;
import analytics.manager.AnalyticsManager;
import app.strings.StringConstants;
import app.text.AdLogger;

import org.json.JSONObject;

public class ConfigManager {

	/**
	 * Created on the first getInstance call and returned by every later call. Being public, it can
	 * also be read or replaced directly.
	 */
	public static ConfigManager instance;
	/**
	 * Filled by loadMemoryValues and loadFromJson, with values as org.json's get returns them.
	 * saveMemoryValues writes the whole map back as one JSON object.
	 */
	public HashMap<String, Object> memoryValues = new HashMap<String, Object>();
	/**
	 * setUserData replaces its contents, while loadUserData only adds or overwrites keys.
	 */
	public HashMap<String, Object> userData = new HashMap<>();
	public HashMap<String, Object> extraForUploading = new HashMap<>();

	/**
	 * Keys are the event name with the current millisecond time appended, so "open" saved at time
	 * 1000 becomes "open1000". Each value is the parameter map that was saved with it.
	 */
	public HashMap<String, Map<String, Object>> eventLog = new HashMap<String, Map<String, Object>>();

	public static ConfigManager getInstance() {

		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Reads the gzip stream in 1024-byte chunks until read returns -1, then returns the collected
	 * bytes. Non-gzip or null input fails inside the try and makes the method return null instead
	 * of throwing.
	 */
	public static byte[] decompress(byte[] compressed) {

		ByteArrayInputStream inputBuffer = null;
		GZIPInputStream gzipInput = null;
		ByteArrayOutputStream outputBuffer = null;
		byte[] output = null;
		try {
			inputBuffer = new ByteArrayInputStream(compressed);
			gzipInput = new GZIPInputStream(inputBuffer);
			byte[] buffer = new byte[1024];
			int len;
			outputBuffer = new ByteArrayOutputStream();

			while ((len = gzipInput.read(buffer, 0, 1024)) != -1) {
				outputBuffer.write(buffer, 0, len);
			}
			// The result is taken here, so the flush that follows has nothing to affect.
			output = outputBuffer.toByteArray();
			outputBuffer.flush();
		} catch (Throwable ex) {
			try {
				ex.printStackTrace();
				LogUtil.logMessage(AdLogger.StringDecoder.decode(new byte[]{}, 52), AdLogger.StringDecoder2.decodeText(new byte[]{}, 129) + ex);
			} catch (Throwable logError) {
				// logging failed: release the streams and pass the failure on
				try {
					if (outputBuffer != null) {
						outputBuffer.close();
					}

					if (gzipInput != null) {
						gzipInput.close();
					}

					if (inputBuffer != null) {
						inputBuffer.close();
					}
				} catch (Throwable closeError) {
					closeError.printStackTrace();
					LogUtil.logMessage(AdLogger.StringDecoder2.decodeText(new byte[]{}, 93), AdLogger.StringDecoder2.decodeText(new byte[]{}, 3) + closeError);
				}
				throw logError;
			}

			try {
				if (outputBuffer != null) {
					outputBuffer.close();
				}

				if (gzipInput != null) {
					gzipInput.close();
				}

				if (inputBuffer != null) {
					inputBuffer.close();
				}
			} catch (Throwable closeError) {
				closeError.printStackTrace();
				LogUtil.logMessage(AdLogger.StringDecoder.decode(new byte[]{}, 144), AdLogger.StringDecoder.decode(new byte[]{}, 208) + closeError);
			}
			// output is still null unless the failure came after toByteArray.
			return output;
		}

		// Reaching this point means the try finished, so all three streams exist and need no null
		// checks.
		try {
			outputBuffer.close();
			gzipInput.close();
			inputBuffer.close();
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logMessage(AdLogger.StringDecoder.decode(new byte[]{}, 158), AdLogger.StringDecoder2.decodeText(new byte[]{}, 20) + ex);
		}
		return output;
	}


	/**
	 * Encodes text with the platform default charset and gzips it into a buffer sized to the
	 * uncompressed length. Closing gos first writes the gzip trailer, so the bytes must be taken
	 * after that close. Returns null on IOException, but a null text throws.
	 */
	public byte[] compress(String text) {
		ByteArrayOutputStream os = new ByteArrayOutputStream(text.getBytes().length);
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(os);
			gos.write(text.getBytes());
			gos.close();
			byte[] compressed = os.toByteArray();
			os.close();

			return compressed;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when AssetReader says the asset is absent or when opening it fails. The buffer
	 * is sized from available() and filled by one read call. If reading throws after allocation,
	 * the allocated array is still returned.
	 */
	public byte[] readAsset(String assetName, Context context) {

		byte[] rawMeta = null;
		if (AssetReader.assetExists(assetName, context)) {
			InputStream is = null;
			try {
				is = context.getAssets().open(assetName);
				int size = is.available();
				rawMeta = new byte[size];
				is.read(rawMeta);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rawMeta;
	}

	/**
	 * The asset name is the hex digest of the raw device key. The asset bytes are gunzipped,
	 * turned into a String with the default charset, and given with appId to
	 * AesCipher.decryptBase64. Returns an empty string if the asset is missing, and also on any
	 * failure, including decompress returning null.
	 */
	public String decodeAssetValue(String appId) {
		String featureName = HexDigests.digestHex(Utils.getRawDeviceKey());
		String rawData = "";
		try {
			Context context = SdkCore.getSharedInstance().getCurrentContext();
			byte[] data = readAsset(featureName, context);
			if (data != null) {
				byte[] realData = decompress(data);
				rawData = AesCipher.decryptBase64(new String(realData), appId);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logInfo(AdLogger.StringDecoder2.decodeText(new byte[]{}, 212), AdLogger.StringDecoder2.decodeText(new byte[]{}, 129) + ex);
		}

		return rawData;
	}


	/**
	 * Merges the stored JSON into memoryValues without removing existing keys. Because the JSON is
	 * fully parsed before any put, malformed JSON adds nothing.
	 */
	public void loadMemoryValues() {
		try {
			String memoryValues = PrefsStore2.getString(AdLogger.StringDecoder2.decodeText(new byte[]{}, 221), "");
			if (!TextUtils.isEmpty(memoryValues)) {
				LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 181), AdLogger.StringDecoder.decode(new byte[]{}, 206) + memoryValues);
				JSONObject jsonObject = new JSONObject(memoryValues);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					Object itemObject = jsonObject.get(key);
					this.memoryValues.put(key, itemObject);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.logInfo(AdLogger.StringDecoder2.decodeText(new byte[]{}, 12), AdLogger.StringDecoder2.decodeText(new byte[]{}, 26) + e);
		}
	}

	/**
	 * Merges jsonStr into memoryValues and logs each key and value.
	 */
	public void loadFromJson(String jsonStr) {
		LogUtil.logInfo(AdLogger.StringDecoder2.decodeText(new byte[]{}, 192), AdLogger.StringDecoder.decode(new byte[]{}, 206) + jsonStr);
		try {

			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					Object itemObject = jsonObject.get(key);
					this.memoryValues.put(key, itemObject);
					LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 13), AdLogger.StringDecoder.decode(new byte[]{}, 235) + key + AdLogger.StringDecoder.decode(new byte[]{}, 157) + itemObject);
				}
			}
			// This runs even for empty input, so the current map is persisted either way, though
			// saveMemoryValues skips an empty map.
			this.saveMemoryValues();
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 65), AdLogger.StringDecoder2.decodeText(new byte[]{}, 12) + e);
		}
	}


	/**
	 * Each stored entry is parsed into a map and handed to EventUploader along with a type taken
	 * from that map. The stored string is blanked only after every entry succeeds. If one entry
	 * throws, the earlier entries have already been inserted and the stored string stays as it
	 * was.
	 */
	public void flushStoredEvents() {

		try {
			String jsonData = PrefsStore2.getString(AdLogger.StringDecoder.decode(new byte[]{}, 118), "");
			if (!TextUtils.isEmpty(jsonData)) {
				JSONObject jsonObject = new JSONObject(jsonData);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String itemKey = iterator.next();
					// An object value's toString gives its JSON text. Any other value fails to
					// parse in parseJsonToMap and yields an empty map.
					String cache = jsonObject.get(itemKey).toString();
					HashMap<String, Object> data = parseJsonToMap(cache);
					// String.valueOf turns a missing type into the text "null" rather than a null
					// reference.
					String type = String.valueOf(data.get(AdLogger.StringDecoder.decode(new byte[]{}, 122)));

					EventUploader.getInstance().insertFailedEvent(type, new JSONObject(data).toString());
				}
				PrefsStore2.putString(AdLogger.StringDecoder.decode(new byte[]{}, 110), "");
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void recordSessionTime() {
		// Stores wall-clock milliseconds into the shared Counter.
		Counter.getInstance().value = System.currentTimeMillis();
	}

	public void setIntValue(String key, int value) {

		PrefsStore2.putInt(key, value);
	}

	public int getIntervalSeconds() {
		// Falls back to 60 when no value is stored.
		return PrefsStore2.getInt(AdLogger.StringDecoder2.decodeText(new byte[]{}, 194), 60);
	}

	public int getRetryLimit() {
		// Falls back to 30 when no value is stored.
		return PrefsStore2.getInt(AdLogger.StringDecoder.decode(new byte[]{}, 11), 30);
	}

	/**
	 * Read-modify-write under this instance's lock, which only serializes callers that go through
	 * this method. For example, stored 5 plus increment 3 writes and returns 8, and a missing key
	 * starts from 0. The int sum wraps on overflow.
	 */
	public synchronized int incrementCounter(String key, int increment) {
		int newValue = PrefsStore2.getInt(key, 0) + increment;
		PrefsStore2.putInt(key, newValue);
		return newValue;
	}

	/**
	 * When nothing is stored, returns StringConstants.decodedValue without saving it.
	 */
	public String getStoredToken() {
		String res = PrefsStore2.getString(AdLogger.StringDecoder.decode(new byte[]{}, 93), "");
		if (TextUtils.isEmpty(res)) {
			res = StringConstants.decodedValue;
		}
		return res;
	}

	/**
	 * When nothing is stored, computes a fallback with Utils.computeSignature on each call and
	 * does not save it.
	 */
	public String getStoredIdentifier() {
		String res = PrefsStore2.getString(AdLogger.StringDecoder.decode(new byte[]{}, 46), "");
		if (TextUtils.isEmpty(res)) {
			res = Utils.computeSignature(AdLogger.StringDecoder.decode(new byte[]{}, 153), AdLogger.StringDecoder2.decodeText(new byte[]{}, 34));
		}
		return res;
	}

	public boolean isFlagSet() {
		// Defaults to false when the flag was never written.
		return PrefsStore2.getBoolean(AdLogger.StringDecoder2.decodeText(new byte[]{}, 158), false);
	}

	/**
	 * Merges the stored log into eventLog, parsing each value with parseJsonToMap. A value that is
	 * not a JSON object becomes an empty map.
	 */
	public void loadEventLog() {

		try {
			String eventLogJson = PrefsStore2.getString(AdLogger.StringDecoder.decode(new byte[]{}, 99), "");
			if (!TextUtils.isEmpty(eventLogJson)) {
				LogUtil.logInfo(AdLogger.StringDecoder2.decodeText(new byte[]{}, 250), AdLogger.StringDecoder2.decodeText(new byte[]{}, 125) + eventLogJson);
				JSONObject eventLogJsonObject = new JSONObject(eventLogJson);
				Iterator<String> keys = eventLogJsonObject.keys();
				while (keys.hasNext()) {
					String keyName = keys.next();
					String cache = eventLogJsonObject.get(keyName).toString();
					HashMap<String, Object> eventLogItem = parseJsonToMap(cache);
					if (this.eventLog != null) {
						this.eventLog.put(keyName, eventLogItem);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.logInfo(AdLogger.StringDecoder2.decodeText(new byte[]{}, 234), AdLogger.StringDecoder.decode(new byte[]{}, 238) + e);
		}
	}

	/**
	 * Null or empty maps are ignored. Otherwise the entry is added under the timestamped key and
	 * the whole log is rewritten, so the stored JSON grows with each save. Two saves of one name
	 * in the same millisecond share a key, and the later one replaces the earlier.
	 */
	public void saveEvent(String eventName, Map<String, Object> currentValueWithoutToken) {
		try {
			if (currentValueWithoutToken != null && currentValueWithoutToken.size() > 0 && eventLog != null) {
				long ts = System.currentTimeMillis();
				eventLog.put(eventName + ts, currentValueWithoutToken);
				// The JSONObject map constructor also converts the nested parameter maps.
				JSONObject jsonObject = new JSONObject(eventLog);
				PrefsStore2.putString(AdLogger.StringDecoder2.decodeText(new byte[]{}, 144), jsonObject.toString());
			}
			// This line is logged whether or not anything was saved.
			LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 130), AdLogger.StringDecoder.decode(new byte[]{}, 233) + eventName);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shallow conversion: nested objects stay as JSONObject values. A null or unparsable value
	 * returns an empty map.
	 */
	public final HashMap<String, Object> parseJsonToMap(String value) {

		HashMap<String, Object> eve = new HashMap<String, Object>();
		try {
			JSONObject firstChildObj = new JSONObject(value);
			Iterator<String> keys = firstChildObj.keys();
			while (keys.hasNext()) {
				String subKey = keys.next();
				Object subObj = firstChildObj.get(subKey);
				eve.put(subKey, subObj);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return eve;
	}

	/**
	 * Prefers the cached preference value. When it is empty, asks UMConfigure.getUmengZID and
	 * stores a non-empty answer. An empty answer returns "" without caching.
	 */
	public String getUmengZid(Context context) {
		String zidValue = PrefsStore2.getString(AdLogger.StringDecoder.decode(new byte[]{}, 165), "");
		try {
			if (TextUtils.isEmpty(zidValue)) {

				zidValue = UMConfigure.getUmengZID(context);
				if (TextUtils.isEmpty(zidValue)) {
					return "";
				}

				PrefsStore2.putString(AdLogger.StringDecoder2.decodeText(new byte[]{}, 223), zidValue);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return zidValue;
	}

	public String getStoredValue() {
		// Defaults to an empty string.
		return PrefsStore2.getString(AdLogger.StringDecoder2.decodeText(new byte[]{}, 18), "");
	}

	/**
	 * A null or empty map leaves the current userData untouched. Otherwise its entries replace the
	 * current ones and are persisted right away.
	 */
	public void setUserData(Map<String, Object> userData) {
		try {
			if (userData != null && userData.size() > 0) {

				LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 15), AdLogger.StringDecoder.decode(new byte[]{}, 242) + userData);
				if (this.userData != null) {
					this.userData.clear();
					this.userData.putAll(userData);
					saveUserData();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 251), AdLogger.StringDecoder.decode(new byte[]{}, 22) + e);
		}
	}

	/**
	 * Adds stored entries to userData and keeps keys that were already present.
	 */
	public void loadUserData() {
		try {
			String userDataJson = PrefsStore2.getString(AdLogger.StringDecoder2.decodeText(new byte[]{}, 85), "");
			if (!TextUtils.isEmpty(userDataJson)) {
				LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 176), AdLogger.StringDecoder2.decodeText(new byte[]{}, 26) + userDataJson);
				JSONObject userDataJsonObject = new JSONObject(userDataJson);
				Iterator<String> keys = userDataJsonObject.keys();
				while (keys.hasNext()) {
					String keyName = keys.next();
					Object value = userDataJsonObject.get(keyName);
					this.userData.put(keyName, value);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.logInfo(AdLogger.StringDecoder2.decodeText(new byte[]{}, 64), AdLogger.StringDecoder.decode(new byte[]{}, 197) + e);
		}
	}

	/**
	 * An empty map is not written, so after userData is emptied the older stored JSON remains.
	 */
	public void saveUserData() {
		if (userData != null && userData.size() > 0) {
			JSONObject jsonObject = new JSONObject(userData);
			PrefsStore2.putString(AdLogger.StringDecoder2.decodeText(new byte[]{}, 178), jsonObject.toString());
		}
	}


	/**
	 * Same empty-map rule as saveUserData: an empty memoryValues leaves the stored string
	 * unchanged.
	 */
	public void saveMemoryValues() {
		if (memoryValues != null && memoryValues.size() > 0) {
			JSONObject jsonObject = new JSONObject(memoryValues);
			PrefsStore2.putString(AdLogger.StringDecoder.decode(new byte[]{}, 23), jsonObject.toString());
		}
	}

	public int getCounterValue() {
		// Defaults to 1 when unset.
		return PrefsStore2.getInt(AdLogger.StringDecoder.decode(new byte[]{}, 254), 1);
	}

	/**
	 * Returns false when there is no ConnectivityManager or no usable active network. If any
	 * exception is thrown, it returns true.
	 */
	public boolean isNetworkAvailable(Context context) {
		try {

			ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(AdLogger.StringDecoder2.decodeText(new byte[]{}, 128));
			if (manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return (info != null && info.isAvailable());
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.logMessage(AdLogger.StringDecoder2.decodeText(new byte[]{}, 59), AdLogger.StringDecoder2.decodeText(new byte[]{}, 83) + e);
		}
		return true;
	}


	/**
	 * Converts param into a map of objects, then picks the analytics event names from the suffix
	 * bid. The first matching comparison sets bid, and a null param or eventName throws.
	 */
	public void reportEvent(String eventName, HashMap<String, String> param) {
		String bid = "";
		HashMap<String, Object> currentValueWithoutToken = new HashMap<String, Object>();
		// map known event names to their suffix; other events are reported unchanged
		if (eventName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 186))) {
			bid = AdLogger.StringDecoder2.decodeText(new byte[]{}, 199);
		} else if (eventName.equals(AdLogger.StringDecoder2.decodeText(new byte[]{}, 59))) {
			bid = AdLogger.StringDecoder2.decodeText(new byte[]{}, 14);
		} else if (eventName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 92))) {
			bid = AdLogger.StringDecoder2.decodeText(new byte[]{}, 103);
		} else if (eventName.equals(AdLogger.StringDecoder2.decodeText(new byte[]{}, 142))) {
			bid = AdLogger.StringDecoder.decode(new byte[]{}, 15);
		} else if (eventName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 125))) {
			bid = AdLogger.StringDecoder2.decodeText(new byte[]{}, 94);
		} else if (eventName.equals(AdLogger.StringDecoder2.decodeText(new byte[]{}, 203))) {
			bid = AdLogger.StringDecoder.decode(new byte[]{}, 152);
		}

		// One key is always dropped from the copied parameters.
		for (String key : param.keySet()) {
			if (AdLogger.StringDecoder.decode(new byte[]{}, 143).equals(key)) {
				continue;
			}
			String value = param.get(key);
			// Values whose keys contain the marker become Integers when they parse, so "12"
			// becomes 12. NumberFormatException keeps text such as "1.5" unchanged.
			if (key.contains(AdLogger.StringDecoder2.decodeText(new byte[]{}, 248)) && !TextUtils.isEmpty(value)) {
				try {
					currentValueWithoutToken.put(key, Integer.valueOf(value));
				} catch (Exception ex) {
					currentValueWithoutToken.put(key, value);
				}
			} else {
				currentValueWithoutToken.put(key, value);
			}
		}

		// A known event records one extra event for three specific names, then always records the
		// composed eventId. Missing param values join into the names as "null".
		if (bid.length() > 0) {

			if (eventName.equals(AdLogger.StringDecoder2.decodeText(new byte[]{}, 215))
					|| eventName.equals(AdLogger.StringDecoder2.decodeText(new byte[]{}, 175))
					|| eventName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 156))) {
				AnalyticsManager.getInstance().recordEvent(
						AdLogger.StringDecoder2.decodeText(new byte[]{}, 16) + param.get(AdLogger.StringDecoder2.decodeText(new byte[]{}, 13))
								+ AdLogger.StringDecoder2.decodeText(new byte[]{}, 219) + bid, currentValueWithoutToken);
			}
			String t = param.get(AdLogger.StringDecoder.decode(new byte[]{}, 152));
			// When bid contains the given substring, this fixed value replaces the t taken from
			// param.
			if (bid.contains(AdLogger.StringDecoder.decode(new byte[]{}, 165))) {
				t = AdLogger.StringDecoder.decode(new byte[]{}, 4);
			}
			String eventId = AdLogger.StringDecoder2.decodeText(new byte[]{}, 80) + param.get(AdLogger.StringDecoder.decode(new byte[]{}, 178)) + AdLogger.StringDecoder.decode(new byte[]{}, 34) + t + AdLogger.StringDecoder2.decodeText(new byte[]{}, 34) + bid;
			AnalyticsManager.getInstance().recordEvent(eventId, currentValueWithoutToken);

		} else {
			// Names with no mapped suffix are recorded as given, with the converted parameters.
			AnalyticsManager.getInstance().recordEvent(eventName, currentValueWithoutToken);
		}

	}
}
