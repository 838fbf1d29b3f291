/*
 * Stores the app config and the user as Gson JSON strings, and the share text as a plain string,
 * each under a fixed key in MMKVUtil. Each getter reads and parses the stored string on every
 * call, and returns null when decodeString returns null.
 */
package com.privetia.app.utils

import com.google.gson.Gson
import com.jsj.library.util.MMKVUtil
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.UserInfoBean

/**
 * The app config, the logged-in user and the share text, kept as JSON in MMKVUtil.
 */
object CacheUtil {
    private const val KEY_APP_CONFIG = "app_config"
    private const val KEY_USER = "user"
    private const val KEY_SHARE_INFO = "share_info"
    private val gson = Gson()

    fun getAppConfigCache(): AppConfigBean? =
        MMKVUtil.decodeString(KEY_APP_CONFIG)?.let { gson.fromJson(it, AppConfigBean::class.java) }

    fun setAppConfigCache(config: AppConfigBean) = MMKVUtil.encode(KEY_APP_CONFIG, gson.toJson(config))

    /**
     * Each call returns a freshly parsed object, so changes to it are not stored until setUserBean
     * runs.
     */
    fun getUserBean(): UserInfoBean? =
        MMKVUtil.decodeString(KEY_USER)?.let { gson.fromJson(it, UserInfoBean::class.java) }

    fun setUserBean(user: UserInfoBean) = MMKVUtil.encode(KEY_USER, gson.toJson(user))

    fun getShareInfo(): String? = MMKVUtil.decodeString(KEY_SHARE_INFO)

    fun setShareInfo(text: String) = MMKVUtil.encode(KEY_SHARE_INFO, text)
}
