/*
 * Times out one MA2BaseAdapter load after 20 seconds by calling onAdapterLoadFailed with "load
 * timeout" and removing this timer from timerMap.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

public final class BaseTimeoutTimerD extends CountDownTimer {

    private final WaterfallAdLoader loader;
    private final MA2BaseAdapter adapter;

    public BaseTimeoutTimerD(WaterfallAdLoader loader, MA2BaseAdapter adapter) {
        super(20000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long l) {
        // Empty implementation
    }

    @Override
    public void onFinish() {
        loader.onAdapterLoadFailed(adapter, "load timeout");
        // LoaderEventRelay cancels and removes this entry when a real load outcome arrives, so
        // reaching here means none arrived in time.
        loader.timerMap.remove(adapter);
    }
}
