// Stand-in for Play services' AppSet: hands out the AppSetIdClient.
package com.google.android.gms.appset;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AppSet {
    private AppSet() {
    }

    @NonNull
    public static AppSetIdClient getClient(@NonNull Context context) {
        return new AppSetIdClient(context);
    }
}
