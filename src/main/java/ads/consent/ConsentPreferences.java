/*
 * Reads IAB Transparency and Consent Framework values, stored under the IABTCF_ keys, from the
 * app's default shared preferences and returns each one as a String. Every public getter passes
 * its fixed key to one private reader. That reader tries the value as a string, falls back to
 * reading it as an int, and turns anything missing or unreadable into an empty string, so callers
 * never get null.
 */
package ads.consent;

import android.content.Context;
import android.preference.PreferenceManager;

public class ConsentPreferences {

    /**
     * Returns the value for key as text, or "" when it is absent or cannot be read. getString
     * throws when the stored value is not a string, which sends control to the int fallback; for
     * example, a stored int 1 yields "1".
     */
    private static String getPreferenceString(String key, Context context) {
        String recOutput = null;
        try {
            recOutput = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        } catch (Exception ignore) {
            try {
                // 404 is the missing-key default here, and the return line maps it to "", so an
                // absent key and a key holding the int 404 give the same result. If this read also
                // throws, recOutput stays null.
                int intValue =
                        PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 404);
                recOutput = String.valueOf(intValue);
            } catch (Exception ignored) {
            }
        }
        // Null arises only when both reads threw; a stored string "404" is also mapped to "" by
        // this check.
        return (recOutput == null || recOutput.equals("404")) ? "" : recOutput;
    }

    public static String getCmpSdkId(Context context) {
        return getPreferenceString("IABTCF_CmpSdkID", context);
    }

    public static String getCmpSdkVersion(Context context) {
        return getPreferenceString("IABTCF_CmpSdkVersion", context);
    }

    public static String getGdprApplies(Context context) {
        return getPreferenceString("IABTCF_gdprApplies", context);
    }

    public static String getPublisherCc(Context context) {
        return getPreferenceString("IABTCF_PublisherCC", context);
    }

    public static String getPublisherConsent(Context context) {
        return getPreferenceString("IABTCF_PublisherConsent", context);
    }

    public static String getCustomPurposesConsents(Context context) {
        return getPreferenceString("IABTCF_PublisherCustomPurposesConsents", context);
    }

    public static String getCustomPurposesLegitimateInterests(Context context) {
        return getPreferenceString("IABTCF_PublisherCustomPurposesLegitimateInterests", context);
    }

    public static String getPublisherLegitimateInterests(Context context) {
        return getPreferenceString("IABTCF_PublisherLegitimateInterests", context);
    }

    public static String getPublisherRestrictions(Context context) {
        return getPreferenceString("IABTCF_PublisherRestrictions", context);
    }

    public static String getPurposeConsents(Context context) {
        return getPreferenceString("IABTCF_PurposeConsents", context);
    }

    public static String getPurposeLegitimateInterests(Context context) {
        return getPreferenceString("IABTCF_PurposeLegitimateInterests", context);
    }

    public static String getPurposeOneTreatment(Context context) {
        return getPreferenceString("IABTCF_PurposeOneTreatment", context);
    }

    public static String getSpecialFeaturesOptIns(Context context) {
        return getPreferenceString("IABTCF_SpecialFeaturesOptIns", context);
    }

    public static String getTcString(Context context) {
        return getPreferenceString("IABTCF_TCString", context);
    }

    public static String getPolicyVersion(Context context) {
        return getPreferenceString("IABTCF_PolicyVersion", context);
    }

    public static String getUseNonStandardStacks(Context context) {
        return getPreferenceString("IABTCF_UseNonStandardStacks", context);
    }

    public static String getVendorConsents(Context context) {
        return getPreferenceString("IABTCF_VendorConsents", context);
    }

    public static String getVendorLegitimateInterests(Context context) {
        return getPreferenceString("IABTCF_VendorLegitimateInterests", context);
    }
}
