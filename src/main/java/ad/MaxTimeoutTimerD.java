/*
 * Fails one MA2MaxAdapter load that no callback has cancelled within 300000 ms, then drops this
 * timer from the loader's timerMap.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;

public final class MaxTimeoutTimerD extends CountDownTimer {
    private final WaterfallAdLoader loader;
    private final MA2MaxAdapter adapter;

    public MaxTimeoutTimerD(WaterfallAdLoader loader, MA2MaxAdapter adapter) {
        // The 1000 ms ticks drive nothing; only onFinish acts.
        super(300000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long j) {

    }

    @Override
    public void onFinish() {
        loader.handleMaxAdapterFailure(adapter, "load timeout");
        loader.timerMap.remove(adapter);
    }
}
