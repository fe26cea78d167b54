// Stand-in for LitePal 1.x (org.litepal.LitePalApplication): an Application that keeps itself as the
// context LitePal opens its databases with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** The application context; set when the application is created or by {@link LitePal#initialize}. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal is not initialized: extend LitePalApplication or call LitePal.initialize(Context)");
        }
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LitePal.closeAll();
    }
}
