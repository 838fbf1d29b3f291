package com.privetia.app.dkplayer.util

import android.view.View
import android.view.ViewGroup

object Utils {
    /** Detaches the view from its parent, if it has one. */
    @JvmStatic
    fun removeViewFormParent(v: View?) {
        (v?.parent as? ViewGroup)?.removeView(v)
    }
}
