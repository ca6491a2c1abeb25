// Stand-in for the Facebook SDK's ShareLinkContent: Builder().h(uri) = setContentUrl, .n() = build.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    public final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder() {
        }

        /** setContentUrl */
        public Builder h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** build */
        public ShareLinkContent n() {
            return new ShareLinkContent(this);
        }
    }
}
