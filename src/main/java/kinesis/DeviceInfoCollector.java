package kinesis;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Device fields of every Kinesis event. The network country comes from the IP lookup through
 * setNetCountry, which also completes netCountryFuture ("" when the lookup failed).
 */
public final class DeviceInfoCollector {
    private static final DeviceInfoCollector instance = new DeviceInfoCollector();

    public String deviceId;
    public String appVersionName;
    public Integer timezoneOffsetHours;
    public String country;
    public String osVersion;
    public String model;
    public String language;
    public Boolean isEmulator;
    public String memoryInfo;
    public String firstNetCountry;
    public String countryCode;
    public String ip;
    public final CompletableFuture<String> netCountryFuture = new CompletableFuture<>();

    private SharedPreferences prefs;

    public static DeviceInfoCollector getInstance() {
        return instance;
    }

    /**
     * Reads the device fields once; the device id and the first network country are kept in the
     * app's preferences.
     */
    public synchronized void init(Context context) {
        if (prefs != null) return;
        prefs = context.getSharedPreferences("mj-kinesis-sdk", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        String storedFirst = prefs.getString("first_net_country", "");
        if (!storedFirst.isEmpty()) {
            firstNetCountry = storedFirst;
        } else if (firstNetCountry != null) {
            prefs.edit().putString("first_net_country", firstNetCountry).apply();
        }
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        timezoneOffsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        country = Locale.getDefault().getCountry();
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        language = Locale.getDefault().getLanguage();
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
        try {
            // Available and total memory in GB with one decimal, e.g. "1.5/3.8".
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            memoryInfo = String.format(Locale.US, "%.1f/%.1f", mi.availMem / 1073741824.0, mi.totalMem / 1073741824.0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Takes the country found by the IP lookup ("" when it failed) and releases the senders that
     * wait on netCountryFuture. The first non-empty country is kept as firstNetCountry.
     */
    public synchronized void setNetCountry(String country) {
        countryCode = country;
        if (firstNetCountry == null && country != null && !country.isEmpty()) {
            firstNetCountry = country;
            if (prefs != null) prefs.edit().putString("first_net_country", country).apply();
        }
        netCountryFuture.complete(country);
    }
}
