/*
 * Carries one ad app's APK from download through install, and passes each state change to the
 * registered AdBaseClickView items and to AdReportUtils. DownloadManager calls run on a worker
 * through ThreadUtils.execute, while button text, notifications and toasts run through
 * runOnUiThread, so status, downloadId and the flags are shared between threads. onDownloadEvent
 * uses the current status to choose between starting, pausing, resuming or showing an error.
 * tryStartDownload either sends a failure to beginDownload, which posts timeoutTask to retry or
 * give up, or calls startInstall, which opens the system installer and posts a 3-second and a
 * 10-minute timer whose outcomes are settled in cancelTimer and cancelTask. onInstalled,
 * resetDownload and the give-up path each clear listeners and remove the task from
 * DownloadRegistry by its download URL.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.filecache.CacheManager;
import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.SessionIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AppDownloadTask {

    /**
     * A copy-on-write list lets UI-thread loops iterate while worker paths add views or clear the
     * list, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AdBaseClickView> listeners = new CopyOnWriteArrayList<>();

    private AdModel adModel;

    /**
     * One-shot guards: once a flag is set, the matching report method returns early for the rest
     * of the task's life.
     */
    private volatile boolean startReported = false;
    private volatile boolean failReported = false;
    private volatile boolean resumeReported = false;

    /**
     * Counts firings of timeoutTask; cancelDownload resets it to zero.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Latches set by onDownloadEvent so repeated events don't resume, pause or restart twice;
     * notifyStatus clears all three.
     */
    private final AtomicBoolean resumeFlag = new AtomicBoolean(false);
    private final AtomicBoolean pauseFlag = new AtomicBoolean(false);
    private final AtomicBoolean retryFlag = new AtomicBoolean(false);

    /**
     * True once startInstall has opened the installer, or when a valid cache already existed at
     * construction; either way checkInstallState won't open the installer again.
     */
    private boolean alreadyInstalled = false;
    /**
     * Set by startInstall and cleared by checkInstallState, onInstallCancelled or cancelTimer, so
     * only the first of those reports a timer event for each install attempt.
     */
    private boolean installPending;

    /**
     * Stays 0 until a download is started or looked up; pauseDownload and resumeDownload query it
     * again whenever it is 1 or less.
     */
    private long downloadId;
    private String packageName;
    private String appIconUrl;
    private String appName;
    private String downloadUrl;
    private String sessionId;
    private int installState = AppDownloadTask.INSTALL_NONE;
    /**
     * Holds either Downloads.Impl codes or the local STATUS_ values declared below.
     */
    private int status = AppDownloadTask.STATUS_READY;

    /**
     * Report context; onDownloadEvent overwrites scene on resume or restart, and subScene on
     * restart.
     */
    private int scene = 9;
    private int subScene = 1;

    public static final int INSTALL_SUCCESS = 2;
    public static final int INSTALL_NONE = 0;
    public static final int INSTALL_STARTED = 1;

    public static final int STATUS_READY = 1;
    public static final int STATUS_INSTALLING = 200;
    public static final int STATUS_INSTALL_FAIL = 495;
    /**
     * getDisplayState maps this status to display code 8.
     */
    public static final int STATUS_TIMEOUT = 190;

    private boolean installedReported = false;
    /**
     * Posted 15 seconds after beginDownload; a single post leads to at most one retry, and the
     * count builds up across posts.
     */
    private SafeRunnable timeoutTask = new SafeRunnable() {

        @Override
        public void safelyRun() {
            // Example: with no cancelDownload in between, the fourth firing gives 4 and retries,
            // and the fifth gives 5 and gives up.
            if (retryCount.incrementAndGet() <= 4) {
                retryDownloadTask();
            } else {

                ThreadUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdBaseClickView item : listeners) {
                            item.setInstallText(StringDecoder.decode(new byte[]{}, 105));
                        }
                        showMessage(appName);
                    }
                });
                // Giving up puts the task back to ready, so canStartDownload and isReady return
                // true, and then drops it from the registry.
                status = STATUS_READY;
                cancelDownload();
                listeners.clear();
                DownloadRegistry.getInstance().removeTask(downloadUrl);
            }
        }
    };

    /**
     * Holds the task weakly, so the posted timer doesn't keep the task reachable; when it runs it
     * passes itself to cancelTimer.
     */
    public static class ProgressRunnable extends SafeRunnable {

        private WeakReference<AppDownloadTask> task;

        public ProgressRunnable(AppDownloadTask task) {
            this.task = new WeakReference<>(task);
        }

        @Override
        public void safelyRun() {
            AppDownloadTask downloadTask = task.get();
            if (downloadTask != null) {
                downloadTask.cancelTimer(this);
            }

        }
    }

    /**
     * Weakly held like ProgressRunnable; when it runs it passes itself to cancelTask, which
     * decides between installed and reset.
     */
    public static class TimeoutRunnable extends SafeRunnable {

        private WeakReference<AppDownloadTask> task;

        public TimeoutRunnable(AppDownloadTask task) {
            this.task = new WeakReference<>(task);
        }

        @Override
        public void safelyRun() {
            AppDownloadTask downloadTask = task.get();
            if (downloadTask != null) {
                downloadTask.cancelTask(this);
            }
        }

    }

    /**
     * Built once per task, so removeCallbacks cancels the same instances that scheduleTimers
     * posted.
     */
    private final Runnable timeoutTimer = new TimeoutRunnable(this);
    private final Runnable progressTimer = new ProgressRunnable(this);

    /**
     * A null model returns early and leaves every field, sessionId included, unset.
     */
    public AppDownloadTask(AdModel adModel) {
        new AtomicBoolean(false);
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AdAppInfo info = adModel.getAppInfo();
        if (info != null) {
            this.packageName = info.getPackageName();
            this.appIconUrl = info.getIconUrl();
            this.appName = info.getAppName();
            this.downloadUrl = info.getDownloadUrl();
            long fileSize = info.getFileSize();
            // A valid cached APK at construction marks the task as already installed, so
            // checkInstallState won't start the installer for it.
            if (CacheManager.getInstance().isCacheValid(AdManager3.getInstance().getContext(), downloadUrl, fileSize)) {
                alreadyInstalled = true;
            }
        }
        sessionId = SessionIdUtils.generateId();
    }

    /**
     * Progress check after 3 seconds; the install outcome is decided after 600000 ms, which is 10
     * minutes.
     */
    private void scheduleTimers() {
        ThreadUtils.postDelayed(progressTimer, 3000L);
        ThreadUtils.postDelayed(timeoutTimer, 600000L);
    }

    /**
     * Used by timeoutTask to start a fresh download off the calling thread.
     */
    public void retryDownloadTask() {
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void reportStart() {
        if (startReported) return;
        startReported = true;
        AdReportUtils.reportStart(adModel, scene, subScene, sessionId);
    }

    public void reportResume() {
        if (resumeReported) return;
        resumeReported = true;
        AdReportUtils.reportEvent(adModel, 1, -1, sessionId);
    }

    /**
     * Runs on a worker: it reuses an existing download for this package and URL, or starts a new
     * one and toasts the app name on the UI thread.
     */
    public void initiateDownload() {
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                long id = DownloadFileUtils.findDownloadId(packageName, downloadUrl);
                downloadId = id;
                // findDownloadId returns -1 when no matching download exists.
                if (id != -1) {//恢复下载
                    resumeDownload();
                    notifyStatus(Downloads.Impl.STATUS_RUNNING);
                } else {
                    // A fresh download lets onInstalled send its install report again.
                    installedReported = false;
                    startDownload();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToastMessage(AppDownloadTask.this.appName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports timer event 1 and stops the progress timer, but only while an install is pending, so
     * it can't follow cancelTimer's report.
     */
    public void onInstallCancelled() {
        if (!installPending) return;
        installPending = false;
        ThreadUtils.removeCallbacks(progressTimer);
        AdReportUtils.reportTimerEvent(adModel, 1);
    }

    public void checkInstallState() {
        // 恢复置初始状态
        installPending = false;
        if (PackageUtils.isInstalled(AdManager3.getInstance().getContext(), this.packageName)) {
            onInstalled();
        } else {
            // The alreadyInstalled check lets the installer open only once for a cached file.
            if (adModel != null && adModel.getAppInfo() != null &&
                    CacheManager.getInstance().isCacheValid(AdManager3.getInstance().getContext(),
                            this.downloadUrl, adModel.getAppInfo().getFileSize())
                    && !alreadyInstalled) {
                //apk 缓存在本地
                startInstall();
            }
        }
    }

    public void addListener(AdBaseClickView listener) {
        if (listener == null) return;
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(AdBaseClickView listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    public boolean canStartDownload() {
        return status == AppDownloadTask.STATUS_READY
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    public void reportFailure(int reason) {
        if (failReported) return;
        failReported = true;
        AdReportUtils.reportEvent(adModel, 0, reason, sessionId);
    }

    /**
     * Maps status and installState to codes 1 to 8. Example: a valid cache with INSTALL_STARTED
     * gives 6, whatever the download status is.
     */
    public int getDisplayState() {
        // Refreshes status from the download store, which overwrites local values such as
        // STATUS_INSTALLING.
        status = DownloadFileUtils.getDownloadStatus(downloadUrl);
        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo info = adModel.getAppInfo();
            // A valid cache takes priority over every download status.
            if (CacheManager.getInstance().isCacheValid(AdManager3.getInstance().getContext(), downloadUrl, info.getFileSize())) {
                if (installState == AppDownloadTask.INSTALL_SUCCESS) {
                    return 7;
                } else if (installState == AppDownloadTask.INSTALL_STARTED) {
                    return 6;
                } else {
                    return 4;
                }
            }
        }

        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == AppDownloadTask.INSTALL_SUCCESS) {
                return 7;
            } else if (installState == AppDownloadTask.INSTALL_STARTED) {
                return 6;
            } else if (installState == AppDownloadTask.INSTALL_NONE) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == STATUS_TIMEOUT) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;

        }
        // Also reached by a success status when installState holds none of the three INSTALL_
        // values.
        return 1;
    }

    /**
     * Marks the install as started, updates button text, reports, opens the installer, then posts
     * the two timers.
     */
    public void startInstall() {
        try {
            status = AppDownloadTask.STATUS_INSTALLING;
            String path = DownloadFileUtils.getFilePath(AdManager3.getInstance().getContext(), downloadUrl);
            ThreadUtils.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdBaseClickView item : listeners) {
                        item.setInstallText(StringDecoder2.decode(new byte[]{}, 108));
                    }
                }
            });
            AdReportUtils.reportInstallStart(adModel);
            installState = AppDownloadTask.INSTALL_STARTED;
            installPending = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApkFile(AdManager3.getInstance().getContext(), path);
            } else {
                openPackage(AdManager3.getInstance().getContext(), path);
            }
            // If launching throws, the catch skips the timers and alreadyInstalled, but status and
            // installState have already changed.
            scheduleTimers();
            alreadyInstalled = true;
        } catch (Exception e) {
        }
    }

    public boolean isReady() {
        return status == AppDownloadTask.STATUS_READY;
    }

    /**
     * Does nothing once the cached APK is complete; otherwise it pauses on a worker.
     */
    public void pauseDownload() {
        if (isInstallReady(status)) return;
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The value 1 or less covers the unset 0 and the -1 returned when no download was
                // found.
                if (downloadId <= 1) {
                    long id = DownloadFileUtils.findDownloadId(packageName, downloadUrl);
                    downloadId = id;
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Ignored while the current status is a pause; otherwise it stores the new status, updates
     * button text and reports.
     */
    public void updateStatus(int status) {
        if (Downloads.Impl.isStatusPause(this.status)) return;
        this.status = status;
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView item : listeners) {
                    item.setInstallText(StringDecoder.decode(new byte[]{}, 191));
                }
            }
        });
        AdReportUtils.reportStatus(adModel, sessionId);
    }

    /**
     * True only when the cache check passes and the given status is a success.
     */
    public boolean isInstallReady(int status) {
        boolean cacheValid = false;
        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo info = adModel.getAppInfo();
            cacheValid = CacheManager.getInstance().isCacheValid(AdManager3.getInstance().getContext(), downloadUrl, info.getFileSize());
        }

        return cacheValid && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Returns the task to not installed, reports install state 0, and detaches it from its views
     * and from the registry.
     */
    private void resetDownload() {
        installState = AppDownloadTask.INSTALL_NONE;
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView item : listeners) {
                    item.setInstallText(StringDecoder.decode(new byte[]{}, 34));
                }
            }
        });
        AdReportUtils.reportInstallState(adModel, 0);
        listeners.clear();
        DownloadRegistry.getInstance().removeTask(downloadUrl);
    }

    /**
     * Refreshes display fields only; downloadUrl, sessionId and alreadyInstalled are kept, so the
     * registry key and reports stay the same.
     */
    public void updateAdModel(AdModel adModel) {
        if (adModel == null || adModel.getAppInfo() == null) return;
        this.adModel = adModel;
        AdAppInfo info = adModel.getAppInfo();
        this.packageName = info.getPackageName();
        this.appIconUrl = info.getIconUrl();
        this.appName = info.getAppName();
    }

    /**
     * The FileProvider authority is this app's package name plus a fixed suffix.
     */
    public void installApkFile(Context context, String filePath) {
        Uri apkUri = FileProviderHelper.getUriForFile(context,
                context.getPackageName() + StringDecoder.decode(new byte[]{}, 98), new File(filePath));
        Intent installIntent = new Intent(StringDecoder2.decode(new byte[]{}, 160));
        // NEW_TASK is required to start an activity from a non-activity context, and
        // READ_URI_PERMISSION lets the installer read the content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(apkUri, StringDecoder2.decode(new byte[]{}, 190));
        context.startActivity(installIntent);
    }

    /**
     * Clears the three latches so the next onDownloadEvent can act again, then stores the status
     * and updates button text.
     */
    public void notifyStatus(int status) {
        resumeFlag.set(false);
        pauseFlag.set(false);
        retryFlag.set(false);
        this.status = status;
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The first test uses the argument, while the second reads the field when the UI
                // runnable runs.
                if (status == Downloads.Impl.STATUS_RUNNING) {
                    for (AdBaseClickView item : listeners) {
                        item.setInstallText(StringDecoder2.decode(new byte[]{}, 107));
                    }
                } else if (Downloads.Impl.isStatusPause(AppDownloadTask.this.status)) {
                    for (AdBaseClickView item : listeners) {
                        item.setInstallText(StringDecoder.decode(new byte[]{}, 151));
                    }
                }
            }

        });
    }

    /**
     * Marks the install as successful, reports it once per fresh download, and detaches the task.
     */
    private void onInstalled() {
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView item : listeners) {
                    item.setInstallText(StringDecoder2.decode(new byte[]{}, 154));
                }
            }
        });

        if (!installedReported) {
            installedReported = true;
            AdReportUtils.reportInstallState(adModel, 1);
        }
        installState = AppDownloadTask.INSTALL_SUCCESS;
        listeners.clear();
        DownloadRegistry.getInstance().removeTask(downloadUrl);
    }

    /**
     * Queues a new download in DownloadManager with the package name, encoded file name and URL,
     * and keeps the returned id.
     */
    private void startDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder2.decode(new byte[]{}, 10), packageName);
            values.put(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 245));
            values.put(StringDecoder.decode(new byte[]{}, 104), DownloadFileUtils.encodeFileName(downloadUrl));
            values.put(StringDecoder.decode(new byte[]{}, 199), 3);
            values.put(StringDecoder2.decode(new byte[]{}, 187), downloadUrl);
            // On an exception, downloadId keeps its previous value.
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Skipped when the message is empty or no context is available; the message is added after a
     * fixed prefix.
     */
    public void showToastMessage(String message) {
        Context context = AdManager3.getInstance().getContext();
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 155) + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the retry count, cancels downloadId on a worker, and cancels the progress
     * notification on the UI thread.
     */
    public void cancelDownload() {
        retryCount.set(0);
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });

        // 取消通知
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NotificationHelper.getInstance().cancelNotification();
            }
        });
    }

    /**
     * Acts on the current status: a pause resumes, downloading pauses, an error shows error text,
     * and any other state restarts. Each branch is latched until notifyStatus runs.
     */
    public void onDownloadEvent(int scene, int subScene) {
        if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeFlag.get()) {
                resumeFlag.set(true);
                this.scene = scene;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // Scene 14 never pauses a running download.
            if (scene != 14) {
                if (!pauseFlag.get()) {
                    pauseFlag.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AdBaseClickView item : listeners) {
                        item.setInstallText(StringDecoder2.decode(new byte[]{}, 125));
                    }
                }
            });
        } else {
            // Covers ready, success and any status not matched above; it resets to ready before
            // initiateDownload.
            if (!retryFlag.get()) {
                status = AppDownloadTask.STATUS_READY;
                retryFlag.set(true);
                this.scene = scene;
                initiateDownload();
                this.subScene = subScene;
            }
        }
    }

    /**
     * Skipped once the cached APK is complete; unlike reportResume, the resume report here is sent
     * on every call.
     */
    public void resumeDownload() {
        if (isInstallReady(status)) return;
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    long id = DownloadFileUtils.findDownloadId(packageName, downloadUrl);
                    downloadId = id;
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtils.reportResume(adModel, scene, sessionId);
    }

    /**
     * Example: 25 000 000 of 100 000 000 bytes gives 25 percent in the notification.
     */
    public void onProgressUpdate(final long current, final long total) {
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView clickView : listeners) {
                    String currString = clickView.getText().toString();
                    if (!StringDecoder.decode(new byte[]{}, 17).equals(currString)) {
                        clickView.setInstallText(StringDecoder.decode(new byte[]{}, 161));
                    }
                }
                // A total of zero or less would divide by zero, so the notification is skipped.
                if (total <= 0) return;
                long percent = current * 100L / total;
                NotificationHelper.getInstance().showProgress(percent,
                        appIconUrl, downloadUrl);
            }
        });
    }

    /**
     * Returns false after routing to beginDownload when space can't be reserved or the file can't
     * be cached; otherwise it installs and returns true.
     */
    public boolean tryStartDownload(int status, String filePath) {
        boolean isInsufficientApk = false;
        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo info = adModel.getAppInfo();
            long fileSize = info.getFileSize();
            // Short-circuits: cacheFile is not tried when reserveSpace fails. With no app info the
            // check is skipped and the flag stays false.
            isInsufficientApk =  !CacheManager.getInstance().reserveSpace(
                    AdManager3.getInstance().getContext(), filePath, fileSize
            ) || !CacheManager.getInstance().cacheFile(AdManager3.getInstance().getContext(),
                    downloadUrl, fileSize);
        }
        if (isInsufficientApk) {
            beginDownload(STATUS_INSTALL_FAIL);
            return false;
        }

        this.status = status;
        // With no network, the installer isn't opened, but the download is still cancelled and
        // true is returned.
        if (NetUtils.isNetworkAvailable(AdManager3.getInstance().getContext())) {
            startInstall();
        }
        cancelDownload();
        return true;
    }

    /**
     * Stores the failure status, shows failure text, removes the notification and downloads for
     * this URL, then arms timeoutTask.
     */
    public void beginDownload(final int status) {
        this.status = status;
        ThreadUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView item : listeners) {
                    item.setInstallText(StringDecoder2.decode(new byte[]{}, 31));
                }
                NotificationHelper.getInstance().cancelNotification();
            }
        });

        DownloadFileUtils.cancelDownloadsByUrl(downloadUrl);
        ThreadUtils.postTimeout(timeoutTask, 15000L);
    }

    /**
     * Used below Android N: the file path is added to a fixed scheme prefix and opened with a
     * plain intent.
     */
    private void openPackage(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 30));
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 160) + filePath),
                StringDecoder.decode(new byte[]{}, 177));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs when the 10-minute timer fires: an installed package completes the task, otherwise it
     * is reset to ready.
     */
    private void cancelTask(final Runnable runnable) {
        ThreadUtils.removeCallbacks(runnable);
        if (PackageUtils.isInstalled(AdManager3.getInstance().getContext(), this.packageName)) {
            status = AppDownloadTask.STATUS_INSTALLING;
            onInstalled();
        } else {
            status = AppDownloadTask.STATUS_READY;
            resetDownload();
        }
    }

    /**
     * Runs when the 3-second timer fires: it reports timer event 0, but only if no check or cancel
     * has already cleared installPending.
     */
    private void cancelTimer(final ProgressRunnable runnable) {
        ThreadUtils.removeCallbacks(runnable);
        if (!installPending) return;
        installPending = false;
        AdReportUtils.reportTimerEvent(adModel, 0);
    }

    /**
     * Shown when timeoutTask gives up; skipped for an empty name or a missing context.
     */
    public void showMessage(final String appName) {
        Context context = AdManager3.getInstance().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, appName + StringDecoder.decode(new byte[]{}, 0),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
