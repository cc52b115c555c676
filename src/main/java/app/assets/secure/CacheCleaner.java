/*
 * Deletes the app's own storage areas: the internal cache, the external cache, files, two
 * directories built from the package name, and any extra paths passed in. Every clear method goes
 * through deleteRecursive. It walks a directory depth-first, logs each child, deletes the files
 * and then removes the directory itself. A failure on one child is logged, and the walk continues.
 */
package app.assets.secure;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import app.res.text.codec.strings.TextDecoder;

public class CacheCleaner {
    public static  void clearExternalCache(Context context) {
        // The external cache is only touched when the storage state equals one decoded state name;
        // in any other state it is left in place.
        if (Environment.getExternalStorageState().equals(TextDecoder.decode(new byte[]{}, 182))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * Areas are cleared in a fixed order, and the extra paths go last; an empty varargs list adds
     * nothing.
     */
    public static  void clearAll(Context context, String... filePaths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearPackageDir(context);
        clearFilesDir(context);
        for (String filePath : filePaths) {
            deleteByPath(filePath);
        }
    }

    public static  void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    public static  void clearPackageDir(Context context) {
        deleteRecursive(new File(
                StringDecoder.decode(new byte[]{}, 233) + context.getPackageName() +
                        TextDecoder.decode(new byte[]{}, 234)));
    }

    public static  void clearCacheDir(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static  void deleteRecursive(File fileOrDirectory) {
        // Only an existing directory is processed, so passing a plain file or null does nothing at
        // all.
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                String s1 = StringDecoder.decode(new byte[]{}, 202) + child.getPath();
                Log.i(StringDecoder.decode(new byte[]{}, 73),
                        s1);
                try {
                    if (child.isDirectory()) {
                         // Recursing first empties the subdirectory, which the recursive call then
                         // removes itself.
                         deleteRecursive(child);
                    }
                    else {
                        boolean deleted = child.delete();
                        Log.i(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 232) + deleted);
                    }
                }
                catch (Exception e) {

                    Log.i(TextDecoder.decode(new byte[]{}, 221), TextDecoder.decode(new byte[]{}, 44) + e.toString());
                }

            }
            // The directory goes last because File.delete fails on a non-empty directory; if any
            // child survived, this returns false and the result is ignored.
            fileOrDirectory.delete();
        }
    }

    public static  void deleteByPath(String folderPath) {

        deleteRecursive(new File(folderPath));
    }

    public static  void clearDatabases(Context context) {
        deleteRecursive(new File(TextDecoder.decode(new byte[]{}, 234) +
                context.getPackageName() +
                StringDecoder.decode(new byte[]{}, 138)));
    }
}
