/*
 * Holds screens of the user's area: the saved-post and history screens only set their titles.
 * InternalWebViewActivity loads a URL from the intent into a WebView it creates in code.
 */
package com.privetia.app.ui.mine

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.privetia.app.R

/** The user's saved posts. */
class CollectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_collect)
    }
}

/** The user's viewing history. */
class HistoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.view_history)
    }
}

/**
 * Shows the web page in the extra "data" under the extra "title".
 */
open class InternalWebViewActivity : AppCompatActivity() {
    /**
     * Public and lateinit so subclasses can reach it once onCreate has run; any access before then
     * throws.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("data") ?: "")
    }
}
