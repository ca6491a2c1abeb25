// Stand-in for the RenlaRix ad SDK's entry class: the privacy preferences are accepted and go
// nowhere.
package com.renlarix.sdk;

import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences;

public class RenlaRix {
    public static void setPrivacyPreferences(RenlaRixPrivacyPreferences preferences) {
    }
}
