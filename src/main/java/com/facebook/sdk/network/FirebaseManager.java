/*
 * Bridges game-engine calls to Firebase: remote config and analytics start-up, default-app
 * sign-in, Realtime Database scores and infobox reads, Cloud Storage save files guarded by a
 * "version" metadata value, and four extra named Firebase apps (three for Firestore, one for
 * storage). Public entry points check MJSDK feature flags and the enabled field, make sure the
 * default FirebaseAuth has a user (Facebook credential or anonymous), and otherwise hand their
 * arguments to a listener class that resumes the work through the static call*, set* and is*
 * helpers. Results travel back through the notify* methods, which post to TaskScheduler.main and
 * dispatch on MJSDK.callType. All state lives on one eagerly built instance: sign-in flags, the
 * named apps, config fetch markers, and save versions kept in KeyValueStore under a per-identity
 * prefix. itFSeMjAct and itFSeMJCon must run before the Firestore calls; until they do, reads
 * report an empty or failed result and writes do nothing.
 */
package com.facebook.sdk.network;

import json.AdInfoBuilder;

import json.JsonParser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ValueEventListener;

import callback.DownloadCallback;
import callback.MetadataCallback;

import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.AccessToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.FileDownloadTask;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

import com.google.firebase.FirebaseOptions;

import playgames.PlayGameManager;

import app.async.ConfigFileLoader;
import app.async.ConfigSnapshotHandler;
import app.async.CountryDetectThread;
import app.async.AuthStateTaskListener;
import app.async.TaskRecordListener;
import handlers.DeleteAnonymousSignInListener;
import handlers.DeleteCredentialSignInListener;
import handlers.DeleteFallbackSignInListener;
import app.async.DownloadAnonymousSignInListener;
import app.async.DownloadCredentialSignInListener;
import app.async.DownloadFailureListener;
import app.async.DownloadFallbackSignInListener;
import app.async.DownloadSuccessListener;
import app.async.DownloadThread;
import app.async.ExceptionUploadThread;
import app.async.FirestoreResultListener;
import app.async.ForcedDownloadAnonymousSignInListener;
import app.async.ForcedDownloadCredentialSignInListener;
import app.async.ForcedDownloadFallbackSignInListener;
import app.async.ForcedUploadAnonymousSignInListener;
import app.async.ForcedUploadCredentialSignInListener;
import app.async.ForcedUploadFallbackSignInListener;
import app.async.GameFileUploadThread;
import app.async.IgnoreFailureListener;
import app.async.InfoboxUpdateSignInListener;
import app.async.InfoboxUpdateCredentialSignInListener;
import app.async.InfoboxVersionSignInListener;
import app.async.InfoboxVersionCredentialSignInListener;
import app.async.MetaDataAnonymousSignInListener;
import app.async.MetaDataCredentialSignInListener;
import app.async.MetaDataFallbackSignInListener;
import handlers.NeedDownloadAnonymousSignInListener;
import app.async.NeedDownloadCredentialSignInListener;
import handlers.NeedDownloadFallbackSignInListener;
import app.async.NoOpSuccessListener;
import app.async.QueryScoresRetryListener;
import app.async.WriteScoreRetryListener;
import app.async.WriteScoreSignInListener;
import app.async.WriteScoreCredentialSignInListener;
import app.async.ReadScoresSignInListener;
import app.async.ReadScoresCredentialSignInListener;
import app.async.TaskSuccessRecorder;
import app.async.UpdateScoreRetryListener;
import app.async.VoidSuccessListener;
import handlers.UserDataSaveFailureListener;
import handlers.UserDocumentFailureListener;
import handlers.UserDocumentSuccessListener;
import handlers.UserScoreAnonymousSignInListener;
import handlers.UserScoreCredentialSignInListener;
import handlers.UserScoreFallbackSignInListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import text.LogMessageBuilder;
import text.StringCodec;
import util.EncodeUtils;
import util.KeyValueStore;
import util.StringUtils;
import util.TaskScheduler;

/**
 * Fields are public and also have static setters that take the manager, so code outside these
 * methods can change them between an entry point's check and the work it schedules.
 */
public class FirebaseManager {
    /**
     * Built when the class loads; the static entry points that need state reach this one object
     * through getInstance(), so every field below is process-wide.
     */
    public static FirebaseManager instance = new FirebaseManager();
    /**
     * The default app's auth. Each entry point that finds signedIn false reassigns it to
     * FirebaseAuth.getInstance() before signing in, and getFirebaseAuth exposes it to code that
     * runs after sign-in.
     */
    public FirebaseAuth firebaseAuth;
    /**
     * Read by gtFiDBD, which compares it with today by formatted calendar day; null counts as not
     * the same day.
     */
    public Date lastOpenDate;
    /**
     * Holds the last storage download started by downloadGameFileWithVersion so clDlFiF can cancel
     * it; it is replaced on every new download.
     */
    public FileDownloadTask downloadTask;
    /**
     * Set true by checkFirebaseInit once h_2.ckNITjFi() returns anything but 0, and read back
     * through getFiIS.
     */
    public boolean fiInitialized = false;
    /**
     * Master switch checked next to the feature flags by the database, storage and config paths;
     * when false they skip their work or report failure.
     */
    public boolean enabled = true;
    /**
     * A non-zero value lets getFiCL and getFiCS read remote config whatever fiFetchState holds; it
     * is written only through setFLTFFi.
     */
    public long lastFetchTime = 0L;
    /**
     * Starts at -1. It becomes 0 when config setup throws, and a value of 1 lets the config
     * getters read values before any fetch time is recorded.
     */
    public short fiFetchState = -1;
    /**
     * Comma-separated values read in pairs by gFiTV1 and gFiTV2, where pair i takes positions
     * 2(i-1) and 2(i-1)+1.
     */
    public String fiValues = "";
    /**
     * Comma-separated ids; gFiTGId returns the first entry and gFiTTId the second.
     */
    public String fiIds = "";
    /**
     * Minimum fetch interval passed to fetchRemoteConfig; setFiCE changes it, and it is replaced
     * by 0 when MJSDK.getIsUseFiCDM() is true.
     */
    public long cacheExpireSeconds = 3600L;
    /**
     * Default-app sign-in flag. It must stay non-null, because the entry points test it with if
     * (signedIn), which unboxes it and would throw NullPointerException on null.
     */
    public Boolean signedIn;
    /**
     * Named app "livefirestore", built lazily in initFirebaseAnalytics from the fields returned by
     * nGFiLP; the live Firestore reads and writes do nothing while it is null.
     */
    public FirebaseApp liveApp;
    /**
     * True once the live app has a signed-in user; readUserDocument, readCommonConfig, sFisUD and
     * scheduleUploadUserDocument all require it.
     */
    public Boolean liveAuthReady;
    /**
     * Last infobox version read by fetchInfoboxVersion. It is stored even when it is not newer
     * than the local version, and gIbVe returns it.
     */
    public int infoboxVersion;
    /**
     * Starts TRUE. gtFiDBD clears it when it starts a DownloadThread and sets it again when the
     * day changes, which limits starts to one per day as long as nothing else resets it.
     */
    public Boolean updateChecked;
    /**
     * Returned by gtFiDBD on the same calendar day when non-empty; this file only initializes it.
     */
    public String cachedValue;
    /**
     * Written into the storage version entry by sFiRpDC, which then zeroes it.
     */
    public long pendingVersion;
    /**
     * Named storage app built lazily by runWithMetaApp from the fields returned by nGFiMaP.
     */
    public FirebaseApp metaApp;
    /**
     * True after the storage app's anonymous sign-in succeeds, or when it already had a user;
     * runWithMetaApp then runs actions without signing in again.
     */
    public Boolean metaAuthReady;
    /**
     * Set while the storage app's sign-in is pending, so concurrent runWithMetaApp calls wait and
     * poll instead of starting a second sign-in.
     */
    public Boolean metaAuthInProgress;
    /**
     * Firestore for the "fsemjact" app, set by itFSeMjAct; used by the collection query, update
     * and set paths.
     */
    public FirebaseFirestore firestoreAct;
    /**
     * Firestore for the "fsemjcon" app, set by itFSeMJCon; used only by queryScoresFromCon.
     */
    public FirebaseFirestore firestoreCon;
    /**
     * Chooses the identity behind getSignedInStoragePrefix: 1, 2 and 3 select different ids, and
     * any other value yields an empty prefix that disables the storage paths.
     */
    public int snType;

    /**
     * Gives every boxed Boolean field a non-null value, so the unboxing checks in the entry points
     * cannot fail before any sign-in. The default snType 2 makes the storage prefix come from
     * PlayGameManager's playerId.
     */
    public FirebaseManager() {
        Boolean no = Boolean.FALSE;
        signedIn = no;
        liveApp = null;
        liveAuthReady = no;
        infoboxVersion = 0;
        updateChecked = Boolean.TRUE;
        cachedValue = "";
        pendingVersion = 0L;
        metaApp = null;
        metaAuthReady = no;
        metaAuthInProgress = no;
        firestoreAct = null;
        firestoreCon = null;
        snType = 2;
    }

    /**
     * Adds one to retry and goes back through scheduleQueryScores, so each retry is posted to
     * TaskScheduler.main again and checks getIsUseMJAct() again.
     */
    private void retryQueryScores(String field, String values, int retry) {
        scheduleQueryScores(retry + 1, field, values);
    }

    /**
     * Finds documents in the collection chosen by MJSDK.getIsAmaP() whose field matches any of the
     * comma-separated values. Success goes to FirestoreResultListener and failure to
     * QueryScoresRetryListener with the current retry count; the no-network and bad-input cases
     * report failure through nRdFSeMjAct.
     */
    private void queryScoresFirestore(String field, String values, int retry) {
        if (firestoreAct != null && !StringUtils.isBlank(field) && !StringUtils.isBlank(values)) {
            if (c_2.iNCn() > 0) {
                // Source.SERVER skips the local cache, so the query fails rather than answering
                // from cached data when the server cannot be reached; splitting "a,b,c" gives
                // whereIn(field, [a, b, c]).
                firestoreAct.collection(MJSDK.getIsAmaP() > 0 ? "amazon" : "android").whereIn(field, Arrays.asList(values.split(",")))
                        .get(Source.SERVER).addOnSuccessListener(new FirestoreResultListener(field, values))
                        .addOnFailureListener(new QueryScoresRetryListener(retry, this, field, values));
            } else if (retry < 5) {
                // Waits 10 s on the background executor. Retries 0 through 4 each wait, so while
                // c_2.iNCn() stays at 0 the failure report comes after five waits, about 50 s.
                TaskScheduler.background().executeDelayed(() -> retryQueryScores(field, values, retry), 10000L);
            } else {
                // Out of retries: the failure report goes out from the background executor with
                // success false and empty data.
                TaskScheduler.background().execute(() -> nRdFSeMjAct(false, ""));
            }
            return;
        }
        // Reached when firestoreAct is null or field or values is blank. Unlike the retry paths,
        // this failure is reported at once on the calling thread.
        nRdFSeMjAct(false, "");
    }

