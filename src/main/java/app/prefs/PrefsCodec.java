/*
 * Maps small integer codes to preference slots in PrefsStore2. Each code picks a key string that
 * StringDecoder or StringDecoder2 produces from an empty byte array and a number, and the value is
 * written or read under that key. Ints go through putInt and getInt. Byte arrays are turned into
 * hex text with Utils.bytesToHex before saving and back into bytes with Utils.hexStringToBytes
 * after loading.
 */
package app.prefs;

import android.content.Context;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import app.assets.secure.PrefsStore2;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Stores ints and hex-encoded byte arrays in preferences under keys selected
 * by a numeric code; unknown codes are ignored.
 */
final public class PrefsCodec {

	/**
	 * Takes no action, so nothing has to be called before the other static methods.
	 */
	public static void init(Context context) {

	}

	/**
	 * Only codes 12 and 23 write anything; any other code returns without touching preferences.
	 */
	public static void storeIntByCode(int code, int value) {
		switch (code) {

			case 12: {
				PrefsStore2.putInt(StringDecoder.decode(new byte[] {}, 42), value);
				break;
			}
			case 23: {
				PrefsStore2.putInt(StringDecoder.decode(new byte[] {}, 22), value);
				break;
			}

		}
	}

	public static int loadIntByCode(int code) {
		// Stays 0 for an unknown code and for a missing key, because 0 is the default passed to
		// getInt. It also stays 0 when the lookup throws, since the exception is only printed.
		int ret = 0;
		try {
			switch (code) {

				case 12: {
					ret = PrefsStore2.getInt(StringDecoder.decode(new byte[] {}, 196), 0);
					break;
				}
				case 23: {
					ret = PrefsStore2.getInt(StringDecoder.decode(new byte[] {}, 161), 0);
					break;
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	public static void storeBytesByCode(int code, byte[] value) {
		switch (code) {

			case 19: {
				PrefsStore2.putString(StringDecoder.decode(new byte[] {}, 107),
						Utils.bytesToHex(value));
				break;
			}

			case 20: {
				PrefsStore2.putString(StringDecoder.decode(new byte[] {}, 3),
						Utils.bytesToHex(value));
				break;
			}

			case 21: {
				PrefsStore2.putString(StringDecoder.decode(new byte[] {}, 68),
						Utils.bytesToHex(value));
				break;
			}

			case 22: {
				PrefsStore2.putString(StringDecoder2.decode(new byte[] {}, 229),
						Utils.bytesToHex(value));
				break;
			}

			case 24: {
				PrefsStore2.putString(StringDecoder2.decode(new byte[] {}, 77),
						Utils.bytesToHex(value));
				break;
			}
			case 25: {
				PrefsStore2.putString(StringDecoder.decode(new byte[] {}, 247),
						Utils.bytesToHex(value));
				break;
			}

			// Codes other than 19, 20, 21, 22, 24 and 25 are dropped without a write.
			default:
				return;
		}
	}

	public static byte[] loadBytesByCode(int code) {
		switch (code) {

			case 19:
				// A missing key yields the empty default string, which is what hexStringToBytes
				// then receives.
				return Utils.hexStringToBytes(PrefsStore2.getString(
						StringDecoder.decode(new byte[] {}, 139), ""));
			case 20:
				return Utils.hexStringToBytes(PrefsStore2.getString(
						StringDecoder2.decode(new byte[] {}, 95), ""));
			case 21:
				return Utils.hexStringToBytes(PrefsStore2.getString(
						StringDecoder2.decode(new byte[] {}, 80), ""));
			case 22:
				return Utils.hexStringToBytes(PrefsStore2.getString(
						StringDecoder2.decode(new byte[] {}, 48), ""));
			case 24:
				return Utils.hexStringToBytes(PrefsStore2.getString(
						StringDecoder2.decode(new byte[] {}, 0), ""));
			case 25:
				return Utils.hexStringToBytes(PrefsStore2.getString(
						StringDecoder.decode(new byte[] {}, 63), ""));

		}

		// Unknown codes get a zero-length array rather than null, so callers can test the length
		// instead of checking for null.
		return "".getBytes();
	}

}
