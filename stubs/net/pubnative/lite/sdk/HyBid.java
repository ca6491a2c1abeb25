// Stand-in for Verve HyBid's HyBid: gives the user data manager that takes the consent.
package net.pubnative.lite.sdk;

public class HyBid {
    private static final UserDataManager userDataManager = new UserDataManager();

    public static UserDataManager getUserDataManager() {
        return userDataManager;
    }
}
