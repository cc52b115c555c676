/*
 * Looks up a class by a decoded name through reflection and caches it in a shared static field.
 * That class is used either to read an Activity from one of its static fields or to call its
 * static method taking three strings. The two methods decode separate names into the same cache,
 * so whichever runs first fixes the class for both.
 */
package com.cyretro.unity;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UnityReflection
{
	private static Class<?> unityPlayer;

	public static Activity GetUnityActivity()
	{
		try
		{
			if (unityPlayer == null)
			{
				unityPlayer = Class
					.forName(StringDecoder2.decode(new byte[]{}, 62));
			}

			Field activityField = unityPlayer
				.getField(StringDecoder2.decode(new byte[]{}, 47));
			// get(null) reads a static field; a missing class, field or wrong type lands in the
			// catch, which logs and returns null.
			Activity activity = (Activity) activityField.get(null);

			if (activity == null)
			{
				Log.d(
					StringDecoder.decode(new byte[]{}, 154),
					StringDecoder.decode(new byte[]{}, 55));
			}

			return activity;
		}
		catch (Exception e)
		{
			Log.d(StringDecoder.decode(new byte[]{}, 146), e.toString());
			return null;
		}
	}

	public static void SendMessage(
		String objectName,
		String methodName,
		String message)
	{
		try
		{
			if (unityPlayer == null)
			{
				unityPlayer = Class
					.forName(StringDecoder2.decode(new byte[]{}, 65));
			}

			Method sendMessage = unityPlayer.getMethod(
				StringDecoder2.decode(new byte[]{}, 78),
				String.class,
				String.class,
				String.class);

			// Failures are logged only at debug level, and the caller gets no sign that the call
			// did not happen.
			sendMessage.invoke(unityPlayer, objectName, methodName, message);
		}
		catch (Exception e)
		{
			Log.d(StringDecoder.decode(new byte[]{}, 234), e.toString());
		}
	}
}
