/*
 * Closes the video activity when its close button is clicked. For a non-cached video it stops and
 * releases the player from h_2.getInstance().gPr() and calls sPrN. For a cached video it pauses
 * the player at position 0 and then calls VideoActivity.reportLocalVideoClosed.
 */
package app.media;

import android.view.View;

import com.calratec.sdk.other.VideoActivity;
import com.facebook.m.t.s.h_2;
import util.ResourceHelper;

public final class VideoCloseListener implements View.OnClickListener {

    public final VideoActivity activity;

    public VideoCloseListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
        if (!this.activity.isCached) {
            h_2.getInstance().gPr().stop();
            h_2.getInstance().gPr().release();
            h_2.getInstance().sPrN();
        } else {
            h_2.getInstance().gPr().pause();
            h_2.getInstance().gPr().seekTo(0);
        }

        // The exit animation is looked up by name, anim/fade_out, in the app's own package. The
        // enter animation is 0.
        this.activity.overridePendingTransition(0, ResourceHelper.getResourceId(
                this.activity.getApplicationContext().getPackageName(),
                "anim",
                "fade_out"));
        if (this.activity.isCached) {
            VideoActivity.reportLocalVideoClosed();
        }
    }
}
