// Stand-in for the AWS SDK's PutRecordsRequest: s(..) = setStreamName, r(..) = setRecords.
package com.amazonaws.services.kinesis.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PutRecordsRequest {
    public String streamName;
    public List<PutRecordsRequestEntry> records;

    /** setStreamName */
    public void s(String streamName) {
        this.streamName = streamName;
    }

    /** setRecords */
    public void r(Collection<PutRecordsRequestEntry> records) {
        this.records = records == null ? null : new ArrayList<>(records);
    }
}
