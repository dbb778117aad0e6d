package com.dalritro.pipi.wallpaper.widget

/** Where a request to pin a widget came from: [code] goes with the request, [des] into the event. */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1001, "push"),
    QUICK_ENTRY(1002, "quick_entry"),
    WEEK(1003, "week"),
    ICON(1004, "icon")
}
