/*
 * Installs MultiDex early, initializes Firebase and the Facebook SDK only in the main process, and
 * tracks created activities and a resumed count through lifecycle callbacks. A helper thread can
 * start LoadResActivity with a Messenger bound to a DexInstallHandler on that thread's own looper.
 * LoadResActivity installs MultiDex, calls installFinish to copy a manifest attribute into shared
 * preferences, then messages back so the handler notifies LOCK. The activity list is used to find
 * the top activity and to finish every activity except the launcher and a set of excluded class
 * names.
 */
package com.calratec.sdk.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Messenger;
import android.support.multidex.MultiDex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class WfApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * An empty array used only as a monitor; DexInstallHandler calls notify on it, so any waiter
     * must synchronize on this same object.
     */
    public final static byte[] LOCK = new byte[0];
    /**
     * Activities in creation order, added in onActivityCreated and removed in onActivityDestroyed.
     * It stays empty outside the main process, because the callbacks are registered only there.
     */
    public LinkedList<Activity> activities = new LinkedList<>();
    /**
     * Goes up on each resume and down on each pause, so it counts activities between resume and
     * pause; a value above 0 means foreground.
     */
    public short resumedCount = 0;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil.logDebug(StringCrypto.encodeText(""));
        String processName = null;
        // Finds this process's name by matching its pid among the running processes; any failure
        // leaves the name null.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) getSystemService(StringCrypto.encodeText(""));
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        if (processName != null) {
            processName.contains(StringCrypto.encodeText(""));
        }
        // MultiDex is installed here, after super.attachBaseContext, so classes in secondary dex
        // files can load before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Prepares its own Looper, starts LoadResActivity with a Messenger for a DexInstallHandler on
     * that looper, and loops until exit quits it, so the activity's reply is handled on this
     * thread.
     */
    public static class DexInstallDeamonThread extends Thread {
        public Looper looper;
        public DexInstallHandler handler;
        public Context context;

        public DexInstallDeamonThread(Context mt, Context at) {
            context = at;
        }

        public void exit() {
            // Copying the field to a local keeps the null check and quit on the same value; before
            // run has prepared the looper, exit does nothing.
            Looper loopTemp = looper;
            if (loopTemp != null) {
                loopTemp.quit();
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            // The looper must exist before the handler is built, because a Handler made without a
            // looper argument binds to the current thread's looper.
            looper = Looper.myLooper();
            handler = new DexInstallHandler();
            try {
                Messenger messenger = new Messenger(handler);
                Intent intent = new Intent(context, LoadResActivity.class);
                // Starting an activity from a context that is not an Activity requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringCrypto.encodeText(""), messenger);
                startActivityWithLog(context, intent);
                // Blocks here, dispatching messages to the handler, until exit quits the looper.
                Looper.loop();
            } catch (Exception ex) {
            }
        }

        public static void startActivityWithLog(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // A null intent is skipped after the log line is written.
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * 从APK清单中读取属性值并写入SharedPreferences
     */
    public void installFinish(Context baseContext) {
        SharedPreferences sharedPref = baseContext.getSharedPreferences(
                StringCrypto.encodeText(""), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        String appFile = baseContext.getApplicationInfo().sourceDir;
        String versionTime = "";
        // The APK at sourceDir is opened as a jar, and try-with-resources closes it on every path.
        try (JarFile jarFile = new JarFile(appFile)) {
            Manifest manifest = jarFile.getManifest();
            Map<String, Attributes> attrMap = manifest.getEntries();
            // Reads one attribute from a named per-entry section, then falls back to a second
            // attribute name when the first is absent.
            Attributes attributes = attrMap.get(StringCrypto.encodeText(""));
            versionTime = attributes.getValue(StringCrypto.encodeText(""));
            if (versionTime == null) {
                versionTime = attributes.getValue(StringCrypto.encodeText(""));
            }
            logTest(StringCrypto.encodeText("") + versionTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a missing section that makes attributes null, stores an empty
            // string, so the key below is always written.
            versionTime = "";
        }
        String key = StringCrypto.encodeText("");
        // apply saves to memory at once and writes to disk in the background.
        editor.putString(key, versionTime).apply();
    }

    /**
     * The body is empty, so every logTest call here does nothing beyond building its argument.
     */
    public static void logTest(String test) {

    }

    /**
     * Lets the static performOnCreate reach Application.onCreate through the instance, since super
     * cannot be used in a static method.
     */
    private void superOnCreate() {
        super.onCreate();
    }

    @Override
    public void onCreate() {
        // Logs and notifies DexBridge before the real startup in performOnCreate.
        Logger.d("SafeDK|SafeDK: App> Lcom/calratec/sdk/base/WfApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        performOnCreate(this);
    }

    public static void performOnCreate(WfApp app) {
        // Application.onCreate runs first, before callback registration and SDK setup.
        app.superOnCreate();
        String processAppName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) app.getSystemService(StringCrypto.encodeText(""));
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processAppName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        // the lookup above may find no name (null), which is not the main process
        if (app.getPackageName().equalsIgnoreCase(processAppName)) {
            //说明是主进程, 回调主进程的生命周期
            app.registerActivityLifecycleCallbacks(app);
        }
        //且在主进程执行如下:
        String processName = null;
        // The process name is looked up again the same way, and SDK setup happens only when it
        // equals the package name.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) app.getSystemService(StringCrypto.encodeText(""));
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        try {
            if (app.getPackageName().equalsIgnoreCase(processName)) {
                // Firebase is initialized before the Facebook SDK; any exception from these calls
                // is caught and printed, so startup carries on.
                FirebaseApp.initializeApp(app);

                FacebookSdk.sdkInitialize(app);

                FacebookSdk.fullyInitialize();
                FacebookSdk.setAutoInitEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle bundle) {
        // Appending keeps creation order, so getLast in getTopActivityName yields the most
        // recently created activity that is still alive.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ++resumedCount;
    }

    /**
     * Finishes each tracked activity unless it is the launcher activity or its local class name is
     * on the excluded list, and returns the finished activities' local class names joined with no
     * separator. For example, finishing X and then Y returns "XY".
     */
    public String closeAdActivity() {
        StringBuilder closedInfo = new StringBuilder();
        for (Activity ac : activities) {
            // the full class name, as in the launcher's activityInfo.name below
            String activityName = ac.getComponentName().getClassName();
            String defaultActivityName;
            try {
                // The launcher activity is resolved again for each tracked activity by querying
                // this package for activities that match the built intent, then taking the first
                // result.
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                Intent resolveIntent = new Intent(StringCrypto.encodeText(""), null);
                resolveIntent.addCategory(StringCrypto.encodeText(""));
                resolveIntent.setPackage(packageInfo.packageName);
                List<ResolveInfo> resolveInfoList = getApplicationContext().getPackageManager().queryIntentActivities(resolveIntent, 0);
                Iterator<ResolveInfo> iter = resolveInfoList.iterator();

                ResolveInfo resolveinfo = iter.next();
                defaultActivityName = resolveinfo != null ? resolveinfo.activityInfo.name : "";
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not found, the default name is empty, so no activity is spared
                // by the launcher test.
                defaultActivityName = "";
            }
            // Matching ignores case; the launcher test uses the full class name, while the
            // exclusion list uses local class names.
            if (!activityName.equalsIgnoreCase(defaultActivityName) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText(""))
                    && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText(""))
                    && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText("")) && !ac.getLocalClassName().equalsIgnoreCase(StringCrypto.encodeText(""))) {
                closedInfo.append(ac.getLocalClassName());
                // finish does not remove the activity from the list here; removal comes later in
                // onActivityDestroyed, so this loop does not change the list while iterating.
                ac.finish();
            }
        }
        return closedInfo.toString();
    }

    public String getTopActivityName() {
        // Returns the local class name of the most recently created tracked activity, or an empty
        // string when none are tracked.
        if (activities.size() > 0) {
            Activity ac = activities.getLast();
            if (ac != null) {
                return ac.getLocalClassName();
            }
        }
        return "";
    }

    public boolean isAppForeground() {
        // For example, two resumes and one pause leave resumedCount at 1, so the app counts as
        // foreground.
        return resumedCount > 0;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        --resumedCount;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Activities created before registration are not in the list, so for them the destroy
        // callback leaves the list unchanged.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
