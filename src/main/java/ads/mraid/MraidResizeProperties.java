/*
 * Mutable holder for MRAID resize properties: size, offsets, the custom close position, and
 * whether the ad may extend offscreen, with a toString for logging.
 */
package ads.mraid;

import com.explorestack.iab.mraid.l_2;

public final class MraidResizeProperties {
    /**
     * The fields are public and have no range checks, so values are stored exactly as given.
     */
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public l_2 customClosePosition;
    public boolean allowOffscreen;

    public MraidResizeProperties() {
        // Defaults to zero size and offsets, l_2.TopRight for the close position, and offscreen
        // placement allowed.
        this(0, 0, 0, 0, l_2.TopRight, true);
    }

    public MraidResizeProperties(
            int width,
            int height,
            int offsetX,
            int offsetY,
            l_2 customClosePosition,
            boolean allowOffscreen) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.customClosePosition = customClosePosition;
        this.allowOffscreen = allowOffscreen;
    }

    @Override
    public String toString() {
        return "MRAIDResizeProperties{"
                + "width="
                + this.width
                + ", height="
                + this.height
                + ", offsetX="
                + this.offsetX
                + ", offsetY="
                + this.offsetY
                + ", customClosePosition="
                + this.customClosePosition
                + ", allowOffscreen="
                + this.allowOffscreen
                + '}';
    }
}
