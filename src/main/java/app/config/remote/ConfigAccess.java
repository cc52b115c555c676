package app.config.remote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The config's privacy settings: which agreement strategy to show (-1 unset) and the pages that the
 * agreement links to; and the account state the login reads (state 1 = logged in, when enabled).
 */
public class ConfigAccess {
    private static final ConfigAccess instance = new ConfigAccess();

    public int agreementFlag = -1;
    public String userAgreementUrl = "";
    public String privacyPolicyUrl = "";
    public String thirdPartyListUrl = "";
    public int state;
    public boolean enabled;

    public static ConfigAccess getInstance() {
        return instance;
    }

    public static ConfigAccess get() {
        return instance;
    }

    public int getAgreementFlag() {
        return agreementFlag;
    }

    public int getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, userAgreementUrl);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        openPage(activity, privacyPolicyUrl);
    }

    public void openThirdPartyList(Activity activity, int companyIndex) {
        openPage(activity, thirdPartyListUrl);
    }

    private static void openPage(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
