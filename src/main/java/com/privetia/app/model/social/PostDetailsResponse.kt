/*
 * Models one social post with files, author, ad and level data; counts and like and follow flags
 * are var so they change in place, and Serializable lets the whole object be passed along.
 */
package com.privetia.app.model.social

import com.privetia.app.model.AdsInfo
import java.io.Serializable

data class PostDetailsResponse(
    var comment_count: String,
    val create_time: String,
    val description: String,
    val file_type: String,
    val files: List<PostFile>,
    var is_followed: Boolean,
    var is_liked: Boolean,
    val is_saved: Boolean,
    var like_count: String,
    val post_id: Int,
    val post_detail: PostDetail?,
    val user: User,
    val ads_info: AdsInfo?,
    val is_top: Int,
    val type: String,
    val point: Int,
    val level_id: Int?,
    val level_info: LevelInfo?,
    val unlock_post: Boolean,
    val info_text: String = ""
) : Serializable {
    /**
     * Ads come from type, not file_type; each media check below matches one exact string, so other
     * values leave all false.
     */
    val isAds: Boolean get() = type == "ads"
    val isGif get() = file_type == "gif"
    val isAudio get() = file_type == "audio"
    val isVideo get() = file_type == "video"
    val isWebViewPost get() = file_type == "web_view_post"
}
