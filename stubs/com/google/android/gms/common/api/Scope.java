// Stand-in for Play services' Scope: an OAuth scope named by its URI string.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/**
 * Not Parcelable, unlike the library's Scope, so intents carry scope URIs as strings.
 */
public final class Scope {
    private final String scopeUri;

    public Scope(@NonNull String scopeUri) {
        if (scopeUri == null || scopeUri.trim().isEmpty()) {
            throw new IllegalArgumentException("scopeUri must not be null or empty");
        }
        this.scopeUri = scopeUri;
    }

    @NonNull
    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && scopeUri.equals(((Scope) other).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return scopeUri;
    }
}
