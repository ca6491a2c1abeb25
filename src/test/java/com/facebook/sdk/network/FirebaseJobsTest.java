/*
 * Each test calls a FirebaseManager job on a fresh instance, runs the main looper with Game.idle
 * (or polls with waitFor when the work ends on another thread), and checks what came back. That is
 * a Unity message on ids 55 to 64, gathered in order by cloud(); a value in KeyValueStore; a file
 * on disk; or a helloWd.* system property written for the native side. Cloud save needs a Google
 * sign-in for its storage prefix, and upload() signs in when there is none, then waits until the
 * stored version reads 1. Setup swaps in the new instance and keeps the SDK's own, which the
 * teardown puts back along with the static flags and properties.
 */
package com.facebook.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.h_2;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.raldavio.shoot2048.free.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.async.ConfigFileLoader;
import playgames.PlayGameManager;
import testsupport.Game;
import util.EncodeUtils;
import util.KeyValueStore;

/**
 * The Firebase jobs, each from the FirebaseManager call the game (or the native side) makes to
 * what comes back: the Unity message (ids 55-64, registered as the game does), the data kept by
 * the Firebase stand-in, or what the native stand-in was handed (system properties helloWd.*).
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseJobsTest {
    private UnityPlayerActivity game;
    private FirebaseManager fm;
    /**
     * The instance the SDK made before this test, put back after it.
     */
    private FirebaseManager sdks;

    @Before
    public void startGame() {
        sdks = FirebaseManager.instance;
        // From here the static instance and fm are the same object, so jobs the game starts land
        // on the one the test inspects.
        fm = FirebaseManager.instance = new FirebaseManager();
        // A new process: the SDK's first init to come, Play Games not signed in yet, and the SDK's
        // store is this app's (the SDK binds it once, to the app of the first test that started
        // the game).
        MJSDK.setIsInit(false);
        PlayGameManager.instance = null;
        KeyValueStore.getInstance().init(RuntimeEnvironment.getApplication());
        game = Game.start();
        // Each id is sent to the method "Fb" plus its number, so id 57 arrives as "Fb57(...)", the
        // form cloud() picks out.
        for (int id = 55; id <= 64; id++) {
            MJSDK.sbUCBFns(id, "SDKCallBack", "Fb" + id);
        }
    }

    @After
    public void reset() {
        // Restored only when there was one, so a test run before any game start leaves the static
        // field alone.
        if (sdks != null) {
            FirebaseManager.instance = sdks; // the one the SDK started, which later tests wait on
        }
        // The feature flags are static; tests that switch one on must not leave it on for the
        // next.
        MJSDK.setIsUseFiDB(false);
        MJSDK.setIsUseFiDBI(false);
        MJSDK.setIsUseMJAct(false);
        MJSDK.setIsUseFiFL(false);
        // These are the properties the native side is handed; clearing them means each test sees
        // only what it wrote itself.
        for (String kept : new String[] {"nRdFSeMjAct.true", "nRdFSeMjAct.false", "nRdFSeMjCon", "sFiIID", "sFisLUD"}) {
            System.clearProperty("helloWd." + kept);
        }
    }

    @Test
    public void forcedDownloadBringsBackTheSaveUploadedFromAnotherPathAtTheSameVersion() throws Exception {
        File save = upload("level=7;coins=30");
        File other = new File(game.getCacheDir(), "restored.dat");

        // The save was uploaded from save.dat and comes down to restored.dat; Fb57 with no
        // argument is the success answer.
        fm.fDlFiF("game", save.getPath(), other.getPath());
        Game.idle(1);

        assertEquals(Collections.singletonList("Fb57()"), cloud());
        assertEquals("level=7;coins=30", read(other));
    }

    @Test
    public void needDownloadCheckTellsErrorNoFileCurrentAndNewer() throws Exception {
        File save = new File(game.getFilesDir(), "save.dat");
        fm.iNDlFiF("game", save.getPath());
        // Not signed in yet, the check answers 2.
        Game.idle(1);
        signInWithGoogle();
        fm.iNDlFiF("game", save.getPath());
        // Signed in with nothing uploaded, it answers 3.
        Game.idle(1);
        upload("a");
        fm.iNDlFiF("game", save.getPath());
        // Right after the upload the local version equals the remote one, so it answers 0.
        Game.idle(1);
        fm.sFiSLV(0);
        // With the local version lowered to 0 below the remote 1, it answers 1.
        fm.iNDlFiF("game", save.getPath());
        Game.idle(1);

        assertEquals(Arrays.asList("Fb61(2)", "Fb61(3)", "Fb61(0)", "Fb61(1)"), cloud());
    }

    @Test
    public void onlyANewerRemoteVersionIsDownloadedAndCommitKeepsIt() throws Exception {
        File save = upload("v1");
        File data = new File(game.getCacheDir(), "data.dat");
        fm.dlFiF("game", save.getPath(), data.getPath());
        // With the local and remote versions both at 1 nothing is downloaded, and the answer is
        // Fb58(1).
        Game.idle(1);
        assertEquals(Collections.singletonList("Fb58(1)"), cloud());

        fm.sFiSLV(0);
        fm.dlFiF("game", save.getPath(), data.getPath());
        Game.idle(1);
        // After the download reports Fb57(), sFiRpDC commits the remote version, so the stored
        // version goes back from 0 to 1.
        fm.sFiRpDC();

        assertEquals(Arrays.asList("Fb58(1)", "Fb57()"), cloud());
        assertEquals("v1", read(data));
        assertEquals(1L, storedVersion());
    }

    @Test
    public void downloadWithNothingUploadedTakesTheNotFoundPath() {
        signInWithGoogle();
        fm.dlFiF("game", new File(game.getFilesDir(), "save.dat").getPath(),
                new File(game.getCacheDir(), "data.dat").getPath());
        Game.idle(1);

        // With no file in the cloud the download answers Fb58(0).
        assertEquals(Collections.singletonList("Fb58(0)"), cloud());
    }

    @Test
    public void cancelledDownloadReportsFailure() throws Exception {
        File save = upload("v1");
        fm.sFiSLV(0);
        fm.dlFiF("game", save.getPath(), new File(game.getCacheDir(), "data.dat").getPath());
        // Main-looper tasks run one at a time, at most 50, until downloadTask is set, so the
        // cancel below meets a download still under way.
        for (int i = 0; i < 50 && fm.downloadTask == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // clDlFiF returns 1 when it cancelled a task; the second call returns 0 because nothing is
        // running any more.
        assertEquals(1, fm.clDlFiF());
        Game.idle(1);
        assertEquals(Collections.singletonList("Fb58(0)"), cloud());
        assertEquals(0, fm.clDlFiF());
    }

    @Test
    public void uploadWaitsForANewerRemoteUnlessForced() throws Exception {
        File save = upload("old");
        fm.sFiSLV(0);
        fm.ulFiF("game", save.getPath(), "{}");
        // The remote version 1 is newer than the local 0, so the plain upload holds back and the
        // stored version stays 0.
        Game.idle(2);
        assertEquals(0L, storedVersion());

        fm.fUlFiF("game", save.getPath(), "{}");
        // The forced upload goes ahead anyway, and the stored version moves to 2.
        waitFor(() -> storedVersion() == 2L);
        assertEquals(2L, storedVersion());
    }

    @Test
    public void metadataComesBackWithZeroForWhatIsMissingAndFailsOnBadJson() throws Exception {
        signInWithGoogle();
        String save = new File(game.getFilesDir(), "save.dat").getPath();
        // The third argument is a template of fields; before anything is uploaded each field comes
        // back as the string "0".
        fm.gtFiMD("game", save, "{\"version\":0,\"level\":0}");
        Game.idle(1);
        upload("a");
        // After the upload, version 1 and level 7 come from the uploaded file, while stars, which
        // it never had, comes back as "0".
        fm.gtFiMD("game", save, "{\"version\":0,\"level\":0,\"stars\":0}");
        Game.idle(1);
        // A template that is not JSON answers on id 60 with no argument.
        fm.gtFiMD("game", save, "not json");
        Game.idle(1);

        assertEquals(Arrays.asList("Fb59({\"version\":\"0\",\"level\":\"0\"})",
                "Fb59({\"version\":\"1\",\"level\":\"7\",\"stars\":\"0\"})", "Fb60()"), cloud());
    }

    @Test
    public void deletedSaveIsGone() throws Exception {
        File save = upload("a");
        fm.deFiFe("game", save.getPath());
        Game.idle(1);
        // After the delete, the download check finds no file and answers 3.
        fm.iNDlFiF("game", save.getPath());
        Game.idle(1);

        assertEquals(Collections.singletonList("Fb61(3)"), cloud());
    }

    @Test
    public void writtenScoreIsReadBackUnderThePlayersKey() {
        MJSDK.setIsUseFiDB(true);
        fm.smFiS("level1", 42);
        Game.idle(1);
        fm.gtFiS("level1");
        Game.idle(1);

        List<String> got = cloud();
        assertEquals(1, got.size());
        // The score is kept under the key gtFiRkI returns, so the answer's JSON starts with that
        // key.
        assertTrue(got.get(0), got.get(0).startsWith("Fb55({\"" + fm.gtFiRkI() + "\":"));
        assertTrue(got.get(0), got.get(0).contains("score=42"));
    }

    @Test
    public void oneFacebookUsersScoresComeBackWithTheirId() {
        MJSDK.setIsUseFiDB(true);
        // The stored key carries "fb" before the user id; the answer puts the bare id "7fb7" in
        // front of the JSON.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/level1/scores/fb7fb7/score").setValue(9);
        fm.gtFiSBFBUI("level1", "7fb7");
        Game.idle(1);

        assertEquals(Collections.singletonList("Fb55(7fb7{\"fb7fb7\":{\"score\":9}})"), cloud());
    }

    @Test
    public void infoboxTellsWhetherTheRemoteVersionIsNewerAndHandsOverItsText() {
        MJSDK.setIsUseFiDBI(true);
        // A remote version one above MJgVe() answers Fb62(1); an equal one answers Fb62(0).
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/box/infobox/android/version").setValue(h_2.getInstance().MJgVe() + 1);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/box/infobox/android/news/title").setValue("Season 2");
        fm.gtFiIbV("box");
        Game.idle(1);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/box/infobox/android/version").setValue(h_2.getInstance().MJgVe());
        fm.gtFiIbV("box");
        Game.idle(1);
        // The text read is the named child under infobox/android, handed over as JSON on id 63.
        fm.gtFiIbU("box", "news");
        Game.idle(1);

        assertEquals(Arrays.asList("Fb62(1)", "Fb62(0)", "Fb63({\"title\":\"Season 2\"})"), cloud());
    }

    @Test
    public void infoboxWithNoVersionPublishedNeedsNoUpdate() {
        MJSDK.setIsUseFiDBI(true);
        // A box with no version published counts as no update: Fb62(0).
        fm.gtFiIbV("nobox");
        Game.idle(1);

        assertEquals(Collections.singletonList("Fb62(0)"), cloud());
    }

    @Test
    public void scoreAndInfoboxReadsReportFailureWhileTheirServiceIsOff() {
        // With the database flags off (the teardown's state), each read answers on its failure
        // path, in call order: Fb56() for scores, Fb56 with the user id, Fb62(0) and Fb64().
        fm.gtFiS("level1");
        fm.gtFiSBFBUI("level1", "7fb7");
        fm.gtFiIbV("box");
        fm.gtFiIbU("box", "news");
        Game.idle(1);

        assertEquals(Arrays.asList("Fb56()", "Fb56(7fb7)", "Fb62(0)", "Fb64()"), cloud());
    }

    @Test
    public void afterTheStartRemoteConfigServesItsValuesAndTheDefaultAppIsSignedIn() {
        // A remote config value is read here from the property "firebase.remoteconfig." plus its
        // key, as a long through getFiCL and as a string through getFiCS.
        System.setProperty("firebase.remoteconfig.kds_open_android", "3");
        try {
            assertEquals(3L, FirebaseManager.getFiCL("kds_open_android"));
            assertEquals("3", FirebaseManager.getFiCS("kds_open_android"));
        } finally {
            System.clearProperty("firebase.remoteconfig.kds_open_android");
        }
        // The instance swapped in before the game started is already signed in once start has
        // returned.
        assertTrue(fm.signedIn);
    }

    @Test
    public void analyticsStartMarksFirebaseReadyAndHandsOnTheInstanceId() {
        // Yet another instance, so iFi starts from nothing; the property is cleared so the length
        // check sees only what this call writes.
        fm = FirebaseManager.instance = new FirebaseManager();
        System.clearProperty("helloWd.sFiIID");
        fm.iFi();
        Game.idle(6);

        assertTrue(fm.getFiIS());
        // The instance id handed to the native side is 32 characters long.
        assertEquals(32, System.getProperty("helloWd.sFiIID", "").length());
    }

    @Test
    public void uploadedDumpFileIsDeleted() throws Exception {
        File dump = new File(game.getFilesDir(), "anr_log.txt");
        Files.write(dump.toPath(), "main thread blocked".getBytes(StandardCharsets.UTF_8));
        // The third argument runs after the upload; here it deletes the dump, so its absence shows
        // the upload finished.
        fm.ulFiEF("mjdump", dump.getPath(), () -> dump.delete());

        waitFor(() -> !dump.exists());
        assertFalse(dump.exists());
    }

    @Test
    public void dailyDataIsFetchedOnceSignedInAndThenServedFromCache() throws Exception {
        MJSDK.setIsUseFiDB(true);
        int[] hits = {0};
        CountDownLatch answer = new CountDownLatch(1); // the fetch ends only after the second call
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/daily", ex -> {
            hits[0]++;
            try {
                // The reply is held for up to ten seconds, until the second call has returned.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = "{\"gift\":5}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/daily";
            // The first call starts the fetch and answers "" because nothing is cached yet.
            assertEquals("", fm.gtFiDBD(url));
            Game.idle(1);
            // A second call while the fetch is still open also answers "" and starts no second
            // request, which the hit count of 1 proves.
            assertEquals("", fm.gtFiDBD(url));
            answer.countDown();
            waitFor(() -> !fm.gtFiDBD(url).isEmpty());
            assertEquals("{\"gift\":5}", fm.gtFiDBD(url));
            assertEquals(1, hits[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void activityDocumentsWrittenAndUpdatedAreReadBackByFieldAndByDeviceIds() {
        FirebaseManager.rdFSeMjAct("gid", "x");
        Game.idle(1);
        // With MJAct off, the read answers through the false property with an empty value.
        assertEquals("", System.getProperty("helloWd.nRdFSeMjAct.false"));

        MJSDK.setIsUseMJAct(true);
        // The config is one comma-separated string; the gid field must hold the encoded
        // advertising id for the reads below to find d1.
        FirebaseManager.itFSeMjAct("key,app,db,project,bucket,1");
        String gid = EncodeUtils.encode(c_2.getgAID());
        FirebaseManager.adFSeMjAct("d1", "{\"gid\":\"" + gid + "\",\"n\":1}");
        Game.idle(1);
        // The update changes only n; gid is kept from the document added above.
        FirebaseManager.uatFSeMjAct("d1", "{\"n\":2}");
        Game.idle(1);
        String expected = "{\"d1\":{\"gid\":\"" + gid + "\",\"n\":2}}";
        // The values are comma-separated; one match among them, here the second, is enough to
        // return d1.
        FirebaseManager.rdFSeMjAct("gid", "other," + gid);
        Game.idle(1);
        // clearProperty returns the value it removes, so the next check can only pass on a fresh
        // write.
        assertEquals(expected, System.clearProperty("helloWd.nRdFSeMjAct.true"));

        // trdFSeMjAct is given only the field and reads by the device's own ids; it finishes
        // within the 12 idle passes.
        FirebaseManager.trdFSeMjAct("gid");
        Game.idle(12);
        assertEquals(expected, System.getProperty("helloWd.nRdFSeMjAct.true"));
    }

    @Test
    public void configDocumentIsHandedToNative() {
        FirebaseManager.itFSeMJCon("key,app,db,project,bucket,1");
        // The document is written straight to fm's config Firestore, then raFeseEVSS reads it by
        // collection and document and hands its JSON to the native side.
        fm.firestoreCon.document("events/summer").set(Collections.singletonMap("start", 20260601));
        Game.idle(1);
        FirebaseManager.raFeseEVSS("events", "summer");
        Game.idle(1);

        assertEquals("{\"start\":20260601}", System.getProperty("helloWd.nRdFSeMjCon"));
    }

    @Test
    public void metaAppConfigFileIsDownloadedWhenPublished() throws Exception {
        // The meta app's sign-in finishes on its own time; the upload below needs it.
        waitFor(() -> fm.metaAuthReady);
        File published = new File(game.getCacheDir(), "aaa.dat");
        Files.write(published.toPath(), "cfg-7".getBytes(StandardCharsets.UTF_8));
        // The file is published at the loader's remote path with custom metadata version "7",
        // which the loader later records.
        com.google.firebase.storage.FirebaseStorage.getInstance(fm.metaApp).getReference().child(ConfigFileLoader.INSTANCE.remotePath)
                .putFile(Uri.fromFile(published), new com.google.firebase.storage.StorageMetadata.Builder().setCustomMetadata("version", "7").build());
        Game.idle(1);

        ConfigFileLoader.INSTANCE.loadIfEnabled();
        File local = new File(FirebaseManager.fiStDdRtDy() + "aaa.dat");
        // The recorded version is what is polled on; the file's contents are then checked at the
        // download folder fiStDdRtDy() gives.
        waitFor(() -> "7".equals(KeyValueStore.getInstance().getString("firebase_metaapp", "aaa.dat", null)));
        assertEquals("cfg-7", read(local));
    }

    @Test
    public void liveAppReadsBackTheUserDocumentItSaved() {
        MJSDK.setIsUseFiFL(true);
        fm.iFi();
        Game.idle(6);
        // With no user document saved yet, iFi hands over an empty string.
        assertEquals("", System.getProperty("helloWd.sFisLUD"));

        FirebaseManager.sFisUD("userandroid", EncodeUtils.encode(c_2.getgAID()), "{\"coins\":5}");
        Game.idle(1);
        // A second start reads back the document saved for this device's encoded id.
        fm.iFi();
        Game.idle(6);

        assertEquals("{\"coins\":5}", System.getProperty("helloWd.sFisLUD"));
    }

    /** The player signs in with Google, which gives cloud save its storage prefix. */
    private void signInWithGoogle() {
        // MJLgGg starts the Google sign-in; the hub activity is built from that intent, and its
        // result is fed back to the game as the system would.
        h_2.getInstance().MJLgGg();
        Intent asked = shadowOf(game).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, asked).setup().get();
        shadowOf(game).receiveResult(asked, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /** Signs in, saves the text as save.dat and uploads it (version 1, extra level 7). */
    private File upload(String text) throws Exception {
        // Signing in only when there is no prefix lets a test upload more than once without a
        // second sign-in.
        if (fm.getSignedInStoragePrefix().isEmpty()) {
            signInWithGoogle();
        }
        File save = new File(game.getFilesDir(), "save.dat");
        Files.write(save.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The extra JSON is the metadata that gtFiMD later returns as level 7.
        fm.ulFiF("game", save.getPath(), "{\"level\":\"7\"}");
        waitFor(() -> storedVersion() == 1L);
        assertEquals(1L, storedVersion());
        return save;
    }

    private long storedVersion() {
        // The version is kept under the signed-in prefix plus "version", and reads 0 when absent,
        // as before any upload.
        return KeyValueStore.getInstance().getLong("firebase_storage", fm.getSignedInStoragePrefix() + "version", 0L);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits at most 200 rounds of 10 ms plus an idle pass, about two seconds, and returns
        // without failing; callers assert after it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Game.idle(1);
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** What came back to the game on the cloud ids. */
    private static List<String> cloud() {
        // Only messages starting with "Fb" are kept, in the order they arrived.
        return Game.unityMessages().stream().filter(m -> m.startsWith("Fb")).collect(Collectors.toList());
    }
}
