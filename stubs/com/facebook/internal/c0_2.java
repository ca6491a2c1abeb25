// Stand-in for the Facebook SDK's ImageRequest (obfuscated c0_2): d(..) = getProfilePictureUri,
// a_2 = Builder (b = setAllowCachedRedirects, d = setCallerTag, c = setCallback, a = build),
// b_2 = Callback.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public final class c0_2 {
    public final Context context;
    public final Uri imageUri;
    public final boolean allowCachedRedirects;
    public final Object callerTag;
    final b_2 callback;

    private c0_2(a_2 builder) {
        this.context = builder.context;
        this.imageUri = builder.imageUri;
        this.allowCachedRedirects = builder.allowCachedRedirects;
        this.callerTag = builder.callerTag;
        this.callback = builder.callback;
    }

    /** getProfilePictureUri(userId, width, height, accessToken) */
    public static Uri d(String userId, int width, int height, String accessToken) {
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

    /** Callback */
    public interface b_2 {
        void a(d0_2 response);
    }

    /** Builder */
    public static final class a_2 {
        private final Context context;
        private final Uri imageUri;
        private boolean allowCachedRedirects;
        private Object callerTag;
        private b_2 callback;

        public a_2(Context context, Uri imageUri) {
            if (imageUri == null) {
                throw new IllegalArgumentException("Argument 'imageUri' cannot be null");
            }
            this.context = context;
            this.imageUri = imageUri;
        }

        /** setAllowCachedRedirects */
        public a_2 b(boolean allow) {
            this.allowCachedRedirects = allow;
            return this;
        }

        /** setCallerTag */
        public a_2 d(Object tag) {
            this.callerTag = tag;
            return this;
        }

        /** setCallback */
        public a_2 c(b_2 callback) {
            this.callback = callback;
            return this;
        }

        /** build */
        public c0_2 a() {
            return new c0_2(this);
        }
    }
}
