/*
 * Binds each top-level comment into an item_comment row, and while its expand flag is set,
 * inflates one more item_comment row per reply into that row's ll_replies container. Like, reply,
 * expand and row taps go to the SocialDetailDelegate. Like and expand changes are written straight
 * into the PrimaryComment objects, so the list passed to setData is state that the adapter itself
 * mutates.
 */
package com.privetia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privetia.app.R
import com.privetia.app.delegate.SocialDetailDelegate
import com.privetia.app.model.social.PrimaryComment

/**
 * The post's comments; a comment's replies show under it while it is expanded. authorId marks the
 * post author's comments and replies.
 */
class CommentListAdapter(
    private val context: Context,
    private val delegate: SocialDetailDelegate,
    private val authorId: String,
) : RecyclerView.Adapter<CommentListAdapter.VH>() {

    /**
     * The list is replaced, not copied, by setData, and its objects are edited in place on taps.
     */
    private var items: List<PrimaryComment> = listOf()

    class VH(view: View) : RecyclerView.ViewHolder(view)

    fun setData(list: List<PrimaryComment>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Only the row at position is redrawn, so the list passed in must differ from the old one at
     * that row alone; other changed rows would keep showing old data.
     */
    fun setData(list: List<PrimaryComment>, position: Int) {
        items = list
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val vo = items[position]
        val view = holder.itemView
        bindContent(view, vo.user.id, vo.user.nickname, vo.user.avatar, vo.content, vo.create_time,
            vo.is_liked, vo.like_count) { status ->
            vo.is_liked = status == 1
            // Example: like_count 4 and not liked. The tap sends status 1, so is_liked becomes
            // true and the count becomes 5 before the delegate is told.
            vo.like_count += if (vo.is_liked) 1 else -1
            delegate.onTapCommentLike(vo, holder.bindingAdapterPosition, status)
        }
        view.setOnClickListener { delegate.onTapItem() }
        view.findViewById<TextView>(R.id.tv_reply).setOnClickListener {
            delegate.onTapReply(vo, holder.bindingAdapterPosition)
        }
        val expandTv = view.findViewById<TextView>(R.id.tv_expand)
        expandTv.visibility = if (vo.replies.list.isEmpty()) View.GONE else View.VISIBLE
        // The collapsed label includes the reply count, for example 3 for three replies.
        expandTv.text = if (vo.expand) "收起回复" else "展开 ${vo.replies.list.size} 条回复"
        expandTv.setOnClickListener {
            vo.expand = !vo.expand
            // Rebinding this row rebuilds its reply views from scratch, so toggling expand adds or
            // drops all of them at once.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        val replies = view.findViewById<LinearLayout>(R.id.ll_replies)
        // Rows are recycled, so reply views from an earlier bind are cleared before any new ones
        // are added.
        replies.removeAllViews()
        if (vo.expand) {
            vo.replies.list.forEachIndexed { index, reply ->
                val replyView = LayoutInflater.from(context).inflate(R.layout.item_comment, replies, false)
                // A reply row hides its own reply action, so replies are answered only from the
                // top-level comment.
                replyView.findViewById<View>(R.id.tv_reply).visibility = View.GONE
                bindContent(replyView, reply.user.id, reply.user.nickname, reply.user.avatar,
                    reply.content, reply.create_time, reply.is_liked, reply.like_count) { status ->
                    reply.is_liked = status == 1
                    reply.like_count += if (reply.is_liked) 1 else -1
                    // index is the reply's place within this comment's replies, not an adapter
                    // position.
                    delegate.onTapReplyLike(reply, index, status)
                }
                replies.addView(replyView)
            }
        }
    }

    private fun bindContent(
        view: View, userId: Long, nickname: String, avatar: String, content: String, time: String,
        isLiked: Boolean, likeCount: Int, onLike: (status: Int) -> Unit
    ) {
        Glide.with(context).load(avatar).circleCrop()
            .placeholder(R.drawable.post_landscape_placeholder)
            .into(view.findViewById(R.id.iv_avatar))
        // authorId is a String, so the numeric user id is compared as its decimal text.
        view.findViewById<TextView>(R.id.tv_name).text =
            if (userId.toString() == authorId) "$nickname (作者)" else nickname
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<TextView>(R.id.tv_time).text = time
        view.findViewById<ImageView>(R.id.iv_like)
            .setImageResource(if (isLiked) R.drawable.like_ic else R.drawable.disable_like_ic)
        view.findViewById<TextView>(R.id.tv_like_count).text = likeCount.toString()
        view.findViewById<View>(R.id.ll_comment_like).setOnClickListener {
            // isLiked is the value captured when the row was bound. The full rebind that follows
            // recaptures it from the edited model, so successive taps alternate between 1 and 0.
            onLike(if (isLiked) 0 else 1)
            notifyDataSetChanged()
        }
    }
}
