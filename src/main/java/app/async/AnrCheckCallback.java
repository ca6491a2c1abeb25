/*
 * Reacts to each ANR check passed to AnrCallback.AnrListener by recording the ANR in local
 * preferences, sending the running count and a report built from the owner's three monitors
 * through e_2, and then possibly ending the process. There are two kill paths. In the first, a
 * positive remote mjsdkAnrKill value plus h_2.iApFendMx() and owner.gAEScFS() of at least 60
 * restarts ProcessKillService and schedules a kill five seconds later. In the second,
 * h_2.niIARUeEAP() kills at once after marking anrChecked. Any exception is printed and swallowed.
 */
package app.async;

import app.anr.AnrCallback;
import app.callbacks.AnrCheckData;
import util.TaskScheduler;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.other.ProcessKillService;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.facebook.sdk.network.FirebaseManager;

import org.json.JSONObject;

public final class AnrCheckCallback implements AnrCallback.AnrListener {
    public final h_2 owner;

    public AnrCheckCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheck(AnrCheckData data) {
        // When owner.destroyed is set, the whole check is skipped, including the counters and every
        // kill path.
        if (this.owner.destroyed) return;
        try {
            final Context activity = MJSDK.currentActivity;
            c_2.setSPI("userinfo_local", "happenedANR", 1);
            // The value addSPI returns is what gets reported below, both inside a JSON object
            // under tga_anrCount and as a string under mt_anrusr.
            int anrCount = c_2.addSPI("userinfo_local", "anrCount", 1);
            JSONObject anrData = new JSONObject();
            anrData.put("tga_anrCount", anrCount);
            e_2.setTGRUP(anrData.toString());
            e_2.fiSUP("mt_anrusr", "" + anrCount);
            e_2.tgFiTANRDE(h_2.buildAnrReport(this.owner.mainLooperMonitor, this.owner.mjHandlerMonitor, this.owner.unityMainMonitor));
            boolean anrKillEnabled = false;
            LogUtil.logDebug("check LowMemory");
            // Any value above zero enables both remote-flag kill paths; zero or a negative value
            // leaves them off.
            if (FirebaseManager.getFiCL("mjsdkAnrKill") > 0L) {
                anrKillEnabled = true;
            }
            // Restart the service after flushing pending events
            if (anrKillEnabled && activity != null && h_2.iApFendMx() && this.owner.gAEScFS() >= 60L) {
                TaskScheduler.INSTANCE.schedule(e_2::TGFlu, 0L);
                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), ProcessKillService.class));
                activity.getApplicationContext().startService(new Intent(activity.getApplicationContext(), ProcessKillService.class));
            }

            // These are the same conditions as above minus the activity check, so a null activity
            // skips the flush and service restart but still schedules the kill. The 5000 ms delay
            // leaves time for the tasks queued above.
            if (anrKillEnabled && h_2.iApFendMx() && this.owner.gAEScFS() >= 60L) {
                TaskScheduler.INSTANCE.schedule(() -> {
                    LogUtil.logDebug("onLowMemory");
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }, 5000L);
            }

            // This path does not depend on the remote flag: it stores anrChecked and kills
            // immediately, with no flush.
            if (h_2.niIARUeEAP()){
                LogUtil.logDebug("onLowMemory");
                c_2.setSPI("userinfo_local", "anrChecked", 1);
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
