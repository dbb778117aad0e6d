package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** A request or download that failed, with what made it fail. */
class NetworkError(cause: Throwable) : Exception(cause.message, cause)
