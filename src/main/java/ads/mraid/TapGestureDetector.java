/*
 * GestureDetector that records whether a single tap-up has happened since the last reset. The flag
 * stays set until resetTap is called, so callers poll isTapped rather than receive a callback.
 */
package ads.mraid;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class TapGestureDetector extends GestureDetector {
    @NonNull
    public final TapListener listener;

    public TapGestureDetector(@NonNull Context context) {
        this(context, new TapListener());
    }

    private TapGestureDetector(Context context, @NonNull TapListener tapListener) {
        super(context, tapListener);
        listener = tapListener;
        // With long press disabled, a held touch does not produce a long-press event from this
        // detector.
        setIsLongpressEnabled(false);
    }

    public boolean isTapped() {
        return listener.isTapped();
    }

    public void resetTap() {
        listener.reset();
    }

    public static class TapListener extends SimpleOnGestureListener {

        public boolean tapped = false;

        public boolean isTapped() {
            return tapped;
        }

        public void reset() {
            tapped = false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            tapped = true;
            return super.onSingleTapUp(e);
        }
    }
}
