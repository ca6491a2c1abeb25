// Stand-in for Amazon APS's DTBAdRequest: loadAd answers with a bid for every slot set, on the main
// looper; a request with no slot or an empty slot UUID fails.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        final List<DTBAdSize> slots = new ArrayList<>(sizes);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = !slots.isEmpty();
            for (DTBAdSize size : slots) {
                valid &= size.slotUUID != null && !size.slotUUID.isEmpty();
            }
            if (valid) {
                callback.onSuccess(new DTBAdResponse(slots));
            } else {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no slot UUID"));
            }
        });
    }
}
