/*
 * Groups the hot-word list with the placeholder, tips and guide text, and configHotWords may be
 * null.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class SearchGuessParentBean {
    var configHotWords:ArrayList<SearchGuessItem>?=null
    var inputPlaceholder:String=""
    var tips:String=""
    var guideNum:String=""

}
