package ad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import consent.ConsentCallback;

/**
 * Debug settings of the MA2 waterfall, set up once on the MobileAds start (a_2
 * initMobileAdsNoConsent). testMode puts every MA2 adapter the waterfall creates into test mode;
 * nothing in the SDK turns it on.
 */
public final class DebugConfig {

    @NonNull
    public static final DebugConfig config = new DebugConfig();

    public boolean testMode = false;

    @Nullable
    public ConsentCallback callback;

    /**
     * Keeps the callback; a second call replaces it. testMode is left as it is.
     */
    public static void initialize(@NonNull Context context, @Nullable ConsentCallback callback) {
        config.callback = callback;
    }
}
