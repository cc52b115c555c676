package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the SDK client: the one that works through the service app, and the one for when it can't. */
public interface IClientPolicy {
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activityInfos, int appType);

    ISdkClient createDegradeClient(Context context);
}
