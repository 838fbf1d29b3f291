/*
 * Shows the cached user's points as a single TextView, reading the user from CacheUtil. It shows 0
 * when no user is cached.
 */
package com.privetia.app.ui.point

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privetia.app.utils.CacheUtil

/**
 * The user's points, where more are earned by inviting.
 */
class InvitePointDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an activity.
         */
        fun startActivity(context: Context, type: Int) {
            context.startActivity(Intent(context, InvitePointDetailActivity::class.java).putExtra("type", type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "我的积分: ${CacheUtil.getUserBean()?.integral ?: 0}"
        })
    }
}
