/*
 * Times out one MA2AmazonAdapter load after 20 seconds via handleBaseAdapterFailure and clears its
 * timerMap entry; if the load already ended, the failure call does nothing.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;

public final class AmazonTimeoutTimerD extends CountDownTimer {
    private final WaterfallAdLoader loader;
    private final MA2AmazonAdapter adapter;

    public AmazonTimeoutTimerD(WaterfallAdLoader loader, MA2AmazonAdapter adapter) {
        super(20000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long j) {
    }

    @Override
    public void onFinish() {
        loader.handleBaseAdapterFailure(adapter, "load time out");
        loader.timerMap.remove(adapter);
    }
}
