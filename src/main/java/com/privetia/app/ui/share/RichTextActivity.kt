/*
 * Shows the help_text string under the title passed in the intent.
 */
package com.privetia.app.ui.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privetia.app.R

/**
 * The built-in help text of a type, under a title.
 */
class RichTextActivity : AppCompatActivity() {

    companion object {
        fun startActivity(context: Context?, type: String, title: String) {
            // A null context is ignored. FLAG_ACTIVITY_NEW_TASK allows this screen to be started
            // from a non-activity context.
            context ?: return
            context.startActivity(Intent(context, RichTextActivity::class.java)
                .putExtra("type", type).putExtra("title", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        setContentView(TextView(this).apply { setText(R.string.help_text) })
    }
}
