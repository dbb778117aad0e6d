package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingPresenter(
    callback:ElementGroupCallback
):AbstractLandingPresenter(callback){
    private var landingBean:LandingBean? = null
    private var landingUrl: String = WallPaperModuleHelper.getCacheFilesDirPath()


    fun bindLanding(bean: LandingBean){
        landingBean = bean
        if(bean.getMake()){//制作
            landingUrl = landingUrl + bean.getId() + StringDecoder.decode("")
        }else{
            landingUrl = landingUrl + bean.getId() + StringDecoder.decode("")
        }

        loadImage(landingUrl, bean.getSourceImage()!!, bean.getId())

        notifyLandingChanged()
    }

    override fun getLandingId(): Int {
        return landingBean?.getId() ?: -1
    }

}
