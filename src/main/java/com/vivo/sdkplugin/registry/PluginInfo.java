/*
 * Holds one account's ids, tokens and names, and maps its package, slot, source and parent-key
 * calls onto AdReportInfo's fields. The parent link lives in the linked id, which getParentKey,
 * setParentKey, setLinked, hasParent and hasKey all share.
 */
package com.vivo.sdkplugin.registry;

import android.text.TextUtils;

/** An account that the service or the web login gave the game; linked to its parent account by the linked id. */
public class PluginInfo extends AdReportInfo {
    private String id;
    private String openId;
    private String token;
    private String authToken;
    private String userName;
    private String uid;
    private String alias;
    private String extUid;
    private String path;
    private String extra;

    /** The key the account is known by: its open id, else its id. */
    public String resolveKey() {
        // A null or empty open id falls back to the id, e.g. open id "" and id "7" give "7"; with
        // both unset the result is null.
        return TextUtils.isEmpty(openId) ? id : openId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /** The token of the session, when the login gave no auth token. */
    public String getBackupToken() {
        // Returns the same field as getToken.
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccount(String account) {
        // The account is stored as the user name that getUserName returns.
        this.userName = account;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getPath() {
        return path;
    }

    public String getExtra() {
        return extra;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setName(String packageName) {
        // setName, setSlot and setSource only forward to the AdReportInfo setters of package name,
        // slot id and source name.
        setPkgName(packageName);
    }

    public void setSlot(String slot) {
        setSlotId(slot);
    }

    public void setSource(String source) {
        setSourceName(source);
    }

    public String getParentKey() {
        return getLinkedId();
    }

    public void setParentKey(String key) {
        // setParentKey and setLinked both write the linked id, so whichever runs last wins.
        setLinkedId(key);
    }

    public void setLinked(String key) {
        setLinkedId(key);
    }

    public boolean hasParent() {
        return !TextUtils.isEmpty(getLinkedId());
    }

    public boolean hasKey() {
        // True exactly when hasParent is, meaning a non-empty linked id; resolveKey is not
        // consulted.
        return hasParent();
    }
}
