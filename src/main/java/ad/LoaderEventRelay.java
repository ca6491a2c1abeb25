/*
 * Relays every AdCallback event from the adapters that parseConfigAndLoad builds to their
 * WaterfallAdLoader, each posted through TaskScheduler.postDelayed with zero delay instead of
 * being handled inside the adapter's call. Load success and failure go to the subclass hooks
 * onBaseAdapterLoaded and onAdapterLoadFailed, then cancel and drop that adapter's timeout timer
 * in the shared timerMap. Display events drive the loader's state calls in the same pairing as its
 * healthListener, but adapter.status is not changed and no reports are posted.
 */
package ad;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.core.AdError;

import util.TaskScheduler;

/**
 * 广告加载回调委托实现类
 */
public final class LoaderEventRelay implements AdCallback {

    private final WaterfallAdLoader loader;

    public LoaderEventRelay(WaterfallAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(@NonNull MA2BaseAdapter adapter) {
        TaskScheduler.postDelayed(() -> handleLoaded(adapter), 0L);
    }

    @Override
    public void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        TaskScheduler.postDelayed(() -> handleFailed(adapter, message), 0L);
    }

    @Override
    public void onShown(@NonNull MA2BaseAdapter adapter) {
        TaskScheduler.postDelayed(() -> handleClicked(adapter), 0L);
    }

    @Override
    public void onExpired(@NonNull MA2BaseAdapter adapter) {
        TaskScheduler.postDelayed(() -> handleClosed(), 0L);
    }

    @Override
    public void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        TaskScheduler.postDelayed(() -> handleError(adapter, message), 0L);
    }

    @Override
    public void onClicked(@NonNull MA2BaseAdapter adapter) {
        TaskScheduler.postDelayed(() -> handleReady(adapter), 0L);
    }

    @Override
    public void onRewarded() {
        TaskScheduler.postDelayed(() -> handlePlaying(), 0L);
    }

    @Override
    public void onClosed(@NonNull MA2BaseAdapter adapter) {
        TaskScheduler.postDelayed(() -> handleDestroyed(adapter), 0L);
    }

    /**
     * 广告加载成功回调
     */
    private void handleLoaded(@NonNull MA2BaseAdapter adapter) {
        loader.onBaseAdapterLoaded(adapter);
        // Cancelling after the hook stops the adapter's BaseTimeoutTimer from later sending a
        // second "load timeout" failure for the same adapter.
        CountDownTimer timer = loader.timerMap.get(adapter);
        if (timer != null) {
            timer.cancel();
            loader.timerMap.remove(adapter);
        }
    }

    /**
     * 广告加载失败回调
     */
    private void handleFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        loader.onAdapterLoadFailed(adapter, message);
        CountDownTimer timer = loader.timerMap.get(adapter);
        if (timer != null) {
            timer.cancel();
            loader.timerMap.remove(adapter);
        }
    }

    /**
     * 广告点击回调
     */
    private void handleClicked(@NonNull MA2BaseAdapter adapter) {
        // Reached from onShown, so a shown ad triggers onWaterfallEmpty and then markClicked.
        loader.onWaterfallEmpty();
        loader.markClicked();
    }

    /**
     * 广告关闭回调
     */
    private void handleClosed() {
        loader.markClosed();
    }

    /**
     * 广告显示错误回调
     */
    private void handleError(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        loader.onAdapterError(adapter, message);
        loader.failShow(new AdError(101, message));
    }

    /**
     * Reached from onClicked; the onAdapterReady hook runs before notifyLoaded.
     */
    private void handleReady(@NonNull MA2BaseAdapter adapter) {
        loader.onAdapterReady(adapter);
        loader.notifyLoaded();
    }

    /**
     * 广告进入播放状态回调
     */
    private void handlePlaying() {
        loader.markPlaying();
    }

    private void handleDestroyed(@NonNull MA2BaseAdapter adapter) {
        loader.onAdapterDestroy(adapter);
        // currentAdapter may be null or a different object from the adapter that closed; whichever
        // it is gets destroyed, and reset() runs after the field is cleared.
        if (loader.currentAdapter != null) {
            loader.currentAdapter.onDestroy();
        }
        loader.currentAdapter = null;
        loader.reset();
    }
}
