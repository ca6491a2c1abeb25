/*
 * Drives the game's analytics calls under Robolectric and checks what the ThinkingData, Firebase,
 * Facebook app events, Tenjin and Kinesis client classes recorded. Each test starts the game in
 * startGame and makes its calls. It then lets queued work run through Game.idle or the local idle
 * helper, and reads results back through td, last, firebase, sent and find. useThinkingData
 * switches ThinkingData on for a single test, and turnThinkingDataOff switches it off after every
 * test, so app ids and callback slot 66 do not carry into the next test. Many assertions read the
 * last one or two records, so they depend on the order of the calls.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.calratec.sdk.base.MJSDK;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import kinesis.KinesisUploader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.Game;
import util.DeviceIds;
import util.KeyValueStore;
import util.TaskScheduler;

/** e_2's analytics jobs, from the gate call to what the analytics stand-ins keep. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Runs before every test, so each test begins with a started game; the Tenjin test starts the
     * game a second time on top of this one.
     */
    @Before
    public void startGame() {
        Game.start();
    }

    @After
    public void turnThinkingDataOff() {
        // ia turns ThinkingData off when the game gives no ThinkingData app id, as Game.start does
        MJSDK.setIsUseTG(false);
        // Empty ids clear both app ids set by useThinkingData, so a later test sees only the ids
        // it sets itself.
        e_2.setTgMAId("");
        e_2.setTgRAId("");
        // Drops the callback registered under slot 66 by the deeplink test, so later tests do not
        // see it.
        MJSDK.mapCallbackUnity.remove(66);
    }

    /** Runs the SDK's worker thread dry, then the main looper for the given game time, then the worker again. */
    private static void idle(long seconds) throws InterruptedException {
        // Runs two rounds: the first advances the given seconds and the second one more second, so
        // work that the looper hands back to the worker also finishes.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // Awaiting a countDown posted to TaskScheduler.main returns once the scheduler has
            // reached this task.
            TaskScheduler.main.execute(done::countDown);
            // Fails the test if the worker does not reach the task within ten seconds, instead of
            // letting it hang.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            Game.idle(i == 0 ? seconds : 1);
        }
    }

    /**
     * Looks up the ThinkingData instance for an app id; its records, user properties and login are
     * read back by the tests.
     */
    private static ThinkingAnalyticsSDK td(String appId) {
        return ThinkingAnalyticsSDK.sharedInstance(RuntimeEnvironment.getApplication(), appId);
    }

    /**
     * Returns the newest record; with no records size() - 1 is -1, so get throws
     * IndexOutOfBoundsException.
     */
    private static ThinkingAnalyticsSDK.Record last(String appId) {
        List<ThinkingAnalyticsSDK.Record> records = td(appId).records;
        return records.get(records.size() - 1);
    }

    /**
     * Turns ThinkingData on and sets the main and remote app ids; turnThinkingDataOff undoes all
     * three after each test.
     */
    private static void useThinkingData(String main, String remote) {
        MJSDK.setIsUseTG(true);
        e_2.setTgMAId(main);
        e_2.setTgRAId(remote);
    }

    @Test
    public void thinkingDataEventsReachTheMainAppAndAdEventsTheRemoteOne() throws Exception {
        h_2.iTG("http://127.0.0.1:9/ta", "tg-ev", "tg-ev-r");
        useThinkingData("tg-ev", "tg-ev-r");

        // gga_first_login goes to the main id, with its JSON as properties plus a true
        // tga_if_frtrack flag.
        MJSDK.TGE("gga_first_login", "{\"lvl\":3}");
        e_2.TGAdER("ad_show", "{\"ts\":1,\"zone\":\"top\"}");
        // Uses an empty properties string and a time in seconds; the record's time is checked
        // against this value below.
        e_2.TGAdEUR("ad_paid", "", 1700000000L);
        Game.idle(1);

        assertEquals("http://127.0.0.1:9/ta", td("tg-ev").serverUrl);
        ThinkingAnalyticsSDK.Record login = last("tg-ev");
        assertEquals("gga_first_login", login.eventName);
        assertEquals(3, login.properties.getInt("lvl"));
        assertTrue(login.properties.getBoolean("tga_if_frtrack"));

        List<ThinkingAnalyticsSDK.Record> remote = td("tg-ev-r").records;
        // The two ad events are the last two records of the remote app, in call order: ad_show
        // before ad_paid.
        ThinkingAnalyticsSDK.Record show = remote.get(remote.size() - 2);
        assertEquals("ad_show", show.eventName);
        assertEquals("top", show.properties.getString("zone"));
        // The ts of 1 passed in is not kept; the record carries h_2.getRNtUTS() instead, plus
        // platform and idfa.
        assertEquals(h_2.getRNtUTS(), show.properties.getLong("ts"));
        assertEquals("android", show.properties.getString("platform"));
        assertEquals(DeviceIds.normalize(c_2.getgAID()), show.properties.getString("idfa"));
        ThinkingAnalyticsSDK.Record paid = remote.get(remote.size() - 1);
        assertEquals("ad_paid", paid.eventName);
        // the seconds are taken as local time and moved back by the zone offset
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(1700000000000L);
        // Example: in a zone at UTC+2 without daylight saving, the offsets add up to 7200000 ms,
        // so the expected time is 1700000000000 - 7200000.
        assertEquals(1700000000000L - local.get(Calendar.ZONE_OFFSET) - local.get(Calendar.DST_OFFSET), paid.time.getTime());
    }

    @Test
    public void thinkingDataUserAndSuperPropertiesAndTheAccount() throws Exception {
        // Super properties, user properties, login and distinct id all apply to the later lvl_up
        // event.
        useThinkingData("tg-up", "tg-up-r");
        e_2.setTGEPP("{\"channel\":\"gp\"}");
        e_2.setTGUP("{\"name\":\"ann\"}");
        e_2.addTGUP("{\"coins\":5}");
        // addTGUP adds to the stored number: coins 5 and then 2 read back as 7.
        e_2.addTGUP("{\"coins\":2}");
        e_2.setTGUPO("{\"first\":\"day1-up\"}");
        // Calling setTGUPO twice with the same value leaves exactly one user_setOnce record, as
        // the count below checks.
        e_2.setTGUPO("{\"first\":\"day1-up\"}");
        // The TGR calls reach the remote app: vip and gems are read from tg-up-r.
        e_2.setTGRUP("{\"vip\":1}");
        e_2.addTGRUP("{\"gems\":4}");
        e_2.getInstance().lgiMjTG("acc-7");
        e_2.getInstance().stTGDID("dev-7");
        MJSDK.TGE("lvl_up", "");
        Game.idle(1);

        assertEquals("gp", last("tg-up").properties.getString("channel"));
        assertEquals("acc-7", last("tg-up").accountId);
        assertEquals("dev-7", last("tg-up").distinctId);
        JSONObject user = td("tg-up").getUserProperties();
        assertEquals("ann", user.getString("name"));
        assertEquals(7, user.getInt("coins"));
        int once = 0;
        for (ThinkingAnalyticsSDK.Record r : td("tg-up").records) {
            once += r.type.equals("user_setOnce") ? 1 : 0;
        }
        assertEquals(1, once);
        JSONObject remote = td("tg-up-r").getUserProperties();
        assertEquals(1, remote.getInt("vip"));
        assertEquals(4, remote.getInt("gems"));
        // The login from lgiMjTG reaches the remote app as well.
        assertEquals("acc-7", td("tg-up-r").getLoginId());

        // Logout clears the account on both apps, and empty strings passed to setTGEPP and setTGUP
        // leave no channel and no user properties.
        e_2.getInstance().lgoMjTG();
        e_2.setTGEPP("");
        e_2.setTGUP("");
        MJSDK.TGE("lvl_up", "");
        Game.idle(1);
        assertNull(td("tg-up").getLoginId());
        assertNull(td("tg-up-r").getLoginId());
        assertFalse(last("tg-up").properties.has("channel"));
        assertEquals(0, td("tg-up").getUserProperties().length());
    }

    @Test
    public void thinkingDataFlushSendsWhatWasTracked() {
        useThinkingData("tg-fl", "");
        MJSDK.TGE("a", "");
        MJSDK.TGE("b", "");
        Game.idle(1);
        // After TGFlu the two events are still two records, and flushedCount reports both as sent.
        e_2.TGFlu();
        Game.idle(1);

                assertEquals(2, td("tg-fl").records.size());
        assertEquals(2, td("tg-fl").flushedCount);
    }

    @Test
    public void storedEventsAndSumsAreHandedOnAndCleared() throws Exception {
        useThinkingData("tg-st", "tg-st-r");
        KeyValueStore store = KeyValueStore.getInstance();
        store.clear("tg_days");
        store.clear("tg_sums");
        // Uses the same yyyy-MM-dd key format as the stored days, so only today's entry stays in
        // place.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        store.putString("tg_days", "2024-01-02", "{\"e1\":{\"x\":1}}");
        store.putString("tg_days", today, "{\"e2\":{\"x\":2}}");
        // Gold starts at 1.5; aTaRP adds 2 to it, giving the 3.5 checked below, and stores wins as
        // 1.
        store.putFloat("tg_sums", "gold", 1.5f);

        // Every day key other than the given today is handed on and removed, so only the earlier
        // day's entry goes.
        e_2.sRBEs("tg_days", "ad_day", today);
        e_2.aTaRP("tg_sums", "{\"gold\":2,\"wins\":1}");
        Game.idle(1);
        // the past day's events went to the native TGAdEU and left the store; today's stay
        assertEquals(List.of(today), new ArrayList<>(store.getAll("tg_days").keySet()));
        assertEquals(3.5f, (Float) store.getAll("tg_sums").get("gold"), 0f);

        // sdATaRp sends the stored sums to the remote app as added user properties, then empties
        // the store.
        e_2.sdATaRp("tg_sums");
        Game.idle(1);
        JSONObject added = td("tg-st-r").getUserProperties();
        assertEquals(3.5, added.getDouble("gold"), 0.001);
        assertEquals(1, added.getInt("wins"));
        assertTrue(store.getAll("tg_sums").isEmpty());
    }

    /**
     * Gets the Firebase instance for the activity the SDK holds as current.
     */
    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(MJSDK.currentActivity);
    }

    @Test
    public void firebaseEventsAndUserProperties() {
        // The JSON becomes the event's Bundle, numbers as ints and text as strings; fiE with only
        // a name logs the event as well.
        e_2.fiE("stage_clear", "{\"stage\":4,\"mode\":\"hard\"}");
        e_2.fiE("opened");
        e_2.fiSUP("segment", "whale");
        Game.idle(1);

        List<Pair<String, Bundle>> events = firebase().getLoggedEvents();
        Pair<String, Bundle> clear = events.get(events.size() - 2);
        assertEquals("stage_clear", clear.first);
        assertEquals(4, clear.second.getInt("stage"));
        assertEquals("hard", clear.second.getString("mode"));
        assertEquals("opened", events.get(events.size() - 1).first);
        assertEquals("whale", firebase().getUserProperties().get("segment"));
    }

    @Test
    public void batchedFirebaseEventsAreCountedKeptAndSentAfterThreeMinutes() throws Exception {
        // Calls with the same name and parameters share one count: the two bare btn calls count 2,
        // and btn with an id is a separate entry.
        e_2.fiEBt("btn", "");
        e_2.fiEBt("btn", "");
        e_2.fiEBt("btn", "{\"id\":\"play\"}");
        // fiEBtOd counts by name whatever the parameters: both lvl calls land under one key made
        // of the name, ## and the latest parameters, with count 2.
        e_2.getInstance().fiEBtOd("lvl", "{\"n\":1}");
        e_2.getInstance().fiEBtOd("lvl", "{\"n\":2}");
        idle(1);
        // The counts are kept as JSON in the store under mjothers_tmp and fiEBt.
        JSONObject kept = new JSONObject(KeyValueStore.getInstance().getString("mjothers_tmp", "fiEBt", ""));
        assertEquals(2, kept.getInt("btn"));
        assertEquals(2, kept.getInt("lvl##{\"n\":2}"));
        int before = firebase().getLoggedEvents().size();

        // After 180 seconds each entry is sent as one event with a count parameter plus its own
        // parameters; the list is sorted because send order is not checked.
        idle(180);
        List<String> sent = new ArrayList<>();
        for (Pair<String, Bundle> e : firebase().getLoggedEvents().subList(before, firebase().getLoggedEvents().size())) {
            // Missing keys read as 0 from getInt and "" from getString, so the bare btn entry
            // renders as btn20, meaning count 2 and n 0.
            sent.add(e.first + e.second.getInt("count") + e.second.getString("id", "") + e.second.getInt("n"));
        }
        sent.sort(null);
        assertEquals(List.of("btn1play0", "btn20", "lvl22"), sent);
        // After sending, the kept value is the empty string rather than a removed key.
        assertEquals("", KeyValueStore.getInstance().getString("mjothers_tmp", "fiEBt", null));

        // counts kept by an earlier run are restored at start and sent, and new ones join them
        KeyValueStore.getInstance().putString("mjothers_tmp", "fiEBt", "{\"boot\":3}");
        // rfiEBt restores boot with count 3 from the store, and one more fiEBt call makes it 4
        // when the batch is sent.
        e_2.getInstance().rfiEBt();
        idle(1);
        e_2.fiEBt("boot", "");
        idle(181);
        Pair<String, Bundle> boot = firebase().getLoggedEvents().get(firebase().getLoggedEvents().size() - 1);
        assertEquals("boot", boot.first);
        assertEquals(4, boot.second.getInt("count"));
    }

    @Test
    public void tenjinDeferredDeeplinkReachesTheGame() {
        // The test sets this deeplink and expects it to reach the game as an OnTenjinDeeplink
        // message; the finally block clears it along with the flags.
        System.setProperty("tenjin.deeplink", "game://gift?id=7");
        MJSDK.setIsUseT(true);
        // Registers slot 66 with SDKCallBack and OnTenjinDeeplink; turnThinkingDataOff removes it
        // after the test.
        MJSDK.sbUCBFns(66, "SDKCallBack", "OnTenjinDeeplink");
        try {
            h_2.acFiTjAf();
            Game.idle(3);
            assertTrue(Game.unityMessages().contains("OnTenjinDeeplink(game://gift?id=7)"));
        } finally {
            MJSDK.setIsUseT(false);
            e_2.setIsTjIS(false);
            System.clearProperty("tenjin.deeplink");
        }
    }

    @Test
    public void facebookEventsWaitForAppEventsAndAreLogged() {
        // With setIsFIES(false), tutorial_done logs nothing until acFiTjAf runs; it is then logged
        // last, after the events made later.
        e_2.setIsFIES(false);
        int before = AppEventsLogger.LOGGED.size();
        e_2.fE("tutorial_done");
        Game.idle(3);
        assertEquals(before, AppEventsLogger.LOGGED.size());

        h_2.acFiTjAf();
        e_2.fEWB("level_up", "{\"level\":9}");
        e_2.fLP(1.99, "EUR");
        // An unknown currency code is logged as USD, with the value left unchanged.
        e_2.fLP(0.99, "INVALID");
        // sfbSpE with an unmapped name logs nothing; the expected list has no entry for it.
        e_2.getInstance().sfbSpE("unmapped");
        Game.idle(3);

        List<String> logged = new ArrayList<>();
        for (AppEventsLogger.Event e : AppEventsLogger.LOGGED.subList(before, AppEventsLogger.LOGGED.size())) {
            logged.add(e.name + " " + e.valueToSum + " " + e.parameters.get("level") + " " + e.parameters.getString("fb_currency"));
        }
        // Expected order: activate_app first, then the calls made after acFiTjAf in call order,
        // then the held tutorial_done.
        assertEquals(List.of("fb_mobile_activate_app null null null", "level_up null 9 null",
                "fb_mobile_purchase 1.99 null EUR", "fb_mobile_purchase 0.99 null USD", "tutorial_done null null null"), logged);
    }

    @Test
    public void withTenjinOnAnEventAndAPurchaseReachIt() {
        MJSDK.setIsUseT(true);
        try {
            // a new process: its init starts Tenjin
            MJSDK.setIsInit(false);
            Game.start();
            e_2.tjE("level_5");
            e_2.tjPE("noads", "USD", 1, 1.99, "data", "sig");
            Game.idle(3);
        } finally {
            MJSDK.setIsUseT(false);
        }

        // Looks up the Tenjin instance by the key getTjAK returns; its events and transactions
        // hold what tjE and tjPE passed.
        TenjinSDK tenjin = TenjinSDK.getInstance(MJSDK.currentActivity, e_2.getInstance().getTjAK());
        assertEquals("level_5", tenjin.events.get(tenjin.events.size() - 1).name);
        TenjinSDK.Transaction noads = tenjin.transactions.get(tenjin.transactions.size() - 1);
        // Each tjPE argument reaches the transaction unchanged.
        assertEquals("noads USD 1 1.99 data sig", noads.productName + " " + noads.currencyCode + " " + noads.quantity
                + " " + noads.unitPrice + " " + noads.purchaseData + " " + noads.dataSignature);
    }

    @Test
    public void kinesisEventsWaitForTheStreamsAndReachThem() throws Exception {
        // text outside ASCII, long enough to span several reads of the gzip stream
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            title.append((char) (0x4E00 + i * 7919 % 20000));
        }
        // Tracked before iAzoKd sets up the streams, so this event has to wait and still arrive on
        // mj-kds-1-gzip.
        e_2.AoDE("stage_start", new JSONObject().put("stage", 2).put("title", title).toString());
        Game.idle(3);
        // The last argument is the app id each record carries, checked as appid below.
        h_2.iAzoKd("AKIDTEST", "secret", "us-east-1", "10022");
        e_2.AoDPEPr("{\"channel\":\"gp\"}");
        e_2.AoDUPr("{\"vip\":1}");
        // Ad events go to the separate mj-kds-ads-gzip stream.
        e_2.AoDAHE("ad_show", "");
        Game.idle(3);
        e_2.TGFlu();
        Game.idle(1);

        List<JSONObject> game = sent("mj-kds-1-gzip");
        List<JSONObject> ads = sent("mj-kds-ads-gzip");
        JSONObject stage = find(game, "track");
        assertEquals("stage_start", stage.getString("event"));
        assertEquals(2, stage.getJSONObject("properties").getInt("stage"));
        assertEquals(title.toString(), stage.getJSONObject("properties").getString("title"));
        assertEquals("gp", stage.getJSONObject("properties").getString("channel"));
        // With no distinct id set, tga_distinct_id is the string "0".
        assertEquals("0", stage.getJSONObject("properties").getString("tga_distinct_id"));
        assertEquals("10022", stage.getString("appid"));
        assertEquals(1, find(game, "user_set").getJSONObject("properties").getInt("vip"));
        assertEquals("ad_show", find(ads, "track").getString("event"));
    }

    /** What the Kinesis stand-in received on the stream, each gzipped batch unpacked. */
    private static List<JSONObject> sent(String stream) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Polls every 50 ms for up to 200 rounds, about ten seconds, and stops at the first round
        // that finds any record; a stream with no data gives an empty list.
        for (int wait = 0; wait < 200 && out.isEmpty(); wait++) {
            Thread.sleep(50);
            // Holds the STREAMS lock while reading the map and its record lists.
            synchronized (AmazonKinesisClient.STREAMS) {
                List<AmazonKinesisClient.Record> records = AmazonKinesisClient.STREAMS.get(stream);
                for (int i = 0; records != null && i < records.size(); i++) {
                    // Each record's data is one gzipped batch; decompress returns its JSON
                    // strings.
                    for (Object json : KinesisUploader.decompress(records.get(i).data)) {
                        out.add(new JSONObject((String) json));
                    }
                }
            }
        }
        return out;
    }

    /**
     * Returns the first event whose type matches; if none matches, it fails with the whole list in
     * the message.
     */
    private static JSONObject find(List<JSONObject> events, String type) throws Exception {
        for (JSONObject e : events) {
            if (e.getString("type").equals(type)) {
                return e;
            }
        }
        throw new AssertionError("no " + type + " in " + events);
    }
}
