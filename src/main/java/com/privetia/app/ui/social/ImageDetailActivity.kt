/*
 * Shows a post's media full screen: either a horizontal pager of images with a page counter and
 * download button, or a single looping video. newIntent packs the post and the opening page into
 * extras. initData reads them into fields, and setView, which relies on those fields, chooses the
 * pager or the player. In the pager, currentIndex follows the page the list snaps to, and the
 * download button saves that page's image into the public Pictures directory through Glide. The
 * enter transition is postponed in onCreate and resumed by setView once content is ready to draw.
 */
package com.privetia.app.ui.social

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jsj.library.base.activity.BaseVMActivity
import com.privetia.app.adapter.DetailImageAdapter
import com.privetia.app.databinding.ActivityImageDetailBinding
import com.privetia.app.dkplayer.widget.component.SocialControlView
import com.privetia.app.dkplayer.widget.controller.SocialVideoController
import com.privetia.app.dkplayer.widget.videoview.ExoVideoView
import com.privetia.app.model.social.Post
import com.privetia.app.utils.config.setImagePreview
import com.privetia.app.viewmodel.SocialViewModel
import java.io.File

class ImageDetailActivity :
    BaseVMActivity<SocialViewModel, ActivityImageDetailBinding>(),
    SocialControlView.OnPlayPauseListener {

    private lateinit var post: Post
    /**
     * Stays -1 when the extra is absent, and is passed to the image adapter as a string.
     */
    private var socialId = -1
    private var transitionName = ""
    private var position = 0
    /**
     * position is the page the activity opened on; currentIndex is the page shown now.
     */
    private var currentIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transition is held until the image list's first pre-draw in setView, so the shared
        // element animates onto laid-out content; without the list, until the first posted frame.
        supportPostponeEnterTransition()
    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun getRootLayout(): View {
        setMBinding(ActivityImageDetailBinding.inflate(layoutInflater))
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()

        socialId = intent.getIntExtra("socialId", -1)
        // A missing or non-Post extra makes this cast throw, as does the !! on the next line when
        // the transition name is missing.
        post = intent.getSerializableExtra("socialVO") as Post
        transitionName = intent.getStringExtra("transition_name")!!
        position = intent.getIntExtra("position", 0)
        currentIndex = position
    }

    override fun setView() {
        super.setView()
        // Web-view posts with files use the pager like image posts do; every other post goes to
        // the video branch.
        if (post.file_type == "image" || (post.isWebViewPost() && post.files.isNotEmpty())) {
            // For example, opening at position 2 of a five-file post shows 3/5.
            mBinding.currentPosTv.text = "${position + 1}/${post.files.size}"

            mBinding.detailImageRv.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val adapter = DetailImageAdapter(post.files, socialId.toString())
            mBinding.detailImageRv.adapter = adapter
            // Returning true lets the frame draw, so the transition starts just before the list
            // draws.
            mBinding.detailImageRv.viewTreeObserver.addOnPreDrawListener {
                supportStartPostponedEnterTransition()
                true
            }
            val pagerSnapHelper = PagerSnapHelper()
            // Makes each fling settle on exactly one page, which findSnapView below reports.
            pagerSnapHelper.attachToRecyclerView(mBinding.detailImageRv)
            // Opens on the tapped page rather than the first one.
            mBinding.detailImageRv.scrollToPosition(position)
            mBinding.detailImageRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // currentIndex starts at the opened page and changes only once scrolling
                    // settles, so the download button uses the snapped page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 停止滑动后记录当前页并刷新页码
                        val snapView = pagerSnapHelper.findSnapView(recyclerView.layoutManager) ?: return
                        // This is NO_POSITION while the view is being laid out or removed, and the
                        // counter then keeps its old value.
                        val snapPosition = recyclerView.getChildAdapterPosition(snapView)
                        if (snapPosition != RecyclerView.NO_POSITION) {
                            currentIndex = snapPosition
                            mBinding.currentPosTv.text = "${currentIndex + 1}/${post.files.size}"
                        }
                    }
                }
            })
        } else {
            mBinding.detailImageRv.visibility = View.GONE
            mBinding.vodView.visibility = View.VISIBLE
            mBinding.downloadBtn.visibility = View.GONE
            // Clears any earlier player before a new one is added.
            mBinding.vodView.removeAllViews()
            if (post.isVideo() && post.files.isNotEmpty()) {
                mBinding.vodView.visibility = View.VISIBLE
                val videoView = ExoVideoView(this)
                val controller = SocialVideoController(videoView.context)
                // Play and pause events from the controls come back to pause and onPlay in this
                // activity.
                controller.setVideoControlListener(this)
                videoView.setVideoController(controller)
                videoView.setCacheEnabled(true)
                videoView.setLooping(true)
                // Only the first file is played, and looping restarts it when it reaches the end.
                videoView.setUrl(Uri.parse(post.files[0].resourceURL).toString())
                videoView.layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                videoView.start()
                mBinding.vodView.addView(videoView)
            } else {
                mBinding.vodView.visibility = View.GONE
            }
            // No list gates this branch, so the transition starts after the first posted frame.
            mBinding.root.post { supportStartPostponedEnterTransition() }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun setListener() {
        super.setListener()
        mBinding.backBtn.setOnClickListener {
            onBackPressed()
        }
        mBinding.downloadBtn.setOnClickListener {
            // Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE. Without
            // it, this tap only asks for the permission and saves nothing, so the user taps again
            // once it is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 0)
            } else {
                // Uses currentIndex, so the saved image is the page the pager last settled on; a
                // null URL saves nothing.
                post.files[currentIndex].resourceURL?.let {
                    downloadImageWithGlide(
                        this,
                        it,
                        "${System.currentTimeMillis()}s.png"
                    )
                }
            }
        }
    }

    private var permissions = arrayOf(WRITE_EXTERNAL_STORAGE)

    /**
     * downloadOnly fetches the URL into Glide's disk cache and hands back that cache file.
     * onResourceReady copies it into Pictures under fileName, replacing any existing file of that
     * name. The copy runs in the callback, which Glide delivers on the main thread.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun downloadImageWithGlide(context: Context, url: String, fileName: String) {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // 保存文件的位置和文件名称
        val destinationFile = File(directory, fileName)

        // 使用 Glide 下载文件
        Glide.with(context)
            .downloadOnly()
            .load(url)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // 将下载好的缓存文件复制到目标位置
                    resource.copyTo(destinationFile, overwrite = true)
                }

                // Nothing to release, because the target keeps no reference to the cached file
                // after copying it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the player view from its container when the activity is destroyed.
        mBinding.vodView.removeAllViews()
    }

    /**
     * Required by OnPlayPauseListener; nothing in this activity reacts to the controller's play or
     * pause.
     */
    override fun pause() {
    }

    override fun onPlay() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setImagePreview(true)
    }

    companion object {
        /**
         * The extra keys here must match those read in initData, and position defaults to the
         * first page.
         */
        fun newIntent(
            context: Context,
            transitionName: String,
            socialId: Int,
            socialVO: Post,
            position: Int = 0
        ): Intent {
            val intent = Intent(context, ImageDetailActivity::class.java)
            intent.putExtra("transition_name", transitionName)
            intent.putExtra("socialId", socialId)
            intent.putExtra("socialVO", socialVO)
            intent.putExtra("position", position)
            return intent
        }
    }
}
