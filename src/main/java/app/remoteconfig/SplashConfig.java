package app.remoteconfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.config.proxy.ConfigProxy;
import app.config.remote.ConfigAccess;

/** The app's screen settings: orientation, full screen, and the name the launch intents carry. */
public class SplashConfig {
    private static final SplashConfig instance = new SplashConfig();

    public boolean fullscreen;
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public String versionName = "";
    /** The privacy agreement's items, its third-party list, its age tip (0 none, 1-3) and the tips' pages. */
    public String[] items;
    public String thirdPartyList = "";
    public int ageTipFlag;
    public String[] ageTipUrls = new String[4];
    /** The config's other values by name. */
    public final HashMap<String, String> params = new HashMap<>();
    public static final String CONFIG_ASSET = "remote_config.xml";
    /** Set once the update prompt is done with. */
    public boolean updateDone;
    /** Whether the start screen shows the app's name. */
    public boolean showTitle;

    public static SplashConfig getInstance() {
        return instance;
    }

    /** Loads the remote config that ships with the app (the asset {@value #CONFIG_ASSET}) at start. */
    public void load(Context context) {
        // the game activity: the launcher activity of the app's package
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher != null) {
            versionName = launcher.getComponent().getClassName();
        }
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Takes the values of a remote config (an XML element whose children are the values by name). */
    public void load(String xml) {
        DomXmlParser config = DomXmlParser.parseOrNull(xml);
        if (config != null) {
            params.putAll(config.values);
            takeSettings();
        }
    }

    /** The screen, agreement, account and update settings among the values; an unset one keeps what it has. */
    private void takeSettings() {
        fullscreen = Boolean.parseBoolean(value("fullscreen", fullscreen));
        screenOrientation = Integer.parseInt(value("screen_orientation", screenOrientation));
        showTitle = Boolean.parseBoolean(value("show_title", showTitle));
        String itemList = value("agreement_items", "");
        items = itemList.isEmpty() ? items : itemList.split(",");
        thirdPartyList = value("third_party_list", thirdPartyList);
        ageTipFlag = Integer.parseInt(value("age_tip_flag", ageTipFlag));
        // the pages of the age tips 1-3 (place 0 is no tip)
        String ageTipList = value("age_tip_urls", "");
        ageTipUrls = ageTipList.isEmpty() ? ageTipUrls : ("," + ageTipList).split(",");
        ConfigAccess access = ConfigAccess.get();
        access.userAgreementUrl = value("user_agreement_url", access.userAgreementUrl);
        access.privacyPolicyUrl = value("privacy_policy_url", access.privacyPolicyUrl);
        access.thirdPartyListUrl = value("third_party_list_url", access.thirdPartyListUrl);
        access.agreementFlag = Integer.parseInt(value("agreement_flag", access.agreementFlag));
        access.enabled = Boolean.parseBoolean(value("account_switch", access.enabled));
        ConfigProxy proxy = ConfigProxy.getInstance();
        proxy.hideUpdateWin = Boolean.parseBoolean(value("hide_update_win", proxy.hideUpdateWin));
        proxy.forceUpdate = Boolean.parseBoolean(value("force_update", proxy.forceUpdate));
    }

    private String value(String name, Object unset) {
        String value = params.containsKey(name) ? params.get(name).trim() : "";
        return value.isEmpty() ? String.valueOf(unset) : value;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getSkipSeconds() {
        return screenOrientation;
    }

    public String[] getItems() {
        return items;
    }

    public String getDefaultValue() {
        return thirdPartyList;
    }

    public int getDelayMsOrDefault() {
        return ageTipFlag;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String resolveTargetUrl(Activity activity, int flag) {
        return flag > 0 && flag < ageTipUrls.length ? ageTipUrls[flag] : null;
    }

    /** A link of the config's texts, shown in the app. */
    public static void openLink(Activity activity, String url) {
        if (activity != null) {
            instance.showPromoDialog(activity, url);
        }
    }

    public void showPromoDialog(Activity activity, String url) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.show();
    }

    public void appendFlag(boolean done) {
        updateDone = done;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /** The app's own start screen, under the splash ad until it comes: its icon, and its name when asked. */
    public View createView(Activity activity, boolean withTitle) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        view.addView(icon);
        if (withTitle) {
            TextView title = new TextView(activity);
            title.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
            title.setTextColor(Color.BLACK);
            view.addView(title);
        }
        return view;
    }

    public void setFullscreenFlags(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void applyFullscreenIfNeeded(Activity activity) {
        if (isFullscreen()) {
            setFullscreenFlags(activity);
        }
    }
}
