package unnamed

/**
 * A widget of the user's as the widget detail page opens it: its row id (primaryId), the widget
 * type id, its category and its VIP feature flag (0 free, 1 ad unlock, 2 VIP).
 */
data class MyAppWidgetPo(
    var primaryId: Int = 0,
    var id: Int = 0,
    var category: String = "",
    var vipFeatures: Int = 0
)
