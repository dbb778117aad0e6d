/*
 * Holds one recent search term, which @Keep protects from code shrinking.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

@Keep
open class SearchHistoryBean {
    var name: String= ""

}
