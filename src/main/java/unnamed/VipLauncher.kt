package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipLauncher {
  fun launch(context: Context, eventInfo: EventHelper) {
    BaseVipActivity.setEventHelper(eventInfo)
    if (AppStateManager.isLoggedIn()){
      NatureGrantVipAct.open(context)
    }else{
      GrantVipAct.open(context)
    }

  }
}
