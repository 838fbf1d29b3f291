package com.jsj.library.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class BaseViewModel : ViewModel() {

    val loadingChange = UiLoadingChange()

    /**
     * showDialog carries whether the dialog may be cancelled; dismissDialog asks to hide it.
     */
    class UiLoadingChange {
        val showDialog = MutableLiveData<Boolean>()
        val dismissDialog = MutableLiveData<Boolean>()
    }

    /** The parameters as a JSON request body. */
    fun getRequestBody(params: Map<String, String>): RequestBody =
        Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())

    /** The parameters as a query map. */
    fun getRequestMap(params: Map<String, String>): Map<String, String> = HashMap(params)

    /** Typed parameters, sent as a JSON body. */
    fun getIMRequestMap(params: Map<String, Any>): Map<String, Any> = HashMap(params)

    fun showToast(msg: String) = com.jsj.library.util.showToast(msg)
}
