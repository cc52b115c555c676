/*
 * Sends messages to the Android log at error, debug, info or warning level through static helpers,
 * each with a fixed decoded log tag and the caller's tag placed between decoded text pieces ahead
 * of the message. The instance methods write nothing: debug and error only forward a null
 * throwable to their throwable variants, which are empty too.
 */
package com.cyretro.unity;

import android.util.Log;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AppLog2
{
	public static void logError(
		String tag,
		String message,
		Throwable throwable)
	{
		// The caller's tag goes into the message text, not the Android tag, so every entry from
		// these helpers shares one filterable tag; Log.e appends the throwable's stack trace when
		// one is given.
		Log.e(
			StringDecoder2.decode(new byte[]{}, 230),
			StringDecoder.decode(new byte[]{}, 160) +
			tag +
			StringDecoder.decode(new byte[]{}, 228) +
			message,
			throwable);
	}

	public static void logDebug(String tag, String message)
	{
		Log.d(
			StringDecoder.decode(new byte[]{}, 131),
			StringDecoder2.decode(new byte[]{}, 126) +
			tag +
			StringDecoder.decode(new byte[]{}, 39) +
			message);
	}

	public static void logInfo(String tag, String message)
	{
		Log.i(
			StringDecoder.decode(new byte[]{}, 125),
			StringDecoder.decode(new byte[]{}, 114) +
			tag +
			StringDecoder.decode(new byte[]{}, 7) +
			message);
	}

	public static void logWarn(String tag, String message)
	{
		Log.w(
			StringDecoder2.decode(new byte[]{}, 12),
			StringDecoder2.decode(new byte[]{}, 171) +
			tag +
			StringDecoder.decode(new byte[]{}, 22) +
			message);
	}

	public static void logErrorMessage(String tag, String message)
	{
		// With a null throwable, Log.e prints only the message.
		logError(tag, message, null);
	}

	// Instance logging is disabled; these methods do nothing.
	public void verbose(String Tag, String Message)
	{
	}

	public void debug(String Tag, String Message)
	{
		debugThrowable(Tag, Message, null);
	}

	public void debugThrowable(String Tag, String Message, Throwable T)
	{
	}

	public void info(String Tag, String Message)
	{
	}

	public void warn(String Tag, String Message)
	{
	}

	public void error(String Tag, String Message)
	{
		errorThrowable(Tag, Message, null);
	}

	public void errorThrowable(String Tag, String Message, Throwable T)
	{
	}

	private void trace(String Tag, String Message)
	{
	}
}
