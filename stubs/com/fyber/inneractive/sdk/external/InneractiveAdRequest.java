// Stand-in for Fyber Marketplace's InneractiveAdRequest: the spot id to request.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
