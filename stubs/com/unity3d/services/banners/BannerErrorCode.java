// Stand-in for Unity Ads' banner error code.
package com.unity3d.services.banners;

public enum BannerErrorCode {
    NO_FILL
}
