package com.privetia.app.delegate

import com.privetia.app.model.social.PrimaryComment
import com.privetia.app.model.social.SecondaryComment

/**
 * What the comment list asks of its screen. status is 1 to like and 0 to unlike.
 */
interface SocialDetailDelegate {
    fun onTapCommentLike(vo: PrimaryComment, position: Int, status: Int)
    fun onTapReplyLike(vo: SecondaryComment, position: Int, status: Int)
    fun onTapReply(vo: PrimaryComment, position: Int)
    fun onTapItem()
}
