/*
 * Shows one social post in full. It fetches the post's details using the id from the launching
 * intent, then binds the author, text, images, optional video, like and follow controls, and pages
 * in comments below. Data comes from the SocialViewModel LiveData observers registered in
 * createObserver. Likes, follows and top-level comments change local state first, then write the
 * shared POST snapshot and action flags, then call the view model. post, the comment adapter and
 * the layout manager are first set when a details load arrives, so every handler that reads them
 * depends on that load. A countdown backed by the shared REMAINING_SECONDS drives the view-post
 * label across lifecycle callbacks and the redirect dialog, and video starts only once the player
 * is at least 30% visible in the scroll view.
 */
package com.privetia.app.ui.social

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jsj.library.base.activity.BaseVMActivity
import com.jsj.library.ext.showLoadingExt
import com.jsj.library.util.LogUtil
import com.jsj.library.util.MMKVUtil
import com.jsj.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.CommentListAdapter
import com.privetia.app.databinding.ActivitySocialDetailNewBinding
import com.privetia.app.delegate.SocialDetailDelegate
import com.privetia.app.dkplayer.util.Utils
import com.privetia.app.dkplayer.widget.component.SocialControlView
import com.privetia.app.dkplayer.widget.controller.SVideoController
import com.privetia.app.dkplayer.widget.videoview.ExoSocialVideoView
import com.privetia.app.model.social.PostDetailsResponse
import com.privetia.app.model.social.PrimaryComment
import com.privetia.app.model.social.SecondaryComment
import com.privetia.app.model.social.toPost
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.point.InvitePointDetailActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.HAVE_ACTION
import com.privetia.app.utils.config.IS_FOLLOW_ACTION
import com.privetia.app.utils.config.IS_LIKE_ACTION
import com.privetia.app.utils.config.IS_UNLOCK_ACTION
import com.privetia.app.utils.config.POST
import com.privetia.app.utils.config.REMAINING_SECONDS
import com.privetia.app.utils.config.socialIsComplete
import com.privetia.app.viewmodel.SocialViewModel
import com.privetia.app.widget.ShareDialog
import xyz.doikki.videocontroller.component.STitleView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * Implements the video control's play/pause listener and the comment-list delegate, so the comment
 * adapter reports taps back here; its own onPlay does nothing.
 */
