/*
 * Serializable detail content: a title, text blocks around an image list, and link and video URLs.
 */
package com.privetia.app.model.social

import java.io.Serializable

class PostDetail(
    val title: String,
    val top_content: String,
    val images: List<String>,
    val jump_url: String,
    val video_url: String,
    val bottom_content: String,
) : Serializable
