package unnamed

/** The latest daily recommended wallpapers, as the operation requests last fetched them. */
object WallpaperStore {

    @Volatile
    private var items: List<WallpaperItem> = emptyList()

    @JvmStatic
    fun update(list: List<WallpaperItem>) {
        items = ArrayList(list)
    }

    @JvmStatic
    fun getItems(): List<WallpaperItem> = items
}
