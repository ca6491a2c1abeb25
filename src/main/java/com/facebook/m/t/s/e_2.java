/*
 * Routes analytics calls from the game to ThinkingData, a gzip event sender, Firebase Analytics,
 * the Facebook app-events logger and Tenjin, all through one eagerly built instance whose fields
 * hold app ids, readiness flags and switches. Most public entry points hop onto
 * TaskScheduler.worker and check an MJSDK switch and the current activity. They then either send
 * right away or, while the matching readiness flag is still false, repost themselves to the main
 * handler every 2 s with no limit, so the static setters must raise those flags before the loops
 * can end. A lock-guarded map of pending counts, mirrored to KeyValueStore under
 * "mjothers_tmp"/"fiEBt", batches repeated Firebase events and flushes them 180 s after the first
 * one arrives. Other KeyValueStore groups hold summed numeric values and date-keyed records that
 * are later replayed to ThinkingData.
 */
package com.facebook.m.t.s;

import json.AdInfoBuilder;

import android.content.Context;
import android.os.Bundle;

import json.JsonParser;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calratec.sdk.base.MJSDK;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.sdk.network.FirebaseManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import analytics.GzipEventSender;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.DeviceIds;
import util.KeyValueStore;
import util.StringUtils;
import util.TaskScheduler;

/**
 * 数据上报SDK
 */
public class e_2 {

    /**
     * Built when the class loads, so getInstance() never returns null; every static method reads
     * and writes state through this one object.
     */
    public static e_2 instance = new e_2();

    public native static void aDClLl();

    public native static void aDStLl();

    public native static boolean cFC();
    public native static void TGE(String str, String str2);

    public native static void TGAdE(String str, String str2, boolean flag);

    public native static void TGAdEU(String str, String str2, long jl, boolean flag);

    /**
     * Static switch read by tjE, tjAIiEe, tjEWSV and tjEWV; tjPE does not check it, so purchases
     * still reach Tenjin when it is false.
     */
    public static boolean tenjinEnabled = true;

    /**
     * ThinkingData app id used for ordinary events and user properties; an empty value is still
     * passed to ThinkingAnalyticsSDK.sharedInstance by the methods that do not check it.
     */
    public String tgMainAppId = "";
    /**
     * When non-empty, this id replaces tgMainAppId for TGAdER, TGAdEUR and setTGRAUP, and it is
     * required by setTGRUP, setTGRUPO and addTGRUP, which do nothing while it is empty.
     */
    public String tgRemoteAppId = "";
    public boolean tgCntEnabled = true;
    // -1 = not yet determined, 0 = disabled, 1 = enabled
    public int cachedCfcState = -1;
    /**
     * Filled lazily by trackEventInternal from the comma-separated string of TGNtFtE(); once it
     * holds any element it is never reloaded.
     */
    public List<String> tgEventNames = new ArrayList<>();
    public Boolean ouwFlag = Boolean.valueOf(true);
    public String mjAppId = null;
    /**
     * The readiness flags below are only written by the static setters; each retry loop polls its
     * flag every 2 s until it turns true.
     */
    public boolean gzipReady = false;
    public boolean tenjinReady = false;
    public boolean firebaseReady = false;
    public boolean facebookReady = false;
    public boolean yamReady = false;
    /**
     * Parsed once from gfbFEM() by sfbSpE; stays null while parsing fails, so the parse is retried
     * on the next call.
     */
    public JSONObject facebookConfig = null;
    /**
     * Guards pendingCounts and its persisted copy; load, flush, increment and replace all run on
     * the worker and also take this lock.
     */
    public final Object lock = new Object();
    // key is "eventName" or "eventName##jsonParams", value is the pending count
    public Map<String, Integer> pendingCounts = new HashMap<>();

    public static e_2 getInstance() {
        return instance;
    }

    /**
     * Restores counts saved by an earlier run. The parsed map replaces the in-memory one rather
     * than being merged with it, and a delayed flush is scheduled so restored counts are sent
     * within 180 s.
     */
    private void loadPendingCounts() {

        synchronized (lock) {
            String counts = KeyValueStore.getInstance().getString("mjothers_tmp","fiEBt","");
            // Nothing saved (or the flush already wrote an empty string): no map is loaded and no
            // flush is scheduled.
            if (StringUtils.isEmpty(counts))
                return;
            pendingCounts = (Map) JsonParser.fromJson(Map.class, counts);

            scheduleFlushDelayed();
        }

    }

    public void rfiEBt() {
        scheduleLoad();
    }

    /**
     * Sends one Firebase event per pending key and then empties both the map and its stored copy.
     * For key "level_up##{\"lv\":3}" with count 2, names[0] is "level_up", the JSON after "##" is
     * parsed, "count":2 is added and fiE("level_up", "{\"lv\":3,\"count\":2}") is called.
     */
    private void flushPendingCounts() {
        synchronized (lock) {
            for (Map.Entry<String, Integer> data : pendingCounts.entrySet()) {
                String[] names = data.getKey().split("##");
                AdInfoBuilder values;
                // A key without "##" had no parameters, so only the count is sent.
                if (names.length > 1) {
                    values =  JsonParser.parseObject(names[1]);
                }
                else
                {
                    values = new AdInfoBuilder();
                }
                values.map.put("count",data.getValue());
                fiE(names[0],values.toJson());
            }
            // Cleared only after every entry has been handed to fiE, which itself sends
            // asynchronously and may wait for Firebase to become ready.
            pendingCounts.clear();
            // Writing an empty string is what makes loadPendingCounts skip restoring on the next
            // start.
            KeyValueStore.getInstance().putString("mjothers_tmp","fiEBt","");
        }
    }

    /**
     * Load goes through the worker so it is ordered with the increment, replace and flush tasks
     * that also run there.
     */
    public final void scheduleLoad() {
        TaskScheduler.worker.execute(() -> {loadPendingCounts();});
    }

