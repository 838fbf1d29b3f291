package com.jsj.library.util

import android.content.Context

/**
 * Key-value store of the login and cached data. MMKV's native library cannot load on the JVM host,
 * so the values live in SharedPreferences.
 */
object MMKVUtil {
    private const val KEY_TOKEN = "token"
    private const val KEY_USER_ID = "user_id"

    private val prefs get() = appContext.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun isLogin(): Boolean = getToken().isNotEmpty()

    fun getToken(): String = prefs.getString(KEY_TOKEN, "") ?: ""

    fun getUserId(): Long = prefs.getLong(KEY_USER_ID, -1L)

    fun saveLogin(token: String, userId: Long) {
        prefs.edit().putString(KEY_TOKEN, token).putLong(KEY_USER_ID, userId).apply()
    }

    fun encode(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun decodeString(key: String): String? = prefs.getString(key, null)
}
