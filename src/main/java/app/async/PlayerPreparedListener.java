package app.async;

import android.media.MediaPlayer;

import com.facebook.m.t.s.h_2;

/**
 * The local video (h_2.itLlV) is prepared: from now on h_2.swLV opens VideoActivity and
 * h_2.iScLV reports true.
 */
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final h_2 owner;

    public PlayerPreparedListener(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        owner.localVideoMode = true;
    }
}
