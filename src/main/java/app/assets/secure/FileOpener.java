/*
 * Starts an activity to view a file, choosing how the file is exposed by API level; a null file is
 * ignored.
 */
package app.assets.secure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import app.res.text.codec.strings.TextDecoder;

public class FileOpener {

    public static void openFile(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent intent;
        Uri uri;
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0+ shares the file through a content provider
            intent = new Intent(TextDecoder.decode(new byte[]{}, 227));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a decoded suffix, and it must match a
            // FileProvider declared in the manifest, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() +
                    StringDecoder.decode(new byte[]{}, 53), file);
            type = TextDecoder.decode(new byte[]{}, 168);
        } else {
            intent = new Intent(StringDecoder.decode(new byte[]{}, 253));
            uri = Uri.fromFile(file);
            type = TextDecoder.decode(new byte[]{}, 231);
        }
        intent.setDataAndType(uri, type);
        // NEW_TASK allows starting from a non-activity Context, and addFlags keeps the read grant
        // set above instead of replacing it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
