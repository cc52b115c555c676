// Stand-in for the vivo ic download manager's row of one download (outside code).
package com.vivo.ic.dm;

public class DownloadInfo {
    long id;
    String uri;
    String hint;
    String packageName;
    String fileName;
    volatile int status;
    volatile long current;
    volatile long total;
    long lastMod;

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getLastMod() {
        return lastMod;
    }
}
