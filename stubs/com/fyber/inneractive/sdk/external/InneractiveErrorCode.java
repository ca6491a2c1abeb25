// Stand-in for Fyber Marketplace's InneractiveErrorCode.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    INVALID_INPUT
}
