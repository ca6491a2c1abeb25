/*
 * Moves events toward Kinesis through two single-threaded Handler workers that share the config's
 * store, locking on that store object for each access. The save worker appends an event string
 * (what 0) or flushes the store (what 1), then asks the send worker to send at once if a full
 * batch is stored, or else after the send interval. The send worker peeks a batch, validates and
 * enriches each record, uploads it through the config's uploader, then adjusts the store by what
 * came back. It finally calls the save worker's scheduleNext, so sending repeats in a loop.
 */
package kinesis;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.MJSDK;

import analytics.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import app.validation.EventValidator;

public final class MessageQueueManager {
  public final SaveWorker saveWorker;
  public final SendWorker sendWorker;
  public final SdkConfig config;

  public MessageQueueManager(@NonNull SdkConfig config) {
    this.config = config;

    // Each worker starts its own HandlerThread on construction, and each reaches the other through
    // this outer instance when handling messages.
    saveWorker = createSaveWorker();
    sendWorker = createSendWorker();
  }

  public final SendWorker createSendWorker() {
    return new SendWorker();
  }

  public final SaveWorker createSaveWorker() {
    return new SaveWorker();
  }

  public final void scheduleSend() {
    long delay = config.getSendInterval();
    Message msg = Message.obtain();
    msg.what = 1;
    // Posts a trigger (what 1) after the send interval; the send handler turns it into a send
    // request.
    sendWorker.handler.sendMessageDelayed(msg, delay);
  }

  public final class SaveWorker {
    public final SaveHandler handler;

    public SaveWorker() {
      HandlerThread handlerThread = new HandlerThread("mj-kinesis-sdk-save-message-worker_" + config.getStreamName(), 1);
      handlerThread.start();
      this.handler = new SaveHandler(handlerThread.getLooper());
    }

    public final class SaveHandler extends Handler {
      public SaveHandler(@NonNull Looper looper) {
        super(looper);
      }

      @Override
      public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
          case 0:
            // msg.obj must be a JSONObject here; it is stored as its string form.
            JSONObject object = (JSONObject) msg.obj;
            synchronized (config.getStore()) {
              config.getStore().add(object.toString());
            }
            // Every saved event re-evaluates whether a send is due.
            scheduleNext();
            break;
          case 1:
            synchronized (config.getStore()) {
              config.getStore().flush();
            }
            break;
          default:
            break;
        }
      }

