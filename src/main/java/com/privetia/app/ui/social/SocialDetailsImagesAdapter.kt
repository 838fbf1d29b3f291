/*
 * Shows each image URL full width through Glide in a RecyclerView row, using the same landscape
 * placeholder while loading and after an error. Each row's unlock button calls the single
 * onUnlocked callback, which gets no row position. updateIsPointEnough replaces the stored flag
 * and rebinds every row.
 */
package com.privetia.app.ui.social

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privetia.app.R
import com.privetia.app.databinding.ItemDetailImageBinding

/**
 * 适配器：负责绑定图片列表到 ItemDetailImageBinding
 * 点击解锁按钮时回调 [onUnlocked]。
 */
class SocialDetailsImagesAdapter(
    private val items: List<String>,
    private var pointEnough: Boolean,
    private val onUnlocked: () -> Unit = {},
) :
    RecyclerView.Adapter<SocialDetailsImagesAdapter.VH>() {

    inner class VH(private val binding: ItemDetailImageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Exposes the private binding so that onBindViewHolder can reach the row's views.
         */
        fun getBinding(): ItemDetailImageBinding {
            return binding
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val mBinding =
            ItemDetailImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(mBinding)
    }

    // The click listener is set again on each bind, so a recycled holder never keeps an old one.
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // 图片加载（使用 Glide，上下文从 ViewHolder 中获取）
        Glide.with(holder.getBinding().image.context).load(item)
            .placeholder(R.drawable.post_landscape_placeholder) //加载成功之前占位图
            .error(R.drawable.post_landscape_placeholder) //加载错误之后的错误图
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) //自动选择缓存策略
            .into(holder.getBinding().image)
        holder.getBinding().btnUnlock.setOnClickListener {
            onUnlocked.invoke()
        }

    }

    fun updateIsPointEnough(pointEnough: Boolean) {
        this.pointEnough = pointEnough
        // Runs onBindViewHolder again for every visible row, handing each image back to Glide.
        notifyDataSetChanged()
    }

}
