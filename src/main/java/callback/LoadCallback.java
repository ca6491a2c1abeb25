package callback;

import androidx.annotation.NonNull;

/**
 * Told when a loader's impression revenue is known, after its price has arrived.
 */
public interface LoadCallback {

    void onLoadComplete(@NonNull AdData data);
}
