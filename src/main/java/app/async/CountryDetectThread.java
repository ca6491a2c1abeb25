/*
 * Background thread that polls once a second until the flags it reads from FirebaseManager, h_2
 * and MJSDK are known, then passes a single upper-cased country code to h_2.nCkFiT and ends. The
 * country comes from h_2.getNtC when getFhC is 1, else from the current activity's locale, and the
 * locale also covers a null or empty getNtC. An interrupt during any sleep, or getFFiT reaching 0
 * on the first branch, ends the thread without reporting.
 */
package app.async;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.sdk.network.FirebaseManager;
import com.facebook.m.t.s.h_2;

public final class CountryDetectThread extends Thread {
    public CountryDetectThread() {
    }

    @Override
    public final void run() {
        super.run();
        // The name is set from inside run, so it takes effect only once the thread has started.
        this.setName("MJCFbT");
        FirebaseManager.iFiTCDFF();
        FirebaseManager.iFiTGDFF();

        // Poll until the required states are known, then report the country code once.
        while (MJSDK.getIsUseFiC() || !MJSDK.getFiTLS().isEmpty()) {
            // This branch runs only while getFFiT is not 1 and getFiTLS is empty; a getFFiT other
            // than 0, -1 or 1 loops again without sleeping.
            if (1 != FirebaseManager.getFFiT() && MJSDK.getFiTLS().isEmpty()) {
                if (FirebaseManager.getFFiT() == 0) {
                    break;
                }

                if (-1 == FirebaseManager.getFFiT()) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            } else {
                if (-1L == h_2.getFhC()) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                } else if (-1 == MJSDK.getIsNeUr()) {
                    // Not set yet: wait and poll again, like the other waits.
                    try {
                        LogUtil.logError("-1 new user not set, please set!!!");
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                } else {
                    String country;
                    if (1L == h_2.getFhC()) {
                        country = h_2.getNtC();
                    } else {
                        // With no activity the country starts empty, and the fallback below cannot
                        // fill it either.
                        if (MJSDK.currentActivity != null) {
                            country = MJSDK.currentActivity.getApplicationContext().getResources().getConfiguration().locale.getCountry();
                        } else {
                            country = "";
                        }
                    }

                    if (country == null || country.length() <= 0) {
                        if (MJSDK.currentActivity != null) {
                            country = MJSDK.currentActivity.getApplicationContext().getResources().getConfiguration().locale.getCountry();
                        }
                    }

                    // Upper-cased before reporting, so "us" becomes "US"; a null country with no
                    // activity to fall back on is reported as "", as on the no-activity path above.
                    h_2.nCkFiT(country == null ? "" : country.toUpperCase());
                    break;
                }
            }
        }

    }
}
