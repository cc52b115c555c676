/*
 * Wraps a JSONObject for reading and writing values by key, turning JSON errors into logged
 * messages and fallback results instead of exceptions. Only the String constructor throws, and
 * parse catches that and returns null. Callers must check parse and getParamsObject for null.
 * getDouble and getString return 0.0 and an empty string, so a missing key looks the same as a
 * stored zero or empty value.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityParams
{
	public JSONObject json;

	public static UnityParams parse(String jsonStr)
	{
		// The default error text is decoded text followed by the raw input, so the rejected string
		// shows up in the log.
		return parse(
			jsonStr,
			StringDecoder2.decode(new byte[]{}, 236) +
				jsonStr);
	}

	public static UnityParams parse(
		String jsonStr,
		String message)
	{
		try
		{
			return new UnityParams(jsonStr);
		}
		catch (JSONException e)
		{
			Log.e(StringDecoder.decode(new byte[]{}, 79), message);
			return null;
		}
	}

	public UnityParams(Map<String, Serializable> value)
	{
		json = new JSONObject(value);
	}

	public UnityParams(JSONObject value)
	{
		json = value;
	}

	public UnityParams(String jsonStr) throws JSONException
	{
		json = new JSONObject(jsonStr);
	}

	public double getDouble(String key)
	{
		try
		{
			return json.getDouble(key);
		}
		catch (JSONException e)
		{
			Log.e(
				StringDecoder.decode(new byte[]{}, 181),
				StringDecoder2.decode(new byte[]{}, 227) +
				key + StringDecoder2.decode(new byte[]{}, 1) +
					this);

			return 0.0;
		}
	}

	public String getString(String key)
	{
		try
		{
			return json.getString(key);
		}
		catch (JSONException e)
		{
			Log.e(
				StringDecoder2.decode(new byte[]{}, 121),
				StringDecoder.decode(new byte[]{}, 87) +
				key + StringDecoder2.decode(new byte[]{}, 111) +
					this);

			return "";
		}
	}

	public UnityParams getParamsObject(String key)
	{
		try
		{
			// A key that holds anything other than a JSON object also fails here, not only a
			// missing key.
			return new UnityParams(json.getJSONObject(key));
		}
		catch (JSONException e)
		{
			Log.e(
				StringDecoder2.decode(new byte[]{}, 239),
				StringDecoder.decode(new byte[]{}, 203) +
				key + StringDecoder2.decode(new byte[]{}, 53) +
					this);
			return null;
		}
	}

	public Bundle getStringParams()
	{
		Bundle stringParams = new Bundle();

		Iterator<String> keys = json.keys();

		while (keys.hasNext())
		{
			String key = keys.next();
			try
			{
				// Copy each value as a string
				String value = json.getString(key);
				// A value that getString rejects is dropped without a log by the empty catch, so
				// the Bundle can hold fewer keys than the object.
				if (value != null)
				{
					stringParams.putString(key, value);
				}
			}
			catch (JSONException e)
			{
			}
		}

		return stringParams;
	}

	public boolean has(String key)
	{
		// A key mapped to JSON null counts as absent, so has returns false for {"a":null}.
		return json.has(key) && !json.isNull(key);
	}

	public Boolean hasString(String key)
	{
		// Calling has first means a missing key returns false without getString logging an error.
		return has(key) && !getString(key).isEmpty();
	}

	public void put(String key, Object value)
	{
		try
		{
			json.put(key, value);
		}
		catch (JSONException e)
		{
			Log.e(
				StringDecoder2.decode(new byte[]{}, 84),
				StringDecoder.decode(new byte[]{}, 233) +
				key + StringDecoder.decode(new byte[]{}, 5) +
					this);
		}
	}

	@Override
	public String toString()
	{
		return json.toString();
	}
}
