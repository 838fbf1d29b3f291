package com.jsj.library.network

/**
 * A failed request: errorMsg is the server's msg, or the reason the request could not be made.
 */
class AppException(val errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause)
