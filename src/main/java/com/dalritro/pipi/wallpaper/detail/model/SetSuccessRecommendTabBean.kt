package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** One tab of the recommendations shown after a wallpaper was set. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = ""
    var tabName: String? = ""
}
