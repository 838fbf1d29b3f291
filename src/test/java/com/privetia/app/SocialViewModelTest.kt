/*
 * Robolectric tests for SocialViewModel that call its request methods against the fake server and
 * read the results its LiveData fields publish. The next() extension runs a call, subscribes and
 * waits for the first value that arrives after subscribing, then unsubscribes. Error paths are
 * checked through callbacks that receive an AppException carrying the server's message, and side
 * effects are checked against the server's recorded likes, follows, unlocks and seed users.
 */
package com.privetia.app

import androidx.lifecycle.LiveData
import com.jsj.library.network.AppException
import com.privetia.app.model.SocialMenu
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.SocialViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialViewModelTest {
    /**
     * A new view model per test, so LiveData values from one test never reach another.
     */
    private lateinit var vm: SocialViewModel

    @Before
    fun setUp() {
        resetAll()
        vm = SocialViewModel()
    }

    @After
    fun tearDown() = tearDownAll()

    /** The next value the LiveData publishes. */
    private fun <T> LiveData<T>.next(call: () -> Unit): T {
        var result: T? = null
        val observer = androidx.lifecycle.Observer<T> { result = it }
        call()
        observeForever(observer)
        result = null
        waitFor("value") { result != null }
        removeObserver(observer)
        return result!!
    }

    @Test
    fun feedPageOfAMenuTabFromTheCachedConfig() {
        // The map's keys are the menu tab names taken from the cached config.
        assertEquals(setOf("推荐", "热门"), vm.socialPostBeanMap.keys)
        val page = vm.socialPostBeanMap["推荐"]!!.next { vm.getSocialPostBeanList(1, 10, SocialMenu("推荐"), false, 0) }
        assertEquals(listOf(1, 2), page.list.map { it.post_id })
        assertEquals("VIP2", page.list[0].level_info!!.name)
    }

    @Test
    fun followedFeedAndSavedList() {
        login("alice")
        assertEquals(listOf(1, 2), vm.socialPostFollowList.next { vm.getSocialPostFollowList(1, 10) }.list.map { it.post_id })
        assertEquals(listOf(2), vm.socialRecommendPostList.next { vm.getSocialPostSaveList(1, 10) }.list.map { it.post_id })
        // Page 2 with a page size of 1 holds only post 2, and page 2 of the one-post saved list is
        // empty.
        assertEquals(listOf(2), vm.socialPostFollowList.next { vm.getSocialPostFollowList(2, 1) }.list.map { it.post_id })
        assertEquals(emptyList<Int>(), vm.socialRecommendPostList.next { vm.getSocialPostSaveList(2, 1) }.list.map { it.post_id })
    }

    @Test
    fun commentPageAndMoreReplies() {
        // Page 2 with size 10 of 12 comments holds the last two, ids 2 and 1.
        val page = vm.socialCommentList.next { vm.getSocialCommentByPost(2, 10, "1", false) }
        assertEquals(12, page.total)
        assertEquals(10, page.pageSize)
        assertEquals(listOf(2, 1), page.list.map { it.id })
        // Asking for more replies to comment 12 after reply 103 gives reply 102, with has_more
        // still true.
        val more = vm.socialMoreRepliesCommentList.next { vm.getSocialMoreCommentReplies("12", "103", 1) }
        assertEquals(listOf(102), more.list.map { it.id })
        assertTrue(more.has_more)
    }

    @Test
    fun newCommentAndReplyAreInTheNextPage() {
        login("alice")
        // A parent id of "0" creates a top-level comment, published on createPostComment. Passing
        // that comment's id creates a reply, published on createPostCommentReply.
        val comment = vm.createPostComment.next { vm.createCommentReply("0", "1", "你好", "0") }
        assertEquals("你好", comment.data!!.content)
        val reply = vm.createPostCommentReply.next { vm.createCommentReply(comment.data!!.id.toString(), "1", "回复你", "0") }
        assertEquals("回复你", reply.data!!.content)
        val first = vm.socialCommentList.next { vm.getSocialCommentByPost(1, 10, "1", false) }.list[0]
        assertEquals(comment.data!!.id, first.id)
        assertEquals(listOf("回复你"), first.replies.list.map { it.content })
    }

    @Test
    fun failedCommentReportsFailAndTheServersMessage() {
        // Logged out, the failure is published on createPostCommentReply with type "fail", and the
        // server's message is toasted.
        val failed = vm.createPostCommentReply.next { vm.createCommentReply("0", "1", "你好", "0") }
        assertEquals("fail", failed.type)
        assertEquals("请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteGivesTheDeletedIdsOrAnEmptyList() {
        login("bob")
        // Deleting comment 12 gives its id followed by its replies' ids. An unknown id 999 gives
        // an empty list.
        assertEquals(listOf("12", "101", "102", "103"), vm.deleteCommentSuccess.next { vm.deleteCommentOrReply(false, 12) })
        assertEquals(emptyList<String>(), vm.deleteCommentSuccess.next { vm.deleteCommentOrReply(true, 999) })
    }

    @Test
    fun reactionFollowAndUnlockSpendingPointsOnce() {
        login("alice")
        assertEquals("点赞成功", vm.likeResponse.next { vm.postReaction(2, 1) })
        assertTrue((1L to 2) in server.postLikes)
        // Action 0 for user 3 removes the only follow, leaving the server's follow set empty.
        vm.userFollowAction(3, 0)
        waitFor("unfollow") { server.follows.isEmpty() }
        val unlock = vm.unlockResponse.next { vm.unlockPost(1) }
        assertEquals(70, unlock.surplus_points)
        var error: AppException? = null
        // A second unlock of the same post is refused with the server's message, and the points
        // stay at 70.
        vm.unlockPost(1) { error = it }
        waitFor("refused") { error != null }
        assertEquals("已解锁过此帖子", error!!.errorMsg)
        assertEquals(70, server.seed.users.first { it.id == 1L }.integral)
    }

    @Test
    fun unknownPostReachesTheErrorCallbackWithTheServersMessage() {
        var error: AppException? = null
        vm.getSocialPostDetails(999) { error = it }
        waitFor("error") { error != null }
        assertEquals("帖子不存在", error!!.errorMsg)
    }

    @Test
    fun shareInfoIsKeptForTheShareDialog() {
        // The view model stores the fetched share text in CacheUtil, where the share dialog reads
        // it.
        vm.requestShareInfoData(0)
        waitFor("share text") { CacheUtil.getShareInfo() == server.seed.share_text }
    }
}
