package com.privetia.app.model

import java.io.Serializable

/**
 * The social accounts linked to a user, by platform name.
 */
data class SocialListBean(
    val list: List<String> = listOf(),
) : Serializable
