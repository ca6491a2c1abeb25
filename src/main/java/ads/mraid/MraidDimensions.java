/*
 * Holds an ad's screen size and its current, default and resize rectangles in pixels, each paired
 * with a copy in dp that is recomputed whenever the pixel rectangle changes. Setters take a left
 * and top plus a width and height, store the pixel rect, convert it through convertToDp with the
 * context's density, and return whether anything changed, so callers can skip work on no-op
 * updates. Getters return the live Rect fields themselves, so later setter calls show through
 * them.
 */
package ads.mraid;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class MraidDimensions {
    public final float density;
    @NonNull
    public final Rect screenSize;
    @NonNull
    public final Rect screenSizeDp;
    @NonNull
    public final Rect currentPosition;
    @NonNull
    public final Rect currentPositionDp;
    @NonNull
    public final Rect defaultPosition;
    @NonNull
    public final Rect defaultPositionDp;
    @NonNull
    public final Rect resizePosition;
    @NonNull
    public final Rect resizePositionDp;

    /**
     * Construct an MraidDimensions instance.
     *
     * @param context The context whose display density is used for dp conversion.
     */
    public MraidDimensions(@NonNull Context context) {
        // Read once at construction; every later dp conversion keeps using this value.
        density = context.getResources().getDisplayMetrics().density;
        screenSize = new Rect();
        screenSizeDp = new Rect();
        currentPosition = new Rect();
        currentPositionDp = new Rect();
        defaultPosition = new Rect();
        defaultPositionDp = new Rect();
        resizePosition = new Rect();
        resizePositionDp = new Rect();
    }

    @NonNull
    public Rect getDefaultPositionDp() {
        return this.defaultPositionDp;
    }

    /**
     * Writes each edge of srcRect, converted by util.DisplayUtils.toDp with this density, into
     * dstRect; srcRect itself is not changed.
     */
    @VisibleForTesting
    public void convertToDp(Rect srcRect, Rect dstRect) {
        dstRect.set(
                util.DisplayUtils.toDp(srcRect.left, density),
                util.DisplayUtils.toDp(srcRect.top, density),
                util.DisplayUtils.toDp(srcRect.right, density),
                util.DisplayUtils.toDp(srcRect.bottom, density));
    }

    /**
     * Set the screen size.
     *
     * @param widthPx  The screen width in pixels.
     * @param heightPx The screen height in pixels.
     */
    public boolean setScreenSize(int widthPx, int heightPx) {
        // Only width and height are compared because the origin is always set to 0,0.
        if (screenSize.width() == widthPx && screenSize.height() == heightPx) {
            return false;
        }

        screenSize.set(0, 0, widthPx, heightPx);
        convertToDp(screenSize, screenSizeDp);
        return true;
    }

    public boolean setDefaultPosition(int l, int t, int r, int b) {
        return updatePosition(defaultPosition, defaultPositionDp, l, t, r, b);
    }

    /**
     * r and b are a width and a height, not edges: (10, 20, 100, 50) stores left 10, top 20, right
     * 110, bottom 70. The unchanged check uses the same sums, so repeating that call returns false
     * and leaves the dp rect as it is.
     */
    public final boolean updatePosition(Rect positionRect, Rect positionRectDp, int l, int t, int r, int b) {
        if (positionRect.left == l
                && positionRect.top == t
                && l + r == positionRect.right
                && t + b == positionRect.bottom) {
            return false;
        }

        positionRect.set(l, t, l + r, t + b);
        convertToDp(positionRect, positionRectDp);
        return true;
    }

    @NonNull
    public Rect getResizePosition() {
        return resizePosition;
    }

    public boolean setResizePosition(int l, int t, int r, int b) {
        return updatePosition(resizePosition, resizePositionDp, l, t, r, b);
    }

    @NonNull
    public Rect getResizePositionDp() {
        return resizePositionDp;
    }

    public boolean setCurrentPosition(int l, int t, int r, int b) {
        return updatePosition(currentPosition, currentPositionDp, l, t, r, b);
    }

    @NonNull
    public Rect getCurrentPositionDp() {
        return currentPositionDp;
    }

    @NonNull
    public Rect getScreenSizeDp() {
        return screenSizeDp;
    }
}
