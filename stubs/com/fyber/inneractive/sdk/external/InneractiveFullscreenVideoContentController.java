// Stand-in for Fyber Marketplace's InneractiveFullscreenVideoContentController (video playback
// settings; none are used).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    public InneractiveFullscreenVideoContentController() {
    }
}
