package com.privetia.app

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.privetia.app.ui.social.SocialNPostDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PostDetailTest {
    private var controller: ActivityController<SocialNPostDetailActivity>? = null

    @Before
    fun setUp() = resetAll()

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        tearDownAll()
    }

    private fun open(postId: Int): SocialNPostDetailActivity {
        val intent = SocialNPostDetailActivity.newIntent(RuntimeEnvironment.getApplication(), postId)
        controller = Robolectric.buildActivity(SocialNPostDetailActivity::class.java, intent).setup()
        val activity = controller!!.get()
        waitFor("post details") { activity.mBinding.postContentTitle.text.isNotEmpty() }
        return activity
    }

    @Test
    fun lockedPostShowsDetailsAndUnlockText() {
        val a = open(1)
        val b = a.mBinding
        assertEquals("海边日落合集", b.postContentTitle.text.toString())
        assertEquals("Carol", b.userNameTv.text.toString())
        assertEquals("5", b.likeCountTv.text.toString())
        assertEquals("解锁此帖子需 VIP2 并消耗 50 积分", b.tvRequireLevelPoint.text.toString())
        assertEquals(View.VISIBLE, b.llUnlock.visibility)
        assertEquals(View.GONE, b.clCommentBox.visibility)
        waitFor("comments") { b.rvList.adapter!!.itemCount == 10 }
        assertEquals("12", b.commentCountTv.text.toString())
    }
}
