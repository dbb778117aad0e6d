package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** A suggested search word; [type] 2 marks a hot one. */
@Keep
class SearchGuessItem {
    var guessName: String? = null
    var type: Int = 0
}
