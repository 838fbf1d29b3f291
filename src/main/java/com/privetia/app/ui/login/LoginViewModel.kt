/*
 * Sends the username and password to the login endpoint through request, then saves the returned
 * token, user id and user and sets loginSuccess. A failure shows its error message as a toast.
 * bindForm connects any layout_login view to this flow, so the full-screen activity and the bottom
 * sheet share it.
 */
package com.privetia.app.ui.login

import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.jsj.library.base.viewmodel.BaseViewModel
import com.jsj.library.util.MMKVUtil
import com.privetia.app.R
import com.privetia.app.ext.request
import com.privetia.app.ext.value
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil

/**
 * Logs in against the server and keeps the token and the user.
 */
class LoginViewModel : BaseViewModel() {
    /**
     * The shown code only ever sets this to true. Because LiveData replays its latest value, an
     * observer registered after a success still receives it.
     */
    val loginSuccess = MutableLiveData<Boolean>()

    fun login(username: String, password: String) {
        val params = mutableMapOf("username" to username, "password" to password)
        request({ api.login(getRequestBody(params)) }, {
            MMKVUtil.saveLogin(it.token, it.user.id.toLong())
            CacheUtil.setUserBean(it.user)
            loginSuccess.value = true
        }, { showToast(it.errorMsg) })
    }

    /** Wires the login form in layout_login; onLogin runs once the login succeeded. */
    fun bindForm(form: View, owner: LifecycleOwner, onLogin: () -> Unit) {
        form.findViewById<View>(R.id.btn_login).setOnClickListener {
            login(form.findViewById<EditText>(R.id.et_username).value(),
                form.findViewById<EditText>(R.id.et_password).value())
        }
        // Observing with owner ties the callback to that lifecycle, so it stops once the view or
        // activity is destroyed.
        loginSuccess.observe(owner) { if (it) onLogin() }
    }
}
