// Stand-in for Play Games' AnnotatedData: a query's data, and whether it came from a stale cache
// (never, here: the data is read from the store at once).
package com.google.android.gms.games;

import androidx.annotation.Nullable;

public class AnnotatedData<T> {
    private final T data;
    private final boolean stale;

    AnnotatedData(T data, boolean stale) {
        this.data = data;
        this.stale = stale;
    }

    @Nullable
    public T get() {
        return data;
    }

    public boolean isStale() {
        return stale;
    }
}
