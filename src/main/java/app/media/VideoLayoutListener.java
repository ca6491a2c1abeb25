/*
 * Places the video activity's close button at the top-right corner of the video, once, just before
 * the next draw. The frame is computed from the screen size and the activity's videoWidth and
 * videoHeight.
 */
package app.media;

import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calratec.sdk.other.VideoActivity;

public final class VideoLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    public final VideoActivity activity;

    public VideoLayoutListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so the layout runs only once. Returning true lets the draw go ahead.
        this.activity.closeButton.getViewTreeObserver().removeOnPreDrawListener(this);
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // The video may use at most 90% of each screen side, and the button is an eighth of that
        // width.
        int frameWidth = (int) (screenWidth * 0.9);
        int frameHeight = (int) (screenHeight * 0.9);
        int buttonSize = frameWidth / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        float videoHeight = this.activity.videoHeight;
        float videoWidth = this.activity.videoWidth;
        // Example: a 1000x2000 screen gives a 900x1800 frame and a 112-pixel button. A 1920x1080
        // video scales to 900*1080/1920 = 506.25, which is under 1800, so the frame becomes
        // 900x506.
        float scaledHeight = frameWidth * videoHeight / videoWidth;
        float maxHeight = frameHeight;
        // Fit the video inside the frame while keeping its aspect ratio
        if (scaledHeight < maxHeight) {
            frameHeight = (int) scaledHeight;
        } else {
            frameWidth = (int) (maxHeight * videoWidth / videoHeight);
        }

        params.gravity = Gravity.TOP;
        // The button takes buttonSize, so its right edge lines up with the video's right edge.
        params.leftMargin = (screenWidth - frameWidth) / 2 + frameWidth - buttonSize;
        // Centers the fitted frame vertically so the button sits on the video's top edge. With the
        // example, the top margin is (2000-506)/2 = 747 and the left margin is 50+900-112 = 838.
        params.topMargin = (screenHeight - frameHeight) / 2;
        this.activity.closeButton.setLayoutParams(params);
        return true;
    }
}
