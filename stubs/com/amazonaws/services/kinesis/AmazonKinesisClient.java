// Stand-in for the AWS SDK's AmazonKinesisClient: setRegion(region), putRecords(request).
// No network: the records of a valid request are kept in STREAMS (per stream name, in order, for a
// caller to read back) and each one gets a sequence number, so the result has no failed records.
// A request the service would reject (no stream, no records, more than 500, oversized data or bad
// partition keys) throws, as the SDK throws the service's validation error.
package com.amazonaws.services.kinesis;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.kinesis.model.PutRecordsRequest;
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AmazonKinesisClient {
    private static final int MAX_RECORDS = 500;
    private static final int MAX_RECORD_BYTES = 1024 * 1024;
    private static final int MAX_REQUEST_BYTES = 5 * 1024 * 1024;
    private static final int MAX_PARTITION_KEY = 256;
    private static final Pattern STREAM_NAME = Pattern.compile("[a-zA-Z0-9_.-]{1,128}");
    /**
     * Every record lands on this one shard; the service picks the shard from an MD5 hash of the
     * partition key.
     */
    private static final String SHARD_ID = "shardId-000000000000";

    /** A record put into a stream. */
    public static final class Record {
        public final String streamName;
        public final String region;
        public final String partitionKey;
        public final byte[] data;
        public final String sequenceNumber;
        public final String shardId;
        public final String accessKeyId;
        public final long time;

        Record(String streamName, String region, String partitionKey, byte[] data, String sequenceNumber,
               String shardId, String accessKeyId) {
            this.streamName = streamName;
            this.region = region;
            this.partitionKey = partitionKey;
            this.data = data;
            this.sequenceNumber = sequenceNumber;
            this.shardId = shardId;
            this.accessKeyId = accessKeyId;
            this.time = System.currentTimeMillis();
        }
    }

    /** Every record put, by stream name. Guard with synchronized (STREAMS) when reading. */
    public static final Map<String, List<Record>> STREAMS = new LinkedHashMap<>();
    private static final Map<String, Long> sequences = new HashMap<>();

    private final BasicAWSCredentials credentials;
    private volatile Region region = RegionUtils.getRegion("us-east-1");

    public AmazonKinesisClient(BasicAWSCredentials credentials) {
        if (credentials == null) {
            throw new IllegalArgumentException("credentials cannot be null");
        }
        this.credentials = credentials;
    }

    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }

    public PutRecordsResult putRecords(PutRecordsRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request cannot be null");
        }
        String stream = request.streamName;
        if (stream == null || !STREAM_NAME.matcher(stream).matches()) {
            throw new IllegalArgumentException("ValidationException: invalid stream name " + stream);
        }
        List<PutRecordsRequestEntry> entries = request.records;
        if (entries == null || entries.isEmpty() || entries.size() > MAX_RECORDS) {
            throw new IllegalArgumentException("ValidationException: a request holds 1 to " + MAX_RECORDS
                    + " records, got " + (entries == null ? 0 : entries.size()));
        }
        List<byte[]> data = new ArrayList<>(entries.size());
        long total = 0;
        for (PutRecordsRequestEntry entry : entries) {
            if (entry == null || entry.data == null) {
                throw new IllegalArgumentException("ValidationException: a record has no data");
            }
            String key = entry.partitionKey;
            if (key == null || key.isEmpty() || key.length() > MAX_PARTITION_KEY) {
                throw new IllegalArgumentException("ValidationException: invalid partition key " + key);
            }
            ByteBuffer buffer = entry.data.duplicate();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            if (bytes.length + key.length() > MAX_RECORD_BYTES) {
                throw new IllegalArgumentException("ValidationException: a record is larger than 1 MiB");
            }
            total += bytes.length + key.length();
            data.add(bytes);
        }
        if (total > MAX_REQUEST_BYTES) {
            throw new IllegalArgumentException("ValidationException: the request is larger than 5 MiB");
        }
        List<PutRecordsResultEntry> results = new ArrayList<>(entries.size());
        synchronized (STREAMS) {
            List<Record> stored = STREAMS.get(stream);
            if (stored == null) {
                stored = Collections.synchronizedList(new ArrayList<Record>());
                STREAMS.put(stream, stored);
            }
            long sequence = sequences.containsKey(stream) ? sequences.get(stream) : 0L;
            for (int i = 0; i < entries.size(); i++) {
                sequence++;
                // These are a plain per-stream counter, zero-padded to 20 digits (sequence 7 gives
                // "00000000000000000007"); the service assigns much longer numbers that rise but
                // are not consecutive.
                String sequenceNumber = String.format("%020d", sequence);
                stored.add(new Record(stream, region.name, entries.get(i).partitionKey, data.get(i), sequenceNumber,
                        SHARD_ID, credentials.accessKeyId));
                results.add(new PutRecordsResultEntry(sequenceNumber, SHARD_ID, null, null));
            }
            sequences.put(stream, sequence);
        }
        // The failed count is always zero here; the service can reject single records, for example
        // when throughput is exceeded, and reports each with an error code in its entry while the
        // others succeed.
        return new PutRecordsResult(0, results);
    }
}
