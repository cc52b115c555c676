/*
 * Routes download manager callbacks to the task registered under the download's URI; a download
 * with no task is ignored. Success, error and every other status each go to a different task
 * method.
 */
package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/** Hands the download manager's progress and status of each download to its app's task. */
public class DownloadReportListener implements DownloadConfig.DataReportListener {
    public static final DownloadReportListener INSTANCE = new DownloadReportListener();

    @Override
    public void onDownloadProgress(DownloadInfo info, long current, long total) {
        AppDownloadTask task = DownloadRegistry.getInstance().findTask(info.getUri());
        if (task != null) {
            task.onProgressUpdate(current, total);
        }
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo info, int status) {
        AppDownloadTask task = DownloadRegistry.getInstance().findTask(info.getUri());
        if (task == null) {
            return;
        }
        // Success is checked first. A success passes the saved file name to the task, an error
        // passes only its code, and any other status is simply relayed.
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.tryStartDownload(status, info.getFileName());
        } else if (Downloads.Impl.isStatusError(status)) {
            task.updateStatus(status);
        } else {
            task.notifyStatus(status);
        }
    }
}
