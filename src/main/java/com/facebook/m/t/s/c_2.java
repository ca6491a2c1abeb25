package com.facebook.m.t.s;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import json.JsonParser;

/**
 * General helpers of the SDK: preferences by file name, the advertising and app-set ids once they
 * are known, manifest meta-data, package name, country, network state, JSON to Bundle and Map,
 * the store page, and the screen size class. The context is the current activity's application.
 */
public class c_2 {

    private static final c_2 instance = new c_2();

    private static volatile String gAID = "";
    private static volatile boolean isGAID;
    private static volatile String gApsID = "";
    private static volatile boolean isGApsID;

    private volatile AdvertisingIdClient.Info aIdC;
    private final Set<String> sentOnceProps = new HashSet<>();

    public static c_2 getInstance() {
        return instance;
    }

    private static Context context() {
        return MJSDK.currentActivity != null ? MJSDK.currentActivity.getApplicationContext() : null;
    }

    private static SharedPreferences prefs(String file) {
        Context context = context();
        return context != null ? context.getSharedPreferences(file, Context.MODE_PRIVATE) : null;
    }

    // ---- preferences by file name ----

    public static int getSPI(String file, String key) {
        SharedPreferences prefs = prefs(file);
        return prefs != null ? prefs.getInt(key, 0) : 0;
    }

    public static void setSPI(String file, String key, int value) {
        SharedPreferences prefs = prefs(file);
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * Adds to the stored int and returns the new value.
     */
    public static synchronized int addSPI(String file, String key, int delta) {
        int value = getSPI(file, key) + delta;
        setSPI(file, key, value);
        return value;
    }

    public static long getSPL(String file, String key) {
        SharedPreferences prefs = prefs(file);
        return prefs != null ? prefs.getLong(key, 0L) : 0L;
    }

    public static void setSPL(String file, String key, long value) {
        SharedPreferences prefs = prefs(file);
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    // ---- advertising and app-set ids ----

    public AdvertisingIdClient.Info getAIdC() {
        return aIdC;
    }

    public void setAIdC(AdvertisingIdClient.Info info) {
        this.aIdC = info;
    }

    public static String getgAID() {
        return gAID;
    }

    public static void setgAID(String id) {
        gAID = id == null ? "" : id;
    }

    /**
     * True once the advertising id lookup has ended, found or not.
     */
    public static boolean getIsGAID() {
        return isGAID;
    }

    public static void setIsGAID(boolean done) {
        isGAID = done;
    }

    public static String getgApsID() {
        return gApsID;
    }

    public static void setgApsID(String id) {
        gApsID = id == null ? "" : id;
    }

    /**
     * True once the app-set id lookup has ended, found or not.
     */
    public static boolean getIsGApsID() {
        return isGApsID;
    }

    public static void setIsGApsID(boolean done) {
        isGApsID = done;
    }

    /**
     * The advertising id handed to the attribution deeplink.
     */
    public static String gOnAdtD() {
        return gAID;
    }

    /**
     * The Android id, or "".
     */
    public static String getAddD() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A further device id for the score lookup; none is kept on this device, so "".
     */
    public static String getCmCmD() {
        return "";
    }

    // ---- manifest and package ----

    /**
     * The application's meta-data value under the key, as text, or "".
     */
    public static String getManifestMetaDataString(String key) {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Play Games application id from the manifest, or "" when the app declares none.
     */
    public static String getManifestMetaDataString() {
        return getManifestMetaDataString("com.google.android.gms.games.APP_ID");
    }

    public static String gPN() {
        Context context = context();
        return context != null ? context.getPackageName() : "";
    }

    // ---- country, network, time ----

    /**
     * The upper-case ISO country of the SIM, else of the network, else of the locale.
     */
    public static String getCny() {
        String country = "";
        Context context = context();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
                if (country == null || country.isEmpty()) {
                    country = tm.getNetworkCountryIso();
                }
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /**
     * The country of the device locale, such as "CN".
     */
    public static String getLC() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 1 when a network is connected, else 0.
     */
    public static int iNCn() {
        Context context = context();
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    /**
     * The first network time the native library recorded; the Java side keeps none, so 0 (not
     * recorded yet).
     */
    public static long getFTS() {
        return 0L;
    }

    // ---- store page, JSON, screen ----

    /**
     * Opens the store page of the package.
     */
    public static void MJOpSo(String packageName) {
        Context context = MJSDK.currentActivity != null ? MJSDK.currentActivity : context();
        if (context == null || packageName == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * The members of a JSON object as a Bundle; numbers and booleans keep their type, other
     * values go in as text. Text that is no JSON object gives an empty Bundle.
     */
    public Bundle jsonStringToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * The JSON object as a map, or null when the text is no JSON object.
     */
    public Map<String, Object> jsonStringToMap(String json) {
        try {
            return JsonParser.parseObject(json).map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when these set-once properties were sent before; the first call records them.
     */
    public boolean casTaP(String props) {
        synchronized (sentOnceProps) {
            return !sentOnceProps.add(props);
        }
    }

    public boolean isPad() {
        Context context = context();
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
