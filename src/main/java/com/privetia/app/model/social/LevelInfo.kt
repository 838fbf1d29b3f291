/*
 * Serializable record for one level, reached from a post through level_info.
 */
package com.privetia.app.model.social

import java.io.Serializable

data class LevelInfo(
    val id: Int,
    val name: String,
    val amount: Int,
    val icon: String,
    val config: String,
) : Serializable
