/*
 * Plays media through DKPlayer's ExoMediaPlayer by installing a player factory whose players build
 * their media source from the path, the headers and this view's cache flag. The flag is read when
 * setDataSource runs, not when the player is made. setCacheEnabled must therefore be called before
 * the data source is set for it to take effect.
 */
package com.privetia.app.dkplayer.widget.videoview

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.exo.ExoMediaPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.PlayerFactory

/**
 * A video view playing through DKPlayer's ExoPlayer; with the cache enabled the media is read
 * through ExoPlayer's disk cache.
 */
open class ExoVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseVideoView<ExoMediaPlayer>(context, attrs) {

    private var isCacheEnabled = false

    init {
        setPlayerFactory(object : PlayerFactory<ExoMediaPlayer>() {
            override fun createPlayer(context: Context): ExoMediaPlayer =
                object : ExoMediaPlayer(context) {
                    override fun setDataSource(path: String, headers: Map<String, String>?) {
                        // The helper picks a cached or direct media source per call from the
                        // flag's current value.
                        mMediaSource = mMediaSourceHelper.getMediaSource(path, headers, isCacheEnabled)
                    }
                }
        })
    }

    fun setCacheEnabled(isCacheEnabled: Boolean) {
        this.isCacheEnabled = isCacheEnabled
    }
}
