// Stand-in for LitePal 1.x (org.litepal), not served by any registry: a small working replacement with only the
// members this app calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that remembers itself as the context the DataSupport models open their database with.
 */
public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
