// Stand-in for Google Mobile Ads' AdSize: a width and height in dp. The anchored adaptive banner is
// 50 dp high on phone widths and 90 dp from 728 dp on.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width < 728 ? 50 : 90);
    }

    public int getHeight() {
        return height;
    }
}
