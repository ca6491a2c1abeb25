// Stand-in for the AWS SDK's PutRecordsResult: the failed-record count and one entry per record.
package com.amazonaws.services.kinesis.model;

import java.util.Collections;
import java.util.List;

public final class PutRecordsResult {
    private final Integer failedRecordCount;
    private final List<PutRecordsResultEntry> records;

    public PutRecordsResult(Integer failedRecordCount, List<PutRecordsResultEntry> records) {
        this.failedRecordCount = failedRecordCount;
        this.records = Collections.unmodifiableList(records);
    }

    public Integer getFailedRecordCount() {
        return failedRecordCount;
    }

    public List<PutRecordsResultEntry> getRecords() {
        return records;
    }
}
