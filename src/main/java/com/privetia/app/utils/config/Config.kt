package com.privetia.app.utils.config

import com.privetia.app.model.social.Post

/** Raised when the user acted on a post (like, follow, unlock, comment) on the detail screen. */
var HAVE_ACTION = false
var IS_FOLLOW_ACTION = false
var IS_LIKE_ACTION = false
var IS_UNLOCK_ACTION = false

/** The post last shown on the detail screen, with the user's changes. */
var POST: Post? = null

/** Milliseconds left on the detail screen's redirect countdown; 30000L when none runs. */
var REMAINING_SECONDS = 30000L

/** The player state saved when leaving a video post. */
var socialIsComplete = 0

/** The help center page; empty shows the built-in help text. */
var HELP_URL = ""

/** True while the image viewer hands back to the list it was opened from. */
var IMAGE_PREVIEW = false

fun setImagePreview(preview: Boolean) {
    IMAGE_PREVIEW = preview
}
