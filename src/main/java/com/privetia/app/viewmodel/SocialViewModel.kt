/*
 * Backs the social screens: each public method builds a string-keyed parameter map, passes an api
 * call to request, and either writes the reply into a LiveData that the UI observes or calls a
 * caller-supplied error lambda. Post lists are kept per social menu tab in a map of LiveData that
 * is filled once in init from the cached app config, so a tab can only receive posts if its menu
 * text was in that config. Comment creation picks its endpoint from the comment id. Reactions,
 * follow actions and share-info requests do not publish their replies to the UI.
 */
package com.privetia.app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jsj.library.base.viewmodel.BaseViewModel
import com.jsj.library.network.AppException
import com.jsj.library.util.LogUtil
import com.privetia.app.ext.request
import com.privetia.app.model.CreatePostComment
import com.privetia.app.model.CreatePostCommentReply
import com.privetia.app.model.SocialMenu
import com.privetia.app.model.social.PostDetailsResponse
import com.privetia.app.model.social.SocialCommentBean
import com.privetia.app.model.social.SocialMoreReplieBean
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.model.social.UnlockPostResponse
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.HAVE_ACTION

class SocialViewModel : BaseViewModel() {

    private val _likeResponse = MutableLiveData<String>()
    val likeResponse: LiveData<String> get() = _likeResponse

    private val _unlockResponse = MutableLiveData<UnlockPostResponse>()
    private val _postDetailsResponse = MutableLiveData<PostDetailsResponse>()

    private val _socialPostBeanList = MutableLiveData<SocialPostBean>()
    val socialPostBeanList: LiveData<SocialPostBean> get() = _socialPostBeanList

    /**
     * Keyed by SocialMenu.text; entries are created only in init, and getSocialPostBeanList looks
     * up the same key to decide where a page of posts is delivered.
     */
    private val _socialPostBeanMap = mutableMapOf<String, MutableLiveData<SocialPostBean>>()
    /**
     * Exposes the same LiveData instances as a read-only view, so fragments can observe their
     * tab's entry before any request has finished.
     */
    val socialPostBeanMap: Map<String, LiveData<SocialPostBean>> get() = _socialPostBeanMap

    // 追蹤文章清單
    private val _socialPostFollowList = MutableLiveData<SocialPostBean>()
    val socialPostFollowList: LiveData<SocialPostBean> get() = _socialPostFollowList

    // 我的收藏清單
    private val _socialRecommendPostList = MutableLiveData<SocialPostBean>()
    val socialRecommendPostList: LiveData<SocialPostBean> get() = _socialRecommendPostList

    private val _socialCommentList = MutableLiveData<SocialCommentBean>()
    val socialCommentList: LiveData<SocialCommentBean> get() = _socialCommentList

    private val _socialMoreRepliesCommentList = MutableLiveData<SocialMoreReplieBean>()
    val socialMoreRepliesCommentList: LiveData<SocialMoreReplieBean> get() = _socialMoreRepliesCommentList

    private val _createPostComment = MutableLiveData<CreatePostComment>()
    private val _createPostCommentReply = MutableLiveData<CreatePostCommentReply>()

    /**
     * Holds the server's list after a delete succeeds and an empty list after it fails, so an
     * empty value tells observers the delete did not go through.
     */
    private val _deleteCommentSuccess = MutableLiveData<List<String>>()

    init {
        // If the config cache, its data or social_menu is null, the map stays empty. A repeated
        // menu text keeps the entry created the first time it was seen.
        CacheUtil.getAppConfigCache()?.data?.social_menu?.forEach {
            if(_socialPostBeanMap[it.text] == null){
                _socialPostBeanMap[it.text] = MutableLiveData<SocialPostBean>()
            }
        }
    }

