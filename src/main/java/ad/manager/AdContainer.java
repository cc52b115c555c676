/*
 * Extends AdViewHost with getParent, a ViewGroup accessor, and re-declares getActivity and
 * addADView.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdContainer extends AdViewHost {

    @Override
    Activity getActivity();
    ViewGroup getParent();
    @Override
    void addADView(View adView, String layoutId);
}