    private void scheduleFlush() {
        TaskScheduler.worker.execute(() -> {flushPendingCounts();});
    }

    /**
     * 1000 * 180 ms gives a 3-minute delay; the delayed task only enqueues scheduleFlush, so the
     * flush itself runs as a separate worker task.
     */
    public final void scheduleFlushDelayed() {
        TaskScheduler.worker.schedule(() -> {scheduleFlush();},1000 * 180);
    }

    /**
     * Counts one more occurrence of an event with this exact parameter string. Repeated calls with
     * the same name and values add to one entry; a different values string makes a separate entry.
     */
    private void incrementPendingCount(String name,String values) {

        synchronized (lock) {
            // Only the first event after an empty map arms the 180 s flush; later events ride on
            // the same timer.
            if (pendingCounts.isEmpty()) {
                scheduleFlushDelayed();
            }

            String realName = name;

            // Empty or null values keep the bare event name as the key, matching the no-"##" case
            // in flushPendingCounts.
            if (!StringUtils.isEmpty(values)) {
                realName += "##" + values;
            }

            Integer curCnt = pendingCounts.get(realName);

            // First occurrence of this key starts from 0 so the stored count becomes 1.
            if (curCnt == null)
                curCnt = 0;

            pendingCounts.put(realName, ++curCnt);

            // The whole map is saved after every change, so counts survive a restart before the
            // flush runs.
            KeyValueStore.getInstance().putString("mjothers_tmp","fiEBt",(new AdInfoBuilder(pendingCounts)).toJson());
        }
    }

    public final void scheduleIncrementCount(String str,String sval) {
        TaskScheduler.worker.execute(() -> {incrementPendingCount(str,sval);});
    }

    /**
     * Like incrementPendingCount, but keeps at most one entry per event name. Example: with
     * "a##{\"x\":1}" at 2, replacing with ("a", "{\"x\":5}") removes the old key and stores
     * "a##{\"x\":5}" at 3.
     */
    private void replacePendingCount(String name,String values) {
        synchronized (lock) {
            if (pendingCounts.isEmpty()) {
                scheduleFlushDelayed();
            }

            String realName = name;

            if (!StringUtils.isEmpty(values)) {
                realName += "##" + values;
            }

            Integer curCnt = 0;

            // an existing entry of the same event is replaced, keeping its count
            for (Map.Entry<String, Integer> data : pendingCounts.entrySet()) {
                String[] keyName = data.getKey().split("##");
                // Matches on the part before "##" only, so any entry of the same event is replaced
                // whatever its parameters were.
                if (keyName[0].contentEquals(name))
                {
                    curCnt = data.getValue();
                    pendingCounts.remove(data.getKey());
                    // Breaking right after remove leaves the loop before the iterator is used
                    // again on the changed map.
                    break;
                }
            }

            // With no earlier entry curCnt is still 0, so the new entry starts at 1.
            pendingCounts.put(realName, ++curCnt);

            KeyValueStore.getInstance().putString("mjothers_tmp","fiEBt",(new AdInfoBuilder(pendingCounts)).toJson());
        }
    }

    public final void scheduleReplaceCount(String str,String sval) {
        TaskScheduler.worker.execute(() -> {replacePendingCount(str,sval);});
    }

//#region Control Function

    public void setOTjAfEt(boolean enabled) {
        tenjinEnabled = enabled;
    }

    public static void setMjApId(String appID) {
        getInstance().mjAppId = appID;
    }

    public static void setIsTjIS(boolean isReady) {
        getInstance().tenjinReady = isReady;
    }

    public static void setIsFIS(boolean isReady) {
        getInstance().firebaseReady = isReady;
    }

    public static void setIsFIES(boolean isReady) {
        getInstance().facebookReady = isReady;
    }

    public static void setIsYmIS(boolean isReady) {
        getInstance().yamReady = isReady;
    }

    public static void setAaKIit(boolean gZipReady) {
        getInstance().gzipReady = gZipReady;
    }

    public String getTjAK() {
        return "YOUR_TENJIN_API_KEY";
    }

    public static void setTgMAId(String tgMID) {
        getInstance().tgMainAppId = tgMID;
    }

    public String getTgMAId()
    {
        return tgMainAppId;
    }

    public static void setTgRAId(String tgRID) {
        getInstance().tgRemoteAppId = tgRID;
    }

    public String getTgRAId() {
        return tgRemoteAppId;
    }

    public static boolean getITGCNT() {
        return getInstance().tgCntEnabled;
    }

    public static boolean getIsTIS() {
        return getIsTjIS();
    }

    public static boolean getIsTjIS() {
        return getInstance().tenjinReady;
    }

    public static boolean getIsFIS() {
        return getInstance().firebaseReady;
    }

    public static boolean getIsFIES() {
        return getInstance().facebookReady;
    }

    public static boolean getIsYmIS() {
        return getInstance().yamReady;
    }

    public static boolean getIsFiIS() {
        return FirebaseManager.getInstance().getFiIS();
    }

    public static boolean getOUW() {
        return getInstance().ouwFlag.booleanValue();
    }

    public void setOUW(boolean OUW_FLAG) {
        ouwFlag = Boolean.valueOf(OUW_FLAG);
    }

    /**
     * Decides whether main ThinkingData tracking is allowed. Once cachedCfcState holds 0 or 1 the
     * answer comes from the cache. Until h_2.getInstance().gsLdLbS() returns true the method
     * answers true without caching, so cFC() is first asked, and cached, on the first call after
     * that.
     */
    public final boolean shouldTrackTg() {
        int state = cachedCfcState;
        if (-1 != state) {
            return state > 0;
        }
        if (h_2.getInstance().gsLdLbS()) {
            cachedCfcState = cFC() ? 1 : 0;
            return cachedCfcState != 0;
        }
        return true;
    }

//#endregion

//#region KDS

