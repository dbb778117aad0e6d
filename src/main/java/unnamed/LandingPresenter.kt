/*
 * Presenter that stores a landing bean and extends a cache-directory path with the bean id and a
 * decoded suffix. It passes that path, the bean's source image and the id to loadImage, then calls
 * notifyLandingChanged.
 */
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
        if(bean.make){//制作
            landingUrl = landingUrl + bean.id + StringDecoder.decode("")
        }else{
            landingUrl = landingUrl + bean.id + StringDecoder.decode("")
        }

        // A null sourceImage throws here, before notifyLandingChanged runs.
        loadImage(landingUrl, bean.sourceImage!!, bean.id)

        notifyLandingChanged()
    }

    /**
     * Returns -1 until a bean has been bound.
     */
    override fun getLandingId(): Int {
        return landingBean?.id ?: -1
    }

}
