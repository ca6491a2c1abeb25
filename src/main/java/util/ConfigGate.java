package util;

import android.content.Context;

import com.facebook.m.t.s.h_2;

public class ConfigGate {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The country code of the ad network's configuration; see h_2.getNCMx().
     */
    public static String getNCMx() {
        return h_2.getNCMx();
    }
}
