// Stand-in for Amazon APS's DTBAdResponse: the slots that got a bid, each with a price point made
// from its size ("320x50p1").
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> ads;

    DTBAdResponse(List<DTBAdSize> ads) {
        this.ads = new ArrayList<>(ads);
    }

    public List<DTBAdSize> getDTBAds() {
        return ads;
    }

    public String getPricePoints(DTBAdSize size) {
        return size.width + "x" + size.height + "p1";
    }
}
