/*
 * Thin wrappers over android.util.Log; the one-argument d logs under the fixed tag LogUtil.
 */
package com.jsj.library.util

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
