/*
 * Shows each PostFile's resourceURL in an ImageView that fills the page and is scaled to fit, with
 * a placeholder drawable while the image loads.
 */
package com.privetia.app.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privetia.app.R
import com.privetia.app.model.social.PostFile

/**
 * One full-size page for each file of the post; socialId names the shared-element transition.
 */
class DetailImageAdapter(
    private val files: List<PostFile>,
    private val socialId: String,
) : RecyclerView.Adapter<DetailImageAdapter.VH>() {

    class VH(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_CENTER keeps the whole image visible at its own aspect ratio inside the
            // full-size page.
            scaleType = ImageView.ScaleType.FIT_CENTER
        })

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Example: socialId 42 at position 2 gives 42_2. A shared-element transition only matches
        // a view carrying that same name on the other screen.
        ViewCompat.setTransitionName(holder.image, "${socialId}_$position")
        Glide.with(holder.image).load(files[position].resourceURL)
            .placeholder(R.drawable.post_landscape_placeholder)
            .into(holder.image)
    }
}
