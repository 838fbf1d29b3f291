package com.jsj.library.ext

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.privetia.app.R
import com.privetia.app.databinding.LayoutLoadingBinding

private var loadingDialog: Dialog? = null

/**
 * Shows the one loading dialog over this screen; one already showing here is kept, one left by
 * another screen is replaced.
 */
fun AppCompatActivity.showLoadingExt(cancelable: Boolean = true) {
    if (isFinishing || loadingDialog?.run { isShowing && ownerActivity == this@showLoadingExt } == true) return
    dismissLoadingExt()
    loadingDialog = Dialog(this, R.style.CustomProgressDialog).apply {
        setOwnerActivity(this@showLoadingExt)
        setContentView(LayoutLoadingBinding.inflate(layoutInflater).root)
        setCancelable(cancelable)
        show()
    }
}

fun dismissLoadingExt() {
    loadingDialog?.dismiss()
    loadingDialog = null
}
