/*
 * Interface through which ad views are shown, clicked and closed, and given a close listener.
 */
package ads.nativead.view;

import ad.manager.AdViewHost;

public interface AdViewCallback {
    void close();
    void setListener(AdCloseListener listener);
    void onClick();
    void showAd(AdViewHost adViewHost);
}
