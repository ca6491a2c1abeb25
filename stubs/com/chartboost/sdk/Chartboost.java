// Stand-in for Chartboost's Chartboost: the data use consent is accepted and goes nowhere.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.GDPR;

public class Chartboost {
    public static void addDataUseConsent(Context context, GDPR consent) {
    }
}
