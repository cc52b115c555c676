/*
 * Static helpers for sizing and building text views. getScreenSize uses the window bounds on API
 * 30 and up and the display's real size on API 21 to 29, and gives (0, 0) on older releases.
 * appendText splits a string into parts and hands each part to addTextLine. addTextLine adds a
 * JustifiedTextView built by createTextView to a LinearLayout, and dpToPx supplies that view's
 * line spacing.
 */
package app.autotext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.meldarex.JustifiedTextView;

import app.assets.secure.LogUtil;
import sdk.text.obfuscation.codec.decode.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class ViewUtils {
    /**
     * The -1 values survive only below API 21, which then gives (0, 0). On newer releases a
     * missing window manager also gives (0, 0) through the helpers.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        int width = -1;
        int height = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // These are window bounds, so in split-screen this is the app window rather than the
            // whole display.
            Size size = getCurrentWindowSize(context);
            width = size.getWidth();
            height = size.getHeight();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = getRealScreenSize(context);
            width = size.getWidth();
            height = size.getHeight();
        }
        if (width != -1 && height != -1) {
            return new Pair<>(width, height);
        }
        return new Pair<>(0, 0);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        // The service found with the decoder's string is cast to WindowManager; a null result
        // gives a (0, 0) size.
        WindowManager windowManager = (WindowManager) context.getSystemService(AdStringDecoder.decode(new byte[]{}, 176));
        if (windowManager != null) {
            Point point = new Point();
            // getRealSize does not subtract system decoration areas such as the navigation bar.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static Size getCurrentWindowSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(AdStringDecoder.decode(new byte[]{}, 4));
        if (windowManager != null) {
            // Pixel bounds of the current window, insets included.
            Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
            return new Size(rect.width(), rect.height());
        }
        return new Size(0, 0);
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // The line spacing argument is 10 dp converted to pixels by dpToPx.
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 4 px above each line view, not scaled by density.
        layoutParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * A view that is not a LinearLayout or a subclass of it is ignored without error.
     */
    public static void addTextLine(String text, View view) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            JustifiedTextView textView = createTextView(linearLayout.getContext());
            textView.setText(text);
            linearLayout.addView(textView);
        }
    }

    // Adds the text to the layout, one text view per separated part.
    public static void appendText(String source, View targetView) {

        if (targetView == null) {
            return;
        }

        String text;

        // The marker check and the replacement run only on nonempty text, and the replacement
        // swaps every occurrence.
        if (!TextUtils.isEmpty(source) && source.contains(StringDecoder.decode(new byte[]{}, 9))) {
            source = source.replace(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 6));
        }

        // source must be non-null from here on; the isEmpty check above guards only the
        // replacement.
        if (source.contains(StringDecoder.decode(new byte[]{}, 118))) {
            // split treats its argument as a regular expression and drops trailing empty parts. It
            // never returns null, but text made only of separator matches gives an empty array, so
            // the whole text is added as one line.
            String[] strArray = source.split(StringDecoder.decode(new byte[]{}, 120));
            if (strArray != null && strArray.length > 0) {

                for (int i = 0; i < strArray.length; i++) {
                    text = strArray[i];
                    // An empty part between two adjacent separators still gets its own empty text
                    // view.
                    addTextLine(text, targetView);
                }
            } else {
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 192), AdStringDecoder.decode(new byte[]{}, 63));
                text = source;
                addTextLine(text, targetView);
            }
        } else {
            // Text without the marker is logged and added as a single line.
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 210));
            text = source;
            addTextLine(text, targetView);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
