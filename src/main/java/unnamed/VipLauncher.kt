/*
 * Records the event helper on BaseVipActivity before either screen starts. It then opens
 * NatureGrantVipAct when the user is logged in, or GrantVipAct otherwise.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipLauncher {
  fun launch(context: Context, eventInfo: EventHelper) {
    BaseVipActivity.eventHelper = eventInfo
    if (AppStateManager.isLoggedIn()){
      NatureGrantVipAct.start(context)
    }else{
      GrantVipAct.start2(context)
    }

  }
}
