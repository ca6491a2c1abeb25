// Stand-in for the AWS SDK's BasicAWSCredentials: an access key id and its secret.
package com.amazonaws.auth;

public final class BasicAWSCredentials {
    public final String accessKeyId;
    private final String secretKey;

    public BasicAWSCredentials(String accessKey, String secretKey) {
        if (accessKey == null) {
            throw new IllegalArgumentException("Access key cannot be null.");
        }
        if (secretKey == null) {
            throw new IllegalArgumentException("Secret key cannot be null.");
        }
        this.accessKeyId = accessKey;
        this.secretKey = secretKey;
    }
}
