/*
 * Exposes static entry points for social login, logout, sharing, invites, user info and app or
 * page launches. Each one fetches the AgentManager singleton and passes the agent id and
 * parameters through unchanged, returning its results as they come. The class holds no state of
 * its own. Eight methods are declared native, and nothing in this class calls them.
 */
package com.sdk.social;

import com.sdk.social.agent.AgentManager;

import java.util.HashMap;

public final class SocialBridge {

    /**
     * Has no effect beyond forcing class initialization on first call.
     */
    public static void noOp() {
        // to do nothing
    }

    /**
     * login3 and loginWithMode map to the one- and two-argument AgentManager.login overloads.
     */
    public static void login3(int agentId) {
        AgentManager.getInstance().login(agentId);
    }

    public static void loginWithMode(int agentId, int mode) {
        AgentManager.getInstance().login(agentId, mode);
    }

    public static void logout2(int agentId) {
        AgentManager.getInstance().logout(agentId);
    }

    public static boolean isLogined2(int agentId) {
        return AgentManager.getInstance().isLogined(agentId);
    }

    public static void share2(HashMap<String, String> paramsMap) {
        AgentManager.getInstance().share(paramsMap);
    }

    /**
     * Returns AgentManager's answer directly, so callers can check it before calling invite2 with
     * the same map.
     */
    public static boolean isInviteEnabled(HashMap<String, String> paramsMap) {
        return AgentManager.getInstance().inviteEnable(paramsMap);
    }

    public static void invite2(HashMap<String, String> paramsMap) {
        AgentManager.getInstance().invite(paramsMap);
    }

    public static void askPeopleForSomething2(int agentId, String[] idArray, String title, String message, int mode) {
        AgentManager.getInstance().askPeopleForSomething(agentId, idArray, title, message, mode);
    }

    /**
     * Returns the map AgentManager produces, with no copy made at this layer.
     */
    public static HashMap<String, String> getLoginResult2(int agentId) {
        return AgentManager.getInstance().getLoginResult(agentId);
    }

    public static void openApplication2(int agentId) {
        AgentManager.getInstance().openApplication(agentId);
    }

    public static void launchPage2(int agentId, String pageId, String url) {
        AgentManager.getInstance().launchPage(agentId, pageId, url);
    }

    public static void launchMiniProgram2(int agentId, String appId, String miniProgramPath) {
        AgentManager.getInstance().launchMiniProgram(agentId, appId, miniProgramPath);
    }

    public static void setUserInfo2(int agentId, HashMap<String, String> paramsMap) {
        AgentManager.getInstance().setUserInfo(agentId, paramsMap);
    }

    public static void updateUserInfo2(int agentId, int score) {
        AgentManager.getInstance().updateUserInfo(agentId, score);
    }

    public static HashMap<String, String> getUserInfo2(int agentId) {
        return AgentManager.getInstance().getUserInfo(agentId);
    }

    public static boolean isSupportSocialAgent2(int agentId) {
        return AgentManager.getInstance().isSupportSocialAgent(agentId);
    }

    public static boolean isInited2(int agentId) {
        return AgentManager.getInstance().isInited(agentId);
    }

    /**
     * Native declarations with no Java body. A call before the matching native symbol is
     * registered throws UnsatisfiedLinkError.
     */
    public static native void KKsjyirS(HashMap<String, String> paramsMap);

    public static native void DWJLkAlGOKyqQGbF(int requestCode, HashMap<String, String> paramsMap);

    public static native void QWCATg(int requestCode, HashMap<String, String> paramsMap);

    public static native void ktdZxn(HashMap<String, String> paramsMap);

    public static native void kAicKX(int requestCode, HashMap<String, String> paramsMap);

    public static native void sUXfmM(int requestCode, HashMap<String, String> paramsMap);

    public static native void wDeougvk(HashMap<String, String> paramsMap);

    public static native void cTRszBJmghjuEWuDGp(int requestCode, int value);
}
