package app.bootstrap;

/**
 * ============================================
 * SDK 初始化配置 (Builder 模式)
 * ============================================
 */
public final class StatsConfig {

    private final boolean debug;
    private final boolean collectLocation;

    private StatsConfig(Builder builder) {
        this.debug = builder.debug;
        // The remaining switches are read but not kept
        boolean collectCpu = builder.collectCpu;
        boolean collectDeviceInfo = builder.collectDeviceInfo;
        boolean collectNetwork = builder.collectNetwork;
        boolean reportCrash = builder.reportCrash;
        this.collectLocation = builder.collectLocation;
    }

    public boolean getDebug() {
        return debug;
    }

    public boolean getCollectLocation() {
        return collectLocation;
    }

    public static final class Builder {
        private boolean debug = false;
        private boolean collectCpu = true;
        private boolean collectDeviceInfo = true;
        private boolean collectNetwork = true;
        private boolean reportCrash = true;
        private boolean collectLocation = true;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder disableCollectCpu() {
            this.collectCpu = false;
            return this;
        }

        public Builder disableReportCrash() {
            this.reportCrash = false;
            return this;
        }

        public StatsConfig build() {
            return new StatsConfig(this);
        }
    }

}
