package com.jsj.library.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** The application's context, set once by the application at start. */
lateinit var appContext: Context

fun showToast(msg: String) {
    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
}

fun showToast(@StringRes resId: Int) {
    showToast(appContext.getString(resId))
}
