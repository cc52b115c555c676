package sdk.core.ads.dispatch;

/** The side that reports an ad task's progress to a RiskControlListener. */
public interface AdListener {
}
