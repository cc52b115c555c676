// Stand-in for the vivo ic download manager (outside code): downloads a URL to a file on a worker thread and
// tells the configured listener of progress and status.
package com.vivo.ic.dm;

import android.content.ContentValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private DownloadConfig config;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    public boolean isInit() {
        return config != null;
    }

    /** Adds a download from its column values and starts it; -1 when no URI is given. */
    public long start(ContentValues values) {
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (config == null || uri == null || uri.isEmpty()) {
            return -1;
        }
        DownloadInfo info = new DownloadInfo();
        info.id = nextId.getAndIncrement();
        info.uri = uri;
        info.hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        info.packageName = values.getAsString(Downloads.Impl.COLUMN_PACKAGE);
        info.fileName = new File(config.downloadDir, info.hint != null ? info.hint : String.valueOf(info.id)).getPath();
        downloads.put(info.id, info);
        run(info);
        return info.id;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            setStatus(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && Downloads.Impl.isStatusPause(info.status)) {
            run(info);
        }
    }

    public void cancel(long id) {
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.status = Downloads.Impl.STATUS_UNKNOWN_ERROR;
            new File(info.fileName).delete();
        }
    }

    /** Rows whose URI or package equals the first argument (all rows without arguments). */
    public List<DownloadInfo> queryDownloads(String selection, String[] args, String order) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads.values()) {
            if (args == null || args.length == 0 || args[0] == null
                    || args[0].equals(info.uri) || args[0].equals(info.packageName)) {
                result.add(info);
            }
        }
        return result;
    }

    private void run(final DownloadInfo info) {
        setStatus(info, Downloads.Impl.STATUS_RUNNING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }).start();
    }

    private void download(DownloadInfo info) {
        HttpURLConnection conn = null;
        try {
            File file = new File(info.fileName);
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(info.uri).openConnection();
            if (info.current > 0) {
                conn.setRequestProperty("Range", "bytes=" + info.current + "-");
            }
            int code = conn.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                setStatus(info, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_UNKNOWN_ERROR);
                return;
            }
            if (!append) {
                info.current = 0;
            }
            info.total = info.current + conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buf, 0, n);
                    info.current += n;
                    info.lastMod = System.currentTimeMillis();
                    if (config.listener != null) {
                        config.listener.onDownloadProgress(info, info.current, info.total);
                    }
                }
            }
            setStatus(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            setStatus(info, Downloads.Impl.STATUS_UNKNOWN_ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void setStatus(DownloadInfo info, int status) {
        info.status = status;
        info.lastMod = System.currentTimeMillis();
        if (config != null && config.listener != null) {
            config.listener.onDownloadStatusChanged(info, status);
        }
    }
}
