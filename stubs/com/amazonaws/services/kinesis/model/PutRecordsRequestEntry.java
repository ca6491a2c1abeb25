// Stand-in for the AWS SDK's PutRecordsRequestEntry: m(..) = setData, n(..) = setPartitionKey.
package com.amazonaws.services.kinesis.model;

import java.nio.ByteBuffer;

public final class PutRecordsRequestEntry {
    public ByteBuffer data;
    public String partitionKey;

    /** setData */
    public void m(ByteBuffer data) {
        this.data = data;
    }

    /** setPartitionKey */
    public void n(String partitionKey) {
        this.partitionKey = partitionKey;
    }
}
