package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** The widget tab: told the widget list WidgetPetManager loaded, and which page is shown. */
interface DtoCallback {
    fun onDtoLoaded(dto: WidgetListDto) = showWidgetList(dto)
    fun showWidgetList(dto: WidgetListDto) {}
    fun onPageChanged(position: Int) {}
}
