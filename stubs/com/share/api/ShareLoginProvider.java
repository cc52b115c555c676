package com.share.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/** Stand-in for the social SDKs' provider interface (login and share through a social app); no provider ships here. */
public interface ShareLoginProvider {
    void init(Context context, Runnable onReady);

    int getType();

    boolean isInited();

    boolean isSupport();

    boolean isLogined();

    void login(InitResultCallback callback);

    void login(int loginType, InitResultCallback callback);

    void logout();

    InitResult getLoginResult();

    InitResult getUserInfo();

    void setUserInfo(HashMap<String, String> info);

    void updateUserInfo(InitResultCallback callback);

    void updateUserInfo(InitResultCallback callback, int infoType);

    void share(HashMap<String, String> params, InitResultCallback callback);

    void shareWithDialog(HashMap<String, String> params, InitResultCallback callback);

    void invite(HashMap<String, String> params, InitResultCallback callback);

    boolean inviteEnable();

    void askPeopleForSomething(int requestType, String[] targets, String title, String content, InitResultCallback callback);

    void openApplication();

    void launchMiniProgram(String programId, String path);

    void openWxCustomer(String corpId, String url, InitResultCallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration configuration);
}
