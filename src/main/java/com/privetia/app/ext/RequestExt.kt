package com.privetia.app.ext

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.jsj.library.base.viewmodel.BaseViewModel
import com.jsj.library.network.AppException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Runs block in viewModelScope and hands its result to success on the main thread; any failure
 * reaches error as an AppException carrying the server's msg. While an isShowDialog request runs
 * the loading dialog shows (cancelable by back when loadingCancelable), and it is hidden at the
 * end when hideLoadingOnEnd.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingCancelable: Boolean = true,
    hideLoadingOnEnd: Boolean = isShowDialog
): Job = viewModelScope.launch {
    if (isShowDialog) loadingChange.showDialog.value = loadingCancelable
    val result = try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    if (hideLoadingOnEnd) loadingChange.dismissDialog.value = true
    result.onSuccess(success).onFailure { error(it.toAppException()) }
}

private fun Throwable.toAppException(): AppException = when (this) {
    is AppException -> this
    is HttpException -> AppException(
        runCatching {
            JsonParser.parseString(response()?.errorBody()?.string()).asJsonObject["msg"].asString
        }.getOrDefault("请求失败 (${code()})"), this
    )
    else -> AppException(message ?: "网络连接失败", this)
}
