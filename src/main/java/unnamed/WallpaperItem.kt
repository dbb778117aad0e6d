package unnamed

/**
 * One wallpaper of a notification or a widget: its picture.
 */
interface WallpaperItem {
    var imgUrl: String
}
