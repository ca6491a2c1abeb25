/*
 * Fails one MA2MaxAdapter load left uncancelled for 300000 ms (5 minutes), far longer than the 20
 * s used for other adapters, via handleMaxAdapterFailure, then clears its timerMap entry.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;

public final class MaxTimeoutTimerA extends CountDownTimer {

    /** 外部持有者 */
    private final WaterfallAdLoader loader;
    /** 当前处理的 MAX 适配器 */
    private final MA2MaxAdapter adapter;

    public MaxTimeoutTimerA(WaterfallAdLoader loader, MA2MaxAdapter adapter) {
        super(300000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 无需处理
    }

    @Override
    public void onFinish() {
        loader.handleMaxAdapterFailure(adapter, "load timeout");
        loader.timerMap.remove(adapter);
    }
}
