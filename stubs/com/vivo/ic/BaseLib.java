// Stand-in for the vivo ic base library's entry (outside code): keeps the app context it is started with.
package com.vivo.ic;

import android.content.Context;

public class BaseLib {
    private static Context context;

    public static void init(Context ctx, String tag) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
