/*
 * On timeout, a non-null listener is cast to a_2.p, wrapped in b_2 and scheduled through
 * TaskScheduler with a delay of 2000; a null listener is ignored.
 */
package ad;

import com.facebook.sdk.network.a_2;
import com.facebook.sdk.network.b_2;

import callback.CallbackListener;
import callback.TimeoutListener;

import util.TaskScheduler;

public final class TimeoutCallback implements TimeoutListener {
    public final CallbackListener listener;

    public TimeoutCallback(CallbackListener callbackListener) {
        this.listener = callbackListener;
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            TaskScheduler.scheduleDelayed(new b_2((a_2.p) this.listener), 2000);
        }
    }
}
