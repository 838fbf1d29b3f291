package com.privetia.app.model.social

import java.io.Serializable

/**
 * level is the URL of the level icon.
 */
data class User(
    val id: Long,
    val nickname: String,
    val avatar: String,
    val level: String,
) : Serializable
