// Stand-in for FirebaseRemoteConfigSettings (obfuscated a9.j_2) and its Builder (j_2.b_2):
// e(seconds) is setMinimumFetchIntervalInSeconds, c() is build.
package a9;

public final class j_2 {
    final long minimumFetchIntervalInSeconds;

    private j_2(b_2 builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    /** How long a fetch stays fresh; the FirebaseRemoteConfig stand-in reads it. */
    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static final class b_2 {
        // The Firebase default: twelve hours.
        private long minimumFetchIntervalInSeconds = 12L * 60L * 60L;

        public b_2() {
        }

        public b_2 e(long seconds) {
            if (seconds < 0L) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + seconds + " is an invalid argument");
            }
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public j_2 c() {
            return new j_2(this);
        }
    }
}
