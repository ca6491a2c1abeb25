/*
 * loadIfEnabled queues loadConfig only when MJSDK.getIsUseFiS() is true. loadConfig sets
 * remotePath before handing it, with a VersionCheckCallback on this instance, to
 * FirebaseManager.fiStRSMd.
 */
package app.async;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.sdk.network.FirebaseManager;

import util.TaskScheduler;

public final class ConfigFileLoader {
    public static ConfigFileLoader INSTANCE = new ConfigFileLoader();
    // remote path of the config file, kept for VersionCheckCallback's download
    public String remotePath;

    public final void loadIfEnabled() {
        if (MJSDK.getIsUseFiS()) {
            TaskScheduler.scheduler.schedule(() -> loadConfig(), 0L);
        }
    }

    private void loadConfig() {
        // If c_2.gPN() returns "a.b" and getIsAmaP() is 0, remotePath is
        // "aaa/a_b__android/aaa.dat"; a value of 1 or more picks "amazon".
        remotePath = "aaa/" + c_2.gPN().replace('.', '_') + "__" + (1 <= MJSDK.getIsAmaP() ? "amazon" : "android") + "/aaa.dat";
        FirebaseManager.getInstance().fiStRSMd(remotePath, new VersionCheckCallback(this));
    }

    public static void scheduleRemoteCheck() {
        TaskScheduler.scheduler.schedule(() -> a_2.rAUArDa(), 0L);
    }
}
