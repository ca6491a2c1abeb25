// Stand-in for the AWS SDK's PutRecordsResultEntry: getErrorCode() is null when the record was put.
package com.amazonaws.services.kinesis.model;

public final class PutRecordsResultEntry {
    public final String sequenceNumber;
    public final String shardId;
    public final String errorCode;
    public final String errorMessage;

    public PutRecordsResultEntry(String sequenceNumber, String shardId, String errorCode, String errorMessage) {
        this.sequenceNumber = sequenceNumber;
        this.shardId = shardId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
