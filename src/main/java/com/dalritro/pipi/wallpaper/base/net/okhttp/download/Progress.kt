/*
 * Holds the total and completed sizes of one download, plus a state code from DownloadState, and
 * turns the two sizes into a fraction.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

class Progress {
    var totalSize = 0L
        set(value) {
            field = value
        }
        get() = field
    var doneSize = 0L

    @DownloadState
    var state = DownloadState.WAIT

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DownloadState {
        companion object {
            const val WAIT = 0
            const val START = 1
            const val PAUSE = 2
            const val ING = 3
            const val ERROR = 4
            const val SUCCESS = 5
        }
    }

 // 0.0 unless the total size is known and the download is partly done
 fun getProgress():Double {
     if (totalSize == 0L) return 0.0;
     if (doneSize <= 0L) return 0.0;
     if (doneSize >= totalSize) return 0.0;
     // For example, 250 done of 1000 gives 0.25; the 1.0 factor forces floating-point division
     // instead of integer division.
     val progress: Double = 1.0 * doneSize / totalSize;
     return progress;
 }
}
