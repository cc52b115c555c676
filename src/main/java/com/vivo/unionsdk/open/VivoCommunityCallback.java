package com.vivo.unionsdk.open;

/** The account of the community. */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String openId, String accessToken);
}
