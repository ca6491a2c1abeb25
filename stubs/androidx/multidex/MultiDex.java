// Stand-in for androidx MultiDex: nothing to do, the platform (API 21+) loads every
// dex file of the app itself.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
