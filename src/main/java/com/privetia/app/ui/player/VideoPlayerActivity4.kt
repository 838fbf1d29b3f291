package com.privetia.app.ui.player

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The movie page; the movie's params arrive as string extras.
 */
class VideoPlayerActivity4 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("movie_name") ?: title
    }
}
