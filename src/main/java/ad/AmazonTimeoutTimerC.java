/*
 * Reports "load time out" for one MA2AmazonAdapter when 20 seconds pass without a load or fail
 * callback cancelling this timer, then drops its timerMap entry.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;

public final class AmazonTimeoutTimerC extends CountDownTimer {

    private final WaterfallAdLoader loader;
    private final MA2AmazonAdapter adapter;

    public AmazonTimeoutTimerC(WaterfallAdLoader loader, MA2AmazonAdapter adapter) {
        // 20000 ms in total; the 1000 ms ticks do nothing.
        super(20000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long j) {
        // Empty tick callback
    }

    @Override
    public void onFinish() {
        loader.handleBaseAdapterFailure(adapter, "load time out");
        loader.timerMap.remove(adapter);
    }
}
