// Stand-in for Play services' AppSetIdInfo: the app set id and its scope.
package com.google.android.gms.appset;

import androidx.annotation.NonNull;

public class AppSetIdInfo {
    public static final int SCOPE_APP = 1;

    private final String id;
    private final int scope;

    public AppSetIdInfo(@NonNull String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
