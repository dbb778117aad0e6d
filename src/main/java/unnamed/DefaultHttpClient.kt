package unnamed

/** The HTTP client [com.dalritro.pipi.wallpaper.base.net.okhttp.Net] hands out: the app's [HttpClient] as it is. */
class DefaultHttpClient : HttpClient()
