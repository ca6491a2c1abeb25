// Stand-in for the Facebook SDK's ImageResponse (obfuscated d0_2): a() bitmap, b() error,
// c() the request, d() whether a cached redirect served it.
package com.facebook.internal;

import android.graphics.Bitmap;

public final class d0_2 {
    private final c0_2 request;
    private final Exception error;
    private final boolean cachedRedirect;
    private final Bitmap bitmap;

    d0_2(c0_2 request, Exception error, boolean cachedRedirect, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.cachedRedirect = cachedRedirect;
        this.bitmap = bitmap;
    }

    /** getBitmap */
    public Bitmap a() {
        return bitmap;
    }

    /** getError */
    public Exception b() {
        return error;
    }

    /** getRequest */
    public c0_2 c() {
        return request;
    }

    /** isCachedRedirect */
    public boolean d() {
        return cachedRedirect;
    }
}
