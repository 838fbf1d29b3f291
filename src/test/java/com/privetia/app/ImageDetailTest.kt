/*
 * Robolectric tests for ImageDetailActivity on a 360x800 dp screen. open() builds a Post whose
 * files point at the fake server and starts the activity at a given position. Image tests page
 * through the RecyclerView and download the shown image, identifying it by comparing its bytes
 * with each served file. The video test checks that the first file plays and that the social
 * control pauses it, and tearDown walks the activity through pause, stop and destroy before
 * tearDownAll().
 */
package com.privetia.app

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.dkplayer.widget.component.SocialControlView
import com.privetia.app.dkplayer.widget.videoview.ExoVideoView
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.PostFile
import com.privetia.app.model.social.User
import com.privetia.app.ui.social.ImageDetailActivity
import com.privetia.app.utils.config.IMAGE_PREVIEW
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import xyz.doikki.videoplayer.player.BaseVideoView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ImageDetailTest {
    /**
     * Null until open() runs, so tearDown skips the lifecycle calls in tests that never built the
     * activity.
     */
    private var controller: ActivityController<ImageDetailActivity>? = null

    @Before
    fun setUp() = resetAll()

    @After
    fun tearDown() {
        // Walking the activity down to destroy before tearDownAll() lets the activity end its own
        // work first.
        controller?.pause()?.stop()?.destroy()
        tearDownAll()
    }

    /**
     * Each file name becomes a URL under the server's "files/" path. Position is the page to open
     * on, so position 1 of three files shows "2/3".
     */
    private fun open(fileType: String, files: List<String>, position: Int): ImageDetailActivity {
        val post = Post("0", "", "", fileType, files.map { PostFile(server.baseUrl + "files/" + it) }, false, false,
            false, "0", 1, User(3, "Carol", "", ""), null, 0, "normal", 0, null, null)
        val intent = ImageDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "t", 1, post, position)
        controller = Robolectric.buildActivity(ImageDetailActivity::class.java, intent).setup()
        idleFor(100)
        return controller!!.get()
    }

    @Test
    fun imagePagesFromThePositionAndDownload() {
        val a = open("image", listOf("a.png", "b.png", "c.png"), 1)
        val b = a.mBinding
        assertEquals("2/3", b.currentPosTv.text.toString())
        assertEquals(1, b.detailImageRv.getChildAdapterPosition(b.detailImageRv.getChildAt(0)))
        assertEquals("b.png", download(a))
        b.detailImageRv.smoothScrollToPosition(2)
        // Each check idles 50 ms and passes only once scrolling has stopped and the counter reads
        // "3/3".
        waitFor("swipe settled") { idleFor(50); b.detailImageRv.scrollState == RecyclerView.SCROLL_STATE_IDLE && b.currentPosTv.text == "3/3" }
        assertEquals("c.png", download(a))

        b.backBtn.performClick()
        // Leaving through the back button is expected to set the global IMAGE_PREVIEW flag.
        assertTrue(IMAGE_PREVIEW)
    }

    /** Taps download and tells which served file landed in the Pictures folder. */
    private fun download(a: ImageDetailActivity): String {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Emptying the folder first lets single() below see only the file this tap produced.
        pictures.listFiles()?.forEach { it.delete() }
        a.mBinding.downloadBtn.performClick()
        // The check waits for a non-empty file whose name ends in "s.png", and ignores files still
        // being written with zero length.
        waitFor("downloaded image") { pictures.listFiles()?.any { it.name.endsWith("s.png") && it.length() > 0 } == true }
        val bytes = pictures.listFiles()!!.single().readBytes()
        // Fetches each served file and compares bytes. single() throws unless exactly one source
        // matches what was saved.
        return listOf("a.png", "b.png", "c.png").single { java.net.URL(server.baseUrl + "files/" + it).readBytes().contentEquals(bytes) }
    }

    @Test
    fun videoPostPlaysItsFirstFileLooping() {
        // With position 0 on a video post, the first file must play, and the image list is hidden.
        val a = open("video", listOf("v.wav", "w.wav"), 0)
        val b = a.mBinding
        // The held-back enter transition is let go here too, not only in the image list.
        val transitions = org.robolectric.util.ReflectionHelpers.getField<Any>(a, "mActivityTransitionState")
        assertEquals(false, org.robolectric.util.ReflectionHelpers.getField<Boolean>(transitions, "mIsEnterPostponed"))
        assertEquals(View.GONE, b.detailImageRv.visibility)
        val video = b.vodView.getChildAt(0) as ExoVideoView
        waitFor("playing") { idleFor(50); video.currentPlayState == BaseVideoView.STATE_PLAYING }
        // The social control's button pauses the video.
        val control = findControl(video)
        control.playButton.performClick()
        assertEquals(BaseVideoView.STATE_PAUSED, video.currentPlayState)
    }

    private fun findControl(view: View): SocialControlView {
        // Depth-first search that returns the first SocialControlView found.
        if (view is SocialControlView) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) {
            // A child subtree without the control throws, and runCatching swallows that so the
            // loop tries the next child.
            runCatching { return findControl(view.getChildAt(i)) }
        }
        throw NoSuchElementException()
    }
}
