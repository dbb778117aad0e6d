package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import java.util.ArrayList

/**
 * 宠物列表回调
 */
interface IslandPetListener : BaseView {
    /**
     * 宠物列表已加载
     *
     * @param petBeans 宠物列表
     */
    fun onPetsLoaded(petBeans: ArrayList<IslandPetBean>)

    /**
     * 当前位置变化
     */
    fun onIndexChanged(position: Int)
}
