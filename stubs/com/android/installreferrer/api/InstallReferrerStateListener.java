// Stand-in for Install Referrer's InstallReferrerStateListener: told when the connection to the
// referrer service is set up (with a response code) or lost.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
