/*
 * Exercises the gate's monitoring jobs against local servers, the Robolectric clock and looper
 * fields, then checks the values the gate and c_2 keep. serve and LocalServer answer the country
 * and network-time lookups on 127.0.0.1. await polls, with idles, for work done on other threads.
 * The ANR tests read counters saved under userinfo_local. The game starts before each test; tests
 * that set MJSDK flags or start threads undo them in finally, so later tests don't inherit them.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.other.ProcessKillService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.firebase.analytics.FirebaseAnalytics;

import ipinfo.CountryStore;
import kinesis.DeviceInfoCollector;
import monitor.AnrWatchThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import testsupport.Game;
import testsupport.LocalServer;

/** h_2's monitoring jobs: ids, country, network time, ANR watchdog and dumps. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    /**
     * The Date header that serve sends, in epoch seconds; the network-time getters must read
     * exactly this.
     */
    private static final long SERVER_SECONDS = 1700000000L;

    @Before
    public void startGame() {
        Game.start();
    }

    /**
     * A server on 127.0.0.1 that answers each request with the status its path starts with
     * ("/500/x" gets 500) and a fixed Date header; it keeps the paths asked. Closing it ends it.
     */
    private static ServerSocket serve(List<String> asked) throws Exception {
        // Port 0 lets the system pick a free port, read back through getLocalPort; the socket is
        // bound to the loopback address.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    // The path is the second word of the request line, e.g. /500/b from GET /500/b
                    // HTTP/1.1.
                    String path = in.readLine().split(" ")[1];
                    while (!in.readLine().isEmpty()) {
                    }
                    asked.add(path);
                    // The status is the three characters after the first slash, so /200/ip gets
                    // 200 and /500/a gets 500; the body is the two bytes DE.
                    socket.getOutputStream().write(("HTTP/1.1 " + path.substring(1, 4) + " X\r\nDate: Tue, 14 Nov 2023 22:13:20 GMT\r\n"
                            + "Content-Length: 2\r\nConnection: close\r\n\r\nDE").getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }
        });
        // The thread is a daemon, so it cannot keep the JVM alive; closing the server makes accept
        // throw and the loop end.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 150 rounds of 100 ms, about 15 s, idling each round; then the condition must
        // hold.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Game.idle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void advertisingAndAppSetIdsAndTheInstallReferrerAreFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putString(app.getContentResolver(), "install_referrer", "utm_source=ads");
        // Cleared first so the ids asserted below can only come from these fetches.
        c_2.setgAID("");
        c_2.setgApsID("");
        h_2.getInstance().fetchAdvertisingIdAsync();
        h_2.getInstance().fetchAppSetIdAsync();
        h_2.getInstance().fetchInstallReferrer();
        Game.idle(1);

        // the client refuses the main thread, which this test runs on
        FutureTask<String> lookup = new FutureTask<>(() -> AdvertisingIdClient.getAdvertisingIdInfo(app).getId());
        new Thread(lookup).start();
        // The gate keeps the id upper-cased, so the lookup is compared after toUpperCase.
        String adId = lookup.get().toUpperCase();
        assertEquals(adId, c_2.getgAID());
        assertEquals(adId, h_2.gIAUpp());
        assertEquals(0, h_2.gLtATk());
        assertEquals(AppSet.getClient(app).getAppSetIdInfo().getResult().getId(), c_2.getgApsID());
        assertTrue(c_2.getIsGAID() && c_2.getIsGApsID());
        assertEquals("utm_source=ads", h_2.gOiIaRr());
    }

    @Test
    public void countryLookupAsksTheCallersUrlsAndRetriesFailuresUpToTenTimes() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket server = serve(asked)) {
            String base = "http://127.0.0.1:" + server.getLocalPort();
            h_2 gate = h_2.getInstance();
            // Reset because the count lives on the gate across tests and is asserted as an
            // absolute number.
            gate.ipFetchFailures = 0;
            h_2.fhCBIPFS(base + "/200/ip", 0);
            Game.idle(1);
            assertEquals(List.of("/200/ip"), asked);
            assertEquals(0, gate.ipFetchFailures);

            asked.clear();
            h_2.fhCBIPFS(base + "/500/a," + base + "/500/b", 0);
            Game.idle(1);
            // the index moves on once, then stays on the first url
            assertEquals(List.of("/500/a", "/500/b", "/500/a", "/500/a", "/500/a", "/500/a", "/500/a", "/500/a", "/500/a", "/500/a"), asked);
            assertEquals(10, gate.ipFetchFailures);
            assertEquals(0L, h_2.getFhC());
            // when every url has failed once, the country is known to be unknown and the senders go on
            assertEquals("", CountryStore.instance.country);
            assertTrue(DeviceInfoCollector.getInstance().netCountryFuture.isDone());
        }
    }

    @Test
    public void countryIsReadFromAJsonOrABareReply() throws Exception {
        // The JSON reply yields its countryCode, FR, not the country name; the bare reply is taken
        // whole as IT.
        try (LocalServer server = new LocalServer(200, "{\"country\":\"France\",\"countryCode\":\"FR\"}", "IT")) {
            h_2.fhCBIPFS(server.url, 0);
            Game.idle(1);
            assertEquals("FR", h_2.getNC());

            h_2.fhCBIPFS(server.url, 0);
            Game.idle(1);
            assertEquals("IT", CountryStore.instance.country);
        }
    }

    @Test
    public void networkTimeComesFromTheDateOfTheCallersServer() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        h_2 gate = h_2.getInstance();
        try (ServerSocket server = serve(asked)) {
            String base = "http://127.0.0.1:" + server.getLocalPort();
            gate.retryCounter = 0;
            h_2.fhNUT(base + "/200/once", "");
            h_2.fhRNUT(base + "/200/sync", "");
            // Both lookups finish off the main thread, so the test polls until the one-shot time
            // equals the server's seconds and the continuous time has reached them.
            await(() -> h_2.getNtUTS() == SERVER_SECONDS && h_2.getRNtUTS() >= SERVER_SECONDS);

            assertTrue(asked.containsAll(List.of("/200/once", "/200/sync")));
            // after the first answer the continuous time ticks on by itself, once a second
            assertTrue(h_2.getRNtUTS() < SERVER_SECONDS + 15);
            // There is one /200/sync request in the whole wait, so the later seconds are not
            // fetched again.
            assertEquals(1, Collections.frequency(asked, "/200/sync"));
        } finally {
            // Setting destroyed lets the MJRFNT threads end; each is joined for up to 15 s, then
            // the flag is cleared so later tests can start them again.
            gate.destroyed = true;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("MJRFNT")) {
                    thread.join(15000);
                }
            }
            gate.destroyed = false;
        }
    }

    @Test
    public void anrWatchdogCountsAndReportsAStalledMainLooperAndStartsTheKillService() throws Exception {
        h_2 gate = h_2.getInstance();
        // Set to 1 only for this test and cleared in finally; with it and setIsUseUpArF on, the
        // run is expected to end in a ProcessKillService start.
        System.setProperty("firebase.remoteconfig.mjsdkAnrKill", "1");
        MJSDK.setIsUseUpArF(true);
        try {
            // a new process: its init starts the watchdog and fetches remote config
            MJSDK.setIsInit(false);
            Game.start();
            AnrWatchThread watch = gate.anrThread;
            // the kill is asked for only a minute after the start
            gate.startTime -= 60000;
            // the test thread holds the main looper, so the watchdog's tick stays pending
            for (int i = 0; i < 150 && c_2.getSPI("userinfo_local", "anrCount") == 0; i++) {
                Thread.sleep(100);
            }
            gate.anrThread = null;
            // it ends once its report is made
            watch.join(10000);
        } finally {
            // onAppExit and the flag reset run even if the wait fails, so later tests start
            // without the watchdog.
            gate.onAppExit();
            MJSDK.setIsUseUpArF(false);
            System.clearProperty("firebase.remoteconfig.mjsdkAnrKill");
        }
        // the callback ends the process 5 s (main looper time) after starting the service: the test
        // idles less, and the looper is cleared after it
        Game.idle(1);

        assertEquals(1, c_2.getSPI("userinfo_local", "anrCount"));
        assertEquals(1, c_2.getSPI("userinfo_local", "happenedANR"));
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(MJSDK.currentActivity);
        // The ANR is also reported to Firebase Analytics as user property mt_anrusr set to 1 and,
        // as the last logged event, mt_ANR_check.
        assertEquals("1", firebase.getUserProperties().get("mt_anrusr"));
        assertEquals("mt_ANR_check", firebase.getLoggedEvents().get(firebase.getLoggedEvents().size() - 1).first);
        Intent kill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ProcessKillService.class.getName(), kill.getComponent().getClassName());
    }

    @Test
    public void anrDumpCheckCountsAMainLooperMessageLeftWaiting() {
        // An empty message is posted and then left waiting 11 s of system clock, so oArDpd finds
        // it still pending.
        new Handler(Looper.getMainLooper()).post(() -> { });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // Called twice, yet the count is 1 and anrDumpDone is set, so the second check does not
        // count the same wait again.
        h_2.oArDpd();
        h_2.oArDpd();
        Game.idle(1);

        assertEquals(1, c_2.getSPI("userinfo_local", "anrCountMatrix"));
        assertTrue(h_2.getInstance().anrDumpDone);
    }

    @Test
    public void withTheWatchdogOnTheMainLooperAndTheSerialQueueHaveEachTheirMonitor() {
        h_2 gate = h_2.getInstance();
        MJSDK.setIsUseUpArF(true);
        try {
            Game.start();
            // mLogging is the Printer a Looper logs each message through; the gate's monitors are
            // found there.
            Object onMain = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
            Object onQueue = ReflectionHelpers.getField(Game.queue(), "mLogging");
            assertTrue(onMain != null && onMain != onQueue);
            assertEquals(gate.mainLooperMonitor, onMain);
            assertEquals(gate.mjHandlerMonitor, onQueue);
        } finally {
            MJSDK.setIsUseUpArF(false);
            // The watchdog thread is interrupted and onAppExit called so that neither runs on into
            // later tests.
            gate.anrThread.interrupt();
            gate.onAppExit();
        }
    }
}