    public static void AoDAHE(String str, String sval) {
        // Both an event name and a set mjAppId are required; without either the event is dropped
        // with no retry.
        if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(getInstance().mjAppId)) {
            // An empty "kds_open_android" value lets every event through; otherwise the value must
            // contain the string from c_2.getCny() or equal "ALL".
            String fiCS = FirebaseManager.getFiCS("kds_open_android");
            if (!StringUtils.isEmpty(fiCS) && !fiCS.contains(c_2.getCny()) && !fiCS.contentEquals("ALL")) {
                return;
            }
            // Everything after the gate runs on the worker; invalid JSON in sval is caught and
            // printed, and the event is then lost.
            TaskScheduler.worker.schedule(() -> {
                try {
                    if (MJSDK.currentActivity == null)
                        return;

                    if (getInstance().gzipReady) {
                        // Null or empty parameters are sent as an empty JSON object rather than
                        // skipped.
                        if (sval != null && !sval.isEmpty()) {
                            JSONObject values = new JSONObject(sval);
                            GzipEventSender.getInstance("mj-kds-ads-gzip").track(str, values);
                        } else {
                            JSONObject values = new JSONObject();
                            GzipEventSender.getInstance("mj-kds-ads-gzip").track(str, values);
                        }
                    } else {
                        // The call is retried every 2 s through the serial queue, with no limit,
                        // until gzipReady is set. Each retry goes through the country gate again.
                        // When there is no current activity, the event is dropped instead of
                        // retried.
                        TaskScheduler.main().postDelayed(() -> AoDAHE(str, sval), 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },0);
        }
    }

    /**
     * Same gate and retry path as AoDAHE, but the event goes to the "mj-kds-1-gzip" sender instead
     * of "mj-kds-ads-gzip".
     */
    public static void AoDE(String str, String sval) {
        if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(getInstance().mjAppId)) {
            String fiCS = FirebaseManager.getFiCS("kds_open_android");
            if (!StringUtils.isEmpty(fiCS) && !fiCS.contains(c_2.getCny()) && !fiCS.contentEquals("ALL")) {
                return;
            }
            TaskScheduler.worker.schedule(() -> {
                try {
                    if (MJSDK.currentActivity == null)
                        return;

                    if (getInstance().gzipReady) {
                        if (sval != null && !sval.isEmpty()) {
                            JSONObject values = new JSONObject(sval);
                            GzipEventSender.getInstance("mj-kds-1-gzip").track(str, values);
                        } else {
                            JSONObject values = new JSONObject();
                            GzipEventSender.getInstance("mj-kds-1-gzip").track(str, values);
                        }
                    } else {
                        // Retries every 2 s through the main handler, which calls AoDE again so
                        // the gate and the worker hop are repeated each time.
                        TaskScheduler.main().postDelayed(() -> AoDE(str, sval), 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },0);
        }
    }

    /**
     * Sets the public properties attached to later events of the "mj-kds-1-gzip" sender; waits for
     * gzipReady in the same 2 s loop as the event methods.
     */
    public static void AoDPEPr(String str) {
        if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(getInstance().mjAppId)) {
            String fiCS = FirebaseManager.getFiCS("kds_open_android");
            if (!StringUtils.isEmpty(fiCS) && !fiCS.contains(c_2.getCny()) && !fiCS.contentEquals("ALL")) {
                return;
            }
            TaskScheduler.worker.schedule(() -> {
                try {
                    if (MJSDK.currentActivity == null)
                        return;

                    if (getInstance().gzipReady) {
                        if (str != null && !str.isEmpty()) {
                            JSONObject values = new JSONObject(str);
                            GzipEventSender.getInstance("mj-kds-1-gzip").setPublicProperties(values);
                        } else {
                            JSONObject values = new JSONObject();
                            GzipEventSender.getInstance("mj-kds-1-gzip").setPublicProperties(values);
                        }
                    } else {
                        TaskScheduler.main().postDelayed(() -> AoDPEPr(str), 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },0);
        }
    }

    /**
     * Sets user properties on the "mj-kds-1-gzip" sender; gate and retry match AoDPEPr.
     */
    public static void AoDUPr(String str) {
        if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(getInstance().mjAppId)) {
            String fiCS = FirebaseManager.getFiCS("kds_open_android");
            if (!StringUtils.isEmpty(fiCS) && !fiCS.contains(c_2.getCny()) && !fiCS.contentEquals("ALL")) {
                return;
            }
            TaskScheduler.worker.schedule(() -> {
                try {
                    if (MJSDK.currentActivity == null)
                        return;

                    if (getInstance().gzipReady) {
                        if (str != null && !str.isEmpty()) {
                            JSONObject values = new JSONObject(str);
                            GzipEventSender.getInstance("mj-kds-1-gzip").setUserProperties(values);
                        } else {
                            JSONObject values = new JSONObject();
                            GzipEventSender.getInstance("mj-kds-1-gzip").setUserProperties(values);
                        }
                    } else {
                        TaskScheduler.main().postDelayed(() -> AoDUPr(str), 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },0);
        }
    }

//#endregion

//#region ThinkingData

    public static void TGER(String str, String sval) {
        // Sends an event to the main ThinkingData app without the shouldTrackTg or
        // MJSDK.getIsUseTG checks; callers such as trackEventInternal apply them first. No retry:
        // with no current activity the event is dropped.
        TaskScheduler.worker.schedule(() -> {
            try {
                Context context = MJSDK.currentActivity;

                if (null == context)
                    return;

                if (sval != null && !sval.isEmpty()) {
                    JSONObject values = new JSONObject(sval);
                    ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).track(str, values);
                } else {
                    JSONObject values = new JSONObject();
                    ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).track(str, values);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },0);
    }

    /**
     * Polls every 2 s on the worker until h_2.getInstance().gsLdLbS() is true, then hands the
     * event to the filtered path; there is no limit on how long it waits.
     */
    public static void TGEwNN(String str, String sval) {
        if (h_2.getInstance().gsLdLbS()) {
            getInstance().scheduleTgEvent(str, sval);
        } else {
            TaskScheduler.worker.schedule(() -> TGEwNN(str, sval), 2000);
        }
    }

    /**
     * Flushes ThinkingData only when MJSDK.getIsUseTG() is true, and both gzip senders only when
     * mjAppId is set; the flush is skipped entirely when there is no current activity.
     */
    public static void TGFlu() {
        TaskScheduler.worker.schedule(() -> {
            Context context = MJSDK.currentActivity;

            if (null == context)
                return;

            if (MJSDK.getIsUseTG()) {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).flush();
            }

            if (!StringUtils.isEmpty(getInstance().mjAppId)) {
                GzipEventSender.getInstance("mj-kds-1-gzip").flush();
                GzipEventSender.getInstance("mj-kds-ads-gzip").flush();
            }
        },0);
    }

    /**
     * Decides whether an event goes to the main ThinkingData app. Names listed by TGNtFtE() pass
     * whenever c_2.getLC() is not "CN" (any case); other names need shouldTrackTg(). In both cases
     * MJSDK.getIsUseTG() must be true.
     */
    private void trackEventInternal(String eventName, String value) {

        boolean haveTga = false;

        if (tgEventNames.isEmpty()) {
            // If TGNtFtE() returns an empty string, split gives one empty element, so the list is
            // no longer empty and is not fetched again.
            tgEventNames = Arrays.asList(TGNtFtE().split(","));
        }

        if (tgEventNames.contains(eventName) && !c_2.getLC().equalsIgnoreCase("CN"))
        {
            haveTga = true;
        }

        if (MJSDK.getIsUseTG() && (haveTga || shouldTrackTg()))
        {
            // The two login events get an extra "tga_if_frtrack" field holding the Firebase
            // readiness from FirebaseManager, merged into any parameters already given.
            if (eventName.equalsIgnoreCase("gga_first_login") || eventName.equalsIgnoreCase("gga_game_login")) {
                AdInfoBuilder values = new AdInfoBuilder();
                // value must not be null here; an empty string means the event starts from an
                // empty builder.
                if (!value.isEmpty()) {
                    values =  JsonParser.parseObject(value);
                }
                Boolean fB = FirebaseManager.getInstance().getFiIS();
                values.map.put("tga_if_frtrack",fB);
                TGER(eventName, values.toJson());
            }
            else
            {
                TGER(eventName, value);
            }
        }
    }

    /**
     * Deferred to the worker so tgEventNames and the cached state are only touched from that
     * thread.
     */
    public final void scheduleTgEvent(String eventName, String value) {
        TaskScheduler.worker.schedule(() -> {
            trackEventInternal(eventName, value);
        },0);
    }

    public static void TGAdE(String str) {
        TGAdE(str, "");
    }

    /**
     * Hops to the worker and passes the current tgCntEnabled to the native three-argument form.
     */
    public static void TGAdE(String str, String sval) {
        TaskScheduler.worker.schedule(() -> {
            TGAdE(str, sval, getInstance().tgCntEnabled);
        },0);
    }

    /**
     * Ad events go to the remote ThinkingData app when one is set, else to the main one. "ts",
     * "platform" and "idfa" are written after parsing, so they overwrite any same-named keys in
     * sval.
     */
    public static void TGAdER(String str, String sval) {
        TaskScheduler.worker.schedule(() -> {
            String tgAppId = getInstance().tgMainAppId;
            if (!getInstance().tgRemoteAppId.isEmpty())
            {
                tgAppId = getInstance().tgRemoteAppId;
            }

            try {
                Context context = MJSDK.currentActivity;

                if (null == context)
                    return;

                JSONObject values;
                if (sval != null && !sval.isEmpty()) {
                    values = new JSONObject(sval);
                } else {
                    values = new JSONObject();
                }

                // The value for "idfa" is c_2.getgAID() passed through DeviceIds.normalize.
                values.put("ts", h_2.getRNtUTS());
                values.put("platform", "android");
                values.put("idfa", DeviceIds.normalize(c_2.getgAID()));

                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), tgAppId).track(str, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },0);
    }

    /**
     * Same app choice and added fields as TGAdER, but the event carries its own time built from j.
     */
    public static void TGAdEUR(String str, String sval, long j) {
        TaskScheduler.worker.schedule(() -> {
            String tgAppId = getInstance().tgMainAppId;
            if (!getInstance().tgRemoteAppId.isEmpty())
            {
                tgAppId = getInstance().tgRemoteAppId;
            }

            try {
                Context context = MJSDK.currentActivity;

                if (null == context)
                    return;

                JSONObject values;
                if (sval != null && !sval.isEmpty()) {
                    values = new JSONObject(sval);
                } else {
                    values = new JSONObject();
                }

                values.put("ts", h_2.getRNtUTS());
                values.put("platform", "android");
                values.put("idfa", DeviceIds.normalize(c_2.getgAID()));

                // j is in seconds; shift the local time back by the zone and DST offsets
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(j * 1000L);
                // Worked example: in a zone at UTC+8 (28,800,000 ms, no DST), j = 86,400 gives
                // 86,400,000 − 28,800,000 = 57,600,000 ms, so a wall-clock time given as UTC is
                // read as local time.
                calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
                Date date = new Date(calendar.getTimeInMillis());

                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), tgAppId).track(str, values, date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },0);
    }

    /**
     * Null or empty input clears all super properties of the main app instead of setting any;
     * nothing happens when MJSDK.getIsUseTG() is false.
     */
    public static void setTGEPP(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG())
            {
                try {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    if (str != null && !str.isEmpty()) {
                        JSONObject values = new JSONObject(str);

                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).setSuperProperties(values);
                    } else {
                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).clearSuperProperties();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);
    }

    /**
     * Sets user properties on the remote app when set, else on the main app; empty input is
     * ignored rather than deleting anything, unlike setTGUP.
     */
    public static void setTGRAUP(String sval) {
        TaskScheduler.worker.schedule(() -> {
            String tgAppId = getInstance().tgMainAppId;
            if (!getInstance().tgRemoteAppId.isEmpty())
            {
                tgAppId = getInstance().tgRemoteAppId;
            }

            if (MJSDK.getIsUseTG() && sval != null && !sval.isEmpty())
            {
                try
                {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    JSONObject values = new JSONObject(sval);

                    ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), tgAppId).user_set(values);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        },0);

    }

    /**
     * Main-app user properties, gated by both MJSDK.getIsUseTG() and shouldTrackTg().
     */
    public static void setTGUP(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG() && getInstance().shouldTrackTg())
            {
                try {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    // Null or empty input deletes the user on the main app instead of setting
                    // properties.
                    if (str == null || str.isEmpty()) {
                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).user_delete();
                        return;
                    }

                    JSONObject values = new JSONObject(str);

                    ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).user_set(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);

    }

    /**
     * Sets properties only once per user on the main app. Null is ignored, empty does nothing, and
     * input for which c_2.getInstance().casTaP returns true is skipped.
     */
    public static void setTGUPO(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG() && getInstance().shouldTrackTg() && str != null)
            {
                try {
                    if (!str.isEmpty() && !c_2.getInstance().casTaP(str)) {
                        Context context = MJSDK.currentActivity;

                        if (null == context)
                            return;

                        JSONObject info = new JSONObject(str);

                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).user_setOnce(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);

    }

    /**
     * Remote-app counterpart of setTGUP; needs a non-empty remote id and non-empty input, and
     * never deletes the user.
     */
    public static void setTGRUP(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG() && !getInstance().tgRemoteAppId.isEmpty() && str != null && !str.isEmpty()) {
                try {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    JSONObject values = new JSONObject(str);

                    ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgRemoteAppId).user_set(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);

    }

    /**
     * Same checks as setTGRUP plus the casTaP skip used by setTGUPO; the properties are written
     * with user_set on the remote app.
     */
    public static void setTGRUPO(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG() && !getInstance().tgRemoteAppId.isEmpty() && str != null && !str.isEmpty()) {
                try {
                    if (!c_2.getInstance().casTaP(str)) {
                        Context context = MJSDK.currentActivity;

                        if (null == context)
                            return;

                        JSONObject values = new JSONObject(str);

                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgRemoteAppId).user_set(values);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);

    }

    /**
     * Adds numeric amounts to remote-app user properties; sendStoredTgUserAdds uses it to replay
     * stored totals.
     */
    public static void addTGRUP(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG() && !getInstance().tgRemoteAppId.isEmpty() && str != null && !str.isEmpty()) {
                try {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    JSONObject values = new JSONObject(str);

                    ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgRemoteAppId).user_add(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);

    }

    /**
     * Null or empty input deletes the main-app user; otherwise the values are added to existing
     * user properties.
     */
    public static void addTGUP(String str) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseTG() && getInstance().shouldTrackTg()) {
                try {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    if (str == null || str.isEmpty()) {
                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).user_delete();
                    }
                    else
                    {
                        JSONObject values = new JSONObject(str);

                        ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().tgMainAppId).user_add(values);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },0);
    }

    /**
     * Worker hop that passes the current tgCntEnabled to the native four-argument form.
     */
    public static void TGAdEU(String str, String sval, long j) {
        TaskScheduler.worker.schedule(() -> {
            TGAdEU(str, sval, j, getInstance().tgCntEnabled);
        },0);
    }

    /**
     * Logs the account id into the main app and, when it is set and differs, the remote app, so
     * the same app is never logged in twice. The native nlgiMjTG then runs even with ThinkingData
     * off, but not when there is no current activity, because of the early return.
     */
    public void lgiMjTG(String str)
    {
        if (MJSDK.getIsUseTG()) {
            Context context = MJSDK.currentActivity;
            if (null == context) {
                return;
            }
            if (!getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().getTgMAId()).login(str);
            }

            if (!getInstance().getTgRAId().isEmpty() && !getInstance().getTgRAId().contentEquals(getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().getTgRAId()).login(str);
            }
        }

        nlgiMjTG(str);
    }

    /**
     * Mirrors lgiMjTG for logout, with the same duplicate-id check, but calls no native hook
     * afterwards.
     */
    public void lgoMjTG()
    {
        if (MJSDK.getIsUseTG())
        {
            Context context = MJSDK.currentActivity;
            if (null == context) {
                return;
            }
            if (!getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().getTgMAId()).logout();
            }

            if (!getInstance().getTgRAId().isEmpty() && !getInstance().getTgRAId().contentEquals(getInstance().getTgMAId()))
            {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().getTgRAId()).logout();
            }
        }
    }

