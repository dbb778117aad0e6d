/*
 * Opens the detail screen for a widget by comparing its type string with three decoded constants,
 * each leading to a specific activity, and otherwise opens the generic detail screen in add mode.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/**
 * @Description Widget详情路由
 */
object WidgetDetailRouter {

    /**
     * 根据Widget类型跳转到对应的详情页
     * @param context 上下文
     * @param id WidgetID
     * @param type Widget类型
     */
    fun openWidgetDetail(context: Context, id: String,type:String) {
        // Branches are compared in order and the first equal constant wins.
        when(type){
            StringDecoder.decode("") -> {
                AirpodsMainAct.start(context,id)
            }
            StringDecoder.decode("") -> {
                SuperWidgetDetailAct.startByCode(context,id)
            }
            StringDecoder.decode("") -> {
                DesktopIslandMainActivity.start(context,id)
            }else -> {
                // Any type matching none of the constants lands here.
                WidgetDetailAct.startWidgetDetail(context,id,WidgetDetailAct.MODE_ADD_WIDGET)
            }
        }
    }
}
