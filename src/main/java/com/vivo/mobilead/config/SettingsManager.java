/*
 * Looks up several string values through a provider helper on a dedicated worker thread, caches
 * them in static fields, and counts lookups so that the counts can be written back periodically. A
 * fetch method posts a typed request to the worker handler and blocks on a shared lock until the
 * worker stores the result and notifies it, or until two seconds pass. After the first lookup of
 * type 0 or type 1, a content observer is registered, so later changes re-run that query and
 * refresh the cache. getInstance must succeed with a non-null context first, because the
 * constructor starts the worker and builds the helper from the stored context.
 */
package com.vivo.mobilead.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class SettingsManager {
    private static volatile SettingsManager instance = null;
    private static Context appContext = null;
    private static HandlerThread workerThread;
    /**
     * Answers every worker query. It is created in the constructor and read through getCache.
     */
    private volatile static ProviderHelper cache;
    private static Handler workerHandler;
    /**
     * Set only by resolveFlag. While it stays false, isEnabled repeats the check on every call.
     */
    private static boolean initialized = false;
    private static SettingsObserver globalObserver;
    private static SettingsObserver keyObserver;
    private static SettingsObserver packageObserver;
    /**
     * Each counter pair splits null from non-null results. Types 0 to 2 are bumped from fetch
     * methods such as fetchValue0 and fetchValue1, and types 8 to 10 are bumped by the worker
     * after it queries types 0 to 2.
     */
    private static int nonNullCount0, nullCount0;
    /**
     * The worker overwrites cachedValue0 and cachedValue4 even with null, while cachedValue1 and
     * cachedValue2 keep their previous value when a query returns null.
     */
    private static String cachedValue0;
    private static String cachedValue4;
    private static String cachedValue1;
    private static String cachedValue2;
    private static int nonNullCount1, nullCount1;
    private static int nonNullCount2, nullCount2;
    private static int nonNullCount8, nullCount8;
    private static int nonNullCount9, nullCount9;
    private static int nonNullCount10, nullCount10;


    /**
     * Monitor shared by requestAndWait, which waits on it, and the worker, which notifies it after
     * each request it handles.
     */
    private static Object lock = new Object();
    /**
     * Runs once, from getInstance under the class lock, so appContext is already set. The worker
     * starts before the helper exists, but only instance methods post messages, so the helper is
     * in place before the worker reads it.
     */
    private SettingsManager() {
        startWorker();
        cache = new ProviderHelper(appContext);
        SettingsManager.getVersionCode(appContext);
    }

    /**
     * Enables the manager when the first reflective lookup equals one expected string, or a second
     * lookup equals another. A failed lookup returns its fallback argument, which is then compared
     * instead.
     */
    private static void resolveFlag() {
        String mode = invokeViaReflection(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 59));
        boolean enabled = StringDecoder2.decode(new byte[]{}, 108).equals(mode)
                || StringDecoder2.decode(new byte[]{}, 176).equals(invokeViaReflection(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 144)));
        initialized = enabled;
    }

    public static String identityValue(final String value) {
        return value;
    }

    public static String identityString(final String value) {
        return value;
    }

    public static int getNonNullCount0() {
        return nonNullCount0;
    }

    /**
     * Setters return the value they store, so scheduleReport can chain them to zero several
     * counters in one expression.
     */
    public static int setNonNullCount0(int val) {
        nonNullCount0 = val;
        return val;
    }

    public static int getNullCount0() {
        return nullCount0;
    }

    public static int setNullCount0(int val) {
        nullCount0 = val;
        return val;
    }

    public static String getCachedValue0() {
        return cachedValue0;
    }

    public static String setCachedValue0(String val) {
        cachedValue0 = val;
        return val;
    }

    public static int getNonNullCount1() {
        return nonNullCount1;
    }

    public static int setNonNullCount1(int val) {
        nonNullCount1 = val;
        return val;
    }

    public static int getNullCount1() {
        return nullCount1;
    }

    public static int setNullCount1(int val) {
        nullCount1 = val;
        return val;
    }

    public static String getCachedValue1() {
        return cachedValue1;
    }

    public static String setCachedValue1(String val) {
        cachedValue1 = val;
        return val;
    }

    public static int getNonNullCount2() {
        return nonNullCount2;
    }

    public static int setNonNullCount2(int val) {
        nonNullCount2 = val;
        return val;
    }

    public static int getNullCount2() {
        return nullCount2;
    }

    public static int setNullCount2(int val) {
        nullCount2 = val;
        return val;
    }

    public static String getCachedValue2() {
        return cachedValue2;
    }

    public static String setCachedValue2(String val) {
        cachedValue2 = val;
        return val;
    }

    public static String setCachedValue4(String val) {
        cachedValue4 = val;
        return val;
    }

    public static int getNonNullCount8() {
        return nonNullCount8;
    }

    public static int setNonNullCount8(int val) {
        nonNullCount8 = val;
        return val;
    }

    public static int getNullCount8() {
        return nullCount8;
    }

    public static int setNullCount8(int val) {
        nullCount8 = val;
        return val;
    }

    public static int getNonNullCount9() {
        return nonNullCount9;
    }

    public static int setNonNullCount9(int val) {
        nonNullCount9 = val;
        return val;
    }

    public static int getNullCount9() {
        return nullCount9;
    }

    public static int setNullCount9(int val) {
        nullCount9 = val;
        return val;
    }

    public static int getNonNullCount10() {
        return nonNullCount10;
    }

    public static int setNonNullCount10(int val) {
        nonNullCount10 = val;
        return val;
    }

    public static int getNullCount10() {
        return nullCount10;
    }

    public static int setNullCount10(int val) {
        nullCount10 = val;
        return val;
    }

    /**
     * Creates one background looper thread that handles requests in order, so provider queries
     * never overlap.
     */
    private static void startWorker() {
        workerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 36));
        workerThread.start();
        // Queries run on the worker thread; the waiting caller is woken through the lock afterwards.
        SettingsManager.workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(final Message message) {
                int what = message.what;
                // Only messages built by postRequest carry what 11. Any other message is logged
                // and returns before the notify below.
                if (what != 11) {
                    LogUtil.logError(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 30));
                    return;
                }
                // Reads the type and optional key that postRequest put in the bundle. The key is
                // null for types it was not attached to.
                final int type = message.getData().getInt(StringDecoder2.decode(new byte[]{}, 151));
                String s = message.getData().getString(StringDecoder2.decode(new byte[]{}, 142));
                try {
                    final String queryValue = SettingsManager.getCache().queryValue(type, s);
                    switch (type) {
                        // Type 1 keeps the old cached value on a null result. Stat 9 then records
                        // whatever is cached, so a null query still counts as non-null when an
                        // older value exists.
                        case 1: {
                            if (queryValue != null) {
                                SettingsManager.setCachedValue1(queryValue);
                            }
                            else {
                                LogUtil.logError(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 232));
                            }
                            SettingsManager.recordStat(9, SettingsManager.getCachedValue1());
                            break;
                        }
                        case 2: {
                            if (queryValue != null) {
                                SettingsManager.setCachedValue2(queryValue);
                            }
                            else {
                                LogUtil.logError(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 32));
                            }
                            SettingsManager.recordStat(10, SettingsManager.getCachedValue2());
                            break;
                        }
                        // Types 3 and 5 only pass the result through the identity helpers, so
                        // nothing is stored.
                        case 3: {
                            if (queryValue != null) {
                                SettingsManager.identityString(queryValue);
                            }
                            else {
                                LogUtil.logError(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 4));
                            }
                            break;
                        }
                        // Type 4 is stored unconditionally, null included.
                        case 4: {
                            SettingsManager.setCachedValue4(queryValue);
                            break;
                        }
                        case 5: {
                            if (queryValue != null) {
                                SettingsManager.identityValue(queryValue);
                            }
                            else {
                                LogUtil.logError(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 202));
                            }
                            break;
                        }
                        // Type 0 is overwritten even by null, and its query count goes to stat 8.
                        case 0: {
                            SettingsManager.setCachedValue0(queryValue);
                            SettingsManager.recordStat(8, SettingsManager.getCachedValue0());
                            break;
                        }
                    }
                }
                catch (final Exception ex) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, 250));
                    sb.append(ex.toString());
                    LogUtil.logError(StringDecoder2.decode(new byte[]{}, 137), sb.toString());
                }
                // notify wakes one thread waiting in requestAndWait. The worker can enter this
                // block only after that caller has released the lock by waiting.
                synchronized (SettingsManager.getLock()) {
                    SettingsManager.getLock().notify();
                }
            }
        };
    }

    public static Object getLock() {
        return lock;
    }

    // Counts lookups per type, split by whether a value was found.
    private static void recordStat(final int n, final String s) {
        // Types other than 0, 1, 2, 8, 9 and 10 are ignored. Example: fetchValue0 returning a
        // cached string raises nonNullCount0 from 3 to 4.
        switch (n) {
            case 0:
                if (s == null) {
                    nullCount0++;
                } else {
                    nonNullCount0++;
                }
                break;
            case 1:
                if (s == null) {
                    nullCount1++;
                } else {
                    nonNullCount1++;
                }
                break;
            case 2:
                if (s == null) {
                    nullCount2++;
                } else {
                    nonNullCount2++;
                }
                break;
            case 8:
                if (s == null) {
                    nullCount8++;
                } else {
                    nonNullCount8++;
                }
                break;
            case 9:
                if (s == null) {
                    nullCount9++;
                } else {
                    nonNullCount9++;
                }
                break;
            case 10:
                if (s == null) {
                    nullCount10++;
                } else {
                    nonNullCount10++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the four counters with three separator strings into one text value. They appear in the
     * order scheduleReport passes them: call non-null, call null, query non-null, query null.
     */
    private String formatStats(final int n, final int n2, final int n3, final int n4) {
        return new StringBuffer().append(n).append(StringDecoder2.decode(new byte[]{}, 223)).append(n2).append(StringDecoder.decode(new byte[]{}, 109)).append(n3).append(StringDecoder.decode(new byte[]{}, 224)).append(n4).toString();
    }

    // Periodically writes the lookup counters to the provider and resets them.
    private void scheduleReport() {
        // Starts a one-thread scheduler. The first run is 600 seconds after getInstance, and each
        // later run is 600 seconds after the previous one ends; getInstance starts this only once.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Skips the write entirely when the summed counters are zero.
                if (getNonNullCount0() + getNullCount0() + getNonNullCount8() + getNullCount9() + (getNonNullCount1() + getNullCount1() + getNonNullCount9() + getNullCount9()) + (getNonNullCount2() + getNullCount2() + getNonNullCount10() + getNullCount10()) > 0) {
                    final ContentValues[] values = { new ContentValues() };
                    // Builds one row with three columns, one per query type, each holding that
                    // type's four counters as text.
                    values[0].put(StringDecoder.decode(new byte[]{}, 67), formatStats(getNonNullCount0(), getNullCount0(), getNonNullCount8(), getNullCount8()));
                    values[0].put(StringDecoder.decode(new byte[]{}, 161), formatStats(getNonNullCount1(), getNullCount1(), getNonNullCount9(), getNullCount9()));
                    values[0].put(StringDecoder.decode(new byte[]{}, 187), formatStats(getNonNullCount2(), getNullCount2(), getNonNullCount10(), getNullCount10()));
                    getCache().insertBulk(7, StringDecoder.decode(new byte[]{}, 43), values);
                    // The innermost setter returns 0 and each outer setter passes it on, so all
                    // six counters on each line end at zero after the insert call returns.
                    setNonNullCount0(setNullCount0(setNonNullCount1(setNullCount1(setNonNullCount2(setNullCount2(0))))));
                    setNonNullCount8(setNullCount8(setNonNullCount9(setNullCount9(setNonNullCount10(setNullCount10(0))))));
                }
            }
        }, 600L, 600L, TimeUnit.SECONDS);
    }

    /**
     * Returns null without creating anything while isEnabled is false.
     */
    public static SettingsManager getInstanceIfEnabled(final Context context) {
        SettingsManager instance = null;
        if (isEnabled()) {
            instance = getInstance(context);
        }
        return instance;
    }

    /**
     * The first non-null context fixes appContext for the life of the process, and later contexts
     * are ignored. A null context before that returns null; after that, the instance is returned
     * regardless.
     */
    public static SettingsManager getInstance(final Context appContext) {
        if (SettingsManager.appContext == null) {
            if (appContext == null) {
                return null;
            }
            // Prefers the application context and falls back to the given context if that call
            // returns null.
            SettingsManager.appContext = appContext.getApplicationContext();
            if (SettingsManager.appContext == null) {
                SettingsManager.appContext = appContext;
            }
        }
        // Double-checked locking on the volatile field, so only the thread that builds the
        // instance starts the report schedule.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                    instance.scheduleReport();
                }
            }
        }
        return instance;
    }

    public static ProviderHelper getCache() {
        return cache;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    private static int getVersionCode(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(StringDecoder2.decode(new byte[]{}, 254), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return versionCode;
    }

    /**
     * A true result is kept for good, while a false one is recomputed on every call.
     */
    public static boolean isEnabled() {
        if (!initialized) {
            resolveFlag();
        }
        return initialized;
    }

    // Reads a value through a reflectively loaded static method; returns s2 if that fails.
    private static String invokeViaReflection(final String s, final String s2) {
        try {
            // Loads a class by name and invokes its static two-String method. The second argument
            // passed is a fixed string, not s2.
            final Class<?> forName = Class.forName(StringDecoder.decode(new byte[]{}, 20));
            return (String) forName.getMethod(StringDecoder.decode(new byte[]{}, 174), String.class, String.class).invoke(forName, s, StringDecoder2.decode(new byte[]{}, 1));
        }
        catch (Throwable t) {
            try {
                LogUtil.logError(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 191) + t.getMessage());
            }
            catch (Throwable ignored) {
            }
            return s2;
        }
    }

    // Registers the content observer for the given type once.
    private static synchronized void syncCall(final Context context, final int n, final String s) {
        if (n == 0) {
            if (SettingsManager.globalObserver == null) {
                SettingsManager.globalObserver = new SettingsObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder2.decode(new byte[]{}, 29)), true, SettingsManager.globalObserver);
            }
        }
        else if (n == 1) {
            if (SettingsManager.keyObserver == null) {
                SettingsManager.keyObserver = new SettingsObserver(instance, 1, s);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder2.decode(new byte[]{}, 207) + s), false, SettingsManager.keyObserver);
            }
        }
        else if (n == 2) {
            if (SettingsManager.packageObserver == null) {
                SettingsManager.packageObserver = new SettingsObserver(instance, 2, s);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[]{}, 42) + context.getPackageName()), false, SettingsManager.packageObserver);
            }
        }
    }

    /**
     * Only queues the request and returns; results arrive through the cached fields. The key is
     * attached only for types 1, 2 and 6.
     */
    public void postRequest(final int n, final String s) {
        final Message obtainMessage = SettingsManager.workerHandler.obtainMessage();
        obtainMessage.what = 11;
        final Bundle data = new Bundle();
        data.putInt(StringDecoder2.decode(new byte[]{}, 149), n);
        if (n == 1 || n == 2 || n == 6) {
            data.putString(StringDecoder.decode(new byte[]{}, 27), s);
        }
        obtainMessage.setData(data);
        SettingsManager.workerHandler.sendMessage(obtainMessage);
    }

    // Posts the request to the worker thread and waits up to two seconds for the answer.
    private void requestAndWait(final int n, final String s) {
        // The lock is taken before posting, so the worker cannot notify until this thread is
        // waiting. A notify sent earlier would wake nobody and be lost.
        synchronized (SettingsManager.lock) {
            postRequest(n, s);
            final long uptimeMillis = SystemClock.uptimeMillis();
            try {
                SettingsManager.lock.wait(2000L);
            }
            catch (InterruptedException ex) {
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 120));
            }
            // Two seconds or more counts as a timeout. Only a debug line is written, and the
            // caller still reads whatever is cached.
            if (SystemClock.uptimeMillis() - uptimeMillis >= 2000L) {
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 97));
            }
        }
    }

    /**
     * Always queries the provider, with no cache check, no observer and no stats.
     */
    public String fetchValue4() {
        requestAndWait(4, null);
        return SettingsManager.cachedValue4;
    }

    public String fetchValue0() {
        // A null cache, including one left by a query that returned null, sends the call to the
        // provider again.
        if (SettingsManager.cachedValue0 != null) {
            recordStat(0, SettingsManager.cachedValue0);
            return SettingsManager.cachedValue0;
        }
        requestAndWait(0, null);
        // After the first query, the observer keeps cachedValue0 current, so later calls return
        // without blocking.
        if (SettingsManager.globalObserver == null) {
            syncCall(appContext, 0, null);
        }
        // Every call is counted under stat 0, whether it was served from the cache or from a fresh
        // query.
        recordStat(0, SettingsManager.cachedValue0);
        return SettingsManager.cachedValue0;
    }

    public String fetchValue1() {
        if (SettingsManager.cachedValue1 != null) {
            recordStat(1, SettingsManager.cachedValue1);
            return SettingsManager.cachedValue1;
        }
        // Same flow as fetchValue0, but the query and the observer each receive a fixed key
        // string.
        requestAndWait(1, StringDecoder.decode(new byte[]{}, 101));
        if (SettingsManager.keyObserver == null) {
            syncCall(appContext, 1, StringDecoder2.decode(new byte[]{}, 241));
        }
        recordStat(1, SettingsManager.cachedValue1);
        return SettingsManager.cachedValue1;
    }
}
