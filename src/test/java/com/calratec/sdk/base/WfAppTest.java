/*
 * Robolectric tests of the app's start, its dex install daemon and the loading screen the daemon
 * opens. The daemon test starts the daemon and waits for it to launch LoadResActivity. It then
 * builds that activity without running its task and calls the task's background step by hand while
 * holding WfApp.LOCK, to see that the lock gets notified. The after-method resets the AsyncTask
 * shadow so the executor override set by loading does not reach other tests.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Messenger;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldavio.shoot2048.free.StringCrypto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WfAppTest {

    @After
    public void runAsyncTasksAgain() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * The start's process-name lookup asks for a hidden system service ("" at run time) and finds
     * no name, so the app does not register its activity callbacks: nothing is tracked.
     */
    @Test
    public void appStartsWithoutTrackingActivities() {
        WfApp app = (WfApp) RuntimeEnvironment.getApplication();
        Game.start();
        assertEquals("", app.getTopActivityName());
        assertFalse(app.isAppForeground());
    }

    /**
     * LoadResActivity as Android starts it, without running its task: the task's end
     * (onPostExecute) calls System.exit.
     */
    private static LoadResActivity loading(Intent intent) {
        // An executor that drops every task keeps onPostExecute, and with it System.exit, from
        // ever running.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        return Robolectric.buildActivity(LoadResActivity.class, intent).setup().get();
    }

    @Test
    public void dexInstallAnswersTheWaitingLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WfApp.DexInstallDeamonThread daemon = new WfApp.DexInstallDeamonThread(app, app);
        daemon.start();
        Intent started = null;
        // Polls up to 100 times at 50 ms, about 5 s, because the daemon starts the activity from
        // its own thread.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoadResActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from the application context, outside any activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        LoadResActivity activity = loading(started);
        ViewGroup shown = activity.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) shown.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(com.calratec.sdk.R.string.loading), text.getText().toString());
        assertNotNull(activity.messenger);

        try {
            // The lock is held from before doInBackground until wait, so a notify sent in between
            // cannot be lost: the notifier only gets the lock once wait releases it.
            synchronized (WfApp.LOCK) {
                activity.new LoadDexTask().doInBackground();
                long t0 = System.nanoTime();
                WfApp.LOCK.wait(5000);
                // wait(5000) also returns quietly on timeout, so only an elapsed time under 4.5 s
                // shows that a notify arrived.
                assertTrue("the handler did not notify the lock", System.nanoTime() - t0 < 4_500_000_000L);
            }
        } finally {
            // Runs even when an assertion fails: asks the daemon to exit and waits up to 5 s for
            // it.
            daemon.exit();
            daemon.join(5000);
        }
    }

    @Test
    public void loadingIgnoresTheBackKey() {
        LoadResActivity activity = loading(new Intent());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
