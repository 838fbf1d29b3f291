/*
 * Routes the app's navigation: it opens external links in a browser after a URL check and starts
 * in-app screens with their extras. openBrowser runs the link through isSafeUrl, reports blocked
 * links and launch results to Countly, and pins the intent to the first installed package from a
 * preference list. The web-page launchers share the extra keys "title" and "data". The login-gated
 * launchers open LoginActivity instead when MMKVUtil reports no login. Every entry point sits in
 * the companion object, so callers use Router.x without creating an instance.
 */
package com.privetia.app.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.jsj.library.util.MMKVUtil
import com.jsj.library.util.appContext
import com.jsj.library.util.showToast
import com.privetia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.privetia.app.ui.integralgoods.NewIntegralGoodsWebViewActivity
import com.privetia.app.ui.login.LoginActivity
import com.privetia.app.ui.mine.CollectActivity
import com.privetia.app.ui.mine.HistoryActivity
import com.privetia.app.ui.mine.InternalWebViewActivity
import com.privetia.app.ui.player.VideoPlayerActivity4
import com.privetia.app.ui.share.RichTextActivity
import com.privetia.app.utils.config.HELP_URL
import ly.count.android.sdk.Countly

class Router {
    /**
     * Everything is reached as Router.x; the class holds no per-instance state.
     */
    companion object {

        // 允许的 scheme（只允许 https）+ 允许的 host
        private val allowedSchemes = setOf("https")
        private val allowedHosts = setOf(
            "yourdomain.com",
            "ads.yourdomain.com",
            "partner-1.com",
            "partner-2.com"
        )

        /**
         * 简单 URL 校验：
         * - 只允许 https
         * - 不允许 intent://、javascript:、data:、file:、content:
         * - 限制长度
         */
        private fun isSafeUrl(raw: String?): Boolean {
            // Null, empty or whitespace-only input is rejected before any parsing.
            if (raw.isNullOrBlank()) return false
            // The length is measured on the raw string before trimming, so surrounding whitespace
            // counts toward the 2048 limit.
            if (raw.length > 2048) return false // 长度控制
            // The prefix checks below run on a trimmed, lowercased copy, so " JavaScript:alert(1)"
            // is caught as well.
            val url = raw.trim().lowercase()

            // 拦截危险 scheme
            if (url.startsWith("intent://")) return false
            if (url.startsWith("javascript:")) return false
            if (url.startsWith("data:")) return false
            if (url.startsWith("file:") || url.startsWith("content:")) return false

            // parse uri
            val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return false
            val scheme = uri.scheme?.lowercase()
            return allowedSchemes.contains(scheme)
        }

        /**
         * openBrowser：
         * 1) 验证 URL（防 intent://、javascript: 等）
         * 2) 如果设备装有列表中的浏览器，则指定其 package
         * 3) 捕获异常并上报（recordHandledException）
         */
        fun openBrowser(context: Context?, url: String) {
            // With a null context the method returns silently, with no toast and no event.
            context ?: return

            // 先校验 URL（防止 intent:// / javascript: / file: 等）
            val verified = isSafeUrl(url)
            // The URL is parsed again, separately from isSafeUrl, so its host can still be
            // reported when the link is rejected.
            val uri: Uri? = runCatching { Uri.parse(url) }.getOrNull()

            if (!verified || uri == null) {
                showToast("链接已被拦截（不安全）")
                // The reporting is wrapped so that a Countly failure cannot break the
                // toast-and-return path.
                runCatching {
                    val seg = mapOf(
                        "dest_host" to (uri?.host ?: "unknown"),
                        "verified" to verified.toString(),
                        "open_url" to url
                    )
                    Countly.sharedInstance().events().recordEvent("web_link_unsafe", seg, 1, 0.0)
                }
                return
            }

            // The NEW_TASK flag lets this start from a non-Activity context, such as the
            // application context.
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // 优先选择设备上已安装的常见浏览器
            val preferredBrowsers = listOf(
                "com.android.chrome",          // Chrome（Google）
                "org.mozilla.firefox",         // Firefox
                "com.brave.browser",           // Brave
                "com.microsoft.emmx",          // Edge / Microsoft Edge
                "com.sec.android.app.sbrowser",// Samsung Internet
                "com.tencent.mtt",             // QQ 浏览器（腾讯）
                "com.UCMobile",                // UC 浏览器
                "com.baidu.browser.apps",      // 百度浏览器
                "com.huawei.browser",          // 华为浏览器
                "com.mi.globalbrowser",        // Xiaomi Mint Browser
                "com.android.browser",         // AOSP 自带浏览器（老设备）
                "com.heytap.browser",          // OPPO 浏览器
                "com.coloros.browser",         // ColorOS 浏览器
                "com.vivo.browser",            // vivo 浏览器
                "com.qihoo.browser"            // 360 浏览器
            )
            val pm = context.packageManager
            // The list order sets priority. The first package whose getPackageInfo call does not
            // throw wins, and a missing package throws and counts as false.
            val chosenPkg = preferredBrowsers.firstOrNull { pkg ->
                runCatching {
                    pm.getPackageInfo(pkg, 0)
                    true
                }.getOrElse { false }
            }

            // When no listed browser is installed, the intent stays unpinned and the system picks
            // any handler.
            if (chosenPkg != null) {
                intent.setPackage(chosenPkg)
            }

            // 尝试启动并记录一次打开尝试，捕获异常并上报
            runCatching {
                // The open_web_attempt event is recorded only if startActivity returns normally. A
                // launch exception skips it and goes to onFailure.
                context.startActivity(intent)
                val seg = mapOf(
                    "dest_host" to (uri.host ?: "unknown"),
                    "verified" to verified.toString(),
                    "open_url" to url
                )
                Countly.sharedInstance().events().recordEvent("open_web_attempt", seg, 1, 0.0)
            }.onFailure { e ->
                // 提示并上报异常
                showToast("找不到浏览器，无法打开链接")
                runCatching {
                    // The crash report is wrapped as well, so a reporting error does not escape
                    // after the toast.
                    Countly.sharedInstance().crashes().recordHandledException(e)
                }
            }
        }

        /**
         * The Intent is built even for a null context; only the start is skipped then.
         */
        fun openMyCollectList(context: Context?) {
            val builder = Intent(context, CollectActivity::class.java)
            context?.startActivity(builder)
        }

        fun openViewHistory(context: Context?) {
            val builder = Intent(context, HistoryActivity::class.java)
            context?.startActivity(builder)
        }


        /**
         * Each map entry becomes a String extra under its own key. A null context means nothing is
         * built or started.
         */
        fun gotoMoviePage(context: Context?, params: Map<String, String>) {
            context?.let {
                val builder = Intent()
                params.forEach {
                    builder.putExtra(it.key, it.value)
                }
                builder.setClass(it, VideoPlayerActivity4::class.java)
                it.startActivity(builder)
            }
        }

        /**
         * The page title and address travel as the "title" and "data" extras.
         */
        fun openH5Internal(context: Context?, title: String, url: String) {
            val builder = Intent(context, InternalWebViewActivity::class.java)
            builder.putExtra("title", title)
            builder.putExtra("data", url)
            context?.startActivity(builder)
        }

        /**
         * Without a login, LoginActivity opens and the url is dropped, unless noNeedLogin is true.
         * showCS is sent as the "customer" extra.
         */
        fun openIntegralGoodsWeb(context: Context?, title: String, url: String, showTitle: Boolean = false, noNeedLogin: Boolean = false, showCS: Boolean = false) {
            if (!MMKVUtil.isLogin() && !noNeedLogin) {
                LoginActivity.startActivity(context)
            } else {
                val builder = Intent(context, IntegralGoodsWebViewActivity::class.java)
                builder.putExtra("title", title)
                builder.putExtra("data", url)
                builder.putExtra("customer", showCS)
                builder.putExtra("showTitle", showTitle)
                context?.startActivity(builder)
            }
        }

        /**
         * This works like openIntegralGoodsWeb but targets NewIntegralGoodsWebViewActivity, always
         * sends customer=false and has no login bypass.
         */
        fun openIntegralGoodsWeb2(context: Context?, title: String, url: String, showTitle: Boolean = false) {
            if (!MMKVUtil.isLogin()) {
                LoginActivity.startActivity(context)
            } else {
                val builder = Intent(context, NewIntegralGoodsWebViewActivity::class.java)
                builder.putExtra("title", title)
                builder.putExtra("data", url)
                builder.putExtra("customer", false)
                builder.putExtra("showTitle", showTitle)
                context?.startActivity(builder)
            }
        }

        /**
         * An empty HELP_URL falls back to RichTextActivity with the given type. Otherwise type is
         * unused, and HELP_URL opens with the customer-service flag set to true and the same login
         * rule.
         */
        fun openToHelpCenter(context: Context?, type: String, title: String = "", showTitle: Boolean = false, noNeedLogin: Boolean = false) {
            if (TextUtils.isEmpty(HELP_URL)) {
                RichTextActivity.startActivity(context, type, title)
            } else {
                openIntegralGoodsWeb(context, title, HELP_URL, showTitle, noNeedLogin, true)
            }
        }

        /**
         * This uses the global appContext, so it needs no caller context.
         */
        fun callLogin() {
            LoginActivity.startActivity(appContext)
        }
    }
}
