// Stand-in for LitePal, doing its work on Android's own SQLite: the Application that keeps the context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Gives null before onCreate has run, whereas LitePal's own getContext throws in that case.
     */
    public static Context getContext() {
        return context;
    }
}
