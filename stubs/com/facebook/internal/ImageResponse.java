// Stand-in for the Facebook SDK's ImageResponse: the bitmap or the error, the request, and whether a
// cached redirect served it.
package com.facebook.internal;

import android.graphics.Bitmap;

public final class ImageResponse {
    private final ImageRequest request;
    private final Exception error;
    private final boolean cachedRedirect;
    private final Bitmap bitmap;

    ImageResponse(ImageRequest request, Exception error, boolean cachedRedirect, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.cachedRedirect = cachedRedirect;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Exception getError() {
        return error;
    }

    public ImageRequest getRequest() {
        return request;
    }

    public boolean isCachedRedirect() {
        return cachedRedirect;
    }
}
