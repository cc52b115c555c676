/*
 * Contract for opening a page named by a string, starting from an activity or a plain context,
 * with optional data and extra strings.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;

public interface ActivityNavigator {
    void launchPage(Activity activity, String page);

    void launchPageFinish(Activity activity, String page);

    void launchPageFromContext(Context context, String page, String data, String extra);

    void launchPageWithData(Activity activity, String page, String data);
}
