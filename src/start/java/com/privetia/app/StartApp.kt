/*
 * The start command (README): starts the stubs/ server, opens the post detail screen for the post
 * id given as -DpostId under Robolectric, prints the screen's visible texts and the latest toast,
 * and writes a PNG of the window to target/post-<id>.png. It does the Android host's part only.
 */
package com.privetia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetia.app.ui.social.SocialNPostDetailActivity
import com.privetia.stubs.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(org.robolectric.RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-mdpi")
class StartApp {
    @Test
    fun start() {
        val server = BackendServer()
        val postId = System.getProperty("postId", "1").toInt()
        println("stubs/ server at ${server.baseUrl}; opening post $postId")
        val intent = SocialNPostDetailActivity.newIntent(RuntimeEnvironment.getApplication(), postId)
        val activity = Robolectric.buildActivity(SocialNPostDetailActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && activity.mBinding.postContentTitle.text.isEmpty()
            && ShadowToast.getLatestToast() == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Let the comments, the images and a layout pass come in.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        val decor = activity.window.decorView
        println("---- visible texts ----")
        printTexts(decor)
        println("---- toast: ${ShadowToast.getTextOfLatestToast() ?: "(none)"}")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/post-$postId.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
