/*
 * Pairs a native ad's view with a map from part names to view ids. ViewBinder fills that map under
 * fixed keys ("media", "info", "container", "icon", "title", "desc", "button") as it builds the
 * host. getView and getContainer both return the same view.
 */
package ad.sdk.core.model;

import android.view.View;

import java.util.HashMap;

/** The view a native ad is drawn in, with the ids of its parts (media, title, button ...). */
public class AdHost {
    public final View view;
    /**
     * A second id set under the same key replaces the first.
     */
    public final HashMap<String, Integer> ids = new HashMap<>();

    public AdHost(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public View getContainer() {
        return view;
    }

    /** Names the parts of a native ad's view. */
    public static class ViewBinder {
        /**
         * Every ViewBinder setter writes into this host, so getHost returns it with all ids set so
         * far.
         */
        public final AdHost host;

        public ViewBinder(View view) {
            host = new AdHost(view);
        }

        public AdHost getHost() {
            return host;
        }

        public void setMediaViewId(int id) {
            host.ids.put("media", id);
        }

        public void setInfoBarId(int id) {
            host.ids.put("info", id);
        }

        public void setContainerViewId(int id) {
            host.ids.put("container", id);
        }

        public void setIconViewId(int id) {
            host.ids.put("icon", id);
        }

        public void setTitleId(int id) {
            host.ids.put("title", id);
        }

        public void setDescId(int id) {
            host.ids.put("desc", id);
        }

        public void setButtonId(int id) {
            host.ids.put("button", id);
        }
    }
}
