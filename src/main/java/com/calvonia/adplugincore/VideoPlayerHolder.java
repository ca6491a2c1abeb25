package com.calvonia.adplugincore;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that VideoActivity draws. The activity starts, pauses, stops and
 * releases it; after a release it sets player to null.
 */
public class VideoPlayerHolder {

    private static final VideoPlayerHolder instance = new VideoPlayerHolder();

    public MediaPlayer player;

    public static VideoPlayerHolder getInstance() {
        return instance;
    }
}
