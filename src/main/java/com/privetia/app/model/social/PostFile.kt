/*
 * Holds one file of a post by its resource URL, which may be null.
 */
package com.privetia.app.model.social

import java.io.Serializable

data class PostFile(val resourceURL: String?) : Serializable
