/*
 * A singleton that looks up string settings per package, asking an ordered list of sources and
 * falling back to a caller default. A preferences-backed source comes first and a file-backed
 * source second. The list for each package is built lazily and kept in an in-memory map. init must
 * run with a non-null Context before any lookup can succeed. The preferences source imports a
 * checksum-named file into SharedPreferences once per instance, and the file source parses its own
 * per-package file once. Both sources share readBytes and parseJson, which turns a JSON array of
 * two-field objects into a key/value map.
 */
package com.vivo.ic.dm.netcheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager
{

  /**
   * The single shared instance, created on the first getInstance call.
   */
  private static ConfigManager instance;
  private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 5);

  private static final String CRC_KEY_PREFIX = StringDecoder2.decode(new byte[]{}, 172);

  private static final String CONFIG_DIR_PREFIX = StringDecoder.decode(new byte[]{}, 92);

  private static final String PREFS_NAME = StringDecoder2.decode(new byte[]{}, 24);

  private static final String FILE_SUFFIX = StringDecoder2.decode(new byte[]{}, 169);

  private static final String CRC_FORMAT_SUFFIX = StringDecoder.decode(new byte[]{}, 225);

  private static final String PLACEHOLDER = null;

  private static final String JSON_LIST_KEY = StringDecoder2.decode(new byte[]{}, 57);

  private static final String FILE_EXTENSION = StringDecoder2.decode(new byte[]{}, 147);

  private Context appContext;
  /**
   * Maps a package name to its ordered source list; it is created on the first getString and read
   * only inside the synchronized three-argument getString.
   */
  private Map<String, List<ConfigSource>> configCache;

  private ConfigManager()
  {
  }

  /**
   * 獲取Context
   */
  public static Context getContext(ConfigManager instance)
  {
    // Static accessor used by the source classes; returns null until init has run with a non-null
    // context.
    return instance.appContext;
  }

  /**
   * 單例
   */
  public static ConfigManager getInstance()
  {
    // Checks once without the lock for the common case, then again under the class lock so two
    // racing first calls create only one instance.
    if (instance == null)
    {
      synchronized (ConfigManager.class)
      {
        if (instance == null)
        {
          instance = new ConfigManager();
        }
      }
    }
    return instance;
  }

  /**
   * 獲取TAG
   */
  public static String getTag()
  {
    return LOG_TAG;
  }

  /**
   * 讀取文件內容
   */
  public static byte[] readFile(ConfigManager instance, File file)
  {
    return instance.readBytes(file);
  }

  /**
   * 解析配置文件內容
   * 
   * @param data
   * @throws UnsupportedEncodingException
   * @throws JSONException
   */
  public static Map parseConfig(ConfigManager instance, byte[] data)
      throws UnsupportedEncodingException, JSONException
  {
    // Returns null when the expected top-level key is absent; encoding and malformed-JSON
    // exceptions propagate to the caller.
    return instance.parseJson(data);
  }

  /**
   * 初始化
   * 
   * @param context
   */
  public void init(Context context)
  {
    // A null context leaves appContext unset, so every getString call returns its default until a
    // later init succeeds.
    if (context == null)
    {
      Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, 34));
      return;
    }
    // Keeps the application context rather than the given one, so the long-lived singleton does
    // not hold a shorter-lived context such as an activity.
    this.appContext = context.getApplicationContext();
  }

  /**
   * 獲取string
   * <p>
   * 降級取值工具
   * </p>
   * 
   * @param key
   * @param defValue
   */
  public String getString(String key, String defValue)
  {
    return getString(key, defValue, StringDecoder2
        .decode(new byte[]{}, 187));
  }

  /**
   * 獲取string
   * <p>
   * 降級取值工具
   * </p>
   * 
   * @param key
   * @param defValue
   */
  public synchronized String getString(String key, String defValue, String packageName)
  {
    if (appContext == null)
    {
      Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, 180));
      return defValue;
    }
    if (TextUtils.isEmpty(key))
    {
      Log.e(LOG_TAG, StringDecoder.decode(new byte[]{}, 127));
      return defValue;
    }
    // A null package name means the app's own package.
    if (packageName == null)
    {
      packageName = appContext.getPackageName();
    }
    if (configCache == null)
    {
      configCache = new HashMap<String, List<ConfigSource>>();
    }
    Log.d(LOG_TAG,
        StringDecoder2.decode(new byte[]{}, 181) + configCache.size());
    // Order matters because lookup stops at the first non-empty value. Example: if preferences
    // hold a=1 and the file holds a=2, getString("a", "x") returns 1.
    List<ConfigSource> cs = configCache.get(packageName);
    if (cs == null)
    {
      cs = new ArrayList<ConfigSource>();
      cs.add(new PrefsConfig(packageName));
      cs.add(new FileConfig(packageName));
      configCache.put(packageName, cs);
    }

    String val = lookup(key, cs);
    // lookup never returns null, so its empty-string miss becomes defValue here.
    if (TextUtils.isEmpty(val) || "".equals(val))
    {
      val = defValue;
    }

    return val;
  }

  /**
   * 迭代查找數據
   */
  private String lookup(String key, List<ConfigSource> sources)
  {
    String val = null;
    // PrefsConfig.isAvailable runs its one-time import as a side effect, so the first lookup for a
    // package may write preferences before reading them.
    for (ConfigSource cs : sources)
    {
      if (cs.isAvailable())
      {
        val = cs.get(key);
        if (!TextUtils.isEmpty(val))
        {
          break;
        }
      }
    }

    if (TextUtils.isEmpty(val))
    {
      val = "";
    }
    return val;
  }

  /**
   * 解析配置數據
   * 
   * @param data
   * @throws UnsupportedEncodingException
   * @throws JSONException
   */
  private Map<String, String> parseJson(byte[] data)
      throws UnsupportedEncodingException, JSONException
  {
    // Bytes are decoded with a named charset and trimmed before parsing; an unknown charset name
    // throws UnsupportedEncodingException.
    String gsonStr = new String(data, StringDecoder.decode(new byte[]{}, 55)).trim();
    JSONObject object = new JSONObject(gsonStr);
    String key = StringDecoder.decode(new byte[]{},
        126);
    // Without the expected top-level key the method returns null, which both callers treat as
    // nothing to store.
    if (!object.has(key))
    {
      return null;
    }

    JSONArray array = object.getJSONArray(StringDecoder.decode(new byte[]{}, 57));
    Map<String, String> map = new HashMap<String, String>();
    // Each element must be an object with both fields present, or getJSONObject or getString
    // throws and aborts the whole parse. Pairs with an empty key or value are dropped, and a
    // repeated key keeps its last value.
    for (int i = 0; i < array.length(); i++)
    {
      JSONObject obj = array.getJSONObject(i);
      String configKey = obj
          .getString(StringDecoder2.decode(new byte[]{}, 191));
      String value = obj
          .getString(StringDecoder2.decode(new byte[]{}, 123));
      if (!TextUtils.isEmpty(configKey) && !TextUtils.isEmpty(value))
      {
        map.put(configKey, value);
      }
    }

    return map;
  }

  /**
   * 讀取文件
   * 
   * @param file
   */
  private byte[] readBytes(File file)
  {
    FileInputStream is = null;
    ByteArrayOutputStream outStream = null;
    try
    {
      is = new FileInputStream(file);
      // Copies in 1024-byte chunks until read returns -1, so files of any length are read whole.
      byte buf[] = new byte[1024];
      outStream = new ByteArrayOutputStream(1024);
      int len;
      while ((len = is.read(buf)) != -1)
      {
        outStream.write(buf, 0, len);
      }
      return outStream.toByteArray();
    } catch (Exception e)
    {
      // Any failure, including a missing file, is logged and ends in a null return after the
      // finally block closes both streams.
      Log.e(LOG_TAG,
          StringDecoder2.decode(new byte[]{}, 85), e);
    } finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      if (outStream != null)
      {
        try
        {
          outStream.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  // 以下為數據來源類
  public abstract class BaseConfig implements ConfigSource
  {
    /**
     * Package whose settings this source serves; it is set once by the constructor.
     */
    public String packageName;

    public BaseConfig(String packageName)
    {
      this.packageName = packageName;
    }
  };

  /**
   * lookup consults get only when isAvailable returns true; both implementations return an empty
   * string for a missing key.
   */
  public interface ConfigSource
  {
    String get(String key);

    boolean isAvailable();
  }

  public class FileConfig extends BaseConfig implements ConfigSource
  {
    /**
     * Null until the first loadFile call. It stays empty rather than null when the read or parse
     * fails, so the file is not read again.
     */
    private Map<String, String> cache;

    public FileConfig(String packageName)
    {
      super(packageName);
    }

    /**
     * 載入文件數據
     */
    private void loadFile()
    {
      if (cache == null)
      {
        cache = new HashMap<String, String>();
        // The file path is a decoded directory prefix followed directly by the package name.
        File rfile = new File(StringDecoder
            .decode(new byte[]{},
                219) + packageName);
        byte[] serverData = readFile(ConfigManager.this, rfile);
        if (serverData == null)
        {
          Log.e(getTag(), StringDecoder.decode(new byte[]{}, 14));
          return;
        }
        Map result = null;
        try
        {
          result = parseConfig(ConfigManager.this, serverData);
          if (result != null)
          {
            cache.putAll(result);
          }
        } catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }


    @Override
    public boolean isAvailable()
    {
      // Reports available once loaded, or when a file exists at a path built from a decoded prefix
      // and the package name.
      return (cache != null) || new File(
          StringDecoder.decode(new byte[]{}, 108)
              + packageName).exists();
    }

    @Override
    public String get(String key)
    {
      // loadFile guarantees a non-null cache, so the get below cannot throw on the first call.
      loadFile();
      String value = cache.get(key);
      return TextUtils.isEmpty(value) ? "" : value;
    }
  }

  public class PrefsConfig extends BaseConfig implements ConfigSource
  {
    /**
     * Filled from getAll on the first get and reused afterwards.
     */
    private Map<String, ?> cache;
    /**
     * Set before any work, so the import is tried at most once per instance, even when it returns
     * early or throws.
     */
    private boolean loaded = false;

    public PrefsConfig(String packageName)
    {
      super(packageName);
    }

    /**
     * 載入文件數據,CRC校驗通過後寫入SharedPreferences,僅執行一次
     */
    private void loadPrefs()
    {
      if (!loaded)
      {
        loaded = true;
        File configDir = new File(StringDecoder2
            .decode(new byte[]{}, 32));
        File lockFile = null;
        if (configDir.exists())
        {
          // Takes the first listed file whose path ends with the package name; listFiles order is
          // unspecified, so with several matches which one wins is not fixed.
          File[] files = configDir.listFiles(new FileFilter()
          {

            @Override
            public boolean accept(File file)
            {
              if (file == null)
              {
                return false;
              }
              String path = file.getPath();
              return !TextUtils.isEmpty(path) && path.endsWith(packageName);
            }

          });

          if (files != null && files.length > 0)
          {
            lockFile = files[0];
          }
        }
        if (lockFile == null || !lockFile.exists())
        {
          return;
        }

        String lockName;
        int index;
        String crcStr;
        String key;
        key = lockFile.getName();
        index = key.lastIndexOf(packageName);
        // index <= 0 means no prefix precedes the package name, so there is no checksum to
        // compare. Example: name 1a2b3ccom.x with package com.x gives index 6 and prefix 1a2b3c.
        if (index <= 0)
        {
          return;
        }
        
        try
        {
          SharedPreferences sp = getContext(ConfigManager.this)
              .getSharedPreferences(StringDecoder.decode(new byte[]{}, 207), Context.MODE_PRIVATE);
          // 文件名前綴為內容的CRC值
          crcStr = key.substring(0, index);
          String crc = sp.getString(StringDecoder.decode(new byte[]{}, 46) + packageName, "");
          // A stored checksum equal to the name prefix means this file was handled before, so it
          // is skipped without being read.
          if (crc.equals(crcStr))
          {
            Log.i(getTag(),
                StringDecoder2.decode(new byte[]{}, 57));
            return;
          }

          byte[] serverData = readFile(ConfigManager.this, lockFile);
          if (serverData == null)
          {
            Log.e(getTag(), StringDecoder.decode(new byte[]{}, 0));
            return;
          }

          // The CRC32 of the file bytes is formatted with a decoded format string and must equal
          // the name prefix; on a mismatch nothing is written.
          CRC32 csum = new CRC32();
          csum.update(serverData);
          lockName = String
              .format(StringDecoder2.decode(new byte[]{}, 14),
              csum.getValue());
          if (crcStr.equals(lockName))
          {
            Map result = parseConfig(ConfigManager.this, serverData);
            // The checksum entry and every parsed pair go into one editor and are committed
            // together. A null or empty parse result writes nothing at all.
            if (result != null && result.size() > 0)
            {
              SharedPreferences.Editor editor = sp.edit();
              editor.putString(StringDecoder.decode(new byte[]{}, 172)
                  + packageName, lockName);
              Iterator iter = result.entrySet().iterator();
              while (iter.hasNext())
              {
                Map.Entry<String, String> entry = (java.util.Map.Entry<String, String>) iter.next();
                editor.putString(entry.getKey(), entry.getValue());
              }

              if (!editor.commit())
              {
                Log.e(getTag(),
                    StringDecoder.decode(new byte[]{}, 107));
                return;
              }
            }
          }
          else
          {
            Log.e(getTag(),
                StringDecoder.decode(new byte[]{},
                    229));
            return;
          }
        } catch (Exception e)
        {
          Log.e(getTag(),
              StringDecoder.decode(new byte[]{}, 152), e);

        }
      }
    }

    @Override
    public boolean isAvailable()
    {
      // Always reports true; the call runs the one-time import before lookup reads from
      // preferences.
      loadPrefs();
      return true;
    }

    @Override
    public String get(String key)
    {
      SharedPreferences sp = getContext(ConfigManager.this).getSharedPreferences(
          StringDecoder2.decode(new byte[]{}, 27), Context.MODE_PRIVATE);
      if (cache == null)
      {
        cache = sp.getAll();
      }
      Object value = cache.get(key);
      if (value == null)
      {
        return "";
      }
      // Values stored with a non-string type read as an empty string, which lookup treats as a
      // miss.
      return (value instanceof String) ? (String) value : "";
    }
  }
}