    /**
     * Sets the distinct id on the main app and on a different remote app, with the same checks as
     * lgiMjTG.
     */
    public void stTGDID(String str)
    {
        if (MJSDK.getIsUseTG()) {
            Context context = MJSDK.currentActivity;
            if (null == context) {
                return;
            }
            if (!getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().getTgMAId()).identify(str);
            }

            if (!getInstance().getTgRAId().isEmpty() && !getInstance().getTgRAId().contentEquals(getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), getInstance().getTgRAId()).identify(str);
            }
        }
    }

    /**
     * Keeps a single pending Firebase count for this event name, replacing earlier parameters; see
     * replacePendingCount.
     */
    public void fiEBtOd(String name,String sval) {
        scheduleReplaceCount(name,sval);
    }

    public native static String gfbFEM();
    public native static String TGNtFtE();

    /**
     * Maps the key str to a Facebook event name through the JSON object from gfbFEM() and logs
     * that name with fE. Keys not in the object are ignored, and any exception, including a parse
     * failure, is swallowed.
     */
    public void sfbSpE(String str) {
        try {
            if (facebookConfig == null) {
                facebookConfig = new JSONObject(gfbFEM());
            }
            if (facebookConfig.has(str)) {
                fE(facebookConfig.getString(str));
            }
        } catch (Exception unused) {
        }
    }

    public native static void sTaGCUPes(String str);

    public native static void sTaGgUP(String str);

    public native static void sTaFbUP(String str);

    public native static void  nlgiMjTG(String str);

    /**
     * Gathers every entry of the store group str into one JSON object and sends it as remote-app
     * user_add amounts. The group is cleared right after addTGRUP is scheduled, whether or not the
     * send later goes through.
     */
    public static void sendStoredTgUserAdds(String str) {
        TaskScheduler.worker.schedule(() -> {
            HashMap<String,Object> all_data = KeyValueStore.getInstance().getAll(str);
            JSONObject finalRecords = new JSONObject();

            try {
                for (String k : all_data.keySet())
                {
                    String date = k;
                    Object event = all_data.get(k);

                    finalRecords.put(date,event);
                }

                addTGRUP(finalRecords.toString());

                KeyValueStore.getInstance().clear(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },0);
    }
    public static void sRBEs(String str, String sval, String sval2) {
        getInstance().sendStoredTgEvents(str,sval,sval2);
    }

    public static void sdATaRp(String str) {
        getInstance().sendStoredTgUserAdds(str);
    }

    /**
     * Empty input is dropped; otherwise the same text goes to Firebase as "mt_ANR_check" and
     * through MJSDK.TGE as "tga_ANR_check".
     */
    public static void tgFiTANRDE(String param) {

        e_2 instance = getInstance();

        if (StringUtils.isEmpty(param))
        {
            return;
        }
        try {
            instance.fiE("mt_ANR_check", param);
            MJSDK.TGE("tga_ANR_check",param);
        } catch (Exception unused) {

        }
    }

    public static void tgFiTCBPE(long j, String str) {
        e_2 instance = getInstance();
    }

    public native static boolean iTGESVD();

    public static void setFUP(String str) {
    }

//#endregion

//#region YAM

    public static void YAMAUP(String str) {
        e_2 instance = getInstance();
    }

    public static void YAMSUP(String str)
    {
        e_2 instance = getInstance();
    }

    public static void YAME(String str,String vl) {
        e_2 instance = getInstance();
    }

//#endregion

//#region Facebook

    public static void fE(String sval) {
        // Logs a named Facebook event once facebookReady is true, retrying every 2 s through the
        // main handler until then. Null or empty names and a false MJSDK.getIsUseF() drop the
        // event with no retry.
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseF() && sval != null && !sval.isEmpty()) {
            if (getInstance().facebookReady) {
                Context context = MJSDK.currentActivity;

                if (null == context)
                    return;

                AppEventsLogger logger = AppEventsLogger.newLogger(context.getApplicationContext());
                logger.logEvent(sval);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        fE(sval);
                    },2000);
                }
            }

        },0);
    }

    public static void fEWB(String sval, String sval2) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseF() && sval != null && !sval.isEmpty())
            {
                if (getInstance().facebookReady)
                {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;


                    AppEventsLogger logger = AppEventsLogger.newLogger(context.getApplicationContext());
                    // The JSON parameter string is turned into a Bundle by
                    // c_2.getInstance().jsonStringToBundle before logging.
                    Bundle Builder = c_2.getInstance().jsonStringToBundle(sval2);
                    logger.logEvent(sval, Builder);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        fEWB(sval,sval2);
                    },2000);
                }
            }

        },0);

    }

    /**
     * Logs a purchase amount in the given ISO currency, waiting for facebookReady like fE.
     * Example: (0.99, "EUR") logs 0.99 EUR, while (0.99, "INVALID") logs 0.99 USD.
     */
    public static void fLP(double dval,String sval) {
        TaskScheduler.worker.schedule(() -> {
            try {
                if (MJSDK.getIsUseF() && sval != null && !sval.isEmpty())
                {
                    if (getInstance().facebookReady)
                    {
                        Context context = MJSDK.currentActivity;

                        if (null == context)
                            return;

                        AppEventsLogger logger = AppEventsLogger.newLogger(context.getApplicationContext());
                        if (!sval.isEmpty() && !sval.contentEquals("INVALID")) {
                            // Currency.getInstance throws IllegalArgumentException for an unknown
                            // code; the outer catch swallows it and nothing is logged.
                            logger.logPurchase(BigDecimal.valueOf(dval), Currency.getInstance(sval));
                        }
                        else
                        {
                            logger.logPurchase(BigDecimal.valueOf(dval), Currency.getInstance("USD"));
                        }
                    }
                    else
                    {
                        TaskScheduler.main().postDelayed(() -> {
                            fLP(dval,sval);
                        },2000);
                    }
                }

            } catch (Exception unused) {
            }
        },0);

    }

