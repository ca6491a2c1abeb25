package com.facebook.m.t.s;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed app set id lookup (h_2.fetchAppSetIdAsync) still marks the lookup done, with no id.
 */
public final class AppSetIdFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception e) {
        c_2.setIsGApsID(true);
    }
}
