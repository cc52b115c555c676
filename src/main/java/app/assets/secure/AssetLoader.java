/*
 * Reads each entry directly under an asset folder as UTF-8 text and returns the texts in the order
 * the names are listed. An entry that cannot be opened or read is skipped, so the result may be
 * shorter than the folder listing.
 */
package app.assets.secure;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the app's asset files. */
public class AssetLoader {
    /** The text of each file in the asset folder {@code dir}. */
    public static List<String> loadEntries(Context context, String dir) throws IOException {
        List<String> entries = new ArrayList<>();
        String[] names = context.getAssets().list(dir);
        if (names == null) {
            return entries;
        }
        for (String name : names) {
            // An empty dir means the asset root, where names need no prefix.
            String path = TextUtils.isEmpty(dir) ? name : dir + "/" + name;
            try (InputStream in = context.getAssets().open(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reading stops at end of stream (-1), and also on a read of 0 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                entries.add(out.toString("UTF-8"));
            } catch (IOException folder) {
                // a sub-folder, not a file
            }
        }
        return entries;
    }
}
