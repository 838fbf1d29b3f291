/*
 * Records Countly analytics events for ad clicks and movie plays. Null inputs become placeholder
 * text in the parameter map. Recording failures are reported as handled exceptions and logged,
 * never rethrown.
 */
package com.privetia.app.common.statistics

import com.jsj.library.util.LogUtil
import ly.count.android.sdk.Countly

/**
 * 统计辅助：广告点击与影片播放事件
 */
fun trackAdClick(name: String?, content: String?, requestContent: String?) {
    val params = mapOf(
        "ad_name" to (name ?: "unknown"),
        "content" to (content ?: "unknown"),
        "request_content" to (requestContent ?: "empty url")
    )
    runCatching {
        // Count 1 and sum 0.0 record a single occurrence that carries no value.
        Countly.sharedInstance().events().recordEvent("ad_click", params, 1, 0.0)
    }.onFailure {
        // Reporting is wrapped on its own, so a failure here cannot escape or skip the log line.
        runCatching { Countly.sharedInstance().crashes().recordHandledException(it) }
        LogUtil.e("Countly ad_click failed", it.message ?: "")
    }
}

fun trackMoviePlay(movieId: String?, episodeId: String?, movieName: String?, episodeName: String?) {
    val params = mapOf(
        "movie_id" to (movieId ?: "unknown"),
        "episode_id" to (episodeId ?: "unknown"),
        "movie_name" to (movieName ?: "unknown"),
        "episode_name" to (episodeName ?: "unknown")
    )
    runCatching {
        Countly.sharedInstance().events().recordEvent("movie_play", params, 1, 0.0)
    }.onFailure {
        runCatching { Countly.sharedInstance().crashes().recordHandledException(it) }
        LogUtil.e("Countly movie_play failed", it.message ?: "")
    }
}
