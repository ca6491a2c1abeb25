// Stand-in for ThinkingData's TDConfig: getInstance(ctx, appId, serverUrl) and setMode(ModeEnum).
// One config per app id; ThinkingAnalyticsSDK.sharedInstance(TDConfig) makes the instance from it.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TDConfig {
    private static final Map<String, TDConfig> configs = new HashMap<>();

    /**
     * Only two modes are imitated; ThinkingData's enum also has DEBUG_ONLY.
     */
    public enum ModeEnum {
        NORMAL,
        DEBUG
    }

    public final Context context;
    public final String appId;
    public final String serverUrl;
    private volatile ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("appId cannot be empty");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String key = appId.trim();
        synchronized (configs) {
            TDConfig config = configs.get(key);
            if (config == null) {
                config = new TDConfig(app, key, serverUrl);
                configs.put(key, config);
            }
            return config;
        }
    }

    public void setMode(ModeEnum mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public ModeEnum getMode() {
        return mode;
    }
}
