package com.calratec.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ProcessKillServiceTest {

    /**
     * As the ANR path starts it: a toast at once and the end of the process 4 s later. The end
     * (killProcess, System.exit) must not run here: the SDK's serial queue is never idled and its
     * queue is cleared before the test ends.
     */
    @Test
    public void showsItsToastAndSchedulesTheEnd() {
        ShadowPausedLooper serial = (ShadowPausedLooper) shadowOf(Game.queue());
        ShadowPausedMessageQueue queue = Shadow.extract(Game.queue().getQueue());
        ProcessKillService service = Robolectric.buildService(ProcessKillService.class).create().get();
        queue.reset();
        try {
            service.onStartCommand(new Intent(service, ProcessKillService.class), 0, 1);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(SystemClock.uptimeMillis() + 4000, serial.getLastScheduledTaskTime().toMillis());
        } finally {
            queue.reset();
        }
    }
}
