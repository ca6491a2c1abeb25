// Stand-in for Unity Ads' BannerErrorInfo: the code and message of a failed banner load.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final BannerErrorCode errorCode;
    public final String errorMessage;

    BannerErrorInfo(String errorMessage, BannerErrorCode errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
