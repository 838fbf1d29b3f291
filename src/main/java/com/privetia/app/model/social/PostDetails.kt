/*
 * Maps a post-details response onto the Post model.
 */
package com.privetia.app.model.social

/**
 * Arguments are positional, so reordering Post's String parameters would still compile but swap
 * values.
 */
fun PostDetailsResponse.toPost() = Post(
    comment_count,
    create_time,
    description,
    file_type,
    files,
    is_followed,
    is_liked,
    is_saved,
    like_count,
    post_id,
    user,
    ads_info,
    is_top,
    type,
    point,
    level_id,
    level_info,
    unlock_post,
)
