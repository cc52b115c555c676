// Stand-in for the other ad SDK's report (its report server is not rebuilt): an opcode, its builder and a delay.
package ads.sdk.report;

public class Report {
    private final int opcode;
    private ReportBuilder builder;
    private long delayMillis;

    public Report(int opcode) {
        this.opcode = opcode;
    }

    public int getOpcode() {
        return opcode;
    }

    public void setBuilder(ReportBuilder builder) {
        this.builder = builder;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
