/*
 * Fails one MA2AmazonAdapter load left uncancelled for 20 seconds through
 * handleBaseAdapterFailure, which moves the round on to loadMaxAdapter.
 */
package ad;

import android.os.CountDownTimer;

import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;

public final class AmazonTimeoutTimerB extends CountDownTimer {

    /** 外部持有者 */
    private final WaterfallAdLoader loader;
    /** 当前处理的亚马逊适配器 */
    private final MA2AmazonAdapter adapter;

    public AmazonTimeoutTimerB(WaterfallAdLoader loader, MA2AmazonAdapter adapter) {
        super(20000L, 1000L);
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 无需处理
    }

    @Override
    public void onFinish() {
        loader.handleBaseAdapterFailure(adapter, "load time out");
        // Removing the entry afterwards keeps timerMap from holding a timer that has already run.
        loader.timerMap.remove(adapter);
    }
}
