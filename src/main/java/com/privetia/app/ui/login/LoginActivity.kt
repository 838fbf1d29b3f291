/*
 * Shows the layout_login form as a full screen and closes itself once the login succeeds; the form
 * logic lives in LoginViewModel.
 */
package com.privetia.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.privetia.app.R

class LoginActivity : AppCompatActivity() {

    companion object {
        fun startActivity(context: Context?) {
            // A null context does nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
            // such as the application, start this screen.
            context ?: return
            context.startActivity(Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login)
        ViewModelProvider(this)[LoginViewModel::class.java]
            .bindForm(window.decorView, this) { finish() }
    }
}
