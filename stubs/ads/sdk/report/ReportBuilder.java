// Stand-in for the other ad SDK's report payload builder (not rebuilt).
package ads.sdk.report;

public class ReportBuilder {
}
