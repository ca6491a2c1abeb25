// Stand-in for SafeDK's video bridge of the Facebook partial: passes the call through to the real
// method.
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

public class FacebookVideoBridge {
    public static void MediaPlayerSetDataSource(MediaPlayer player, FileDescriptor fd, long offset, long length)
            throws IOException {
        player.setDataSource(fd, offset, length);
    }
}
