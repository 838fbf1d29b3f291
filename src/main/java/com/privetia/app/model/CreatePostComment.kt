package com.privetia.app.model

import com.privetia.app.model.social.PrimaryComment
import com.privetia.app.model.social.SecondaryComment

/**
 * type is "fail" when the request failed; data is then null.
 */
data class CreatePostComment(val type: String, val data: PrimaryComment?)

data class CreatePostCommentReply(val type: String, val data: SecondaryComment?)

/** A reply that only carries the server's message. */
data class MsgResponse(val msg: String)

data class ShareInfoBean(val share_text: String)

data class LoginResponse(val token: String, val user: UserInfoBean)
