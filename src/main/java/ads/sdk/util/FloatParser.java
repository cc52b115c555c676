package ads.sdk.util;

/**
 * Utility class to simplify use of {@link Float#parseFloat(String)}.
 */
public class FloatParser {

	/**
	 * Parses the given {@code floatStr} by using {@link Float#parseFloat(String)}.
	 */
	public static float parseFloatOrDefault(String floatStr, float defaultValue) {
		float resultFloat = defaultValue;
		try {
			resultFloat = Float.parseFloat(floatStr);
		} catch (Throwable throwable) {
			// just ignore
		}
		return resultFloat;
	}
}
