/*
 * Battery widget style: text color, background and alpha, all mutable so they can be edited after
 * creation. create chooses the starting colors from a widget code, and alpha stays at 100 in every
 * case.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

@Keep
data class BatteryCustomConfig(
  var textColor: ColorBean,
  var backgroundColor: BackgroundColorChoose,
  var alpha: Int = 100
) {

  companion object {

    fun create(code: String): BatteryCustomConfig {

      // Compares the code by string equality with the enum codes, and the first matching branch
      // wins. Both expression codes get white text on a transparent background.
      return if (
        code ==
        WidgetType.XPanel_Expression_12.code ||
          code == WidgetType.XPanel_Expression_21.code
      ) {
        BatteryCustomConfig(
          ColorBean(Color.WHITE),
          BackgroundColorChoose.createByResId(android.R.color.transparent)
        )
      } else if (code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
        // The milk tea bear code is the only one that gets a mipmap background instead of
        // transparent.
        BatteryCustomConfig(
          ColorBean(Color.parseColor(StringDecoder.decode(""))),
          BackgroundColorChoose.createByResId(R.mipmap.bg_widget_milk_tea_bear_22_1)
        )
      } else {
        // Any other code, including one matching no widget, gets the parsed text color on a
        // transparent background.
        BatteryCustomConfig(
          ColorBean(Color.parseColor(StringDecoder.decode(""))),
          BackgroundColorChoose.createByResId(android.R.color.transparent)
        )
      }
    }
  }
}
