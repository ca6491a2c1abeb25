package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the sign-in of the "livefirestore" app, then schedules the user document work once it
 * succeeded. A failed sign-in leaves liveAuthReady FALSE and nothing follows.
 */
public final class FetchCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;

    public FetchCompleteListener(FirebaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        FirebaseManager.setLiveAuthReady(this.manager, Boolean.valueOf(task.isSuccessful()));
        if (task.isSuccessful()) {
            FirebaseManager.callScheduleUploadUserDocument(this.manager);
        }
    }
}
