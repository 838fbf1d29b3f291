/*
 * Carries the nullable result of unlocking a post with points.
 */
package com.privetia.app.model.social

data class UnlockPostResponse(
    val post_id: String?,
    val used_points: Int?,
    val surplus_points: Int?,
    val certificate: String?,
    val expiration_date: String?
)
