/*
 * Holds MRAID orientation properties: a flag allowing orientation change and a forced orientation
 * code, where 0 is portrait, 1 landscape and 2 none. It turns them into an ActivityInfo screen
 * orientation for the given context.
 */
package ads.mraid;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class MraidOrientation {
    public boolean allowOrientationChange;
    public int forceOrientation;

    public MraidOrientation(boolean allowOrientationChange, int forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }

    /**
     * Maps a name to its list index: "landscape" gives 1, while any unlisted string, including
     * null, falls through to 2, the same as "none".
     */
    public static int parseOrientation(String orientation) {
        int index = Arrays.asList("portrait", "landscape", "none").indexOf(orientation);
        if (index != -1) {
            return index;
        }

        // No/unknown forced orientation.
        return 2;
    }

    public int resolveOrientation(@NonNull Context context) {
        // Stays UNSPECIFIED only when nothing is forced and orientation change is allowed.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        boolean isPortrait =
                context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT;

        // A forced orientation wins over the allow flag. With none forced and changes disallowed,
        // the orientation is locked to whichever of portrait or landscape the configuration
        // reports now.
        if (forceOrientation == 0) {
            // "portrait"
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (forceOrientation == 1) {
            // "landscape"
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (!allowOrientationChange) {
            // "none"
            orientation = isPortrait
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return orientation;
    }

    public String getForceOrientationName() {
        switch (forceOrientation) {
            case 0:
                return "portrait";
            case 1:
                return "landscape";
            case 2:
                return "none";
            // Codes outside 0 to 2 can reach here because forceOrientation is a public field that
            // nothing checks.
            default:
                return "error";
        }
    }

    @Override
    public String toString() {
        return "MRAIDOrientationProperties{"
                + "allowOrientationChange="
                + allowOrientationChange
                + ", forceOrientation="
                + getForceOrientationName()
                + "}";
    }
}
