// Stand-in for Play services' CommonStatusCodes: the status codes an ApiException carries.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int INTERNAL_ERROR = 8;
    public static final int CANCELED = 16;

    protected CommonStatusCodes() {
    }
}
