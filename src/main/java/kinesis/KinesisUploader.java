/*
 * Sends a batch of JSON event strings to a Kinesis stream in one PutRecords call and returns the
 * strings that did not land. sendRecords either turns each string into one entry or, when
 * compression is on in SdkConfig, packs runs of strings into gzipped JSON arrays so one entry
 * carries many records. toEntries builds the entries, and handleResult matches each result entry
 * to its input by index, using decompress to recover the strings of a compressed chunk for logging
 * or for the returned failures. The client and stream name are fixed at construction.
 */
package kinesis;

import android.os.Build;

import androidx.annotation.NonNull;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.PutRecordsRequest;
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;

import analytics.SdkConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * kinesis数据上传
 */
public final class KinesisUploader {
  public final SdkConfig config;
  public final AmazonKinesisClient client;
  public final String streamName;

  /**
   * 发送records
   *
   * @param records 数据集
   * @return 返回失败的数据
   */
  @NonNull
  public final ArrayList sendRecords(List records) throws IOException, JSONException {
    // Null or empty input skips the network call and reports no failures.
    if (records == null || records.isEmpty()) {
      return new ArrayList();
    }

    PutRecordsRequest request = new PutRecordsRequest();
    request.setStreamName(streamName);
    List<PutRecordsRequestEntry> entries;
    // Holds the gzipped chunks when compression is on; it, not records, is then the list that
    // handleResult indexes against the result entries.
    List<byte[]> recordsTemp = null;

    if (config.isCompressEnabled()) {
      recordsTemp = new ArrayList<>();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Chunks cover [i, i + batch size); with 250 records and a batch size of 100 this yields
      // chunks of 100, 100 and 50, so three entries.
      for (int i = 0; i < records.size(); i += config.getCompressBatchSize()) {
        try (GZIPOutputStream gzip = new GZIPOutputStream(baos)) {
          gzip.write(new JSONArray(records.subList(i, Math.min(records.size(), i + config.getCompressBatchSize()))).toString().getBytes(StandardCharsets.UTF_8));
          gzip.close();
          recordsTemp.add(baos.toByteArray());
          // The bytes are copied out before the reset, so the shared stream can be reused for the
          // next chunk.
          baos.reset();
        }
      }
      baos.close();
      entries = toEntries(recordsTemp);
    } else {
      entries = toEntries(records);
    }

    request.setRecords(entries);
    // 发送数据
    PutRecordsResult result = client.putRecords(request);
    // Passes the same list the entries were built from, so result index i maps to input item i.
    return handleResult(config.isCompressEnabled() ? recordsTemp : records, result);
  }

  public static ArrayList decompress(byte[] compressed) throws IOException, JSONException {
    ArrayList list = new ArrayList();
    ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
    byte[] buffer = new byte[1024*1024];
    // The bytes are decoded once at the end, so a character split across two reads stays whole.
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    int len;
    try (GZIPInputStream gis = new GZIPInputStream(bis)) {
      while ((len = gis.read(buffer)) != -1) {
        o.write(buffer, 0, len);
      }
    }
    JSONArray array = new JSONArray(new String(o.toByteArray(), StandardCharsets.UTF_8));
    for (int s = 0; s < array.length(); s++) {
      // Each array element is rendered back to its JSON text, giving the record strings that were
      // packed into the chunk.
      list.add(array.get(s).toString());
    }

    return list;
  }

  @NonNull
  public final <T> List<PutRecordsRequestEntry> toEntries(List<T> data) {
    // On API 24 and up the entries come from a parallel stream; collecting to a list keeps the
    // input order, which handleResult depends on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return data.parallelStream().map(this::toEntry).collect(Collectors.toList());
    } else {
      List<PutRecordsRequestEntry> entries = new ArrayList<>();
      PutRecordsRequestEntry entry;
      for (T d : data) {
        entry = new PutRecordsRequestEntry();
        // Elements must be byte[] when compression is on and String otherwise; the cast follows
        // the config flag, not the element's actual type.
        entry.setData(config.isCompressEnabled() ? ByteBuffer.wrap((byte[]) d) : ByteBuffer.wrap(((String) d).getBytes(StandardCharsets.UTF_8)));
        // The partition key is the current time in milliseconds, so entries built in the same
        // millisecond share a key.
        entry.setPartitionKey(String.valueOf(new Date().getTime()));
        entries.add(entry);
      }

      return entries;
    }
  }

  private PutRecordsRequestEntry toEntry(Object data) {
    PutRecordsRequestEntry entry = new PutRecordsRequestEntry();
    entry.setData(config.isCompressEnabled() ? ByteBuffer.wrap((byte[]) data) : ByteBuffer.wrap(((String) data).getBytes(StandardCharsets.UTF_8)));
    entry.setPartitionKey(String.valueOf(new Date().getTime()));

    return entry;
  }

  @NonNull
  public final ArrayList handleResult(List records, @NonNull PutRecordsResult result) throws IOException, JSONException {
    // With no failed records the return is always empty; logging each success, which needs
    // decompression for chunks, happens only when debug logging is on.
    if (result.getFailedRecordCount() == 0) {
      if (!config.getLogger().debugEnabled) return new ArrayList();

      if (!config.isCompressEnabled()) {
        for (Object record : records) {
          config.getLogger().info("send success: " + record);
        }
      } else {
        for (Object record : records) {
          for (String s : (ArrayList<String>) decompress((byte[]) record)) {
            config.getLogger().info("send success: " + s);
          }
        }
      }

      return new ArrayList();
    }

    ArrayList result_ = new ArrayList();
    List<PutRecordsResultEntry> resultEntries = result.getRecords();
    // Kinesis returns result entries in request order, so entry i belongs to records item i.
    for (int i = 0; i < resultEntries.size(); i++) {
      // A result entry whose getErrorCode() is non-null counts as failed. For a compressed chunk every record
      // in it is returned, because the chunk was sent as one entry.
      if (resultEntries.get(i).getErrorCode() != null) {
        if (!config.isCompressEnabled()) {
          String record = (String) records.get(i);
          result_.add(record);
          config.getLogger().error("send fail: " + record);
        } else {
          ArrayList list = decompress((byte[]) records.get(i));
          if (config.getLogger().isDebugEnabled()) {
            for (String s : (ArrayList<String>) list) {
              config.getLogger().error("send fail: " + s);
            }
          }
          result_.addAll(list);
        }
      } else if (config.getLogger().isDebugEnabled()) {
        if (config.isCompressEnabled()) {
          for (String s : (ArrayList<String>) decompress((byte[]) records.get(i))) {
            config.getLogger().info("send success: " + s);
          }
        } else {
          config.getLogger().info("send success: " + records.get(i));
        }
      }
    }

    return result_;
  }

  /**
   * 构造实例
   *
   * @param accessKeyId         aws accessKeyId
   * @param secretAccessKey     aws secreetAccessKey
   */
  public KinesisUploader(SdkConfig config, String accessKeyId, String secretAccessKey) {
    this.config = config;
    this.client = createClient(accessKeyId, secretAccessKey);
    // A null stream name from the config falls back to a fixed default name.
    this.streamName = this.config.getStreamName() == null ? "mj-kds-1" : this.config.getStreamName();
  }

  public final AmazonKinesisClient createClient(String accessKeyId, String secretAccessKey) {
    AmazonKinesisClient client = new AmazonKinesisClient(new BasicAWSCredentials(accessKeyId, secretAccessKey));
    // The region is looked up by the name the config returns.
    client.setRegion(RegionUtils.getRegion(config.getRegion()));

    return client;
  }
}
