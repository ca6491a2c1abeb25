// Stand-in for the AWS SDK's PutRecordsRequest: the stream name and the records to put.
package com.amazonaws.services.kinesis.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PutRecordsRequest {
    public String streamName;
    public List<PutRecordsRequestEntry> records;

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setRecords(Collection<PutRecordsRequestEntry> records) {
        this.records = records == null ? null : new ArrayList<>(records);
    }
}
