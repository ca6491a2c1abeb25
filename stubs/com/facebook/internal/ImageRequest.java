// Stand-in for the Facebook SDK's ImageRequest, with its Builder and Callback.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

/**
 * build() copies what the Builder collected into an immutable request. getProfilePictureUri gives
 * a graph.facebook.com URI with the path <id>/picture, adding height, width and access_token only
 * when they are positive or non-empty, the form ImageDownloader accepts.
 */
public final class ImageRequest {
    public final Context context;
    public final Uri imageUri;
    public final boolean allowCachedRedirects;
    public final Object callerTag;
    final Callback callback;

    private ImageRequest(Builder builder) {
        this.context = builder.context;
        this.imageUri = builder.imageUri;
        this.allowCachedRedirects = builder.allowCachedRedirects;
        this.callerTag = builder.callerTag;
        this.callback = builder.callback;
    }

    public static Uri getProfilePictureUri(String userId, int width, int height, String accessToken) {
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("Argument 'userId' cannot be null or empty");
        }
        if (width <= 0 && height <= 0) {
            throw new IllegalArgumentException("Either width or height must be greater than 0");
        }
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("graph.facebook.com")
                .appendPath(userId).appendPath("picture");
        if (height > 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }
        if (width > 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }
        if (accessToken != null && !accessToken.isEmpty()) {
            builder.appendQueryParameter("access_token", accessToken);
        }
        return builder.build();
    }

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    public static final class Builder {
        private final Context context;
        private final Uri imageUri;
        private boolean allowCachedRedirects;
        private Object callerTag;
        private Callback callback;

        public Builder(Context context, Uri imageUri) {
            if (imageUri == null) {
                throw new IllegalArgumentException("Argument 'imageUri' cannot be null");
            }
            this.context = context;
            this.imageUri = imageUri;
        }

        public Builder setAllowCachedRedirects(boolean allow) {
            this.allowCachedRedirects = allow;
            return this;
        }

        public Builder setCallerTag(Object tag) {
            this.callerTag = tag;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
