/*
 * Runs once the Mobile Ads SDK finishes initializing. It first schedules TimeoutFlagSetter to set
 * a_2.initDone after a delay of 2000. When MJSDK.getGDPRType() is 1, it posts checkConsentStatus;
 * otherwise it calls checkGdprForced directly. checkConsentStatus asks the User Messaging Platform
 * for fresh consent info only when the stored gdprStatus is 0. It hands the results to
 * ConsentInfoUpdateListener and ConsentInfoFailureListener, which reach a_2 through this listener.
 */
package com.facebook.sdk.network;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;

import ad.FatalErrorExit;
import util.TaskScheduler;

public final class GdprInitListener implements OnInitializationCompleteListener {
    /**
     * Public so that ConsentInfoUpdateListener, ConsentInfoFailureListener and TimeoutFlagSetter
     * can reach a_2 through this listener.
     */
    public final a_2 adsManager;

    public GdprInitListener(a_2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // Scheduled before the GDPR branch, so initDone is still set when checkConsentStatus
        // returns early or no UMP callback arrives.
        TaskScheduler.INSTANCE.postDelayed(new TimeoutFlagSetter(this), 2000);
        if (1 == MJSDK.getGDPRType()) {
            TaskScheduler.INSTANCE.post(this::checkConsentStatus, 0);
        } else {
            adsManager.checkGdprForced();
        }
    }

    private void checkConsentStatus() {
        // Only a stored gdprStatus of 0 triggers a UMP request. Any other value goes straight to
        // checkGdprForced and showGdprDialogBoolean(false).
        if (c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus") == 0) {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
            // With no activity the check ends silently, as in a_2.runConsentCheck.
            if (MJSDK.currentActivity == null) {
                return;
            }

            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity.getApplicationContext());
            consentInfo.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInfoUpdateListener(this, consentInfo), new ConsentInfoFailureListener(this));
        } else {
            if (MJSDK.getIsUseOGRDg()) {
                adsManager.checkGdprForced();
                adsManager.showGdprDialogBoolean(false);
            } else {
                FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
            }
        }
    }
}
