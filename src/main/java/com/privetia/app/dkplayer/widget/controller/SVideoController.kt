/*
 * Builds DKPlayer's standard controller with an STitleView kept in a field, so the screen can set
 * its title and back callback. addDefaultControlComponent adds the completion, error, title and
 * gesture components, plus a live or on-demand control bar.
 */
package com.privetia.app.dkplayer.widget.controller

import android.content.Context
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.STitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videocontroller.component.LiveControlView
import xyz.doikki.videocontroller.StandardVideoController

/**
 * The standard controller with STitleView as its title bar, whose back button calls the callback.
 */
class SVideoController(context: Context) : StandardVideoController(context) {

    /**
     * setCallback works before or after addDefaultControlComponent, because both act on this same
     * instance.
     */
    private val titleView = STitleView(context)

    override fun addDefaultControlComponent(title: String, isLive: Boolean) {
        titleView.setTitle(title)
        addControlComponent(CompleteView(context), ErrorView(context), titleView, GestureView(context))
        addControlComponent(if (isLive) LiveControlView(context) else VodControlView(context))
        // For example, isLive true adds LiveControlView and turns position changes off, while
        // isLive false adds VodControlView and allows seeking.
        setCanChangePosition(!isLive)
    }

    fun setCallback(callback: STitleView.TitleViewCallback) {
        titleView.setCallback(callback)
    }

    /** Enters or leaves full screen. */
    fun toggle() {
        toggleFullScreen()
    }
}
