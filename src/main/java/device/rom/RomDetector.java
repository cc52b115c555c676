/*
 * Identifies the device's system build family and a version string from the Build brand and
 * manufacturer, and keeps the result in one shared RomInfo. getRomInfo lowercases brand and
 * manufacturer and tests them against the marker arrays in a fixed order with matchesAny. For the
 * first array that matches, it reads a version through getSystemProperty; with no match it uses
 * the manufacturer as the name. getSystemProperty tries a reflective Build method, then an
 * external command, then a properties file under the system root directory, then on older SDKs a
 * reflectively loaded class, and finally Build.DISPLAY or a decoded default. isPrimaryRom compares
 * the cached name with the first secondary marker.
 */
package device.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class RomDetector {
    /**
     * Each marker array feeds one branch of getRomInfo, and its element 0 becomes the reported
     * name. An empty array can never match, so its branch and that branch's [0] access are never
     * reached.
     */
    public static final String[] primaryMarkers = {};
    public static final String[] secondaryMarkers = {StringDecoder2.decode(new byte[]{}, 31)};
    public static final String[] tertiaryMarkers = {};
    public static final String[] newMarkers = {};
    public static final String[] tryMarkers = {};
    public static final String[] caseMarkers = {StringDecoder2.decode(new byte[]{}, 102),
            StringDecoder2.decode(new byte[]{}, 151)};
    public static final String[] elseMarkers = {StringDecoder2.decode(new byte[]{}, 113)};
    public static final String[] gotoMarkers = {};
    public static final String[] thisMarkers = {};
    public static final String[] breakMarkers = {};
    public static final String[] catchMarkers = {StringDecoder2.decode(new byte[]{}, 23),
            StringDecoder.decode(new byte[]{}, 237)};
    public static final String[] classMarkers = {};
    public static final String[] constMarkers = {};
    public static final String[] finalMarkers = {};
    public static final String[] superMarkers = {};
    public static final String[] throwMarkers = {};
    public static final String[] whileMarkers = {};
    public static final String[] importMarkers = {StringDecoder2.decode(new byte[]{}, 141)};
    public static final String[] nativeMarkers = {};
    public static final String[] publicMarkers = {};
    /**
     * Reflective handle shared across calls. It is set inside the class lock in getSystemProperty
     * and stays null if the lookup fails, in which case each call goes straight to the fallbacks.
     */
    public static Method systemPropertyMethod;
    /**
     * Filled on the first getRomInfo call and returned unchanged by every later call without
     * detecting again.
     */
    public static RomInfo cachedInfo;

    /**
     * Branch order decides ties: a device whose brand or manufacturer contains markers from two
     * arrays gets the earlier array's name. For example, text matching both caseMarkers and
     * catchMarkers yields caseMarkers[0], because the caseMarkers test runs first and returns.
     */
    public static RomInfo getRomInfo() {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        cachedInfo = new RomInfo();
        String brand = null;
        // Build fields are read inside try blocks. Any failure or empty value leaves brand null so
        // the decoded default below is used, which keeps null away from matchesAny's contains
        // calls.
        try {
            if (!TextUtils.isEmpty(Build.BRAND)) {
                brand = Build.BRAND.toLowerCase();
            }
        } catch (Throwable brand2) {
        }
        if (brand == null) {
            brand = StringDecoder2.decode(new byte[]{}, 22);
        }
        String manufacturer = null;
        try {
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                manufacturer = Build.MANUFACTURER.toLowerCase();
            }
        } catch (Throwable manufacturer2) {
        }
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode(new byte[]{}, 254);
        }
        if (matchesAny(brand, manufacturer, primaryMarkers)) {
            cachedInfo.name = primaryMarkers[0];
            String version = getSystemProperty(StringDecoder.decode(new byte[]{}, 210));
            // The property is split on a decoded regular expression and the second piece is kept
            // when there is more than one. For example, a value splitting into ["a", "b", "c"]
            // yields "b", while a value with no separator is kept whole.
            String[] verParts = version.split(StringDecoder2.decode(new byte[]{}, 43));
            if (verParts.length > 1) {
                cachedInfo.version = verParts[1];
            } else {
                cachedInfo.version = version;
            }
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, secondaryMarkers)) {
            cachedInfo.name = secondaryMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 94));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, tertiaryMarkers)) {
            cachedInfo.name = tertiaryMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(new byte[]{}, 186));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, newMarkers)) {
            cachedInfo.name = newMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 12));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, tryMarkers)) {
            cachedInfo.name = tryMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(new byte[]{}, 24));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, caseMarkers)) {
            cachedInfo.name = caseMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 253));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, elseMarkers)) {
            cachedInfo.name = elseMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(new byte[]{}, 30));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, gotoMarkers)) {
            cachedInfo.name = gotoMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(new byte[]{}, 176));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, thisMarkers)) {
            cachedInfo.name = thisMarkers[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decode(new byte[]{}, 120));
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, breakMarkers)) {
            cachedInfo.name = breakMarkers[0];
            // An empty name makes getSystemProperty return "" at once, so this branch and the
            // similar ones below report an empty version.
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, catchMarkers)) {
            cachedInfo.name = catchMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, classMarkers)) {
            cachedInfo.name = classMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, constMarkers)) {
            cachedInfo.name = constMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, finalMarkers)) {
            cachedInfo.name = finalMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, superMarkers)) {
            cachedInfo.name = superMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, throwMarkers)) {
            cachedInfo.name = throwMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, whileMarkers)) {
            cachedInfo.name = whileMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, importMarkers)) {
            cachedInfo.name = importMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, nativeMarkers)) {
            cachedInfo.name = nativeMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else if (matchesAny(brand, manufacturer, publicMarkers)) {
            cachedInfo.name = publicMarkers[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        } else {
            // When no marker matches, the lowercased manufacturer (or its decoded default) becomes
            // the name, and the version is the empty string returned for an empty key.
            cachedInfo.name = manufacturer;
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
    }

    /**
     * Calling this triggers detection on first use. It returns true only when the detected name
     * equals secondaryMarkers[0].
     */
    public static boolean isPrimaryRom() {
        return secondaryMarkers[0].equals(getRomInfo().name);
    }

    /**
     * Tries the sources in order and stops at the first one that yields non-empty text. A null or
     * empty name returns "" immediately without consulting any source or default.
     */
    public static String getSystemProperty(String name) {
        String line = "";
        if (TextUtils.isEmpty(name)) {
            return line;
        }
        // The lookup is done under the class lock so concurrent first calls do not race on the
        // field. A missing method is logged, and because the field stays null, the lookup is
        // attempted again on the next call.
        synchronized (RomDetector.class) {
            if (systemPropertyMethod == null) {
                try {
                    Method method = Build.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 219), new Class[]{String.class});
                    if (method != null) {
                        method.setAccessible(true);
                        systemPropertyMethod = method;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        if (systemPropertyMethod != null) {
            try {
                // The reflective method is static, so the receiver is null. A null or empty
                // result, or any invocation failure, falls through to the command-based source.
                line = (String) systemPropertyMethod.invoke(null, new Object[]{name});
                if (!TextUtils.isEmpty(line)) {
                    return line;
                }
            } catch (Exception e2) {
            }
        }
        if (!TextUtils.isEmpty(name)) {
            // Fall back to reading the value from an external command's first output line
            BufferedReader bufReader = null;
            try {
                // Runs a decoded command with the name appended and reads only the first line of
                // its output through a 1024-char buffer. A missing line becomes "".
                Process propProcess = Runtime.getRuntime().exec(StringDecoder2.decode(new byte[]{}, 68) + name);
                bufReader = new BufferedReader(new InputStreamReader(propProcess.getInputStream()), 1024);
                line = bufReader.readLine();
                if (line == null) {
                    line = "";
                }
            } catch (IOException e3) {
                line = "";
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e4) {
                    }
                }
            }
            // Only when the command produced nothing is a properties file under the system root
            // directory loaded and the name looked up there, with "" as the default.
            if (TextUtils.isEmpty(line)) {
                line = "";
                try {
                    Properties defaultProps = new Properties();
                    defaultProps.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode(new byte[]{}, 48))));
                    line = defaultProps.getProperty(name, "");
                } catch (Exception e5) {
                }
                // The reflective class fallback runs only on SDK levels below 28 (Android 9). It
                // passes "" as the second String argument.
                if (TextUtils.isEmpty(line) && Build.VERSION.SDK_INT < 28) {
                    try {
                        Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 173));
                        line = (String) clazz.getMethod(StringDecoder2.decode(new byte[]{}, 13), new Class[]{String.class, String.class}).invoke(clazz, new Object[]{name, ""});
                    } catch (Exception e7) {
                        line = "";
                    }
                }
            }
        }
        // Also runs when the value found equals a decoded constant. In either case the lowercased
        // Build.DISPLAY replaces the value if it is non-empty.
        if (TextUtils.isEmpty(line) || line.equals(StringDecoder.decode(new byte[]{}, 54))) {
            try {
                String val;
                if (TextUtils.isEmpty(Build.DISPLAY)) {
                    val = null;
                } else {
                    val = Build.DISPLAY.toLowerCase();
                }
                if (!TextUtils.isEmpty(val)) {
                    line = val;
                }
            } catch (Throwable e8) {
            }
        }
        // Final step: a value that no source supplied is replaced by a fixed decoded string.
        if (TextUtils.isEmpty(line)) {
            line = StringDecoder.decode(new byte[]{}, 63);
        }
        return line;
    }

    /**
     * This is a substring test, not equality: a marker counts if it appears anywhere in either
     * argument. For example, brand "xabcx" matches marker "abc". Both arguments must be non-null,
     * an empty array returns false, and an empty marker string matches any input.
     */
    public static boolean matchesAny(String brand, String manufacturer, String... markers) {
        for (String marker : markers) {
            if (brand.contains(marker) || manufacturer.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain holder filled by getRomInfo. Its name and version stay null until detection assigns
     * them.
     */
    public static class RomInfo {
        public String name;
        public String version;

        @Override
        public String toString() {
            // Wraps name and version in fixed decoded pieces of text; a null field prints as
            // "null".
            return StringDecoder.decode(new byte[]{}, 210) + name
                    + StringDecoder2.decode(new byte[]{}, 212) + version
                    + StringDecoder.decode(new byte[]{}, 41);
        }
    }
}
