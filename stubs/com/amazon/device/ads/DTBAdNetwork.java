// Stand-in for Amazon APS's DTBAdNetwork: the mediation network the bids go to.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
