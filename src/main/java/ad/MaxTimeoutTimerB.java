/*
 * After 5 minutes without a cancel, reports "load timeout" for one MA2MaxAdapter through
 * handleMaxAdapterFailure, which then requests the config-built adapters, and removes itself from
 * timerMap.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;

public final class MaxTimeoutTimerB extends CountDownTimer {

    private final WaterfallAdLoader loader;
    private final MA2MaxAdapter adapter;

    public MaxTimeoutTimerB(WaterfallAdLoader loader, MA2MaxAdapter adapter) {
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
