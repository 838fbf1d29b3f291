/*
 * Robolectric tests that drive CustomDialogFragment, the Router navigation helpers, the login
 * screen and the analytics tracking functions from a hosted InvitePointDetailActivity. Each test
 * starts from resetAll() and a freshly built host, and ends by clearing HELP_URL and calling
 * tearDownAll(). Navigation is checked by popping started intents off the host's shadow (or the
 * application's shadow, for calls that take no activity), so assertions must follow the same order
 * as the Router calls. Analytics and unsafe-link checks wait until the fake server has recorded
 * the matching Countly requests.
 */
package com.privetia.app

import android.content.Intent
import android.content.pm.PackageInfo
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privetia.app.common.statistics.trackAdClick
import com.privetia.app.common.statistics.trackMoviePlay
import com.privetia.app.router.Router
import com.privetia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.privetia.app.ui.integralgoods.NewIntegralGoodsWebViewActivity
import com.privetia.app.ui.login.LoginActivity
import com.privetia.app.ui.mine.CollectActivity
import com.privetia.app.ui.mine.HistoryActivity
import com.privetia.app.ui.mine.InternalWebViewActivity
import com.privetia.app.ui.player.VideoPlayerActivity4
import com.privetia.app.ui.point.InvitePointDetailActivity
import com.privetia.app.ui.share.RichTextActivity
import com.privetia.app.ui.social.CustomDialogFragment
import com.privetia.app.ui.social.DialogType
import com.privetia.app.utils.config.HELP_URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogAndRouterTest {
    /**
     * Every dialog and Router call in these tests runs against this activity, and the intents it
     * starts are read back from its shadow.
     */
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        // Shared state is reset before the activity is built, so the host is created against that
        // reset state rather than whatever an earlier test left behind.
        resetAll()
        host = Robolectric.buildActivity(InvitePointDetailActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // HELP_URL is a mutable global that routerOpensItsScreens sets. Clearing it keeps later
        // tests seeing the empty value, under which openToHelpCenter went to RichTextActivity.
        HELP_URL = ""
        tearDownAll()
    }

    /**
     * Each call consumes one started intent, so two Router calls need two next() calls in the same
     * order.
     */
    private fun next(): Intent = shadowOf(host).nextStartedActivity

    /**
     * newInstance takes the label, level, point and type in that order. The fragment tag is the
     * enum name, and the 100 ms idle lets the view exist before requireView() is called.
     */
    private fun show(type: DialogType, label: String, level: String, point: String): CustomDialogFragment {
        val dialog = CustomDialogFragment.newInstance(label, level, point, type)
        dialog.show(host.supportFragmentManager, type.name)
        idleFor(100)
        return dialog
    }

    /**
     * Finds the first occurrence of part, collects the ForegroundColorSpans over that range and
     * requires exactly one. The cast and single() throw if the text is not Spanned or the range
     * has zero or several colour spans.
     */
    private fun colourOf(text: CharSequence, part: String) = (text as Spanned)
        .getSpans(text.indexOf(part), text.indexOf(part) + part.length, ForegroundColorSpan::class.java)
        .single().foregroundColor

    @Test
    fun dialogTextsColoursAndButtons() {
        // The level and point strings must occur inside the label, so each can be located and
        // checked for the 0xFFFA652E colour.
        val confirm = show(DialogType.CONFIRM, "解锁此帖子需【VIP2】 并消耗【50 积分】", "VIP2", "50 积分")
        val text = confirm.requireView().findViewById<TextView>(R.id.tvConfirm).text
        assertEquals(0xFFFA652E.toInt(), colourOf(text, "VIP2"))
        assertEquals(0xFFFA652E.toInt(), colourOf(text, "50 积分"))
        var continued: DialogType? = null
        confirm.onContinue = { continued = it }
        confirm.requireView().findViewById<TextView>(R.id.btnContinue).performClick()
        assertEquals(DialogType.CONFIRM, continued)

        // For REDIRECT the URL travels in the level argument. The dialog builds its own prompt
        // around it and colours the URL 0xFFFE58B5 instead.
        val redirect = show(DialogType.REDIRECT, "", "https://example.org/x", "")
        val prompt = redirect.requireView().findViewById<TextView>(R.id.tvConfirm).text
        assertEquals("您即将跳转到 https://example.org/x , 请点击 继续 以在浏览器中继续操作", prompt.toString())
        assertEquals(0xFFFE58B5.toInt(), colourOf(prompt, "https://example.org/x"))
        assertEquals("继续", redirect.requireView().findViewById<TextView>(R.id.btnContinue).text.toString())
        var dismissed = false
        redirect.onDismiss = { dismissed = true }
        redirect.requireView().findViewById<TextView>(R.id.btnCancel).performClick()
        assertTrue(dismissed)

        // POINT and LEVEL show the label unchanged. Only the continue button text depends on the
        // type.
        val point = show(DialogType.POINT, "积分不足，快去赚取吧！", "", "")
        assertEquals("积分不足，快去赚取吧！", point.requireView().findViewById<TextView>(R.id.tvConfirm).text.toString())
        assertEquals("获取积分", point.requireView().findViewById<TextView>(R.id.btnContinue).text.toString())
        val level = show(DialogType.LEVEL, "少侠，您的等级过低，无法查看此帖子", "", "")
        assertEquals("我要升级", level.requireView().findViewById<TextView>(R.id.btnContinue).text.toString())
    }

    @Test
    fun openBrowserBlocksUnsafeUrlsAndOpensHttps() {
        // Three rejected cases: a javascript: scheme, plain http, and an https URL longer than
        // 3000 characters. Each must toast and start nothing.
        for (url in listOf("javascript:alert(1)", "http://example.org/", "https://example.org/" + "a".repeat(3000))) {
            Router.openBrowser(host, url)
            assertEquals("链接已被拦截（不安全）", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(host).nextStartedActivity)
        }
        // Exactly three web_link_unsafe requests are expected, one per blocked URL, so a duplicate
        // or missed event fails here.
        waitFor("unsafe event") { server.countlyRequests.count { "web_link_unsafe" in it } == 3 }

        Router.openBrowser(host, "https://example.org/page")
        var intent = next()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/page", intent.dataString)
        // With no Chrome package installed, the intent is left unpinned for the system to resolve.
        assertNull(intent.`package`)
        waitFor("open event") { server.countlyRequests.any { "open_web_attempt" in it } }

        // Once a package named com.android.chrome exists, the same call pins the intent to it.
        shadowOf(host.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.chrome" })
        Router.openBrowser(host, "https://example.org/page")
        intent = next()
        assertEquals("com.android.chrome", intent.`package`)
    }

    @Test
    fun routerOpensItsScreens() {
        Router.openMyCollectList(host)
        assertEquals(CollectActivity::class.java.name, next().component!!.className)
        Router.openViewHistory(host)
        assertEquals(HistoryActivity::class.java.name, next().component!!.className)
        Router.gotoMoviePage(host, mapOf("movie_id" to "7", "movie_name" to "电影"))
        val movie = next()
        assertEquals(VideoPlayerActivity4::class.java.name, movie.component!!.className)
        assertEquals("7", movie.getStringExtra("movie_id"))

        Router.openH5Internal(host, "活动", "https://example.org/h5")
        val h5 = next()
        assertEquals(InternalWebViewActivity::class.java.name, h5.component!!.className)
        // Building the web activity from the captured intent checks that the title and URL extras
        // survive the trip.
        val web = Robolectric.buildActivity(InternalWebViewActivity::class.java, h5).setup().get()
        assertEquals("活动", web.title)
        assertEquals("https://example.org/h5", shadowOf(web.webView).lastLoadedUrl)

        // Logged out: the shop asks to log in unless it needs no login.
        Router.openIntegralGoodsWeb(host, "商城", "https://example.org/shop")
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        Router.openIntegralGoodsWeb2(host, "商城", "https://example.org/shop")
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        Router.openIntegralGoodsWeb(host, "商城", "https://example.org/shop", noNeedLogin = true)
        assertEquals(IntegralGoodsWebViewActivity::class.java.name, next().component!!.className)
        Router.openToHelpCenter(host, "help", "帮助")
        assertEquals(RichTextActivity::class.java.name, next().component!!.className)

        // After logging in, openIntegralGoodsWeb2 skips the login screen and opens the newer shop
        // activity.
        login("alice")
        Router.openIntegralGoodsWeb2(host, "商城", "https://example.org/shop")
        assertEquals(NewIntegralGoodsWebViewActivity::class.java.name, next().component!!.className)
        // With HELP_URL set, the help center opens the shop web activity with the URL in "data"
        // and "customer" true. While it was empty, the same call opened RichTextActivity.
        HELP_URL = "https://example.org/help"
        Router.openToHelpCenter(host, "help", "帮助")
        val help = next()
        assertEquals(IntegralGoodsWebViewActivity::class.java.name, help.component!!.className)
        assertEquals("https://example.org/help", help.getStringExtra("data"))
        assertTrue(help.getBooleanExtra("customer", false))

        // callLogin takes no activity, so its intent lands on the application's shadow, not the
        // host's.
        Router.callLogin()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun loginScreenLogsInAndCloses() {
        // The wrong password must produce the error toast. The right one ("bob123") finishes the
        // screen and caches a user whose integral is 10.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.et_username).text = "bob"
        login.findViewById<TextView>(R.id.et_password).text = "wrong"
        login.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor("error toast") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        login.findViewById<TextView>(R.id.et_password).text = "bob123"
        login.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor("closed") { login.isFinishing }
        assertEquals(10, com.privetia.app.utils.CacheUtil.getUserBean()!!.integral)
    }

    @Test
    fun analyticsEventsReachTheServerWithPlaceholders() {
        // All-null arguments are sent with placeholders: "unknown" for the ad name and "empty url"
        // for the request content.
        trackAdClick(null, null, null)
        waitFor("ad_click") { server.countlyRequests.any { "ad_click" in it } }
        val ad = server.countlyRequests.first { "ad_click" in it }
        assertTrue(ad, "\"ad_name\":\"unknown\"" in ad && "\"request_content\":\"empty url\"" in ad)
        // A null episode id is reported as "unknown", while the given movie id is passed through.
        trackMoviePlay("42", null, "电影", null)
        waitFor("movie_play") { server.countlyRequests.any { "movie_play" in it } }
        val play = server.countlyRequests.first { "movie_play" in it }
        assertTrue(play, "\"movie_id\":\"42\"" in play && "\"episode_id\":\"unknown\"" in play)
    }
}
