package com.privetia.app.dkplayer.widget.controller

import android.content.Context
import com.privetia.app.dkplayer.widget.component.SocialControlView
import xyz.doikki.videocontroller.StandardVideoController

/**
 * The image viewer's controller: the standard controller with the social play/pause control.
 */
class SocialVideoController(context: Context) : StandardVideoController(context) {

    private val controlView = SocialControlView(context)

    init {
        addControlComponent(controlView)
    }

    fun setVideoControlListener(listener: SocialControlView.OnPlayPauseListener) {
        controlView.listener = listener
    }
}
