package com.jsj.library.ext

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.privetia.app.R
import com.privetia.app.databinding.LayoutLoadingBinding

private var loadingDialog: Dialog? = null

/** Shows the one loading dialog over this screen; a dialog already showing is kept. */
fun AppCompatActivity.showLoadingExt(cancelable: Boolean = true) {
    if (isFinishing || loadingDialog?.isShowing == true) return
    loadingDialog = Dialog(this, R.style.CustomProgressDialog).apply {
        setContentView(LayoutLoadingBinding.inflate(layoutInflater).root)
        setCancelable(cancelable)
        show()
    }
}

fun dismissLoadingExt() {
    loadingDialog?.dismiss()
    loadingDialog = null
}
