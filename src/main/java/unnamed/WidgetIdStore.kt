package unnamed

/**
 * The ids of the app's widgets on the home screen, as they are stored.
 */
class WidgetIdStore {
    var ids: MutableList<Int> = ArrayList()
}
