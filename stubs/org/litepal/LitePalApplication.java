// Stand-in for LitePal's org.litepal.LitePalApplication (the LitePal ORM is not served by a registry).
// It only keeps the Context on which org.litepal.crud.DataSupport opens its SQLite database.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * For apps whose Application does not extend LitePalApplication.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal has no Context: extend LitePalApplication or call LitePalApplication.initialize(context)");
        }
        return sContext;
    }
}
