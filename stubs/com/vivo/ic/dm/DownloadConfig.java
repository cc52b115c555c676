// Stand-in for the vivo ic download manager's settings (outside code): where files go and who hears of progress.
package com.vivo.ic.dm;

public class DownloadConfig {
    final String downloadDir;
    final DataReportListener listener;

    /** Told of each download's progress and status changes. */
    public interface DataReportListener {
        void onDownloadProgress(DownloadInfo info, long current, long total);

        void onDownloadStatusChanged(DownloadInfo info, int status);
    }

    private DownloadConfig(Builder builder) {
        this.downloadDir = builder.downloadDir;
        this.listener = builder.listener;
    }

    public static class Builder {
        private final String downloadDir;
        private DataReportListener listener;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        /**
         * The argument is ignored in this stub, as are those of the other setters down to
         * setCoreSize, while the library's builder applies each such setting to its downloads.
         */
        public Builder setAllowDownloadInMobile(boolean allow) {
            return this;
        }

        public Builder setAutoStartDownload(boolean auto) {
            return this;
        }

        public Builder setConcurrentNum(int num) {
            return this;
        }

        public Builder setDetect(boolean detect) {
            return this;
        }

        public Builder setDownloadProgressGapMs(int gap) {
            return this;
        }

        public Builder setCoreSize(int size) {
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
