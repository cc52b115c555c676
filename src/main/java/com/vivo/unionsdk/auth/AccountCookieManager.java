/*
 * Stores an account's cookie string in encrypted form and later replays it into the WebView
 * CookieManager. saveCookie encrypts the data under the key resolved from a PluginInfo and records
 * that key as the last account. syncCookies resolves the current account from a parsed session,
 * falling back to that last account, then decrypts its cookies. It splits them into name/value
 * pairs with parseCookies, writes each pair and flushes. Both paths read the static appContext, so
 * getInstance(Context) must run before either of them.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 账号Cookie管理器
 * <p>
 * 提供Cookie保存和同步功能，支持加密存储和多账号管理
 */
public class AccountCookieManager {

    /**
     * 应用上下文
     */
    private static Context appContext;

    /**
     * 获取单例实例（初始化Context）
     *
     * @param ctx 上下文
     * @return AccountCookieManager实例
     */
    public static AccountCookieManager getInstance(Context ctx) {
        // Every call replaces the static context shared by all users of the singleton. Keeping the
        // application context rather than ctx ties the stored reference to the process, not to one
        // component.
        appContext = ctx.getApplicationContext();
        return InstanceHolder.get();
    }

    private AccountCookieManager() {
    }

    /**
     * 单例持有者（静态内部类单例模式）
     */
    public static final class InstanceHolder {
        /**
         * Built by the JVM on first access to InstanceHolder, so construction is lazy and
         * thread-safe without explicit locking.
         */
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager get() {
            return INSTANCE;
        }
    }

    /**
     * 解析Cookie字符串
     *
     * @param cookieString Cookie字符串
     * @return 键值对Map
     */
    private static Map<String, String> parseCookies(String cookieString) {
        Map<String, String> cookieMap = new HashMap<>();
        // A null or empty input yields an empty mutable map rather than null, so syncCookies can
        // iterate it without a check.
        if (TextUtils.isEmpty(cookieString)) {
            return cookieMap;
        }
        String sep = StringDecoder2.decode(new byte[]{}, 223);
        String[] cookieArray = cookieString.split(sep);
        for (String cookiePart : cookieArray) {
            if (TextUtils.isEmpty(cookiePart)) {
                continue;
            }
            String sep3 = StringDecoder.decode(new byte[]{}, 114);
            String[] kv = cookiePart.split(sep3);
            // Only parts that split into exactly two pieces are kept. A part without the
            // separator, or ending in it (split drops trailing empty strings), gives one piece and
            // is dropped, as is a part with three or more pieces.
            if (kv.length == 2) {
                // The key is trimmed but the value is kept as is, and a repeated key overwrites
                // the earlier entry.
                String key = kv[0].trim();
                String value = kv[1];
                cookieMap.put(key, value);
            }
        }
        return cookieMap;
    }

    /**
     * 保存Cookie数据
     *
     * @param pluginInfo 插件信息
     * @param cookieData Cookie数据
     * @return 保存结果
     */
    public boolean saveCookie(PluginInfo pluginInfo, String cookieData) {
        // A null pluginInfo, an empty resolved key or empty data returns false without touching
        // storage.
        String userId = pluginInfo != null ? pluginInfo.resolveKey() : null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(cookieData)) {
            return false;
        }
        boolean result = false;
        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, userId, cookieData);
            // The last-account marker is updated even when encrypt returns false. It is skipped
            // only if encrypt throws, in which case the exception is logged and false is returned.
            CookieEncryptUtil.updateLastAccount(appContext, userId);
            result = encrypted;
        } catch (Exception e) {
            String logMsg = StringDecoder2.decode(new byte[]{}, 202) + e.toString();
            String logTag = StringDecoder2.decode(new byte[]{}, 139);
            LOG.i(logTag, logMsg);
        }
        return result;
    }

    /**
     * 同步Cookies
     *
     * @param callback 回调
     */
    public void syncCookies(CookieSyncCallback callback) {
        // With a null callback nothing is read or written at all.
        if (callback == null) {
            return;
        }
        String userId = null;
        PluginInfo pluginInfo = WebCookieHelper.parseSessionInfo(StringDecoder.decode(new byte[]{}, 85));
        if (pluginInfo != null) {
            userId = pluginInfo.resolveKey();
            if (TextUtils.isEmpty(userId)) {
                // 账号为空时改用最近一次保存的账号
                userId = CookieEncryptUtil.getLastAccount(appContext);
                String logMsg = StringDecoder.decode(new byte[]{}, 101) + userId;
                LOG.i(StringDecoder2.decode(new byte[]{}, 79), logMsg);
                AccountLoginManager.getInstance().reportEvent(userId);
            }
        }
        // Each path below calls onComplete exactly once: here directly, otherwise from the finally
        // block.
        if (TextUtils.isEmpty(userId)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 0));
            callback.onComplete();
        } else {
            try {
                String cookies = CookieEncryptUtil.decrypt(appContext, userId);
                if (TextUtils.isEmpty(cookies)) {
                    // Returning inside try still runs the finally block, so the callback fires
                    // even when nothing is stored for this account.
                    return;
                }
                // 设置CookieManager
                CookieManager.getInstance().setAcceptCookie(true);
                Map<String, String> cookieMap = parseCookies(cookies);
                // Each parsed pair becomes a separate setCookie call against the same decoded URL,
                // rebuilt as key, separator, value.
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    String url = StringDecoder2.decode(new byte[]{}, 82);
                    String cookieValue = entry.getKey() + StringDecoder2.decode(new byte[]{}, 177) + entry.getValue();
                    cookieManager.setCookie(url, cookieValue);
                }
                // 刷新Cookie
                if (Build.VERSION.SDK_INT >= 21) {
                    // flush writes the in-memory cookies to persistent storage and exists only
                    // from API 21, hence the guard.
                    CookieManager.getInstance().flush();
                }
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 70) + e.toString());
            } finally {
                callback.onComplete();
            }
        }
    }

    /**
     * 获取最近使用的账号
     *
     * @return 账号标识
     */
    public String getLastAccount() {
        // Reads through the static appContext, so it depends on an earlier getInstance call.
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
