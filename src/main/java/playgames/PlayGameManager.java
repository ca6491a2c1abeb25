/*
 * Connects one activity to Google Play Games sign-in, achievements and leaderboards, and returns
 * leaderboard query results to the Cocos, Unity or JS callback chosen by MJSDK.callType.
 * attachActivity must come first: it holds the activity weakly, builds signInClient and loads the
 * cached player id. A successful sign-in, silent or through the intent result in onActivityResult,
 * reaches onConnected, which builds the clients and sets signedIn; a failed one clears them. The
 * show methods and the task classes gate on signedIn. The three score queries use the last
 * signed-in account directly and report through sendScoresCallback, with code 1 and JSON or code 0
 * and an empty string.
 */
package playgames;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.KeyValueStore;
import util.TaskScheduler;

public final class PlayGameManager {

    /**
     * Starts as an empty weak reference so get() yields null before attachActivity, not a crash;
     * being weak, it does not keep the activity alive, which is why most methods check get() for
     * null before use.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Both clients are built together in onConnected and set to null together on disconnect or a
     * failed sign-in result, so they are non-null whenever signedIn is true.
     */
    public AchievementsClient achievementsClient;
    public LeaderboardsClient leaderboardsClient;

    /**
     * Null until attachActivity gets past its meta-data check; signInSilently drives sign-in
     * through this client.
     */
    public GoogleSignInClient signInClient;

    /**
     * Set true only in onConnected and cleared on disconnect or on a failed sign-in result. The
     * show methods and the task classes gate on this flag, not on whether the clients are
     * non-null.
     */
    public boolean signedIn = false;
    /**
     * Empty means no id is known yet; onConnected fetches an id only while this is still empty.
     */
    public String playerId = "";
    /**
     * Shared manager, created on the first getInstance call and returned unchanged after that; as
     * a public field it can also be read or replaced directly.
     */
    public static PlayGameManager instance;

    public static PlayGameManager getInstance() {
        if (instance == null) {
            instance = new PlayGameManager();
        }

        return instance;
    }

    /**
     * Returns the status code of an ApiException and 0 for any other exception, logging the
     * message either way; the show methods compare the result with
     * CommonStatusCodes.SIGN_IN_REQUIRED, so a non-ApiException never leads to a new sign-in
     * prompt.
     */
    public static int logException(Exception e) {
        int apiStatus = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            apiStatus = apiException.getStatusCode();
        }

