package adloader;

import android.content.Context;

/**
 * Started once in h_2.initSdk (get(context).prepare().start()), before the gates; nothing in the
 * app reads what it holds. It keeps the application context and whether it was prepared and
 * started.
 */
public final class AdLoader {
    private static AdLoader instance;

    public final Context context;
    public boolean prepared = false;
    public boolean started = false;

    private AdLoader(Context context) {
        this.context = context;
    }

    public static synchronized AdLoader get(Context context) {
        if (instance == null) {
            instance = new AdLoader(context.getApplicationContext());
        }
        return instance;
    }

    public AdLoader prepare() {
        prepared = true;
        return this;
    }

    public AdLoader start() {
        started = true;
        return this;
    }
}
