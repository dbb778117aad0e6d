package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface GravityCallback : BaseView {
    fun onGravityDataReady(data: ArrayList<GravityBean>)
}
