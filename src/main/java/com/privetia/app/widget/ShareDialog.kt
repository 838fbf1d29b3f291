/*
 * Shows a share text set by the caller. A button tap copies that text to the clipboard, shows a
 * copied toast and closes the dialog.
 */
package com.privetia.app.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jsj.library.util.showToast
import com.privetia.app.R

/**
 * Shows the share text with a button that copies it.
 */
class ShareDialog : DialogFragment() {
    /**
     * Set through setShareInfoData before the dialog is shown. It is not kept in the arguments, so
     * a dialog recreated by the system loses it.
     */
    private var shareInfo = ""

    fun setShareInfoData(text: String) {
        shareInfo = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text is read once, when the view is created. A later setShareInfoData call therefore
        // changes what gets copied but not what is shown.
        view.findViewById<TextView>(R.id.tv_share_text).text = shareInfo
        view.findViewById<View>(R.id.btn_copy).setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("share", shareInfo))
            showToast(getString(R.string.copied))
            dismiss()
        }
    }
}
