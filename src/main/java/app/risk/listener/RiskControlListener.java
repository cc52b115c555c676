/*
 * Abstract listener extending BaseAdListener, with three task callbacks for each AdRequest:
 * started, progress together with the sending AdListener, and finished.
 */
package app.risk.listener;

import sdk.core.ads.dispatch.AdListener;
import ad.sdk.core.model.AdRequest;

public abstract class RiskControlListener extends BaseAdListener {
    public abstract void onTaskStarted(AdRequest request);

    public abstract void onTaskProgress(AdRequest request, AdListener sender);

    public abstract void onTaskFinished(AdRequest request);

}