//#endregion

//#region Firebase

    public native static void gLFi();

    /**
     * Sends a Firebase event once FirebaseManager reports it ready (not the firebaseReady field),
     * retrying every 2 s. Null or empty names, no activity or a false MJSDK.getIsUseFiA() drop the
     * event.
     */
    public static void fiE(String str, String str2) {
            TaskScheduler.worker.schedule(() -> {
                Context context = MJSDK.currentActivity;
                if (!MJSDK.getIsUseFiA() || str == null || str.isEmpty() || context == null) {
                    return;
                }

                if (getIsFiIS()) {
                    // Non-empty parameters become a Bundle through
                    // c_2.getInstance().jsonStringToBundle; otherwise an empty Bundle is logged.
                    if (str2 != null && !str2.isEmpty()) {
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context.getApplicationContext());
                        Bundle mBundle = c_2.getInstance().jsonStringToBundle(str2);
                        instance.logEvent(str, mBundle);
                    } else {
                        Bundle mBundle = new Bundle();

                        FirebaseAnalytics instance2 = FirebaseAnalytics.getInstance(context.getApplicationContext());
                        instance2.logEvent(str, mBundle);
                    }
                } else {

                    TaskScheduler.main().postDelayed(() -> {
                        fiE(str, str2);
                    }, 2000);

                }
            }, 0);

    }

    public static void fiE(String str) {
        fiE(str, "");
    }

    /**
     * Counted form of fiE: each call adds 1 to the pending count for this name and parameter
     * string, and the total is sent within 180 s.
     */
    public static void fiEBt(String eventName,String vl) {
        e_2 instance = getInstance();
        instance.scheduleIncrementCount(eventName,vl);
    }

    /**
     * Sets one Firebase user property; both name and value must be non-empty, so a property cannot
     * be cleared this way.
     */
    public static void fiSUP(String sval,String sval2) {
        TaskScheduler.worker.schedule(() -> {
            if (MJSDK.getIsUseFiA() && sval != null && sval2 != null && !sval.isEmpty() && !sval2.isEmpty())
            {
                if (getIsFiIS()) {
                    Context context = MJSDK.currentActivity;

                    if (null == context)
                        return;

                    FirebaseAnalytics.getInstance(context.getApplicationContext()).setUserProperty(sval, sval2);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        fiSUP(sval,sval2);
                    },2000);
                }

            }
        },0);
    }

    public static void fiTPE(long j, String str) {
        Context context = MJSDK.currentActivity;

        if (null == context)
            return;

        getInstance().fiTPEC(context.getApplicationContext(),j,str);
    }

    public static void fiTPEC(final Context context,final long j,final String sval) {
        e_2 instance = getInstance();
    }

