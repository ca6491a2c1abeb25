// Stand-in for FirebaseOptions and its Builder: the settings a named FirebaseApp is made with. The
// builder's setters keep their short names: b=apiKey, c=applicationId, d=databaseUrl,
// e=gaTrackingId, f=gcmSenderId, g=projectId, h=storageBucket.
package com.google.firebase;

/**
 * Unlike Firebase's class, this stub has no getters, so the values that were set cannot be read
 * back.
 */
public final class FirebaseOptions {
    private final String apiKey;
    private final String applicationId;
    private final String databaseUrl;
    private final String gaTrackingId;
    private final String gcmSenderId;
    private final String projectId;
    private final String storageBucket;

    private FirebaseOptions(Builder builder) {
        apiKey = builder.apiKey;
        applicationId = builder.applicationId;
        databaseUrl = builder.databaseUrl;
        gaTrackingId = builder.gaTrackingId;
        gcmSenderId = builder.gcmSenderId;
        projectId = builder.projectId;
        storageBucket = builder.storageBucket;
    }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String gaTrackingId;
        private String gcmSenderId;
        private String projectId;
        private String storageBucket;

        public Builder() {
        }

        /**
         * This stub checks no field, whereas Firebase's build() rejects an empty application id.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }

        public Builder b(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder c(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder d(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public Builder e(String gaTrackingId) {
            this.gaTrackingId = gaTrackingId;
            return this;
        }

        public Builder f(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder g(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder h(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }
    }
}
