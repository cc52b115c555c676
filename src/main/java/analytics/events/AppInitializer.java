/*
 * Abstract hook that takes the Application and reports a boolean result.
 */
package analytics.events;

import android.app.Application;

public  abstract  class AppInitializer {

    public abstract boolean init(Application context);

}
