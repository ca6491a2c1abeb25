// Stand-in for Amazon APS's AdError: an error code (enum) and a message.
package com.amazon.device.ads;

public class AdError {
    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public enum ErrorCode {
        REQUEST_ERROR
    }
}
