package com.privetia.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.jsj.library.util.MMKVUtil
import com.privetia.app.ui.login.LoginViewModel
import com.privetia.stubs.BackendServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** The stubs/ server, started once for the test run and reset before each test. */
val server: BackendServer by lazy { BackendServer() }

fun resetAll() {
    server.reset()
    // DKPlayer stops at its mobile-data prompt: the host reports Wi-Fi, as a phone at home does.
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    waitFor("app config") { com.privetia.app.utils.CacheUtil.getAppConfigCache() != null }
}

fun tearDownAll() {
    Glide.tearDown()
}

/** Runs the main looper while the network threads work, until cond holds. */
fun waitFor(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Logs in through the app's login view model, as the login form does. */
fun login(username: String) {
    LoginViewModel().login(username, "${username}123")
    waitFor("login of $username") { MMKVUtil.isLogin() }
}
