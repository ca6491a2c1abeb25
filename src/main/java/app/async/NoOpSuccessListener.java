/*
 * Ignores the success result after casting it to Void; other types throw.
 */
package app.async;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NoOpSuccessListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object result) {
        Void value = (Void) result;
    }
}
