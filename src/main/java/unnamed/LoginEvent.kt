package unnamed

/**
 * EventBus event: the user signed in or out. article is the signed-in user's profile; the pages
 * read the state and the profile under several names.
 */
class LoginEvent(
    @get:JvmName("loginState") val isLogin: Boolean,
    @get:JvmName("loginArticle") val article: LoginRequest? = null
) {
    val success: Boolean get() = isLogin

    fun isLogin(): Boolean = isLogin

    fun getArticle(): LoginRequest? = article

    fun getUser(): LoginRequest? = article
}
