package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Map;

/** Asks the service to open one of its flows: 2 login, 3/27/39/40/45 pay, 13 recharge, 25 pay check, 31 exit, 49 sign. */
public class JumpCommand extends BaseCommand {
    public static final int KEY = 25;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(KEY);
        put("jumpType", jumpType);
        put("orientation", activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        putAll(params);
    }
}
