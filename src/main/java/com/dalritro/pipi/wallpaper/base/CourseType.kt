/*
 * Names each tutorial video by topic and a phone-maker suffix. Every entry here is built with the
 * constructor's default url, so none passes its own.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * The tutorial videos (permissions per phone maker, widgets, themes ...). [url] is the video's address,
 * served by the app's backend (none here).
 */
enum class CourseType(val url: String = "") {
    /**
     * Entries are listed in alphabetical order, and ordinal and values() order follow this
     * listing, so inserting an entry shifts the ordinals of every entry after it.
     */
    ACCESSIBLE_FOR_HONOR(),
    ACCESSIBLE_FOR_HW(),
    ACCESSIBLE_FOR_OPPO(),
    ACCESSIBLE_FOR_VIVO(),
    ACCESSIBLE_FOR_XM(),
    ASSORTED(),
    CUSTOM_ICON(),
    FLOAT_FOR_HONOR(),
    FLOAT_FOR_HW(),
    FLOAT_FOR_OPPO(),
    FLOAT_FOR_VIVO(),
    FLOAT_FOR_XM(),
    MULTICLASS_WALLPAPER(),
    NEW_BLUETOOTH_FOR_HW(),
    NEW_BLUETOOTH_FOR_OPPO(),
    NEW_BLUETOOTH_FOR_VIVO(),
    NEW_BLUETOOTH_FOR_XM(),
    NEW_SUPER_WIDGET_FOR_HW(),
    NEW_SUPER_WIDGET_FOR_OPPO(),
    NEW_SUPER_WIDGET_FOR_VIVO(),
    NEW_SUPER_WIDGET_FOR_XM(),
    NEW_WIDGET_FOR_HW(),
    NEW_WIDGET_FOR_OPPO(),
    NEW_WIDGET_FOR_VIVO(),
    NEW_WIDGET_FOR_XM(),
    PERMISSION_FOR_DECORATE_HONOR(),
    PERMISSION_FOR_DECORATE_HW(),
    PERMISSION_FOR_DECORATE_OPPO(),
    PERMISSION_FOR_DECORATE_VIVO(),
    PERMISSION_FOR_DECORATE_XM(),
    PUSH_WIDGET_FOR_VIVO(),
    PUSH_WIDGET_FOR_XM(),
    TEXT_LOCK(),
    THEME(),
    WIDGET(),
    WIDGET_FOR_VIVO()
}
