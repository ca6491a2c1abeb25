/*
 * Attaches the player from h_2.getInstance().gPr() to the surface as soon as the surface is
 * created and starts it. Size changes and surface destruction are ignored.
 */
package app.media;

import android.view.SurfaceHolder;

import com.facebook.m.t.s.h_2;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        h_2.getInstance().gPr().setDisplay(holder);
        h_2.getInstance().gPr().start();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