        Log.e("mjsdk_PlayGame", "exception " + e.getMessage() + " status:" + apiStatus);
        return apiStatus;

    }

    /**
     * Handles the result of the sign-in intent; only request code 9001 is acted on and all other
     * codes are ignored. A failed result clears the clients and signedIn, just as onDisconnected
     * does.
     */
    public final void onActivityResult(int requestCode, Intent intent) {
        // The 5001 results started by showAchievements and showLeaderboards arrive here too and
        // fall through untouched.
        if (requestCode == 9001) {
            // When c_2.getManifestMetaDataString() is empty, Play Games work is skipped here and
            // in attachActivity, signInSilently and fetchPlayerId.
            if (c_2.getManifestMetaDataString().isEmpty()) {
                return;
            }
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult throws ApiException when the sign-in failed or was cancelled, which
                // sends control to the catch; on success the account goes straight to onConnected.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                Log.d("mjsdk_PlayGame", "onDisconnected()");
                achievementsClient = null;
                leaderboardsClient = null;
                signedIn = false;

                // The status is only logged; no new sign-in attempt follows, so the user stays
                // signed out until signInSilently or a show method runs again.
                logException(apiException);

            }
        }
    }

    /**
     * Must run before the other calls: it stores the activity that everything else depends on and
     * builds signInClient, which signInSilently uses.
     */
    public final void attachActivity(Activity activity) {

        // Stored before the meta-data check, so the score queries, which need only the activity
        // and a remembered account, can still run when Play Games setup is skipped.
        this.activityRef = new WeakReference<>(activity);

        if (c_2.getManifestMetaDataString().isEmpty()) {
            return;
        }
        // Uses the default games sign-in options; this is the client signInSilently drives, so
        // skipping this line leaves it null.
        signInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        // Runs even when the key-value store is not ready yet; loadPlayerId then retries on its
        // own.
        loadPlayerId();

    }

    /**
     * Attempts sign-in without UI on the UI thread, and does nothing when no activity is attached.
     * The outcome arrives in onConnected or onDisconnected.
     */
    public final void signInSilently() {

        if (c_2.getManifestMetaDataString().isEmpty()) {
            return;
        }

        Log.d("mjsdk_PlayGame", "signInSilently()");
        // With no attached activity the call does nothing, not even onDisconnected, so signedIn
        // keeps its prior value.
        if (activityRef.get() != null) {
            // The attempt runs on the UI thread; activityRef is read again inside, and any
            // exception in the block is printed and dropped without reaching onDisconnected.
            activityRef.get().runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                        // If Play services is missing, disabled or needs an update, the attempt
                        // ends quietly and again leaves signedIn untouched.
                        if (api.isGooglePlayServicesAvailable(activityRef.get()) != ConnectionResult.SUCCESS)
                            return;


                        // The listener is tied to the activity, so the Tasks API drops it if the
                        // activity stops before sign-in completes, and neither branch below runs.
                        signInClient.silentSignIn().addOnCompleteListener(activityRef.get(),
                                new OnCompleteListener<GoogleSignInAccount>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                        if (task.isSuccessful()) {
                                            Log.d("mjsdk_PlayGame", "signInSilently(): success");
                                            onConnected(task.getResult());
                                        } else {
                                            Log.d("mjsdk_PlayGame", "signInSilently(): failure", task.getException());

                                            onDisconnected();
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Builds the clients from the account and marks the manager signed in; with no activity it
     * returns first, leaving clients and signedIn as they were.
     */
    public final void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("mjsdk_PlayGame", "onConnected(): connected to Google APIs");
        if (activityRef.get() == null) {
            return;
        }
        achievementsClient = Games.getAchievementsClient(activityRef.get(), googleSignInAccount);
        leaderboardsClient = Games.getLeaderboardsClient(activityRef.get(), googleSignInAccount);
        Games.getEventsClient(activityRef.get(), googleSignInAccount);
        PlayersClient playersClient = Games.getPlayersClient(activityRef.get(), googleSignInAccount);

        // signedIn is set before the current-player request completes, so the task classes can use
        // the clients at once; a failed player lookup is only logged through
        // handleConnectionFailure and does not clear signedIn.
        signedIn = true;
        playersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        if (task.isSuccessful()) {
                            task.getResult().getDisplayName();
                        } else {
                            Exception e = task.getException();
                            handleConnectionFailure(e);
                        }
                    }
                });

        // The id is looked up only when none is known; fetchPlayerId's success listener is what
        // stores the new id, in the key-value store and, when that store had none, in playerId.
        if (playerId.isEmpty()) {
            fetchPlayerId();
        }
    }

    // Log the error encountered during connection to Google Play Services.
    public void handleConnectionFailure(@NonNull Exception exception) {

        logException(exception);
    }

    private void retryLoadPlayerId() {
        loadPlayerId();
    }

    /**
     * Waits for KeyValueStore to be initialized, polling once a second with no limit on attempts,
     * then sets playerId to what fetchPlayerId returns at once: the cached id, or an empty string
     * when the meta-data string is empty, no activity is attached or a step throws.
     */
    public final void loadPlayerId() {
        boolean initialized = KeyValueStore.getInstance().initialized;
        if (initialized) {
            this.playerId = fetchPlayerId();
        } else {
            // Store not ready yet; retry in a second.
            TaskScheduler.instance.schedule(() -> retryLoadPlayerId(), 1000);
        }
    }

    /**
     * Returns synchronously and may also start an asynchronous update. Only when the last account
     * holds the games-lite scope is the current player requested; on success the cache gets "gc_"
     * plus the player id. Example: cache empty, player id 123: returns "" now, later stores
     * "gc_123" and sets playerId to it; with "gc_123" already cached it returns that, and the
     * listener only rewrites the cache.
     */
    public final String fetchPlayerId() {
        try {

            if (c_2.getManifestMetaDataString().isEmpty()) {
                return "";
            }

            if (activityRef.get() == null) {
                return "";
            }

            // localName serves only as the first key argument of the store calls, paired with
            // gamecenterid, in both this read and the later write.
            final String localName = h_2.getInstance().gUILFN();
            final String gamecenterId = KeyValueStore.getInstance().getString(localName, "gamecenterid", "");
            GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).
                    requestScopes(Games.SCOPE_GAMES_LITE).build();
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activityRef.get());
            // No account, or an account without the games-lite scope, gets the cached value back
            // and no request is made.
            if (signInAccount == null || !GoogleSignIn.hasPermissions(signInAccount, signInOption.getScopeArray()))
                return gamecenterId;
            Task<Player> currentPlayer = Games.getPlayersClient(activityRef.get(), signInAccount).getCurrentPlayer();

            currentPlayer.addOnSuccessListener(new OnSuccessListener<Player>() {
                // gamecenterId is the value captured when fetchPlayerId was called, so playerId is
                // set only if the cache was empty at that moment; a non-empty cache leaves
                // playerId alone even when the new id differs.
                private void saveCenterId(Player player, String localName, String gamecenterId) {
                    KeyValueStore.getInstance().putString(localName, "gamecenterid", "gc_" + player.getPlayerId());
                    if (gamecenterId.isEmpty()) {
                        setPlayerId("gc_" + player.getPlayerId());
                    }
                    // Any exception while building or passing on this JSON is swallowed; the id
                    // has already been written to the store and playerId by then.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", player.getPlayerId());
                        jsonObject.put("displayname", player.getDisplayName());
                        jsonObject.put("name", player.getName());

                        e_2.sTaGCUPes(jsonObject.toString());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onSuccess(final Player player) {
                    // The save is handed to TaskScheduler with no delay instead of running inside
                    // the Play services callback.
                    TaskScheduler.instance.schedule(() -> saveCenterId(player, localName, gamecenterId), 0);

                }
            });
            // A failed player lookup only prints its stack trace; the cached id and playerId stay
            // as they were.
            currentPlayer.addOnFailureListener(new StackTraceFailureListener());


            return gamecenterId;

        } catch (Exception e) {

        }
        // Reached only after an exception in the block above was caught.
        return "";

    }

    /**
     * playerId is also assigned directly by loadPlayerId, so whichever write comes last wins.
     */
    public void setPlayerId(String id) {
        this.playerId = id;
    }

    /**
     * Signed in with an activity: fetches the achievements intent and starts it with request code
     * 5001. Not signed in: posts SignInRunnable on the UI thread instead. With no activity nothing
     * happens. The client is used without a null check because signedIn true means onConnected
     * built it.
     */
    public final void showAchievements() {
        // Show the achievements UI.
        if (activityRef.get()!=null && signedIn) {
            achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                // activityRef is read again here; any exception from starting the
                                // activity, a collected activity included, is swallowed.
                                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activityRef.get(), intent, 5001);
                            }catch (Exception e){

                                }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Couldn't display the intent; signal an error.
                            if (CommonStatusCodes.SIGN_IN_REQUIRED == logException(e)) {

                                // The failure callback can arrive after the activity is gone, so
                                // the reference is checked again.
                                if(activityRef.get()!=null) {
                                    activityRef.get().runOnUiThread(new SignInRunnable(PlayGameManager.this));
                                }
                            }
                        }
                    });
        } else if (!signedIn && activityRef.get()!=null) {
            activityRef.get().runOnUiThread(new SignInRunnable(this));
        }
    }

    /**
     * Same flow as showAchievements, but opens the list of all leaderboards, with the same request
     * code 5001.
     */
    public final void showLeaderboards() {
        // Show the leaderboard UI.
        if (activityRef.get()!=null && signedIn) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activityRef.get(), intent, 5001);
                            }catch (Exception e){

                            }

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Couldn't display the intent; signal an error.
                            if (CommonStatusCodes.SIGN_IN_REQUIRED == logException(e)) {

                                if(activityRef.get()!=null) {
                                    activityRef.get().runOnUiThread(new SignInRunnable(PlayGameManager.this));
                                }
                            }
                        }
                    });

        } else if (!signedIn && activityRef.get()!=null) {

            activityRef.get().runOnUiThread(new SignInRunnable(this));
        }

    }

    /**
     * Clears only the clients and signedIn; playerId and signInClient are kept, so a later
     * signInSilently can run without calling attachActivity again.
     */
    public void onDisconnected() {
        Log.d("mjsdk_PlayGame", "onDisconnected()");

        achievementsClient = null;
        leaderboardsClient = null;

        signedIn = false;
    }

    /**
     * Loads up to 25 all-time public top scores without forcing a reload, so a cached page may
     * come back. It uses the last signed-in account, not signedIn or leaderboardsClient, so it can
     * run whenever an account is remembered. With no account it starts signInSilently and reports
     * code 0 at once; the caller must ask again after sign-in.
     */
    public final void getTopScores(final String leaderboardId) {
        try {
            if (activityRef.get() == null) {
                sendScoresCallback(0, "");
                return;
            }
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activityRef.get());
            if (null == signInAccount) {
                Log.e("mjsdk_PlayGame", "please signin google first.");
                signInSilently();
                sendScoresCallback(0, "");
                return;
            }

            // The listeners are bound to the activity; if it stops before the request completes
            // they are dropped and no callback is sent.
            Games.getLeaderboardsClient(activityRef.get(), signInAccount)
                    .loadTopScores(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 25, false)
                    .addOnFailureListener(activityRef.get(), new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("mjsdk_PlayGame", "getTopScores failed:" + e.getMessage());
                            sendScoresCallback(0, "");
                        }
                    })
                    .addOnCanceledListener(activityRef.get(), new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            Log.d("mjsdk_PlayGame", "getTopScores onCanceled:");
                            sendScoresCallback(0, "");
                        }
                    })
                    .addOnSuccessListener(activityRef.get(), new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                            try {
                                JSONArray jsonArray = new JSONArray();
                                // Each score becomes an object with score, name and rank; one that
                                // fails to serialise is skipped and the rest are kept. Example:
                                // two entries give
                                // [{"score":1200,"name":"P1","rank":1},{"score":900,"name":"P2","rank":2}]
                                // with code 1; an empty board gives [] with code 1.
                                for (int i = 0; i < leaderboardScoresAnnotatedData.get().getScores().getCount(); i++) {
                                    JSONObject jsonObject = new JSONObject();

                                    long rank = leaderboardScoresAnnotatedData.get().getScores().get(i).getRank();
                                    long score = leaderboardScoresAnnotatedData.get().getScores().get(i).getRawScore();
                                    String name = leaderboardScoresAnnotatedData.get().getScores().get(i).getScoreHolderDisplayName();
                                    try {
                                        jsonObject.put("score", score);
                                        jsonObject.put("name", name);
                                        jsonObject.put("rank", rank);
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                Log.d("mjsdk_PlayGame", "getTopScores onSuccess:" + leaderboardId);
                                // The JSON string is complete before the buffer is released, so
                                // the release does not change what was sent.
                                sendResult(1, PlayGameManager.this, jsonArray.toString());
                                leaderboardScoresAnnotatedData.get().release();
                            } catch (Exception ex) {
                                // An exception while reading the buffer reports code 0 with an
                                // empty string.
                                sendResult(0, PlayGameManager.this, "");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            sendScoresCallback(0, "");
        }

    }

    /**
     * Static shorthand that passes the code and result on to sendScoresCallback.
     */
    public static void sendResult(final int code, final PlayGameManager manager, final String result)
    {
        sendScoresCallback(code, result);

    }

    /**
     * Loads the player's own all-time public score. Null data is reported as code 1 with an empty
     * string, which a caller can tell apart from a failure's code 0; otherwise one object is sent,
     * for example {"score":1500,"name":"P1","rank":3}.
     */
    public final void getPlayerScore(final String leaderboardId) {

        try {
            if (activityRef.get() == null) {
                sendScoresCallback(0, "");
                return;
            }
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activityRef.get());
            if (null == signInAccount) {
                Log.e("mjsdk_PlayGame", "please signin google first.");
                signInSilently();
                sendScoresCallback(0, "");
                return;
            }

            Games.getLeaderboardsClient(activityRef.get(), signInAccount)
                    .loadCurrentPlayerLeaderboardScore(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnFailureListener(activityRef.get(), new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("mjsdk_PlayGame", "getPlayerScore failed:" + e.getMessage());
                            sendScoresCallback(0, "");
                        }
                    })
                    .addOnCanceledListener(activityRef.get(), new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            Log.d("mjsdk_PlayGame", "getPlayerScore onCanceled:");
                            sendScoresCallback(0, "");
                        }
                    })
                    .addOnSuccessListener(activityRef.get(), new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                            try {
                                if (leaderboardScoreAnnotatedData == null||leaderboardScoreAnnotatedData.get() == null   ) {
                                    sendResult(1,PlayGameManager.this, "");
                                } else {
                                    JSONObject jsonObject = new JSONObject();
                                    long rank = leaderboardScoreAnnotatedData.get().getRank();
                                    long score = leaderboardScoreAnnotatedData.get().getRawScore();
                                    String name = leaderboardScoreAnnotatedData.get().getScoreHolderDisplayName();
                                    // If a put fails, the object is still sent with code 1,
                                    // holding only the fields added before the failure.
                                    try {
                                        jsonObject.put("score", score);
                                        jsonObject.put("name", name);
                                        jsonObject.put("rank", rank);

                                    } catch (JSONException jsonEx) {
                                        jsonEx.printStackTrace();
                                    }
                                    Log.d("mjsdk_PlayGame", "getPlayerScore onSuccess:" + leaderboardId);

                                    sendResult(1, PlayGameManager.this, jsonObject.toString());
                                }
                            } catch (Exception ex) {

                                sendResult(0, PlayGameManager.this, "");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            sendScoresCallback(0, "");
        }
    }

    /**
     * Same shape as getTopScores, but the page of up to 25 scores is centered on the signed-in
     * player instead of starting at the top.
     */
    public final void getPlayerCenteredScores(final String leaderboardId) {
        try {
            if (activityRef.get() == null) {
                sendScoresCallback(0, "");
                return;
            }
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activityRef.get());
            if (null == signInAccount) {
                Log.e("mjsdk_PlayGame", "please signin google first.");
                signInSilently();
                sendScoresCallback(0, "");
                return;
            }

            Games.getLeaderboardsClient(activityRef.get(), signInAccount)
                    .loadPlayerCenteredScores(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC,
                            25, false)
                    .addOnFailureListener(activityRef.get(), new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("mjsdk_PlayGame", "getPlayerCenteredScores failed:" + e.getMessage());
                            sendScoresCallback(0, "");
                        }
                    })
                    .addOnCanceledListener(activityRef.get(), new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            Log.d("mjsdk_PlayGame", "getPlayerCenteredScores onCanceled:");
                            sendScoresCallback(0, "");
                        }
                    })
                    .addOnSuccessListener(activityRef.get(), new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                            try {
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < leaderboardScoresAnnotatedData.get().getScores().getCount(); i++) {
                                    JSONObject jsonObject = new JSONObject();

                                    long rank = leaderboardScoresAnnotatedData.get().getScores().get(i).getRank();
                                    long score = leaderboardScoresAnnotatedData.get().getScores().get(i).getRawScore();
                                    String name = leaderboardScoresAnnotatedData.get().getScores().get(i).getScoreHolderDisplayName();
                                    try {
                                        jsonObject.put("score", score);
                                        jsonObject.put("name", name);
                                        jsonObject.put("rank", rank);
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                Log.d("mjsdk_PlayGame", "getPlayerCenteredScores onSuccess:" + leaderboardId);
                                sendResult(1, PlayGameManager.this, jsonArray.toString());
                                leaderboardScoresAnnotatedData.get().release();
                            } catch (Exception ex) {
                                sendResult(0, PlayGameManager.this, "");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            sendScoresCallback(0, "");
        }
    }

    /**
     * Delivers the result on a TaskScheduler task with no delay to the callback chosen by
     * MJSDK.callType: 2 goes to the Cocos entry point, 3 to MJSDK.callbackUnity, 4 to the JS
     * handler registered under onGetGameCenterScores; any other value, or a missing callback or
     * handler, only logs. startTime is read on the calling thread, before the task is queued.
     */
    public static void sendScoresCallback(final int code, final String result) {

        long startTime=System.currentTimeMillis();
        TaskScheduler.instance.schedule(() -> {

            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativGetGameCenterScores(code, result);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callback = MJSDK.callbackUnity;
                if (callback != null) {
                    callback.onGetGameCenterScoresListener(code, result);
                } else {
                    LogUtil.logError("gamecenter unity MJSDK.callbackUnity == null");
                }
            } else if (callType == 4) {
                if(MJSDK.callbackJS != null){
                    Map<String, String> map = MJSDK.mapCallbackJS;
                    if (map != null) {
                        String onGetGameCenterScores = map.get("onGetGameCenterScores");
                        if(onGetGameCenterScores != null){
                            // The JS side gets code and result in one string joined by four
                            // colons; for example code 1 with [] becomes 1::::[].
                            String jsonString =  code+"::::"+ result;
                            MJSDK.callbackJS.onGetGameCenterScores(onGetGameCenterScores, jsonString);
                        }else {
                            LogUtil.logWarn("gamecenter js not regist onGetGameCenterScores");
                        }
                    } else {
                        LogUtil.logError("gamecenter js MJSDK.callbackJS == null");
                    }
                }else {
                    LogUtil.logError("gamecenter js MJSDK.callbackJS == null");
                }
            }else {
                LogUtil.logError("gamecenter NO CALL TYPE");
            }

            // Runs after every branch, including the ones that only log.
            e_2.tgFiTCBPE(startTime,"loadGameCenterScoresCallback");
        }, 0L);
    }

    /**
     * Accessors the task classes use to reach the clients and signedIn; they return the fields as
     * they are, with no null checks.
     */
    public static AchievementsClient getAchievements(PlayGameManager manager) {
        return manager.achievementsClient;
    }

    public static LeaderboardsClient getLeaderboards(PlayGameManager manager) {
        return manager.leaderboardsClient;
    }

    public static boolean isConnected(PlayGameManager manager) {
        return manager.signedIn;
    }

    /**
     * Logs a fixed marker line, then starts the intent for a result with request code i; a null
     * intent returns without starting anything.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int i){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");

            if(intent == null){
                return;
            }
            activity.startActivityForResult(intent, i);
    }
}