//#endregion

//#region Event accumulate


    public static void aTaRP(String str, String sval) {

        // Invalid JSON in sval is swallowed and nothing is stored.
        try {
            JSONObject obj = new JSONObject(sval);
            getInstance().accumulateNumericValues(str, obj);
        } catch (Exception ex) {
        }
    }

//#endregion

    public native static void nSPLl();
    public native static void nStAsUePt(String str);

    public native static void saAp();

    /**
     * Adds each numeric value in the JSON to a running float total stored under group str.
     * Example: stored "coins" 5.0 plus {"coins":3} gives 8.0. Non-numeric values add 0, so their
     * key is still written with its old total or 0.
     */
    public static void accumulateNumericValues(String str, JSONObject jSONObj) {
        TaskScheduler.worker.schedule(() -> {
            try {
                // The whole group is read once before the loop; totals are then written back one
                // key at a time.
                HashMap<String,Float> event = KeyValueStore.getInstance().getAll(str);

                Iterator<String> args;
                for (args = jSONObj.keys(); args.hasNext(); ) {
                    String next = args.next();
                    double value = 0.0;

                    Object obj = jSONObj.get(next);
                    if (obj instanceof Double) {
                        value = jSONObj.getDouble(next);
                    }
                    else if (obj instanceof Integer) {
                        value = (double) jSONObj.getInt(next);
                    } else if (obj instanceof Float) {
                        value = ((Float) jSONObj.get(next)).floatValue();
                    } else if (obj instanceof Long) {
                        value = (double) jSONObj.getLong(next);
                    }

                    float oVal = 0.0F;
                    Float oldv = event.get(next);
                    if (oldv != null)
                    {
                        oVal = oldv.floatValue();
                    }

                    // The sum is kept as float, so large or fractional totals lose precision
                    // beyond about seven significant digits.
                    KeyValueStore.getInstance().putFloat(str, next, oVal + (float) value);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        },0);
    }

    /**
     * Replays stored ThinkingData records. Each entry of group str is keyed by a "yyyy-MM-dd" day,
     * except the one equal to sval2, and holds a JSON object whose members are events. Each member
     * is sent as event sval through TGAdEU and the day's entry is then removed.
     */
    public static void sendStoredTgEvents(String str, String sval, String sval2) {

        TaskScheduler.worker.schedule(() -> {
            try {
                HashMap<String,String> all_data = KeyValueStore.getInstance().getAll(str);

                // keys are dates in "yyyy-MM-dd" form; the entry for sval2 is skipped
                for (String k : all_data.keySet()) {
                    String date = k;

                    if (sval2.contentEquals(k))
                        continue;

                    String event = all_data.get(k);

                    // An empty record is skipped but left in the store.
                    if (event.isEmpty()) {
                        continue;
                    }

                    JSONObject obj = new JSONObject(event);

                    String theDate = date;

                    // Reads year, month and day from fixed offsets 0–4, 5–7 and 8–10; the Date
                    // constructor takes year minus 1900 and a 0-based month, and yields local
                    // midnight.
                    Date date_a = new Date(Integer.valueOf(theDate.substring(0, 4)).intValue() - 1900,
                            Integer.valueOf(theDate.substring(5, 7)).intValue() - 1,
                            Integer.valueOf(theDate.substring(8, 10)).intValue());


                    Calendar calendar_a = Calendar.getInstance();
                    calendar_a.setTimeInMillis(date_a.getTime());

                    // Adding the zone and DST offsets moves local midnight to midnight UTC of the
                    // same day. In a UTC+8 zone, local midnight is 16:00 UTC the day before, and
                    // +8 h gives 00:00 UTC.
                    calendar_a.add(Calendar.MILLISECOND, calendar_a.get(Calendar.ZONE_OFFSET) + calendar_a.get(Calendar.DST_OFFSET));
                    Date date_d = new Date(calendar_a.getTimeInMillis());
                    Iterator<String> args;
                    for (args = obj.keys(); args.hasNext(); ) {
                        String next = args.next();
                        JSONObject eventObj = obj.getJSONObject(next);

                        TGAdEU(sval, eventObj.toString(), date_d.getTime());
                    }
                    // Removed only after all its events are handed on; any exception ends the
                    // whole replay silently, leaving the remaining days stored.
                    KeyValueStore.getInstance().remove(str, date);
                }
            } catch (Exception ex2 ) {

            }
        },0);
    }

    /**
     * Calls the native nInnlSTAs every i seconds, rescheduling itself each time with no stop. With
     * i of 0 it reschedules with no delay.
     */
    public static void sttAETmr(int i) {
        TaskScheduler.worker.schedule(() -> {
            nInnlSTAs();
            sttAETmr(i);
        },i * 1000);
    }

    /**
     * Sends a named Tenjin event once tenjinReady is true, retrying every 2 s. With no current
     * activity the event is dropped instead, because that check comes before the ready check.
     */
    public static void tjE(String eventName) {
        TaskScheduler.worker.schedule(() -> {
            Context context = MJSDK.currentActivity;
            if (null == context) {
                return;
            }
            if (MJSDK.getIsUseT() && eventName != null && tenjinEnabled)
            {
                if (getInstance().tenjinReady)
                {
                    String apiKey = getInstance().getTjAK();
                    TenjinSDK instance = TenjinSDK.getInstance(context.getApplicationContext(), apiKey);
                    instance.eventWithName(eventName);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        tjE(eventName);
                    },2000);
                }
            }
        },0);
    }

    /**
     * Reports a purchase to Tenjin; every string argument must be non-null or the call is dropped,
     * and tenjinEnabled is not consulted.
     */
    public static void tjPE(final String productName, final String currencyCode, final int quantity, final double unitPrice, final String purchaseData, final String dataSignature) {
        TaskScheduler.worker.schedule(() -> {
            Context context = MJSDK.currentActivity;
            if (null == context) {

                return;

            }
            if (MJSDK.getIsUseT() &&
                    productName != null &&
                    currencyCode != null &&
                    purchaseData != null &&
                    dataSignature != null)
            {
                if (getInstance().tenjinReady) {
                    String apiKey = getInstance().getTjAK();
                    TenjinSDK instance = TenjinSDK.getInstance(context.getApplicationContext(), apiKey);
                    instance.transaction(productName, currencyCode, quantity, unitPrice, purchaseData, dataSignature);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        tjPE(productName,currencyCode,quantity,unitPrice,purchaseData,dataSignature);
                    },2000);
                }
            }
        },0);
    }

    /**
     * Sends an ad-impression JSON to Tenjin. Besides tenjinReady it waits for a_2.iCSTnEnt() to be
     * true, and keeps retrying every 2 s while either is false.
     */
    public static void tjAIiEe(String impressionJson) {
        TaskScheduler.worker.schedule(() -> {
            Context context = MJSDK.currentActivity;
            if (null == context) {

                return;

            }
            if (MJSDK.getIsUseT() && impressionJson != null && tenjinEnabled)
            {
                if (getInstance().tenjinReady && a_2.iCSTnEnt())
                {
                    String apiKey = getInstance().getTjAK();
                    TenjinSDK instance = TenjinSDK.getInstance(context.getApplicationContext(), apiKey);
                    instance.eventAdImpressionAppLovin(impressionJson);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        tjAIiEe(impressionJson);
                    },2000);
                }
            }
        },0);
    }

    /**
     * When now is true, the send goes through the usual ready loop, and the activity check comes
     * only after readiness, so a missing activity drops the event then.
     */
    public static void tjEWSV(String eventName, String value, final boolean now) {
        TaskScheduler.worker.schedule(() -> {
            if (now)
            {
                if (MJSDK.getIsUseT() && eventName != null && tenjinEnabled)
                {
                    if (getInstance().tenjinReady)
                    {
                        Context context = MJSDK.currentActivity;
                        if (null == context)
                        {
                            return;
                        }

                            String apiKey = getInstance().getTjAK();

                            TenjinSDK instance = TenjinSDK.getInstance(context.getApplicationContext(), apiKey);
                            instance.eventWithNameAndValue(eventName, value);

                    }
                    else
                    {
                        TaskScheduler.main().postDelayed(() -> {
                            tjEWSV(eventName, value,now);
                        },2000);
                    }
                }
            }
            else
            {
                // Unless now is set, the send is first put off by 35 s and then goes through the
                // normal ready check.
                TaskScheduler.main().postDelayed(() -> {
                    tjEWSV(eventName, value,true);
                },35000);
            }
        },0);
    }

    /**
     * Same flow as tjE but sends an integer value with the event name.
     */
    public static void tjEWV(String eventName, int value) {
        TaskScheduler.worker.schedule(() -> {
            Context context = MJSDK.currentActivity;
            if (null == context) {

                return;

            }
            if (MJSDK.getIsUseT() && eventName != null && tenjinEnabled)
            {
                if (getInstance().tenjinReady)
                {
                    String apiKey = getInstance().getTjAK();
                    TenjinSDK instance = TenjinSDK.getInstance(context.getApplicationContext(), apiKey);
                    instance.eventWithNameAndValue(eventName, value);
                }
                else
                {
                    TaskScheduler.main().postDelayed(() -> {
                        tjEWV(eventName, value);
                    },2000);
                }
            }
        },0);
    }

    public native static void nSdAsEet(String name,String values);

    public native static void nInnlSTAs();

    public native static void nFhLl(int i);

    public native static void nStLl(int i);
}
