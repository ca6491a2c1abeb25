/*
 * Times out one MA2MaxAdapter load after 300 seconds; handleMaxAdapterFailure ignores it when the
 * adapter's load already ended, and the timerMap entry is removed either way.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;

public final class MaxTimeoutTimerC extends CountDownTimer {

    private final WaterfallAdLoader loader;
    private final MA2MaxAdapter adapter;

    public MaxTimeoutTimerC(WaterfallAdLoader loader, MA2MaxAdapter adapter) {
        super(300000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long l) {
        // 无需处理
    }

    @Override
    public void onFinish() {
        loader.handleMaxAdapterFailure(adapter, "load timeout");
        loader.timerMap.remove(adapter);
    }
}