    /**
     * Merges the parsed fields into one existing document through update(), which fails when the
     * document does not exist. That failure, like any other, goes to UpdateScoreRetryListener;
     * neither this method nor the no-network path sends an engine callback.
     */
    private void updateScoreFirestore(String docId, String json, int retry) {
        if (firestoreAct != null && !StringUtils.isBlank(docId) && !StringUtils.isBlank(json)) {
            if (c_2.iNCn() > 0) {
                // Numbers in the json string are parsed as Integer, Long or Double, not BigDecimal,
                // before the map goes to update().
                firestoreAct.collection(MJSDK.getIsAmaP() > 0 ? "amazon" : "android").document(docId)
                        .update((Map) JsonParser.parseObject(json).map)
                        .addOnSuccessListener(new VoidSuccessListener())
                        .addOnFailureListener(new UpdateScoreRetryListener(retry, this, docId, json));
            } else if (retry < 5) {
                // Same schedule as the query: five 10 s waits at most. After that the update is
                // dropped, and blank input or a null firestoreAct drops it at once.
                TaskScheduler.background().executeDelayed(() -> retryUpdateScore(docId, json, retry), 10000L);
            }
        }
    }

    /**
     * Ignores both arguments and reports an empty key and empty data through nRdFSeMjCon;
     * queryScoresFromCon uses it when firestoreCon is null or an argument is blank.
     */
    private void sendEmptyScoreCallback(String collection, String documentId) {
        nRdFSeMjCon("", "");
    }

    private void retryUpdateScore(String docId, String json, int retry) {
        scheduleUpdateScore(retry + 1, docId, json);
    }

    /**
     * Loads the live-app data once c_2.getgAID() has a value. While the id is empty it posts
     * UserDocumentRetryRunnable every 5 s; once it is set, it reads the "commoncfg" collection and
     * then the user's own document.
     */
    private void loadUserDocument() {
        if (c_2.getgAID().isEmpty()) {
            TaskScheduler.main.postDelayed(new UserDocumentRetryRunnable(this), 5000L);
        } else if (!c_2.getgAID().contentEquals("00000000-0000-0000-0000-000000000000")) {
            readCommonConfig();
            // Any "/" in the encoded id becomes "_", because Firestore treats "/" as a path
            // separator and "userandroid/a/b" would name a collection, not a document; a null or
            // empty encoding passes "" and readUserDocument then does nothing.
            String encodedId = EncodeUtils.encode(c_2.getgAID());
            readUserDocument(encodedId != null && !encodedId.isEmpty() ? encodedId.replaceAll("/", "_") : "");
        }
    }

