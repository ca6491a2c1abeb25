/*
 * Builds the JSONObject of shared event fields that callers extend: device and locale data come
 * from the DeviceInfoCollector singleton, the app id from the given SdkConfig, and each call adds
 * a random uuid and a formatted timestamp.
 */
package kinesis;

import analytics.SdkConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.validation.EventValidator;

/**
 * Kinesis 数据构建工厂
 */
public final class EventFactory {
  /**
   * Builds the common fields for one event. Each call gets a fresh uuid and the current time
   * formatted with EventValidator.dateFormat.
   */
  public static JSONObject build(SdkConfig config) {
    JSONObject obj = new JSONObject();

    // Any JSONException is swallowed, so the caller still gets an object holding every field put
    // before the failing one.
    try {
      obj.put("distinct_id", DeviceInfoCollector.getInstance().deviceId);
      obj.put("app_version", DeviceInfoCollector.getInstance().appVersionName);
      obj.put("uuid", UUID.randomUUID().toString());
      obj.put("time", EventValidator.dateFormat.format(System.currentTimeMillis()));
      obj.put("zone", DeviceInfoCollector.getInstance().timezoneOffsetHours);
      obj.put("platform", "Android");
      obj.put("country", DeviceInfoCollector.getInstance().country);
      obj.put("appid", config.getAppId());
      obj.put("os_version", DeviceInfoCollector.getInstance().osVersion);
      obj.put("device_model", DeviceInfoCollector.getInstance().model);
      obj.put("system_language", DeviceInfoCollector.getInstance().language);
      obj.put("simulator", DeviceInfoCollector.getInstance().isEmulator);
      obj.put("ram", DeviceInfoCollector.getInstance().memoryInfo);
      // Fixed library version string sent with every event.
      obj.put("lib_version", "0.3.7");
    } catch (JSONException ignored) {
    }

    return obj;
  }
}
