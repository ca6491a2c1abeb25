package analytics;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kinesis.DeviceInfoCollector;
import kinesis.KinesisLogger;
import kinesis.KinesisUploader;
import kinesis.RecordStore;

/**
 * Settings of one Kinesis stream: credentials, region, app id, send interval and limits, plus the
 * record store, logger and uploader that the kinesis workers of that stream share.
 */
public final class SdkConfig {

    private static final Map<String, SdkConfig> configs = new LinkedHashMap<>();

    private final String region;
    private final String appId;
    private final String streamName;
    private final KinesisLogger logger = new KinesisLogger();
    private final RecordStore store;
    private final KinesisUploader uploader;
    private long intervalMs = 5000L;
    private boolean enabled = false;

    private SdkConfig(Context context, String accessKey, String secretKey, String region, String appId, String streamName) {
        this.region = region;
        this.appId = appId;
        this.streamName = streamName;
        this.store = new RecordStore(new File(context.getFilesDir(), "mj-kinesis-" + streamName));
        // The uploader reads the stream name and region from this config, so it is made last.
        this.uploader = new KinesisUploader(this, accessKey, secretKey);
    }

    /**
     * Registers the config of one stream; a stream already registered keeps its first config.
     */
    public static void init(Context context, String accessKey, String secretKey, String region, String identityId, String streamName) {
        DeviceInfoCollector.getInstance().init(context);
        synchronized (configs) {
            if (!configs.containsKey(streamName)) {
                configs.put(streamName, new SdkConfig(context, accessKey, secretKey, region, identityId, streamName));
            }
        }
    }

    /**
     * The config registered for the stream, or null before init.
     */
    public static SdkConfig get(String streamName) {
        synchronized (configs) {
            return configs.get(streamName);
        }
    }

    static List<String> streamNames() {
        synchronized (configs) {
            return new ArrayList<>(configs.keySet());
        }
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public long getSendInterval() {
        return intervalMs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getRegion() {
        return region;
    }

    public String getStreamName() {
        return streamName;
    }

    /**
     * Streams named "*-gzip" send gzipped batches.
     */
    public boolean isCompressEnabled() {
        return streamName != null && streamName.endsWith("-gzip");
    }

    public int getCompressBatchSize() {
        return 100;
    }

    public int getMaxSendCount() {
        return 500;
    }

    public int getMaxCacheSize() {
        return 1000;
    }

    public KinesisLogger getLogger() {
        return logger;
    }

    public RecordStore getStore() {
        return store;
    }

    public KinesisUploader getUploader() {
        return uploader;
    }
}
