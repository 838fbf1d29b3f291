/*
 * Serializable post record whose count, follow, like and unlock fields are var, so they can change
 * in place. Small checks classify the post by comparing type or file_type with fixed strings.
 */
package com.privetia.app.model.social

import com.privetia.app.model.AdsInfo
import java.io.Serializable

data class Post(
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
    val user: User,
    val ads_info: AdsInfo?,
    val is_top: Int,
    val type: String,
    val point: Int,
    val level_id: Int?,
    val level_info: LevelInfo?,
    var unlock_post: Boolean = false,
) : Serializable {

    /**
     * Matches only the exact, case-sensitive value "ads".
     */
    fun isAds() = type == "ads"
    /**
     * Each media check compares file_type exactly, so a post matches at most one of these kinds.
     */
    fun isAudio() = file_type == "audio"
    fun isGif() = file_type == "gif"
    fun isVideo() = file_type == "video"
    fun isWebViewPost() = file_type == "web_view_post"
}
