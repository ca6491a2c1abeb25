/*
 * Bridges a game engine to Android and many third-party SDKs. One eagerly built instance holds the
 * session, login, share, referrer, country and watchdog state; static helpers taking an h_2 read
 * or write those fields. Results go back to the game through notify methods. These post to
 * TaskScheduler.main and pick the Cocos or Unity callback by MJSDK.callType. Setup starts in ia,
 * which posts initSdk; finishInit, submitTgUia and notifyPendingDeeplink re-post themselves every
 * second until KeyValueStore or the inited flag is ready. Much of the real work is passed on to
 * native methods, and many methods fall back to a default when MJSDK.currentActivity is null.
 */
package com.facebook.m.t.s;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import adloader.AdLoader;

import analytics.GzipEventSender;
import analytics.SdkConfig;

import app.async.AnrCheckCallback;
import app.async.AssetCopyTask;
import app.async.ClipboardCopyRunnable;
import app.async.CountDownTask;
import app.async.DumpFileCleanupTask;
import app.async.GoogleLogoutListener;
import app.async.GraphCallbackListener;
import app.async.GraphLoginCallback;
import app.async.LoginCallback;
import app.async.MeRequestCallback;
import app.async.ModeDialogClickListener;
import app.async.NetTimeFetchThread;
import app.async.NetTimeSyncThread;
import app.async.NetworkTimeSyncThread;
import app.async.PlayerPreparedListener;
import app.async.SdkCallbackListener;
import app.async.AnrDumpWaitTask;
import app.async.StartupTask;
import app.async.StoragePermissionDialogListener;
import app.async.UrlPingThread;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.amazon.device.ads.AdRegistration;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.calratec.sdk.R;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.WfApp;
import com.calratec.sdk.other.VideoActivity;
import com.calratec.sdk.utils.LogUtil;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.sdk.network.BillingManager;
import com.facebook.sdk.network.FirebaseManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.renlarix.sdk.RenlaRix;
import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.FacebookFilesBridge;
import com.safedk.android.internal.partials.FacebookNetworkBridge;
import com.safedk.android.internal.partials.FacebookVideoBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;
import com.tenjin.android.TenjinSDK;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import json.AdInfoBuilder;

import io.bidmachine.BidMachine;

import ipinfo.CountryStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.media.FriendsImageLoader;

import monitor.AnrWatchThread;
import monitor.LooperPrinter;
import monitor.StringPrinter;

import nativelib.NativeLoader;

import net.pubnative.lite.sdk.HyBid;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

import playgames.IncrementAchievementTask;
import playgames.PlayGameManager;
import playgames.SignInRunnable;
import playgames.SubmitScoreTask;
import playgames.UnlockAchievementTask;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;

import text.AppendUtil;

import text.LogMessageBuilder;
import text.StringCodec;

import util.CryptoUtil;
import util.DeviceIds;
import util.KeyValueStore;
import util.StringUtils;
import util.TaskScheduler;

/**
 * All state fields below live on the single object in instance. The static helpers that take an
 * h_2 argument change fields on the object they are given, so code holding a reference can update
 * state without going through instance methods.
 */
public class h_2 {
    /**
     * Eagerly built object that getInstance returns. Every static method in this class that
     * touches state reads or writes fields of this object, so these fields act as process-wide
     * state.
     */
    public static h_2 instance = new h_2();
    /**
     * Cached Google account id and display name, static rather than per instance. checkGoogleLogin
     * and handleGoogleSignInResult fill them, and MJLtGg clears them. An empty string means no
     * account is cached.
     */
    public static String googleUserId = "";
    public static String googleUserName = "";
    /**
     * Last fallback in gtNOCes: it counts entries in the sysfs cpu directory whose whole name is
     * "cpu" plus exactly one digit. A name such as cpu12 or cpufreq does not match, so such
     * entries are not counted.
     */
    public static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public final boolean accept(File pathname) {
            // only "cpu" followed by a single digit
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };
    /**
     * Created inside the task that initFacebookIfUsed posts, so it stays null until that task
     * runs. Login, publish and share callbacks register against it. oMJAR forwards activity
     * results to it, which is how those callbacks receive their outcome.
     */
    public CallbackManager facebookCallbackManager;
    /**
     * Absolute path of the crop output file that cropImage creates. oMJAR reads it back when
     * request 104 returns, so it must be set before the crop activity finishes.
     */
    public String cropImagePath;
    /**
     * Size handed to itLlV, kept only so that swLV can pass it to VideoActivity as the
     * "videowidth" and "videoheight" extras.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Watchdog thread started once by initSdk when the ANR flag is on. onAppExit drops the
     * reference, which lets a later initSdk start a fresh one.
     */
    public AnrWatchThread anrThread = null;
    /**
     * Message loggers for three loopers: the main looper, the TaskScheduler.main handler, and
     * whatever looper scheduleLooperLogger runs on. buildAnrReport reads their delta fields.
     * onAppExit sets quit on the first two only.
     */
    public LooperPrinter mainLooperMonitor = null;
    public LooperPrinter mjHandlerMonitor = null;
    public LooperPrinter unityMainMonitor = null;
    /**
     * Set true near the end of initSdk and exposed by gsLdLbS. notifyPendingDeeplink and
     * reconnectTenjin wait on it before calling on.
     */
    public boolean inited = false;
    /**
     * Toggled by onPause and onResume. pyShe's timer loop counts only while this is false.
     */
    public boolean paused = false;
    /**
     * Set by onAppExit and reset by ia. pyShe's loop ends once it reads true, within one 10 s
     * sleep.
     */
    public boolean destroyed = false;
    /**
     * Set by recordAnrCount and cleared by ia. oArDpd blocks its caller only while this is still
     * false.
     */
    public boolean anrDumpDone = false;
    /**
     * Value stored by addESC. initSdk hands it to native a() and then sets it to null, so each
     * value reaches exactly one init pass.
     */
    public String pendingEsc = null;
    /**
     * Millisecond timestamps from System.currentTimeMillis. ia sets startTime and onResume sets
     * resumeTime; gAEScFS and gAEScFRe turn them into elapsed seconds.
     */
    public long startTime = 0L;
    public long resumeTime = 0L;
    /**
     * Null until fetchInstallReferrer settles. It then holds the referrer string or a status
     * marker such as "timeout" or "RemoteException". sendInstallReferrer waits for it to become
     * non-blank.
     */
    public String installReferrer = null;
    /**
     * Built lazily and cached by getOkHttpClient; it stays null if building failed.
     */
    public OkHttpClient okHttpClient = null;
    /**
     * Changed only through static helpers: +1 in incrementSessionSeconds, +10 in
     * addSessionSeconds, replaced in setSessionSeconds, and divided by 1000 in
     * divideSessionSeconds. getRNtUTS reports it.
     */
    public long sessionSeconds = 0L;
    /**
     * Replaced by setUptimeTotal and divided by 1000 by divideUptimeTotal. For example, 86,400,000
     * becomes 86,400. getNtUTS reports it.
     */
    public long uptimeTotal = 0L;
    /**
     * Set by rfNTm, cleared by clearFlagReset and read by isFlagReset.
     */
    public boolean flagReset = false;
    public int retryCounter = 0;
    /**
     * Written by setNC and read by getNC and getNtC. After nFCBIPFS accepts a country response,
     * fetchCountryRequest copies this value into CountryStore.
     */
    public String countryCode = "";
    /**
     * -1 before any result. It becomes 1 after a response accepted by nFCBIPFS, and 0 once
     * fetchCountryRequest stops retrying after ten failures.
     */
    public long countryFetchState = -1L;
    /**
     * Counts failed country fetches across every fetchCountryRequest call, not per call, so
     * earlier failures use up the limit of ten for later batches.
     */
    public short ipFetchFailures = 0;
    /**
     * Shared by every thread that sAII starts. Once it reaches 5, later sAII threads make a single
     * attempt.
     */
    public int sendRetryCount = 0;
    /**
     * Set from the current access token by iFAlL and fetchFacebookProfile, and cleared by MJLtFb.
     * gFBUGFd requires it to be non-empty before it builds the friends path.
     */
    public String facebookUserId = "";
    public String facebookUserName = "";
    /**
     * 0 means no share is waiting, 1 means a store-link share (shareWithStoreLinkAndImage) and 2
     * means a plain share (shareTextWithImage). The share methods set it, together with the four
     * strings below, when they throw. oMJRPR replays the share on request 101 and resets it to 0.
     */
    public int pendingShareType = 0;
    public String pendingShareText = "";
    public String pendingSharePath = "";
    public String pendingShareAppId = "";
    public String pendingShareImageName = "";
    /**
     * Created by itLlV, returned by gPr and dropped by sPrN.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * swLV starts VideoActivity only while this is true; iScLV reports it.
     */
    public boolean localVideoMode = false;

    /**
     * Posts with zero delay, so the game callback always runs on TaskScheduler.main's thread
     * whatever thread calls this. callType 2 goes to the static Cocos bridge and 3 to the Unity
     * listener object, which can be null. Any other value is only logged. The elapsed milliseconds
     * are then reported under the callback name through e_2.tgFiTCBPE.
     */
    public static void notifyPublishPermissionSuccess() {
        TaskScheduler.main.postDelayed(() -> {
            // Taken inside the posted task, so the reported time covers running the callback and
            // not the wait in the queue.
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookReqPublishPermissionSuccess();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookReqPublishPermissionSuccessListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookReqPublishPermissionSuccessCallback");
        }, 0L);
    }

