package com.dalritro.pipi.wallpaper.timing.operation

/**
 * The timed operation requests: [id] goes with the alarm's intent, [requestCode] is the alarm's
 * PendingIntent request code and [interval] the time in ms until the next request.
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 3001, 6 * 60 * 60 * 1000L),
    dailyRecommendation(2, 3002, 24 * 60 * 60 * 1000L),
    timeWidgets(3, 3003, 6 * 60 * 60 * 1000L),
    iconTimeWidgets(4, 3004, 6 * 60 * 60 * 1000L)
}