      public void scheduleNext() {
        // 正在发送中则不再触发
        if (sendWorker.handler.hasMessages(2)) return;
        synchronized (config.getStore()) {
          // A full batch sends at once; otherwise a delayed trigger is queued, e.g. with a max
          // send count of 50 and 30 stored, a send is tried after the interval.
          if (config.getStore().count >= config.getMaxSendCount()) {
            Message sendMsg = Message.obtain();
            sendMsg.what = 0;
            sendWorker.handler.sendMessage(sendMsg);
          } else {
            long delay = config.getSendInterval();
            Message delayedMsg = Message.obtain();
            delayedMsg.what = 1;
            sendWorker.handler.sendMessageDelayed(delayedMsg, delay);
          }
        }
      }
    }
  }

  public final class SendWorker {
    public final SendHandler handler;

    public SendWorker() {
      this.handler = createHandler();
    }

    public final SendHandler createHandler() {
      HandlerThread handlerThread = new HandlerThread("mj-kinesis-sdk-send-message-worker_" + config.getStreamName(), 1);
      handlerThread.start();

      return new SendHandler(handlerThread.getLooper());
    }

    // what: 0 发送, 1 触发发送, 2 发送中标记
    public final class SendHandler extends Handler {
      public SendHandler(@NonNull Looper looper) {
        super(looper);
      }

      @Override
      public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
          case 0:
            synchronized (config.getStore()) {
              // An empty store queues another delayed trigger and returns before the in-progress
              // marker is posted.
              if (config.getStore().count == 0L) {
                long delay = config.getSendInterval();
                Message delayedMsg = Message.obtain();
                delayedMsg.what = 1;
                handler.sendMessageDelayed(delayedMsg, delay);
                return;
              }
            }
            Message timeoutMsg = Message.obtain();
            timeoutMsg.what = 2;
            // The marker waits in this looper's queue while this method runs, so hasMessages(2)
            // tells scheduleNext a send is underway; it is removed at the end.
            handler.sendMessage(timeoutMsg);
            // Pending sends and triggers are dropped so requests queued meanwhile collapse into
            // this one send.
            handler.removeMessages(0);
            handler.removeMessages(1);
            int sendCount;
            try {
              // Blocks the send thread until the network country lookup finishes (at most 5 s),
              // so enrichment sees its values; a failure is only logged and the send goes on.
              DeviceInfoCollector.getInstance().netCountryFuture.get(5, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
              config.getLogger().warn("获取net country错误：" + e.getMessage());
            }
            synchronized (config.getStore()) {
              // The batch size is the smaller of the stored count and the max send count; with 120
              // stored and a max of 50 it is 50.
              sendCount = config.getStore().count >= config.getMaxSendCount() ? config.getMaxSendCount() : (int) config.getStore().count;
            }
            // Records failing validation or JSON parsing are dropped here, so the list can be
            // shorter than sendCount.
            List<String> records = fetchBatch(sendCount);
            try {
              records = config.getUploader().sendRecords(records);
            } catch (Exception e) {
              for (int i = 0; i < records.size(); i++) {
                config.getLogger().warn("send fail: " + records.get(i));
              }
            }
            // When the returned list has sendCount items the batch is not removed; only if the
            // store holds more than the max cache size are maxCacheSize >> 2 entries removed, e.g.
            // 250 for a cap of 1000.
            if (records.size() == sendCount) {
              synchronized (config.getStore()) {
                if (config.getStore().count > config.getMaxCacheSize())
                  config.getStore().remove(config.getMaxCacheSize() >> 2);
              }
            } else {
              synchronized (config.getStore()) {
                // Otherwise sendCount entries are removed and the returned ones re-added; with
                // sendCount 50 and 3 failures, 50 go and 3 come back.
                config.getStore().remove(sendCount);
                config.getStore().addAll(records);
              }
              if (records.size() != 0) {
                synchronized (config.getStore()) {
                  if (config.getStore().count > config.getMaxCacheSize())
                    config.getStore().remove(config.getMaxCacheSize() >> 2);
                }
              }
            }
            handler.removeMessages(2);
            // Hands control back to the save worker to decide when the next send runs.
            saveWorker.handler.scheduleNext();
            break;
          case 1:
            Message sendMsg = Message.obtain();
            sendMsg.what = 0;
            // A trigger becomes a send request on this same thread.
            handler.sendMessage(sendMsg);
            break;
          default:
            break;
        }
      }

      /**
       * Parallel-stream counterpart of the loop in fetchBatch: returns null for an invalid or
       * unparsable record so the caller can filter it out, and otherwise adds the network country
       * fields and ip.
       */
      private String enrichRecord(String s) {
        try {
          if (!validate(s)) return null;
          JSONObject object = new JSONObject(s.replace("'", "\\'"));
          object.put("first_net_country", DeviceInfoCollector.getInstance().firstNetCountry);
          object.put("net_country", DeviceInfoCollector.getInstance().countryCode);
          object.put("ip", DeviceInfoCollector.getInstance().ip);

          return object.toString();
        } catch (JSONException ignored) {}

        return null;
      }

      @NonNull
      public List<String> fetchBatch(int sendCount) {
        ArrayList<String> records;
        try {
          synchronized (config.getStore()) {
            // A failure reading the store is logged, queues a delayed trigger and yields an empty
            // batch.
            records = config.getStore().peek(sendCount);
          }
        } catch (Exception e) {
          e.printStackTrace();
          config.getLogger().error("获取records发生错误: " + e.getMessage());
          long delay = config.getSendInterval();
          Message delayedMsg = Message.obtain();
          delayedMsg.what = 1;
          handler.sendMessageDelayed(delayedMsg, delay);
          return new ArrayList<>();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // Enrichment reads DeviceInfoCollector values that the send path waited up to 5 s for
          // before calling here.
          return records.parallelStream().map(this::enrichRecord).filter(Objects::nonNull).collect(Collectors.toList());
        } else {
          List<String> _records = new ArrayList<>();
          for (String s : records) {
            try {
              if (!validate(s)) continue;
              JSONObject object = new JSONObject(s.replace("'", "\\'"));
              object.put("first_net_country", DeviceInfoCollector.getInstance().firstNetCountry);
              object.put("net_country", DeviceInfoCollector.getInstance().countryCode);
              object.put("ip", DeviceInfoCollector.getInstance().ip);

              _records.add(object.toString());
            } catch (JSONException ignored) {}
          }

          return _records;
        }
      }

      /**
       * Null and blank messages fail without calling EventValidator, and the reported text becomes
       * "null" or "blank". Each failure is logged as a warning and passed, as a JSON object with a
       * message field, to MJSDK.TGE.
       */
      public boolean validate(String message) throws JSONException {
        boolean isValid;
        if (message == null) {
          isValid = false;
          message = "null";
        } else if (message.trim().length() == 0) {
          isValid = false;
          message = "blank";
        } else {
          isValid = EventValidator.isValidEvent(message);
        }
        if (!isValid) {
          JSONObject obj = new JSONObject();
          obj.put("message", message);
          config.getLogger().warn("check fail: " + message);
          MJSDK.TGE("tga_asfail_22", obj.toString());
        }
        return isValid;
      }
    }
  }
}
