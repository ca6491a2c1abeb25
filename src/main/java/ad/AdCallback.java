package ad;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

/**
 * What an MA2 adapter tells its waterfall loader (MA2BaseAdapter.eventListener). The names follow
 * what the adapters report; the loader side (LoaderEventRelay and the two WaterfallAdLoader
 * listeners) turns them into BaseAd events: shown is markClicked, clicked notifyLoaded, closed
 * reset, rewarded markPlaying and expired markClosed.
 */
public interface AdCallback {

    void onLoaded(@NonNull MA2BaseAdapter adapter);

    void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message);

    void onShown(@NonNull MA2BaseAdapter adapter);

    void onClicked(@NonNull MA2BaseAdapter adapter);

    void onClosed(@NonNull MA2BaseAdapter adapter);

    void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message);

    void onRewarded();

    void onExpired(@NonNull MA2BaseAdapter adapter);
}
