package com.privetia.app

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jsj.library.util.appContext
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

class App : Application() {

    /** Events shared between screens. */
    class EventViewModel : ViewModel() {
        /** Set when the user logged in, so the screens showing history reload it. */
        val refreshHistoryLogin = MutableLiveData<Boolean>()
    }

    companion object {
        lateinit var eventViewModelInstance: EventViewModel
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        eventViewModelInstance = EventViewModel()
        if (!Countly.sharedInstance().isInitialized) {
            Countly.sharedInstance().init(
                CountlyConfig(this, getString(R.string.countly_app_key), getString(R.string.countly_server_url))
                    .setEventQueueSizeToSend(1)
            )
        }
        // The app config (social menus) is fetched at start and kept for the screens.
        MainScope().launch {
            runCatching { CacheUtil.setAppConfigCache(api.getAppConfig()) }
        }
    }
}
