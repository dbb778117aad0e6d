package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WallpaperListCallback1, a wallpaper list answer's callback (no caller yet): a success answer without its list hands on an empty list. */
@RunWith(RobolectricTestRunner::class)
class WallpaperListCallback1Test {
    @Test
    fun answerWithoutItsListGivesAnEmptyList() {
        var got: ArrayList<WallPaperBean>? = null
        WallpaperListCallback1 { got = this }.onSuccess(JSONObject())
        assertEquals(emptyList<WallPaperBean>(), got)
    }
}
