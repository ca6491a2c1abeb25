/*
 * Shows a long toast when started, then after 4000 ms on the TaskScheduler stops the service
 * through its own start intent and ends the whole app process. Binding is not supported, so onBind
 * returns null.
 */
package com.calratec.sdk.other;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;

import util.TaskScheduler;

public class ProcessKillService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(getApplicationContext(), StringCrypto.encodeText(""), Toast.LENGTH_LONG).show();
        TaskScheduler.instance.postDelayed(() -> {
            if (intent != null) {
                stopService(intent);
            }
            // killProcess ends the current process, and System.exit(0) is called after it as a
            // second way to end the process.
            Process.killProcess(Process.myPid());
            System.exit(0);
        },4000);
        return super.onStartCommand(intent, flags, startId);
    }
}