    /**
     * Runs two independent setups in turn: the analytics part (when getIsUseFiC() is true) and the
     * live Firestore app with its sign-in (when getIsUseFiFL() is true). The app instance id
     * request hands its result to TokenUploadSuccessListener.
     */
    private void initFirebaseAnalytics() {
        if (MJSDK.getIsUseFiC()) {
            try {
                // Passes false, so checkFirebaseInit only waits for readiness and enables
                // collection; no remote config fetch is scheduled from here.
                checkFirebaseInit(false);
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    // This return also skips the live Firestore setup below, because both parts
                    // share the method.
                    return;
                }
                FirebaseAnalytics.getInstance(currentActivity.getApplicationContext()).getAppInstanceId()
                        .addOnSuccessListener(new TokenUploadSuccessListener());
            } catch (Exception e) {
                // After a failure, getIsUseFiC() is false, so getFiCL and getFiCS return 0 and ""
                // and later setup skips config. fiFetchState 0 also keeps the getters from reading
                // on the state path.
                MJSDK.setIsUseFiC(false);
                fiFetchState = 0;
            }
        }
        if (MJSDK.getIsUseFiFL()) {
            try {
                // Built once under the name "livefirestore". A second initializeApp with the same
                // name would throw IllegalStateException, so later calls reuse the existing app.
                if (liveApp == null) {
                    FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                    // nGFiLP must return at least six comma-separated fields. With fewer, the
                    // ArrayIndexOutOfBoundsException is swallowed below and liveApp stays null.
                    String[] params = nGFiLP().split(",");
                    builder.b(params[0]);
                    builder.c(params[1]);
                    builder.d(params[2]);
                    builder.g(params[3]);
                    builder.h(params[4]);
                    builder.e(null);
                    builder.f(params[5]);
                    Context currentActivity = MJSDK.currentActivity;
                    // With no activity, no app is built, and every live read and write keeps doing
                    // nothing until a later call succeeds.
                    if (currentActivity == null) {
                        return;
                    }
                    liveApp = FirebaseApp.initializeApp(currentActivity.getApplicationContext(), builder.build(), "livefirestore");
                }
                FirebaseAuth liveAuth = FirebaseAuth.getInstance(liveApp);
                liveAuth.useAppLanguage();
                // When getCurrentUser() is null, signInAnonymously() runs and FetchCompleteListener handles the result.
                // Otherwise the live app counts as ready and the user document upload is scheduled
                // right away.
                if (liveAuth.getCurrentUser() == null) {
                    liveAuth.signInAnonymously().addOnCompleteListener(new FetchCompleteListener(this));
                } else {
                    liveAuthReady = Boolean.TRUE;
                    scheduleUploadUserDocument();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Runs on the SDK's serial queue through initFirebaseDelayed. It starts the remote config
     * fetch and signs in the default app for database, storage, infobox and cloud functions.
     */
    private void initFirebaseAuth() {
        // The config branch either waits for readiness first (first-open mode) or fetches at once
        // with cacheExpireSeconds and retry 0. Any exception disables config and sets fiFetchState
        // to 0, as in initFirebaseAnalytics.
        if (MJSDK.getIsUseFiC()) {
            try {
                if (MJSDK.currentActivity == null) {
                    return;
                }
                if (MJSDK.getIsUseFirebaseFirstOpenTime()) {
                    // With true, checkFirebaseInit fetches config 10 s after readiness instead of
                    // now.
                    checkFirebaseInit(true);
                } else {
                    fetchRemoteConfig(cacheExpireSeconds, 0);
                }
            } catch (Exception e) {
                MJSDK.setIsUseFiC(false);
                fiFetchState = 0;
            }
        }
        // Firebase Database / Storage / InfoBox / Cloud Functions
        if (MJSDK.getIsUseFiDB() || MJSDK.getIsUseFiS() || MJSDK.getIsUseFiDBI() || MJSDK.getIsUseFiCF()) {
            (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
            // Sign-in runs only when the default app has no current user; otherwise signedIn is
            // set and later entry points go straight to their work.
            if (firebaseAuth.getCurrentUser() == null) {
                // With a Facebook access token, sign-in goes through signInWithCredential(). Without one it goes
                // through signInAnonymously(). Unlike the per-call entry points, this path does not also check
                // e_2.getIsFIS().
                if (MJSDK.getIsUseF()) {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (token != null) {
                        firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                .addOnCompleteListener(new RetrySyncCompleteListener(this));
                    } else {
                        // The anonymous path uses TaskRecordListener when getIsUseF() is true and
                        // AuthStateTaskListener otherwise, so each path's completion is handled by
                        // a different class.
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new TaskRecordListener(this));
                    }
                } else {
                    firebaseAuth.signInAnonymously().addOnCompleteListener(new AuthStateTaskListener(this));
                }
            } else {
                // getCurrentUser() is already non-null, so later entry points skip the sign-in branch.
                signedIn = Boolean.TRUE;
            }
        }
        // The config file loader runs whether or not any Firebase flag above is on, and without
        // waiting for the sign-in started above to finish.
        ConfigFileLoader.scheduleRemoteCheck();
        ConfigFileLoader.INSTANCE.loadIfEnabled();
    }

    /**
     * Fetches with the current cacheExpireSeconds and retry 0; checkFirebaseInit posts this 10 s
     * after readiness state 1 in first-open mode.
     */
    private void initFirebaseServicesLater() {
        fetchRemoteConfig(cacheExpireSeconds, 0);
    }

    /**
     * Same body as initFirebaseServicesLater; checkFirebaseInit posts it 10 s after any readiness
     * state other than 0 or 1 in first-open mode.
     */
    private void retryFirstOpenDelayed() {
        fetchRemoteConfig(cacheExpireSeconds, 0);
    }

    /**
     * Every notify* method posts to the SDK's serial queue with no delay, so engine callbacks always
     * run there whatever thread calls them. callType 2 goes to Cocos and 3 goes to Unity;
     * anything else is only logged. Codes used here: 0 means failure or disabled, 1 means the
     * remote version is not newer than the local one.
     */
    public static void notifyDownloadFileFailed(int code) {
        // Engine callbacks are timed from here, and cbStart goes to e_2.tgFiTCBPE with the
        // callback name after dispatch. With callType 3 and no Unity callback set, the event is
        // only logged and lost.
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseDownloadFileFailed(code);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseDownloadFileFailedListener(code);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseDownloadFileFailedCallback");
        }, 0L);
    }

    public static void notifyGetMetaDataFailed() {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseGetMetaDataFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseGetMetaDataFailedListener();
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseGetMetaDataFailedCallback");
        }, 0L);
    }

    /**
     * Strips a leading "fb" before handing the id to Unity, so "fb123" arrives as "123"; "google…"
     * and "id…" keys pass unchanged. The Cocos callback receives only the scores. userId must be
     * non-null, since startsWith runs inside the posted task.
     */
    public static void notifyGetScoresSuccess(String userId, String scores) {
        TaskScheduler.main.postDelayed(() -> {
            String guid = userId;
            if (guid.startsWith("fb")) {
                guid = guid.substring(2);
            }
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseGetScoresSuccess(scores);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseGetScoresSuccessListener(guid, scores);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseGetScoresSuccessCallback");
        }, 0L);
    }

    /**
     * These static forwarders take the manager so that sign-in listener classes can resume work
     * and read or change state. Some, like this one, do not use the argument.
     */
    public static void callNotifyDownloadFailed(FirebaseManager manager) {
        notifyDownloadFileFailed(0);
    }

    public static Boolean isMetaAuthReady(FirebaseManager manager) {
        return manager.metaAuthReady;
    }

    public static void callScheduleUploadUserDocument(FirebaseManager manager) {
        manager.scheduleUploadUserDocument();
    }

    /**
     * Writes the whole document with set(), starting at retry 0; nothing is written unless
     * getIsUseMJAct() is true.
     */
    public static void adFSeMjAct(String docId, String json) {
        getInstance().scheduleWriteScoreWithRetry(0, docId, json);
    }

    /**
     * Adds a trailing "/" only when missing, so "abc" becomes "abc/" and "abc/" is returned as is.
     */
    public static String fiStDdRtDy() {
        String rootPath = MJSDK.GInPth();
        return !rootPath.endsWith("/") ? StringCodec.concat(rootPath, "/") : rootPath;
    }

    public static String gDID() {
        return generateDeviceId();
    }

    public static short getFFiT() {
        return getInstance().fiFetchState;
    }

    public static long getFLTFFi() {
        return getInstance().lastFetchTime;
    }

    /**
     * Returns 0 when config is off, when enabled is false, when neither a fetch time nor
     * fiFetchState 1 is present, or on any exception. A key missing from remote config also reads
     * as the library's default 0, so callers cannot tell these cases apart.
     */
    public static long getFiCL(String key) {
        try {
            if (MJSDK.getIsUseFiC() && getInstance().enabled) {
                // A recorded fetch time allows reading whatever fiFetchState holds; without one,
                // only state 1 allows it.
                if (0L != getInstance().lastFetchTime) {
                    return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(key);
                }
                return 1 == getInstance().fiFetchState ? com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(key) : 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Follows the same rules as getFiCL, with "" in place of 0 for the off, unfetched and
     * exception cases.
     */
    public static String getFiCS(String key) {
        try {
            if (MJSDK.getIsUseFiC() && getInstance().enabled) {
                if (0L != getInstance().lastFetchTime) {
                    return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(key);
                }
                if (1 == getInstance().fiFetchState) {
                    return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(key);
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getFiTCg() {
        return getInstance().fiValues;
    }

    public static String getFiTGD() {
        return getInstance().fiIds;
    }

    public static FirebaseManager getInstance() {
        return instance;
    }

    /**
     * Only posts the sign-in setup, so exceptions caught here come from posting, not from the
     * sign-in work, which runs later on TaskScheduler.main.
     */
    public static void iFiND() {
        try {
            getInstance().initFirebaseDelayed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "fsemjcon" app from six comma-separated fields; a shorter string throws
     * ArrayIndexOutOfBoundsException to the caller. Call at most once per process: a repeat reuses
     * the name, and initializeApp throws IllegalStateException. Unlike itFSeMjAct, it does not
     * check getIsUseMJAct().
     */
    public static void itFSeMJCon(String config) {
        FirebaseManager manager = getInstance();
        if (!StringUtils.isBlank(config)) {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            String[] params = config.split(",");
            builder.b(params[0]);
            builder.c(params[1]);
            builder.d(params[2]);
            builder.g(params[3]);
            builder.h(params[4]);
            builder.e(null);
            builder.f(params[5]);
            Context currentActivity = MJSDK.currentActivity;
            // With no activity firestoreCon stays null, so queryScoresFromCon reports an empty
            // result.
            if (currentActivity != null) {
                manager.firestoreCon = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(currentActivity.getApplicationContext(),
                        builder.build(), "fsemjcon"));
            }
        }
    }

    /**
     * Builds the "fsemjact" app only when getIsUseMJAct() is true. The same six-field and
     * once-only rules apply as in itFSeMJCon.
     */
    public static void itFSeMjAct(String config) {
        FirebaseManager manager = getInstance();
        if (!StringUtils.isBlank(config) && MJSDK.getIsUseMJAct()) {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            String[] params = config.split(",");
            builder.b(params[0]);
            builder.c(params[1]);
            builder.d(params[2]);
            builder.g(params[3]);
            builder.h(params[4]);
            builder.e(null);
            builder.f(params[5]);
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null) {
                manager.firestoreAct = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(currentActivity.getApplicationContext(),
                        builder.build(), "fsemjact"));
            }
        }
    }

    /**
     * Reads one document from the "fsemjcon" app; every path ends in nRdFSeMjCon, with real data
     * only through ConfigQuerySuccessListener.
     */
    public static void raFeseEVSS(String collection, String documentId) {
        getInstance().queryScoresFromCon(collection, documentId);
    }

    /**
     * Starts the collection query at retry 0; the caller supplies both the field and the
     * comma-separated values.
     */
    public static void rdFSeMjAct(String field, String values) {
        getInstance().scheduleQueryScores(0, field, values);
    }

    /**
     * Turns on analytics collection through reflection, then logs a "tga_test_ski" event with name
     * "fi" through MJSDK.TGE. getInstance is static, so the FirebaseAnalytics.class receiver
     * passed to invoke is ignored.
     */
    public static void rlOnFibEe() {
        if (MJSDK.getIsUseFiC()) {
            try {
                if (MJSDK.currentActivity == null) {
                    return;
                }
                Object analytics = FirebaseAnalytics.class.getMethod("getInstance", Context.class)
                        .invoke(FirebaseAnalytics.class, MJSDK.currentActivity.getApplicationContext());
                FirebaseAnalytics.class.getMethod("setAnalyticsCollectionEnabled", boolean.class)
                        .invoke(analytics, Boolean.TRUE);
                AdInfoBuilder jsonLog = new AdInfoBuilder();
                jsonLog.map.put("name", "fi");
                MJSDK.TGE("tga_test_ski", jsonLog.build());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logErrorFormat("*****init firebase error*****");
                LogUtil.logErrorFormat(LogMessageBuilder.start("init firebase error:").append(e.getMessage()).toString());
                LogUtil.logErrorFormat("*****init firebase error*****");
                // Any exception here, including a missing method, logs three lines and then ends
                // the app: the process is killed and System.exit(0) follows.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    private void retryFetchIdsCollect(String field, int retry) {
        collectIdsAndQuery(retry + 1, field);
    }

    /**
     * Replaces the document collection/docKey in the live app with the map parsed from json,
     * because set() without merge options overwrites every field. A "/" in docId becomes "_"
     * ("a/b" to "a_b") to keep a two-segment document path. Failures go to
     * UserDataSaveFailureListener.
     */
    public static void sFisUD(String collection, String docId, String json) {
        FirebaseManager manager = getInstance();
        String docKey;
        if (docId != null && !docId.isEmpty()) {
            docKey = docId.replaceAll("/", "_");
        } else {
            docKey = "";
        }
        Map map = c_2.getInstance().jsonStringToMap(json);
        try {
            // Every condition must hold, including live sign-in and a non-empty map; otherwise
            // nothing is written and no callback follows.
            if (MJSDK.getIsUseFiFL() && manager.liveAuthReady && manager.liveApp != null && collection != null
                    && !collection.isEmpty() && docKey != null && !docKey.isEmpty() && map != null && map.size() > 0) {
                // A "/" inside collection changes the segment count; document() needs an even
                // count, so an odd one throws IllegalArgumentException, which the catch below
                // swallows.
                FirebaseFirestore.getInstance(manager.liveApp).document(collection + "/" + docKey).set(map)
                        .addOnSuccessListener(new VoidSuccessListener())
                        .addOnFailureListener(new UserDataSaveFailureListener());
            }
        } catch (Exception ignored) {}
    }

    public static void setFFiT(short fiFetchState) {
        getInstance().fiFetchState = fiFetchState;
    }

    public static void setFLTFFi(long fiCtm) {
        getInstance().lastFetchTime = fiCtm;
    }

    /**
     * Expected as value pairs, "a1,b1,a2,b2", for gFiTV1 and gFiTV2.
     */
    public static void setFiTCg(String fiValues) {
        getInstance().fiValues = fiValues;
    }

    public static void setFiTGD(String fiIds) {
        getInstance().fiIds = fiIds;
    }

    private void retryScoreWrite(String docId, String json, int retry) {
        scheduleWriteScoreWithRetry(retry + 1, docId, json);
    }

    /**
     * Gathers the device identifiers first and then queries field against them; see
     * collectIdsAndQuery.
     */
    public static void trdFSeMjAct(String field) {
        getInstance().collectIdsAndQuery(0, field);
    }

    /**
     * Shows the sign-in pattern shared by the storage and database entry points. If signedIn is
     * set, the work runs now. Otherwise, if the default auth already has a user, signedIn is set
     * and the work runs. Otherwise sign-in starts: with a Facebook credential when getIsUseF(),
     * e_2.getIsFIS() and a current access token all hold, and anonymously otherwise, with a
     * listener holding the arguments to resume.
     */
    private void uploadGameFileWithAuth(String fileName, String filePath, String dataFilePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            if (signedIn) {
                uploadGameFile(fileName, filePath, dataFilePath, false);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new UploadCredentialSignInListener(this, fileName, filePath, dataFilePath));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new UploadFallbackSignInListener(this, fileName, filePath, dataFilePath));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new UploadAnonymousSignInListener(this, fileName, filePath, dataFilePath));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    uploadGameFile(fileName, filePath, dataFilePath, false);
                }
            }
            return;
        }
        // When storage is off, the prefix is empty or the manager is disabled, an upload ends here
        // without any engine callback; only the snType 1 case calls h_2's fhFUIN.
        if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
    }

    /**
     * Merges fields into an existing document through update(), starting at retry 0; blank input
     * or a missing firestoreAct drops it.
     */
    public static void uatFSeMjAct(String docId, String json) {
        getInstance().scheduleUpdateScore(0, docId, json);
    }

    /**
     * Downloads remotePath from the storage app into localPath. An empty local file is created
     * first so getFile has a target. Both listeners receive retry and retryInfo along with the
     * callback, so any further attempt starts there.
     */
    private void downloadStorageFile(String remotePath, String localPath, String fileKey, DownloadCallback callback,
            String retryInfo, int retry) {
        com.google.firebase.storage.StorageReference reference = com.google.firebase.storage.FirebaseStorage.getInstance(metaApp).getReference().child(remotePath);
        File file = new File(localPath);
        if (!file.exists()) {
            try {
                // createNewFile returns false when the file already exists. An IOException, for
                // example from a missing parent directory, is only printed, and the download is
                // still attempted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        reference.getFile(file)
                .addOnSuccessListener(new StorageDownloadSuccessListener(retry, callback, this, remotePath, localPath, fileKey, retryInfo))
                .addOnFailureListener(new StorageDownloadFailureListener(retry, callback, this, remotePath, localPath, fileKey, retryInfo));
    }

    private void retryCheckFirebaseInit(boolean firstOpen) {
        checkFirebaseInit(firstOpen);
    }

    private void retryRunWithMetaApp(Runnable action) {
        runWithMetaApp(action);
    }

    /**
     * Like updateScoreFirestore but writes with set() instead of update(). With no network it waits 10 s,
     * up to 5 times. Blank input or running out of retries ends with no callback.
     */
    private void writeScoreWithRetry(String docId, String json, int retry) {
        if (firestoreAct != null && !StringUtils.isBlank(docId) && !StringUtils.isBlank(json)) {
            if (c_2.iNCn() > 0) {
                // set() replaces the whole document and creates it if missing, unlike update() in
                // updateScoreFirestore; NoOpSuccessListener ignores the result.
                firestoreAct.collection(MJSDK.getIsAmaP() > 0 ? "amazon" : "android").document(docId)
                        .set(JsonParser.parseObject(json).map)
                        .addOnSuccessListener(new NoOpSuccessListener())
                        .addOnFailureListener(new WriteScoreRetryListener(retry, this, docId, json));
            } else if (retry < 5) {
                // Five 10 s waits at most (retry 0 to 4); WriteScoreRetryListener receives the
                // retry count on server failures.
                TaskScheduler.background().executeDelayed(() -> retryScoreWrite(docId, json, retry), 10000L);
            }
        }
    }

    /**
     * Reads object metadata through the storage app; StorageMetadataFailureListener receives the
     * path, callback and retry count for any further attempt.
     */
    private void fetchStorageMetadata(String remotePath, MetadataCallback callback, int retry) {
        com.google.firebase.storage.FirebaseStorage.getInstance(metaApp).getReference().child(remotePath).getMetadata()
                .addOnSuccessListener(new StorageMetadataSuccessListener(callback))
                .addOnFailureListener(new StorageMetadataFailureListener(this, remotePath, callback, retry));
    }

    /**
     * The analytics setup starts 5 s after this call, on the SDK's serial queue.
     */
    public final void initAnalyticsDelayed() {
        TaskScheduler.main.postDelayed(() -> initFirebaseAnalytics(), 5000L);
    }

    /**
     * Reads "userandroid/<userId>" from the live app once, with results going to
     * UserDocumentSuccessListener. Callers must pass an id without "/", as loadUserDocument does.
     * Exceptions and unmet conditions end silently.
     */
    public final void readUserDocument(String userId) {
        try {
            if (MJSDK.getIsUseFiFL() && liveAuthReady && liveApp != null && userId != null && !userId.isEmpty()) {
                FirebaseFirestore.getInstance(liveApp).document("userandroid/" + userId).get()
                        .addOnSuccessListener(new UserDocumentSuccessListener())
                        .addOnFailureListener(new UserDocumentFailureListener());
            }
        } catch (Exception ignored) {}
    }

    /**
     * Reads every document in "commoncfg" for ConfigSnapshotHandler; IgnoreFailureListener
     * discards failures, so nothing happens when the read fails.
     */
    public final void readCommonConfig() {
        try {
            if (MJSDK.getIsUseFiFL() && liveAuthReady) {
                FirebaseApp app = liveApp;
                if (app != null) {
                    FirebaseFirestore.getInstance(app).collection("commoncfg").get().addOnSuccessListener(new ConfigSnapshotHandler())
                            .addOnFailureListener(new IgnoreFailureListener());
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * A zero delay still defers initFirebaseAuth to TaskScheduler.main instead of running it on
     * the caller's stack.
     */
    public final void initFirebaseDelayed() {
        TaskScheduler.main.postDelayed(() -> initFirebaseAuth(), 0L);
    }

    /**
     * Re-checks every 1 s until KeyValueStore reports ready, then starts one CountryDetectThread.
     * Each call runs its own polling chain, so two early calls start two threads.
     */
    public void ThCFiT() {
        if (KeyValueStore.getInstance().ready) {
            new CountryDetectThread().start();
        } else {
            TaskScheduler.main.postDelayed(() -> ThCFiT(), 1000L);
        }
    }

    /**
     * Returns 1 when no task has been started. Otherwise returns 1 or 0 from cancel(). downloadTask is
     * assigned only in downloadGameFileWithVersion.
     */
    public int clDlFiF() {
        com.google.firebase.storage.StorageTask task = downloadTask;
        // StorageTask.cancel() returns false for a task that has already finished, so a completed
        // download also yields 0.
        return task != null ? task.cancel() ? 1 : 0 : 1;
    }

    /**
     * Deletes the player's copy of filePath under fileName, after sign-in if needed. No path sends
     * an engine callback, and when storage is off or the prefix is empty nothing happens.
     */
    public void deFiFe(String fileName, String filePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            if (signedIn) {
                deleteStorageFile(fileName, filePath);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new DeleteCredentialSignInListener(this, fileName, filePath));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new DeleteFallbackSignInListener(this, fileName, filePath));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new DeleteAnonymousSignInListener(this, fileName, filePath));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    deleteStorageFile(fileName, filePath);
                }
            }
        }
    }

    /**
     * Normal download, which requires the remote version to be newer than the one stored locally
     * (force false). Storage off, an empty prefix or a disabled manager ends with failure code 0.
     */
    public void dlFiF(String fileName, String filePath, String dataFilePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            if (signedIn) {
                downloadGameFile(fileName, filePath, dataFilePath, false);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new DownloadCredentialSignInListener(this, fileName, filePath, dataFilePath));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new DownloadFallbackSignInListener(this, fileName, filePath, dataFilePath));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new DownloadAnonymousSignInListener(this, fileName, filePath, dataFilePath));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    downloadGameFile(fileName, filePath, dataFilePath, false);
                }
            }
        } else {
            if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
                h_2.getInstance().fhFUIN();
            }
            notifyDownloadFileFailed(0);
        }
    }

    /**
     * Forced download: same sign-in and failure handling as dlFiF, but force true skips the
     * version comparison in downloadGameFileWithVersion.
     */
    public void fDlFiF(String fileName, String filePath, String dataFilePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            if (signedIn) {
                downloadGameFile(fileName, filePath, dataFilePath, true);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new ForcedDownloadCredentialSignInListener(this, fileName, filePath, dataFilePath));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new ForcedDownloadFallbackSignInListener(this, fileName, filePath, dataFilePath));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new ForcedDownloadAnonymousSignInListener(this, fileName, filePath, dataFilePath));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    downloadGameFile(fileName, filePath, dataFilePath, true);
                }
            }
        } else {
            if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
                h_2.getInstance().fhFUIN();
            }
            notifyDownloadFileFailed(0);
        }
    }

    /**
     * Forced upload: force true lets uploadGameFileWithVersion replace a remote copy whose version
     * is newer than the local one; no callback is sent when storage is off.
     */
    public void fUlFiF(String fileName, String filePath, String dataFilePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            if (signedIn) {
                uploadGameFile(fileName, filePath, dataFilePath, true);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new ForcedUploadCredentialSignInListener(this, fileName, filePath, dataFilePath));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new ForcedUploadFallbackSignInListener(this, fileName, filePath, dataFilePath));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new ForcedUploadAnonymousSignInListener(this, fileName, filePath, dataFilePath));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    uploadGameFile(fileName, filePath, dataFilePath, true);
                }
            }
        } else if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
    }

    /**
     * Starts a storage-app download at retry 0 with no retryInfo. Blank arguments or storage off
     * answer the callback at once with "not open, or param error".
     */
    public void fiStDdFe(@NonNull String remotePath, @NonNull String localPath, @NonNull String fileKey,
            @Nullable DownloadCallback callback) {
        requestStorageDownload(remotePath, localPath, fileKey, callback, 0, null);
    }

    /**
     * Starts a storage-app metadata read at retry 0; storage off or a blank path answers
     * onResult(false, null) at once.
     */
    public void fiStRSMd(@NonNull String remotePath, @Nullable MetadataCallback callback) {
        requestStorageMetadata(remotePath, callback, 0);
    }

    /**
     * Returns the text before the first comma: "a,b" gives "a", ",b" gives "", and an empty field
     * gives "".
     */
    public String gFiTGId() {
        String ids = fiIds;
        String firstId = "";
        if (ids != null && ids.length() > 0) {
            String[] parts = fiIds.split(",");
            if (parts.length > 0) {
                firstId = parts[0];
            }
        }
        return firstId;
    }

    /**
     * Returns the second entry, or "" when there is none: "a,b" gives "b". Trailing empty entries
     * are dropped by split, so "a," also gives "".
     */
    public String gFiTTId() {
        String ids = fiIds;
        String secondId = "";
        if (ids != null && ids.length() > 0) {
            String[] parts = fiIds.split(",");
            if (1 < parts.length) {
                secondId = parts[1];
            }
        }
        return secondId;
    }

    /**
     * i is 1-based and picks the first item of pair i: with "x1,y1,x2,y2", i=2 reads index 2,
     * "x2". i below 1 or past the end gives "".
     */
    public String gFiTV1(int i) {
        String values = fiValues;
        String vOne = "";
        if (values != null && values.length() > 0 && i >= 1) {
            String[] parts = fiValues.split(",");
            int actIdx = (i - 1) * 2;
            if (actIdx < parts.length) {
                vOne = parts[actIdx];
            }
        }
        return vOne;
    }

    /**
     * Second item of pair i: with "x1,y1,x2,y2", i=2 reads index 3, "y2"; an odd-length list gives
     * "" for the last pair's missing item.
     */
    public String gFiTV2(int i) {
        String values = fiValues;
        String vTwo = "";
        if (values != null && values.length() > 0 && i >= 1) {
            String[] parts = fiValues.split(",");
            int actIdx = (i - 1) * 2 + 1;
            if (actIdx < parts.length) {
                vTwo = parts[actIdx];
            }
        }
        return vTwo;
    }

    public int gIbVe() {
        return infoboxVersion;
    }

    public boolean getFiIS() {
        return fiInitialized;
    }

    /**
     * Returns at once only the same-day cached value. A call made while not signed in only starts
     * sign-in and returns "", so the caller must ask again. Once signed in, a missing or stale
     * cache starts one DownloadThread and returns "".
     */
    public String gtFiDBD(String key) {
        boolean isUseFiDB = MJSDK.getIsUseFiDB();
        String infoV = "";
        if (isUseFiDB && enabled) {
            if (!signedIn) {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new RetrySyncCompleteListener(this));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new TaskRecordListener(this));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new AuthStateTaskListener(this));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                }
            } else {
                Date dateNow = new Date();
                // Formats both dates as calendar days in the default time zone, so 23:59 and 00:01
                // the next day count as different days.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String today = sdf.format(dateNow);
                Boolean no = Boolean.FALSE;
                Date lastDate = lastOpenDate;
                Boolean sameDay;
                if (lastDate != null) {
                    if (sdf.format(lastDate).equalsIgnoreCase(today)) {
                        sameDay = Boolean.TRUE;
                    } else {
                        // A new day allows another download by setting updateChecked again.
                        updateChecked = Boolean.TRUE;
                        sameDay = no;
                    }
                } else {
                    sameDay = no;
                }
                // Example: lastOpenDate is today and cachedValue is "v" gives "v". If the cache is
                // empty the first call starts a download and later calls that day return "" until
                // something sets updateChecked again.
                if (!cachedValue.isEmpty() && sameDay) {
                    infoV = cachedValue;
                } else if (updateChecked) {
                    updateChecked = no;
                    new DownloadThread(this, key).start();
                }
            }
        }
        return infoV;
    }

    /**
     * Reads one infobox node after sign-in. When the infobox flag is off or the manager is
     * disabled it sends the update-failed callback. With no access token the fallback uses the
     * same listener class as plain anonymous sign-in.
     */
    public void gtFiIbU(String key, String node) {
        if (MJSDK.getIsUseFiDBI() && enabled) {
            if (signedIn) {
                fetchInfoboxUpdate(key, node);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new InfoboxUpdateCredentialSignInListener(this, key, node));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new InfoboxUpdateSignInListener(this, key, node));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new InfoboxUpdateSignInListener(this, key, node));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    fetchInfoboxUpdate(key, node);
                }
            }
        } else {
            notifyGetScoresFailedInfobox();
        }
    }

    /**
     * Compares the remote infobox version after sign-in. When disabled it sends the is-need-update
     * callback with 0, so callers see "no update" rather than an error.
     */
    public void gtFiIbV(String key) {
        if (MJSDK.getIsUseFiDBI() && enabled) {
            if (signedIn) {
                fetchInfoboxVersion(key);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new InfoboxVersionCredentialSignInListener(this, key));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new InfoboxVersionSignInListener(this, key));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new InfoboxVersionSignInListener(this, key));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    fetchInfoboxVersion(key);
                }
            }
        } else {
            notifyIsNeedDownloadFileInit(0);
        }
    }

    public void gtFiMD(String fileName, String fileDir, String propStruc) {
        // propStruc must be non-empty JSON object text, checked before sign-in; array text such as
        // "[1]" also fails the parse and gives the failure callback.
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && !propStruc.isEmpty() && enabled) {
            // only a valid JSON property structure is accepted
            try {
                new JSONObject(propStruc);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyGetMetaDataFailed();
                return;
            }
            if (signedIn) {
                getFiMetaDataFromStorage(fileName, fileDir, propStruc);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new MetaDataCredentialSignInListener(this, fileName, fileDir, propStruc));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new MetaDataFallbackSignInListener(this, fileName, fileDir, propStruc));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new MetaDataAnonymousSignInListener(this, fileName, fileDir, propStruc));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    getFiMetaDataFromStorage(fileName, fileDir, propStruc);
                }
            }
        } else {
            if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
                h_2.getInstance().fhFUIN();
            }
            notifyGetMetaDataFailed();
        }
    }

    public String gtFiRkI() {
        return getUserKey();
    }

    /**
     * Reads the score board under nodeName after sign-in; with the database off or the manager
     * disabled it sends the scores-failed callback with an empty id.
     */
    public void gtFiS(String nodeName) {
        if (MJSDK.getIsUseFiDB() && enabled) {
            if (signedIn) {
                readScoresFromDb(nodeName);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new ReadScoresCredentialSignInListener(this, nodeName));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new ReadScoresSignInListener(this, nodeName));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new ReadScoresSignInListener(this, nodeName));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    readScoresFromDb(nodeName);
                }
            }
        } else {
            notifyGetScoresFailed("");
        }
    }

    public void gtFiSBFBUI(String nodeName, String facebookUserId) {
        // Prefixes the raw id: "12345" becomes "fb12345". getUserKey instead encodes the id it
        // reads, so the two keys match only when encoding leaves the id unchanged.
        String userKey = StringCodec.concat("fb", facebookUserId);
        if (MJSDK.getIsUseFiDB() && enabled) {
            if (signedIn) {
                readUserScore(nodeName, userKey);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new UserScoreCredentialSignInListener(this, nodeName, userKey));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new UserScoreFallbackSignInListener(this, nodeName, userKey));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new UserScoreAnonymousSignInListener(this, nodeName, userKey));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    readUserScore(nodeName, userKey);
                }
            }
        } else {
            // The failure callback strips "fb" again, so Unity receives the raw id it passed in.
            notifyGetScoresFailed(userKey);
        }
    }

    public void iFi() {
        initAnalyticsDelayed();
    }

    /**
     * Asks whether a newer save exists, after sign-in; the answer comes as one of the codes of
     * notifyIsNeedDownloadFile, and a disabled state answers 2.
     */
    public void iNDlFiF(String fileName, String filePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            if (signedIn) {
                checkNeedDownloadFile(fileName, filePath);
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new NeedDownloadCredentialSignInListener(this, fileName, filePath));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new NeedDownloadFallbackSignInListener(this, fileName, filePath));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new NeedDownloadAnonymousSignInListener(this, fileName, filePath));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    checkNeedDownloadFile(fileName, filePath);
                }
            }
        } else {
            if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
                h_2.getInstance().fhFUIN();
            }
            notifyIsNeedDownloadFile(2);
        }
    }

    /**
     * Clears every entry in "firebase_storage", including other prefixes' versions, then records
     * pendingVersion under the current prefix and resets it to 0. The clear must come first, or it
     * would erase the value just written.
     */
    public void sFiRpDC() {
        KeyValueStore.getInstance().clear("firebase_storage");
        long version = pendingVersion;
        KeyValueStore.getInstance().putLong("firebase_storage", getSignedInStoragePrefix() + "version", version);
        pendingVersion = 0L;
    }

    /**
     * The key is the prefix plus "version", so prefix "p1" stores under "p1version"; a change of
     * snType or identity reads a different entry.
     */
    public void sFiSLV(long version) {
        KeyValueStore.getInstance().putLong("firebase_storage", getSignedInStoragePrefix() + "version", version);
    }

    /**
     * Writes through getInstance(), which is the same object as this in the singleton case.
     */
    public void setFiCE(long seconds) {
        getInstance().cacheExpireSeconds = seconds;
    }

    public void setFiIS(boolean initialized) {
        fiInitialized = initialized;
    }

    public void setSnTe(int snType) {
        this.snType = snType;
    }

    /**
     * Writes the score after sign-in under getUserKey(); no path reports success or failure to the
     * engine.
     */
    public void smFiS(String nodeName, int score) {
        if (MJSDK.getIsUseFiDB() && enabled) {
            if (signedIn) {
                writeScoreDatabase(score, nodeName, getUserKey());
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new WriteScoreCredentialSignInListener(this, nodeName, score));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new WriteScoreSignInListener(this, nodeName, score));
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new WriteScoreSignInListener(this, nodeName, score));
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    writeScoreDatabase(score, nodeName, getUserKey());
                }
            }
        }
    }

    public void ulFiEF(String fileName, String filePath) {
        uploadFileWithCallback(fileName, filePath, null);
    }

    /**
     * Posted to the SDK's serial queue, so the sign-in check and the file check run there.
     */
    public void ulFiF(String fileName, String filePath, String dataFilePath) {
        scheduleUploadFileWithAuth(fileName, filePath, dataFilePath);
    }

    /**
     * Chooses the database key in this order: the encoded h_2 gFbUId as "fb…", then the encoded
     * c_2 gAID as "google…", then "id" plus generateDeviceId(). It returns "" when neither the
     * database nor cloud functions is enabled, and writeScoreDatabase then writes nothing.
     */
    public static String getUserKey() {
        if (!MJSDK.getIsUseFiDB() && !MJSDK.getIsUseFiCF()) {
            return "";
        }
        // The "fb" branch reads gFbUId again after this call instead of reusing the value checked
        // here.
        if (h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
        if (h_2.getInstance().iFAlL() != 0 && !h_2.getInstance().gFbUId().isEmpty()) {
            return LogMessageBuilder.start("fb").append(EncodeUtils.encode(h_2.getInstance().gFbUId())).toString();
        }
        if (!c_2.getgAID().isEmpty()) {
            return LogMessageBuilder.start("google").append(EncodeUtils.encode(c_2.getgAID())).toString();
        }
        return LogMessageBuilder.start("id").append(generateDeviceId()).toString();
    }

    /**
     * Reads one document from the server only. With c_2.iNCn() not positive it reports an empty
     * result from the background executor, without retrying as the other Firestore paths do.
     */
    public final void queryScoresFromCon(String collection, String documentId) {
        if (!StringUtils.isBlank(collection) && !StringUtils.isBlank(documentId) && firestoreCon != null) {
            if (c_2.iNCn() > 0) {
                firestoreCon.collection(collection).document(documentId).get(Source.SERVER)
                        .addOnSuccessListener(new ConfigQuerySuccessListener(collection, documentId))
                        .addOnFailureListener(new FailureLogHandler(collection, documentId));
            } else {
                TaskScheduler.background().execute(() -> reportEmptyConfig(collection, documentId));
            }
            return;
        }
        TaskScheduler.background().execute(() -> sendEmptyScoreCallback(collection, documentId));
    }

    /**
     * Posts loadUserDocument only when the live app exists and is signed in; otherwise nothing is
     * scheduled.
     */
    public final void scheduleUploadUserDocument() {
        try {
            if (MJSDK.getIsUseFiFL() && liveAuthReady && liveApp != null) {
                TaskScheduler.main.postDelayed(() -> loadUserDocument(), 0L);
            }
        } catch (Exception ignored) {}
    }

    public void ulFiEF(String fileName, String filePath, Runnable uploadCallback) {
        uploadFileWithCallback(fileName, filePath, uploadCallback);
    }

    public static String callGetUserKey(FirebaseManager manager) {
        return getUserKey();
    }

    public static void notifyDownloadFileSuccess() {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseDownloadFileSuccess();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseDownloadFileSuccessListener();
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseDownloadFileSuccessCallback");
        }, 0L);
    }

    /**
     * Cocos receives no id; Unity receives the id with a leading "fb" removed, and "" for the
     * board-wide reads.
     */
    public static void notifyGetScoresFailed(String userId) {
        TaskScheduler.main.postDelayed(() -> {
            String guid = userId;
            if (guid.startsWith("fb")) {
                guid = guid.substring(2);
            }
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseGetScoresFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseGetScoresFailedListener(guid);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseGetScoresFaildCallback");
        }, 0L);
    }

    /**
     * Unlike most notifiers it also serves callType 4, calling the JS handler registered under
     * "getUpdateInfoFail" in MJSDK.mapCallbackJS. A missing registration only logs a warning.
     */
    public static void notifyGetScoresFailedInfobox() {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseInfoboxGetUpdateFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseInfoboxGetUpdateFailedListener();
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else if (callType == 4) {
                if (MJSDK.callbackJS != null) {
                    Map<String, String> mapCallbackJS = MJSDK.mapCallbackJS;
                    if (mapCallbackJS != null) {
                        String cb = mapCallbackJS.get("getUpdateInfoFail");
                        if (cb != null) {
                            MJSDK.callbackJS.getUpdateInfoFail(cb);
                        } else {
                            LogUtil.logWarn("firebase js not regist onClickAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseInfoboxGetUpdateFailedCallback");
        }, 0L);
    }

    public static String getStoragePrefix(FirebaseManager manager) {
        return manager.getSignedInStoragePrefix();
    }

    /**
     * Reads "/<nodeName>/scores" once, ordered by value and limited to the last 100 children, and
     * returns them as a JSON object keyed by child key. A missing node yields "{}" through the
     * success callback.
     */
    public final void readScoresFromDb(String nodeName) {
        if (MJSDK.getIsUseFiDB() && enabled) {
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + nodeName + "/scores").orderByValue().limitToLast(100).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public final void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    JSONObject scoreJson = new JSONObject();
                    for (com.google.firebase.database.DataSnapshot child : snapshot.getChildren()) {
                        try {
                            scoreJson.put(child.getKey(), child.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callNotifyGetScoresFailed(FirebaseManager.this, "");
                            return;
                        }
                    }
                    callNotifyGetScoresSuccess(FirebaseManager.this, "", scoreJson.toString());
                }

                @Override
                public final void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn(LogMessageBuilder.start("Failed to read value.").append(databaseError.getMessage()).toString());
                    callNotifyGetScoresFailed(FirebaseManager.this, "");
                }
            });
            return;
        }
        notifyGetScoresFailed("");
    }

    public static FirebaseAuth getFirebaseAuth(FirebaseManager manager) {
        return manager.firebaseAuth;
    }

    public static void callDeleteStorageFile(FirebaseManager manager, String fileName, String filePath) {
        manager.deleteStorageFile(fileName, filePath);
    }

    /**
     * Reads "/<key>/infobox/android/version", or the "android_debug" branch in debug mode, and
     * compares it with h_2's MJgVe(). Example: remote 12 and local 10 give 1 and leave the
     * connection open for the update read; remote 10 gives 0.
     */
    public final void fetchInfoboxVersion(String key) {
        if (MJSDK.getIsUseFiDBI() && enabled) {
            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            String fbUrl = "/" + key + "/infobox";
            database.getReference((MJSDK.getIsFiDBIDebugMode() ? StringCodec.concat(fbUrl, "/android_debug") : StringCodec.concat(fbUrl, "/android")) + "/version")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public final void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    // The node must hold an integer. Any other value fails this cast; a missing
                    // node counts as version 0, so no update is needed.
                    Long value = (Long) snapshot.getValue();
                    if (value == null) {
                        value = 0L;
                    }
                    int versionCode = h_2.getInstance().MJgVe();
                    // Stored before the comparison, so gIbVe reflects the remote value even when
                    // no update is needed.
                    setInfoboxVersion(FirebaseManager.this, value.intValue());
                    int needUpdate;
                    if (value.intValue() > versionCode) {
                        needUpdate = 1;
                    } else {
                        needUpdate = 0;
                    }
                    if (needUpdate == 0) {
                        // DatabaseReference.goOffline() is static and disconnects every Realtime
                        // Database client in the process, including those serving score reads.
                        com.google.firebase.database.DatabaseReference.goOffline();
                    }
                    LogUtil.logDebug("box version " + needUpdate);
                    callNotifyInfoboxIsNeedUpdate(FirebaseManager.this, needUpdate);
                }

                @Override
                public final void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn(LogMessageBuilder.start("box Failed to read value.").append(databaseError.getMessage()).toString());
                    com.google.firebase.database.DatabaseReference.goOffline();
                    // A cancelled read reports 0, the same as "no update", after disconnecting.
                    callNotifyInfoboxIsNeedUpdate(FirebaseManager.this, 0);
                }
            });
            return;
        }
        notifyIsNeedDownloadFileInit(0);
    }

    public static void notifyGetMetaDataSuccess(String metaStruc) {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseGetMetaDataSuccess(metaStruc);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseGetMetaDataSuccessListener(metaStruc);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseGetMetaDataSuccessCallback");
        }, 0L);
    }

    /**
     * Sends the infobox is-need-update callback (1 newer, 0 not newer or failed) to Cocos, Unity,
     * or the JS handler registered under "checkIsNeedUpdate".
     */
    public static void notifyIsNeedDownloadFileInit(int result) {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseInfoboxIsNeedUpdate(result);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseInfoboxIsNeedUpdateListener(result);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else if (callType == 4) {
                if (MJSDK.callbackJS != null) {
                    Map<String, String> mapCallbackJS = MJSDK.mapCallbackJS;
                    if (mapCallbackJS != null) {
                        String cb = mapCallbackJS.get("checkIsNeedUpdate");
                        if (cb != null) {
                            MJSDK.callbackJS.checkIsNeedUpdate(cb, result);
                        } else {
                            LogUtil.logWarn("firebase js not regist onClickAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseInfoboxIsNeedUpdateCallback");
        }, 0L);
    }

    /**
     * Delivers the infobox node's JSON; callType 4 uses the JS handler registered under
     * "getUpdateInfoSuc".
     */
    public static void notifyInfoboxGetUpdateSuccess(String info) {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseInfoboxGetUpdateSuccess(info);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseInfoboxGetUpdateSuccessListener(info);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else if (callType == 4) {
                if (MJSDK.callbackJS != null) {
                    Map<String, String> mapCallbackJS = MJSDK.mapCallbackJS;
                    if (mapCallbackJS != null) {
                        String cb = mapCallbackJS.get("getUpdateInfoSuc");
                        if (cb != null) {
                            MJSDK.callbackJS.getUpdateInfoSuc(cb, info);
                        } else {
                            LogUtil.logWarn("firebase js not regist onClickAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseInfoboxGetUpdateSuccessCallback");
        }, 0L);
    }

    public static void callCheckNeedDownloadFile(FirebaseManager manager, String fileName, String filePath) {
        manager.checkNeedDownloadFile(fileName, filePath);
    }

    public static void callNotifyGetScoresFailed(FirebaseManager manager, String userId) {
        notifyGetScoresFailed(userId);
    }

    public static void setLiveAuthReady(FirebaseManager manager, Boolean ready) {
        manager.liveAuthReady = ready;
    }

    /**
     * Builds the per-player storage segment: snType 1 uses h_2's gFbUId, 2 uses PlayGameManager's
     * playerId, and 3 uses "gg_" plus h_2's gGgUId ("abc" gives "gg_abc") or "" when that id is
     * empty. It is both a remote path segment and the start of the local version key.
     */
    public final String getSignedInStoragePrefix() {
        if (!MJSDK.getIsUseFiS()) {
            return "";
        }
        int type = snType;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    return "";
                }
                if (h_2.getInstance().gGgUId().isEmpty()) {
                    return "";
                }
                return LogMessageBuilder.start("gg_").append(h_2.getInstance().gGgUId()).toString();
            }
            return PlayGameManager.getInstance().playerId;
        }
        return h_2.getInstance().gFbUId();
    }

    public static void callReadScores(FirebaseManager manager, String nodeName) {
        manager.readScoresFromDb(nodeName);
    }

    public static Boolean isSignedIn(FirebaseManager manager) {
        return manager.signedIn;
    }

    public static void callReadUserScore(FirebaseManager manager, String nodeName, String userKey) {
        manager.readUserScore(nodeName, userKey);
    }

    /**
     * Result codes from checkNeedDownloadFile: 0 remote not newer, 1 remote newer, 2 disabled or
     * metadata error, 3 no remote file yet.
     */
    public static void notifyIsNeedDownloadFile(int result) {
        TaskScheduler.main.postDelayed(() -> {
            long cbStart = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativefirebaseIsNeedDownloadFile(result);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFirebaseIsNeedDownloadFileListener(result);
                } else {
                    LogUtil.logDebug("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logDebug("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(cbStart, "firebaseIsNeedDownloadFileCallback");
        }, 0L);
    }

    /**
     * Returns the id stored under "device_id" in "device_id.xml", or creates one. The seed is the
     * first non-empty of c_2's addD, gAID and apsId; with none, a random UUID is used.
     * nameUUIDFromBytes is deterministic, so the same seed rebuilds the same id after the stored
     * one is lost.
     */
    public static String generateDeviceId() {
        String deviceId = KeyValueStore.getInstance().getString("device_id.xml", "device_id", null);
        String addD = c_2.getAddD();
        try {
            if (deviceId != null) {
                // Round-tripping through UUID normalizes the stored text, so an upper-case id
                // comes back lower-case. A malformed stored value throws, is caught, and makes the
                // method return "" without replacing it.
                return UUID.fromString(deviceId).toString();
            }
            UUID seedUUID;
            if (!StringUtils.isNullOrEmpty(addD)) {
                seedUUID = UUID.nameUUIDFromBytes(addD.getBytes("utf8"));
            } else {
                String gaid = c_2.getgAID();
                if (!StringUtils.isNullOrEmpty(gaid)) {
                    seedUUID = UUID.nameUUIDFromBytes(gaid.getBytes("utf8"));
                } else {
                    String apsId = c_2.getgApsID();
                    if (!StringUtils.isNullOrEmpty(apsId)) {
                        seedUUID = UUID.nameUUIDFromBytes(apsId.getBytes("utf8"));
                    } else {
                        seedUUID = UUID.randomUUID();
                    }
                }
            }
            // Stored before returning, so later calls take the first branch and keep the same id
            // even if the seed sources change.
            KeyValueStore.getInstance().putString("device_id.xml", "device_id", seedUUID.toString());
            return seedUUID.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void callNotifyGetScoresSuccess(FirebaseManager manager, String userId, String scores) {
        notifyGetScoresSuccess(userId, scores);
    }

    public static void setInfoboxVersion(FirebaseManager manager, int version) {
        manager.infoboxVersion = version;
    }

    /**
     * Reads "/<nodeName>/scores/<userKey>" and wraps its children under the snapshot key, for
     * example {"fb123":{"name":"A","score":5}}. A missing entry still succeeds, as {"fb123":{}},
     * because the snapshot key comes from the path.
     */
    public final void readUserScore(String nodeName, String userKey) {
        if (MJSDK.getIsUseFiDB() && enabled) {
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + nodeName + "/scores/" + userKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public final void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    JSONObject scoreJson = new JSONObject();
                    for (com.google.firebase.database.DataSnapshot child : snapshot.getChildren()) {
                        try {
                            scoreJson.put(child.getKey(), child.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callNotifyGetScoresFailed(FirebaseManager.this, userKey);
                            return;
                        }
                    }
                    JSONObject userJson = new JSONObject();
                    try {
                        userJson.put(snapshot.getKey(), scoreJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callNotifyGetScoresFailed(FirebaseManager.this, userKey);
                        return;
                    }
                    callNotifyGetScoresSuccess(FirebaseManager.this, userKey, userJson.toString());
                }

                @Override
                public final void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn(LogMessageBuilder.start("Failed to read value.").append(databaseError.getMessage()).toString());
                    callNotifyGetScoresFailed(FirebaseManager.this, userKey);
                }
            });
            return;
        }
        notifyGetScoresFailed(userKey);
    }

    public static void setSignedIn(FirebaseManager manager, Boolean state) {
        manager.signedIn = state;
    }

    public static void callNotifyInfoboxUpdateFailed(FirebaseManager manager) {
        notifyGetScoresFailedInfobox();
    }

    public static void callFetchInfoboxVersion(FirebaseManager manager, String key) {
        manager.fetchInfoboxVersion(key);
    }

    public static void callNotifyInfoboxUpdateSuccess(FirebaseManager manager, String info) {
        notifyInfoboxGetUpdateSuccess(info);
    }

    /**
     * Same report as sendEmptyScoreCallback, empty key and data; queryScoresFromCon posts it when
     * c_2.iNCn() is not positive.
     */
    public static void reportEmptyConfig(String collection, String documentId) {
        nRdFSeMjCon("", "");
    }

    /**
     * Defers the sign-in check and upload to TaskScheduler.main so they do not run on the caller's
     * thread.
     */
    public final void scheduleUploadFileWithAuth(String fileName, String filePath, String dataFilePath) {
        TaskScheduler.main.postDelayed(() -> uploadGameFileWithAuth(fileName, filePath, dataFilePath), 0L);
    }

    public static void callNotifyInfoboxIsNeedUpdate(FirebaseManager manager, int result) {
        notifyIsNeedDownloadFileInit(result);
    }

    public static void callDownloadGameFile(FirebaseManager manager, String fileName, String filePath,
            String dataFilePath, boolean force) {
        manager.downloadGameFile(fileName, filePath, dataFilePath, force);
    }

    public static void callGetMetaData(FirebaseManager manager, String fileName, String fileDir, String propStruc) {
        manager.getFiMetaDataFromStorage(fileName, fileDir, propStruc);
    }

    /**
     * Downloads the save when the remote version is newer than the stored one, or when forced.
     * Example: remote 5 and local 5 without force give failure code 1; remote 6 downloads.
     * DownloadSuccessListener receives remoteVersion for recording afterwards.
     */
    public static void downloadGameFileWithVersion(long remoteVersion, FirebaseManager manager, String fileName,
            String filePath, String dataFilePath, boolean force) {
        if (MJSDK.getIsUseFiS() && !manager.getSignedInStoragePrefix().isEmpty() && manager.enabled) {
            if (remoteVersion <= KeyValueStore.getInstance().getLong("firebase_storage",
                    manager.getSignedInStoragePrefix() + "version", 0L) && !force) {
                notifyDownloadFileFailed(1);
            } else {
                com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
                try {
                    // The remote name comes from filePath's last segment, but the data lands in
                    // dataFilePath: filePath "/x/save.dat", fileName "game" and prefix "p" read
                    // "game/files/p/save.dat".
                    Uri uri = Uri.fromFile(new File(filePath));
                    com.google.firebase.storage.StorageReference gameFileRef = storageRef.child(fileName + "/files/"
                            + manager.getSignedInStoragePrefix() + "/" + uri.getLastPathSegment());
                    File file = new File(dataFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    (manager.downloadTask = gameFileRef.getFile(file)).addOnSuccessListener(new DownloadSuccessListener(manager, remoteVersion))
                            .addOnFailureListener(new DownloadFailureListener(manager));
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyDownloadFileFailed(0);
                }
            }
        } else {
            if (1 == manager.snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
                h_2.getInstance().fhFUIN();
            }
            notifyDownloadFileFailed(0);
        }
    }

    public static void callUploadGameFile(FirebaseManager manager, String fileName, String filePath,
            String dataFilePath, boolean force) {
        manager.uploadGameFile(fileName, filePath, dataFilePath, force);
    }

    public static void callFetchInfoboxUpdate(FirebaseManager manager, String key, String node) {
        manager.fetchInfoboxUpdate(key, node);
    }

    /**
     * Reads the children of "/<key>/infobox/android/<node>" (or "android_debug") into one JSON
     * object. It disconnects all database clients afterwards on every path, so the infobox read
     * closes the session that fetchInfoboxVersion left open.
     */
    public final void fetchInfoboxUpdate(String key, String node) {
        if (MJSDK.getIsUseFiDBI() && enabled) {
            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            String fbUrl = "/" + key + "/infobox";
            database.getReference(StringCodec.concat(MJSDK.getIsFiDBIDebugMode() ? StringCodec.concat(fbUrl, "/android_debug") : StringCodec.concat(fbUrl, "/android"), "/")
                    + node).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public final void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    LogUtil.logWarn("box success to read value.");
                    JSONObject infoJson = new JSONObject();
                    for (com.google.firebase.database.DataSnapshot child : snapshot.getChildren()) {
                        try {
                            infoJson.put(child.getKey(), child.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            com.google.firebase.database.DatabaseReference.goOffline();
                            callNotifyInfoboxUpdateFailed(FirebaseManager.this);
                            return;
                        }
                    }
                    com.google.firebase.database.DatabaseReference.goOffline();
                    callNotifyInfoboxUpdateSuccess(FirebaseManager.this, infoJson.toString());
                }

                @Override
                public final void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn(LogMessageBuilder.start("box Failed to read value.").append(databaseError.getMessage()).toString());
                    com.google.firebase.database.DatabaseReference.goOffline();
                    callNotifyInfoboxUpdateFailed(FirebaseManager.this);
                }
            });
            return;
        }
        notifyGetScoresFailedInfobox();
    }

    /**
     * Uploads only when the remote version is not newer than the local one, or when forced.
     * Example: local 4 and remote 3 upload; remote 5 without force does nothing and sends no
     * callback. GameFileUploadThread receives both versions.
     */
    public static void uploadGameFileWithVersion(long remoteVersion, FirebaseManager manager, String fileName,
            String filePath, String dataFilePath, boolean force) {
        if (MJSDK.getIsUseFiS() && !manager.getSignedInStoragePrefix().isEmpty() && manager.enabled) {
            long localVersion = KeyValueStore.getInstance().getLong("firebase_storage",
                    manager.getSignedInStoragePrefix() + "version", 0L);
            if (remoteVersion <= localVersion || force) {
                new GameFileUploadThread(manager, dataFilePath, filePath, fileName, force, localVersion, remoteVersion).start();
            }
        } else if (1 == manager.snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
    }

    public static void callNotifyGetMetaDataFailed(FirebaseManager manager) {
        notifyGetMetaDataFailed();
    }

    public static void callNotifyGetMetaDataSuccess(FirebaseManager manager, String metaStruc) {
        notifyGetMetaDataSuccess(metaStruc);
    }

    public static void callNotifyIsNeedDownloadFile(FirebaseManager manager, int result) {
        notifyIsNeedDownloadFile(result);
    }

    public static void setMetaAuthReady(FirebaseManager manager, Boolean ready) {
        manager.metaAuthReady = ready;
    }

    /**
     * Replaces "/<nodeName>/scores/<userKey>" with a name and score map, without a completion
     * listener. The name is h_2's gFbUNa() for a non-empty "fb" key when that name is set, else
     * "id" plus the device id.
     */
    public final void writeScoreDatabase(int score, String nodeName, String userKey) {
        if (MJSDK.getIsUseFiDB() && enabled) {
            if (userKey.isEmpty()) {
                return;
            }
            com.google.firebase.database.DatabaseReference scoresRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + nodeName + "/scores");
            HashMap<String, Object> valueMap = new HashMap<>();
            // Computed even when the fb name wins, so this call can create and store a device id
            // as a side effect.
            String deviceName = LogMessageBuilder.start("id").append(generateDeviceId()).toString();
            valueMap.put("name",
                    !userKey.isEmpty() && userKey.startsWith("fb") && !h_2.getInstance().gFbUNa().isEmpty()
                    ? h_2.getInstance().gFbUNa() : deviceName);
            valueMap.put("score", score);
            scoresRef.child(userKey).setValue(valueMap);
        }
    }

    public static void uploadFileThread(FirebaseManager manager, String fileName, String filePath, Runnable uploadCallback) {
        if (MJSDK.getIsUseFiS() && manager.enabled) {
            new ExceptionUploadThread(filePath, fileName, uploadCallback).start();
        }
    }

    public static void callWriteScoreDatabase(int score, FirebaseManager manager, String nodeName, String userKey) {
        manager.writeScoreDatabase(score, nodeName, userKey);
    }

    /**
     * Does nothing, with no callback, unless getIsUseMJAct() is true; the update then runs on
     * TaskScheduler.main.
     */
    public final void scheduleUpdateScore(int retry, String docId, String json) {
        if (!MJSDK.getIsUseMJAct()) {
            return;
        }
        TaskScheduler.main.postDelayed(() -> updateScoreFirestore(docId, json, retry), 0L);
    }

    /**
     * Collects the device identifiers once they are available, polling every 2 s. The condition
     * reads as (ready and both id flags) or retry >= 5, so after five waits, about 10 s, the query
     * runs with whatever ids exist. Ids "A" and "B" become "A,B" and start scheduleQueryScores at
     * retry 0.
     */
    public final void collectIdsAndQuery(int retry, String field) {
        if (!MJSDK.getIsUseMJAct()) {
            TaskScheduler.main.postDelayed(() -> nRdFSeMjAct(false, ""), 0L);
            return;
        }
        // wait until the network and the advertising ids are ready, at most 5 tries
        if (c_2.iNCn() > 0 && c_2.getIsGAID() && c_2.getIsGApsID() || retry >= 5) {
            ArrayList<String> ids = new ArrayList<>();
            String addD = c_2.getAddD();
            if (!StringUtils.isNullOrEmpty(addD)) {
                ids.add(addD);
            }
            String cmCmD = c_2.getCmCmD();
            if (!StringUtils.isNullOrEmpty(cmCmD)) {
                ids.add(cmCmD);
            }
            String gaid = c_2.getgAID();
            if (!StringUtils.isNullOrEmpty(gaid)) {
                ids.add(EncodeUtils.encode(gaid));
            }
            String apsId = c_2.getgApsID();
            if (!StringUtils.isNullOrEmpty(apsId)) {
                ids.add(apsId);
            }
            // No identifier at all is reported as a query failure instead of running whereIn with
            // an empty list.
            if (ids.isEmpty()) {
                TaskScheduler.main.postDelayed(() -> nRdFSeMjAct(false, ""), 0L);
                return;
            }
            scheduleQueryScores(0, field, TextUtils.join(",", ids));
        } else {
            TaskScheduler.main.postDelayed(() -> retryFetchIdsCollect(field, retry), 2000L);
        }
    }

    public static void setMetaAuthInProgress(FirebaseManager manager, Boolean inProgress) {
        manager.metaAuthInProgress = inProgress;
    }

    /**
     * Polls h_2.ckNITjFi() every 2 s while it returns 0, with no upper limit. State 1 also enables
     * analytics collection; any other non-zero state skips that. Both non-zero states mark
     * fiInitialized, and in first-open mode they fetch config 10 s later.
     */
    public final void checkFirebaseInit(boolean firstOpen) {
        int state = h_2.ckNITjFi();
        if (state == 0) {
            // Firebase is still initializing
            TaskScheduler.main.postDelayed(() -> retryCheckFirebaseInit(firstOpen), 2000L);
        } else if (1 == state) {
            rlOnFibEe();
            if (firstOpen) {
                TaskScheduler.main.postDelayed(() -> initFirebaseServicesLater(), 10000L);
            }
            fiInitialized = true;
        } else {
            if (firstOpen) {
                TaskScheduler.main.postDelayed(() -> retryFirstOpenDelayed(), 10000L);
            }
            fiInitialized = true;
        }
    }

    /**
     * Without getIsUseMJAct() the query reports failure at once; otherwise it runs on
     * TaskScheduler.main with the given retry count.
     */
    public final void scheduleQueryScores(int retry, String field, String values) {
        if (!MJSDK.getIsUseMJAct()) {
            TaskScheduler.main.postDelayed(() -> nRdFSeMjAct(false, ""), 0L);
            return;
        }
        TaskScheduler.main.postDelayed(() -> queryScoresFirestore(field, values, retry), 0L);
    }

    /**
     * Does nothing, with no callback, unless getIsUseMJAct() is true.
     */
    public final void scheduleWriteScoreWithRetry(int retry, String docId, String json) {
        if (!MJSDK.getIsUseMJAct()) {
            return;
        }
        TaskScheduler.main.postDelayed(() -> writeScoreWithRetry(docId, json, retry), 0L);
    }

    /**
     * Reports the requested custom metadata keys of the player's remote file as strings. Example:
     * propStruc {"level":0,"coins":0} with metadata level=7 gives {"level":"7","coins":"0"}. A
     * missing file answers with all keys at "0"; other errors give the failure callback.
     */
    public final void getFiMetaDataFromStorage(String fileName, String fileDir, String propStruc) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && !propStruc.isEmpty() && enabled) {
            com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(fileDir));
            storageRef.child(fileName + "/files/" + getSignedInStoragePrefix() + "/" + file.getLastPathSegment()).getMetadata()
                    .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("getmatadata get metadata success");
                    try {
                        JSONObject metaStruc = new JSONObject();
                        Iterator<String> iterator = new JSONObject(propStruc).keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (storageMetadata.getCustomMetadata(key) != null) {
                                metaStruc.put(key, storageMetadata.getCustomMetadata(key));
                                continue;
                            }
                            metaStruc.put(key, String.valueOf(0));
                        }
                        callNotifyGetMetaDataSuccess(FirebaseManager.this, metaStruc.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callNotifyGetMetaDataFailed(FirebaseManager.this);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(@NonNull Exception exception) {
                    LogUtil.logError("getmatadata get metadata failed:" + exception.getMessage());
                    // -13010: the file does not exist yet, so every property defaults to 0
                    if (((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        try {
                            JSONObject metaStruc = new JSONObject();
                            Iterator<String> iterator = new JSONObject(propStruc).keys();
                            while (iterator.hasNext()) {
                                metaStruc.put(iterator.next(), String.valueOf(0));
                            }
                            callNotifyGetMetaDataSuccess(FirebaseManager.this, metaStruc.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callNotifyGetMetaDataFailed(FirebaseManager.this);
                            return;
                        }
                    } else {
                        callNotifyGetMetaDataFailed(FirebaseManager.this);
                    }
                }
            });
            return;
        }
        if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
        notifyGetMetaDataFailed();
    }

    /**
     * A zero interval in debug mode means every call reaches the server. The failure listener gets
     * the original expireSeconds, not the adjusted value, so each retry recomputes the interval
     * the same way.
     */
    public final void fetchRemoteConfig(long expireSeconds, int retry) {
        long cacheSeconds = MJSDK.getIsUseFiCDM() ? 0L : expireSeconds;
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings settings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(cacheSeconds).build();
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(settings);
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnSuccessListener(new FetchSuccessListener())
                .addOnFailureListener(new FetchRetryFailureListener(retry, expireSeconds, this));
    }

    /**
     * Uploads through ExceptionUploadThread after sign-in. Unlike the save-file paths it needs no
     * storage prefix. After an anonymous sign-in the upload starts only if signedIn is TRUE once
     * TaskSuccessRecorder.recordResult has run; otherwise it is dropped and uploadCallback is
     * never passed on.
     */
    public final void uploadFileWithCallback(String fileName, String filePath, @Nullable Runnable uploadCallback) {
        if (MJSDK.getIsUseFiS() && enabled) {
            if (signedIn) {
                if (MJSDK.getIsUseFiS() && enabled) {
                    new ExceptionUploadThread(filePath, fileName, uploadCallback).start();
                }
            } else {
                (firebaseAuth = FirebaseAuth.getInstance()).useAppLanguage();
                if (firebaseAuth.getCurrentUser() == null) {
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken()))
                                    .addOnCompleteListener(new ExceptionUploadCredentialListener(this, fileName, filePath, uploadCallback));
                        } else {
                            firebaseAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener() {
                                @Override
                                public final void onComplete(@NonNull Task task) {
                                    TaskSuccessRecorder.recordResult(task, FirebaseManager.this);
                                    if (isSignedIn(FirebaseManager.this)) {
                                        uploadFileThread(FirebaseManager.this, fileName, filePath, uploadCallback);
                                    }
                                }
                            });
                        }
                    } else {
                        firebaseAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public final void onComplete(@NonNull Task task) {
                                TaskSuccessRecorder.recordResult(task, FirebaseManager.this);
                                if (isSignedIn(FirebaseManager.this)) {
                                    uploadFileThread(FirebaseManager.this, fileName, filePath, uploadCallback);
                                }
                            }
                        });
                    }
                } else {
                    signedIn = Boolean.TRUE;
                    if (MJSDK.getIsUseFiS() && enabled) {
                        new ExceptionUploadThread(filePath, fileName, uploadCallback).start();
                    }
                }
            }
        }
    }

    /**
     * Reads the remote file's "version" metadata and hands it to uploadGameFileWithVersion. Remote
     * files must carry a numeric "version" value, because Long.parseLong throws on a missing or
     * non-numeric one. A missing local file is only logged.
     */
    public final void uploadGameFile(String fileName, String filePath, String dataFilePath, boolean force) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
            File localFile = new File(filePath);
            if (!localFile.exists()) {
                LogUtil.logError("uploadGameFile failed, file not exist");
                return;
            }
            Uri file = Uri.fromFile(localFile);
            storageRef.child(fileName + "/files/" + getSignedInStoragePrefix() + "/" + file.getLastPathSegment()).getMetadata()
                    .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("uploadGameFile get metadata success");
                    uploadGameFileWithVersion(Long.parseLong(storageMetadata.getCustomMetadata("version")), FirebaseManager.this,
                            fileName, filePath, dataFilePath, force);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(@NonNull Exception exception) {
                    // -13010: no remote file yet, upload as version 0
                    if (((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        uploadGameFileWithVersion(0L, FirebaseManager.this, fileName, filePath, dataFilePath, force);
                    } else {
                        // Errors other than not-found end here with a log line and no engine
                        // callback.
                        LogUtil.logError("uploadGameFile get metadata failed:" + exception.getMessage());
                    }
                }
            });
            return;
        }
        if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
    }

    /**
     * Answers whether the remote save is newer. Example: remote 8 and local 7 give 1; remote 7
     * gives 0. A missing remote file gives 3, any other metadata error gives 2.
     */
    public final void checkNeedDownloadFile(String fileName, String filePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(filePath));
            storageRef.child(fileName + "/files/" + getSignedInStoragePrefix() + "/" + file.getLastPathSegment()).getMetadata()
                    .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("downloadGameFile get metadata version success");
                    long localVersion = KeyValueStore.getInstance().getLong("firebase_storage",
                            getStoragePrefix(FirebaseManager.this) + "version", 0L);
                    if (Long.parseLong(storageMetadata.getCustomMetadata("version")) <= localVersion) {
                        callNotifyIsNeedDownloadFile(FirebaseManager.this, 0);
                    } else {
                        callNotifyIsNeedDownloadFile(FirebaseManager.this, 1);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(@NonNull Exception exception) {
                    LogUtil.logError("downloadGameFile get metadata version failed:" + exception.getMessage());
                    if (((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        callNotifyIsNeedDownloadFile(FirebaseManager.this, 3);
                    } else {
                        callNotifyIsNeedDownloadFile(FirebaseManager.this, 2);
                    }
                }
            });
            return;
        }
        if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
        notifyIsNeedDownloadFile(2);
    }

    /**
     * Same path and version rules as checkNeedDownloadFile, but any metadata failure, including a
     * missing remote file, ends with failure code 0.
     */
    public final void downloadGameFile(String fileName, String filePath, String dataFilePath, boolean force) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(filePath));
            storageRef.child(fileName + "/files/" + getSignedInStoragePrefix() + "/" + file.getLastPathSegment()).getMetadata()
                    .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("downloadGameFile get metadata success");
                    downloadGameFileWithVersion(Long.parseLong(storageMetadata.getCustomMetadata("version")), FirebaseManager.this,
                            fileName, filePath, dataFilePath, force);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(@NonNull Exception exception) {
                    LogUtil.logError("downloadGameFile get metadata failed:" + exception.getMessage());
                    notifyDownloadFileFailed(0);
                }
            });
            return;
        }
        if (1 == snType && h_2.getInstance().iFAlL() != 0 && h_2.getInstance().gFbUId().isEmpty()) {
            h_2.getInstance().fhFUIN();
        }
        notifyDownloadFileFailed(0);
    }

    /**
     * Deletes the player's remote copy; success and failure go only to the listener classes, with
     * no engine callback.
     */
    public final void deleteStorageFile(String fileName, String filePath) {
        if (MJSDK.getIsUseFiS() && !getSignedInStoragePrefix().isEmpty() && enabled) {
            com.google.firebase.storage.StorageReference deleteRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
            Uri fileUri = Uri.fromFile(new File(filePath));
            deleteRef.child(fileName + "/files/" + getSignedInStoragePrefix() + "/" + fileUri.getLastPathSegment()).delete()
                    .addOnSuccessListener(new DeleteSuccessListener())
                    .addOnFailureListener(new DeleteFailureListener());
        }
    }

    /**
     * A blank path or storage off answers onResult(false, null) at once. Once runWithMetaApp takes
     * the request, a missing activity or setup exception drops it without any callback.
     */
    public final void requestStorageMetadata(@NonNull String remotePath, @Nullable MetadataCallback callback, int retry) {
        if (MJSDK.getIsUseFiS() && !StringUtils.isBlank(remotePath)) {
            runWithMetaApp(() -> fetchStorageMetadata(remotePath, callback, retry));
            return;
        }
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    /**
     * Bad arguments answer at once with the "not open, or param error" message. After that,
     * callback delivery rests on runWithMetaApp running the download.
     */
    public final void requestStorageDownload(@NonNull String remotePath, @NonNull String localPath, @NonNull String fileKey,
            @Nullable DownloadCallback callback, int retry, @Nullable String retryInfo) {
        if (MJSDK.getIsUseFiS() && !StringUtils.isBlank(remotePath) && !StringUtils.isBlank(localPath)
                && !StringUtils.isBlank(fileKey)) {
            runWithMetaApp(() -> downloadStorageFile(remotePath, localPath, fileKey, callback, retryInfo, retry));
            return;
        }
        if (callback != null) {
            callback.onResult("not open, or param error", false);
        }
    }

    // Runs the action once the "metajoyma" app is signed in, signing in first if needed
    public final void runWithMetaApp(@NonNull Runnable action) {
        // With storage off the action is dropped and never run.
        if (!MJSDK.getIsUseFiS()) {
            return;
        }
        if (metaAuthReady) {
            TaskScheduler.background().execute(action);
            return;
        }
        // Another sign-in is pending, so this re-enters after 1 s on the background executor. If
        // that sign-in fails, both flags end false and the waiting action starts its own sign-in.
        if (metaAuthInProgress) {
            TaskScheduler.background().executeDelayed(() -> retryRunWithMetaApp(action), 1000L);
            return;
        }
        try {
            // Built once under its own name; a second initializeApp with that name would throw
            // IllegalStateException.
            if (metaApp == null) {
                FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                // nGFiMaP must return at least six comma-separated fields; with fewer, the
                // exception is swallowed and the action is dropped.
                String[] params = nGFiMaP().split(",");
                builder.b(params[0]);
                builder.c(params[1]);
                builder.d(params[2]);
                builder.g(params[3]);
                builder.h(params[4]);
                builder.e(null);
                builder.f(params[5]);
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                metaApp = FirebaseApp.initializeApp(currentActivity.getApplicationContext(), builder.build(), "metajoyma");
            }
            FirebaseAuth metaAuth = FirebaseAuth.getInstance(metaApp);
            // Set before sign-in starts, so calls arriving meanwhile wait instead of signing in
            // again; the same TRUE value is reused below.
            Boolean yes = metaAuthInProgress = Boolean.TRUE;
            metaAuth.useAppLanguage();
            if (metaAuth.getCurrentUser() == null) {
                metaAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public final void onComplete(@NonNull Task task) {
                        setMetaAuthInProgress(FirebaseManager.this, Boolean.FALSE);
                        // A failed sign-in leaves metaAuthReady false and drops this action
                        // without a callback; the next call tries to sign in again.
                        setMetaAuthReady(FirebaseManager.this, Boolean.valueOf(task.isSuccessful()));
                        if (isMetaAuthReady(FirebaseManager.this)) {
                            TaskScheduler.background().execute(action);
                        }
                    }
                });
            } else {
                // getCurrentUser() is already non-null, so the app counts as signed in without calling signInAnonymously().
                metaAuthReady = yes;
                metaAuthInProgress = Boolean.FALSE;
                TaskScheduler.background().execute(action);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Native methods resolved from a loaded library; calling one before it is registered throws
     * UnsatisfiedLinkError. nGFiLP and nGFiMaP supply the comma-separated option strings above,
     * and nRdFSeMjAct and nRdFSeMjCon receive the Firestore read results.
     */
    public static native void fisLUUI();

    public static native void iFiTCDFF();

    public static native void iFiTGDFF();

    public static native String nGFiLP();

    public static native String nGFiMaP();

    public static native void nRdFSeMjAct(boolean success, String data);

    public static native void nRdFSeMjCon(String key, String data);

    public static native void sFiCMTn(String data);

    public static native void sFiIID(String data);

    public static native void sFisLB(String data);

    public static native void sFisLGC(String data);

    public static native void sFisLUD(String data);
}