    /**
     * replyId is sent as reply_id on both the comment and the reply request.
     */
    fun createCommentReply(cmtId: String, postId: String, content: String , replyId:String) {
        val params = mutableMapOf<String, String>().apply {
            put("comment_id", cmtId)
            put("post_id", postId)
            put("content", content)
            put("reply_id",replyId)
        }

        LogUtil.e("xxxx555", "reply_id = $replyId")

        // A comment id of "0" sends the request to createPostComment; any other id goes to
        // createPostCommentOrReply. Both branches report a failure through createPostCommentReply
        // as CreatePostCommentReply("fail", null), so its observers also see failed top-level
        // comments.
        if (cmtId == "0") {

            request({
                api.createPostComment(getRequestBody(params))

            }, {
                _createPostComment.postValue(it)

            }, {
                _createPostCommentReply.value = CreatePostCommentReply("fail", null)
                showToast(it.errorMsg)
            },true)

        } else {
            request({
                api.createPostCommentOrReply(getRequestBody(params))
            },
                { _createPostCommentReply.postValue(it) },
                {
                    _createPostCommentReply.value = CreatePostCommentReply("fail", null)
                    showToast(it.errorMsg)
                },true)
        }

    }

    fun deleteCommentOrReply(isReply: Boolean, id: Int) {

        val params = mutableMapOf<String, String>().apply {
            // The flag is sent as the strings "1" or "0", not as a boolean.
            put("is_reply", if (isReply) "1" else "0")
            put("id", id.toString())
        }

        // The success value is the server's list; the failure lambda replaces it with
        // mutableListOf(), which is how a failed delete shows up in deleteCommentSuccess.
        request({ api.deletePostCommentOrReply(getRequestBody(params)) },
            { _deleteCommentSuccess.value = it },
            { _deleteCommentSuccess.value = mutableListOf() },
            true
        )

    }

    fun getSocialCommentByPost(pageNum: Int, pageSize: Int, postId: String, isShowDialog: Boolean) {

        // Page numbers and sizes are converted to strings because getRequestMap takes a
        // String-to-String map.
        val params = mutableMapOf<String, String>().apply {
            put("page", pageNum.toString())
            put("pageSize", pageSize.toString())
            put("post_id", postId)
        }

        // A load error reaches the UI as a toast with the server's message.
        request({ api.getSocialCommentList(getRequestMap(params))
        },
            { _socialCommentList.value = it },
            { showToast(it.errorMsg) },
            isShowDialog, true
        )


    }

    /**
     * Only forwards to requestMoreReplyComments with the same defaults of 5 replies and no dialog.
     */
    fun getSocialMoreCommentReplies(commentId: String, lastReplyId: String, limit: Int = 5, isShowDialog: Boolean = false) {

        requestMoreReplyComments(commentId, lastReplyId, limit, isShowDialog)
    }

    fun getSocialPostBeanList(
        page: Int,
        pageSize: Int,
        socialMenu: SocialMenu?,
        isShowDialog: Boolean,
        tabId: Int,
        error: (AppException) -> Unit = {}
    ) {
        // With a null menu no request is sent and the error lambda is never called.
        if (socialMenu != null) {

            val map = mutableMapOf<String, String>().apply {
                put("page", page.toString())
                put("pageSize", pageSize.toString())
            }

            // A menu whose text was not in the cached config has no entry, so data is null and the
            // safe call in the success lambda drops the result.
            val data = _socialPostBeanMap[socialMenu.text]

            request({ api.getSocialPostList(socialMenu.text, getRequestMap(map)) },
                { data?.value = it },
                error,
                isShowDialog
            )
        }
    }

    fun getSocialPostDetails(postId: Int, error: (AppException) -> Unit = {}) {

        val params = mutableMapOf<String, String>().apply {
            put("post_id", postId.toString())
        }

        // Unlike most requests here, the raw map is passed to api.getPostDetails without going
        // through getRequestMap or getRequestBody.
        request({ api.getPostDetails(params) }, { _postDetailsResponse.value = it }, error, true)
    }

    fun getSocialPostFollowList(
        page: Int,
        pageSize: Int,
        error: (AppException) -> Unit = {}
    ) {

        val map = mutableMapOf<String, String>().apply {
            put("page", page.toString())
            put("pageSize", pageSize.toString())
        }

        // Each successful page replaces the previous value, so observers receive one page at a
        // time rather than the whole list.
        request({ api.getSocialPostFollowList(getRequestMap(map)) },
            {
                _socialPostFollowList.value = it
            },
            error,
            false
        )
    }

    fun getSocialPostSaveList(
        page: Int,
        pageSize: Int,
        error: (AppException) -> Unit = {}
    ) {
        val map = mutableMapOf<String, String>().apply {
            put("page", page.toString())
            put("pageSize", pageSize.toString())
        }

        // Results of the saved-post request are published through socialRecommendPostList.
        request({ api.getSocialPostSaveList(getRequestMap(map)) },
            { _socialRecommendPostList.value = it },
            error,
            false
        )
    }

