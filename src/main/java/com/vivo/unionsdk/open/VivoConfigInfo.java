/*
 * Carries the game's start settings as a string map. appendToMap writes them and fromMap reads
 * them back, both with the same four keys. initCallback is not part of the map, so it does not
 * travel with it.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** The game's settings for the SDK; carried to the client as a map. */
public class VivoConfigInfo {
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String APP_TYPE = "appType";
    private static final String SELF_CHECK = "selfCheck";
    private static final String PROCESS_NAME = "processName";

    private boolean passPrivacy;
    /**
     * -1 stands for no app type set.
     */
    private int appType = -1;
    /**
     * On by default; fromMap keeps it on unless the map holds exactly "false".
     */
    private boolean selfCheck = true;
    private String processName;
    private InitCallback initCallback;

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(SELF_CHECK, String.valueOf(selfCheck));
        // A null process name is left out, so fromMap reads it back as null.
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        // parseBoolean is true only for "true" in any case, so a missing key gives false.
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        try {
            // parseInt throws on a missing or non-numeric value such as "abc", and the catch
            // resets appType to -1.
            appType = Integer.parseInt(map.get(APP_TYPE));
        } catch (Exception e) {
            appType = -1;
        }
        selfCheck = !"false".equals(map.get(SELF_CHECK));
        processName = map.get(PROCESS_NAME);
    }
}
