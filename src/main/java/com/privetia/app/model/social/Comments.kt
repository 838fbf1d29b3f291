/*
 * Models comment data: pages of top-level comments with their replies, reply pages fetched per
 * comment, and post pages.
 */
package com.privetia.app.model.social

/**
 * A top-level comment; its replies show under it while expand is true.
 */
data class PrimaryComment(
    val id: Int,
    val content: String,
    val user: User,
    val create_time: String,
    var is_liked: Boolean,
    var like_count: Int,
    val replies: ReplyList,
    var expand: Boolean = false,
)

/**
 * list is mutable, so replies can be added in place.
 */
data class ReplyList(val total: Int, val list: MutableList<SecondaryComment>)

/**
 * is_liked and like_count are mutable, so a reply can be updated after a like without copying.
 */
data class SecondaryComment(
    val id: Int,
    val content: String,
    val user: User,
    val create_time: String,
    var is_liked: Boolean,
    var like_count: Int,
)

data class SocialCommentBean(val total: Int, val pageSize: Int, val list: List<PrimaryComment>)

data class SocialMoreReplieBean(val comment_id: Int, val has_more: Boolean, val list: List<SecondaryComment>)

data class SocialPostBean(val total: Int, val list: List<Post>)
