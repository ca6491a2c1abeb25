package analytics;

import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kinesis.EventFactory;
import kinesis.MessageQueueManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event sender of one Kinesis stream. Events are built with EventFactory, stored by the save worker
 * of the stream's MessageQueueManager and sent by its send worker through KinesisUploader (gzipped
 * batches on the "*-gzip" streams). A stream sends only after its config is enabled.
 */
public final class GzipEventSender {

    private static final Map<String, GzipEventSender> senders = new HashMap<>();

    private final SdkConfig config;
    private final MessageQueueManager queue;
    // Public properties are added to the properties of every tracked event.
    private final JSONObject publicProperties = new JSONObject();

    private GzipEventSender(SdkConfig config) {
        this.config = config;
        this.queue = config == null ? null : new MessageQueueManager(config);
        if (queue != null) {
            // Records stored in an earlier run are sent after one interval.
            queue.scheduleSend();
        }
    }

    /**
     * Starts the sender of every stream registered with SdkConfig.init.
     */
    public static void start() {
        for (String stream : SdkConfig.streamNames()) {
            getInstance(stream);
        }
    }

    /**
     * The sender of the stream. Before SdkConfig.init of that stream it has no config and does
     * nothing.
     */
    public static GzipEventSender getInstance(String streamName) {
        synchronized (senders) {
            GzipEventSender sender = senders.get(streamName);
            if (sender == null || (sender.config == null && SdkConfig.get(streamName) != null)) {
                sender = new GzipEventSender(SdkConfig.get(streamName));
                senders.put(streamName, sender);
            }
            return sender;
        }
    }

    public static GzipEventSender get(String streamName) {
        return getInstance(streamName);
    }

    public SdkConfig getConfig() {
        return config;
    }

    public void track(String eventName, JSONObject properties) {
        if (queue == null || !config.isEnabled()) return;
        JSONObject props = new JSONObject();
        try {
            synchronized (publicProperties) {
                merge(props, publicProperties);
            }
            merge(props, properties);
            JSONObject event = EventFactory.build(config);
            event.put("type", "track");
            event.put("event", eventName);
            event.put("properties", props);
            save(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPublicProperties(JSONObject properties) {
        try {
            synchronized (publicProperties) {
                merge(publicProperties, properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserProperties(JSONObject properties) {
        if (queue == null || !config.isEnabled()) return;
        try {
            JSONObject event = EventFactory.build(config);
            event.put("type", "user_set");
            event.put("properties", properties);
            save(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stored records to the store's file and sends them now.
     */
    public void flush() {
        if (queue == null || !config.isEnabled()) return;
        queue.saveWorker.handler.sendEmptyMessage(1);
        // Posted on the save thread, so the events saved before this flush are in the send.
        queue.saveWorker.handler.post(() -> queue.sendWorker.handler.sendEmptyMessage(1));
    }

    private void save(JSONObject event) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = event;
        queue.saveWorker.handler.sendMessage(msg);
    }

    private static void merge(JSONObject to, JSONObject from) throws JSONException {
        if (from == null) return;
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
