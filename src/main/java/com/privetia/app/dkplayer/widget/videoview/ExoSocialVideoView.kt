package com.privetia.app.dkplayer.widget.videoview

import android.content.Context
import android.util.AttributeSet

/**
 * The post detail screen's player: an ExoVideoView streaming without the disk cache.
 */
class ExoSocialVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ExoVideoView(context, attrs)
