/*
 * Fails one MA2AmazonAdapter load if it is still uncancelled 20 seconds after start, by reporting
 * a timeout to its WaterfallAdLoader and removing itself from timerMap.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;

public final class AmazonTimeoutTimerA extends CountDownTimer {

    private final WaterfallAdLoader loader;
    private final MA2AmazonAdapter adapter;

    public AmazonTimeoutTimerA(WaterfallAdLoader loader, MA2AmazonAdapter adapter) {
        super(20000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long l) {
        // Empty implementation for tick
    }

    @Override
    public void onFinish() {
        // Does nothing when the adapter's load already ended, since handleBaseAdapterFailure
        // checks getLoadEnd first.
        loader.handleBaseAdapterFailure(adapter, "load time out");
        loader.timerMap.remove(adapter);
    }
}
