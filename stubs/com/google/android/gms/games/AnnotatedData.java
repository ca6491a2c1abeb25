// Stand-in for Play Games' AnnotatedData: a query's data, read from the store at once.
package com.google.android.gms.games;

import androidx.annotation.Nullable;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    @Nullable
    public T get() {
        return data;
    }
}
