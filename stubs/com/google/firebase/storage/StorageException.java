// Stand-in for Firebase Storage's StorageException: every storage failure; getErrorCode() is
// -13010 when the object does not exist.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_CANCELED = -13040;

    private final int errorCode;

    StorageException(int errorCode, @NonNull String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    static StorageException notFound() {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null);
    }

    static StorageException from(Exception e) {
        if (e instanceof StorageException) {
            return (StorageException) e;
        }
        return new StorageException(ERROR_UNKNOWN, "An unknown error occurred: " + e.getMessage(), e);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
