/*
 * Callback that is first given a context and later receives one string result.
 */
package app.callbacks;

import android.content.Context;

public interface StringCallback {
    void onInit(Context context);

    void onResult(String result);
}
