package com.privetia.app.ext

import android.os.SystemClock

/**
 * Runs action on the first notification; notifications within windowMillis after it are dropped.
 */
class ActionDebouncer(private val action: () -> Unit, private val windowMillis: Long = 500L) {
    private var lastActionTime = 0L

    fun notifyAction() {
        val now = SystemClock.elapsedRealtime()
        if (lastActionTime != 0L && now - lastActionTime < windowMillis) return
        lastActionTime = now
        action()
    }
}
