// Stand-in for Install Referrer's InstallReferrerClient: the connection sets up OK (reported on
// the main looper) and the referrer is the one the system property install.referrer or the global
// setting install_referrer gives, empty by default.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class InstallReferrerClient {
    private static final int OK = 0;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final Context context;
    private volatile int state = DISCONNECTED;

    private InstallReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * No service is bound here, so onInstallReferrerServiceDisconnected is never called.
     */
    public void startConnection(@NonNull InstallReferrerStateListener listener) {
        if (state == CONNECTED) {
            listener.onInstallReferrerSetupFinished(OK);
            return;
        }
        if (state == CONNECTING) {
            return;
        }
        state = CONNECTING;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state != CONNECTING) {
                return;
            }
            state = CONNECTED;
            listener.onInstallReferrerSetupFinished(OK);
        });
    }

    public void endConnection() {
        state = CLOSED;
    }

    @NonNull
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (state != CONNECTED) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        // The referrer comes from the system property or the global setting here, while the
        // library asks the Play Store's referrer service for it.
        String referrer = System.getProperty("install.referrer");
        if (referrer == null) {
            referrer = Settings.Global.getString(context.getContentResolver(), "install_referrer");
        }
        return new ReferrerDetails(referrer == null ? "" : referrer);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new InstallReferrerClient(context);
        }
    }
}
