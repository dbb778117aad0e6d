package unnamed

/** An avatar list told when the avatar page switches its layout (0: avatars, 1: the other style). */
interface AvatarDownloadListener {
    fun updateFooter(position: Int)
}
