// Stand-in for Fyber Marketplace's InneractiveAdSpot: requestAd reports success on the main looper
// (failure for an empty spot id) and the spot is then ready until its ad is shown.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    private boolean ready;
    private boolean destroyed;
    String spotId;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        this.unitController = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    public void requestAd(final InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            spotId = request.spotId;
            ready = spotId != null && !spotId.isEmpty();
            if (requestListener == null) {
                return;
            }
            if (ready) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    // Called by the unit controller when the ad is shown: a spot serves one ad per request.
    boolean consume() {
        boolean wasReady = isReady();
        ready = false;
        return wasReady;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public void destroy() {
        destroyed = true;
        requestListener = null;
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }
}
