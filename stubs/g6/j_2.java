// Stand-in for FirebaseOptions (obfuscated g6.j_2) and its Builder (j_2.b_2): the settings a
// named FirebaseApp is made with. The builder setters are b=apiKey, c=applicationId,
// d=databaseUrl, e=gaTrackingId, f=gcmSenderId, g=projectId, h=storageBucket; a() builds.
package g6;

public final class j_2 {
    private final String apiKey;
    private final String applicationId;
    private final String databaseUrl;
    private final String gaTrackingId;
    private final String gcmSenderId;
    private final String projectId;
    private final String storageBucket;

    private j_2(b_2 builder) {
        apiKey = builder.apiKey;
        applicationId = builder.applicationId;
        databaseUrl = builder.databaseUrl;
        gaTrackingId = builder.gaTrackingId;
        gcmSenderId = builder.gcmSenderId;
        projectId = builder.projectId;
        storageBucket = builder.storageBucket;
    }

    public static final class b_2 {
        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String gaTrackingId;
        private String gcmSenderId;
        private String projectId;
        private String storageBucket;

        public b_2() {
        }

        public j_2 a() {
            return new j_2(this);
        }

        public b_2 b(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public b_2 c(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public b_2 d(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public b_2 e(String gaTrackingId) {
            this.gaTrackingId = gaTrackingId;
            return this;
        }

        public b_2 f(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public b_2 g(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public b_2 h(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }
    }
}
