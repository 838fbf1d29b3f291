/*
 * Robolectric tests for SocialNPostDetailActivity on a 360x800 dp screen, driven by a fake server
 * whose seed data, unlocks, likes and follows the tests read and change. open() starts the
 * activity for a post id and waits until both the details and the comment header are shown. The
 * binding is read through a getter, so it follows whichever activity open() built last. Tests
 * cover locked and unlocked posts, comment paging, likes with their cooldown, following, unlocking
 * with point and level dialogs, the jump countdown, sharing, back navigation, video playback and
 * the loading dialog.
 */
package com.privetia.app

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privetia.app.databinding.ActivitySocialDetailNewBinding
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.point.InvitePointDetailActivity
import com.privetia.app.ui.social.CustomDialogFragment
import com.privetia.app.ui.social.SocialNPostDetailActivity
import com.privetia.app.utils.config.REMAINING_SECONDS
import com.privetia.app.widget.ShareDialog
import org.junit.After
import xyz.doikki.videoplayer.player.BaseVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PostDetailTest {
    /**
     * Kept so tests can stop and destroy an activity mid-test, and so tearDown can skip the calls
     * when nothing was built.
     */
    private var controller: ActivityController<SocialNPostDetailActivity>? = null
    private lateinit var a: SocialNPostDetailActivity
    /**
     * A getter rather than a stored value, so reopening a post makes b point at the new activity's
     * binding.
     */
    private val b: ActivitySocialDetailNewBinding get() = a.mBinding

    @Before
    fun setUp() = resetAll()

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        tearDownAll()
    }

    /**
     * Waits for the title, then the comment header, then idles 100 ms so the first comment page is
     * laid out before any assertion.
     */
    private fun open(postId: Int) {
        val intent = SocialNPostDetailActivity.newIntent(RuntimeEnvironment.getApplication(), postId)
        controller = Robolectric.buildActivity(SocialNPostDetailActivity::class.java, intent).setup()
        a = controller!!.get()
        waitFor("post details") { b.postContentTitle.text.isNotEmpty() }
        waitFor("comments") { a.findViewById<View>(R.id.tv_comment_title).visibility == View.VISIBLE }
        idleFor(100)
    }

    /**
     * Indexes the RecyclerView's attached children, not adapter positions, so index 0 is the first
     * laid-out comment.
     */
    private fun commentView(index: Int, id: Int): View = b.rvList.getChildAt(index).findViewById(id)

    /**
     * Compares drawables by the resource id they were created from.
     */
    private fun drawableOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * The cast throws if no dialog with tag "CustomDialog" is showing.
     */
    private fun dialog() = a.supportFragmentManager.findFragmentByTag("CustomDialog") as CustomDialogFragment

    private fun pressContinue() {
        dialog().requireView().findViewById<View>(R.id.btnContinue).performClick()
        idleFor(100)
    }

    @Test
    fun lockedPostShowsDetailsAndUnlockText() {
        open(1)
        assertEquals("海边日落合集", b.postContentTitle.text.toString())
        assertEquals("Carol", b.userNameTv.text.toString())
        assertEquals("5", b.likeCountTv.text.toString())
        assertEquals("12", b.commentCountTv.text.toString())
        assertEquals("解锁此帖子需 VIP2 并消耗 50 积分", b.tvRequireLevelPoint.text.toString())
        assertEquals(View.VISIBLE, b.llUnlock.visibility)
        assertEquals(View.GONE, b.clCommentBox.visibility)
        // The first page holds 10 of the post's 12 comments, so the empty-state view stays hidden.
        assertEquals(10, b.rvList.adapter!!.itemCount)
        assertEquals(View.GONE, b.clNoComment.visibility)
        // The other two images are listed, each with an unlock button that asks a logged-out user to log in.
        assertEquals(2, b.revImages.adapter!!.itemCount)
        // The image list's unlock button, tapped while logged out, must give the please-login
        // toast.
        b.revImages.getChildAt(0).findViewById<View>(R.id.btn_unlock).performClick()
        assertEquals(a.getString(R.string.str_please_login), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextCommentPageLockedOrUnlocked() {
        open(1)
        // Scrolling near the end loads page 2, taking the list from 10 to 12 items, both for the
        // locked post and for the unlocked one.
        b.nestedScrollView.scrollTo(0, 2000)
        waitFor("page 2 of the locked post") { b.rvList.adapter!!.itemCount == 12 }
        controller!!.pause().stop().destroy()
        // Registers post 1 as already unlocked for user 2, so the reopened post shows the comment
        // box.
        server.unlocks += 2L to 1
        login("bob")
        open(1)
        assertEquals(View.VISIBLE, b.clCommentBox.visibility)
        b.nestedScrollView.scrollTo(0, 2000)
        waitFor("page 2 of the unlocked post") { b.rvList.adapter!!.itemCount == 12 }
        // A new comment after both pages: scrolling to the end again loads no page twice.
        b.etComment.setText("新评论")
        b.tvSend.performClick()
        waitFor("new comment") { b.rvList.adapter!!.itemCount == 13 }
        b.nestedScrollView.scrollTo(0, 0)
        b.nestedScrollView.scrollTo(0, 5000)
        Thread.sleep(300)
        idleFor(300)
        assertEquals(13, b.rvList.adapter!!.itemCount)
    }

    @Test
    fun loggedOutLikeAsksForLoginAndLoggingInReloadsThePost() {
        open(1)
        b.llLike.performClick()
        assertEquals(a.getString(R.string.str_please_login), ShadowToast.getTextOfLatestToast())
        idleFor(100)
        // The login sheet is looked up by the tag "mineFrgment2", spelled as the activity uses it.
        val sheet = a.supportFragmentManager.findFragmentByTag("mineFrgment2") as LoginSignupBottomSheetFragment
        val form = sheet.requireView()
        form.findViewById<EditText>(R.id.et_username).setText("alice")
        form.findViewById<EditText>(R.id.et_password).setText("alice123")
        form.findViewById<View>(R.id.btn_login).performClick()
        // The reloaded post knows alice: she follows the author, so the button offers to unfollow.
        waitFor("reload after login") { b.followBtn.visibility == View.VISIBLE }
        waitFor("follow state") { b.followBtn.drawable != null && drawableOf(b.followBtn) == R.drawable.unfollow_btn }
        assertFalse(sheet.isAdded)
        // The reload must settle at 10 comments, and the extra 500 ms idle checks that no second
        // load appends more.
        waitFor("comments again") { b.rvList.adapter!!.itemCount == 10 }
        idleFor(500)
        assertEquals(10, b.rvList.adapter!!.itemCount)
    }

    @Test
    fun likeThenUnlikeAfterTheCooldown() {
        login("alice")
        open(1)
        // The count and icon change at once on tap, before the server call finishes.
        b.llLike.performClick()
        assertEquals("6", b.likeCountTv.text.toString())
        assertEquals(R.drawable.like_ic, drawableOf(b.likeIv))
        // postLikes holds (user id, post id) pairs.
        waitFor("like stored") { (1L to 1) in server.postLikes }
        b.llLike.performClick() // inside the cooldown: nothing changes
        assertEquals("6", b.likeCountTv.text.toString())
        Thread.sleep(1100) // the cooldown runs on the wall clock
        b.llLike.performClick()
        assertEquals("5", b.likeCountTv.text.toString())
        // After the cooldown, the second tap unlikes, returning the count to 5 and the icon to the
        // disabled one.
        assertEquals(R.drawable.disable_like_ic, drawableOf(b.likeIv))
        waitFor("like removed") { server.postLikes.isEmpty() }
    }

    @Test
    fun likeAtNinetyNineShowsNinetyNinePlusAndStaysCapped() {
        login("alice")
        open(2)
        b.llLike.performClick()
        // The display is capped at "99+", both after a like and after the unlike that follows the
        // cooldown.
        assertEquals("99+", b.likeCountTv.text.toString())
        Thread.sleep(1100)
        b.llLike.performClick()
        assertEquals("99+", b.likeCountTv.text.toString())
    }

    @Test
    fun unfollowTheAuthor() {
        login("alice")
        open(1)
        // The logged-in user already follows the author (user 3), so the button starts as
        // unfollow.
        assertEquals(R.drawable.unfollow_btn, drawableOf(b.followBtn))
        b.followBtn.performClick()
        assertEquals(R.drawable.follow, drawableOf(b.followBtn))
        b.followBtn.performClick() // inside the cooldown: nothing changes
        assertEquals(R.drawable.follow, drawableOf(b.followBtn))
        // follows holds (follower id, followed id) pairs, so (1, 3) disappearing means the
        // unfollow reached the server.
        waitFor("unfollow stored") { (1L to 3L) !in server.follows }
    }

    @Test
    fun ownPostWithoutCommentsHidesFollowAndShowsTheEmptyState() {
        login("alice")
        // Post 3 belongs to the logged-in user and has no comments, so the follow button is hidden
        // and the empty state shows.
        open(3)
        assertEquals(View.GONE, b.followBtn.visibility)
        assertEquals(View.VISIBLE, b.clNoComment.visibility)
    }

    @Test
    fun commentReplyAndCommentLike() {
        login("alice")
        server.unlocks += 1L to 1
        open(1)
        assertEquals(View.VISIBLE, b.clCommentBox.visibility)
        // Sending an empty comment only toasts and sends nothing.
        b.tvSend.performClick()
        assertEquals(a.getString(R.string.enter_content), ShadowToast.getTextOfLatestToast())

        b.etComment.setText("新评论")
        b.tvSend.performClick()
        // The new comment goes to the top of the list (10 to 11 items) and bumps the comment count
        // from 12 to 13.
        waitFor("new comment") { b.rvList.adapter!!.itemCount == 11 }
        idleFor(100)
        assertEquals("新评论", (commentView(0, R.id.tv_content) as TextView).text.toString())
        assertEquals("13", b.commentCountTv.text.toString())
        assertTrue(server.seed.comments.any { it.content == "新评论" && it.user_id == 1L })

        // Replying to the second visible comment, id 12, stores the reply among that comment's
        // replies in the seed.
        commentView(1, R.id.tv_reply).performClick()
        b.etComment.setText("新回复")
        b.tvSend.performClick()
        waitFor("reply stored") { server.seed.comments.first { it.id == 12 }.replies.any { it.content == "新回复" } }
        idleFor(100)
        val replies = commentView(1, R.id.ll_replies) as android.view.ViewGroup
        assertEquals("新回复", replies.getChildAt(0).findViewById<TextView>(R.id.tv_content).text.toString())

        // The second reply row likes reply 103, and the comment's own like button likes comment
        // 12. Each lands in its own set of pairs.
        replies.getChildAt(1).findViewById<View>(R.id.ll_comment_like).performClick()
        waitFor("reply like") { (1L to 103) in server.replyLikes }
        idleFor(100)
        commentView(1, R.id.ll_comment_like).performClick()
        waitFor("comment like") { (1L to 12) in server.commentLikes }
    }

    @Test
    fun tooFewPointsShowsThePointDialog() {
        // With too few points, the unlock opens the POINT dialog, and continuing opens
        // InvitePointDetailActivity.
        login("bob")
        open(1)
        b.btnUnlock.performClick()
        idleFor(100)
        assertEquals("获取积分", dialog().requireView().findViewById<TextView>(R.id.btnContinue).text.toString())
        pressContinue()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(InvitePointDetailActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun levelTooLowShowsTheLevelDialog() {
        // Raising user 2's points to 500 rules out the points check, so unlocking post 3 fails on
        // level instead.
        server.seed.users.first { it.id == 2L }.integral = 500
        login("bob")
        open(3)
        b.btnUnlock.performClick()
        idleFor(100)
        assertEquals("我要升级", dialog().requireView().findViewById<TextView>(R.id.btnContinue).text.toString())
    }

    @Test
    fun unlockSpendsPointsAndReloadsUnlocked() {
        login("alice")
        open(1)
        b.btnUnlock.performClick()
        idleFor(100)
        // With enough points and level, the confirm dialog appears. Continuing unlocks the post,
        // leaves the user with 70 points and reloads exactly one page of comments.
        assertEquals("确认", dialog().requireView().findViewById<TextView>(R.id.btnContinue).text.toString())
        pressContinue()
        waitFor("unlocked") { b.clCommentBox.visibility == View.VISIBLE }
        assertEquals("已解锁", ShadowToast.getTextOfLatestToast())
        assertEquals(70, server.seed.users.first { it.id == 1L }.integral)
        waitFor("comments again") { b.rvList.adapter!!.itemCount == 10 }
        idleFor(500)
        assertEquals(10, b.rvList.adapter!!.itemCount)
    }

    @Test
    fun viewPostFreezesTheCountdownAndOpensTheJumpUrl() {
        login("alice")
        server.unlocks += 1L to 1
        open(1)
        // After 3 s the countdown text begins "跳转观看此帖子 ( 2".
        idleFor(3000)
        val countdown = a.findViewById<TextView>(R.id.tv_countdown)
        assertTrue(countdown.text.toString(), countdown.text.startsWith("跳转观看此帖子 ( 2"))
        // Away and back: the countdown goes on from where it stopped.
        controller!!.pause().stop()
        val stopped = countdown.text.toString()
        controller!!.restart().resume()
        idleFor(2000)
        assertNotEquals(stopped, countdown.text.toString())
        // Tapping view-post freezes the countdown and opens a redirect dialog for the post's URL.
        // Continuing starts an ACTION_VIEW intent for it.
        a.findViewById<View>(R.id.tv_view_post).performClick()
        idleFor(100)
        val frozen = countdown.text.toString()
        idleFor(3000)
        assertEquals(frozen, countdown.text.toString())
        assertTrue(dialog().requireView().findViewById<TextView>(R.id.tvConfirm).text.contains("https://example.org/posts/1"))
        pressContinue()
        val browse = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://example.org/posts/1", browse.dataString)
        // After 31 s more, the label drops its number and reads plain "跳转观看此帖子".
        idleFor(31000)
        assertEquals("跳转观看此帖子", countdown.text.toString())
    }

    @Test
    fun shareShowsTheServersShareText() {
        open(1)
        // The share dialog shows the cached share info, so the tap waits until the server's text
        // has been cached.
        waitFor("share info") { com.privetia.app.utils.CacheUtil.getShareInfo() != null }
        b.shareContainer.performClick()
        idleFor(100)
        val dialog = a.supportFragmentManager.findFragmentByTag("share_dialog") as ShareDialog
        assertEquals(server.seed.share_text, dialog.requireView().findViewById<TextView>(R.id.tv_share_text).text.toString())
    }

    @Test
    fun backLeavesWithTheSlideAndResetsTheCountdown() {
        login("alice")
        server.unlocks += 1L to 1
        open(1)
        idleFor(2000)
        b.ivBack.performClick()
        assertTrue(a.isFinishing)
        // Leaving through back resets the global REMAINING_SECONDS to 30000 and uses the
        // slide_in_left enter animation.
        assertEquals(30000L, REMAINING_SECONDS)
        assertEquals(R.anim.slide_in_left, shadowOf(a).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the player is half on screen at open and off it at the end
    fun videoPlaysAtOpenPausesAwayAndBackLeavesFullScreen() {
        login("carol")
        open(2)
        // The first child of the player container is the video view the activity adds for a video
        // post.
        val video = b.playerContainer.getChildAt(0) as com.privetia.app.dkplayer.widget.videoview.ExoSocialVideoView
        waitFor("playing") { idleFor(50); video.currentPlayState == BaseVideoView.STATE_PLAYING }
        // Scrolling the player off screen pauses it at once, and scrolling back resumes it.
        b.nestedScrollView.scrollTo(0, 2000)
        assertEquals(BaseVideoView.STATE_PAUSED, video.currentPlayState)
        b.nestedScrollView.scrollTo(0, 0)
        waitFor("resumed") { idleFor(50); video.currentPlayState == BaseVideoView.STATE_PLAYING }
        controller!!.pause()
        assertEquals(BaseVideoView.STATE_PAUSED, video.currentPlayState)
        controller!!.resume()
        // Back while in full screen only leaves full screen, so the activity does not finish.
        video.startFullScreen()
        a.onBackPressed()
        assertFalse(video.isFullScreen)
        assertFalse(a.isFinishing)
    }

    @Test
    fun loadingDialogShowsWhileTheDetailsLoadAndIsGoneAfter() {
        // Builds the activity directly instead of calling open(), so the check happens right after
        // the details arrive. single() requires that exactly one dialog was ever shown.
        val intent = SocialNPostDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 1)
        controller = Robolectric.buildActivity(SocialNPostDetailActivity::class.java, intent).setup()
        a = controller!!.get()
        waitFor("post details") { b.postContentTitle.text.isNotEmpty() }
        // Shown while the request ran, gone once it ended.
        val loading = org.robolectric.shadows.ShadowDialog.getShownDialogs().single()
        assertTrue(loading.findViewById<View>(R.id.loadingView) != null)
        assertTrue(shadowOf(loading).hasBeenDismissed())
    }
}