class SocialNPostDetailActivity : BaseVMActivity<SocialViewModel, ActivitySocialDetailNewBinding>(),
    SocialControlView.OnPlayPauseListener, SocialDetailDelegate {
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var post: PostDetailsResponse // Store post details
    /**
     * Stays -1 until initData reads the intent extra; it is the id sent with the detail, comment
     * and like requests.
     */
    private var socialId: Int = -1
    private lateinit var controller: SVideoController
    private var videoReady: Boolean = false
    /**
     * Becomes true after the first visibility check that passes, so later checks only pause or
     * resume an existing player.
     */
    private var videoStarted = false
    private var videoView: ExoSocialVideoView? = null
    /**
     * 1-based comment page. It is reset to 1 on every details load and advanced by the two scroll
     * listeners.
     */
    private var currentPage = 1
    private val pageSize: Int = 10
    /**
     * Decides whether send posts a new comment (reply_to_id 0) or a reply to selectedComment.
     * onTapReply sets it to false, and each successful create sets it back to true.
     */
    private var isTopLevelComment = true
    private lateinit var commentListAdapter: CommentListAdapter
    /**
     * Prevents duplicate page requests: it is cleared when a next page is requested and set again
     * when a page arrives.
     */
    private var canLoadMore = false
    private var totalPages: Int = 1
    /**
     * Set only by onTapReply, and read by send only while isTopLevelComment is false.
     */
    private lateinit var selectedComment: PrimaryComment
    /**
     * Time in epoch ms of the last accepted like tap; a tap less than likeCooldownMillis after it
     * is dropped.
     */
    private var lastLikeTime = 0L
    private val likeCooldownMillis = 1000L // 1秒

    private var lastFollowTime = 0L
    private val followCooldownMillis = 1000L
    /**
     * Adapter position of the comment being replied to; the reply observer inserts the new reply
     * into comments at this index.
     */
    private var replyPosition: Int = 0
    /**
     * Numeric copy of post.comment_count, where 100 stands for a 99+ label, so that one more
     * comment still shows 99+.
     */
    private var commentCount: Int = 0
    private var pendingText: String = ""
    /**
     * Follow state per user id as toggled on this screen. It takes precedence over
     * post.is_followed, so the icon keeps the tapped state across details reloads.
     */
    private val followStates = mutableMapOf<Int, Boolean>()
    /**
     * Backing list handed to the adapter. It is cleared on each details load, extended page by
     * page, and edited in place for new comments and replies.
     */
    private var comments: MutableList<PrimaryComment> = mutableListOf()
    private var shareDialog: ShareDialog? = null

    companion object {
        /**
         * Builds the launch intent with the post id under the socialId key that initData reads. It
         * also clears the shared action flags, which this screen sets again when the user unlocks,
         * likes, follows or comments.
         */
        fun newIntent(context: Context, postId: Int): Intent {
            val intent = Intent(context, SocialNPostDetailActivity::class.java)
            intent.putExtra("socialId", postId)
            HAVE_ACTION = false
            IS_FOLLOW_ACTION = false
            IS_LIKE_ACTION = false
            IS_UNLOCK_ACTION = false
            return intent
        }
    }

    /**
     * Called through the video control's play/pause listener; it pauses the player only if one has
     * been created.
     */
    override fun pause() {
        LogUtil.d("social detail pause")
        videoView?.pause() // Handle pause logic
    }

    override fun onPlay() {
    }

    /**
     * Runs on every scroll change and once after an unlocked bind. The first passing check builds
     * and starts the player; after that, a paused player resumes when visible and a playing one
     * pauses when not. When no video URL exists, videoView stays null and later calls do nothing.
     * While a post is locked the container is INVISIBLE, so isShown fails and no player is
     * created.
     */
    private fun checkVideoVisibility() {
        val isVisible = isViewVisibleIn(
            mBinding.playerContainer,
            mBinding.nestedScrollView,
            0.3f
        ) // Change for visibility threshold

        Log.e("VISI", ": " + isVisible)
        if (!videoStarted && isVisible) {
            initVideoPlayer() // Start video when first visible
            videoStarted = true
        } else if (videoStarted) {
            if (videoView != null) {
                if (isVisible && videoView!!.currentPlayState == BaseVideoView.STATE_PAUSED) {
                    videoView!!.resume()
                } else if (!isVisible) {
                    if (videoView!!.isPlaying) {
                        videoView!!.pause()
                    }
                }
                Log.e("VISI", ": " + videoView?.currentPlayState  + "}")
            }
        }
    }


    /**
     * A CountDownTimer always counts from the duration it was built with, so every restart builds
     * a new one from the current REMAINING_SECONDS.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Each tick stores the remaining milliseconds in the shared REMAINING_SECONDS and shows whole
     * seconds (12500 ms shows 12). On finish the value goes back to 30000, which the rest of this
     * screen treats as no countdown in progress.
     */
    fun createCountDownTimer(duration: Long, tick: Long): CountDownTimer {
        return object : CountDownTimer(duration, tick) {
            override fun onTick(millisUntilFinished: Long) {
                // Update UI for countdown
                val textView = findViewById<TextView>(R.id.tv_countdown)
                REMAINING_SECONDS = millisUntilFinished
                textView.text = "跳转观看此帖子 ( ${(millisUntilFinished / 1000).toInt()}s )"
            }

            override fun onFinish() {
                val textView = findViewById<TextView>(R.id.tv_countdown)
                textView.text = "跳转观看此帖子"
                REMAINING_SECONDS = 30000L
            }
        }
    }

    /**
     * Registers every LiveData observer against this activity's lifecycle, so their callbacks run
     * on the main thread.
     */
    override fun createObserver() {
        super.createObserver()

        // This runs on every details fetch: the first load, after an unlock and after the login
        // sheet closes. Each run rebinds the whole screen and loads the comments again from page 1.
        mViewModel.postDetailsResponse.observe(this) { details ->
            post = details
            // Keeps the shared POST snapshot in step with the freshly loaded details.
            POST = post.toPost()
            // Built from the current REMAINING_SECONDS; bindPostDetails starts it only when the
            // post is unlocked.
            countDownTimer = createCountDownTimer(
                REMAINING_SECONDS, 1000L
            )
            bindPostDetails()
            // Cleared before page 1 is requested, so a reload does not append duplicates to the
            // old pages.
            comments.clear()
            currentPage = 1
            mViewModel.getSocialCommentByPost(currentPage, pageSize, socialId.toString(), false)

            val tvViewPost = findViewById<LinearLayout>(R.id.tv_view_post)
            tvViewPost.setOnClickListener {
                onViewPostClicked(it)
            }
            val footerSources =
                findViewById<ConstraintLayout>(R.id.post_footer_section)
            footerSources.visibility = View.VISIBLE

            // The media area is made visible only for posts with a non-empty video URL.
            val hasVideo = post.post_detail?.video_url?.isNotEmpty() == true
            if (hasVideo) {
                val vidView = findViewById<ConstraintLayout>(R.id.media_contents)
                vidView.visibility = View.VISIBLE
            }
            val levelRequirePoint =
                findViewById<TextView>(R.id.tv_require_level_point)
            levelRequirePoint!!.setTextColor(Color.WHITE)

            val levelName = post.level_info?.name ?: ""
            val pointsText = if (post.point > 0) "${post.point} 积分" else ""

            // Builds the unlock prompt from the level name and, when point is positive, the point
            // cost. With an empty level name and point 0, only the fixed prefix remains and no
            // span is applied.
            val fullText = "解锁此帖子需 $levelName${if (pointsText.isNotEmpty()) " 并消耗 $pointsText" else ""}"
            val spannableString = SpannableString(fullText)

            // Highlight the level name
            if (levelName.isNotEmpty()) {
                // indexOf finds the first occurrence, and the span covers its start plus the
                // part's length; a result of -1 leaves the text uncolored.
                val levelIndex = fullText.indexOf(levelName)
                if (levelIndex >= 0) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F54100")),
                        levelIndex,
                        levelIndex + levelName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // Highlight the points part
            if (pointsText.isNotEmpty()) {
                val pointIndex = fullText.indexOf(pointsText)
                if (pointIndex >= 0) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F54100")),
                        pointIndex,
                        pointIndex + pointsText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            levelRequirePoint.text = spannableString
            mBinding.btnUnlock.setOnClickListener { onUnlockButtonClicked(it) }
        }

        // On unlock success the action flags are set and the details are reloaded. The reload
        // rebinds the screen as unlocked and restarts comments from page 1.
        mViewModel.unlockResponse.observe(this) {
            Toast.makeText(applicationContext, "已解锁", Toast.LENGTH_SHORT).show()
            HAVE_ACTION = true
            IS_UNLOCK_ACTION = true
            fetchPostDetails()
        }

        // The tap handler has already applied the like to post, so the response only refreshes the
        // shared snapshot.
        mViewModel.likeResponse.observe(this) {
            Log.e("test_sync", "likeResponse " + it)
            HAVE_ACTION = true
            POST = post.toPost()
        }

        // Appends one page to comments and re-enables paging; the empty-state view shows only
        // while the whole list is empty.
        mViewModel.socialCommentList.observe(this) {
            val headerComment = findViewById<TextView>(R.id.tv_comment_title)
            headerComment.visibility = View.VISIBLE
            canLoadMore = true
            // Integer division plus one, e.g. total 25 with pageSize 10 gives 2 + 1 = 3 pages.
            totalPages = (it.total / it.pageSize) + 1
            Log.e("test_data", "size = " + it.list.size + " " + totalPages)
            comments.addAll(it.list)
            mBinding.clNoComment.visibility = if (comments.isNotEmpty()) View.GONE else View.VISIBLE
            commentListAdapter.setData(comments)
        }

        // The count rises every time this fires, whatever isTopLevelComment is. The comment itself
        // is inserted at the head of the list only when it is top-level.
        mViewModel.createPostComment.observe(this) {
            if (it.type != "fail") {
                mBinding.clNoComment.visibility = View.GONE
                // e.g. 99 becomes 100 and shows 99+; a loaded 99+ (stored as 100) becomes 101 and
                // still shows 99+.
                commentCount++
                post.comment_count =
                    if (commentCount > 99) {
                        "99+"
                    } else {
                        commentCount.toString() // 更新 comment_count
                    }
                mBinding.commentCountTv.text = post.comment_count
                if (isTopLevelComment) {
                    HAVE_ACTION = true
                    POST = post.toPost()
                    comments.add(0, it.data!!)
                    commentListAdapter.setData(comments)
                }
                // Resetting here makes the next send a top-level comment unless the user taps
                // reply again.
                isTopLevelComment = true
            }
        }

        // Expands the target comment, puts the new reply first in its reply list and passes
        // replyPosition to setData. This relies on comments still holding that comment at
        // replyPosition.
        mViewModel.createPostCommentReply.observe(this) {
            if (it.type != "fail") {
                comments[replyPosition].expand = true
                comments[replyPosition].replies.list.add(0, it.data!!)
                commentListAdapter.setData(comments, replyPosition)
                isTopLevelComment = true
            }
        }
    }

    /**
     * Requests details for socialId. Success arrives through postDetailsResponse, and a failure is
     * shown as a long toast.
     */
    private fun fetchPostDetails() {
        mViewModel.getSocialPostDetails(socialId) {
            Toast.makeText(applicationContext, it.errorMsg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Opens the login sheet. On dismissal the details are fetched again whether or not the user
     * logged in, so is_liked, is_followed and the lock state follow the current session. A
     * successful login also posts refreshHistoryLogin on the app-wide event model.
     */
    private fun showLoginDialog() {
        showToast(R.string.str_please_login)
        val loginSignupBottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        loginSignupBottomSheetFragment.setOnDismissListener {
            fetchPostDetails()
            if (MMKVUtil.isLogin()) {
                App.eventViewModelInstance.refreshHistoryLogin.value = true
            }
        }
        loginSignupBottomSheetFragment.show(
            supportFragmentManager,
            "mineFrgment2"
        )
    }

    /**
     * Called from bindPostDetails on every details load, so the adapter and layout manager are
     * rebuilt each time, with the author id passed to the adapter.
     */
    private fun setupCommentList() {
        Log.e("test_user", "id " + post.user.id)

        commentListAdapter = CommentListAdapter(this, this, post.user.id.toString())
        layoutManager = LinearLayoutManager(this)
        mBinding.rvList.layoutManager = layoutManager
        mBinding.rvList.adapter = commentListAdapter
    }

    /**
     * Visibility is decided only when logged in: hidden on the user's own post, shown otherwise.
     * The click handler is reinstalled on each bind.
     */
    private fun refreshFollowButton() {
        if (MMKVUtil.isLogin()) {
            Log.e("test_data", "${post.user.id.toInt()} == ${MMKVUtil.getUserId().toInt()}")
            mBinding.followBtn.visibility =
                if (post.user.id.toInt() == MMKVUtil.getUserId().toInt()) View.GONE else View.VISIBLE
        }
        val isFollowed = followStates[post.user.id.toInt()] ?: post.is_followed
        updateFollowIcon(mBinding.followBtn, isFollowed)

        mBinding.followBtn.setOnClickListener {
            if (!MMKVUtil.isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            val currentTime = System.currentTimeMillis()
            // The cooldown is checked before the icon and stored state are flipped, so a tap inside
            // the one-second window changes nothing and sends no request.
            if (currentTime - lastFollowTime < followCooldownMillis) {
                Log.e("FollowCooldown", "Cooldown active for userId: ${post.user.id}")
                showToast("请稍候后再点击。")
                return@setOnClickListener
            }
            lastFollowTime = currentTime
            // Flips the effective state, taking the stored toggle first and the post's flag
            // second. For example, is_followed false with no stored entry gives newState true and
            // tag 1.
            val newState = !(followStates[post.user.id.toInt()] ?: post.is_followed)

            val tag = if (newState) 1 else 0
            followStates[post.user.id.toInt()] = newState
            post.is_followed = newState
            // The icon and the stored state change before the request is sent.
            updateFollowIcon(mBinding.followBtn, newState)

            HAVE_ACTION = true
            IS_FOLLOW_ACTION = true
            POST = post.toPost()
            mViewModel.userFollowAction(post.user.id, tag)
        }
    }

    private fun updateFollowIcon(followButton: android.widget.ImageView, isFollowed: Boolean) {
        followButton.setImageResource(if (isFollowed) R.drawable.unfollow_btn else R.drawable.follow)
    }

    /**
     * Rebinds the like icon and count and reinstalls the tap handler on each details load.
     */
    private fun refreshLikeUi() {
        mBinding.likeIv.setImageResource(if (post.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
        mBinding.likeCountTv.text = post.like_count
        mBinding.llLike.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Unlike the follow button, the cooldown is checked before the login check, so a
            // logged-out tap also starts the one-second window.
            if (currentTime - lastLikeTime < likeCooldownMillis) {
                Log.e("LikeCooldown", "Cooldown active for postId: ${post.post_id}")
                showToast("请稍候后再点击。")
                return@setOnClickListener
            }
            lastLikeTime = currentTime

            if (!MMKVUtil.isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }

            post.is_liked = !post.is_liked

            // A count already shown as 99+ is left unchanged in both directions. Otherwise, 5
            // liked becomes 6, 99 liked becomes 100 and shows 99+, and 0 unliked gives -1, which
            // is clamped to 0.
            if (!post.like_count.contains("+")) {
                val changedCount =
                    if (post.is_liked) post.like_count.toInt() + 1 else post.like_count.toInt() - 1
                val likeCount = if (changedCount == -1) 0 else changedCount
                post.like_count = if (likeCount < 100) likeCount.toString() else "99+"
            }
            mBinding.likeCountTv.text = post.like_count
            mBinding.likeIv.setImageResource(if (post.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
            mBinding.likeCountTv.text = post.like_count

            // 1 sends a like and 0 removes it, matching the new is_liked.
            val tag = if (post.is_liked) 1 else 0
            Log.e("test_sync", "click like " + tag)
            HAVE_ACTION = true
            IS_LIKE_ACTION = true
            POST = post.toPost()
            mViewModel.postReaction(socialId, tag)
        }
    }

    /**
     * Creates the player only for a non-empty video URL. It builds the view and controller,
     * attaches the prepare view and title callback, and adds the player as the container's first
     * child, drawn beneath later children. It then starts looping playback. Without a URL the
     * container is hidden and videoView stays null.
     */
    private fun initVideoPlayer() {
        val videoUrl = post.post_detail?.video_url
        if (!videoUrl.isNullOrEmpty()) {
            mBinding.playerContainer.visibility = View.VISIBLE
            videoView = ExoSocialVideoView(applicationContext)
            videoView?.let { it1 -> Utils.removeViewFormParent(it1) }
            mBinding.prepareView.visibility = View.VISIBLE
            controller = SVideoController(this)
            controller.addDefaultControlComponent("", false)
            controller.addControlComponent(mBinding.prepareView, true)
            controller.setCallback(titleViewCallback)
            mBinding.playerContainer.addView(videoView, 0)
            videoView?.setVideoController(controller)
            videoView?.setLooping(true)
            videoView?.setUrl(post.post_detail?.video_url)
            videoView?.start()
        } else {
            mBinding.playerContainer.visibility = View.GONE
        }
        videoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {})
    }

    /**
     * Reads controller only when invoked, so it only works once initVideoPlayer has assigned it.
     */
    private val titleViewCallback: STitleView.TitleViewCallback =
        STitleView.TitleViewCallback {
            controller.toggle()
        }

    /**
     * Returns whether at least threshold of the view's own area lies inside the container's
     * on-screen rectangle. Hidden, unmeasured or non-overlapping views give false. For a 1000x600
     * view with threshold 0.3, the overlap must reach 180000 square pixels.
     */
    private fun isViewVisibleIn(view: View, container: View, threshold: Float): Boolean {
        if (!view.isShown || view.width == 0 || view.height == 0) {
            return false
        }
        val viewRect = Rect()
        val containerRect = Rect()

        val viewVisible = view.getGlobalVisibleRect(viewRect)
        val containerVisible = container.getGlobalVisibleRect(containerRect)

        if (viewVisible && containerVisible) {
            val intersect = Rect()
            if (!intersect.setIntersect(viewRect, containerRect)) return false

            val intersectArea = intersect.width() * intersect.height()
            val viewArea = view.width * view.height

            return viewArea > 0 && intersectArea >= viewArea * threshold
        }

        return false
    }

    /**
     * Fills every part of the screen from post. The post counts as unlocked only with both login
     * and unlock_post. Locked posts hide the comment box, show the unlock area, and send every
     * unlock button to login or proceedUnlock.
     */
    private fun bindPostDetails() {
        Log.e("test_error", "loadData ${post.is_followed} ${socialId}")
        // Reinstalled on each bind; it keeps the comment box above the keyboard through
        // onApplyInsets.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.cl) { v, insets ->
            onApplyInsets(v, insets)
        }

        mBinding.apply {
            userNameTv.text = post.user.nickname
            clUsername.visibility = View.VISIBLE
            viewLinePost.visibility = View.VISIBLE

            Glide.with(this@SocialNPostDetailActivity)
                .load(post.user.avatar)
                .circleCrop()
                .placeholder(R.drawable.post_landscape_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profileImageView)
            profileImageView.visibility = View.VISIBLE

            Glide.with(this@SocialNPostDetailActivity)
                .load(post.user.level)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTitleLevel)
            // The first image is the header; images from index 1 onward go to the image list
            // further down.
            Glide.with(this@SocialNPostDetailActivity)
                .load(post.post_detail?.images?.get(0) ?: "")
                .placeholder(R.drawable.post_landscape_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTop)
            if (!post.post_detail?.images?.get(0).isNullOrEmpty()) {
                ivTop.visibility = View.VISIBLE
            }
            // Requires files to hold at least one entry; the first file's resourceURL is the
            // thumbnail.
            Glide.with(this@SocialNPostDetailActivity)
                .load(post.files[0].resourceURL ?: "")
                .placeholder(R.drawable.post_landscape_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageThumbnails)
            refreshFollowButton()
            postContentTitle.text = post.post_detail?.title
            postContentTop.text = post.post_detail?.top_content
            postContentBottom.text = post.post_detail?.bottom_content

            // Show/hide unlock section
            val isLocked = !(MMKVUtil.isLogin() && post.unlock_post)
            if (isLocked) {
                clCommentBox.visibility = View.GONE
                llUnlock.visibility = View.VISIBLE
                // Locked video posts keep the player container laid out but INVISIBLE, which makes
                // isViewVisibleIn return false, so playback never starts.
                if (post.post_detail?.video_url.isNullOrEmpty().not()) {
                    unlockContentVideo.visibility = View.VISIBLE
                    mBinding.playerContainer.visibility = View.INVISIBLE
                    btnUnlockVideo.setOnClickListener {
                        if (!MMKVUtil.isLogin()) {
                            showLoginDialog()
                        } else {
                            proceedUnlock(post)
                        }
                    }
                }

                mBinding.btnUnlockImageTop.setOnClickListener {
                    if (!MMKVUtil.isLogin()) {
                        showLoginDialog()
                    } else {
                        proceedUnlock(post)
                    }
                }
            } else {
                unlockContentVideo.visibility = View.GONE
                mBinding.playerContainer.visibility = View.VISIBLE
                clCommentBox.visibility = View.VISIBLE
                llUnlock.visibility = View.GONE
                // The countdown starts only for unlocked posts.
                countDownTimer?.start()

                // Posted so the check runs after layout; before layout the container has zero size
                // and would count as not visible.
                mBinding.nestedScrollView.post { checkVideoVisibility() }
            }

            val images = post.post_detail?.images
            // The remaining images get their own adapter, which is told whether the post is
            // unlocked and given a tap action that leads to login or unlock.
            if (images != null && images.size >= 2) {
                imagesAdapter = SocialDetailsImagesAdapter(
                    images.subList(
                        1,
                        images.size
                    ), !isLocked,
                    {
                        if (!MMKVUtil.isLogin()) {
                            showLoginDialog()
                        } else {
                            proceedUnlock(post)
                        }
                    }
                )
                revImages.layoutManager = LinearLayoutManager(applicationContext)
                revImages.adapter = imagesAdapter
            }
            refreshLikeUi()
            tvDateTime.text = post.create_time

            commentCountTv.text = post.comment_count
            // e.g. 99+ maps to 100 and 42 maps to 42; the label must be either a plain number or
            // contain a plus sign.
            commentCount = if (post.comment_count.contains("+")) {
                100
            } else {
                post.comment_count.toInt()
            }
            setupCommentList()
        }
    }

    /**
     * Reads keyboard visibility, the keyboard's bottom inset and the comment box's bottom margin,
     * then defers the move with post. It returns the insets without consuming them.
     */
    private fun onApplyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val layoutParams = mBinding.clCommentBox.layoutParams as? ViewGroup.MarginLayoutParams
        val currentMarginBottom = layoutParams?.bottomMargin ?: 0

        v.post {
            translateCommentBox(isKeyboardVisible, imeBottom, currentMarginBottom)
        }
        return insets
    }

    /**
     * Moves the box up by the keyboard height minus its existing margin, e.g. an 800 px keyboard
     * with a 20 px margin gives translationY -780. With the keyboard gone, translationY returns to
     * 0.
     */
    private fun translateCommentBox(
        isKeyboardVisible: Boolean,
        imeBottom: Int,
        currentMarginBottom: Int
    ) {
        val extraOffset = if (isKeyboardVisible) {
            -(imeBottom - currentMarginBottom).toFloat()
        } else 0f

        mBinding.clCommentBox.translationY = extraOffset
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW.
     */
    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
        startActivity(intent)
        Log.e("JUMP URL", url)
    }

    /**
     * Checks in order: points below the post's cost, then a level below the required level
     * (skipped when level_id is null). Only when both pass does it offer the confirm dialog, which
     * calls unlockPost. A null cached user leads to no action.
     */
    private fun proceedUnlock(postDetails: PostDetailsResponse) {
        val user = CacheUtil.getUserBean()
        if (user != null) {
            if (user.integral < postDetails.point) {
                showCustomDialog(
                    "积分不足，快去赚取吧！", "", "", onContinue = {
                        InvitePointDetailActivity.startActivity(this, 1)
                    },
                    type = DialogType.POINT
                )
            } else if (postDetails.level_id != null && user.level_id < postDetails.level_id) {
                showCustomDialog(
                    "少侠，您的等级过低，无法查看此帖子", "", "", onContinue = {
                        LogUtil.d("GGSTAR", "LEVEL")
                        InvitePointDetailActivity.startActivity(this, 1)
                    },
                    type = DialogType.LEVEL
                )
            } else {
                val levelName = postDetails.level_info?.name ?: ""
                val pointsText = if (postDetails.point > 0) "${postDetails.point} 积分" else ""
                val title = "解锁此帖子需【$levelName】${if (pointsText.isNotEmpty()) " 并消耗【$pointsText】" else ""}"
                showCustomDialog(title,
                    levelName,
                    pointsText,
                    type = DialogType.CONFIRM,
                    onContinue = {
                        mViewModel.unlockPost(postDetails.post_id) { error ->
                            LogUtil.d("GGSTAR-unlock post:" + this@SocialNPostDetailActivity)
                            showToast(error.errorMsg)
                        }
                    })
            }
        }
    }

    /**
     * Back first leaves fullscreen video, forcing portrait and clearing a controller lock. Only
     * outside fullscreen does it reset the countdown, finish with a slide animation and record the
     * player state in socialIsComplete.
     */
    override fun onBackPressed() {
        if (videoView != null && videoView!!.isFullScreen) {
            val activity = PlayerUtils.scanForActivity(this)
            if (activity != null) {
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                if (controller.isLocked) {
                    controller.isLocked = false
                }
                videoView?.stopFullScreen()
            }
        } else {
            // Puts the shared countdown back to its idle value and stops this timer before
            // finishing.
            REMAINING_SECONDS = 30000L
            countDownTimer?.cancel()
            super.onBackPressed()
            // Runs only for a video post with a created player, so the !! on videoView holds here.
            if (::post.isInitialized && post.post_detail?.video_url?.isNotEmpty() == true && videoView != null) {
                socialIsComplete = videoView?.currentPlayState!!
                videoReady = true
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Inflates the binding here, so mBinding is usable from this point on.
     */
    override fun getRootLayout(): View {
        mBinding = ActivitySocialDetailNewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // Must be read before fetchPostDetails, which sends socialId.
        socialId = intent.getIntExtra("socialId", -1)
        fetchPostDetails() // Fetch post details
        mViewModel.requestShareInfoData(0)
    }

    /**
     * Taps on the background containers close the keyboard.
     */
    override fun setListener() {
        super.setListener()
        // Hide keyboard when clicking outside
        mBinding.apply {
            cl.setOnClickListener {
                Log.e("test_click","cl")
                hideKeyboard(etComment)
            }
            nestedScrollView.setOnClickListener {
                Log.e("test_click","nestedScrollView")
                hideKeyboard(etComment)
            }
            clDetail.setOnClickListener {
                Log.e("test_click","detail")
                hideKeyboard(etComment)
            }
            rvList.setOnClickListener {
                Log.e("test_click","rvList")
                hideKeyboard(etComment)
            }
            clNoComment.setOnClickListener {
                Log.e("test_click","noComment")
                hideKeyboard(etComment)
            }
        }
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // Opening the comment field always targets a top-level comment, overriding an earlier
        // reply tap.
        mBinding.llComment.setOnClickListener {
            if (!MMKVUtil.isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            showKeyboard(mBinding.etComment)
            isTopLevelComment = true
        }

        mBinding.playerContainer.setOnClickListener {
        }
        mBinding.shareContainer.setOnClickListener {
            // Falls back to an empty string when no share info is cached; the dialog is kept in
            // shareDialog.
            val shareInfo = CacheUtil.getShareInfo() ?: ""
            ShareDialog().apply {
                isCancelable = true
                setShareInfoData(shareInfo)
                show(supportFragmentManager, "share_dialog")
                shareDialog = this
            }
        }

        // Sends the text as a new comment (reply_to_id 0) or as a reply to selectedComment, both
        // with anonymous option 0; empty text only shows a hint. The field is cleared and loading
        // is shown right after sending, before any response arrives.
        mBinding.tvSend.setOnClickListener {
            if (!MMKVUtil.isLogin()) {
                hideKeyboard(mBinding.etComment)
                showLoginDialog()
                return@setOnClickListener
            }
            if (mBinding.etComment.text.toString().isNotEmpty()) {
                if (isTopLevelComment)
                    mViewModel.createCommentReply(
                        "0", // Use reply_to_id (0 for top-level)
                        socialId.toString(),
                        mBinding.etComment.text.toString(),
                        "0" // selected anonymous option
                    )
                else {
                    mViewModel.createCommentReply(
                        selectedComment.id.toString(), // Use reply_to_id (0 for top-level)
                        socialId.toString(),
                        mBinding.etComment.text.toString(),
                        "0" // selected anonymous option
                    )
                }

                hideKeyboard(mBinding.etComment)
                mBinding.etComment.setText("")
                showLoadingExt(false)
            } else {
                showToast(getString(R.string.enter_content))
            }
        }

        // Comments sit inside the scroll view, so paging is driven both from its scrolling and
        // from the list listener below. Both share currentPage and canLoadMore, so only one of
        // them requests each next page.
        mBinding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            checkVideoVisibility()
            if (scrollY > oldScrollY) { // Check if scrolling down
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findLastVisibleItemPosition()

                // e.g. 10 laid-out children and itemCount 20: last visible position 9 gives 19,
                // which is not enough, while position 10 gives 20 and passes.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    Log.e("test_data", "Last item reached")
                    if (currentPage < totalPages && canLoadMore) {
                        currentPage++
                        canLoadMore = false
                        mViewModel.getSocialCommentByPost(currentPage,
                            pageSize,
                            socialId.toString(),
                            false)
                    }
                }
            }
        }

        // Fires when the list itself can no longer scroll down and has come to rest.
        mBinding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) { // Check if scrolled to the bottom
                    if (currentPage < totalPages && canLoadMore) { // Check if there are more pages to load
                        currentPage++
                        canLoadMore = false
                        mViewModel.getSocialCommentByPost(currentPage,
                            pageSize,
                            socialId.toString(),
                            false)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The timer restarts if a countdown was cut off and no custom dialog is showing; the
        // redirect dialog restarts it itself when closed.
        if( REMAINING_SECONDS != 30000L) {
            if( dialogFragment?.isVisible != true) {
                countDownTimer = createCountDownTimer(
                    REMAINING_SECONDS,  // total time in ms
                    1000L       // 1-second ticks
                )
                countDownTimer?.start()

            }
        }
    }

    /**
     * Cancels the timer but keeps REMAINING_SECONDS, so onResume can continue from there.
     */
    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()

    }

    /**
     * Resets the shared countdown and releases the player, if one exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        REMAINING_SECONDS = 30000L
        countDownTimer?.cancel()

        if (videoView != null) {
            videoView!!.release()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * While a countdown is in progress, stops it and freezes the label at the stored seconds
     * (17400 ms shows 17); video is paused in every case.
     */
    override fun onPause() {
        super.onPause()
        if(REMAINING_SECONDS != 30000L) {
            countDownTimer?.cancel()
            val textView = findViewById<TextView>(R.id.tv_countdown)
            textView.text = "跳转观看此帖子 ( ${(REMAINING_SECONDS / 1000).toInt()}s )"
        }
        videoView?.pause()
    }

    /**
     * The last custom dialog shown; onResume checks whether it is visible.
     */
    private var dialogFragment : CustomDialogFragment? = null
    /**
     * Declared as an extension on AppCompatActivity, but it stores the dialog in this activity's
     * field and shows it with the receiver's fragment manager.
     */
    fun AppCompatActivity.showCustomDialog(
    label: String,
    level: String,
    point: String,
    type: DialogType,
    onContinue: ((DialogType) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
    ) {
        val dialog = CustomDialogFragment.newInstance(label, level, point, type)
        dialog.onContinue = onContinue
        dialog.onDismiss = onDismiss
        dialogFragment = dialog
        dialog.show(supportFragmentManager, "CustomDialog")
    }


    private fun hideKeyboard(view: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses the field at once and asks for the soft keyboard 100 ms later on the main looper.
     */
    private fun showKeyboard(view: EditText) {
        Log.e("test_bottom_sheet", "showKeyboard")
        view.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftInputDelayed(view)
        }, 100)
        Log.e("test_keybord", "keyboard show")
    }

    private fun showSoftInputDelayed(view: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Logged-in users send the status straight to the view model; logged-out users get the login
     * sheet instead. Reply likes below follow the same rule.
     */
    override fun onTapCommentLike(vo: PrimaryComment, position: Int, status: Int) {
        if (MMKVUtil.isLogin()) {
            mViewModel.requestReaction(vo.id.toString(), status)
        } else {
            showLoginDialog()
        }
    }

    override fun onTapReplyLike(vo: SecondaryComment, position: Int, status: Int) {
        if (MMKVUtil.isLogin()) {
            mViewModel.requestReplyReaction(vo.id.toString(), status)
        } else {
            showLoginDialog()
        }
    }

    /**
     * Stores which comment and row to reply to, and switches send to reply mode before showing the
     * keyboard.
     */
    override fun onTapReply(vo: PrimaryComment, position: Int) {
        Log.e("test_data", "click reply")
        if (!MMKVUtil.isLogin()) {
            showLoginDialog()
            return
        }
        replyPosition = position
        isTopLevelComment = false
        selectedComment = vo
        showKeyboard(mBinding.etComment)
    }

    override fun onTapItem() {
        hideKeyboard(mBinding.etComment)
    }

    /**
     * Pauses a running countdown and shows its remaining seconds, then offers a redirect dialog
     * for jump_url. Continuing opens the browser, and either choice starts a fresh timer from
     * REMAINING_SECONDS. With no countdown running, REMAINING_SECONDS is 30000, so closing the
     * dialog starts a full 30 s countdown.
     */
    private fun onViewPostClicked(view: View) {
        if( REMAINING_SECONDS != 30000L) {
            countDownTimer?.cancel()
            val textView = findViewById<TextView>(R.id.tv_countdown)
            textView.text = "跳转观看此帖子 ( ${(REMAINING_SECONDS / 1000).toInt()}s )"
        }

        val jumpUrl = post.post_detail?.jump_url ?: ""

        showCustomDialog(
            label = "",
            level = jumpUrl,
            point = "",
            type = DialogType.REDIRECT,
            onContinue = {
                Router.openBrowser(this, jumpUrl)
                countDownTimer = createCountDownTimer(REMAINING_SECONDS, 1000L)
                countDownTimer?.start()
            },
            onDismiss = {
                countDownTimer = createCountDownTimer(REMAINING_SECONDS, 1000L)
                countDownTimer?.start()
            }
        )
    }


    /**
     * Bound to the unlock button by the details observer.
     */
    fun onUnlockButtonClicked(view: View) {
        if (!MMKVUtil.isLogin()) {
            showLoginDialog()
        } else {
            proceedUnlock(post)
        }
    }

    /**
     * Set by bindPostDetails only for posts with at least two images.
     */
    private var imagesAdapter: SocialDetailsImagesAdapter? = null

}