    /**
     * The status value is sent unchanged as a string; this class gives no particular numbers a
     * meaning.
     */
    fun postReaction(postId: Int, status: Int, error: (AppException) -> Unit = {}) {
        val params = mutableMapOf<String, String>().apply {
            put("post_id", postId.toString())
            put("status", status.toString())
        }
        request({
            api.postReaction(getRequestBody(params))
        },
            {
                // Sets the shared HAVE_ACTION flag only after the server accepts the reaction.
                // This class never sets it back to false.
                HAVE_ACTION = true
                Log.e("test_sync", "like response in viewModel")
                // Only the response's msg field reaches observers, not the whole response.
                _likeResponse.value = it.msg
            },
            error,
            false
        )
    }

    fun unlockPost(postId: Int, error: (AppException) -> Unit = {}) {

        val params = mutableMapOf<String, String>().apply {
            put("post_id", postId.toString())
        }

        request({ api.unlockPost(params) }, { _unlockResponse.value = it }, error, true)
    }

    val unlockResponse: LiveData<UnlockPostResponse> get() = _unlockResponse

    val postDetailsResponse: LiveData<PostDetailsResponse> get() = _postDetailsResponse

    /**
     * Replies are paged by cursor: last_reply_id marks where the previous batch ended and limit
     * caps the batch, for example 5 replies per call by default. Errors are ignored because the
     * failure lambda is empty.
     */
    fun requestMoreReplyComments(commentId: String, lastReplyId: String, limit: Int = 5, isShowDialog: Boolean = false) {

        val params = mutableMapOf<String, String>().apply {
            put("comment_id", commentId)
            put("last_reply_id", lastReplyId)
            put("limit", limit.toString())
        }

        request({ api.getMoreRepliesCommentList(getRequestMap(params)) },
            { _socialMoreRepliesCommentList.value = it },
            {},
            isShowDialog, true, isShowDialog
        )

    }

    fun userFollowAction(followUserId: Long, status: Int, error: (AppException) -> Unit = {}){

        // The ids and status are converted to strings because getRequestBody takes a
        // String-to-String map.
        val params = mutableMapOf<String, String>()
        params["follow_user_id"] = followUserId.toString()
        params["status"] = status.toString()

        // The success lambda is empty, so the caller only learns of the outcome through the error
        // lambda.
        request({ api.userFollowAction(getRequestBody(params)) }, {}, error, false)
    }

    val createPostComment: LiveData<CreatePostComment> get() = _createPostComment

    val createPostCommentReply: LiveData<CreatePostCommentReply> get() = _createPostCommentReply

    val deleteCommentSuccess: LiveData<List<String>> get() = _deleteCommentSuccess

    /**
     * The reply is ignored and no error lambda is passed. The request runs with isShowDialog set
     * to false.
     */
    fun requestReaction(cmtId: String, status: Int) {
        val params = mutableMapOf<String, String>().apply {
            put("comment_id", cmtId)
            put("status", status.toString())
        }
        request({ api.commentReaction(getRequestBody(params)) }, {}, isShowDialog = false)
    }

    /**
     * This matches requestReaction except that the id is sent as reply_id and goes to the reply
     * reaction endpoint.
     */
    fun requestReplyReaction(replyId: String, status: Int) {
        val params = mutableMapOf<String, String>().apply {
            put("reply_id", replyId)
            put("status", status.toString())
        }
        request({ api.commentReplyReaction(getRequestBody(params)) }, {}, isShowDialog = false)
    }

    fun requestShareInfoData(qr_create: Int) {

        // The map is typed String-to-Any so the Int can be stored without conversion; it is passed
        // to getIMRequestMap rather than getRequestMap.
        val params = mutableMapOf<String, Any>().apply {
            put("qr_create", qr_create)
        }

        // On success, share_text is stored through CacheUtil.setShareInfo instead of being
        // published as LiveData. Failures are ignored.
        request(
            { api.getShareInfo(getIMRequestMap(params)) },
            { CacheUtil.setShareInfo(it.share_text) }, {}, false
        )

    }
}
