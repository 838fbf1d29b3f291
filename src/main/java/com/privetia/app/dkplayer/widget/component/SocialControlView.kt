/*
 * Shows a centered play/pause ImageView as a DKPlayer control component. Once attach has stored
 * the ControlWrapper, a tap pauses or starts playback through it and then tells the optional
 * listener. onPlayStateChanged swaps the icon so that it shows pause only while the state is
 * STATE_PLAYING.
 */
package com.privetia.app.dkplayer.widget.component

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetia.app.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * A play/pause button over the video; each tap toggles playback and tells the listener.
 */
class SocialControlView(context: Context) : FrameLayout(context), IControlComponent {

    /**
     * Called after the tap has already paused or started the player, so implementations see the
     * new state.
     */
    interface OnPlayPauseListener {
        fun pause()
        fun onPlay()
    }

    private var controlWrapper: ControlWrapper? = null
    var listener: OnPlayPauseListener? = null
    val playButton = ImageView(context)

    init {
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        playButton.setOnClickListener {
            // Taps before attach has run do nothing, since there is no wrapper to drive.
            val wrapper = controlWrapper ?: return@setOnClickListener
            if (wrapper.isPlaying) {
                wrapper.pause()
                listener?.pause()
            } else {
                wrapper.start()
                listener?.onPlay()
            }
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    /**
     * The button does not react to the controller showing or hiding its other components.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    /**
     * Any state other than STATE_PLAYING shows the play arrow.
     */
    override fun onPlayStateChanged(playState: Int) {
        playButton.setImageResource(
            if (playState == VideoView.STATE_PLAYING) R.drawable.dkplayer_ic_action_pause
            else R.drawable.dkplayer_ic_action_play_arrow
        )
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
