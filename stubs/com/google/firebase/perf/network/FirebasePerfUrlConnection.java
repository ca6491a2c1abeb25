// Stand-in for Firebase Performance's FirebasePerfUrlConnection: instrument(connection) hands the
// connection back as it is (no traces are recorded).
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
