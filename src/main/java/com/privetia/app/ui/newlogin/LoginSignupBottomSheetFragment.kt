/*
 * Shows the layout_login form inside a bottom sheet, binding it through LoginViewModel and
 * dismissing itself once login succeeds. The caller can register a listener that runs on every
 * dismissal, whether after a success or when the user closes the sheet.
 */
package com.privetia.app.ui.newlogin

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privetia.app.R
import com.privetia.app.ui.login.LoginViewModel

/**
 * The login form as a bottom sheet; it closes once the login succeeded.
 */
class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * This is a plain field, not an argument, so a fragment recreated by the system has no
     * listener until it is set again.
     */
    private var onDismissListener: (() -> Unit)? = null

    companion object {
        /**
         * The caller's tag is stored under the from argument, so the fragment keeps it across
         * recreation.
         */
        fun newLoginSignupBottomSheetFragment(tag: String) =
            LoginSignupBottomSheetFragment().apply { arguments = bundleOf("from" to tag) }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewLifecycleOwner stops the observer along with the view, so a recreated view registers
        // anew without the old observer still firing.
        ViewModelProvider(this)[LoginViewModel::class.java]
            .bindForm(view, viewLifecycleOwner) { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
