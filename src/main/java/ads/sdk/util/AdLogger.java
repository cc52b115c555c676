/*
 * Static logging entry points whose bodies are all empty, so every call returns without output.
 * The short helpers route into a few base methods: debug, info and warn go to logMessage, log goes
 * through logTagged, the three-argument debug goes to logFormatted, and the error overloads go to
 * logError or logTaggedError.
 */
package ads.sdk.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Static logging facade. All methods are no-ops.
 */
public class AdLogger {

	static {
		new ReentrantReadWriteLock();
	}

	public static void logMessage(final String message) {
	}

	public static void logError(final String message, final Throwable error) {
	}

	public static void logTagged(final String tag, final String message) {
		// Passes null as the throwable so the tagged form shares the tagged-error path.
		logTaggedError(tag, message, null);
	}

	public static void logTaggedError(final String tag, final String message, final Throwable error) {
	}

	public static void logFormatted(final String prefix, final String format, final Object... args) {
	}

	public static void logVarargs(final String format, final Object... args) {
	}

	public static void logPair(final String key, final String value) {
	}

	public static void debug(final String message) {
		logMessage(message);
	}

	public static void info(final String message) {
		logMessage(message);
	}

	public static void log(final String tag, final String message) {
		logTagged(tag, message);
	}

	public static void debug(final String tag, final String message, final String value) {
		logFormatted(tag, message, value);
	}

	public static void warn(final String message) {
		logMessage(message);
	}

	public static void error(final String message, final Throwable error) {
		logError(message, error);
	}

	public static void error(final String tag, final String message, final Throwable error) {
		logTaggedError(tag, message, error);
	}
}
