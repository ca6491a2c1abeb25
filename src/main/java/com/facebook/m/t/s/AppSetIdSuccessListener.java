package com.facebook.m.t.s;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Keeps the app set id in c_2 (h_2.fetchAppSetIdAsync) and marks the lookup done.
 */
public final class AppSetIdSuccessListener implements OnSuccessListener<AppSetIdInfo> {
    @Override
    public final void onSuccess(AppSetIdInfo info) {
        if (info != null && info.getId() != null) {
            c_2.setgApsID(info.getId());
        }
        c_2.setIsGApsID(true);
    }
}
