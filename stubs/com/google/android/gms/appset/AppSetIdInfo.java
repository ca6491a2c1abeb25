// Stand-in for Play services' AppSetIdInfo: the app set id.
package com.google.android.gms.appset;

import androidx.annotation.NonNull;

public class AppSetIdInfo {
    private final String id;

    AppSetIdInfo(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
