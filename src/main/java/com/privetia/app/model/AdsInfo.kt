/*
 * Carries an ad's name, content and request content, each possibly null.
 */
package com.privetia.app.model

import java.io.Serializable

data class AdsInfo(
    val ad_name: String?,
    val content: String?,
    val request_content: String?,
) : Serializable
