/*
 * Holds static setup for the MJSDK: one method sets a fixed batch of its flags and values, and two
 * per-activity hooks take an Activity but do nothing.
 */
package app.config;

import android.app.Activity;

import com.calratec.sdk.base.MJSDK;

public class SdkDefaults {

    /**
     * Each setter gets a literal. setIsUseFiS is the only flag turned on, and addESC receives the
     * single entry "ALL".
     */
    public static void applyDefaultSettings() {
        MJSDK.setIsUseFiCDM(false);
        MJSDK.setIsUseFiDB(false);
        MJSDK.setIsUseFiS(true);
        MJSDK.setIsUseFiDBI(false);
        MJSDK.setIsUseLV(false);
        MJSDK.setIsUseMJAct(false);
        MJSDK.setIsUseTenjinRoas(false);
        MJSDK.setIsUseYAM(false);
        MJSDK.setIsAmaP(0);
        MJSDK.setIsTestRank(false);
        MJSDK.setIsUseFirebaseFirstOpenTime(false);
        MJSDK.setSII(0L);
        MJSDK.setLocalMediationType(3);
        MJSDK.addESC("ALL");
    }

    public static void prepareActivity(Activity activity) {
    }

    public static void releaseActivity(Activity activity) {
    }

}
