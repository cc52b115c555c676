/*
 * Immutable SDK settings produced by the nested Builder. The builder holds mutable defaults, and
 * its methods each flip one switch and return the builder for chaining. build then copies the
 * current values into a new instance, whose values stay fixed because it has no setters.
 */
package app.bootstrap;

/**
 * ============================================
 * SDK 初始化配置 (Builder 模式)
 * ============================================
 */
public final class StatsConfig {

    private final boolean debug;
    private final boolean collectLocation;
    private final boolean collectCpu;
    private final boolean reportCrash;

    private StatsConfig(Builder builder) {
        this.debug = builder.debug;
        // The switches that no builder method turns off are read but not kept
        this.collectCpu = builder.collectCpu;
        boolean collectDeviceInfo = builder.collectDeviceInfo;
        boolean collectNetwork = builder.collectNetwork;
        this.reportCrash = builder.reportCrash;
        this.collectLocation = builder.collectLocation;
    }

    public boolean getDebug() {
        return debug;
    }

    public boolean getCollectCpu() {
        return collectCpu;
    }

    public boolean getReportCrash() {
        return reportCrash;
    }

    public boolean getCollectLocation() {
        return collectLocation;
    }

    public static final class Builder {
        /**
         * Debug starts off and every collection switch starts on. Only debug, CPU and crash
         * reporting can be changed, so a built config always reports location collection as true.
         */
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

        /**
         * Each build copies the booleans, so later builder calls do not alter configs already
         * built.
         */
        public StatsConfig build() {
            return new StatsConfig(this);
        }
    }

}
