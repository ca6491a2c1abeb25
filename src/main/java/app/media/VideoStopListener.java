/*
 * On click, passes the activity's videoPath to c_2.MJOpSo, finishes the activity, then stops and
 * releases the player from h_2.getInstance().gPr() and calls sPrN. Unlike the close button, it
 * makes no cached check.
 */
package app.media;

import android.view.View;

import com.calratec.sdk.other.VideoActivity;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.h_2;

public final class VideoStopListener implements View.OnClickListener {

    public final VideoActivity activity;

    public VideoStopListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        c_2.MJOpSo(this.activity.videoPath);
        this.activity.finish();
        h_2.getInstance().gPr().stop();
        h_2.getInstance().gPr().release();
        h_2.getInstance().sPrN();
    }
}