    /**
     * Same dispatch as notifyPublishPermissionSuccess. The friends string is passed unchanged to
     * whichever engine callType selects.
     */
    public static void notifyFriendsSuccess(String friendsList) {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookGetGameFriendsSuccess(friendsList);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookGetGameFriendsSuccessListener(friendsList);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookGetGameFriendsSuccessCallback");
        }, 0L);
    }

    public static void setFacebookUserId(h_2 gate, String userId) {
        gate.facebookUserId = userId;
    }

    /**
     * The gate argument is not used; this only forwards to notifyFacebookLoginFailed.
     */
    public static void loginFailedFrom(h_2 gate) {
        notifyFacebookLoginFailed();
    }

    public static void notifyFacebookLoginFailed() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookLoginFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookLoginFailedListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookLoginFaildCallback");
        }, 0L);
    }

    public static void notifyFriendsFailed() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookGetGameFriendsFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookGetGameFriendsFailedListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookGetGameFriendsFaildCallback");
        }, 0L);
    }

    /**
     * Same dispatch pattern. It is reached from loginSucceededFrom and reports under
     * facebookLoginSuccessCallback.
     */
    public static void notifyFacebookLoginSuccess() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookLoginSuccess();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookLoginSuccessListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookLoginSuccessCallback");
        }, 0L);
    }

    public static void notifyPublishPermissionFailed() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookReqPublishPermissionFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookReqPublishPermissionFailedListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookReqPublishPermissionFaildCallback");
        }, 0L);
    }

    /**
     * Share result callbacks follow the same dispatch pattern. Failure and success are separate
     * methods, so each engine gets a distinct entry point.
     */
    public static void notifyShareFailed() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookShareFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookShareFailedListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookShareFaildCallback");
        }, 0L);
    }

    public static void notifyShareSuccess() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeFacebookShareSuccess();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onFacebookShareSuccessListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "facebookShareSuccessCallback");
        }, 0L);
    }

    public static void clearFlagReset(h_2 gate) {
        gate.flagReset = false;
    }

    public static void incrementSessionSeconds(h_2 gate) {
        gate.sessionSeconds += 1L;
    }

    public static long getSessionSeconds(h_2 gate) {
        return gate.sessionSeconds;
    }

    /**
     * Unlike the other notify methods, callType 2 gets no call here, yet the timing is still
     * reported. Only Unity receives the URL.
     */
    public static void notifyNewIntent(String url) {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType != 2) {
                if (callType == 3) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onNewIntentCallback(url);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }
            }
            e_2.tgFiTCBPE(startTimePr, "onNewIntentCallback");
        }, 0L);
    }

    /**
     * Called by handleGoogleSignInResult when the sign-in result throws ApiException.
     */
    public static void notifyGoogleLoginFailed() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeGoogleLoginFailed();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onGoogleLoginFailedListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "googleLoginFaildCallback");
        }, 0L);
    }

    /**
     * Called both after a fresh Google sign-in and by MJLgGg when an account is already signed in.
     */
    public static void notifyGoogleLoginSuccess() {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeGoogleLoginSuccess();
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onGoogleLoginSuccessListener();
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "googleLoginSuccessCallback");
        }, 0L);
    }

    /**
     * Reads the private mActivities map of the running ActivityThread by reflection. It returns
     * true at the first activity record whose paused field is false. With one resumed activity the
     * result is true; with every activity paused it is false. Any reflection failure also yields
     * false.
     */
    public static boolean isAppInForeground() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap<?, ?> activities = (ArrayMap<?, ?>) activitiesField.get(activityThread);
            // An empty map means the process holds no activity records at all, so there is nothing
            // that could be in front.
            if (activities.size() < 1) {
                return false;
            }
            for (Object activityRecord : activities.values()) {
                Field pausedField = activityRecord.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 1 only when a last-signed-in Google account exists and has been granted every scope
     * that the id, email and profile options ask for. On success it caches the id and name in the
     * static fields. It also records sign-in type 3 through setSnTe; MJLgGg uses the same value,
     * while Facebook login uses 1 and both logouts use 2.
     */
    public static int checkGoogleLogin() {
        if (MJSDK.currentActivity == null) {
            return 0;
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId()
                .requestEmail().requestProfile().build();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(MJSDK.currentActivity.getApplicationContext());
        // hasPermissions compares the account's granted scopes with the option set, so an account
        // signed in with fewer scopes counts as signed out.
        if (account != null && GoogleSignIn.hasPermissions(account, gso.getScopeArray())) {
            FirebaseManager.getInstance().setSnTe(3);
            googleUserId = account.getId();
            googleUserName = account.getDisplayName();
            return 1;
        }
        return 0;
    }

    /**
     * 0 is ConnectionResult.SUCCESS. Any other status, a missing activity or an exception gives
     * false. Every Play Games entry point in this class checks this first.
     */
    public static boolean isGooglePlayAvailable() {
        try {
            if (MJSDK.currentActivity != null && GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(MJSDK.currentActivity.getApplicationContext()) == 0) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Enables Facebook auto event logging and activates app events through reflection, then logs a
     * test event naming "fb". On success it sets the events flag and calls native nSOFkEt. With no
     * current activity it returns before reaching either.
     */
    public static void initFacebookAppEvents() {
        try {
            if (MJSDK.currentActivity == null) {
                return;
            }
            // Reflection makes a missing method a caught exception, and the catch below then ends
            // the process.
            FacebookSdk.class.getMethod("setAutoLogAppEventsEnabled", boolean.class)
                    .invoke(FacebookSdk.class, Boolean.TRUE);
            AppEventsLogger.class.getMethod("activateApp", Application.class)
                    .invoke(AppEventsLogger.class, MJSDK.currentActivity.getApplication());
            AdInfoBuilder properties = new AdInfoBuilder();
            properties.map.put("name", "fb");
            MJSDK.TGE("tga_test_ski", properties.build());
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.logErrorFormat("*****init facebook error*****");
            LogUtil.logErrorFormat(LogMessageBuilder.begin("init facebook error:").append(ex.getMessage()).toString());
            LogUtil.logErrorFormat("*****init facebook error*****");
            // killProcess followed by System.exit ends the process here, so no later line in this
            // method or its callers runs after a failed setup.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        e_2.setIsFIES(true);
        nSOFkEt();
    }

    /**
     * Requests a Play in-app review flow and launches it only when the request task succeeds. A
     * failed request is dropped without any report to the game.
     */
    public static void requestInAppReview() {
        try {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            ReviewManager manager = ReviewManagerFactory.create(currentActivity.getApplicationContext());
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // the flow result is not used
                    manager.launchReviewFlow(MJSDK.currentActivity, reviewInfo).addOnCompleteListener(flowTask -> {});
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads every file in the ANR dump directory under the "mjdump" tag. The lambda deletes the
     * local file when FirebaseManager invokes it, so a file whose upload never calls back stays
     * for a later attempt. initSdk runs this on a background executor when both ANR flags are on.
     */
    public static void uploadDumpFiles() {
        try {
            File[] files = new File(getAnrDumpDir()).listFiles();
            if (files != null) {
                for (File file : files) {
                    // file is effectively final per iteration, so each callback deletes the file
                    // it belongs to.
                    FirebaseManager.getInstance().ulFiEF("mjdump", file.getAbsolutePath(), () -> file.delete());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs in this order: Firebase work, Tenjin setup, then Facebook app events.
     * initFacebookAppEvents can end the process, so anything placed after it would not run on
     * failure.
     */
    public static void acFiTjAf() {
        FirebaseManager.rlOnFibEe();
        getInstance().initTenjin();
        initFacebookAppEvents();
    }

    public static void chSLE() {
        reportLaunch();
    }

    public static void chSNLE() {
        reportNotifyLaunch();
    }

    /**
     * Splits a comma-separated list and starts fetchCountryRequest on TaskScheduler.main. For
     * example, "a,b" with retryIndex 1 tries b first. The request and its retries run in that one
     * posted task, blocking that thread while they last.
     */
    public static void fhCBIPFS(String urls, int retryIndex) {
        TaskScheduler.main.post(() -> fetchCountryRequest(urls.split(","), retryIndex));
    }

    /**
     * Starts a new NetTimeFetchThread for the singleton on every call; nothing limits how many run
     * at once.
     */
    public static void fhNUT(String ips, String extra) {
        h_2 gate = getInstance();
        new NetTimeFetchThread(gate, extra, ips).start();
    }

    /**
     * Same idea with NetworkTimeSyncThread. Note that this constructor takes the two strings in
     * the opposite order from NetTimeFetchThread.
     */
    public static void fhRNUT(String ips, String extra) {
        h_2 gate = getInstance();
        new NetworkTimeSyncThread(gate, ips, extra).start();
    }

    public static String gACADmFDPh() {
        return getAnrDumpDir();
    }

    /**
     * Returns versionName for the app's own package, or "" when there is no activity or the lookup
     * throws.
     */
    public static String gAVN() {
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity == null) {
            return "";
        }
        try {
            return currentActivity.getApplicationContext().getPackageManager()
                    .getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String gAslUD() {
        return "";
    }

    /**
     * Reads the advertising info that fetchAdvertisingIdAsync stored through c_2 and upper-cases
     * the id. It returns "" until that fetch has stored something non-null.
     */
    public static String gIAUpp() {
        AdvertisingIdClient.Info adInfo = c_2.getInstance().getAIdC();
        if (adInfo != null) {
            return adInfo.getId().toUpperCase();
        }
        return "";
    }

    /**
     * 1 when the user limits ad tracking. 0 is returned both when tracking is allowed and when no
     * advertising info has arrived yet.
     */
    public static int gLtATk() {
        AdvertisingIdClient.Info adInfo = c_2.getInstance().getAIdC();
        if (adInfo != null) {
            return adInfo.isLimitAdTrackingEnabled() ? 1 : 0;
        }
        return 0;
    }

    /**
     * The API level as text, for example "33" on an API 33 device.
     */
    public static String gOVN() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String gOiIaRr() {
        if (getInstance().installReferrer != null) {
            return getInstance().installReferrer;
        }
        return "";
    }

    /**
     * Returns the ThinkingAnalytics distinct id of the remote app id when that id is non-empty,
     * otherwise of the main app id. The result is "0" when analytics is off, there is no activity,
     * the id is null, or anything throws. tgMDID differs only in always using the main id.
     */
    public static String gTGDID() {
        String distinctId = "0";
        try {
            if (MJSDK.getIsUseTG()) {
                String tgAppId = e_2.getInstance().getTgMAId();
                if (!e_2.getInstance().getTgRAId().isEmpty()) {
                    tgAppId = e_2.getInstance().getTgRAId();
                }
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return "0";
                }
                String id = ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), tgAppId)
                        .getDistinctId();
                if (id != null) {
                    distinctId = id;
                }
            }
        } catch (Exception ex) {
        }
        return distinctId;
    }

    /**
     * Waits 5,000 ms on TaskScheduler.main, then hands the Tenjin key and the c_2 value to native
     * ngTjDplk.
     */
    public static void gTjDplk() {
        TaskScheduler.main.postDelayed(() -> {
            String appStoreId = e_2.getInstance().getTjAK();
            c_2.getInstance();
            ngTjDplk(appStoreId, c_2.gOnAdtD());
        }, 5000L);
    }

    /**
     * Returns the Tenjin analytics installation id. The result is "" when Tenjin is off, there is
     * no activity, or the id is blank.
     */
    public static String gTnAlIaID() {
        boolean isUseT = MJSDK.getIsUseT();
        String installId = "";
        if (isUseT) {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null) {
                String analyticsInstallationId = TenjinSDK.getInstance(currentActivity.getApplicationContext(),
                        e_2.getInstance().getTjAK()).getAnalyticsInstallationId();
                if (!StringUtils.isBlank(analyticsInstallationId)) {
                    installId = analyticsInstallationId;
                }
            }
        }
        return installId;
    }

    public static long getFhC() {
        return getInstance().countryFetchState;
    }

    public static h_2 getInstance() {
        return instance;
    }

    public static String getNC() {
        return getInstance().countryCode;
    }

    /**
     * Reads the AppLovin configuration country only when a_2 reports ready and returns a non-null
     * SDK instance. Otherwise it returns "".
     */
    public static String getNCMx() {
        if (MJSDK.currentActivity != null && a_2.getInstance().getIiAlin()
                && a_2.getInstance().getApplovinSDKInstance() != null) {
            return a_2.getInstance().getApplovinSDKInstance().getConfiguration().getCountryCode();
        }
        return "";
    }

    public static String getNtC() {
        return getInstance().countryCode;
    }

    public static long getNtUTS() {
        return getInstance().uptimeTotal;
    }

    public static long getRNtUTS() {
        return getInstance().sessionSeconds;
    }

    /**
     * The trace includes getStackTrace and this method as its first frames, one frame per
     * CRLF-ended line.
     */
    public static String gtCtTScTe() {
        StringBuilder stackCon = new StringBuilder();
        StackTraceElement[] currentThreadTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stack : currentThreadTrace) {
            stackCon.append(stack.toString());
            stackCon.append("\r\n");
        }
        return stackCon.toString();
    }

    /**
     * Captures the main thread's stack from whatever thread calls it. buildAnrReport uses this to
     * show where the main thread is blocked.
     */
    public static String gtMnTSkTa() {
        StringBuilder stackCon = new StringBuilder();
        StackTraceElement[] mainThreadTrace = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement stack : mainThreadTrace) {
            stackCon.append(stack.toString());
            stackCon.append("\r\n");
        }
        return stackCon.toString();
    }

    /**
     * Tries the "possible" CPU range file, then "present", then a count of cpuN directories. Each
     * step runs only if the earlier ones gave 0, and a final 0 becomes 1. For example, "0-7" in
     * the possible file gives 8 without reading anything else.
     */
    public static int gtNOCes() {
        int cpuCount;
        try {
            cpuCount = readCpuCountFile("/sys/devices/system/cpu/possible");
            if (cpuCount == 0) {
                cpuCount = readCpuCountFile("/sys/devices/system/cpu/present");
            }
            if (cpuCount == 0) {
                File[] files = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter);
                if (files != null) {
                    cpuCount = files.length;
                } else {
                    cpuCount = 0;
                }
            }
        } catch (Exception ex) {
            cpuCount = 0;
        }
        return cpuCount == 0 ? 1 : cpuCount;
    }

    /**
     * Scans every live thread for one named exactly "UnityMain" and dumps only the first match. It
     * returns "" when no such thread exists.
     */
    public static String gtUMnTSTs() {
        StringBuilder stackCon = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (!entry.getKey().getName().contentEquals("UnityMain")) {
                continue;
            }
            StackTraceElement[] trace = entry.getValue();
            for (StackTraceElement stack : trace) {
                stackCon.append(stack.toString());
                stackCon.append("\r\n");
            }
            break;
        }
        return stackCon.toString();
    }

    /**
     * Only moves the native call onto TaskScheduler.main.
     */
    public static void heVPEil(String value) {
        TaskScheduler.main.postDelayed(() -> nHeVPEil(value), 0L);
    }

    /**
     * Compares the package of the top activity in the first running task with this app's package.
     * It returns false when there is no activity or when any step throws, including an empty task
     * list.
     */
    public static boolean iApFend() {
        Context currentActivity = MJSDK.currentActivity;
        boolean onTop = false;
        if (currentActivity != null) {
            try {
                onTop = ((ActivityManager) currentActivity.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName()
                        .contentEquals(currentActivity.getApplicationContext().getPackageName());
            } catch (Exception ex) {
            }
        }
        return onTop;
    }

    public static boolean iApFendMx() {
        return isAppInForeground();
    }

    /**
     * Needs all four credentials non-blank; otherwise nothing is set up. It configures four named
     * streams and sets the two gzip ones to a 15,000 ms interval. It starts GzipEventSender before
     * looking up streams from it, enables the gzip configs, sets the e_2 flag and finally sends
     * the ThinkingAnalytics distinct id.
     */
    public static void iAzoKd(String accessKey, String secretKey, String regionName, String identityId) {
        if (MJSDK.currentActivity == null) {
            return;
        }
        if (!StringUtils.isBlank(accessKey) && !StringUtils.isBlank(secretKey) && !StringUtils.isBlank(regionName)
                && !StringUtils.isBlank(identityId)) {
            SdkConfig.init(MJSDK.currentActivity.getApplicationContext(), accessKey, secretKey, regionName, identityId, "mj-kds-1");
            SdkConfig.init(MJSDK.currentActivity.getApplicationContext(), accessKey, secretKey, regionName, identityId, "mj-kds-ads");
            SdkConfig.init(MJSDK.currentActivity.getApplicationContext(), accessKey, secretKey, regionName, identityId, "mj-kds-1-gzip");
            SdkConfig.init(MJSDK.currentActivity.getApplicationContext(), accessKey, secretKey, regionName, identityId, "mj-kds-ads-gzip");
            SdkConfig.get("mj-kds-1-gzip").setIntervalMs(15000L);
            SdkConfig.get("mj-kds-ads-gzip").setIntervalMs(15000L);
            GzipEventSender.start();
            GzipEventSender.get("mj-kds-ads");
            GzipEventSender.get("mj-kds-1-gzip").getConfig().setEnabled(true);
            GzipEventSender.get("mj-kds-ads-gzip").getConfig().setEnabled(true);
            e_2.setAaKIit(true);
            AdInfoBuilder infoObject = new AdInfoBuilder();
            infoObject.put(tgMDID(), "tga_distinct_id");
            e_2.AoDPEPr(infoObject.toString());
        }
    }

    public static void iFbAGN() {
        getInstance().fetchFacebookProfile();
    }

    public static boolean iGPSt() {
        return isGooglePlayAvailable();
    }

    /**
     * On the first init only, starts the advertising id, app set id and install referrer lookups.
     * FirebaseManager.ThCFiT runs on every call, since initSdk calls this on every pass.
     */
    public static void iOSK() {
        if (!MJSDK.getIsInit()) {
            getInstance().fetchAdvertisingIdAsync();
            getInstance().fetchAppSetIdAsync();
            getInstance().fetchInstallReferrer();
        }
        FirebaseManager.getInstance().ThCFiT();
    }

    /**
     * Posts StartupTask to TaskScheduler.main. thISDK runs the same task on a fresh thread
     * instead.
     */
    public static void iSDK() {
        h_2 gate = getInstance();
        TaskScheduler.main.postDelayed(new StartupTask(gate), 0L);
    }

    /**
     * In debug mode the main instance is built from a DEBUG TDConfig. A second instance is created
     * for rappid only when it is non-empty and differs from appid. Auto-tracking is switched on
     * with an empty type list, so no automatic event types are selected.
     */
    public static void iTG(String serverUrl, String appid, String rappid) {
        if (MJSDK.currentActivity == null) {
            return;
        }
        if (MJSDK.getIsOpenDebugTaMode()) {
            TDConfig config = TDConfig.getInstance(MJSDK.currentActivity.getApplicationContext(), appid, serverUrl);
            config.setMode(TDConfig.ModeEnum.DEBUG);
            ThinkingAnalyticsSDK.sharedInstance(config);
        } else {
            ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity.getApplicationContext(), appid, serverUrl);
        }
        if (!rappid.isEmpty() && !rappid.contentEquals(appid)) {
            ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity.getApplicationContext(), rappid, serverUrl);
        }
        ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType> types = new ArrayList<>();
        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity.getApplicationContext(), appid).enableAutoTrack(types);
    }

    /**
     * Paths that are empty, missing or not regular files are skipped. Below API 24 a file Uri is
     * used; from 24 on a FileProvider Uri under the "<package>.fileprovider" authority.
     * EXTRA_STREAM is set only when at least one attachment survives.
     */
    public static void mailWithMultiAttach(String emailaddr, String subject, String mailbody, String[] attachs) {
        try {
            if (MJSDK.currentActivity == null) {
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailaddr});
            shareIntent.putExtra(Intent.EXTRA_TEXT, mailbody);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            ArrayList<Uri> mUris = new ArrayList<>();
            for (String attachFile : attachs) {
                if (!attachFile.isEmpty()) {
                    File attachmentFile = new File(attachFile);
                    if (attachmentFile.exists() && attachmentFile.isFile()) {
                        mUris.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(attachmentFile)
                                : FileProvider.getUriForFile(MJSDK.currentActivity.getApplicationContext(),
                                MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", attachmentFile));
                    }
                }
            }
            if (mUris.size() > 0) {
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mUris);
            }
            shareIntent.setType("text/xml");
            // The second setType replaces the first, so the chooser is offered message/rfc822.
            shareIntent.setType("message/rfc822");
            safeStartActivity(MJSDK.currentActivity, Intent.createChooser(shareIntent, "Choose Email Client"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cleanup runs on its own thread named "afteranrdump", so the caller does not wait on file
     * work.
     */
    public static void oArDpTa(String dumpDir, long count) {
        h_2 gate = getInstance();
        new Thread(new DumpFileCleanupTask(gate, dumpDir, count), "afteranrdump").start();
    }

    /**
     * Blocks the calling thread for up to 20,000 ms until the CountDownTask releases the latch. An
     * interrupt ends the wait early. Nothing waits once anrDumpDone is true.
     */
    public static void oArDpd() {
        if (!getInstance().anrDumpDone) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new CountDownTask(latch), "checkanrdump").start();
            try {
                latch.await(20000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Sets the AppLovin user segment name only when a_2 reports ready and returns an SDK instance.
     * Every failure is dropped.
     */
    public static void oUClvCgd(String seg) {
        try {
            if (MJSDK.currentActivity == null) {
                return;
            }
            if (a_2.getInstance().getIiAlin() && a_2.getInstance().getApplovinSDKInstance() != null) {
                a_2.getInstance().getApplovinSDKInstance().getUserSegment().setName(seg);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Starts a thread named "MJPS1" that wakes every 10 s until destroyed is set. On each wake
     * that finds the app unpaused, it posts the running count to native nSPSE1. Over 40 s with one
     * paused tick, the counts sent are 1, 2 and 3.
     */
    public static void pyShe() {
        new Thread() {
            @Override
            public final void run() {
                setName("MJPS1");
                int count = 0;
                while (!h_2.getInstance().destroyed) {
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!h_2.getInstance().paused) {
                        count++;
                        long startTimePr = System.currentTimeMillis();
                        // count changes on each tick; the lambda needs an effectively final copy
                        // holding this tick's value.
                        int current = count;
                        TaskScheduler.main.postDelayed(() -> h_2.nSPSE1(current), 0L);
                        e_2.fiTPE(startTimePr, "nSPSE1");
                    }
                }
            }
        }.start();
    }

    /**
     * delaySeconds * 1000 is int milliseconds, so 3 becomes 3000. The delayed argument is
     * forwarded to native and is not used as a delay here.
     */
    public static void ryClMhdS(String date, String type, int delaySeconds, int delayed) {
        TaskScheduler.main.postDelayed(() -> nRyClMhdS(date, type, delayed), delaySeconds * 1000);
    }

    /**
     * On thread "MJSAII", downloads url and decodes the body with key through CryptoUtil, then
     * passes the result to native nSAII. A failure retries after 10 s. sendRetryCount is shared
     * and checked before it is raised, so the first thread makes up to six attempts, and later
     * threads make one once it has reached 5.
     */
    public static void sAII(int type, String url, String key) {
        new Thread() {
            @Override
            public final void run() {
                setName("MJSAII");
                while (true) {
                    HttpURLConnection connection = null;
                    boolean success;
                    try {
                        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                        // Asks for an uncompressed body, so the bytes read are exactly the text
                        // that gets decoded.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = FacebookNetworkBridge.urlConnectionGetInputStream(connection).read(buffer);
                            if (read == -1) {
                                break;
                            }
                            stream.write(buffer, 0, read);
                        }
                        // The body is taken to be UTF-8 text.
                        String content = stream.toString("UTF-8");
                        stream.close();
                        String decoded = CryptoUtil.decode(content, key);
                        long startTimePr = System.currentTimeMillis();
                        h_2.nSAII(type, decoded);
                        e_2.fiTPE(startTimePr, "nSAII");
                        success = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        success = false;
                    } finally {
                        if (connection != null) {
                            FacebookNetworkBridge.httpUrlConnectionDisconnect(connection);
                        }
                    }
                    // Trace: after failures the count goes 0,1,2,3,4,5; the sixth failure sees 5
                    // and the thread ends.
                    if (success || h_2.getInstance().sendRetryCount >= 5) {
                        return;
                    }
                    h_2.getInstance().sendRetryCount++;
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public static void sFAIE(boolean isAutoInit) {
        FacebookSdk.setAutoInitEnabled(isAutoInit);
    }

    public static void setFhC(long state) {
        getInstance().countryFetchState = state;
    }

    public static void setNC(String code) {
        getInstance().countryCode = code;
    }

    public static void snIlRrr() {
        getInstance().sendInstallReferrer(0);
    }

    /**
     * Like gTGDID, but it always uses the main app id and ignores the remote one. It returns "0"
     * on any failure.
     */
    public static String tgMDID() {
        String distinctId = "0";
        try {
            if (MJSDK.getIsUseTG()) {
                String tgAppId = e_2.getInstance().getTgMAId();
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return "0";
                }
                String id = ThinkingAnalyticsSDK.sharedInstance(currentActivity.getApplicationContext(), tgAppId)
                        .getDistinctId();
                if (id != null) {
                    distinctId = id;
                }
            }
        } catch (Exception ex) {
        }
        return distinctId;
    }

    public static void thISDK(int type) {
        h_2 gate = getInstance();
        // iSDK's task on its own thread; StartupTask takes no type
        new Thread(new StartupTask(gate)).start();
    }

    public static void tjDpCak(String deeplink) {
        notifyTenjinDeeplink(deeplink);
    }

    /**
     * The app's internal files directory, or "" with no activity. getAnrDumpDir builds on this.
     */
    public String GInPth() {
        Context currentActivity = MJSDK.currentActivity;
        return currentActivity == null ? "" : currentActivity.getApplicationContext().getFilesDir().toString();
    }

    /**
     * Tries the Facebook app's page scheme first. Starting it throws when no app handles the
     * scheme, and the catch then opens the web page instead.
     */
    public void MJDZn() {
        try {
            if (MJSDK.currentActivity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
            try {
                Activity activity = MJSDK.currentActivity;
                if (activity != null) {
                    safeStartActivity(activity,
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio")));
                }
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Same app-then-web fallback as MJDZn, with the page id for the app scheme and the profile
     * name for the web path.
     */
    public void MJFB(String profileName, String profileId) {
        try {
            if (MJSDK.currentActivity != null) {
                Uri uri = Uri.parse("fb://page/" + profileId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
            try {
                if (MJSDK.currentActivity != null) {
                    Uri uri = Uri.parse("https://www.facebook.com/" + profileName);
                    safeStartActivity(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the system Settings screen; failures are dropped.
     */
    public void MJGTSe() {
        try {
            if (MJSDK.currentActivity != null) {
                Intent intent = new Intent("android.settings.SETTINGS");
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 0 is HapticFeedbackConstants.LONG_PRESS and 1 is FLAG_IGNORE_VIEW_SETTING, so the feedback
     * plays even when the view has haptics turned off.
     */
    public void MJHaT() {
        try {
            Activity activity = MJSDK.currentActivity;
            if (activity != null) {
                View view = activity.getWindow().getDecorView();
                if (view != null) {
                    view.performHapticFeedback(0, 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PermissionChecker returns 0 for PERMISSION_GRANTED, so this gives 1 only when microphone
     * access is granted and an activity exists.
     */
    public int MJIHMP() {
        Context currentActivity = MJSDK.currentActivity;
        return currentActivity == null || PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(),
                "android.permission.RECORD_AUDIO") != 0 ? 0 : 1;
    }

    /**
     * Starts from the compat areNotificationsEnabled result. On API 26+ it asks the notification
     * service's hidden areNotificationsEnabledForPackage by reflection, keeping the compat value
     * if that fails. Below 26 it returns the compat value when the POST_NOTIFICATION app-op mode
     * is 0 (allowed), otherwise 0. With no activity it also returns 0.
     */
    public int MJINcaE() {
        Context currentActivity = MJSDK.currentActivity;
        int enabled = 1;
        if (currentActivity != null) {
            enabled = NotificationManagerCompat.from(currentActivity.getApplicationContext()).areNotificationsEnabled() ? 1 : 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Context context = MJSDK.currentActivity.getApplicationContext();
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // getService is a hidden method of NotificationManager, so it needs reflection
                    // and setAccessible; any failure leads to the catch that returns the compat
                    // value.
                    Method getServiceMethod = manager.getClass().getDeclaredMethod("getService");
                    getServiceMethod.setAccessible(true);
                    Object service = getServiceMethod.invoke(manager);
                    Method enabledMethod = service.getClass()
                            .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
                    enabledMethod.setAccessible(true);
                    return ((Boolean) enabledMethod.invoke(service, pkg, uid)) ? 1 : 0;
                } catch (Exception e) {
                    return enabled;
                }
            }
            Context context = MJSDK.currentActivity.getApplicationContext();
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
                // OP_POST_NOTIFICATION is read from a hidden static field; a missing field lands
                // in the empty catch and the method returns 0.
                int value = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                if ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == 0) {
                    return enabled;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public int MJIPCG() {
        Context currentActivity = MJSDK.currentActivity;
        return currentActivity == null || PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(),
                "android.permission.CAMERA") != 0 ? 0 : 1;
    }

    /**
     * Like MJIHMP, but for any permission name the caller passes in.
     */
    public int MJIPG(String type) {
        Context currentActivity = MJSDK.currentActivity;
        return currentActivity == null
                || PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(), type) != 0 ? 0 : 1;
    }

    /**
     * Same app-then-web fallback, using the Instagram user scheme and then the profile page.
     */
    public void MJIg(String username) {
        try {
            if (MJSDK.currentActivity != null) {
                Uri uri = Uri.parse("instagram://user?username=" + username);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                safeStartActivity(MJSDK.currentActivity, likeIng);
            }
        } catch (Exception ex) {
            if (MJSDK.currentActivity != null) {
                Uri uri2 = Uri.parse("https://www.instagram.com/" + username);
                try {
                    safeStartActivity(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, uri2));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs only when Facebook is enabled and initFacebookIfUsed has set the init flag. It records
     * sign-in type 1 and starts a read-permission login. The LoginCallback gets its result through
     * the activity result that oMJAR forwards. An existing token only logs, and no callback
     * reaches the game.
     */
    public void MJLgFb() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            FirebaseManager.getInstance().setSnTe(1);
            if (AccessToken.getCurrentAccessToken() == null) {
                if (MJSDK.currentActivity != null) {
                    LoginManager.getInstance().logInWithReadPermissions(MJSDK.currentActivity, Arrays.asList(new String[]{"public_profile"}));
                    LoginManager.getInstance().registerCallback(facebookCallbackManager, new LoginCallback(this));
                }
            } else {
                LogUtil.logError("loginFacebook: already login");
            }
        }
    }

    /**
     * Same as MJLgFb but also asks for user_friends, which gFBUGFd's friends request relies on. It
     * does not record a sign-in type.
     */
    public void MJLgFbWFd() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            if (AccessToken.getCurrentAccessToken() == null) {
                if (MJSDK.currentActivity != null) {
                    LoginManager.getInstance().logInWithReadPermissions(MJSDK.currentActivity, Arrays.asList(new String[]{"public_profile", "user_friends"}));
                    LoginManager.getInstance().registerCallback(facebookCallbackManager, new LoginCallback(this));
                }
            } else {
                LogUtil.logError("loginFacebookWithFriends: already login");
            }
        }
    }

    /**
     * An already signed-in account gives an immediate success callback. Otherwise it starts
     * Google's sign-in activity with request 106, which oMJAR routes to handleGoogleSignInResult.
     */
    public void MJLgGg() {
        try {
            FirebaseManager.getInstance().setSnTe(3);
            if (checkGoogleLogin() > 0) {
                LogUtil.logError("loginGoogle: already login");
                notifyGoogleLoginSuccess();
            } else if (MJSDK.currentActivity != null) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestId().requestEmail().requestProfile().build();
                Intent signInIntent = GoogleSignIn.getClient(MJSDK.currentActivity, gso).getSignInIntent();
                safeStartActivityForResult(MJSDK.currentActivity, signInIntent, 106);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The cached Facebook id and name are cleared even when Facebook is off or no token exists.
     */
    public void MJLtFb() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            FirebaseManager.getInstance().setSnTe(2);
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            } else {
                LogUtil.logError("logoutFacebook: already logout");
            }
        }
        facebookUserId = "";
        facebookUserName = "";
    }

    /**
     * Signs out of Google and clears the cached account. The clearing happens only when an
     * activity exists; with none, nothing is signed out or cleared.
     */
    public void MJLtGg() {
        FirebaseManager.getInstance().setSnTe(2);
        if (MJSDK.currentActivity != null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId().requestEmail().requestProfile().build();
            GoogleSignIn.getClient(MJSDK.currentActivity, gso).signOut()
                    .addOnCompleteListener(MJSDK.currentActivity, new GoogleLogoutListener());
            googleUserId = "";
            googleUserName = "";
        }
    }

    /**
     * Opens an onelink.to path built from id in whatever app handles it.
     */
    public void MJOLk(String id) {
        try {
            if (MJSDK.currentActivity != null) {
                Uri uri = Uri.parse("https://onelink.to/" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Opens url as given; a malformed or unhandled URL is dropped in the catch.
     */
    public void MJOnU(String url) {
        try {
            if (MJSDK.currentActivity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses request code 105, the same as MJRqP; oMJRPR takes no action for 105.
     */
    public void MJRqCa() {
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity != null && PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(),
                "android.permission.CAMERA") != 0) {
            ActivityCompat.requestPermissions(MJSDK.currentActivity, new String[]{"android.permission.CAMERA"}, 105);
        }
    }

    /**
     * Only below Android 10, where the write permission still applies. Request 101 lets oMJRPR
     * replay a pending share.
     */
    public void MJRqES() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null
                    && PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(MJSDK.currentActivity,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
            }
        }
    }

    /**
     * Request 100; oMJRPR takes no action for it.
     */
    public void MJRqMP() {
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity != null && PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(),
                "android.permission.RECORD_AUDIO") != 0) {
            ActivityCompat.requestPermissions(MJSDK.currentActivity, new String[]{"android.permission.RECORD_AUDIO"},
                    100);
        }
    }

    /**
     * Asks for any named permission under request 105 when it is not granted yet.
     */
    public void MJRqP(String type) {
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity != null
                && PermissionChecker.checkSelfPermission(currentActivity.getApplicationContext(), type) != 0) {
            ActivityCompat.requestPermissions(MJSDK.currentActivity, new String[]{type}, 105);
        }
    }

    public void MJSFB(String postUrl) {
        try {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null) {
                Uri uri;
                if (currentActivity.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode
                        >= 3002850) {
                    postUrl = postUrl.toLowerCase().replace("www.", "m.");
                    if (!postUrl.startsWith("https")) {
                        postUrl = "https://" + postUrl;
                    }
                    uri = Uri.parse("fb://facewebmodal/f?href=" + postUrl);
                } else {
                    uri = Uri.parse("fb://page" + postUrl.substring(postUrl.lastIndexOf("/")));
                }
                safeStartActivity(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Throwable neederror) {
            try {
                safeStartActivity(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(postUrl)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers SdkCallbackListener before showing, and shows only when the dialog reports it can
     * share link content. Otherwise nothing happens and no callback fires.
     */
    public void MJSaFb(String url, String title, String description) {
        if (MJSDK.getIsUseF() && e_2.getIsFIS() && MJSDK.currentActivity != null) {
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            ShareDialog shareDialog = new ShareDialog(MJSDK.currentActivity);
            shareDialog.registerCallback(facebookCallbackManager, new SdkCallbackListener(this));
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            }
        }
    }

    /**
     * Same app-then-web fallback, using the Twitter user scheme and then the profile page.
     */
    public void MJTt(String username) {
        try {
            if (MJSDK.currentActivity != null) {
                Uri uri = Uri.parse("twitter://user?screen_name=" + username);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
            if (MJSDK.currentActivity != null) {
                try {
                    Uri uri2 = Uri.parse("https://twitter.com/" + username);
                    safeStartActivity(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, uri2));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * vibTime is in milliseconds.
     */
    public void MJVba(long vibTime) {
        try {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null) {
                Vibrator v = (Vibrator) currentActivity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(vibTime);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no activity or the lookup throws.
     */
    public int MJgVe() {
        Context currentActivity = MJSDK.currentActivity;
        int versionCode = 0;
        if (currentActivity != null) {
            try {
                versionCode = currentActivity.getApplicationContext().getPackageManager()
                        .getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Returns "" when there is no activity or the lookup throws.
     */
    public String MJgVeN() {
        Context currentActivity = MJSDK.currentActivity;
        String versionName = "";
        if (currentActivity != null) {
            try {
                versionName = currentActivity.getApplicationContext().getPackageManager()
                        .getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Runs on TaskScheduler.main. It sets Facebook advertiser id collection from granted. For GDPR
     * type 1 it stores gdprStatus 1 (granted) or 2 (refused) in the local store, pushes the choice
     * to ad networks through sAdnGRRt, and may call swOGRDg(false). For type 2 it only calls
     * a_2.showCF.
     */
    public final void postAdvertiserConsent(Boolean granted) {
        TaskScheduler.main.postDelayed(() -> {
            FacebookSdk.setAdvertiserIDCollectionEnabled(granted);
            if (1 == MJSDK.getGDPRType()) {
                if (granted) {
                    c_2.setSPI(getInstance().gUILFN(), "gdprStatus", 1);
                } else {
                    c_2.setSPI(getInstance().gUILFN(), "gdprStatus", 2);
                }
                sAdnGRRt(granted);
                if (MJSDK.getIsUseOGRDg()) {
                    a_2.getInstance().swOGRDg(Boolean.FALSE);
                }
            } else if (2 == MJSDK.getGDPRType()) {
                a_2.getInstance().showCF();
            }
        }, 0L);
    }

    /**
     * Posts two tasks. The first passes the native consent answer to postAdvertiserConsent at
     * once. The second, after 500 ms, checks for a Facebook token through iFAlL; if one exists it
     * records the user id and, with Facebook enabled, sends a /me request whose result goes to
     * MeRequestCallback.
     */
    public final void fetchFacebookProfile() {
        try {
            TaskScheduler scheduler = TaskScheduler.main;
            scheduler.postDelayed(() -> {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity != null) {
                    currentActivity.getApplicationContext();
                    postAdvertiserConsent(neIPsUs());
                }
            }, 0L);
            scheduler.postDelayed(() -> {
                if (iFAlL() != 0) {
                    facebookUserId = AccessToken.getCurrentAccessToken().getUserId();
                    if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
                        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new MeRequestCallback(this)).executeAsync();
                    }
                }
            }, 500L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Polls native ckNITjAf every 2,000 ms while it returns 0. A result of 1 sets the attribution
     * flag and starts Tenjin. Any other value sets the flag false and stops polling.
     */
    public final void checkTenjinAttribution() {
        if (MJSDK.getIsUseT()) {
            int state = ckNITjAf();
            if (state == 0) {
                TaskScheduler.main.postDelayed(() -> checkTenjinAttribution(), 2000L);
            } else if (1 == state) {
                e_2.getInstance().setOTjAfEt(true);
                initTenjin();
            } else {
                e_2.getInstance().setOTjAfEt(false);
            }
        }
    }

    /**
     * Installs a printer named "UnityMain" on the calling thread's looper after 10 s, at most once
     * per instance. Looper.myLooper is null on a thread without a looper, and the Handler
     * constructor then throws, so this must run on a looper thread.
     */
    public final void scheduleLooperLogger() {
        if (unityMainMonitor == null) {
            unityMainMonitor = new LooperPrinter("UnityMain");
            new Handler(Looper.myLooper()).postDelayed(() -> Looper.myLooper().setMessageLogging(unityMainMonitor), 10000L);
        }
    }

    /**
     * Sets the store type from getIsAmaP, then calls optIn and connect by reflection; a failure
     * ends the process. After that it schedules the deeplink call, reads the installation id on a
     * background executor, requests the deeplink and attribution callbacks, and sets the Tenjin
     * init flag.
     */
    public final void initTenjin() {
        if (MJSDK.getIsUseT()) {
            TaskScheduler.dispatch(() -> {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                TenjinSDK tenjin = TenjinSDK.getInstance(currentActivity.getApplicationContext(), e_2.getInstance().getTjAK());
                if (MJSDK.getIsAmaP() == 0) {
                    tenjin.setAppStore(TenjinSDK.AppStoreType.googleplay);
                } else {
                    tenjin.setAppStore(TenjinSDK.AppStoreType.amazon);
                }
                try {
                    // This second getInstance through reflection uses the same context and key as
                    // the typed call above.
                    Object tenjinInstance = TenjinSDK.class.getMethod("getInstance", Context.class, String.class)
                            .invoke(TenjinSDK.class, MJSDK.currentActivity.getApplicationContext(), e_2.getInstance().getTjAK());
                    TenjinSDK.class.getMethod("optIn").invoke(tenjinInstance);
                    TenjinSDK.class.getMethod("connect").invoke(tenjinInstance);
                    LogUtil.logDebugFormat("t connect");
                    AdInfoBuilder properties = new AdInfoBuilder();
                    properties.put("tj", "name");
                    MJSDK.TGE("tga_test_ski", properties.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogUtil.logErrorFormat("*****init tenjin error*****");
                    LogUtil.logErrorFormat(LogMessageBuilder.begin("init tenjin error:").append(ex.getMessage()).toString());
                    LogUtil.logErrorFormat("*****init tenjin error*****");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                gTjDplk();
                // The installation id may take a while to read, so it is fetched off the dispatch
                // thread and passed to native nTjIaaId only when non-blank.
                TaskScheduler.get().execute(() -> {
                    String analyticsInstallationId = tenjin.getAnalyticsInstallationId();
                    if (!StringUtils.isBlank(analyticsInstallationId)) {
                        nTjIaaId(analyticsInstallationId);
                    }
                });
                tenjin.getDeeplink(new TenjinDeeplinkCallback());
                tenjin.getAttributionInfo(new TenjinAttributionCallback());
                e_2.setIsTjIS(true);
            }, 0L);
        }
    }

    /**
     * Adds 1 to anrCountMatrix in the local store and marks the dump done. It then posts the new
     * count and a report built from all three looper monitors to native, followed by e_2.TGFlu.
     */
    public final void recordAnrCount() {
        int count = c_2.addSPI("userinfo_local", "anrCountMatrix", 1);
        anrDumpDone = true;
        TaskScheduler.main.postDelayed(() -> {
            nAHnWSgQt(count, buildAnrReport(mainLooperMonitor, mjHandlerMonitor, unityMainMonitor));
            e_2.TGFlu();
        }, 0L);
    }

    /**
     * Runs on TaskScheduler.main. It stores the advertising info, which may be null, through c_2.
     * A non-null id is upper-cased, stored and submitted once KeyValueStore is ready.
     * setIsGAID(true) runs on the null path and on each caught exception too, so code waiting for
     * the fetch to finish can go on.
     */
    public final void fetchAdvertisingIdAsync() {
        TaskScheduler.main.post(() -> {
            try {
                Context currentActivity = MJSDK.currentActivity;
                if (currentActivity == null) {
                    return;
                }
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(currentActivity.getApplicationContext());
                if (MJSDK.getIsUseTG() && adInfo != null) {
                    adInfo.getId().toUpperCase().contentEquals("00000000-0000-0000-0000-000000000000");
                }
                c_2.getInstance().setAIdC(adInfo);
                if (adInfo != null) {
                    String aId = adInfo.getId().toUpperCase();
                    c_2.setgAID(aId);
                    c_2.setIsGAID(true);
                    if (aId != null && !aId.isEmpty()) {
                        submitTgUia(aId);
                    }
                } else {
                    c_2.setIsGAID(true);
                }
            } catch (IOException e) {
                c_2.setIsGAID(true);
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                c_2.setIsGAID(true);
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                c_2.setIsGAID(true);
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests the app set id. The result goes to AppSetIdSuccessListener or
     * AppSetIdFailureListener, and nothing here waits for it.
     */
    public final void fetchAppSetIdAsync() {
        TaskScheduler.main.post(() -> {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity == null) {
                return;
            }
            AppSet.getClient(currentActivity.getApplicationContext()).getAppSetIdInfo()
                    .addOnSuccessListener(new AppSetIdSuccessListener()).addOnFailureListener(new AppSetIdFailureListener());
        });
    }

    /**
     * Connects to the Play install referrer service. Code 0 (OK) reads the referrer on
     * TaskScheduler.main; any other code stores a marker and ends the connection. A disconnect
     * stores "disconnected" only if nothing is set yet. A 120,000 ms timer stores "timeout" if the
     * field is still null.
     */
    public final void fetchInstallReferrer() {
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity == null) {
            return;
        }
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(currentActivity.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public final void onInstallReferrerServiceDisconnected() {
                // The null check keeps a disconnect after a successful read from overwriting the
                // referrer.
                if (installReferrer == null) {
                    installReferrer = "disconnected";
                }
            }

            @Override
            public final void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == 0) {
                    TaskScheduler.main.post(() -> readReferrer(referrerClient));
                } else {
                    installReferrer = "InstallReferrerResponsenotok";
                    referrerClient.endConnection();
                }
            }

            // Ends the connection in finally, so it closes whether the read succeeded, returned
            // null or threw.
            private void readReferrer(InstallReferrerClient client) {
                try {
                    ReferrerDetails response = client.getInstallReferrer();
                    if (response == null) {
                        installReferrer = "nullReferrerDetails";
                    } else {
                        installReferrer = response.getInstallReferrer();
                    }
                } catch (RemoteException e) {
                    installReferrer = "RemoteException";
                } finally {
                    client.endConnection();
                }
            }
        });
        TaskScheduler.get().scheduleDelayed(() -> {
            if (installReferrer == null) {
                installReferrer = "timeout";
            }
        }, 120000L);
    }

    /**
     * TestClickThread does the work; this only starts it.
     */
    public void TestClick() {
        new TestClickThread().start();
    }

    public void addESC(String esc) {
        pendingEsc = esc;
    }

    /**
     * First makes PackageParser$Package's String constructor accessible. Then it sets
     * ActivityThread's mHiddenApiWarningShown field to true for this process. Each step has its
     * own catch, so a failure in one does not skip the other.
     */
    public void cAPDg() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentMethod.setAccessible(true);
            Object activityThread = currentMethod.invoke(null);
            Field warningField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningField.setAccessible(true);
            warningField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When targetFile does not exist, copies the asset there in 1 KB chunks and returns. When it
     * already exists, it runs AssetCopyTask on the UI thread instead. Both streams close through
     * try-with-resources.
     */
    public void cFFATSDC(String srcFile, String targetFile) {
        if (MJSDK.currentActivity != null) {
            try {
                File tf = new File(targetFile);
                if (!tf.exists()) {
                    try (InputStream is = MJSDK.currentActivity.getApplicationContext().getAssets().open(srcFile);
                         FileOutputStream fos = FacebookFilesBridge.fileOutputStreamCtor(tf)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int byteCount = is.read(buffer);
                            if (byteCount == -1) {
                                break;
                            }
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    }
                    return;
                }
                MJSDK.currentActivity.runOnUiThread(new AssetCopyTask(targetFile, srcFile));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies the whole source through FileChannel.transferFrom starting at offset 0. It returns
     * false if opening or copying throws. The channels close even on failure.
     */
    public boolean cpFUFC(File src, File dst) {
        boolean result;
        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = FacebookFilesBridge.fileOutputStreamCtor(dst).getChannel()) {
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Clipboard access is moved to the UI thread through ClipboardCopyRunnable.
     */
    public void cpTCbd(String text) {
        Activity activity = MJSDK.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new ClipboardCopyRunnable(text));
        }
    }

    /**
     * Sends a /me request without the token check that iFAlL does, and without the 500 ms delay
     * that fetchFacebookProfile uses.
     */
    public void fhFUIN() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new MeRequestCallback(this)).executeAsync();
        }
    }

    /**
     * Whole seconds since the last onResume, truncated. A resume 90,500 ms ago gives 90.
     */
    public long gAEScFRe() {
        return (System.currentTimeMillis() - resumeTime) / 1000L;
    }

    /**
     * Whole seconds since ia ran. startTime is 0 until then, so the result is seconds since the
     * epoch.
     */
    public long gAEScFS() {
        return (System.currentTimeMillis() - startTime) / 1000L;
    }

    /**
     * Country of the app's resource locale, for example "US", or "" with no activity.
     */
    public String gCnCd() {
        Context currentActivity = MJSDK.currentActivity;
        return currentActivity == null ? ""
                : currentActivity.getApplicationContext().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Builds a plain-text footer for support mail. It holds the app version and SDK version, a
     * hash of the advertising id, the OS, the analytics user id, the device model, the time zone,
     * screen size, language, and available and total memory in MB. Sections that need an activity
     * are left out when there is none.
     */
    public String gElBd() {
        String diginfo = StringCodec.concat("\r\n\r\n--------------------------\r\n",
                "Please don't delete the important info below!\r\n");
        try {
            Context context = MJSDK.currentActivity;
            if (context != null) {
                PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0);
                diginfo = diginfo + "Version=" + packageInfo.versionName + " native=" + packageInfo.versionCode
                        + " sdk=v2.8.6.14\r\n";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AdvertisingIdClient.Info adInfo = c_2.getInstance().getAIdC();
        // The advertising id is passed through DeviceIds.hash, so the raw id never goes into the
        // text.
        String withId = adInfo != null ? diginfo + "MJA=" + DeviceIds.hash(adInfo.getId()) : diginfo;
        String withOs = AppendUtil.appendAll(new StringBuilder().append(withId).append("os Ver=Android OS ")
                .append(Build.VERSION.RELEASE).append(" / API-").append(Build.VERSION.SDK_INT).append(" / "),
                Build.CPU_ABI, "\r\n") + "userid=" + tgMDID() + "\r\n";
        String withModel = AppendUtil.appendAll(new StringBuilder().append(withOs).append("Model=").append(Build.BRAND).append(" "),
                Build.MODEL, "\r\n") + "TimeZone=" + TimeZone.getDefault().getDisplayName(false, TimeZone.LONG) + " "
                + TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT) + "\r\n";
        Activity activity = MJSDK.currentActivity;
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            withModel = withModel + "Screen=" + size.x + "x" + size.y + "\r\n";
        }
        String result = withModel + "Language=" + Locale.getDefault().getDisplayLanguage() + " "
                + Locale.getDefault().getCountry() + "\r\n";
        if (MJSDK.currentActivity != null) {
            StringBuilder builder = new StringBuilder().append(result).append("memory=");
            Context applicationContext = MJSDK.currentActivity.getApplicationContext();
            long availMb;
            if (applicationContext == null) {
                availMb = 0L;
            } else {
                ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // Bytes to MB by two divisions. For example, 3,221,225,472 bytes gives 3072.
                availMb = mi.availMem / 1024L / 1024L;
            }
            result = builder.append(availMb).append("M / ").append(getTotalMemoryMb())
                    .append("M\r\n--------------------------").toString();
        }
        return result;
    }

    /**
     * Requests "/<id>/friends" for the cached user id. GraphCallbackListener handles the result.
     * Facebook off, not initialized, or no cached id sends the friends-failed callback at once.
     */
    public void gFBUGFd() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS() && !facebookUserId.isEmpty()) {
            new GraphRequest(AccessToken.getCurrentAccessToken(), AppendUtil.appendAll(LogMessageBuilder.begin("/"), facebookUserId, "/friends"),
                    null, HttpMethod.GET, new GraphCallbackListener(this)).executeAsync();
        } else {
            notifyFriendsFailed();
        }
    }

    /**
     * Hands the current activity to FriendsImageLoader when there is one, then starts loading. The
     * loader is still called when there is no activity.
     */
    public void gFbFdIg(String packageName) {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            FriendsImageLoader il = new FriendsImageLoader();
            Activity activity = MJSDK.currentActivity;
            if (activity != null) {
                il.activity = activity;
            }
            il.loadFriendsImage(packageName, true);
        }
    }

    public String gFbUId() {
        return facebookUserId;
    }

    public String gFbUNa() {
        return facebookUserName;
    }

    public String gGgUId() {
        return googleUserId;
    }

    public String gGgUNa() {
        return googleUserName;
    }

    /**
     * Returns 1 only when the stored gdprStatus is exactly 1, the value postAdvertiserConsent
     * writes for consent granted.
     */
    public int gIGROK() {
        return 1 != c_2.getSPI(getInstance().gUILFN(), "gdprStatus") ? 0 : 1;
    }

    public MediaPlayer gPr() {
        return mediaPlayer;
    }

    /**
     * Starts Play Games sign-in on the manager's activity only when it is not signed in yet and
     * its activity reference is still alive.
     */
    public void gcahLP() {
        try {
            if (MJSDK.currentActivity != null) {
                if (isGooglePlayAvailable()) {
                    PlayGameManager gm = PlayGameManager.getInstance();
                    if (!gm.signedIn && gm.activityRef.get() != null) {
                        gm.activityRef.get().runOnUiThread(new SignInRunnable(gm));
                    }
                } else {
                    LogUtil.logDebug("??????? MJSDK.currentActivity == null ????\n");
                }
            }
        } catch (Exception ex) {
            LogUtil.logError("Exception: authenticateLocalPlayer?? ");
            ex.printStackTrace();
        }
    }

    public boolean gsLdLbS() {
        return inited;
    }

    /**
     * Joins every available locale with commas. For example, en_US and fr_FR give "en_US,fr_FR".
     */
    public String gtALLua() {
        Locale[] locales = Locale.getAvailableLocales();
        String caman = "";
        for (Locale lo : locales) {
            if (!caman.isEmpty()) {
                caman = StringCodec.concat(caman, ",");
            }
            caman = LogMessageBuilder.begin(caman).append(lo.toString()).toString();
        }
        return caman;
    }

    /**
     * Available memory in MB for the current activity's context, or 0 without one.
     */
    public long gtAMy() {
        Context currentActivity = MJSDK.currentActivity;
        long availMb = 0L;
        if (currentActivity == null) {
            return 0L;
        }
        Context context = currentActivity.getApplicationContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availMb = mi.availMem / 1024L / 1024L;
        }
        return availMb;
    }

    /**
     * Same as gtAMy but for a caller-supplied context; null gives 0.
     */
    public long gtAMyC(Context context) {
        long availMb;
        if (context == null) {
            availMb = 0L;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availMb = mi.availMem / 1024L / 1024L;
        }
        return availMb;
    }

    /**
     * The system low-memory flag for the given context; null gives false.
     */
    public boolean gtILMmy(Context context) {
        boolean lowMemory;
        if (context == null) {
            lowMemory = false;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            lowMemory = mi.lowMemory;
        }
        return lowMemory;
    }

    public String gtLLua() {
        return Locale.getDefault().toString();
    }

    /**
     * The memory threshold at which the system counts as low on memory, in MB; null context gives
     * 0.
     */
    public long gtMyThld(Context context) {
        long thresholdMb;
        if (context == null) {
            thresholdMb = 0L;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            thresholdMb = mi.threshold / 1024L / 1024L;
        }
        return thresholdMb;
    }

    public long gtTMy() {
        return getTotalMemoryMb();
    }

    /**
     * Returns 1 and records the token's user id only when Facebook is enabled, initialized and a
     * token exists. It also records sign-in type 1 each time it finds a token.
     */
    public int iFAlL() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null) {
                FirebaseManager.getInstance().setSnTe(1);
                facebookUserId = token.getUserId();
                return 1;
            }
        }
        return 0;
    }

    public int iGgAlL() {
        return checkGoogleLogin();
    }

    public boolean iScLV() {
        return localVideoMode;
    }

    public void iUMLpPtr() {
        scheduleLooperLogger();
    }

    /**
     * Resets the exit and dump flags and stamps startTime. It turns analytics off when both
     * analytics ids are empty and YAM off when its key is empty. The real setup is posted as
     * initSdk, so this returns before any SDK starts.
     */
    public void ia(String appKey, String tgAppId, String tgRemoteAppId, String yamKey, String mjAppId) {
        destroyed = false;
        anrDumpDone = false;
        startTime = System.currentTimeMillis();
        if (tgAppId.isEmpty() && tgRemoteAppId.isEmpty()) {
            MJSDK.setIsUseTG(false);
        }
        if (yamKey.isEmpty()) {
            MJSDK.setIsUseYAM(false);
        }
        e_2.setMjApId(mjAppId);
        TaskScheduler.main.postDelayed(() -> initSdk(appKey, tgAppId, tgRemoteAppId, mjAppId), 0L);
    }

    /**
     * Runs on TaskScheduler.main. The steps are: native library load, looper monitors and ANR
     * watchdog, ad loader, store and singletons, native a(), first-run SDK inits, id fetches, Play
     * Games, finishInit, and the delayed ANR checks. MJSDK.setIsInit(true) comes last, so every
     * branch guarded by getIsInit runs only on the first pass.
     */
    private void initSdk(String appKey, String tgAppId, String tgRemoteAppId, String mjAppId) {
        long startTimePr = System.currentTimeMillis();
        if (!MJSDK.getIsInit()) {
            try {
                // Every native method in this class needs this library. A failed load ends the
                // process with exit code 12 instead of carrying on without it.
                NativeLoader.load(MJSDK.currentActivity.getApplicationContext(), "helloWd");
            } catch (Exception ex) {
                LogUtil.logErrorFormat("load library failed, exit process!");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(12);
            }
            e_2.fiTPE(startTimePr, "load");
        }
        if (MJSDK.getIsUseUpArF()) {
            // Each monitor is installed only once, so a second init pass does not replace a
            // printer that is already collecting.
            if (mainLooperMonitor == null) {
                mainLooperMonitor = new LooperPrinter("main");
                Looper.getMainLooper().setMessageLogging(mainLooperMonitor);
            }
            if (mjHandlerMonitor == null) {
                LooperPrinter monitor = mjHandlerMonitor = new LooperPrinter("mjhandler");
                TaskScheduler.main.setLooperMonitor(monitor);
            }
        }
        // watchThread.pending is cleared and the AnrCheckCallback attached before start, so the
        // thread never runs without its callback.
        if (MJSDK.getIsUseUpArF() && anrThread == null) {
            try {
                AnrWatchThread watchThread = new AnrWatchThread();
                anrThread = watchThread;
                watchThread.pending = null;
                watchThread.callback = new AnrCheckCallback(this);
                watchThread.start();
            } catch (Exception ex) {
            }
        }
        // Runs on every init pass, not just the first.
        AdLoader.get(MJSDK.currentActivity.getApplicationContext()).prepare().start();
        if (!MJSDK.getIsInit()) {
            KeyValueStore.getInstance().init(MJSDK.currentActivity.getApplicationContext());
        }
        long initStart = System.currentTimeMillis();
        // These getInstance calls create each singleton before native a() runs; their results are
        // not used here.
        a_2.getInstance();
        if (MJSDK.getIsAmaP() == 0) {
            BillingManager.getInstance();
        } else {
            BillingManager.onlyForLoadClass();
        }
        c_2.getInstance();
        e_2.getInstance();
        FirebaseManager.getInstance();
        u_2.getInstance();
        ar.getInstance();
        rdm.getInstance();
        a(MJSDK.currentActivity.getApplicationContext(), appKey, tgAppId, tgRemoteAppId, pendingEsc, mjAppId,
                MJSDK.getIsAmaP(), MJSDK.getIsInit());
        // a() calls back into no Java, so the init entries it is given the ids for start here on
        // the first init: ads mediation (the unit ids to pre-initialize are not known here),
        // billing, Firebase remote config and sign-in, Facebook (its app events start with
        // acFiTjAf) and the post-init task
        if (!MJSDK.getIsInit()) {
            a_2.mjitMan(a_2.getManT(), false, "");
            BillingManager.ii(appKey);
            FirebaseManager.iFiND();
            initFacebookIfUsed(false);
            iSDK();
        }
        // Runs on every pass. iOSK itself limits the id and referrer lookups to the first init.
        iOSK();
        // Cleared after native a() has received it, so the next pass does not resend it.
        pendingEsc = null;
        inited = true;
        e_2.fiTPE(initStart, "a");
        if (isGooglePlayAvailable()) {
            PlayGameManager.getInstance().attachActivity(MJSDK.currentActivity);
        }
        finishInit(tgAppId, tgRemoteAppId);
        // With the ANR-check flag on, a native check runs 10,000 ms later on TaskScheduler.get().
        // When the dump-upload flag is also on, leftover dump files upload on a background
        // executor.
        if (MJSDK.getIsOCkArWSQt()) {
            TaskScheduler.get().runDelayed(() -> nICcAWhSQi(), 10000L);
            if (MJSDK.getIsOClADpALg()) {
                TaskScheduler.get().execute(() -> uploadDumpFiles());
            }
        }
        MJSDK.setIsInit(true);
    }

    /**
     * Returns 1 for model "2014811" on any package. For one package name it also returns 1 on a
     * listed model or device or on certain model substrings, such as anything containing "moto".
     * For another it returns 1 only after a recorded ANR and when native iAnGp accepts the
     * lower-cased model. Otherwise it returns 0.
     */
    public int isTestTmp() {
        String model = Build.MODEL;
        if (model.contentEquals("2014811")) {
            return 1;
        }
        if (c_2.gPN().contentEquals("com.onet.number.free.puzzle.matchten")) {
            List<String> models = Arrays.asList(new String[]{"2014811", "ASUS_Z00U_1", "cv109", "channel", "1904", "ocean_t",
                    "mcv3", "harpia_t", "pettyl", "mmh6lm", "1820", "j4corelte", "malta", "dandelion", "ASUS_Z00U_1",
                    "j2corelte", "pettyl", "j4corelte", "CPH1803", "j5lte", "1724", "OP486C", "cv109",
                    "ML_WI2A_M7_3G_A10", "RMX2185", "j5lte", "cv109", "ASUS_Z00U_1", "j7elte", "j2corelte", "mcv3",
                    "panell_dt", "grandppltedtv", "fortunave3g", "CPH1605", "mlv5", "A1601", "kminilte", "Multilaser_E",
                    "Pixi4-5", "ellis", "malta", "Apollo_8_4G_TMO", "Y1000", "RCT6303W87DK", "gtasliteltevzw", "bali",
                    "ali", "albus", "j2corelte", "trltecan", "Y1000", "acer_asgard", "HWKSA-M", "Apollo_8_4G_TMO",
                    "gta2swifi", "a13x", "gtasliteltevzw", "gtelwifiue", "j2corelte", "malta", "albus",
                    "Apollo_8_4G_TMO", "gtasliteltevzw", "aljeter", "ali", "hannah", "mmh6lm", "K87", "Lenovo K12",
                    "Moto Z (2) Play", "moto e(6i)", "moto e6s", "moto e\u2076\u02e2", "moto e6 play", "Moto G(4) Plus",
                    "Moto E (5)", "Galaxy J4+", "moto e(5) plus", "OBASMART 3", "moto g(6) plus", "moto g(9)",
                    "moto g(6)", "Lenovo K13"});
            if (models.contains(model) || models.contains(Build.DEVICE) || model.toLowerCase().contains("moto")
                    || model.toLowerCase().contains("kodak") || model.toLowerCase().contains("redmi")
                    || model.toLowerCase().contains("sm-j710") || model.toLowerCase().contains("sm-a022")
                    || model.toLowerCase().contains("sm-a205") || model.toLowerCase().contains("sm-g532")) {
                return 1;
            }
        } else if (c_2.gPN().contentEquals("water.sort.free.puzzle.game.relax")
                && c_2.getSPI("userinfo_local", "happenedANR") > 0 && iAnGp(model.toLowerCase())) {
            return 1;
        }
        return 0;
    }

    /**
     * Creates a looping MediaPlayer fed from an asset file descriptor and prepares it
     * asynchronously. PlayerPreparedListener is told when it is ready. Any error during setup is
     * printed and leaves mediaPlayer holding the unprepared player.
     */
    public void itLlV(String path, int videoWidth, int videoHeight) {
        if (MJSDK.currentActivity != null) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            (mediaPlayer = new MediaPlayer()).setLooping(true);
            // The asset descriptor is closed when the try ends; setDataSource has been given the
            // descriptor with its offset and length before that.
            try (AssetFileDescriptor afd = MJSDK.currentActivity.getApplicationContext().getAssets().openFd(path)) {
                FacebookVideoBridge.MediaPlayerSetDataSource(mediaPlayer, afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-attachment form of mailWithMultiAttach. An attachment is added only when the path
     * names an existing regular file.
     */
    public void mlWA(String emailaddr, String subject, String mailbody, String attach) {
        try {
            if (MJSDK.currentActivity != null) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailaddr});
                i.putExtra(Intent.EXTRA_TEXT, mailbody);
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                if (!attach.isEmpty()) {
                    File attachmentFile = new File(attach);
                    if (attachmentFile.exists() && attachmentFile.isFile()) {
                        i.putExtra(Intent.EXTRA_STREAM,
                                Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(attachmentFile)
                                : FileProvider.getUriForFile(MJSDK.currentActivity.getApplicationContext(),
                                MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", attachmentFile));
                    }
                }
                i.setType("text/xml");
                i.setType("message/rfc822");
                safeStartActivity(MJSDK.currentActivity, Intent.createChooser(i, "Choose Email Client"));
            }
        } catch (Exception ex) {
        }
    }

    public void mlWMA(String emailaddr, String subject, String mailbody, String[] attachments) {
        mailWithMultiAttach(emailaddr, subject, mailbody, attachments);
    }

    /**
     * Passes the request code and data to PlayGameManager; the response code is not forwarded.
     */
    public void oGCAR(int request, int response, Intent data) {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance().onActivityResult(request, data);
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: onGameCenterActivityResult?? ");
            ex.printStackTrace();
        }
    }

    /**
     * These lifecycle hooks only make sure the PlayGameManager singleton exists when Play services
     * are available.
     */
    public void oGCRs() {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance();
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: onGameCenterResume?? ");
            ex.printStackTrace();
        }
    }

    public void oGCSa() {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance();
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: onGameCenterStart?? ");
            ex.printStackTrace();
        }
    }

    public void oGCSp() {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance();
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: onGameCenterStop?? ");
            ex.printStackTrace();
        }
    }

    /**
     * First lets Facebook's CallbackManager see every result. It then handles request 103, an
     * album pick that goes on to cropImage; 104, the crop result, copied into the external cache
     * and reported; and 106, Google sign-in. Any exception, such as null data from a cancelled
     * pick, is logged and nothing is reported.
     */
    public void oMJAR(int requestCode, int resultCode, Intent data) {
        try {
            if (MJSDK.getIsUseF()) {
                CallbackManager fbcallbackmg = facebookCallbackManager;
                if (fbcallbackmg != null) {
                    fbcallbackmg.onActivityResult(requestCode, resultCode, data);
                }
            }
            switch (requestCode) {
                case 103:
                    cropImage(data.getData());
                    break;
                case 104:
                    File f = new File(cropImagePath);
                    if (f.exists() && f.isFile()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
                        // Dividing by 1 keeps the original size, so this makes a full-size copy.
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 1,
                                bitmap.getHeight() / 1, true);
                        if (MJSDK.currentActivity != null) {
                            File file = new File(MJSDK.currentActivity.getApplicationContext().getExternalCacheDir(),
                                    "mycrop_image.png");
                            OutputStream outputStream = FacebookFilesBridge.fileOutputStreamCtor(file);
                            scaled.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            // The game receives the path of the cache copy, not the crop output
                            // file.
                            notifySelectAlbumSuccess(file.getAbsolutePath());
                        }
                    }
                    break;
                case 106:
                    handleGoogleSignInResult(data);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: onAdpluginActivityResult?? ");
            ex.printStackTrace();
        }
    }

    /**
     * On 101 granted, replays the pending share with its image. On 101 denied, shows a rationale
     * dialog when Android allows one; otherwise it replays the share with an empty image path,
     * which turns it into a text-only share. Each replay resets pendingShareType to 0.
     */
    public void oMJRPR(int requestCode, String[] permissions, int[] grantResults) {
        // 102 is sctFAm's request: with the permission granted, the album pick goes on
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sctFAm();
        }
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int shareType = pendingShareType;
                if (1 == shareType) {
                    shareWithStoreLinkAndImage(pendingShareText, pendingSharePath, pendingShareAppId, pendingShareImageName);
                    pendingShareType = 0;
                } else if (2 == shareType) {
                    shareTextWithImage(pendingShareText, pendingSharePath, pendingShareAppId, pendingShareImageName);
                    pendingShareType = 0;
                }
            } else {
                Activity activity = MJSDK.currentActivity;
                if (activity != null) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.storage_permissions_remind)
                                .setPositiveButton("OK", new StoragePermissionDialogListener())
                                .setNegativeButton("Cancel", new ModeDialogClickListener(this)).create().show();
                    } else {
                        int shareType = pendingShareType;
                        if (1 == shareType) {
                            shareWithStoreLinkAndImage(pendingShareText, "", pendingShareAppId, pendingShareImageName);
                            pendingShareType = 0;
                        } else if (2 == shareType) {
                            shareTextWithImage(pendingShareText, "", pendingShareAppId, pendingShareImageName);
                            pendingShareType = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles only browsable VIEW intents. Their URL goes both to the game callback and to native
     * once init has finished. Other intents are ignored.
     */
    public void oNIt(Intent intent) {
        if (intent != null && intent.hasCategory(Intent.CATEGORY_BROWSABLE)
                && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String url = intent.getData().toString();
            notifyNewIntent(url);
            notifyPendingDeeplink(url);
        }
    }

    /**
     * Ends pyShe's loop, drops the watchdog reference, and detaches and stops both installed
     * looper monitors. The UnityMain monitor from scheduleLooperLogger is left alone.
     */
    public void onAppExit() {
        destroyed = true;
        anrThread = null;
        Looper.getMainLooper().setMessageLogging(null);
        LooperPrinter mainMonitor = mainLooperMonitor;
        if (mainMonitor != null) {
            mainMonitor.quit = true;
        }
        mainLooperMonitor = null;
        TaskScheduler.main.setLooperMonitor(null);
        LooperPrinter handlerMonitor = mjHandlerMonitor;
        if (handlerMonitor != null) {
            handlerMonitor.quit = true;
        }
        mjHandlerMonitor = null;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Stamps resumeTime and reconnects Tenjin unless a_2's flag is set. It then clears that flag,
     * so it covers just one resume.
     */
    public void onResume() {
        paused = false;
        resumeTime = System.currentTimeMillis();
        if (!a_2.getInstance().getSwFSe()) {
            reconnectTenjin();
        }
        a_2.getInstance().setSwFSe(false);
    }

    /**
     * Deletes an existing target first and then renames. It returns 1 only when the source is a
     * regular file and the rename succeeds.
     */
    public int reF(String src, String dst) {
        try {
            File file = new File(src);
            File target = new File(dst);
            if (file.isFile() && file.exists()) {
                if (target.exists()) {
                    target.delete();
                }
                return file.renameTo(target) ? 1 : 0;
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    public void rfNTm() {
        flagReset = true;
    }

    /**
     * The request runs on UrlPingThread, so the caller does not block.
     */
    public void rqImU(String url) {
        new UrlPingThread(url).start();
    }

    /**
     * Starts a publish-permission login. GraphLoginCallback gets the result through oMJAR.
     */
    public void rqPshPs() {
        if (MJSDK.getIsUseF() && e_2.getIsFIS() && MJSDK.currentActivity != null) {
            LoginManager.getInstance().logInWithPublishPermissions(MJSDK.currentActivity, Arrays.asList(new String[]{"publish_actions"}));
            LoginManager.getInstance().registerCallback(facebookCallbackManager, new GraphLoginCallback(this));
        }
    }

    /**
     * Unlocks the achievement on the Play Games manager's activity UI thread, only while that
     * activity reference is alive.
     */
    public void rtAm(String iid) {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager gm = PlayGameManager.getInstance();
                if (gm.activityRef.get() != null) {
                    gm.activityRef.get().runOnUiThread(new UnlockAchievementTask(gm, iid));
                }
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: reportAchievement?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Same as rtAm but adds inc steps through IncrementAchievementTask.
     */
    public void rtAmI(String iid, int inc) {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager gm = PlayGameManager.getInstance();
                if (gm.activityRef.get() != null) {
                    gm.activityRef.get().runOnUiThread(new IncrementAchievementTask(inc, gm, iid));
                }
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: reportAchievementIncrement?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Reads the IAB TCF consent string from default shared preferences and pushes the choice to
     * each ad network in its own try, so one failing network does not stop the rest. When
     * gdprEnabled is false, only Inneractive's setGdprConsent(false) runs. Networks that take the
     * TCF string get it only when it is non-blank.
     */
    public void sAdnGRRt(boolean gdprEnabled) {
        Context currentActivity = MJSDK.currentActivity;
        String consentStr;
        if (currentActivity != null) {
            consentStr = PreferenceManager.getDefaultSharedPreferences(currentActivity.getApplicationContext())
                    .getString("IABTCF_TCString", "");
        } else {
            consentStr = "";
        }
        if (gdprEnabled) {
            try {
                JSONObject consentObject = new JSONObject();
                consentObject.put("gdpr", "1");
                consentObject.put("gdpr_consent_available", true);
                if (!StringUtils.isBlank(consentStr)) {
                    consentObject.put("gdpr_consent", consentStr);
                }
                InMobiSdk.updateGDPRConsent(consentObject);
            } catch (Exception e) {
            }
        }
        try {
            InneractiveAdManager.setGdprConsent(gdprEnabled);
            if (!StringUtils.isBlank(consentStr)) {
                InneractiveAdManager.setGdprConsentString(consentStr);
            }
        } catch (Exception e) {
        }
        if (gdprEnabled) {
            try {
                HyBid.getUserDataManager().grantConsent();
                if (!StringUtils.isBlank(consentStr)) {
                    HyBid.getUserDataManager().setIABGDPRConsentString(consentStr);
                } else {
                    // Without a TCF string, HyBid is given "1" as its consent string.
                    HyBid.getUserDataManager().setIABGDPRConsentString("1");
                }
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                // The Amazon CMP flavor follows the mediation type from a_2; explicit consent is
                // set only when no TCF string is present.
                if (1 == a_2.getManT()) {
                    AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.MOPUB_CMP);
                } else {
                    AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.GOOGLE_CMP);
                }
                if (StringUtils.isBlank(consentStr)) {
                    AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
                }
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(MJSDK.currentActivity.getApplicationContext(), 1);
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                BidMachine.setSubjectToGDPR(Boolean.TRUE);
                if (!StringUtils.isBlank(consentStr)) {
                    BidMachine.setConsentConfig(true, consentStr);
                }
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                OpenWrapSDK.setGDPREnabled(true);
                if (!StringUtils.isBlank(consentStr)) {
                    OpenWrapSDK.setGDPRConsent(consentStr);
                }
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "");
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                RenlaRix.setPrivacyPreferences(new RenlaRixPrivacyPreferences.Builder().setIabConsentString(consentStr)
                        .build());
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                BigoAdSdk.setUserConsent(MJSDK.currentActivity.getApplicationContext(), ConsentOptions.GDPR, true);
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                AppLovinPrivacySettings.setHasUserConsent(true, MJSDK.currentActivity.getApplicationContext());
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                GDPR gdpr = new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL);
                Chartboost.addDataUseConsent(MJSDK.currentActivity.getApplicationContext(), gdpr);
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                InneractiveAdManager.setGdprConsent(true);
                if (!StringUtils.isBlank(consentStr)) {
                    InneractiveAdManager.setGdprConsentString(consentStr);
                }
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                JSONObject consentObject = new JSONObject();
                try {
                    consentObject.put("gdpr_consent_available", true);
                    consentObject.put("gdpr", "1");
                    if (!StringUtils.isBlank(consentStr)) {
                        consentObject.put("gdpr_consent", consentStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                InMobiConsent.updateGDPRConsent(consentObject);
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                IronSource.setConsent(true);
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                TJPrivacyPolicy privacyPolicy = Tapjoy.getPrivacyPolicy();
                privacyPolicy.setSubjectToGDPR(true);
                privacyPolicy.setUserConsent("1");
            } catch (Exception e) {
            }
        }
        if (gdprEnabled) {
            try {
                MetaData gdprMetaData = new MetaData(MJSDK.currentActivity.getApplicationContext());
                gdprMetaData.set("gdpr.consent", Boolean.TRUE);
                gdprMetaData.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns an int result into a Boolean, 0 meaning refused, and forwards it only when the GDPR
     * dialog flag is on.
     */
    public void sGRRlt(int result) {
        if (MJSDK.getIsUseOGRDg()) {
            postAdvertiserConsent(result == 0 ? Boolean.FALSE : Boolean.TRUE);
        }
    }

    /**
     * Copies the image at path into the gallery as "<millis>.png". On API 29+ it goes through
     * MediaStore. Below that it writes into DCIM/Camera and inserts a media row pointing at the
     * file. A missing or non-file path does nothing.
     */
    public void sIgTPhAm(String path) {
        if (MJSDK.currentActivity != null) {
            File imageFile = new File(path);
            if (imageFile.exists() && imageFile.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                String imageName = System.currentTimeMillis() + ".png";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        saveBitmapToMediaStore(bitmap, imageName, Bitmap.CompressFormat.PNG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File picFile = new File(dir, imageName);
                try {
                    FileOutputStream fileOutputStream = FacebookFilesBridge.fileOutputStreamCtor(picFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                String picPath = picFile.getAbsolutePath();
                Context context = MJSDK.currentActivity.getApplicationContext();
                ContentValues values = new ContentValues();
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                values.put("mime_type", "image/png");
                values.put("_data", picPath);
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    public void sPrN() {
        mediaPlayer = null;
    }

    /**
     * Passes packageName to c_2.MJOpSo; mesStr is not used.
     */
    public void sRaAp(String packageName, String mesStr) {
        try {
            c_2.MJOpSo(packageName);
        } catch (Exception e) {
            LogUtil.logDebug("Exception: showRateApp?? ");
            e.printStackTrace();
        }
    }

    public void sRaApN() {
        requestInAppReview();
    }

    public void saA(String shareText, String imgPath, String appId, String imageName) {
        shareWithStoreLinkAndImage(shareText, imgPath, appId, imageName);
    }

    public void saAAU(String shareText, String imgPath, String appId, String imageName) {
        shareTextWithImage(shareText, imgPath, appId, imageName);
    }

    /**
     * The three named shares try the first share target whose package or activity name contains
     * the given word, and fall back to a general share when none matches.
     */
    public void saAF(String shareText, String imgPath, String appId, String imageName) {
        shareToAppsContaining("Facebook", shareText, imgPath, appId, imageName);
    }

    public void saAI(String shareText, String imgPath, String appId, String imageName) {
        shareToAppsContaining("Instagram", shareText, imgPath, appId, imageName);
    }

    public void saAT(String shareText, String imgPath, String appId, String imageName) {
        shareToAppsContaining("Twitter", shareText, imgPath, appId, imageName);
    }

    /**
     * Posts the score submission to TaskScheduler.main, only while the Play Games activity
     * reference is alive.
     */
    public void sbScTC(int score, String cat) {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager gm = PlayGameManager.getInstance();
                if (gm.activityRef.get() != null) {
                    TaskScheduler.main.postDelayed(new SubmitScoreTask(score, gm, cat), 0L);
                }
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: submitScoreToCatagory?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Without storage write permission it asks under request 102, and oMJRPR calls this again once
     * granted. With permission it opens an image picker under request 103.
     */
    public void sctFAm() {
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity != null) {
            if (ContextCompat.checkSelfPermission(currentActivity.getApplicationContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(MJSDK.currentActivity,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            } else {
                try {
                    if (MJSDK.currentActivity != null) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        safeStartActivityForResult(MJSDK.currentActivity, intent, 103);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Builds a mailto URI with each part URI-encoded and opens it. If that throws, it falls back
     * to a SENDTO chooser whose selector is the same mailto URI. title is not used.
     */
    public void sdMaU(String email, String title, String subject, String body) {
        Activity activity = MJSDK.currentActivity;
        if (activity != null) {
            try {
                String uriString = "mailto:" + Uri.encode(email) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uriString));
                safeStartActivity(activity, intent);
            } catch (Exception e) {
                try {
                    Intent uriIntent = new Intent(Intent.ACTION_SENDTO);
                    uriIntent.setData(Uri.parse("mailto:" + Uri.encode(email) + "?subject=" + Uri.encode(subject) + "&body="
                            + Uri.encode(body)));
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, body);
                    intent.setSelector(uriIntent);
                    safeStartActivity(activity, Intent.createChooser(intent, "Send email"));
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the anrChecked count and resets it to 0 in one call. It logs an exit event when the
     * count was positive, and returns the old value.
     */
    public int sdShArDg() {
        int anrMatrix = c_2.getSPI("userinfo_local", "anrChecked");
        c_2.setSPI("userinfo_local", "anrChecked", 0);
        if (anrMatrix > 0) {
            MJSDK.TGE("tga_ANR_check_exit", "");
        }
        return anrMatrix;
    }

    public void shAm() {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance().showAchievements();
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: showAchievements?? ");
            ex.printStackTrace();
        }
    }

    public void shGC() {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance().showLeaderboards();
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: showGameCenter?? ");
            ex.printStackTrace();
        }
    }

    /**
     * cat is not used; the same leaderboard screen opens as in shGC.
     */
    public void shLb(String cat) {
        try {
            if (isGooglePlayAvailable()) {
                PlayGameManager.getInstance().showLeaderboards();
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: showLeaderboard?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Starts VideoActivity for local playback only when localVideoMode is on. The stored size goes
     * along as extras.
     */
    public void swLV() {
        try {
            if (localVideoMode && MJSDK.currentActivity != null) {
                Intent intent = new Intent(MJSDK.currentActivity.getApplicationContext(), VideoActivity.class);
                intent.putExtra("LocalVideo", true);
                intent.putExtra("videowidth", videoWidth);
                intent.putExtra("videoheight", videoHeight);
                safeStartActivity(MJSDK.currentActivity, intent);
            }
        } catch (Exception ex) {
        }
    }

    public static void requestMeFrom(h_2 gate) {
        if (MJSDK.getIsUseF() && e_2.getIsFIS()) {
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new MeRequestCallback(gate)).executeAsync();
        }
    }

    public static void friendsLoadedFrom(h_2 gate, String friendsList) {
        notifyFriendsSuccess(friendsList);
    }

    /**
     * Prefers the name WfApp tracks. Otherwise it reads ActivityThread's records by reflection and
     * returns the local class name of the first unpaused activity. It returns "" when neither
     * finds one.
     */
    public static String getAppTopActivityName() {
        Activity activity = MJSDK.currentActivity;
        if (activity == null) {
            return "";
        }
        Application application = activity.getApplication();
        if (application instanceof WfApp) {
            String name = ((WfApp) application).getTopActivityName();
            if (!StringUtils.isBlank(name)) {
                return name;
            }
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object activityRecord : ((ArrayMap<?, ?>) activitiesField.get(activityThread)).values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                Field activityField = activityRecordClass.getDeclaredField("activity");
                pausedField.setAccessible(true);
                activityField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    return ((Activity) activityField.get(activityRecord)).getLocalClassName();
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Reads total CPU ticks from /proc/stat's first line and this process's ticks from its own
     * stat file. It returns their ratio as a percent. The "cpu" label is followed by two spaces,
     * so token 1 is empty and tokens 2–8 are the user through softirq counters. Tokens 13 and 14
     * of the process line are utime and stime. With 500 process ticks out of 100,000 the result is
     * 0.5.
     */
    public static double gtApCRa() {
        System.currentTimeMillis();
        long cpuTotal;
        RandomAccessFile cpuRandomAccess = null;
        try {
            cpuRandomAccess = new RandomAccessFile("/proc/stat", "r");
            String[] cpuTime = cpuRandomAccess.readLine().split(" ");
            cpuTotal = Long.parseLong(cpuTime[2]) + Long.parseLong(cpuTime[3]) + Long.parseLong(cpuTime[4])
                    + Long.parseLong(cpuTime[5]) + Long.parseLong(cpuTime[6]) + Long.parseLong(cpuTime[7])
                    + Long.parseLong(cpuTime[8]);
        } catch (Exception ex) {
            cpuTotal = 0L;
        } finally {
            if (cpuRandomAccess != null) {
                try {
                    cpuRandomAccess.close();
                } catch (Exception e) {
                }
            }
        }
        long appTotal;
        RandomAccessFile procRandomAccess = null;
        try {
            procRandomAccess = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            String[] pidTime = procRandomAccess.readLine().split(" ");
            appTotal = Long.parseLong(pidTime[13]) + Long.parseLong(pidTime[14]);
        } catch (Exception ex) {
            appTotal = 0L;
        } finally {
            if (procRandomAccess != null) {
                try {
                    procRandomAccess.close();
                } catch (Exception e) {
                }
            }
        }
        // A failed read of /proc/stat leaves the total at 0; the check returns 0.0 instead of
        // dividing by zero.
        return 0L != cpuTotal ? (double) appTotal / cpuTotal * 100.0 : 0.0;
    }

    /**
     * Builds the client on first call from the platform's default trust managers. It allows TLS
     * 1.0 through 1.3 plus cleartext, with 60 s read, write and connect timeouts. Failure leaves
     * the field null, so callers must handle null and a later call tries again.
     */
    @Nullable
    public final OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        if (client != null) {
            return client;
        }
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] managers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, managers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectionSpecs(Util.immutableList(new ConnectionSpec[]{new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).build(),
                    ConnectionSpec.CLEARTEXT}));
            TimeUnit unit = TimeUnit.SECONDS;
            okHttpClient = builder.readTimeout(60L, unit).writeTimeout(60L, unit).connectTimeout(60L, unit)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) managers[0])
                    .build();
        } catch (Exception e) {
        }
        return okHttpClient;
    }

    /**
     * Appends "mjanrtmp/" to the files directory with exactly one slash between them, and creates
     * the directory if needed. For example, "/data/x/files" gives "/data/x/files/mjanrtmp/". With
     * no activity the base is empty and the result is "/mjanrtmp/".
     */
    public static String getAnrDumpDir() {
        String filesDir = getInstance().GInPth();
        String dumpDir;
        if (!filesDir.endsWith("/")) {
            dumpDir = StringCodec.concat(filesDir, "/mjanrtmp/");
        } else {
            dumpDir = StringCodec.concat(filesDir, "mjanrtmp/");
        }
        try {
            File file = new File(dumpDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
        }
        return dumpDir;
    }

    /**
     * Requires Tenjin on and init finished. It polls ckNITjAf every 2,000 ms while it returns 0,
     * and reconnects through reflection on 1. A failed reconnect ends the process, like
     * initTenjin.
     */
    public final void reconnectTenjin() {
        if (MJSDK.getIsUseT() && gsLdLbS()) {
            int state = ckNITjAf();
            if (state == 0) {
                TaskScheduler.main.postDelayed(() -> reconnectTenjin(), 2000L);
            } else if (1 == state) {
                TaskScheduler.dispatch(() -> {
                    Context currentActivity = MJSDK.currentActivity;
                    if (currentActivity == null) {
                        return;
                    }
                    try {
                        Object tenjinInstance = TenjinSDK.class.getMethod("getInstance", Context.class, String.class)
                                .invoke(TenjinSDK.class, currentActivity.getApplicationContext(),
                                e_2.getInstance().getTjAK());
                        TenjinSDK.class.getMethod("connect").invoke(tenjinInstance);
                        LogUtil.logDebugFormat("t re connect");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.logErrorFormat("*****connect tenjin error*****");
                        LogUtil.logErrorFormat(LogMessageBuilder.begin("connect tenjin error:").append(ex.getMessage()).toString());
                        LogUtil.logErrorFormat("*****connect tenjin error*****");
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, 0L);
            }
        }
    }

    public static void resetRetryCounter(h_2 gate) {
        gate.retryCounter = 0;
    }

    public static boolean isDestroyed(h_2 gate) {
        return gate.destroyed;
    }

    public static void setFacebookUserName(h_2 gate, String name) {
        gate.facebookUserName = name;
    }

    public static OkHttpClient okHttpClientOf(h_2 gate) {
        return gate.getOkHttpClient();
    }

    public static void friendsFailedFrom(h_2 gate) {
        notifyFriendsFailed();
    }

    /**
     * Turns a millisecond total into seconds, truncating: 1,999 becomes 1.
     */
    public static void divideUptimeTotal(h_2 gate) {
        gate.uptimeTotal /= 1000L;
    }

    public static int getRetryCounter(h_2 gate) {
        return gate.retryCounter;
    }

    public static void incrementRetryCounter(h_2 gate) {
        gate.retryCounter++;
    }

    public static boolean isFlagReset(h_2 gate) {
        return gate.flagReset;
    }

    /**
     * Adds one 10 s step per call.
     */
    public static void addSessionSeconds(h_2 gate) {
        gate.sessionSeconds += 10L;
    }

    /**
     * The path given is the cache copy written in oMJAR's request 104 branch.
     */
    public static void notifySelectAlbumSuccess(String imgPath) {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeSelectAlbumSuccess(imgPath);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onSelectAlbumSuccessListener(imgPath);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "selectAlbumSuccessCallback");
        }, 0L);
    }

    /**
     * Polls every 1,000 ms until KeyValueStore is ready, then posts native sTGUIA with the value.
     * It keeps polling as long as the store is not ready.
     */
    public final void submitTgUia(String value) {
        if (KeyValueStore.getInstance().ready) {
            TaskScheduler.main.postDelayed(() -> sTGUIA(value), 0L);
        } else {
            TaskScheduler.main.postDelayed(() -> submitTgUia(value), 1000L);
        }
    }

    public static void setInstallReferrer(h_2 gate, String url) {
        gate.installReferrer = url;
    }

    public static void loginSucceededFrom(h_2 gate) {
        notifyFacebookLoginSuccess();
    }

    /**
     * Parses the first line of /proc/meminfo, for example "MemTotal:  3923456 kB". It takes the
     * text between ':' and 'k', trims it, and divides by 1024, giving 3831 MB.
     */
    public static long getTotalMemoryMb() {
        String firstLine = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String line = reader.readLine();
            if (line != null) {
                firstLine = line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Long.parseLong(firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim()) / 1024L;
    }

    public static void setUptimeTotal(h_2 gate, long value) {
        gate.uptimeTotal = value;
    }

    public static void setSessionSeconds(h_2 gate, long value) {
        gate.sessionSeconds = value;
    }

    /**
     * Collects device, memory and up to 2,000 characters of the main thread's stack. It adds each
     * monitor's delta and the main monitor's recent records and current message, each also capped
     * at 2,000 characters. Then come timing, foreground state, top activity, low-memory flag and a
     * main-looper dump. A failure in the first section returns "".
     */
    public static String buildAnrReport(LooperPrinter mainMonitor, LooperPrinter handlerMonitor, LooperPrinter unityMonitor) {
        AdInfoBuilder report = new AdInfoBuilder();
        try {
            report.map.put("dv", Build.MODEL);
            report.map.put("osv", Build.VERSION.RELEASE);
            report.map.put("ct", c_2.getLC());
            report.map.put("am", MJSDK.gtAMy());
            report.map.put("tm", MJSDK.gtTMy());
            String mainStack = gtMnTSkTa();
            if (mainStack.length() > 2000) {
                report.map.put("stack", mainStack.substring(0, 2000));
            } else {
                report.map.put("stack", mainStack);
            }
            report.map.put("maindelta", mainMonitor != null ? mainMonitor.delta : 0L);
            report.map.put("mdelta", handlerMonitor != null ? handlerMonitor.delta : 0L);
            report.map.put("umdelta", unityMonitor != null ? unityMonitor.delta : 0L);
            if (mainMonitor != null) {
                try {
                    short recordIndex = 0;
                    // recordIndex is a short counting from 0, so the records become record0,
                    // record1 and so on in list order.
                    for (AdInfoBuilder record : mainMonitor.records) {
                        String recordText = record.build();
                        if (recordText.length() > 2000) {
                            report.map.put("record" + recordIndex, recordText.substring(0, 2000));
                        } else {
                            report.map.put("record" + recordIndex, recordText);
                        }
                        recordIndex++;
                    }
                    String message = mainMonitor.currentMessage();
                    int length = message.length();
                    try {
                        if (length > 2000) {
                            report.map.put("mainmsg", message.substring(0, 2000));
                        } else {
                            report.map.put("mainmsg", message);
                        }
                        // How long the current main-looper message has been running, as uptime now
                        // minus the monitor's start uptime.
                        report.map.put("mainwhen", SystemClock.uptimeMillis() - mainMonitor.startUptime);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return "";
        }
        try {
            report.map.put("type", "watchDog");
            report.map.put("sec", getInstance().gAEScFS());
            report.map.put("rsec", getInstance().gAEScFRe());
            report.map.put("ms", System.currentTimeMillis());
            report.map.put("isforegroundmx", isAppInForeground());
            try {
                Activity activity = MJSDK.currentActivity;
                if (activity != null) {
                    report.map.put("ac", getAppTopActivityName());
                    Application application = activity.getApplication();
                    if (application instanceof WfApp) {
                        report.map.put("isforeground", ((WfApp) application).isAppForeground());
                    }
                    report.map.put("islowmemory", getInstance().gtILMmy(activity.getApplicationContext()));
                    StringPrinter printer = new StringPrinter();
                    Looper.getMainLooper().dump(printer, "mjdump");
                    String dump = printer.builder.toString();
                    LogUtil.logTestFormat("anrcheck dump", dump.length(), dump);
                    // the dump is split into at most 10 parts of 2000 chars
                    int index = 0;
                    while (index < 10) {
                        // Example: a 4,500-character dump gives maindump0 with characters 0–2000,
                        // maindump1 with 2000–4000 and maindump2 with the last 500. A dump over
                        // 20,000 characters stops after maindump9 and drops the rest.
                        int end = (index + 1) * 2000;
                        if (dump.length() > end) {
                            report.map.put("maindump" + index, dump.substring(index * 2000, end));
                            index++;
                            continue;
                        }
                        report.map.put("maindump" + index, dump.substring(index * 2000));
                        break;
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            return "";
        }
        try {
            return report.build();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reads the "pg_n" string from the launching intent's "params_l" bundle and hands it to native
     * on TaskScheduler.main. Launches without that bundle report nothing.
     */
    public static void reportLaunch() {
        if (MJSDK.currentActivity == null) {
            return;
        }
        TaskScheduler.main.postDelayed(() -> {
            try {
                Intent intent = MJSDK.currentActivity.getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getBundleExtra("params_l");
                    if (bundle != null) {
                        nSLE(bundle.getString("pg_n"));
                    }
                }
            } catch (Exception ex) {
            }
        }, 0L);
    }

    /**
     * For a launch carrying a "params_notify" bundle, logs the minute of the day when analytics
     * allows. For example, 14:35 gives 14 × 60 + 35 = 875.
     */
    public static void reportNotifyLaunch() {
        if (MJSDK.currentActivity == null) {
            return;
        }
        TaskScheduler.main.postDelayed(() -> {
            try {
                Intent intent = MJSDK.currentActivity.getIntent();
                if (intent != null && intent.getBundleExtra("params_notify") != null) {
                    Calendar calendar = Calendar.getInstance();
                    long totalM = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    if (MJSDK.getIsUseTG() && e_2.iTGESVD()) {
                        JSONObject properties = new JSONObject();
                        properties.put("message_login", totalM);
                        MJSDK.TGE("gga_message", properties.toString());
                    }
                }
            } catch (Exception ex) {
            }
        }, 0L);
    }

    public static void divideSessionSeconds(h_2 gate) {
        gate.sessionSeconds /= 1000L;
    }

    /**
     * Same dispatch pattern; tjDpCak calls it with the Tenjin deeplink.
     */
    public static void notifyTenjinDeeplink(String deeplink) {
        TaskScheduler.main.postDelayed(() -> {
            long startTimePr = System.currentTimeMillis();
            int callType = MJSDK.callType;
            if (callType == 2) {
                CallBackInterfaceForCocos.nativeTenjinDeeplink(deeplink);
            } else if (callType == 3) {
                CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                if (callbackUnity != null) {
                    callbackUnity.onTenjinDeepLinkListener(deeplink);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
            e_2.tgFiTCBPE(startTimePr, "tenjinDeeplinkCallback");
        }, 0L);
    }

    /**
     * Accepts only lines of the form "0-N" and returns N + 1, so "0-7" gives 8. A single-core "0",
     * an unreadable file or anything else gives 0, which makes gtNOCes try its next source.
     */
    public static int readCpuCountFile(String path) {
        InputStream stream = null;
        try {
            stream = FacebookFilesBridge.fileInputStreamCtor(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line = reader.readLine();
            reader.close();
            if (line == null || !line.matches("0-[\\d]+$")) {
                return 0;
            }
            return Integer.parseInt(line.substring(2)) + 1;
        } catch (IOException e) {
            return 0;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Ignores blank links. Until init finishes it re-posts itself every 1,000 ms; after that it
     * hands the link to native nRiOnDk.
     */
    public final void notifyPendingDeeplink(String deeplink) {
        if (StringUtils.isBlank(deeplink)) {
            return;
        }
        if (getInstance().gsLdLbS()) {
            TaskScheduler.main.postDelayed(() -> nRiOnDk(deeplink), 0L);
        } else {
            TaskScheduler.main.postDelayed(() -> notifyPendingDeeplink(deeplink), 1000L);
        }
    }

    /**
     * Shares text alone, or text plus the image at imgPath when it is an existing file. Below API
     * 29 the image is written under external storage "/screenshoot/" and shared by file or
     * FileProvider Uri; from 29 on it goes through MediaStore. If anything throws, the request is
     * saved as pending type 2 for oMJRPR to replay.
     */
    public final void shareTextWithImage(String shareText, String imgPath, String appId, String imageName) {
        if (MJSDK.currentActivity == null) {
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (imgPath != null && !imgPath.equals("")) {
                File imageFile = new File(imgPath);
                if (imageFile.exists() && imageFile.isFile()) {
                    Bitmap originalBitmap = BitmapFactory.decodeFile(imgPath);
                    // Dividing by 1 keeps full size, so this only makes a copy.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth() / 1,
                            originalBitmap.getHeight() / 1, true);
                    String shareImgName = imageName + ".png";
                    int sdkVersion = Build.VERSION.SDK_INT;
                    Uri uri;
                    if (sdkVersion < 29) {
                        File sdCardDirectory = Environment.getExternalStorageDirectory();
                        File folder = new File(sdCardDirectory.getAbsolutePath() + "/screenshoot/");
                        folder.mkdirs();
                        File savedImageFile = new File(folder, shareImgName);
                        OutputStream outputStream = FacebookFilesBridge.fileOutputStreamCtor(savedImageFile);
                        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        uri = sdkVersion < 24 ? Uri.fromFile(savedImageFile)
                                : FileProvider.getUriForFile(MJSDK.currentActivity.getApplicationContext(),
                                MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", savedImageFile);
                    } else {
                        uri = saveBitmapToMediaStore(resizedBitmap, shareImgName, Bitmap.CompressFormat.PNG);
                    }
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } else {
                shareIntent.setType("text/plain");
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(MJSDK.currentActivity, Intent.createChooser(shareIntent, "Share"));
        } catch (Exception ex) {
            ex.printStackTrace();
            pendingShareType = 2;
            pendingShareText = shareText;
            pendingSharePath = imgPath;
            pendingShareAppId = appId;
            pendingShareImageName = imageName;
        }
    }

    /**
     * Posts Facebook setup to TaskScheduler.main. App events are activated only when
     * activateEvents is true. It creates the CallbackManager and sets the init flag. It also sets
     * the events flag and calls nSOFkEt when the manifest turns auto event logging on. initSdk
     * passes false, leaving event activation to acFiTjAf.
     */
    public final void initFacebookIfUsed(boolean activateEvents) {
        if (MJSDK.getIsUseF()) {
            TaskScheduler.main.postDelayed(() -> {
                if (activateEvents) {
                    initFacebookAppEvents();
                }
                facebookCallbackManager = CallbackManager.Factory.create();
                e_2.setIsFIS(true);
                if (c_2.getManifestMetaDataString("com.facebook.sdk.AutoLogAppEventsEnabled").contentEquals("true")) {
                    e_2.setIsFIES(true);
                    nSOFkEt();
                }
            }, 0L);
        }
    }

    /**
     * Same flow as shareTextWithImage, but the text ends with a Play Store details link built from
     * appId. A failure saves the request as pending type 1.
     */
    public final void shareWithStoreLinkAndImage(String shareText, String imgPath, String appId, String imageName) {
        if (MJSDK.currentActivity == null) {
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (imgPath != null && !imgPath.equals("")) {
                File imageFile = new File(imgPath);
                if (imageFile.exists() && imageFile.isFile()) {
                    Bitmap originalBitmap = BitmapFactory.decodeFile(imgPath);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth() / 1,
                            originalBitmap.getHeight() / 1, true);
                    String shareImgName = imageName + ".png";
                    int sdkVersion = Build.VERSION.SDK_INT;
                    Uri uri;
                    if (sdkVersion < 29) {
                        File sdCardDirectory = Environment.getExternalStorageDirectory();
                        File folder = new File(sdCardDirectory.getAbsolutePath() + "/screenshoot/");
                        folder.mkdirs();
                        File savedImageFile = new File(folder, shareImgName);
                        OutputStream outputStream = FacebookFilesBridge.fileOutputStreamCtor(savedImageFile);
                        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        uri = sdkVersion < 24 ? Uri.fromFile(savedImageFile)
                                : FileProvider.getUriForFile(MJSDK.currentActivity.getApplicationContext(),
                                MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", savedImageFile);
                    } else {
                        uri = saveBitmapToMediaStore(resizedBitmap, shareImgName, Bitmap.CompressFormat.PNG);
                    }
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } else {
                shareIntent.setType("text/plain");
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    shareText + String.format("https://play.google.com/store/apps/details?id=%s", appId));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(MJSDK.currentActivity, Intent.createChooser(shareIntent, "Share"));
        } catch (Exception ex) {
            ex.printStackTrace();
            pendingShareType = 1;
            pendingShareText = shareText;
            pendingSharePath = imgPath;
            pendingShareAppId = appId;
            pendingShareImageName = imageName;
        }
    }

    /**
     * Checks every 5,000 ms, up to 25 tries (attempts 0 to 24), covering about two minutes. It
     * sends the referrer to native as soon as it is non-blank. After the last try it stops without
     * sending.
     */
    public final void sendInstallReferrer(int attempt) {
        if (attempt <= 24) {
            if (!StringUtils.isBlank(installReferrer)) {
                TaskScheduler.main.postDelayed(() -> nsnIlRrr(installReferrer), 0L);
            } else {
                TaskScheduler.main.postDelayed(() -> sendInstallReferrer(attempt + 1), 5000L);
            }
        }
    }

    /**
     * Polls every 1,000 ms until KeyValueStore is ready. It then runs native nIOs, u_2's initSet,
     * a network time sync thread and e_2.rfiEBt, in that order.
     */
    public final void finishInit(String tgAppId, String tgRemoteAppId) {
        if (KeyValueStore.getInstance().ready) {
            nIOs(tgAppId, tgRemoteAppId, MJSDK.getIsInit());
            u_2.getInstance().initSet();
            new NetTimeSyncThread().start();
            e_2.getInstance().rfiEBt();
        } else {
            TaskScheduler.main.postDelayed(() -> finishInit(tgAppId, tgRemoteAppId), 1000L);
        }
    }

    /**
     * Fetches one URL and collects the whole body. On TaskScheduler.main it marks success and
     * saves the country if native nFCBIPFS accepts the body. On failure it retries recursively
     * with the next index until ten failures are counted. Indexes past the end drop back to 0, so
     * with three URLs the tries go 0, 1, 2, 0, 0 and so on.
     */
    public static void fetchCountryRequest(String[] urls, int retryIndex) {
        HttpURLConnection connection = null;
        try {
            int index = retryIndex >= urls.length ? 0 : retryIndex;
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(urls[index]).openConnection());
            connection.connect();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(FacebookNetworkBridge.urlConnectionGetInputStream(connection)));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            reader.close();
            String response = builder.toString();
            TaskScheduler.main.postDelayed(() -> {
                if (nFCBIPFS(response)) {
                    getInstance().countryFetchState = 1L;
                    LogUtil.logDebug("get fetchCountryByIP success!" + response);
                    CountryStore.instance.setCountry(getInstance().countryCode);
                }
            }, 0L);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.logError("get fetchCountryByIP failed!");
            getInstance().ipFetchFailures++;
            // CountryStore is cleared once, on the failure whose running count equals the number
            // of URLs.
            if (urls.length == getInstance().ipFetchFailures) {
                CountryStore.instance.setCountry("");
            }
            short failures = getInstance().ipFetchFailures;
            if (failures < 10) {
                fetchCountryRequest(urls, retryIndex + 1);
            } else {
                getInstance().countryFetchState = 0L;
            }
        } finally {
            if (connection != null) {
                FacebookNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        }
    }

    /**
     * Reads the main queue's head message by reflection. If its due time lies more than 2,000 ms
     * in the past (10,000 ms in background), it counts as an ANR and recordAnrCount runs at once.
     * For example, now at 100,000 and a message due at 97,000 is 3,000 ms late in foreground, so
     * it counts. Otherwise AnrDumpWaitTask polls in the background.
     */
    public static void requestCheckAnrState() {
        boolean anrFound = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                MessageQueue queue = Looper.getMainLooper().getQueue();
                Field field = queue.getClass().getDeclaredField("mMessages");
                field.setAccessible(true);
                Message message = (Message) field.get(queue);
                if (message != null) {
                    // a pending message older than the limit means the main thread is stuck
                    long mesWhen = message.getWhen();
                    if (mesWhen == 0L || mesWhen - SystemClock.uptimeMillis() >= (isAppInForeground() ? -2000L : -10000L)) {
                        anrFound = false;
                    }
                } else {
                    anrFound = false;
                }
            } catch (Exception e) {
                anrFound = false;
            }
        } else {
            anrFound = false;
        }
        if (anrFound) {
            getInstance().recordAnrCount();
        } else {
            new Thread(new AnrDumpWaitTask(), "checkanrstate").start();
        }
    }

    /**
     * Polls up to 40 times, 500 ms apart, for about 20 s. It records an ANR as soon as this
     * process appears in the error-state list with condition 2 (NOT_RESPONDING). The scan stops
     * early at another app's not-responding entry. Any throwable in the loop ends polling.
     */
    public static void waitForAnrDump(boolean unused) {
        Activity activity = MJSDK.currentActivity;
        if (activity != null) {
            int attempts = 0;
            while (attempts < 40) {
                try {
                    attempts++;
                    Context application = activity.getApplication();
                    boolean found = false;
                    try {
                        List<ActivityManager.ProcessErrorStateInfo> processesInErrorState =
                                ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getProcessesInErrorState();
                        if (processesInErrorState != null) {
                            for (ActivityManager.ProcessErrorStateInfo info : processesInErrorState) {
                                if (info.uid != android.os.Process.myUid() && info.condition == 2) {
                                    break;
                                }
                                if (info.pid == android.os.Process.myPid() && info.condition == 2) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }
                    if (found) {
                        getInstance().recordAnrCount();
                        return;
                    }
                    Thread.sleep(500L);
                } catch (Throwable e) {
                    return;
                }
            }
        }
    }

    /**
     * Looks for this process in the error-state list with condition 2 (NOT_RESPONDING). It returns
     * false if another app's not-responding entry comes first. Otherwise it writes that entry's
     * long message to "<distinct id>_<time>_log.txt" in the dump directory, starts its upload with
     * a delete callback, and returns true.
     */
    public static boolean dumpAnrErrorState(@NonNull Application application, long time) {
        try {
            List<ActivityManager.ProcessErrorStateInfo> processesInErrorState =
                    ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getProcessesInErrorState();
            if (processesInErrorState == null) {
                return false;
            }
            for (ActivityManager.ProcessErrorStateInfo info : processesInErrorState) {
                if (info.uid != android.os.Process.myUid() && info.condition == 2) {
                    return false;
                }
                if (info.pid != android.os.Process.myPid() || info.condition != 2) {
                    continue;
                }
                String path = getAnrDumpDir() + tgMDID() + "_" + time + "_log.txt";
                File file = new File(path);
                try (FileOutputStream stream = FacebookFilesBridge.fileOutputStreamCtor(file)) {
                    stream.write(info.longMsg.getBytes());
                } catch (Exception e) {
                }
                FirebaseManager.getInstance().ulFiEF("mjdump", path, () -> file.delete());
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Any result that does not throw ApiException caches the account id and name and sends
     * success. The account details go to e_2 on a background executor. An ApiException, such as a
     * cancelled sign-in, sends the failure callback instead.
     */
    public static void handleGoogleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            googleUserId = account.getId();
            String email = account.getEmail();
            googleUserName = account.getDisplayName();
            TaskScheduler.get().execute(() -> {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("id", googleUserId);
                    properties.put("name", googleUserName);
                    properties.put("email", email);
                    e_2.sTaGgUP(properties.toString());
                } catch (Exception e) {
                }
            });
            notifyGoogleLoginSuccess();
        } catch (ApiException e) {
            LogUtil.logError(LogMessageBuilder.begin("google login failed:").append(e.getMessage()).toString());
            e.printStackTrace();
            notifyGoogleLoginFailed();
        }
    }

    /**
     * Recreates an empty crop_image.png in the external cache and remembers its path for request
     * 104. It then asks the system crop activity for a square PNG written to that file. If file
     * creation fails, cropImagePath keeps its old value.
     */
    public final void cropImage(Uri uri) {
        if (MJSDK.currentActivity == null) {
            return;
        }
        File file = new File(MJSDK.currentActivity.getApplicationContext().getExternalCacheDir(), "crop_image.png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            cropImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Uri outputUri = Uri.fromFile(file);
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
            safeStartActivityForResult(MJSDK.currentActivity, intent, 104);
        } catch (Exception ex) {
        }
    }

    /**
     * From API 29 the image goes under Pictures through relative_path. Below that it goes to
     * external "/screenshoot/" through a _data path. The MIME type is always image/png whatever
     * format is used to compress. It returns null with no activity, and the caller must handle
     * that.
     */
    public static Uri saveBitmapToMediaStore(Bitmap bitmap, String imageName, Bitmap.CompressFormat format) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", imageName);
        contentValues.put("mime_type", "image/png");
        int sdkVersion = Build.VERSION.SDK_INT;
        String directory;
        if (sdkVersion < 29) {
            directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screenshoot/";
        } else {
            directory = Environment.DIRECTORY_PICTURES;
        }
        if (sdkVersion >= 29) {
            contentValues.put("relative_path", directory);
        } else {
            File savedImageFile = new File(directory);
            if (!savedImageFile.exists()) {
                savedImageFile.mkdir();
            }
            contentValues.put("_data", directory + imageName);
        }
        Context currentActivity = MJSDK.currentActivity;
        if (currentActivity == null) {
            return null;
        }
        ContentResolver resolver = currentActivity.getApplicationContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        OutputStream outputStream = resolver.openOutputStream(uri);
        bitmap.compress(format, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        return uri;
    }

    /**
     * Lists every activity that accepts image/png shares and takes the first whose package or
     * class name contains appName as given, lower-cased or upper-cased. For example, "Facebook"
     * matches "com.facebook.katana" through the lower-case form. It shares to that one package and
     * stops. No match or any exception falls back to a general store-link share.
     */
    public final void shareToAppsContaining(String appName, String shareText, String imgPath, String appId, String imageName) {
        if (MJSDK.currentActivity == null) {
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            List<ResolveInfo> activityList = MJSDK.currentActivity.getApplicationContext().getPackageManager()
                    .queryIntentActivities(shareIntent, 0);
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo app : activityList) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                ActivityInfo activityInfo = app.activityInfo;
                if (!activityInfo.packageName.contains(appName) && !activityInfo.name.contains(appName)
                        && !activityInfo.packageName.contains(appName.toLowerCase())
                        && !activityInfo.name.contains(appName.toLowerCase())
                        && !activityInfo.packageName.contains(appName.toUpperCase())
                        && !activityInfo.name.contains(appName.toUpperCase())) {
                    continue;
                }
                if (imgPath != null && !imgPath.equals("")) {
                    Bitmap originalBitmap = BitmapFactory.decodeFile(imgPath);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth() / 1,
                            originalBitmap.getHeight() / 1, true);
                    // Unlike the other share methods, this always writes to external storage,
                    // whatever the API level.
                    File sdCardDirectory = Environment.getExternalStorageDirectory();
                    File folder = new File(sdCardDirectory.getAbsolutePath() + "/screenshoot/");
                    folder.mkdirs();
                    String shareImgName = imageName + ".png";
                    File savedImageFile = new File(folder, shareImgName);
                    OutputStream outputStream = FacebookFilesBridge.fileOutputStreamCtor(savedImageFile);
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    if (savedImageFile.exists() && savedImageFile.isFile()) {
                        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(savedImageFile)
                                : FileProvider.getUriForFile(MJSDK.currentActivity.getApplicationContext(),
                                MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", savedImageFile);
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                } else {
                    intent.setType("text/plain");
                }
                // Adding the intent marks that a match was found; the emptiness check below uses
                // this list only for that.
                targetedShareIntents.add(intent);
                intent.setPackage(activityInfo.packageName);
                intent.putExtra(Intent.EXTRA_TEXT,
                        shareText + String.format("https://play.google.com/store/apps/details?id=%s", appId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safeStartActivity(MJSDK.currentActivity, Intent.createChooser(intent, "Share"));
                break;
            }
            if (targetedShareIntents.isEmpty()) {
                shareWithStoreLinkAndImage(shareText, imgPath, appId, imageName);
            }
        } catch (Exception ex) {
            shareWithStoreLinkAndImage(shareText, imgPath, appId, imageName);
        }
    }

    /**
     * Native methods are bound from the library that initSdk loads; calling any of them before
     * that load succeeds throws UnsatisfiedLinkError.
     */
    public static native void a(Context context, String appKey, String tgAppId, String tgRemoteAppId, String esc,
            String mjAppId, int isAmaP, boolean isInit);

    public static native int ckNITjAf();

    public static native int ckNITjFi();

    public static native void coCPL(int value);

    public static native void dFhFiCgS(String value);

    public static native String gEtDeTeSFRV();

    public static native String gFNsL();

    /**
     * The same version text that gElBd writes into the support footer.
     */
    public static String gMJSDVN() {
        return "v2.8.6.14";
    }

    public static String gMbI() {
        return "";
    }

    public static native String gMvCKy();

    public static native int gSAs();

    public static native boolean iAnGp(String model);

    public static native void nAHnWSgQt(int count, String report);

    public static native void nAfDLE(String url);

    public static native void nCkFiT(String packageName);

    public static native boolean nFCBIPFS(String response);

    public static native void nFRNUT(long time, String key, String url);

    public static native void nHeVPEil(String value);

    public static native void nICcAWhSQi();

    public static native void nIOs(String tgAppId, String tgRemoteAppId, boolean isInit);

    public static native void nISDE();

    public static native void nOAEt();

    public static native void nRiFkDk(String url);

    public static native void nRiOnDk(String url);

    public static native void nRyClMhdS(String date, String type, int delayed);

    public static native void nSAII(int type, String content);

    public static native void nSLE(String pageName);

    public static native void nSOFkEt();

    public static native void nSPSE(int count);

    public static native void nSPSE1(int count);

    public static native void nTjAtrCk(String data);

    public static native void nTjDLE(String url);

    public static native void nTjIaaId(String installId);

    public static native boolean neIPsUs();

    public static native void ngTjDplk(String appStoreId, String advertisingId);

    public static native int ngetCLV();

    public static native boolean niIARUeEAP();

    public static native void nsnIlRrr(String installReferrer);

    public static native void ntestClick(long time);

    public static native boolean ntjsnIlRrr();

    public static native void oBC();

    public static native boolean oBF(int force);

    public static native void oBL(int state);

    public static native void oIC();

    public static native void oID();

    public static native void oIS();

    public static native void oRVCk();

    public static native void oRVCs(boolean success);

    public static native void oRVStd();

    public static native void sRAR(String installReferrer, long time);

    public static native void sTGUASD(String user, int userIns);

    public static native void sTGUIA(String tag);

    /**
     * Logs the call and ignores a null intent. It passes the intent to
     * BrandSafetyUtils.detectAdClick and then starts it for a result. Exceptions from
     * startActivityForResult reach the caller.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as safeStartActivityForResult without a request code. An exception from startActivity,
     * such as no handler for the Uri, reaches callers; their catch blocks open their fallback
     * pages on it.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook");
        activity.startActivity(intent);
    }

    public static native String sdSCPL();

    public int MJIPAG() {
        return 1;
    }

    public void MJIvFb(String token, String userid) {
    }

    public void MJRqAm() {
    }

    public void MJStNca(int result, int nf, int mf, int nwcf, String adPackageName, String packageName) {
    }

    public void MJStNcaN(int result, int nf, int mf, int nwcf, String[] adPackageNames, String[] packageNames) {
    }

    public void MJStNcaWk(int result, int nf, int mf, int nwcf, String[] adPackageNames, String[] packageNames,
            int adFrequency) {
    }

    public void ccANca() {
    }

    public void ccNcaBI(int targetNumber) {
    }

    /**
     * Name of the local store used with c_2 for keys such as gdprStatus.
     */
    public String gUILFN() {
        return "userinfo_local";
    }

    public void iiAsFSk() {
    }

    public void onLowMemory() {
    }
}
