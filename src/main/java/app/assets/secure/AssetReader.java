/*
 * Reads a bundled asset into a String, but only after confirming that the AssetManager lists it.
 * readAssetFile calls assetExists first, then reads the stream into one buffer and decodes it. A
 * missing asset or an I/O failure yields an empty string, never null. assetExists splits the name
 * at its last separator into a folder and a file name, then scans that folder's listing for an
 * exact match.
 */
package app.assets.secure;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.common.text.codec.decoder.StringDecoder;
import app.res.text.codec.strings.TextDecoder;
import app.base.AdConfigBase;

public class AssetReader extends AdConfigBase {
   public static String readAssetFile(String fileName, Context context) {
       boolean hasAsset = assetExists(fileName, context);
       String result = "";
       if (hasAsset) {
           try {
               InputStream in = context.getAssets().open(fileName);
               int size = in.available();
               byte[] buffer = new byte[size];
               in.read(buffer);
               in.close();
               // On API 19 and above the bytes are decoded as UTF-8; older releases look up the
               // charset by a decoded name at runtime.
               if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                   result = new String(buffer, StandardCharsets.UTF_8);
               } else {
                   result = new String(buffer, Charset.forName(StringDecoder.decode(new byte[]{}, 33)));
               }
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
       return result;
   }

    public static boolean assetExists(String fileName, Context context) {
        // Null or empty names return false, so readAssetFile returns "" for them without touching
        // the AssetManager.
        if (TextUtils.isEmpty(fileName)) return false;
        AssetManager assetManager = context.getAssets();
        try {
            String filePath = "";
            String filefold = "";
            // The name is split only when the separator is found past index 0; a name without one,
            // or starting with one, is searched in the root listing with filefold left as "".
            if (fileName.lastIndexOf(TextDecoder.decode(new byte[]{}, 4)) > 0) {
                filefold = fileName.substring(0, fileName.lastIndexOf(TextDecoder.decode(new byte[]{}, 71)));
                filePath = fileName.substring(fileName.lastIndexOf(TextDecoder.decode(new byte[]{}, 122)) + 1, fileName.length());
            } else {
                filePath = fileName;
            }

            // Matching is exact and case-sensitive against the last segment only, so a name that
            // names a folder also counts as existing.
            String[] files = assetManager.list(filefold);
            if (files != null) {
                for (String temp : files) {
                    if (temp.equals(filePath)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return false;
    }
}
