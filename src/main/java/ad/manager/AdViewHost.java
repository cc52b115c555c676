package ad.manager;

import android.app.Activity;
import android.view.View;

/** Where an opened ad puts its view: the game activity's ad layouts, or a screen of its own. */
public interface AdViewHost {
    void addADView(View adView, String layoutId);

    Activity getActivity();
}
