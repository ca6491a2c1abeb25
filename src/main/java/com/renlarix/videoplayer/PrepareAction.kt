package com.renlarix.videoplayer

import com.renlarix.sdk.logDebug
import com.renlarix.videoplayer.media.ViewType

// Prepares the media file on a surface view and notifies the video player once it is ready.
internal class PrepareAction(
    private val videoPlayer: VideoPlayer,
    private val mediaFileUrl: String
) : () -> Unit {
    /**
     * As a () -> Unit, this action can be stored and run later wherever a no-argument callback
     * fits.
     */
    override fun invoke() {
        videoPlayer.player.prepare(mediaFileUrl, ViewType.SURFACE_VIEW, {
            videoPlayer.logDebug("on video player prepared")
            videoPlayer.onPrepared()
        })
    }
}
