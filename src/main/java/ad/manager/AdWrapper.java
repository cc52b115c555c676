/*
 * Wraps one ad slot. It holds a unit id, at most one AdInfo and an optional Listener, and passes
 * lifecycle callbacks to that listener when one is set. An AdInfo comes in through load or
 * loadIfAbsent, and both go through attach. release, reached directly or through destroy and
 * close, unregisters the wrapper from AdSlotRegistry's manager, sets the ad's status to 0 and
 * drops the ad and the listener.
 */
package ad.manager;

import com.ads.AdReporter;

public class AdWrapper {
    public String unitId = "";
    public Listener listener = null;

    public AdInfo ad = null;
    /**
     * Starts at -1, and no shown method assigns it.
     */
    public int state = -1;
    /**
     * Set by the first load call and never cleared, not even by release, so every later load call
     * returns at once.
     */
    public boolean requested = false;

    public AdWrapper() {
    }

    public String getUnitId() {
        return AdReporter.resolveUnitId(unitId);
    }

    /**
     * Only the first AdInfo is kept; a call while one is held leaves the held ad and its status
     * unchanged.
     */
    public void attach(AdInfo inst) {
        if (ad == null) {
            ad = inst;
            ad.setResolvedUnitId(getUnitId());
            ad.setUnitId(unitId);
            ad.setStatus(1);
        }
    }

    public void dispatchEvent(PayManager event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public int getState() {
        return state;
    }

    public void dispatchShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void release() {
        AdSlotRegistry.getManager().removeAdSlot(this);
        if (ad != null) {
            ad.setStatus(0);
        }
        ad = null;
        listener = null;
    }

    public void dispatchAction() {
        if (listener != null) {
            listener.onHidden();
        }
    }

    public void destroy() {
        release();
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        // onClose fires before destroy because release sets listener to null.
        destroy();
    }

    public void notifyClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    public void load(AdInfo inst) {
        if (requested) return;

        requested = true;
        if (inst != null && ad == null) {
            attach(inst);
            if (listener != null) {
                listener.onLoaded();
            }
        }

        // Sent even when inst is null or an ad was already held, carrying whether any ad is
        // attached now.
        if (listener != null) {
            listener.onResult(ad != null);
        }
    }

    public AdInfo getAd() {
        return ad;
    }

    public void loadIfAbsent(AdInfo inst) {
        if (ad != null || inst == null) return;
        attach(inst);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public void notifyError(PayManager error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    public interface Listener {
        void onLoaded();
        void onError(PayManager error);
        void onClicked();
        void onShow();
        void onHidden();
        void onResult(boolean loaded);
        void onEvent(PayManager event);
        void onClose();
    }
}
