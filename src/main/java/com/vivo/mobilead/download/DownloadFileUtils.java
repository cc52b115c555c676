/*
 * Keeps the SDK's file downloads in order: it builds local paths for downloaded files, configures
 * the download manager at start-up, and queries, pauses, cancels or removes its tasks.
 * initDownloader has to run first, because it sets up the download manager and the notification
 * helper that the other methods rely on, and then pauses every stored task and clears stale ones.
 * Paths come from getFilePath or getRawFilePath, which use the app cache directory from Android
 * 7.0 on and external storage before it; file names come from encodeFileName. Most methods catch
 * and drop exceptions and fall back to a default result.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.filecache.CacheManager;
import com.vivo.mobilead.manager.AdManager3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class DownloadFileUtils {

    /**
     * 处理下载文件存放路径，适配安卓7.0
     */
    public static String getFilePath(Context context, String url) {
        // A null context or an empty url gives an empty path, which callers have to treat as
        // meaning no file.
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // The default location is the cache directory, then a decoded string, then the Base64 name
        // of the url, so the same url always maps to the same file.
        String path = context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 10) + encodeFileName(url);
        // Below Android 7.0 the file goes to external storage instead; if building that path
        // throws, the cache path built above is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                path = Environment.getExternalStorageDirectory().getPath()
                        + StringDecoder.decode(new byte[]{}, 75)
                        + StringDecoder.decode(new byte[]{}, 126)
                        + encodeFileName(url);
            } catch (Exception e) {
            }
        }
        return path;
    }

    public static void initDownloader(Context context) {
        try {
            // Order matters: the base library and the notification helper are set up before the
            // manager is configured, and the manager has to be initialised before its tasks are
            // paused and cleaned.
            BaseLib.init(context, StringDecoder2.decode(new byte[]{}, 169));
            NotificationHelper.getInstance().setContext(context);
            String path = context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 101);
            // Tasks are stored under the cache directory, with one concurrent download, no
            // automatic start, mobile data allowed and a 500 ms progress gap.
            DownloadConfig config = new DownloadConfig.Builder(path)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)//不自动开始下载
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(DownloadReportListener.INSTANCE)
                    .build();

            DownloadManager.getInstance().init(config);
            // Leftover tasks are paused so none resumes without a new request; cleanup then uses
            // AdManager3's context rather than the one passed in.
            pauseAllDownloads();
            cleanExpiredDownloads(AdManager3.getInstance().getContext());
            CacheManager.getInstance().initCache(context);
        } catch (Exception e) {

        }

    }

    /**
     * Base64-encodes the url bytes on one line and appends a decoded suffix; if that throws, for
     * example on a null url, the decoded default name set below is returned.
     */
    public static String encodeFileName(String fileUrl) {

        String fileName = StringDecoder.decode(new byte[]{}, 188);
        try {
            fileName = new String(Base64.encode(fileUrl.getBytes(), Base64.NO_WRAP), StringDecoder2.decode(new byte[]{}, 94)) + StringDecoder2.decode(new byte[]{}, 228);
        } catch (Exception e) {

        }

        return fileName;

    }

    public static int getDownloadStatus(String fileId) {

        Cursor cursor = null;
        try {

            // Looks up the row for fileId through the download content provider with a decoded
            // selection, and returns the first column of the first row as the raw status.
            cursor = AdManager3.getInstance().getContext().getContentResolver().query(Downloads.Impl.CONTENT_URI, new String[]{},
                    StringDecoder2.decode(new byte[]{}, 142), new String[]{fileId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(0);
                return status;
            }
            // Finding no row and any failure both yield 1, the same value mapStatus uses for an
            // unknown state.
            return 1;
        } catch (Exception e) {

        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }

        return 1;
    }

    /**
     * Checks the file at getFilePath(url) against remoteSize in KB. Sizes use integer division by
     * 1024, and the file counts as complete only inside the open window of ±10 KB; for example,
     * remoteSize 2048 accepts 2039 to 2057 KB.
     */
    public static boolean isFileComplete(Context context, String url, long remoteSize) {

        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getFilePath(context, url);
        File file = new File(filePath);
        long localSize = file.length() / 1024;
        if (file.exists() && localSize > (remoteSize - 10) && localSize < (remoteSize + 10)) {
            return true;
        }
        return false;
    }


    /**
     * Maps the library's raw status to the SDK's codes: 4 success, 5 error, 2 paused, 8 for raw
     * 190, 3 downloading, 1 otherwise. The checks run in this order, so 190 gets 8 even if
     * isDownloading would also accept it.
     */
    public static int mapStatus(int status) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    public static void pauseAllDownloads() {
        List<DownloadInfo> downloads = null;
        try {
            // A null selection returns every stored task, and each one is paused by id.
            downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo info : downloads) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Works like getFilePath, but uses fileName unchanged instead of encoding a url, and joins
     * different decoded strings.
     */
    public static String getRawFilePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        String path = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 44) + fileName;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                path = Environment.getExternalStorageDirectory().getPath()
                        + StringDecoder2.decode(new byte[]{}, 237)
                        + StringDecoder2.decode(new byte[]{}, 169) + fileName;
            } catch (Exception e) {
            }

        }
        return path;
    }

    public static void cleanExpiredDownloads(Context context) {
        List<DownloadInfo> downloads = null;
        try {
            downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                List<String> validFiles = new ArrayList<>();
                // Splits tasks into expired ones, whose last change is more than 48 hours
                // (172,800,000 ms) old, and live ones, whose file names are kept for the sweep
                // below.
                for (DownloadInfo info : downloads) {
                    //超过48小时未更新的任务取消并删除文件
                    if (System.currentTimeMillis() - info.getLastMod() > 1000 * 60 * 60 * 48L) {
                        // An expired task is cancelled, and both its file and the same name with a
                        // decoded suffix are deleted.
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFile(info.getFileName() + StringDecoder.decode(new byte[]{}, 135));
                        deleteFile(info.getFileName());
                    } else {
                        validFiles.add(info.getFileName());
                    }
                }
                if (context != null) {
                    //删除缓存目录中不属于任何有效任务的文件
                    File[] list = new File(context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 152)).listFiles();
                    // Deletes each file in that cache subdirectory whose absolute path matches
                    // neither a live task's file name nor that name plus a decoded suffix, so file
                    // names have to be stored as absolute paths to be protected. When no tasks
                    // exist at all, this sweep does not run.
                    if (list != null) {
                        for (File file : list) {
                            String path = file.getAbsolutePath();
                            boolean match = false;
                            for (String filePath : validFiles) {
                                if (!TextUtils.isEmpty(filePath) && (filePath.equals(path) || (filePath + StringDecoder.decode(new byte[]{}, 48)).equals(path))) {
                                    match = true;
                                    break;
                                }
                            }
                            if (!match) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Uses the same ±10 KB window as isFileComplete, but on an explicit path; a missing file
     * always gives false, and context is only checked for null.
     */
    public static boolean isFileSized(Context context, String path, long size) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        boolean fileSized = false;
        File file = new File(path);
        if (file.exists()) {
            long localSize = file.length() / 1024;
            if (localSize > (size - 10) && localSize < (size + 10)) {
                fileSized = true;
            }
        }
        return fileSized;
    }

    /**
     * Failures and missing files are ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            new File(path).delete();
        } catch (Exception e) {
        }

    }

    /**
     * Cancels every task that a decoded selection matches with the url as its argument, then
     * deletes its file and the same name with a decoded suffix.
     */
    public static void cancelDownloadsByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<DownloadInfo> downloads = null;
        try {
            downloads = DownloadManager.getInstance().queryDownloads(StringDecoder.decode(new byte[]{}, 201), new String[]{url}, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo info : downloads) {
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFile(info.getFileName() + StringDecoder2.decode(new byte[]{}, 52));
                    deleteFile(info.getFileName());
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Returns the id of the first task for url whose hint equals the encoded name of path, or that
     * name plus a decoded suffix. It returns -1 when url is empty, nothing matches or the query
     * fails; a null path falls back to encodeFileName's default name.
     */
    public static long findDownloadId(String url, String path) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        try {
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(StringDecoder.decode(new byte[]{}, 201), new String[]{url}, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo info : downloads) {
                    if (encodeFileName(path).equals(info.getHint()) || (encodeFileName(path) + StringDecoder2.decode(new byte[]{}, 29)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }

        } catch (Exception e) {

        }
        return -1;
    }

}
