// Stand-in for the AWS SDK's PutRecordsRequestEntry: a record's data and partition key.
package com.amazonaws.services.kinesis.model;

import java.nio.ByteBuffer;

public final class PutRecordsRequestEntry {
    public ByteBuffer data;
    public String partitionKey;

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }
}
