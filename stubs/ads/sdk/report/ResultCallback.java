// Stand-in for the other ad SDK's dispatch result callback (not rebuilt).
package ads.sdk.report;

public interface ResultCallback {
}
