package com.facebook.sdk.network;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Marks the remote config fetch as done: fiFetchState 1 and the fetch time, so getFiCL/getFiCS
 * read the fetched values.
 */
public final class FetchSuccessListener implements OnSuccessListener<Boolean> {
    @Override
    public final void onSuccess(Boolean activated) {
        FirebaseManager.setFFiT((short) 1);
        FirebaseManager.setFLTFFi(System.currentTimeMillis());
    }
}
